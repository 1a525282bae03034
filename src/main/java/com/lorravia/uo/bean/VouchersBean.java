/*
 * Describes one voucher through ten fields, each with a plain getter and setter placed as an
 * adjacent pair rather than all getters first. Values pass through unchanged and read null, or 0
 * for is_expired, until set.
 */
package com.lorravia.uo.bean;

public class VouchersBean {

    private String each_amount;
    /**
     * is_expired is an int while is_used is a String, so the two status checks need different
     * comparisons, a numeric test for one and a text test for the other.
     */
    private int is_expired;
    private String is_used;
    private String title;
    private String useDesc;
    private String useSceneType;
    /**
     * Both validity dates are kept as text, so ordering or expiry checks need parsing in whatever
     * format the supplied values use.
     */
    private String validEndDate;
    private String validStartDate;
    private String manNum;
    private String ccuhId;

    public String getManNum() {
        return manNum;
    }

    public void setManNum(String manNum) {
        this.manNum = manNum;
    }

    public String getCcuhId() {
        return ccuhId;
    }

    public void setCcuhId(String ccuhId) {
        this.ccuhId = ccuhId;
    }

    public String getEach_amount() {
        return each_amount;
    }

    public void setEach_amount(String each_amount) {
        this.each_amount = each_amount;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public String getUseSceneType() {
        return useSceneType;
    }

    public void setUseSceneType(String useSceneType) {
        this.useSceneType = useSceneType;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }

}
