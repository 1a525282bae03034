/*
 * Holds one balance transaction line as six strings: date, direction type, amount, name, pgName
 * and orderNO. Nothing here parses or checks them.
 */
package com.lorravia.uo.bean;

/**
 * A balance transaction: type "1" is money in, "2" money out.
 */
public class TransactionBean {
    private String date;
    /**
     * Compare with equals against "1" or "2"; any other value matches neither.
     */
    private String type;
    /**
     * Amount as text; parse before adding lines, since concatenating "5" and "3" gives "53".
     */
    private String amount;
    private String name;
    private String pgName;
    private String orderNO;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPgName() {
        return pgName;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }
}
