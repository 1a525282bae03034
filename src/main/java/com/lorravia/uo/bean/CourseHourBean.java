/*
 * Pairs an hour count with its price as two strings, and toString prints both. For example, hour
 * "2" and price "100" give "CourseHourBean [hour=2, price=100]".
 */
package com.lorravia.uo.bean;

/**
 * One hour option of a coach course, listed in CourseCoachBean.
 */
public class CourseHourBean {

    private String hour;
    private String price;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "CourseHourBean [hour=" + hour + ", price=" + price + "]";
    }
}
