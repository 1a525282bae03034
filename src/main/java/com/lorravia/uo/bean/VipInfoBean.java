/*
 * Holds three String values, balance, vipId and vipType, each with a plain getter and setter that
 * return null until set; balance stays text, so callers parse it before any arithmetic.
 */
package com.lorravia.uo.bean;

/**
 * 会员卡信息
 */
public class VipInfoBean {

    private String balance;
    private String vipId;
    private String vipType;

    public String getBalance() {
        return balance;
    }

    public String getVipId() {
        return vipId;
    }

    public String getVipType() {
        return vipType;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
