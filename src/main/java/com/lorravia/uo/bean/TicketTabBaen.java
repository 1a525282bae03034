package com.lorravia.uo.bean;

import java.util.List;

/**
 * A ticket tab (group) of a match: its tickets, its discount tiers, and for the picked
 * tickets the total count (pageNum) and the discount rate that applies.
 */
public class TicketTabBaen {
    private String name;
    private List<TicketBaen> list;
    /**
     * Null until set, so check it before looking for the tier that applies.
     */
    private List<TicketDiscountBaen> rateArray;
    private int pageNum;// 已选张数
    /**
     * Holds the rate text of the tier reached. With a tier from 3 tickets at "0.9", three tickets
     * at 50 cost 150 × 0.9 = 135.
     */
    private String discount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TicketBaen> getList() {
        return list;
    }

    public void setList(List<TicketBaen> list) {
        this.list = list;
    }

    public List<TicketDiscountBaen> getRateArray() {
        return rateArray;
    }

    public void setRateArray(List<TicketDiscountBaen> rateArray) {
        this.rateArray = rateArray;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
