/*
 * Holds one registrant's name, phone, sex and age as strings, filled either through the
 * four-argument constructor or through the setters.
 */
package com.lorravia.uo.bean;

/**
 * One person in a course registration; a list of them is sent as JSON.
 */
public class ApplyBean {

    private String name;
    private String phone;
    private String sex;
    /**
     * "-1" when not given.
     */
    private String age;

    /**
     * Leaves every field null, so age stays null rather than "-1" until a setter or the other
     * constructor gives it a value.
     */
    public ApplyBean() {
    }

    /**
     * Assigns the arguments in the order name, phone, sex, age. Swapping two of these strings
     * still compiles, so callers must keep the argument order right.
     */
    public ApplyBean(String name, String phone, String sex, String age) {
        this.name = name;
        this.phone = phone;
        this.sex = sex;
        this.age = age;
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
}
