/*
 * Holds one search hit as fifteen String fields with plain getters and setters and no logic. Which
 * fields carry data depends on dataType, so a reader should branch on dataType first and treat the
 * other fields as possibly null. All counts, the price and the start time are text and need
 * parsing before arithmetic or ordering.
 */
package com.lorravia.uo.bean;

/**
 * One search hit. dataType tells what it is ("3" activity, "5"/"6" match, ...); the other
 * fields are filled according to that type.
 */
public class SearchInfoBean {
    private String id;
    /**
     * Compared as text with equals. Both "5" and "6" mark a match, so a check for matches must
     * test both values.
     */
    private String dataType;
    private String title;
    private String subTitle;
    private String posterImg;
    private String startTime;
    private String price;
    private String level;
    /**
     * Held as text like the other counts below. Parse each one before comparing, since as strings
     * "9" sorts above "10".
     */
    private String regNum;
    private String sumNum;
    private String commentNum;
    private String collectedNum;
    private String likeNum;
    private String pv;
    /**
     * Splitting "A,B" on "," yields two names. Check for null first, since hits of other types may
     * leave this field unset.
     */
    private String funders;// 主办方，以","分隔

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPosterImg() {
        return posterImg;
    }

    public void setPosterImg(String posterImg) {
        this.posterImg = posterImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRegNum() {
        return regNum;
    }

    public void setRegNum(String regNum) {
        this.regNum = regNum;
    }

    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getCollectedNum() {
        return collectedNum;
    }

    public void setCollectedNum(String collectedNum) {
        this.collectedNum = collectedNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getFunders() {
        return funders;
    }

    public void setFunders(String funders) {
        this.funders = funders;
    }
}
