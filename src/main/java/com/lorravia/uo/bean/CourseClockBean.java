/*
 * Bundles three sections returned together: a list of CourseActivityBean, a list of
 * CourseRecomBean and a single CourseReviewBean. Any of them stays null until set.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * @Describe： 球馆-课程-首页 运营位 活动列表 精彩课程
 */
public class CourseClockBean {
    /**
     * Lists are stored and returned by reference, not copied.
     */
    private List<CourseActivityBean> activities;
    private List<CourseRecomBean> courses;
    private CourseReviewBean review;

    public List<CourseActivityBean> getActivities() {
        return activities;
    }

    public List<CourseRecomBean> getCourses() {
        return courses;
    }

    public CourseReviewBean getReview() {
        return review;
    }

    public void setActivities(List<CourseActivityBean> activities) {
        this.activities = activities;
    }

    public void setCourses(List<CourseRecomBean> courses) {
        this.courses = courses;
    }

    public void setReview(CourseReviewBean review) {
        this.review = review;
    }
}
