package com.lorravia.uo.bean;

import java.util.List;

/**
 * A ticket group of an order (e.g. one match day) with the tickets bought in it.
 */
public class OrderDetailTicketTab {
    private String name;
    /**
     * Null, not empty, until set; each entry is one ticket of this group.
     */
    private List<OrderDetailTicketList> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OrderDetailTicketList> getList() {
        return list;
    }

    public void setList(List<OrderDetailTicketList> list) {
        this.list = list;
    }
}
