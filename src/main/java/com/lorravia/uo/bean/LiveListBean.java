/*
 * Holds one entry of the live list: id, name, picture, startTime, status, the counters number,
 * commentNum and collectedNum, and the collected flag. All nine fields are strings stored and
 * returned unchanged. Counts and times therefore arrive as text and must be parsed before any
 * arithmetic or comparison.
 */
package com.lorravia.uo.bean;

/**
 * One live in the live list.
 */
public class LiveListBean {

    private String id;
    private String name;
    private String picture;
    private String startTime;
    private String status;
    /**
     * number, commentNum and collectedNum are text, so bumping one after a user action means
     * parse, add and set back.
     */
    private String number;
    private String commentNum;
    /**
     * collectedNum is independent of isCollection; toggling the flag does not change this count
     * here.
     */
    private String collectedNum;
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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }
}
