/*
 * Unlike StadiumSelectPrice, it has no composite id and no bookable flag, only the values that go
 * into the request. period defaults to 0 and coachList to null until they are set.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * One court slot as sent to the server when booking (its JSON text goes in the request).
 * period is the slot length in minutes; lightOn and lightPrice are for the light fee.
 */
public class SubmitStadium2Bean {
    private String fieldId;
    private String fieldName;
    /**
     * Date of the slot; the grid cell calls this field date, so values move between the two by
     * setter, not by a shared name.
     */
    private String recordDate;
    private String startTime;
    private String price;
    /**
     * Separate from coachList; nothing here totals the coaches' prices into it, so the sender must
     * set it.
     */
    private String coachPrice;
    private List<SubmitCoachBean> coachList;
    /**
     * Kept as text rather than boolean, so its values follow the server's strings.
     */
    private String lightOn;
    private String lightPrice;
    /**
     * An int with default 0, so a slot built without setPeriod keeps a length of 0.
     */
    private int period;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoachPrice() {
        return coachPrice;
    }

    public void setCoachPrice(String coachPrice) {
        this.coachPrice = coachPrice;
    }

    public List<SubmitCoachBean> getCoachList() {
        return coachList;
    }

    public void setCoachList(List<SubmitCoachBean> coachList) {
        this.coachList = coachList;
    }

    public String getLightOn() {
        return lightOn;
    }

    public void setLightOn(String lightOn) {
        this.lightOn = lightOn;
    }

    public String getLightPrice() {
        return lightPrice;
    }

    public void setLightPrice(String lightPrice) {
        this.lightPrice = lightPrice;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
