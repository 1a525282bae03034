/*
 * Holds one prize record as plain fields with getters and setters.
 */
package com.lorravia.uo.bean;

/**
 * A prize the user won: type 1 is a voucher, 2 an exchange coupon, 3 something else.
 */
public class WinRecordBean {
    /**
     * The type is an int, unlike the other fields. Values outside 1 to 3 are stored as given,
     * since the setter does no check.
     */
    private int type;
    private String name;
    private String img;
    private String createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
