/*
 * Plain data holder for one activity listing entry: its banner and titles, its publisher fields,
 * its fee, its registration and capacity counts, and its status. Each field has only a getter and
 * a setter, with no checks or derived values.
 */
package com.lorravia.uo.bean;

public class ActivitiesBean {
	private String bannerSrc;
	private String createTime;
	/**
	 * Held as a whole int; no currency or scale is applied here.
	 */
	private int entryFee;
	private int id;
	private String pubAvatar;
	private int pubId;
	private String pubName;
	/**
	 * pubType is an int while subType below is a String; each keeps the form it is given.
	 */
	private int pubType;
	/**
	 * registerNum and totalNum are set independently, and nothing here keeps registerNum at or
	 * below totalNum.
	 */
	private int registerNum;
	/**
	 * The int status is stored as given; its codes are not interpreted in this class.
	 */
	private int status;
	private String subTitle;
	private String subType;
	private String title;
	private int totalNum;
	
	public String getBannerSrc() {
		return bannerSrc;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getEntryFee() {
		return entryFee;
	}
	public int getId() {
		return id;
	}
	public String getPubAvatar() {
		return pubAvatar;
	}
	public int getPubId() {
		return pubId;
	}
	public String getPubName() {
		return pubName;
	}
	public int getPubType() {
		return pubType;
	}
	public int getRegisterNum() {
		return registerNum;
	}
	public int getStatus() {
		return status;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public String getSubType() {
		return subType;
	}
	public String getTitle() {
		return title;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setBannerSrc(String bannerSrc) {
		this.bannerSrc = bannerSrc;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setEntryFee(int entryFee) {
		this.entryFee = entryFee;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPubAvatar(String pubAvatar) {
		this.pubAvatar = pubAvatar;
	}
	public void setPubId(int pubId) {
		this.pubId = pubId;
	}
	public void setPubName(String pubName) {
		this.pubName = pubName;
	}
	public void setPubType(int pubType) {
		this.pubType = pubType;
	}
	public void setRegisterNum(int registerNum) {
		this.registerNum = registerNum;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	
	
}
