/*
 * Holds one top-level comment with its author, text, like and reply counts, pin flag, and a list
 * of replies as CommentChildListBean. replyCount is text set apart from the replys list, so it can
 * differ from replys.size(), and the class does not reconcile them.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * A comment with its first replies.
 */
public class CommentList2Bean {

    private String id;
    private String userId;
    private String name;
    private String head;
    /**
     * "1" an official account.
     */
    private String isOfficial;
    private String createTime;
    private String commentStr;
    /**
     * Like count as text. Nothing here keeps it in step with isLiked, so after a toggle the caller
     * updates both, for example "4" becomes "5" after parsing.
     */
    private String likeCount;
    /**
     * "1" liked by the user, "0" not.
     */
    private String isLiked;
    private String replyCount;
    /**
     * Pin flag as text; its values are not defined here.
     */
    private String topFlag;
    /**
     * Null until set. The getter returns the stored list itself, so appending a reply through it
     * changes this comment.
     */
    private List<CommentChildListBean> replys;
    /**
     * The commenter's user type.
     */
    public int utype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCommentStr() {
        return commentStr;
    }

    public void setCommentStr(String commentStr) {
        this.commentStr = commentStr;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public List<CommentChildListBean> getReplys() {
        return replys;
    }

    public void setReplys(List<CommentChildListBean> replys) {
        this.replys = replys;
    }

    /**
     * utype is also public, so this getter is not the only way to read it.
     */
    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }
}
