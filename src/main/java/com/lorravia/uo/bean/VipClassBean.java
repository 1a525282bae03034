/*
 * Describes one entry through money values, identifiers, a show value and several String fields
 * such as coachDis and isDisable, each reached through a plain getter and setter. It implements
 * Serializable, so instances can be written through Java serialization.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;

/**
 * 会员分类内容
 */
public class VipClassBean implements Serializable {

    /**
     * balance and price are doubles, so they read 0.0 until set and carry binary floating-point
     * rounding; for example, adding 0.1 and 0.2 gives 0.30000000000000004, so displayed totals may
     * need formatting.
     */
    private double balance;
    private String cardType;
    private String classId;
    private String className;
    private double price;
    /**
     * show is an int whose meaning is not interpreted in this class; it reads 0 until set.
     */
    private int show;

    /**
     * These five fields are Strings, unlike balance and price, so any numeric use of them requires
     * parsing first.
     */
    private String coachDis;
    private String courseDis;
    private String fieldDis;
    private String goodDis;
    private String isDisable;

    public double getBalance() {
        return balance;
    }

    public String getCardType() {
        return cardType;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCoachDis() {
        return coachDis;
    }

    public String getCourseDis() {
        return courseDis;
    }

    public String getFieldDis() {
        return fieldDis;
    }

    public String getGoodDis() {
        return goodDis;
    }

    public String getIsDisable() {
        return isDisable;
    }

    public double getPrice() {
        return price;
    }

    public int getShow() {
        return show;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCoachDis(String coachDis) {
        this.coachDis = coachDis;
    }

    public void setCourseDis(String courseDis) {
        this.courseDis = courseDis;
    }

    public void setFieldDis(String fieldDis) {
        this.fieldDis = fieldDis;
    }

    public void setGoodDis(String goodDis) {
        this.goodDis = goodDis;
    }

    public void setIsDisable(String isDisable) {
        this.isDisable = isDisable;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setShow(int show) {
        this.show = show;
    }

}
