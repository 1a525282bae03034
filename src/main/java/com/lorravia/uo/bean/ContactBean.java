/*
 * Carries a saved contact's identity and card details as eleven strings, filled either field by
 * field through setters or all at once through the long constructor. No field is validated or
 * converted, so values such as age and phone stay text and may be null.
 */
package com.lorravia.uo.bean;

/**
 * A frequent contact of the user, used to fill in registrations.
 */
public class ContactBean {

    private String id;
    private String level;
    private String name;
    /**
     * "1" male, "0" female.
     */
    private String sex;
    /**
     * Age is kept as text, so any arithmetic on it needs parsing by the caller first.
     */
    private String age;
    private String phone;
    private String region;
    private String cardType;
    /**
     * Number of the identity card.
     */
    private String cardNum;
    /**
     * Uploaded image of the identity card.
     */
    private String idCard;
    /**
     * Uploaded image of the student card.
     */
    private String studentCard;

    /**
     * Leaves every field null until the setters fill it.
     */
    public ContactBean() {
    }

    /**
     * All eleven parameters are strings, and their order (level, age, cardNum, cardType, id,
     * idCard, name, phone, region, sex, studentCard) differs from the field order, so callers must
     * match it by position. Swapping two arguments still compiles and silently stores each value
     * in the wrong field.
     */
    public ContactBean(String level, String age, String cardNum, String cardType, String id, String idCard, String name, String phone, String region, String sex, String studentCard) {
        this.level = level;
        this.age = age;
        this.cardNum = cardNum;
        this.cardType = cardType;
        this.id = id;
        this.idCard = idCard;
        this.name = name;
        this.phone = phone;
        this.region = region;
        this.sex = sex;
        this.studentCard = studentCard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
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
}
