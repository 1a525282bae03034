/*
 * Mutable holder for a detailed venue record, made only of string fields with direct getters and
 * setters. Nothing is validated, parsed or derived, so every value, null included, is returned
 * exactly as stored. Location is kept both as names and as id strings at several levels, along
 * with coordinates, timestamps and a distance, all as text.
 */
package com.lorravia.uo.bean;

public class Stadium2DetailBean {
    private String pgDesc;
    private String pgType;
    /**
     * Each place level has a name field and an id field (province/provinceid, area/areaid,
     * city/cityid, town/townId). Nothing keeps a pair in step, so setting city leaves cityid
     * unchanged.
     */
    private String province;
    private String provinceid;
    private String pgBannerImage;
    private String area;
    private String areaid;
    private String city;
    private String cityid;
    /**
     * This is a string rather than a boolean, so any test on it is a string comparison the caller
     * must make; it is null when never set.
     */
    private String delFlag;
    /**
     * Both timestamps are plain text with no date parsing, so their format is whatever the setter
     * received, and ordering them as strings is only correct if that format sorts lexically.
     */
    private String create_time;
    private String update_time;
    /**
     * Coordinates and distance are strings, so arithmetic needs parsing first. Note that longitude
     * is declared before latitude, the reverse of Stadium's field order.
     */
    private String longitude;
    private String latitude;
    private String distance;
    private String id;
    private String pgAddress;
    private String pgName;
    private String pgPhone;
    private String priceTxt;
    /**
     * This flag is held as text like delFlag, so callers must compare its value themselves; null
     * means it was never set.
     */
    private String islove;
    private String town;
    /**
     * Unlike the lowercase provinceid, areaid and cityid, this name is camel case, so its
     * accessors are getTownId and setTownId while the others are getCityid and similar.
     */
    private String townId;

    public String getArea() {
        return area;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getCity() {
        return city;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getIslove() {
        return islove;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPgAddress() {
        return pgAddress;
    }

    public String getPgBannerImage() {
        return pgBannerImage;
    }

    public String getPgDesc() {
        return pgDesc;
    }

    public String getPgName() {
        return pgName;
    }

    public String getPgPhone() {
        return pgPhone;
    }

    public String getPgType() {
        return pgType;
    }

    public String getPriceTxt() {
        return priceTxt;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getTown() {
        return town;
    }

    public String getTownId() {
        return townId;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIslove(String islove) {
        this.islove = islove;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPgAddress(String pgAddress) {
        this.pgAddress = pgAddress;
    }

    public void setPgBannerImage(String pgBannerImage) {
        this.pgBannerImage = pgBannerImage;
    }

    public void setPgDesc(String pgDesc) {
        this.pgDesc = pgDesc;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public void setPgPhone(String pgPhone) {
        this.pgPhone = pgPhone;
    }

    public void setPgType(String pgType) {
        this.pgType = pgType;
    }

    public void setPriceTxt(String priceTxt) {
        this.priceTxt = priceTxt;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
