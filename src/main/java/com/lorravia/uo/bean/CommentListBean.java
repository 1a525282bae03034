/*
 * Holds one comment as plain strings that can be read either through the public fields or through
 * the getters. Three extra setters write the same fields as setComment_str, setUser_head_img and
 * setUser_name. Each of those fields therefore has two writers, and whichever runs last decides
 * its value. There is no getter for the extra names.
 */
package com.lorravia.uo.bean;

/**
 * A comment on an event, course or game. Fields are public as some lists read them directly.
 */
public class CommentListBean {

    /**
     * All eight fields are public and unchecked, so any caller may leave one null, and its getter
     * then returns null rather than an empty string.
     */
    public String id;
    public String userId;
    public String user_name;
    public String user_sex;
    public String user_head_img;
    public String level;
    public String comment_str;
    public String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getComment_str() {
        return comment_str;
    }

    public void setComment_str(String comment_str) {
        this.comment_str = comment_str;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Same as setComment_str: the text of a comment the user has just posted.
     */
    public void setComments(String comments) {
        // After this call getComment_str returns the same text, since no separate field exists for
        // it.
        this.comment_str = comments;
    }

    /**
     * Same as setUser_head_img.
     */
    public void setHeader(String header) {
        // There is no getHeader, so read this value back with getUser_head_img.
        this.user_head_img = header;
    }

    /**
     * Same as setUser_name.
     */
    public void setUsername(String username) {
        this.user_name = username;
    }
}
