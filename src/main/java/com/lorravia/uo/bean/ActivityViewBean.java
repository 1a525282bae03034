/*
 * Data holder for an advertisement-style view item. It keeps seven String fields, such as title,
 * picture URL, jump type and status, each with a getter and setter and no logic.
 */
package com.lorravia.uo.bean;

public class ActivityViewBean {
	private String ad_explains;
	private String ad_picture_url;
	private String ad_title;
	/**
	 * data and jumpType are stored as given; nothing here interprets or checks one against the
	 * other.
	 */
	private String data;
	private String id;
	private String jumpType;
	/**
	 * The status is a String here, not an int, so comparisons must be text comparisons.
	 */
	private String status;
	public String getAd_explains() {
		return ad_explains;
	}
	public String getAd_picture_url() {
		return ad_picture_url;
	}
	public String getAd_title() {
		return ad_title;
	}
	public String getData() {
		return data;
	}
	public String getId() {
		return id;
	}
	public String getJumpType() {
		return jumpType;
	}
	public String getStatus() {
		return status;
	}
	public void setAd_explains(String ad_explains) {
		this.ad_explains = ad_explains;
	}
	public void setAd_picture_url(String ad_picture_url) {
		this.ad_picture_url = ad_picture_url;
	}
	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
