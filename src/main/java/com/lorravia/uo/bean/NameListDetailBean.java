package com.lorravia.uo.bean;

/**
 * One entry of a team roster: name, phone and the time of registration.
 */
public class NameListDetailBean {
    private String name;
    /**
     * Held as text, so leading zeros and a leading "+" survive.
     */
    private String phone;
    /**
     * Kept as received and not parsed here.
     */
    private String registerTime;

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

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }
}
