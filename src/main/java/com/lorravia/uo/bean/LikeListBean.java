/*
 * Holds one liker's nickName and header as two strings, each stored and returned unchanged by its
 * accessor pair.
 */
package com.lorravia.uo.bean;

/**
 * A user who liked a post.
 */
public class LikeListBean {

    private String nickName;
    private String header;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
