package com.lorravia.uo.bean;

import java.io.Serializable;

/**
 * A recent activity or match a dynamic can be linked to. type "3" is an activity and "5" a
 * platform match. selected is only the picker's state.
 */
public class RecentHotBean implements Serializable {
    /**
     * Kept at 1L. If the fields change incompatibly, instances serialized with the old layout may
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String type;
    private String head;
    private String username;
    /**
     * A primitive boolean, so a new instance starts unselected. Being non-transient, it is
     * serialized along with the data fields.
     */
    private boolean selected;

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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
