/*
 * Holds one collected item. data_id and data_type say which item it is, and the other fields carry
 * its title, image, subtitle, address, reserve flag, status and counts as text. Nothing is derived
 * here, and every getter returns the stored string, which is null until set.
 */
package com.lorravia.uo.bean;

/**
 * One item in the user's collection.
 */
public class CollectionBean {

    /**
     * Id of the collected item.
     */
    private String data_id;
    /**
     * Kind of the collected item (venue, course, event...).
     */
    private String data_type;
    private String titleName;
    private String titleImg;
    private String subTitle;
    /**
     * Address text. No check here ties it to any particular data_type.
     */
    private String pgAddress;
    /**
     * Reserve flag as text. Its values are not defined in this class, so compare it only against
     * codes the caller knows.
     */
    private String pg_isReserve;
    private String status;
    /**
     * Counts as text, and as strings "9" sorts after "10", so parse them before comparing or
     * adding.
     */
    private String commentCount;
    private String collectCount;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPgAddress() {
        return pgAddress;
    }

    public void setPgAddress(String pgAddress) {
        this.pgAddress = pgAddress;
    }

    public String getPg_isReserve() {
        return pg_isReserve;
    }

    public void setPg_isReserve(String pg_isReserve) {
        this.pg_isReserve = pg_isReserve;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }
}
