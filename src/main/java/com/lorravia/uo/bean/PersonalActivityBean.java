/*
 * Holds one activity for the personal pages as fifteen string fields, each behind a plain getter
 * and setter. They cover display data (id, name, img, level), registration counts, price and
 * status, the comment, collection and pv counts, the collected flag, and the author's username,
 * head and createTime. Nothing is computed here. Every count and price is text that readers must
 * parse.
 */
package com.lorravia.uo.bean;

/**
 * An activity a user joined or published, as shown on the personal pages. Counts are
 * strings; isCollection is "1" when the current user has collected it.
 */
public class PersonalActivityBean {
    private String id;
    private String name;
    private String img;
    private String level;
    /**
     * regNum and sumNum are independent strings. A fill ratio needs both parsed; for example, "12"
     * of "20" gives 12/20 = 60%, and a "0" sumNum must be guarded before dividing.
     */
    private String regNum;// 已报名人数
    private String sumNum;// 总人数
    /**
     * price is text, so checking for zero needs a numeric parse, since "0" and "0.00" differ as
     * strings.
     */
    private String price;
    private String status;
    private String commentNum;
    /**
     * collectionNum is not tied to isCollection; toggling the flag leaves the count unchanged
     * unless a caller sets both.
     */
    private String collectionNum;
    private String isCollection;
    private String pv;
    private String username;
    private String head;
    private String createTime;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
