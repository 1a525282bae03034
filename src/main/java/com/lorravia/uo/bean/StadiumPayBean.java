/*
 * Mutable holder of eight string values with direct getters and setters. Prices, names and a start
 * time are all text, so no formatting, arithmetic or validation happens here, and any field never
 * set reads as null.
 */
package com.lorravia.uo.bean;

public class StadiumPayBean {
    private String yuDingNum;
    private String isCoachVerify;
    /**
     * coachPrice and spacePrice are separate strings, so a total must be computed by the caller
     * after parsing both; for example, "50" and "120" give 170 only once converted, and
     * concatenating them yields "50120".
     */
    private String coachPrice;
    private String coachSex;
    private String coachName;
    private String spacePrice;
    private String spaceName;
    /**
     * The start time is stored as free text with no parsing, so its format is whatever the setter
     * was given and ordering by it as a string may not match time order.
     */
    private String startTime;

    public String getCoachName() {
        return coachName;
    }

    public String getCoachPrice() {
        return coachPrice;
    }

    public String getCoachSex() {
        return coachSex;
    }

    public String getIsCoachVerify() {
        return isCoachVerify;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public String getSpacePrice() {
        return spacePrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getYuDingNum() {
        return yuDingNum;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setCoachPrice(String coachPrice) {
        this.coachPrice = coachPrice;
    }

    public void setCoachSex(String coachSex) {
        this.coachSex = coachSex;
    }

    public void setIsCoachVerify(String isCoachVerify) {
        this.isCoachVerify = isCoachVerify;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public void setSpacePrice(String spacePrice) {
        this.spacePrice = spacePrice;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setYuDingNum(String yuDingNum) {
        this.yuDingNum = yuDingNum;
    }
}
