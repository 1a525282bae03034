/*
 * Holds one feed post: its text, image and video links, author details, like and comment counts,
 * share text, and a nested RecentHotStrBean. All fields are public, so code may write them
 * directly as well as through the accessors, and both routes change the same state. Counts and
 * flags are Strings, so an unset one is null rather than 0 or false.
 */
package com.lorravia.uo.bean;

public class DynamicsInfoBean {
	public String content;
	/**
	 * Each image field holds a single String; the class does not split it into separate URLs.
	 */
	public String b_imgUrls;//大图
	public String create_time;
	public String s_imgUrls;//小图
	public String dynamics_id;
	public String publish_address;
	public String user_head;
	public String user_idcard_status;
	public String user_id;
	public String video_url;
	public String user_name;
	/**
	 * The follow and like flags are text, so checks must compare strings.
	 */
	public String is_focus;
	public String sport_type_name;
	public String like_count;
	public String is_like;
	/**
	 * The share fields use camelCase while the rest use underscores. Accessor names follow each
	 * field's own spelling, such as getShareTitle beside getLike_count.
	 */
	public String shareTitle;
	public String shareContent;
	public String comment_count;
	/**
	 * recentHotStr may be null. getRecentHotStr returns this same object, so edits to it change
	 * this post.
	 */
	public RecentHotStrBean recentHotStr;//点赞者头像集合
	public String shareLink;
	/**
	 * The accessors are in alphabetical order and do nothing beyond reading or writing their
	 * field.
	 */
	public String getB_imgUrls() {
		return b_imgUrls;
	}
	public String getComment_count() {
		return comment_count;
	}
	public String getContent() {
		return content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getDynamics_id() {
		return dynamics_id;
	}
	public String getIs_focus() {
		return is_focus;
	}
	public String getIs_like() {
		return is_like;
	}
	public String getLike_count() {
		return like_count;
	}
	public String getPublish_address() {
		return publish_address;
	}
	public RecentHotStrBean getRecentHotStr() {
		return recentHotStr;
	}
	public String getS_imgUrls() {
		return s_imgUrls;
	}
	public String getShareContent() {
		return shareContent;
	}
	public String getShareLink() {
		return shareLink;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public String getSport_type_name() {
		return sport_type_name;
	}
	public String getUser_head() {
		return user_head;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_idcard_status() {
		return user_idcard_status;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getVideo_url() {
		return video_url;
	}
	/**
	 * The setters accept any value, null included, without checks.
	 */
	public void setB_imgUrls(String b_imgUrls) {
		this.b_imgUrls = b_imgUrls;
	}
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDynamics_id(String dynamics_id) {
		this.dynamics_id = dynamics_id;
	}
	public void setIs_focus(String is_focus) {
		this.is_focus = is_focus;
	}
	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}
	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}
	public void setPublish_address(String publish_address) {
		this.publish_address = publish_address;
	}
	public void setRecentHotStr(RecentHotStrBean recentHotStr) {
		this.recentHotStr = recentHotStr;
	}
	public void setS_imgUrls(String s_imgUrls) {
		this.s_imgUrls = s_imgUrls;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public void setSport_type_name(String sport_type_name) {
		this.sport_type_name = sport_type_name;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_idcard_status(String user_idcard_status) {
		this.user_idcard_status = user_idcard_status;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	
	
	
}
