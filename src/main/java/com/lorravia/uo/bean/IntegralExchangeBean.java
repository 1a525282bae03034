package com.lorravia.uo.bean;

/**
 * A prize that can be exchanged for points.
 */
public class IntegralExchangeBean {

    private String name;
    private String img;
    /**
     * Points part of the price, as a plain int; like amount, it reads 0 when never set.
     */
    private int points;
    /**
     * Cash part of the price; 0 when points alone pay.
     */
    private int amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
