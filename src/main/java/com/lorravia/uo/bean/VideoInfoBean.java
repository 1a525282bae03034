/*
 * Holds one list entry of a video as text fields with getters and setters, with no logic or checks
 * of its own. Flags such as isBuy, status, price and seriesId are strings, so tests against them
 * compare text, e.g. "1".equals(isBuy), rather than numbers.
 */
package com.lorravia.uo.bean;

/**
 * A video in a list. seriesId "0" means it is not part of a series; isBuy is "1" when bought,
 * price "0" when free; status "1" on the user's own list means it can be played.
 */
public class VideoInfoBean {
    private String id;
    private String name;
    private String coverImg;
    private String videoTime;
    private String price;
    private String isBuy;
    /**
     * seriesName sits beside seriesId. Nothing in the class keeps the two consistent; each is
     * stored as set.
     */
    private String seriesId;
    private String seriesName;
    private String status;
    /**
     * Stored and returned as given, like every other field here.
     */
    private String videoOrderId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoOrderId() {
        return videoOrderId;
    }

    public void setVideoOrderId(String videoOrderId) {
        this.videoOrderId = videoOrderId;
    }
}
