package com.lorravia.uo.bean;

/**
 * The recent-hot item attached to a published dynamic; sent to the server as the JSON text of
 * this bean (id, title, type).
 */
public class RecentHot2Bean {
    /**
     * Only id, title and type go into the JSON text; head, username and selected from
     * RecentHotBean are not sent.
     */
    private String id;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
