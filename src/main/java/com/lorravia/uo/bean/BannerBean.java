/*
 * Holds one banner entry as nine String fields, each read and written by a plain accessor with no
 * checks. The coordinates and is_reserve are Strings here, unlike the numeric fields of those
 * names in AnnualCardBean.ApplicablePlaygroundBean, so moving values between the two needs parsing
 * or formatting.
 */
package com.lorravia.uo.bean;

public class BannerBean {
    private String ad_explains;
    private String ad_picture_url;
    private String ad_title;
    /**
     * Not parsed, so an empty or non-numeric value is stored as given and fails only where a
     * caller converts it.
     */
    private String coordinateslatitude;
    private String coordinateslongitude;
    private String id;
    private String is_reserve;
    private String jumpType;
    /**
     * A single String that this class neither parses nor relates to jumpType.
     */
    private String data;

    public String getAd_explains() {
        return ad_explains;
    }

    public String getAd_picture_url() {
        return ad_picture_url;
    }

    public String getAd_title() {
        return ad_title;
    }

    public String getCoordinateslatitude() {
        return coordinateslatitude;
    }

    public String getCoordinateslongitude() {
        return coordinateslongitude;
    }

    public String getId() {
        return id;
    }

    public String getIs_reserve() {
        return is_reserve;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getData() {
        return data;
    }

    public void setAd_explains(String ad_explains) {
        this.ad_explains = ad_explains;
    }

    public void setAd_picture_url(String ad_picture_url) {
        this.ad_picture_url = ad_picture_url;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setCoordinateslatitude(String coordinateslatitude) {
        this.coordinateslatitude = coordinateslatitude;
    }

    public void setCoordinateslongitude(String coordinateslongitude) {
        this.coordinateslongitude = coordinateslongitude;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_reserve(String is_reserve) {
        this.is_reserve = is_reserve;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setData(String data) {
        this.data = data;
    }
}
