/*
 * Holds one course entry of the kind listed in CourseClockBean's courses: ids, publisher fields,
 * titles, banner source, className, capacity, entry fee, hourNum, status and creation time. Its
 * fields overlap CourseActivityBean's, but the two are unrelated types, so code handling both must
 * map each separately.
 */
package com.lorravia.uo.bean;

public class CourseRecomBean {
	private String id;
	private String pubType;
	private String subTitle;
	private String bannerSrc;
	private String pubName;
	private String createTime;
	private String className;
	private String totalNum;
	private String pubAvatar;
	/**
	 * status is free text, and nothing here limits it to a known set of values.
	 */
	private String status;
	private String pubId;
	private String title;
	/**
	 * entryFee and hourNum are unparsed strings. Arithmetic on them needs the caller to parse
	 * each, handle null or non-numeric text, and guard against a zero hourNum when dividing.
	 */
	private String entryFee;
	private String hourNum;
	
	public String getId() {
		return id;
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
	public String getPubName() {
		return pubName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getClassName() {
		return className;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public String getPubAvatar() {
		return pubAvatar;
	}
	public String getStatus() {
		return status;
	}
	public String getPubId() {
		return pubId;
	}
	public String getTitle() {
		return title;
	}
	public String getEntryFee() {
		return entryFee;
	}
	public String getHourNum() {
		return hourNum;
	}
	public void setId(String id) {
		this.id = id;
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
	public void setPubName(String pubName) {
		this.pubName = pubName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public void setPubAvatar(String pubAvatar) {
		this.pubAvatar = pubAvatar;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setPubId(String pubId) {
		this.pubId = pubId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setEntryFee(String entryFee) {
		this.entryFee = entryFee;
	}
	public void setHourNum(String hourNum) {
		this.hourNum = hourNum;
	}
	
}
