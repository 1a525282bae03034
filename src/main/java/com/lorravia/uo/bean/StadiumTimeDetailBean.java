/*
 * Describes one booked court slot of an order together with its coach lines. Prices, discount
 * rates and the light fee are all strings, so any total has to be parsed and computed by the
 * reader. period is the only numeric field and reads 0 when it was never set.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * One booked court slot of an order: court, start time and length (period, minutes), prices
 * with their discount rates, the light fee and the coaches booked with it.
 */
public class StadiumTimeDetailBean {
    private String fieldName;
    private String startTime;
    /**
     * Length in minutes as an int, so a slot of an hour and a half is 90; adding it to startTime
     * needs startTime parsed first.
     */
    private int period;
    private String fieldPrice;
    /**
     * Kept as text beside fieldDisPrice; nothing here derives one from the other, so whoever sets
     * them must keep them in step.
     */
    private String fieldDis;// 场地折扣，"1"为无折扣
    private String fieldDisPrice;
    private String coachDis;// 教练折扣，"1"为无折扣
    private String lightPrice;
    /**
     * Plain string whose getter keeps the upper-case prefix, getQREndStr; nothing here gives it a
     * format, so treat it as opaque text.
     */
    private String QREndStr;
    /**
     * Null until set and returned by reference; a slot with no coach may hold either null or an
     * empty list, and readers must handle both.
     */
    private List<CoachDetailBean> coachList;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getFieldPrice() {
        return fieldPrice;
    }

    public void setFieldPrice(String fieldPrice) {
        this.fieldPrice = fieldPrice;
    }

    public String getFieldDis() {
        return fieldDis;
    }

    public void setFieldDis(String fieldDis) {
        this.fieldDis = fieldDis;
    }

    public String getFieldDisPrice() {
        return fieldDisPrice;
    }

    public void setFieldDisPrice(String fieldDisPrice) {
        this.fieldDisPrice = fieldDisPrice;
    }

    public String getCoachDis() {
        return coachDis;
    }

    public void setCoachDis(String coachDis) {
        this.coachDis = coachDis;
    }

    public String getLightPrice() {
        return lightPrice;
    }

    public void setLightPrice(String lightPrice) {
        this.lightPrice = lightPrice;
    }

    public String getQREndStr() {
        return QREndStr;
    }

    public void setQREndStr(String QREndStr) {
        this.QREndStr = QREndStr;
    }

    public List<CoachDetailBean> getCoachList() {
        return coachList;
    }

    public void setCoachList(List<CoachDetailBean> coachList) {
        this.coachList = coachList;
    }

    /**
     * A coach booked with the slot.
     */
    public static class CoachDetailBean {
        private String coachName;
        private String className;
        /**
         * The coach rate is not stored here; it sits on the enclosing slot's coachDis, while this
         * class keeps both prices as text.
         */
        private String coachPrice;
        private String coachDisPrice;

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCoachPrice() {
            return coachPrice;
        }

        public void setCoachPrice(String coachPrice) {
            this.coachPrice = coachPrice;
        }

        public String getCoachDisPrice() {
            return coachDisPrice;
        }

        public void setCoachDisPrice(String coachDisPrice) {
            this.coachDisPrice = coachDisPrice;
        }
    }
}
