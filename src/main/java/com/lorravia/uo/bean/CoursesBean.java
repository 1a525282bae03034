/*
 * Represents one course in the home-page list, mixing primitive int fields with one boxed Double
 * and several Strings. Unset int fields read as 0, so a 0 from a getter cannot tell a missing
 * value from a real zero. It holds data only, and its setters perform no checks.
 */
package com.lorravia.uo.bean;

/**
 * 首页课程列表bean
 * 
 *
 */
public class CoursesBean {
	private int hourNum;//课时数
	private int id;
	private int pubId;
	private String title;
	private String subTitle;
	private String bannerSrc;
	private String pubName;
	private String pubAvatar;
	private int pubType;
	private int registerNum;//报名人数
	private String className;
	/**
	 * totalNum is an int, so a total price is stored in whole units only; a value such as 99.5
	 * cannot be held here.
	 */
	private int totalNum;//总价格
	/**
	 * entryFee is a boxed Double, so it is null when never set. Assigning getEntryFee() to a
	 * primitive double then throws NullPointerException.
	 */
	private Double entryFee;//预交报名费
	/**
	 * The status code is an int with no range check; any int is accepted.
	 */
	private int status;//st1:使用中 st2:下架
	private String createTime;
	private String subType;
	public int getHourNum() {
		return hourNum;
	}
	public int getId() {
		return id;
	}
	public int getPubId() {
		return pubId;
	}
	public String getTitle() {
		return title;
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
	public String getPubAvatar() {
		return pubAvatar;
	}
	public int getPubType() {
		return pubType;
	}
	public int getRegisterNum() {
		return registerNum;
	}
	public String getClassName() {
		return className;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public Double getEntryFee() {
		return entryFee;
	}
	public int getStatus() {
		return status;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getSubType() {
		return subType;
	}
	public void setHourNum(int hourNum) {
		this.hourNum = hourNum;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPubId(int pubId) {
		this.pubId = pubId;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public void setPubAvatar(String pubAvatar) {
		this.pubAvatar = pubAvatar;
	}
	public void setPubType(int pubType) {
		this.pubType = pubType;
	}
	public void setRegisterNum(int registerNum) {
		this.registerNum = registerNum;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public void setEntryFee(Double entryFee) {
		this.entryFee = entryFee;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	

}
