/*
 * Serves two roles: id carries @Id and eight fields carry @Column for a local xUtils table, while
 * the remaining fields have no annotation. Because id is the table's primary key, the table holds
 * at most one row per id. Counts, flags and times are all strings, so any arithmetic, such as
 * raising likeCount after a like, needs parsing first.
 */
package com.lorravia.uo.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * An entry of the tennis circle. The circle list keeps its first page in the "tennisCircle"
 * table (id to countRemark); the match list reads the match fields from JSON. isLike is "1"
 * when the current user has liked it.
 */
@Table(name = "tennisCircle")
public class TennisCircleModel {
    /**
     * Primary key of the "tennisCircle" table, so ids must be unique among stored rows.
     */
    @Id
    private String id;
    /**
     * The column name is given explicitly and matches the field name; renaming the field keeps the
     * column, but changing the column string changes the stored schema.
     */
    @Column(column = "image")
    private String image;
    @Column(column = "name")
    private String name;
    @Column(column = "type")
    private String type;
    @Column(column = "content")
    private String content;
    @Column(column = "time")
    private String time;
    /**
     * Count stored as text in its column, so sorting rows by it in SQL compares strings and puts
     * "10" before "9".
     */
    @Column(column = "countGood")
    private String countGood;
    @Column(column = "countLookover")
    private String countLookover;
    @Column(column = "countRemark")
    private String countRemark;
    private String matchId;
    private String main_type;
    private String userId;
    private String userHead;
    private String privoderName;
    /**
     * createTime, matchStartTime and the stored time field are separate strings; nothing here ties
     * one to another.
     */
    private String createTime;
    private String title;
    private String subTitle;
    private String matchStartTime;
    private String address;
    private String bannerImgSrc;
    /**
     * status and liveStatus are separate codes held as text; compare them with equals.
     */
    private String status;
    private String liveStatus;
    /**
     * Splitting on "," gives one entry per image, so "a,b" gives two; with String.split an empty
     * string still gives one empty element.
     */
    private String funders;// 主办方图片，以","分隔
    /**
     * pv, commentCount and likeCount are text counts kept apart from the stored countGood,
     * countLookover and countRemark, so a screen showing counts must choose which set to read.
     */
    private String pv;
    private String commentCount;
    private String likeCount;
    /**
     * Text, so toggling a like means setting this string and adjusting likeCount by parsing it,
     * for example "4" becoming "5".
     */
    private String isLike;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCountGood() {
        return countGood;
    }

    public void setCountGood(String countGood) {
        this.countGood = countGood;
    }

    public String getCountLookover() {
        return countLookover;
    }

    public void setCountLookover(String countLookover) {
        this.countLookover = countLookover;
    }

    public String getCountRemark() {
        return countRemark;
    }

    public void setCountRemark(String countRemark) {
        this.countRemark = countRemark;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMain_type() {
        return main_type;
    }

    public void setMain_type(String main_type) {
        this.main_type = main_type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getPrivoderName() {
        return privoderName;
    }

    public void setPrivoderName(String privoderName) {
        this.privoderName = privoderName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBannerImgSrc() {
        return bannerImgSrc;
    }

    public void setBannerImgSrc(String bannerImgSrc) {
        this.bannerImgSrc = bannerImgSrc;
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

    public String getFunders() {
        return funders;
    }

    public void setFunders(String funders) {
        this.funders = funders;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
