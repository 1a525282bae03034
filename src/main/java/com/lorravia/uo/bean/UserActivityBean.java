/*
 * Holds one entry of a user's activity list as six strings: id, type, name, image, status and
 * creation time. Nothing here parses or checks them.
 */
package com.lorravia.uo.bean;

/**
 * An activity of a user's own list; status "-1" marks a cancelled one.
 */
public class UserActivityBean {
    private String id;
    private String type;
    private String name;
    private String img;
    /**
     * Compare with "-1".equals(status), which also handles a null status without throwing.
     */
    private String status;
    /**
     * Creation time as sent; sorting by it as text only works if every value has the same
     * fixed-width format.
     */
    private String createTime;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
