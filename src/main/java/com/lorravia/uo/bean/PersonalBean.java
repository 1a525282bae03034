/*
 * Holds one user's profile as a mutable bean of fourteen private fields, each read and written
 * only through a plain getter and setter pair, with no validation, defaults or derived values.
 * Every field is a String except roleName, so the six count fields are text and a caller must
 * parse them before any arithmetic. A field never set reads as null, and nothing here keeps the
 * fields consistent with each other.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * A user's public profile. status is the follow relation to the current user ("0" not
 * followed, "1" followed, "2" mutual); counts are strings.
 */
public class PersonalBean {
    private String userName;
    private String headImg;
    private String gender;
    private String address;
    private String tennisLevel;
    private String signature;
    /**
     * A list rather than a single string, so one user can carry several role names. It is null
     * until set, and setRoleName stores the caller's list itself, so later changes to that list
     * show through getRoleName.
     */
    private List<String> roleName;
    /**
     * Compared as text, so a check needs equals: "1" matches, but " 1" does not. Any string
     * outside the three documented values is stored unchecked.
     */
    private String status;
    /**
     * Held as a String like every count below it. Integer.parseInt is needed before adding or
     * comparing, and it throws on null or non-numeric text, so guard both cases.
     */
    private String fansCount;
    private String attentionCount;
    private String trainCount;
    private String activityCount;
    private String advanceCount;
    private String dynamicCount;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTennisLevel() {
        return tennisLevel;
    }

    public void setTennisLevel(String tennisLevel) {
        this.tennisLevel = tennisLevel;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public List<String> getRoleName() {
        return roleName;
    }

    public void setRoleName(List<String> roleName) {
        this.roleName = roleName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getTrainCount() {
        return trainCount;
    }

    public void setTrainCount(String trainCount) {
        this.trainCount = trainCount;
    }

    public String getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(String activityCount) {
        this.activityCount = activityCount;
    }

    public String getAdvanceCount() {
        return advanceCount;
    }

    public void setAdvanceCount(String advanceCount) {
        this.advanceCount = advanceCount;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }
}
