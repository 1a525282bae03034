/*
 * Describes one user in a follow list by id, name, avatar, signature and user type, plus a status
 * string for the follow relation. Every value is a plain string passed through unchanged.
 */
package com.lorravia.uo.bean;

/**
 * A followed user or a fan.
 */
public class FollowBean {

    private String id;
    private String name;
    private String headImg;
    private String signature;
    private String userType;
    /**
     * Follow state between the two users.
     */
    private String status;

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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Accepts any string. No set of status values is checked here, so the value written is exactly
     * the value later read.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
