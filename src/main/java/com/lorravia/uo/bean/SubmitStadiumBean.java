/*
 * Holds a picked grid cell in the shape used by the coach step: the cell's composite id, court,
 * date and time labels and price, plus the required-coach flag and the list of picks. The fields
 * mirror StadiumSelectPrice, except that date is called recordDate and reserveType and today are
 * left out.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * One picked court slot while choosing coaches: the cell's id and labels, whether a coach
 * is required, and the coaches picked so far (coachStr).
 */
public class SubmitStadiumBean {
    /**
     * Same text as the grid cell's id, so equals on it ties a pick back to the cell it came from.
     */
    private String space_time_price_id;
    private String fieldId;
    private String fieldName;
    private String recordDate;
    private String time;
    private String item;// 开始时间
    private String price;
    /**
     * Defaults to false, so a slot copied without calling this setter never asks for a coach.
     */
    private boolean needsCoach;
    /**
     * Null until set; since the bean holds only the reference, either add picks to the list
     * returned here or replace the whole list with setCoachStr.
     */
    private List<SubmitCoachBean> coachStr;

    public String getSpace_time_price_id() {
        return space_time_price_id;
    }

    public void setSpace_time_price_id(String space_time_price_id) {
        this.space_time_price_id = space_time_price_id;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isNeedsCoach() {
        return needsCoach;
    }

    public void setNeedsCoach(boolean needsCoach) {
        this.needsCoach = needsCoach;
    }

    public List<SubmitCoachBean> getCoachStr() {
        return coachStr;
    }

    public void setCoachStr(List<SubmitCoachBean> coachStr) {
        this.coachStr = coachStr;
    }
}
