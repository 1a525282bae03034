package com.lorravia.uo.bean;

/**
 * A sub-type of an event type (see EventTypeBean).
 */
public class LevelInfo {

    /**
     * Both id and name are null until set; nothing here checks them.
     */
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
