/*
 * Holds one video series as plain text fields with a getter and setter for each. Nothing here
 * parses, checks or derives a value. Every field stays null until its setter runs, and counts such
 * as sumPlay or commentNum reach callers exactly as they were given.
 */
package com.lorravia.uo.bean;

/**
 * One video series in the video list.
 */
public class ActivityVideoListBean {

    /**
     * Series id kept as text, so two series match only on equal strings and not on numeric value:
     * "07" and "7" differ.
     */
    private String id;
    private String name;
    private String seriesImg;
    private String suit;
    private String trainType;
    private String type;
    private String tennisLevel;
    /**
     * Total time as text with no unit or format enforced here. A caller that adds or compares
     * durations must parse it and handle null first.
     */
    private String sumTime;
    private String sumPlay;
    /**
     * Price kept as text, so comparing two prices as strings puts "9" after "10". Parse it before
     * any arithmetic or sort.
     */
    private String price;
    private String commentNum;
    private String collectNum;
    /**
     * "1" collected, "0" not.
     */
    private String isCollection;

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

    public String getSeriesImg() {
        return seriesImg;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTennisLevel() {
        return tennisLevel;
    }

    public void setTennisLevel(String tennisLevel) {
        this.tennisLevel = tennisLevel;
    }

    public String getSumTime() {
        return sumTime;
    }

    public void setSumTime(String sumTime) {
        this.sumTime = sumTime;
    }

    public String getSumPlay() {
        return sumPlay;
    }

    public void setSumPlay(String sumPlay) {
        this.sumPlay = sumPlay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }
}
