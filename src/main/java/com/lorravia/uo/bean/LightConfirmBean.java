/*
 * Groups one day's records: a date string, its day-of-week label and a list of RecordArrayBean
 * entries, held exactly as the caller passed them.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class LightConfirmBean {

    private String date;
    private String dayOfWeek;
    private List<RecordArrayBean> recordArray;

    public String getDate() {
        return date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<RecordArrayBean> getRecordArray() {
        return recordArray;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setRecordArray(List<RecordArrayBean> recordArray) {
        this.recordArray = recordArray;
    }
}
