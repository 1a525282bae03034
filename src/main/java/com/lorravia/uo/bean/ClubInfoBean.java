package com.lorravia.uo.bean;

/**
 * One club in the club list. Nothing in the list screen reads a field itself; the fields are the
 * club fields the other club screens read from the same server.
 */
public class ClubInfoBean {

    /**
     * id and groupId are different values, so one cannot stand in for the other.
     */
    private String id;
    /**
     * The chat group id of the club.
     */
    private String groupId;
    /**
     * imId is kept apart from groupId, and this class does not relate the two.
     */
    private String imId;
    private String name;
    private String logoImg;
    /**
     * province, city and venueName are plain text and are null when missing.
     */
    private String province;
    private String city;
    private String venueName;
    private String introduce;
    /**
     * groupType is text compared as given, and no values are fixed here.
     */
    private String groupType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
