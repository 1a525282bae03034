/*
 * Holds one balance history line as six text fields with plain getters and setters. Nothing is
 * computed, so amount and balance stay exactly as the text they were given.
 */
package com.lorravia.uo.bean;

/**
 * One line of the balance history.
 */
public class BalanceRecordBean {

    private String title;
    /**
     * Amount of this line. The running balance is kept in a separate field, and this class does
     * not check that the two agree with other lines.
     */
    private String amount;
    private String time;
    private String balance;
    private String status;
    private String reason;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
