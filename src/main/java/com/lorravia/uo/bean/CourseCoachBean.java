/*
 * Pairs a type string with a list of CourseHourBean entries; CourseApplyDetailBean holds a list of
 * these.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class CourseCoachBean {
	private List<CourseHourBean> hours;
	private String type;
	public CourseCoachBean() {
	}
	public CourseCoachBean(List<CourseHourBean> hours, String type) {
		this.hours = hours;
		this.type = type;
	}
	public List<CourseHourBean> getHours() {
		return hours;
	}
	public String getType() {
		return type;
	}
	public void setHours(List<CourseHourBean> hours) {
		this.hours = hours;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public String toString() {
		// Prints hours through List.toString, so its detail depends on CourseHourBean's own
		// toString.
		return "CourseCoachBean [hours=" + hours + ", type=" + type + "]";
	}
	
	
}
