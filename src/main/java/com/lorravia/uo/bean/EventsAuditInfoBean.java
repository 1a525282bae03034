package com.lorravia.uo.bean;

import java.io.Serializable;

/**
 * A registrant's details as checked for an event. Serializable because the edit screen hands it
 * back in an Intent.
 */
public class EventsAuditInfoBean implements Serializable {

    /**
     * Keep this at 1L. A different value makes a stored serialized instance fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field must stay Serializable; a field that is not would make writing the bean into an
     * Intent fail.
     */
    private String id;
    private String name;
    private String phone;
    /**
     * "1" male, "2" female.
     */
    private String sex;
    private String age;
    /**
     * Identity card number.
     */
    private String idNum;
    /**
     * Uploaded image of the identity card.
     */
    private String idCard;
    /**
     * Uploaded image of the student card.
     */
    private String studentCard;
    /**
     * "0" when the event needs no identity photo.
     */
    private String identityImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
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

    public String getIdentityImg() {
        return identityImg;
    }

    public void setIdentityImg(String identityImg) {
        this.identityImg = identityImg;
    }
}
