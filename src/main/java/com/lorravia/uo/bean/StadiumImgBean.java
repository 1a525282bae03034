package com.lorravia.uo.bean;

/**
 * One picture of a venue, a path relative to the API base URL.
 */
public class StadiumImgBean {
    /**
     * Null when unset, so check it before joining it to the base URL.
     */
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
