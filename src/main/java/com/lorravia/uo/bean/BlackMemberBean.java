/*
 * Stores one black-listed user's id, nickname and avatar as text with plain getters and setters.
 * Nothing else is computed here.
 */
package com.lorravia.uo.bean;

/**
 * A user on the club's black list.
 */
public class BlackMemberBean {

    /**
     * Identifies the user; nickName and avatar are only for display.
     */
    private String id;
    private String nickName;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
