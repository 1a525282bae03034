package com.lorravia.uo.bean;

/**
 * The activity or match a dynamic links to: type "3" is an activity, "5" a platform match.
 */
public class RecentHotStrBean {
    /**
     * type is text; compare it with "3" or "5" as strings.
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
