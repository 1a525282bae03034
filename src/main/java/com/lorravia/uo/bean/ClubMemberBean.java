/*
 * Holds a member's id, nickname and avatar as given, plus a selected flag that starts false and
 * changes only through setSelected.
 */
package com.lorravia.uo.bean;

/**
 * A club member, as listed in a club's detail and in the invitation list.
 */
public class ClubMemberBean {

    private String userId;
    private String nickName;
    private String avatar;
    /**
     * Defaults to false in every new object, so a freshly built list has no member picked.
     */
    private boolean selected;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
