/*
 * Carries one message for a message list: title, summary, content, identifiers, status flags,
 * sender and reply user details, and create and update times, all as strings. Because it is
 * Serializable, instances can be written to and read back from Java object streams or passed where
 * a Serializable is required. It has two constructors: an empty one and one that fills only the
 * six list-display fields.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;

/**
 * 实体类 消息列表消息实例
 */
public class Msg implements Serializable
{
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class structure;
     * adding, removing or retyping these fields changes it, and instances serialized earlier then
     * fail to read back with InvalidClassException.
     */
    private String title,content,type,status,id,reqStatus,summary,messageType,  weuser_id ,replyUserId,initiatorUserName ,initiatorUserHead;
   private String send_type,  commonId,appsyetem ,update_time ;

    /**
     * status, reqStatus and readstatus are separate fields; setting one leaves the others
     * unchanged.
     */
    private String create_time,readstatus;  //阅读标志
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(String readstatus) {
        this.readstatus = readstatus;
    }
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getReqStatus() {
        return reqStatus;
    }

    public void setReqStatus(String reqStatus) {
        this.reqStatus = reqStatus;
    }
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }


    public String getWeuser_id() {
        return weuser_id;
    }

    public void setWeuser_id(String weuser_id) {
        this.weuser_id = weuser_id;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }


    public String getInitiatorUserName() {
        return initiatorUserName;
    }

    public void setInitiatorUserName(String initiatorUserName) {
        this.initiatorUserName = initiatorUserName;
    }

    public String getInitiatorUserHead() {
        return initiatorUserHead;
    }

    public void setInitiatorUserHead(String initiatorUserHead) {
        this.initiatorUserHead = initiatorUserHead;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }



    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getAppsyetem() {
        return appsyetem;
    }

    public void setAppsyetem(String appsyetem) {
        this.appsyetem = appsyetem;
    }

    /**
     * Sets only title, summary, content, id, readstatus and create_time, in that parameter order;
     * type, status, reqStatus, messageType, the user fields, send_type, commonId, appsyetem and
     * update_time stay null until set.
     */
    public Msg(String title, String summary, String content, String id, String readstatus, String create_time) {
		super();
        this.title = title;
        this.summary = summary;
        this.content = content;
        this.id = id;
        this.readstatus = readstatus;
        this.create_time = create_time;
    }
	/**
	 * Leaves every field null for callers to fill through the setters.
	 */
	public Msg() {
		super();
	}
}
