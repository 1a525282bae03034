/*
 * Holds one course transfer record: when it was made, the plan, hours, date range, weekdays and
 * periods, plus free-text course info. type is the only numeric field; the rest stay as sent.
 */
package com.lorravia.uo.bean;

/**
 * A course transfer record. type is 0, 1 or 2 as the server sends it; weeks holds weekday
 * numbers joined by "、".
 */
public class TransferRecordBean {
    /**
     * An int with default 0, so a missing type cannot be told apart from a sent 0.
     */
    private int type;
    private String createTime;
    private String planName;
    private String hour;// 已完成课时
    /**
     * startDate and endDate are text; nothing here checks that start comes before end.
     */
    private String startDate;
    private String endDate;
    /**
     * Split on "、" to get the weekday numbers, so "1、3" gives two entries, while an empty string
     * gives one empty entry.
     */
    private String weeks;
    private String periods;
    private String courseInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(String courseInfo) {
        this.courseInfo = courseInfo;
    }
}
