/*
 * Holds one recommended item as five plain string properties, each read and written only through
 * its getter and setter. Nothing is checked or converted, and every field stays null until its
 * setter runs.
 */
package com.lorravia.uo.bean;

/**
 * A recommended item.
 */
public class GoodChoiceBean {

    private String id;
    private String name;
    private String img;
    private String type;
    /**
     * main_type keeps its underscore in the accessor names getMain_type and setMain_type, so
     * bean-style property lookup sees it as main_type.
     */
    private String main_type;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMain_type() {
        return main_type;
    }

    public void setMain_type(String main_type) {
        this.main_type = main_type;
    }
}
