/*
 * Holds one course as a list row: who published it, where, its banner, title and price, and its
 * view, registration, comment and collection counts. Every value is a string except
 * courseDiscount, an int that reads 0 when never set. Setters and getters pass values through
 * unchanged, so null stays null and counts need parsing before any arithmetic.
 */
package com.lorravia.uo.bean;

/**
 * One course in the course list.
 */
public class CourseListBean {

    private String id;
    private String userId;
    /**
     * head holds whatever string the caller set; no base URL or default image is added here.
     */
    private String head;
    private String playgroundName;
    private String createTime;
    private String bannerImgSrc;
    private String title;
    private String price;
    /**
     * viewNum, registerNum, commentNum and collectionNum are text, so sorting rows by them as
     * strings puts "9" after "10". Parse them to numbers first.
     */
    private String viewNum;
    private String registerNum;
    private String status;
    private String commentNum;
    /**
     * collectionNum and isCollection are set independently, so changing one leaves the other as it
     * was.
     */
    private String collectionNum;
    /**
     * "1" collected, "0" not.
     */
    private String isCollection;
    /**
     * 1 when the course has a discount label.
     */
    private int courseDiscount;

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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPlaygroundName() {
        return playgroundName;
    }

    public void setPlaygroundName(String playgroundName) {
        this.playgroundName = playgroundName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBannerImgSrc() {
        return bannerImgSrc;
    }

    public void setBannerImgSrc(String bannerImgSrc) {
        this.bannerImgSrc = bannerImgSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getRegisterNum() {
        return registerNum;
    }

    public void setRegisterNum(String registerNum) {
        this.registerNum = registerNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * An unset value reads 0, which under the field's own rule means no discount label.
     */
    public int getCourseDiscount() {
        return courseDiscount;
    }

    public void setCourseDiscount(int courseDiscount) {
        this.courseDiscount = courseDiscount;
    }
}
