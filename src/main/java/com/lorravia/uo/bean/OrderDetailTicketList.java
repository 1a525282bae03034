package com.lorravia.uo.bean;

/**
 * One ticket of a ticket order's tab: its validity dates, start time and how many were
 * booked. ticketType "4" is a ticket valid over a date range.
 */
public class OrderDetailTicketList {
    private String ticketType;
    /**
     * For ticketType "4", useStartDate and useEndDate together bound the validity. The dates stay
     * text and are not parsed here.
     */
    private String useStartDate;
    private String useEndDate;
    private String useTime;
    /**
     * Held as text, so parse it before adding counts across tickets.
     */
    private String yudingNum;// 预订张数

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getUseStartDate() {
        return useStartDate;
    }

    public void setUseStartDate(String useStartDate) {
        this.useStartDate = useStartDate;
    }

    public String getUseEndDate() {
        return useEndDate;
    }

    public void setUseEndDate(String useEndDate) {
        this.useEndDate = useEndDate;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getYudingNum() {
        return yudingNum;
    }

    public void setYudingNum(String yudingNum) {
        this.yudingNum = yudingNum;
    }
}
