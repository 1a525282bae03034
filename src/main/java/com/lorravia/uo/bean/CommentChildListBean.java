/*
 * Holds one reply: who wrote it, when, its text, and the name of the user it answers. All fields
 * are strings except utype, an int that is public and also has a getter and setter, so it can be
 * read or changed either way.
 */
package com.lorravia.uo.bean;

/**
 * A reply under a comment.
 */
public class CommentChildListBean {

    private String id;
    private String userId;
    private String name;
    private String head;
    /**
     * "1" an official account.
     */
    private String isOfficial;
    /**
     * Creation time as text with no format enforced. Sorting replies by it works only if the
     * format also sorts correctly as text.
     */
    private String createTime;
    /**
     * Reply text as given, with no trimming or length check here.
     */
    private String commentStr;
    /**
     * Name of the user this reply answers.
     */
    private String beReplyName;
    /**
     * The replier's user type.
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

    public String getBeReplyName() {
        return beReplyName;
    }

    public void setBeReplyName(String beReplyName) {
        this.beReplyName = beReplyName;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }
}
