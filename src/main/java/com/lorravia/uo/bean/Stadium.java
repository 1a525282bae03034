/*
 * Mutable data holder for one venue entry. Every field has a matching getter and setter that read
 * or write it directly, with no validation, conversion or copying, so whatever is stored comes
 * back unchanged, null included. All values are held as strings, including prices, scores and
 * coordinates, except halfDiscount, which is an int, and hotInfo, which is a list, so any parsing
 * is left to the caller. The no-argument constructor leaves every field at its default. The
 * nineteen-argument constructor and toString both cover the same subset of fields.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class Stadium {
    private String address;
    private String name;
    private String type;
    private String auditStatus;
    private String telphone;
    private String id;
    private String court_type;
    /**
     * Latitude and longitude are kept as text, so numeric use needs parsing first, and
     * Double.parseDouble throws on null, empty or non-numeric text.
     */
    private String coordinateslatitude;
    private String coordinateslongitude;
    /**
     * The distance is a string too, so sorting entries by it as text would put "100" before "20";
     * parse it before comparing.
     */
    private String distanceMeters;
    /**
     * Because this is a primitive, an instance whose setter was never called reads 0 rather than
     * null, so "unset" and an explicit 0 cannot be told apart.
     */
    private int halfDiscount;   //半价折扣
    private String pdImg;
    private String money;
    private String benefitType;
    private String site_type;
    private String evaluate_score;
    private String is_reserve;
    private String space_type;
    private String price;
    private String actFlag;
    private String pgUserId;
    private String huodong;
    /**
     * This is stored by reference: the list given to setHotInfo is the same object getHotInfo
     * returns, so changes through either reference are seen by both; it is null until set.
     */
    private List<StadiumHotInfo> hotInfo;


    public String getActFlag() {
        return actFlag;
    }

    public String getAddress() {
        return address;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getBenefitType() {
        return benefitType;
    }

    public String getCoordinateslatitude() {
        return coordinateslatitude;
    }

    public String getCoordinateslongitude() {
        return coordinateslongitude;
    }

    public String getCourt_type() {
        return court_type;
    }

    public String getDistanceMeters() {
        return distanceMeters;
    }

    public String getEvaluate_score() {
        return evaluate_score;
    }

    public int getHalfDiscount() {
        return halfDiscount;
    }

    public List<StadiumHotInfo> getHotInfo() {
        return hotInfo;
    }

    public String getHuodong() {
        return huodong;
    }

    public String getId() {
        return id;
    }

    public String getIs_reserve() {
        return is_reserve;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getPdImg() {
        return pdImg;
    }

    public String getPgUserId() {
        return pgUserId;
    }

    public String getPrice() {
        return price;
    }

    public String getSite_type() {
        return site_type;
    }

    public String getSpace_type() {
        return space_type;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getType() {
        return type;
    }

    public void setActFlag(String actFlag) {
        this.actFlag = actFlag;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBenefitType(String benefitType) {
        this.benefitType = benefitType;
    }

    public void setCoordinateslatitude(String coordinateslatitude) {
        this.coordinateslatitude = coordinateslatitude;
    }

    public void setCoordinateslongitude(String coordinateslongitude) {
        this.coordinateslongitude = coordinateslongitude;
    }

    public void setCourt_type(String court_type) {
        this.court_type = court_type;
    }

    public void setDistanceMeters(String distanceMeters) {
        this.distanceMeters = distanceMeters;
    }

    public void setEvaluate_score(String evaluate_score) {
        this.evaluate_score = evaluate_score;
    }

    public void setHalfDiscount(int halfDiscount) {
        this.halfDiscount = halfDiscount;
    }

    public void setHotInfo(List<StadiumHotInfo> hotInfo) {
        this.hotInfo = hotInfo;
    }

    public void setHuodong(String huodong) {
        this.huodong = huodong;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_reserve(String is_reserve) {
        this.is_reserve = is_reserve;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPdImg(String pdImg) {
        this.pdImg = pdImg;
    }

    public void setPgUserId(String pgUserId) {
        this.pgUserId = pgUserId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSite_type(String site_type) {
        this.site_type = site_type;
    }

    public void setSpace_type(String space_type) {
        this.space_type = space_type;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves every reference field null and halfDiscount at 0; the fields are then filled one by
     * one through the setters.
     */
    public Stadium() {
    }

    /**
     * Prints only the nineteen fields taken by the second constructor; halfDiscount, actFlag,
     * pgUserId and hotInfo are left out, so two instances differing only in those print
     * identically.
     */
    @Override
    public String toString() {
        // String concatenation renders any null field as the text null, so this never throws on
        // unset fields.
        return "Stadium [address=" + address + ", name=" + name + ", type=" + type + ", auditStatus=" + auditStatus
                + ", evaluate_score=" + evaluate_score + ", telphone=" + telphone + ", is_reserve=" + is_reserve
                + ", money=" + money + ", pdImg=" + pdImg + ", price=" + price + ", court_type=" + court_type
                + ", space_type=" + space_type + ", site_type=" + site_type + ", id=" + id + ", distanceMeters="
                + distanceMeters + ", huodong=" + huodong + ", coordinateslatitude=" + coordinateslatitude
                + ", coordinateslongitude=" + coordinateslongitude + ", benefitType=" + benefitType + "]";
    }

    /**
     * Copies each argument into the field of the same name. halfDiscount, actFlag, pgUserId and
     * hotInfo are not parameters and stay 0 or null until their setters run. Since every parameter
     * is a String, arguments passed in the wrong order still compile; swapping money and price,
     * for example, goes unnoticed.
     */
    public Stadium(String address, String name, String type, String auditStatus, String evaluate_score,
                   String telphone, String is_reserve, String money, String pdImg, String price, String court_type,
                   String space_type, String site_type, String id, String distanceMeters, String huodong,
                   String coordinateslatitude, String coordinateslongitude, String benefitType) {
        super();
        this.address = address;
        this.name = name;
        this.type = type;
        this.auditStatus = auditStatus;
        this.evaluate_score = evaluate_score;
        this.telphone = telphone;
        this.is_reserve = is_reserve;
        this.money = money;
        this.pdImg = pdImg;
        this.price = price;
        this.court_type = court_type;
        this.space_type = space_type;
        this.site_type = site_type;
        this.id = id;
        this.distanceMeters = distanceMeters;
        this.huodong = huodong;
        this.coordinateslatitude = coordinateslatitude;
        this.coordinateslongitude = coordinateslongitude;
        this.benefitType = benefitType;
    }


}
