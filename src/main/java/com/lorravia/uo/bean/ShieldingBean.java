/*
 * Holds one blocked user's id, name and photo as three String fields with plain getters and
 * setters. There is no logic, and each field is null until set.
 */
package com.lorravia.uo.bean;

/**
 * A user on the current user's block list.
 */
public class ShieldingBean {
    /**
     * Text, so compare it with equals when matching against another user's id.
     */
    private String id;
    private String username;
    private String head_photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }
}
