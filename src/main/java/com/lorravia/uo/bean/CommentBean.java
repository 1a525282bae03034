package com.lorravia.uo.bean;

/**
 * Answer to posting a comment; its status is read through StatusBean.
 */
public class CommentBean {

    /**
     * The new comment count.
     */
    public String data;

    /**
     * This is text, not a number, so parse it before using it as a count.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
