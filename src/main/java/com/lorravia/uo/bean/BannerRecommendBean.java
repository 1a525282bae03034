/*
 * Holds one banner item as text fields with getters and setters. The type field chooses the screen
 * to open, while counts, statuses and isCollection are stored unchanged for the item's display.
 */
package com.lorravia.uo.bean;

/**
 * One item of the recommendation banner.
 */
public class BannerRecommendBean {

    private String id;
    /**
     * The kind of item, which decides the screen it opens.
     */
    private String type;
    /**
     * Kept alongside type, but this class neither relates the two nor checks them.
     */
    private String main_type;
    /**
     * Image source as given, with no check here for an empty value.
     */
    private String img;
    private String title;
    /**
     * May be null; the getter returns it without any substitute.
     */
    private String subTitle;
    /**
     * status and liveStatus are separate strings with no meaning fixed here, and neither is
     * derived from the other.
     */
    private String status;
    private String liveStatus;
    private String commentNum;
    /**
     * Counts arrive and stay as text, so incrementing one after a collect or comment needs a
     * parse: "12" becomes 12 + 1 and is stored back as "13". Null must be handled first.
     */
    private String collectionNum;
    private String viewNum;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMain_type() {
        return main_type;
    }

    public void setMain_type(String main_type) {
        this.main_type = main_type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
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

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }
}
