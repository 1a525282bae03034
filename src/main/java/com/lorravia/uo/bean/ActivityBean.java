/*
 * Holds one event row as plain private fields, each with a getter and a setter and no other logic.
 * Nothing is checked, converted or copied on the way in or out, so every value reads back exactly
 * as it was set.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * One event in the event list, parsed from the server's JSON. Counts are kept as text, as the list
 * shows them and rewrites them after a collect or comment.
 */
public class ActivityBean {

    /**
     * Every field, ids, prices and counts included, is a String, so an unset one stays null rather
     * than 0 and any arithmetic on a count has to parse it first.
     */
    private String id;
    private String userId;
    private String userType;
    private String head;
    private String name;
    private String title;
    private String createTime;
    private String mainType;
    private String subType;
    /**
     * 1 registering, 2 full, 3 ended, 4 not started yet.
     */
    private String status;
    private String startPrice;
    private String registerNum;
    private String num;
    private String viewNum;
    private String commentNum;
    private String collectionNum;
    /**
     * "1" collected, "0" not.
     */
    private String isCollection;
    /**
     * Image paths relative to the API base URL; the list shows the first.
     */
    private List<String> thumbnailImgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stored as given; a value outside "1" to "4", or null, is not rejected.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getRegisterNum() {
        return registerNum;
    }

    public void setRegisterNum(String registerNum) {
        this.registerNum = registerNum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    /**
     * This class never adds to the count; a new value has to be computed elsewhere and set here as
     * text.
     */
    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getIsCollection() {
        return isCollection;
    }

    /**
     * Accepts any text; only "1" and "0" have the meaning given on the field.
     */
    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean; it
     * is null until set.
     */
    public List<String> getThumbnailImgs() {
        return thumbnailImgs;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show here too;
     * a null or empty list leaves no first image.
     */
    public void setThumbnailImgs(List<String> thumbnailImgs) {
        this.thumbnailImgs = thumbnailImgs;
    }
}
