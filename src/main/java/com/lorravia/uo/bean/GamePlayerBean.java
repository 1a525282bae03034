/*
 * Describes one player for a match registration: name, phone, sex, age, card number, region, two
 * uploaded card images, and the id of the frequent contact it came from. A player is either built
 * empty and filled by setters or built in one call through the nine-argument constructor. All
 * values are strings stored unchanged.
 */
package com.lorravia.uo.bean;

/**
 * One player of a match registration; a list of them is sent as JSON.
 */
public class GamePlayerBean {

    private String name;
    private String phone;
    /**
     * "1" male, "2" female.
     */
    private String sex;
    /**
     * Identity card number.
     */
    private String cardNum;
    private String age;
    /**
     * Uploaded image of the identity card.
     */
    private String idCard;
    /**
     * Uploaded image of the student card.
     */
    private String studentCard;
    /**
     * Id of the frequent contact the player was taken from.
     */
    private String fpId;
    private String region;

    /**
     * Leaves every field null, so the setters must fill whatever the registration needs.
     */
    public GamePlayerBean() {
    }

    /**
     * All nine parameters are strings, so the order name, phone, sex, cardNum, age, idCard,
     * studentCard, fpId, region must be kept by position. A swapped pair still compiles and stores
     * values in the wrong fields.
     */
    public GamePlayerBean(String name, String phone, String sex, String cardNum, String age, String idCard, String studentCard, String fpId, String region) {
        this.name = name;
        this.phone = phone;
        this.sex = sex;
        this.cardNum = cardNum;
        this.age = age;
        this.idCard = idCard;
        this.studentCard = studentCard;
        this.fpId = fpId;
        this.region = region;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getStudentCard() {
        return studentCard;
    }

    public void setStudentCard(String studentCard) {
        this.studentCard = studentCard;
    }

    public String getFpId() {
        return fpId;
    }

    /**
     * fpId may stay null for a player not taken from a frequent contact; nothing here requires it.
     */
    public void setFpId(String fpId) {
        this.fpId = fpId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
