/*
 * Holds one user found for an invite as six String fields with plain getters and setters and no
 * logic. The underscore names head_photo and tennis_level carry into their accessors.
 */
package com.lorravia.uo.bean;

/**
 * A user found by phone or name to invite to a level match; tennis_level starts with a
 * two-character prefix before the level.
 */
public class SearchInviteBean {
    private String id;
    private String username;
    private String uphone;
    private String sex;
    private String head_photo;
    /**
     * To show only the level, drop the prefix with substring(2); for example, a six-character
     * value keeps its last four characters. substring(2) throws on null or on a value shorter than
     * two characters, so check length first.
     */
    private String tennis_level;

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

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }

    public String getTennis_level() {
        return tennis_level;
    }

    public void setTennis_level(String tennis_level) {
        this.tennis_level = tennis_level;
    }
}
