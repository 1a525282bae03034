/*
 * Holds one activity entry of the kind listed in CourseClockBean's activities: ids, publisher
 * fields, titles, banner source, entry fee, capacity, registration count, status and creation
 * time. All fourteen fields are strings, set and returned as is with no validation or parsing.
 */
package com.lorravia.uo.bean;

public class CourseActivityBean {
	private String id;
	private String pubId;
	private String subType;
	private String pubType;
	private String subTitle;
	private String bannerSrc;
	private String pubAvatar;
	private String pubName;
	private String entryFee;
	/**
	 * totalNum and registerNum are independent strings, and nothing prevents registerNum from
	 * exceeding totalNum. A caller computing remaining places must parse both and handle null or
	 * non-numeric text.
	 */
	private String totalNum;
	private String registerNum;
	private String status;
	/**
	 * createTime is kept as unparsed text, so ordering or comparing times needs the caller to
	 * parse it first.
	 */
	private String createTime;
	private String title;
	
	public String getId() {
		return id;
	}
	public String getPubId() {
		return pubId;
	}
	public String getSubType() {
		return subType;
	}
	public String getPubType() {
		return pubType;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public String getBannerSrc() {
		return bannerSrc;
	}
	public String getPubAvatar() {
		return pubAvatar;
	}
	public String getPubName() {
		return pubName;
	}
	public String getEntryFee() {
		return entryFee;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public String getRegisterNum() {
		return registerNum;
	}
	public String getStatus() {
		return status;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getTitle() {
		return title;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPubId(String pubId) {
		this.pubId = pubId;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public void setPubType(String pubType) {
		this.pubType = pubType;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setBannerSrc(String bannerSrc) {
		this.bannerSrc = bannerSrc;
	}
	public void setPubAvatar(String pubAvatar) {
		this.pubAvatar = pubAvatar;
	}
	public void setPubName(String pubName) {
		this.pubName = pubName;
	}
	public void setEntryFee(String entryFee) {
		this.entryFee = entryFee;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public void setRegisterNum(String registerNum) {
		this.registerNum = registerNum;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
