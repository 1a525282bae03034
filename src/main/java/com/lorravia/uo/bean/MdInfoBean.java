package com.lorravia.uo.bean;

import java.io.Serializable;

/**
 * One sub-match (tab) of a match: its id and display name. Lists of it travel in intents
 * as Serializable.
 */
public class MdInfoBean implements Serializable {
    /**
     * Fixed so that lists sent in intents can be read back after compatible class changes. The
     * list itself must be Serializable too, such as ArrayList.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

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
}
