package com.lorravia.uo.bean;

/**
 * One place returned by the place search: its name and street address.
 */
public class BaiduPlaceAPIBean {

    /**
     * Both fields are text from the search result and are null when a key is missing.
     */
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
