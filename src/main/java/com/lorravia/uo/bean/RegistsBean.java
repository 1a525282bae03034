/*
 * Holds one record as sixteen String fields and two int fields, each behind a plain getter and
 * setter. Counts such as courseHourNum, courseTotalNum, trained and training are strings, so
 * nothing here parses them or checks that one does not exceed another.
 */
package com.lorravia.uo.bean;

public class RegistsBean {
	
	private String courseClassName;
	private  String courseHourNum;
	private String courseId;
	private String courseName;
	private String courseTotalNum;
	private String createTime;
	private String id;
	/**
	 * An int, so it starts at 0 and can never be null; a record whose setter was never called
	 * cannot be told apart from one explicitly set to 0.
	 */
	private int isPresented;
	private String phone;
	private String recordId;
	private String regId;
	private String reserveDate;
	/**
	 * Same int behaviour as isPresented: default 0, and any int value is accepted because
	 * setStatus does no range check.
	 */
	private int status;
	private String times;
	private String trained;
	private String training;
	/**
	 * userId and username are independent strings; nothing links them to phone or to each other.
	 */
	private String userId;
	private String username;
	public String getCourseClassName() {
		return courseClassName;
	}
	public String getCourseHourNum() {
		return courseHourNum;
	}
	public String getCourseId() {
		return courseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getCourseTotalNum() {
		return courseTotalNum;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getId() {
		return id;
	}
	/**
	 * Because the getter is named getIsPresented, JavaBeans introspection reports a property
	 * called isPresented, matching the field name, unlike the isX() form used for booleans.
	 */
	public int getIsPresented() {
		return isPresented;
	}
	public String getPhone() {
		return phone;
	}
	public String getRecordId() {
		return recordId;
	}
	public String getRegId() {
		return regId;
	}
	public String getReserveDate() {
		return reserveDate;
	}
	public int getStatus() {
		return status;
	}
	public String getTimes() {
		return times;
	}
	public String getTrained() {
		return trained;
	}
	public String getTraining() {
		return training;
	}
	public String getUserId() {
		return userId;
	}
	public String getUsername() {
		return username;
	}
	public void setCourseClassName(String courseClassName) {
		this.courseClassName = courseClassName;
	}
	public void setCourseHourNum(String courseHourNum) {
		this.courseHourNum = courseHourNum;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public void setCourseTotalNum(String courseTotalNum) {
		this.courseTotalNum = courseTotalNum;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsPresented(int isPresented) {
		this.isPresented = isPresented;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public void setRegId(String regId) {
		this.regId = regId;
	}
	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public void setTrained(String trained) {
		this.trained = trained;
	}
	public void setTraining(String training) {
		this.training = training;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUsername(String username) {
		this.username = username;
	}

}
