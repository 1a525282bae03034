/*
 * Holds seven String values that can be filled either one at a time through setters or all at once
 * through the seven-argument constructor, and printed together through toString.
 */
package com.lorravia.uo.bean;

public class VipTypeBean {
    private String balance;
    private String chargeAmount;
    private String discount;
    private String hasClass;
    private String name;
    private String vipClass;
    private String vipClassId;

    /**
     * This empty constructor must stay declared, because once another constructor exists Java no
     * longer supplies a default one, and any call to new VipTypeBean() would fail to compile.
     */
    public VipTypeBean() {
    }

    public String getBalance() {
        return balance;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getHasClass() {
        return hasClass;
    }

    public String getName() {
        return name;
    }

    public String getVipClass() {
        return vipClass;
    }

    public String getVipClassId() {
        return vipClassId;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setHasClass(String hasClass) {
        this.hasClass = hasClass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVipClass(String vipClass) {
        this.vipClass = vipClass;
    }

    public void setVipClassId(String vipClassId) {
        this.vipClassId = vipClassId;
    }

    @Override
    public String toString() {
        return "VipTypeBean [balance=" + balance + ", chargeAmount="
                + chargeAmount + ", discount=" + discount + ", hasClass="
                + hasClass + ", name=" + name + ", vipClass=" + vipClass
                + ", vipClassId=" + vipClassId + "]";
    }

    /**
     * Every parameter is a String, in the same order as the fields, so swapping two arguments
     * still compiles and silently stores values in the wrong fields.
     */
    public VipTypeBean(String balance, String chargeAmount, String discount,
                       String hasClass, String name, String vipClass, String vipClassId) {
        super();
        this.balance = balance;
        this.chargeAmount = chargeAmount;
        this.discount = discount;
        this.hasClass = hasClass;
        this.name = name;
        this.vipClass = vipClass;
        this.vipClassId = vipClassId;
    }

}
