/*
 * Carries one match from a user's list as fourteen String fields with plain getters and setters
 * and no logic of its own. Flags, counts and the creation time are all text, so any test or
 * arithmetic on them needs a string comparison or a parse by the caller. Nothing here checks
 * values, and unset fields read as null.
 */
package com.lorravia.uo.bean;

/**
 * A match published by a user. main_type "1" marks a platform match; isLike is "1" when the
 * current user has liked it; funderName holds the sponsors joined by ",".
 */
public class PersonalMatchBean {
    private String matchId;
    /**
     * Any value other than "1" is stored as given. The bean sets no default, so an unset type
     * reads as null rather than as a non-platform match.
     */
    private String main_type;
    private String title;
    private String subTitle;
    private String bannerImgSrc;
    private String status;
    private String createTime;
    /**
     * The field and both of its accessors share this spelling, so a rename must change all three
     * together.
     */
    private String privoderName;
    private String privoderHeadImg;
    /**
     * To list sponsors separately, split on ","; for example "A,B" yields two names. Check for
     * null before splitting.
     */
    private String funderName;
    /**
     * pv, commentCount and likeCount are counts held as text. For example, a like count of "12"
     * becomes 13 only through Integer.parseInt, and it must be turned back into a String to store
     * it.
     */
    private String pv;
    private String commentCount;
    private String likeCount;
    /**
     * A String flag, so test it with "1".equals(isLike). Using == would compare references, not
     * text.
     */
    private String isLike;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPrivoderName() {
        return privoderName;
    }

    public void setPrivoderName(String privoderName) {
        this.privoderName = privoderName;
    }

    public String getPrivoderHeadImg() {
        return privoderHeadImg;
    }

    public void setPrivoderHeadImg(String privoderHeadImg) {
        this.privoderHeadImg = privoderHeadImg;
    }

    public String getFunderName() {
        return funderName;
    }

    public void setFunderName(String funderName) {
        this.funderName = funderName;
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
