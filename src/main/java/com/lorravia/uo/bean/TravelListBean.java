/*
 * Holds ten text values for one list item behind plain getter and setter pairs, with no
 * constructor, toString or checks, so unset fields read back as null.
 */
package com.lorravia.uo.bean;

public class TravelListBean {
	private String bannerImgSrc;
	/**
	 * collectedNum and commentNum are Strings, so changing a count means parsing the text,
	 * adjusting it and writing it back; Integer.parseInt throws NumberFormatException on null,
	 * empty or non-numeric text.
	 */
	private String collectedNum;
	private String commentNum;
	private String id;
	/**
	 * A String rather than a boolean, so its yes or no meaning depends on text comparison, and
	 * null or empty are possible values.
	 */
	private String isCollection;
	private String pv;
	private String topic;
	private String travelFeature;
	private String travelStatus;
	private String vendorName;

	public String getBannerImgSrc() {
		return bannerImgSrc;
	}

	public String getCollectedNum() {
		return collectedNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public String getId() {
		return id;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public String getPv() {
		return pv;
	}

	public String getTopic() {
		return topic;
	}

	public String getTravelFeature() {
		return travelFeature;
	}

	public String getTravelStatus() {
		return travelStatus;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setBannerImgSrc(String bannerImgSrc) {
		this.bannerImgSrc = bannerImgSrc;
	}

	public void setCollectedNum(String collectedNum) {
		this.collectedNum = collectedNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setTravelFeature(String travelFeature) {
		this.travelFeature = travelFeature;
	}

	public void setTravelStatus(String travelStatus) {
		this.travelStatus = travelStatus;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

}
