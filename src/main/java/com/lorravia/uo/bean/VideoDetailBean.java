/*
 * Carries details for one video item: descriptive texts, price, counters, a share link, and a list
 * of VideoInfoBean items. Each private field has a plain getter and setter that pass values
 * through unchanged, and getters return null for anything never set. Every field except the list
 * is a String, including flags like isCollect, isFree and isBuy and counts like collectNum and
 * sumPlay, so callers compare or parse the text themselves.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * It does not implement Serializable, so an instance cannot go through Java serialization as it
 * stands.
 */
public class VideoDetailBean {

    private String id;
    private String name;
    private String desc;
    private String pubFace;
    private String pubName;
    /**
     * price is text, so any arithmetic on it needs parsing, and the caller must handle a null or
     * non-numeric value.
     */
    private String price;
    /**
     * isCollect, isFree and isBuy are Strings rather than booleans, so their meaning depends on
     * the exact text supplied.
     */
    private String isCollect;
    private String suit;
    private String isFree;
    private String collectNum;
    private String sumTime;
    private String sumPlay;
    private String shareLink;
    private String seriesImg;
    private String isBuy;
    private String tennisLevel;
    private String type;
    private String trainType;
    /**
     * The list reference is stored and returned directly, so changes made through getVideos() or
     * to the list passed to setVideos() are seen by this bean too; it is null until set.
     */
    private List<VideoInfoBean> videos;

    public String getCollectNum() {
        return collectNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPubFace() {
        return pubFace;
    }

    public String getPubName() {
        return pubName;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getSuit() {
        return suit;
    }

    public String getSumPlay() {
        return sumPlay;
    }

    public String getSumTime() {
        return sumTime;
    }

    public String getTennisLevel() {
        return tennisLevel;
    }

    public String getTrainType() {
        return trainType;
    }

    public String getType() {
        return type;
    }

    public List<VideoInfoBean> getVideos() {
        return videos;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPubFace(String pubFace) {
        this.pubFace = pubFace;
    }

    public void setPubName(String pubName) {
        this.pubName = pubName;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public void setSumPlay(String sumPlay) {
        this.sumPlay = sumPlay;
    }

    public void setSumTime(String sumTime) {
        this.sumTime = sumTime;
    }

    public void setTennisLevel(String tennisLevel) {
        this.tennisLevel = tennisLevel;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideos(List<VideoInfoBean> videos) {
        this.videos = videos;
    }

}
