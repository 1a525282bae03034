package com.lorravia.uo.bean;

/**
 * A discount tier of a ticket tab: from ticketNum tickets on, the price is multiplied by
 * rate (e.g. "0.9").
 */
public class TicketDiscountBaen {
    /**
     * An int, so a missing value reads as 0, and that tier then matches any number of tickets.
     */
    private int ticketNum;
    private String rate;

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
