package com.lorravia.uo.bean;

/**
 * An item of a single-choice list (e.g. report reasons); the list shows name.
 */
public class SelectItem {
    /**
     * name is public as well as having accessors; the no-argument constructor leaves it null.
     */
    public String name;

    public SelectItem() {
    }

    public SelectItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
