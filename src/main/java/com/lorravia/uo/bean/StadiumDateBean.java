/*
 * Pairs a date string with an isReserve string. Both are stored verbatim, start null, and no check
 * ties one to the other.
 */
package com.lorravia.uo.bean;

public class StadiumDateBean {
    private String date;
    private String isReserve;

    public String getDate() {
        return date;
    }

    public String getIsReserve() {
        return isReserve;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsReserve(String isReserve) {
        this.isReserve = isReserve;
    }
}
