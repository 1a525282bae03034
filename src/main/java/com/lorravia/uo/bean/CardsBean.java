/*
 * Describes one card offering with prices, limits, expiry days and times, through one-field
 * getters and setters that store values unchanged. It implements Serializable, and each field is a
 * primitive or a String, so default Java serialization handles an instance with no extra code.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field makes earlier serialized instances fail to deserialize.
 */
public class CardsBean implements Serializable {

    private double amountLimit;
    private String createTime;
    /**
     * An int here, while CardsInfo keeps a field of the same name as a String.
     */
    private int disabled;
    private int discountType;
    private int expirationDays;
    private int id;
    private String name;
    private String notice;
    /**
     * originalPrice and price are stored independently; nothing computes one from the other or
     * orders them.
     */
    private double originalPrice;
    private double price;
    private String updateTime;
    private int usageLimit;

    public double getAmountLimit() {
        return amountLimit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDisabled() {
        return disabled;
    }

    public int getDiscountType() {
        return discountType;
    }

    public int getExpirationDays() {
        return expirationDays;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUsageLimit() {
        return usageLimit;
    }

    public void setAmountLimit(double amountLimit) {
        this.amountLimit = amountLimit;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setExpirationDays(int expirationDays) {
        this.expirationDays = expirationDays;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }
}
