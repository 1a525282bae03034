/*
 * Holds one lesson report: identifiers and course and booking details as text, a coach remark, and
 * two nested ReviewItemBean objects, one for the student's review and one for the coach's. The
 * bean only stores values. It checks nothing and fills no defaults.
 */
package com.lorravia.uo.bean;

/**
 * 课时报告 bean
 *
 */
public class CourseReviewBean {
	private String id;
	private String remark;//教练的评语
	private String recordId;
	private String userId;
	/**
	 * The status is stored as raw text. Nothing restricts it to the three codes, so any other
	 * value passes through unchanged.
	 */
	private String  status;//st1、st2、st3对应 被回访、没回访、需要回访
	/**
	 * This is the display name, kept apart from userId; the two are set independently.
	 */
	private String username;
	private String times;//n结课总时
	private String courseName;
	private String courseTotalNum;//n购买课时数
	private String courseClassName;//s课程类型
	private String reserveDate;//n预约时间
	private String createTime;
	private String courseHourNum;
	/**
	 * Either review may be null when absent, so callers must check before reading from it.
	 */
	private ReviewItemBean userReview;//pojo学员的评论内容
	private ReviewItemBean coachReview;//pojo教练的评论内容
	/**
	 * Returns the nested object itself, so changes made through it show up in this report.
	 */
	public ReviewItemBean getCoachReview() {
		return coachReview;
	}
	public String getCourseClassName() {
		return courseClassName;
	}
	public String getCourseHourNum() {
		return courseHourNum;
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
	public String getRecordId() {
		return recordId;
	}
	public String getRemark() {
		return remark;
	}
	public String getReserveDate() {
		return reserveDate;
	}
	public String getStatus() {
		return status;
	}
	public String getTimes() {
		return times;
	}
	public String getUserId() {
		return userId;
	}
	public ReviewItemBean getUserReview() {
		return userReview;
	}
	public String getUsername() {
		return username;
	}
	/**
	 * Replaces the stored reference, so the previous review object is no longer reachable through
	 * this bean.
	 */
	public void setCoachReview(ReviewItemBean coachReview) {
		this.coachReview = coachReview;
	}
	public void setCourseClassName(String courseClassName) {
		this.courseClassName = courseClassName;
	}
	public void setCourseHourNum(String courseHourNum) {
		this.courseHourNum = courseHourNum;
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
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserReview(ReviewItemBean userReview) {
		this.userReview = userReview;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
