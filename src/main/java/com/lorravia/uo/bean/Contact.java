/*
 * Pairs a name with a phone number as two strings. The empty constructor leaves both null until
 * the setters run, while the two-argument one sets them at once.
 */
package com.lorravia.uo.bean;

/**
 * A person from the phone's address book.
 */
public class Contact {

    private String name;
    private String phone;

    public Contact() {
    }

    public Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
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
}
