/*
 * Carries one entry of a recommended-course list as plain text fields: the course itself, its
 * publisher, and the viewer's relation to it. Every field is a String, including counts, price and
 * distance, so callers parse numbers themselves, and a field that was never set reads as null. The
 * class has no logic. Each getter returns its field, and each setter overwrites it with whatever
 * it is given, null or empty included.
 */
package com.lorravia.uo.bean;

public class CourseRecommendListBean {
	/**
	 * The course id is kept as text, so two entries match by id only through String equality, not
	 * by numeric value.
	 */
	private String id;
	private String title;
	private String subtitle;
	private String city;
	/**
	 * Price is text, so arithmetic or sorting by price needs parsing first. In plain string order,
	 * "100" comes before "20".
	 */
	private String price;
	private String courseTypeName;
	/**
	 * The number of registrations is held as text, like the other counters below.
	 */
	private String registerNum;
	private String courseDiscount;
	private String sportType;//运动类型名
	private String userId;//发布者id
	private String head;//场馆/教练头像
	private String userName;//发布者名
	private String userType;//发布者认证类型
	/**
	 * The collection flag is a String rather than a boolean. Checks must compare its text, and an
	 * unset flag is null rather than false.
	 */
	private String isCollection;//是否已收藏课程
	private String friendshipStatus;//友谊状态
	private String viewNum;//访问浏览量
	private String status;//课程状态
	private String distance;//距离
	private String commentNum;//评论数
	private String time;//课程总课时时间
	private String bannerImgSrc;//课程banner第一张图
	/**
	 * The count of collections is separate from isCollection above, and nothing keeps the two
	 * consistent when one changes.
	 */
	private String collectionNum;
	private String createTime;
	private String playgroundName;
	/**
	 * userHead is kept independently of head; setting one leaves the other unchanged.
	 */
	private String userHead;
	public String getBannerImgSrc() {
		return bannerImgSrc;
	}
	public String getCity() {
		return city;
	}
	public String getCollectionNum() {
		return collectionNum;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public String getCourseDiscount() {
		return courseDiscount;
	}
	public String getCourseTypeName() {
		return courseTypeName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDistance() {
		return distance;
	}
	public String getFriendshipStatus() {
		return friendshipStatus;
	}
	public String getHead() {
		return head;
	}
	public String getId() {
		return id;
	}
	public String getIsCollection() {
		return isCollection;
	}
	public String getPlaygroundName() {
		return playgroundName;
	}
	public String getPrice() {
		return price;
	}
	public String getRegisterNum() {
		return registerNum;
	}
	public String getSportType() {
		return sportType;
	}
	public String getStatus() {
		return status;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public String getUserHead() {
		return userHead;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserType() {
		return userType;
	}
	public String getViewNum() {
		return viewNum;
	}
	/**
	 * The setters follow the same alphabetical order as the getters, and none of them validates
	 * its argument.
	 */
	public void setBannerImgSrc(String bannerImgSrc) {
		this.bannerImgSrc = bannerImgSrc;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCollectionNum(String collectionNum) {
		this.collectionNum = collectionNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public void setCourseDiscount(String courseDiscount) {
		this.courseDiscount = courseDiscount;
	}
	public void setCourseTypeName(String courseTypeName) {
		this.courseTypeName = courseTypeName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setFriendshipStatus(String friendshipStatus) {
		this.friendshipStatus = friendshipStatus;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}
	public void setPlaygroundName(String playgroundName) {
		this.playgroundName = playgroundName;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRegisterNum(String registerNum) {
		this.registerNum = registerNum;
	}
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}
	
	
	
}
