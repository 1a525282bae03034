/*
 * Holds one user offered for invitation: id, username, head_photo, signature and a follow state.
 * All five are strings set and read through plain accessors.
 */
package com.lorravia.uo.bean;

/**
 * A user offered in the invitation list.
 */
public class InviteBean {

    private String id;
    private String username;
    /**
     * head_photo keeps its underscore in the accessor names getHead_photo and setHead_photo.
     */
    private String head_photo;
    private String signature;
    /**
     * Follow state of the user.
     */
    private String friendship;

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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFriendship() {
        return friendship;
    }

    /**
     * Any text is accepted here; the class defines no set of valid follow states.
     */
    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }
}
