package com.lorravia.uo.bean;

import java.io.Serializable;

/**
 * A membership card the user holds. cardType "1" is a stored-value card and "2" a
 * qualification card; use is "1" when it can pay for the course; courseDis is the course
 * discount as a fraction (e.g. "0.85").
 */
public class VipCardBean implements Serializable {
    /**
     * Kept at 1. Serialized cards are matched by this number, so an incompatible change to the
     * fields needs a new one.
     */
    private static final long serialVersionUID = 1L;

    private String vipId;
    private String cardType;
    private String vipClassName;
    private String balance;
    /**
     * A price multiplier, not the share taken off: "0.85" on 100.00 gives 85.00.
     */
    private String courseDis;
    private String use;

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getVipClassName() {
        return vipClassName;
    }

    public void setVipClassName(String vipClassName) {
        this.vipClassName = vipClassName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCourseDis() {
        return courseDis;
    }

    public void setCourseDis(String courseDis) {
        this.courseDis = courseDis;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
