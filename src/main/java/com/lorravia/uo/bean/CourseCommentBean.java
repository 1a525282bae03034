/*
 * Holds one ReviewBean and two lists, courses and activities. Both lists share the element type
 * CoursesBean, so a consumer cannot tell their entries apart by type and must rely on which getter
 * it read.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * @Describe：发布课程评论 响应类
 */
public class CourseCommentBean {
    private ReviewBean review;
    private List<CoursesBean> courses;//要上该课程的其他用户
    private List<CoursesBean> activities;//其他同类型活动

    public List<CoursesBean> getActivities() {
        return activities;
    }

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public ReviewBean getReview() {
        return review;
    }

    public void setActivities(List<CoursesBean> activities) {
        this.activities = activities;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public void setReview(ReviewBean review) {
        this.review = review;
    }
}
