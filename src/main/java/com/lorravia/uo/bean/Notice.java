/*
 * Holds one notice's id, type, url and title as strings. It can be built empty and filled by
 * setters, or filled in one step by the four-argument constructor, whose parameters run id, type,
 * url, title.
 */
package com.lorravia.uo.bean;

/**
 * A notice shown in the home page's rotating text line.
 */
public class Notice {
    private String id;
    private String type;
    private String url;
    private String title;

    public Notice() {
    }

    /**
     * Arguments are stored as given with no null checks, so passing them out of order silently
     * swaps fields of the same type.
     */
    public Notice(String id, String type, String url, String title) {
        this.id = id;
        this.type = type;
        this.url = url;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
