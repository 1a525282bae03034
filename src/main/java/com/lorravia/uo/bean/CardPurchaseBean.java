/*
 * Holds the details of one card purchase: card and playground identity, expiry, notice, use range
 * and total amount, each behind a plain getter and setter. Nothing is computed or validated, so
 * unset ids read 0 and unset strings read null.
 */
package com.lorravia.uo.bean;

public class CardPurchaseBean {
    private String cardName;
    private int cardId;
    /**
     * A raw String; no date parsing or expiry check happens here.
     */
    private String expiredDate;
    private String notice;
    private int pgId;
    private String pgName;
    private String pgAddress;
    /**
     * A double, so adding amounts such as 0.1 and 0.2 gives 0.30000000000000004; round when
     * summing or displaying.
     */
    private double totalAmount;
    private String useRange;

    public int getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getNotice() {
        return notice;
    }

    public String getPgAddress() {
        return pgAddress;
    }

    public int getPgId() {
        return pgId;
    }

    public String getPgName() {
        return pgName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getUseRange() {
        return useRange;
    }


    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPgAddress(String pgAddress) {
        this.pgAddress = pgAddress;
    }

    public void setPgId(int pgId) {
        this.pgId = pgId;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }
}
