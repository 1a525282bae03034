package com.lorravia.uo.bean;

/**
 * A course as the home page keeps it in the local database and the search screen parses it.
 */
public class Course {

    private String id;
    /**
     * Image path relative to the base URL.
     */
    private String image1;
    /**
     * "1" pinned to the home page.
     */
    private String stick;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    /**
     * Held as text, so test it with "1".equals(stick); that form also copes with a null value.
     */
    public String getStick() {
        return stick;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }
}
