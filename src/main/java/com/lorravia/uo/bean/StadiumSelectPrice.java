/*
 * Holds both server values and screen-filled values in one mutable object, so a cell picked on the
 * grid keeps its labels and its coach picks together. needsCoach defaults to false and coachStr to
 * null, so a cell with no coach chosen has a null list rather than an empty one; check for null
 * before iterating.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * One cell of the court booking grid: a court at one time of one date. The server sends
 * price, reserveType ("0" bookable), today, item and needsCoach; the screen fills the id
 * "date,fieldId,time" and the other labels, and keeps the picked coaches in coachStr.
 */
public class StadiumSelectPrice {
    /**
     * For date d, fieldId "7" and time "9:00", the id is d followed by ",7,9:00"; splitting it on
     * commas gives back three parts only when none of them holds a comma.
     */
    private String space_time_price_id;
    private String fieldId;
    private String fieldName;
    private String stadium_name;
    private String date;
    private String time;
    private String today;// 预订日期
    private String item;// 开始时间
    /**
     * Price text as sent; parse it before summing the prices of several cells.
     */
    private String price;
    /**
     * Kept as text, so a bookable check compares with the string "0" using equals, not with the
     * number 0.
     */
    private String reserveType;
    private boolean needsCoach;
    /**
     * Held by reference; adding to the returned list changes this cell's picks directly.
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

    public String getStadium_name() {
        return stadium_name;
    }

    public void setStadium_name(String stadium_name) {
        this.stadium_name = stadium_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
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

    public String getReserveType() {
        return reserveType;
    }

    public void setReserveType(String reserveType) {
        this.reserveType = reserveType;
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
