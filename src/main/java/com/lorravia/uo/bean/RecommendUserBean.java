/*
 * Holds a recommended user's id, name and photo as three String fields with plain getters and
 * setters. There is no validation, and each field is null until set.
 */
package com.lorravia.uo.bean;

/**
 * A user recommended in the community feed.
 */
public class RecommendUserBean {
    /**
     * Text, so matching it against another id needs equals, not ==.
     */
    private String userId;
    private String userName;
    private String headPhoto;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}
