/*
 * Pairs a num string with a list of CourseCoachBean entries.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class CourseApplyDetailBean {
	private String num;
	private List<CourseCoachBean> coachs;
	public CourseApplyDetailBean() {
	}
	public CourseApplyDetailBean(String num, List<CourseCoachBean> coachs) {
		super();
		this.num = num;
		this.coachs = coachs;
	}
	public List<CourseCoachBean> getCoachs() {
		return coachs;
	}
	public String getNum() {
		return num;
	}
	public void setCoachs(List<CourseCoachBean> coachs) {
		this.coachs = coachs;
	}
	public void setNum(String num) {
		this.num = num;
	}
	@Override
	public String toString() {
		// Relies on List.toString and CourseCoachBean.toString. For example, num "2" with one
		// coach of type "A" and null hours yields CourseApplyDetailBean [num=2,
		// coachs=[CourseCoachBean [hours=null, type=A]]], and null fields print as null.
		return "CourseApplyDetailBean [num=" + num + ", coachs=" + coachs + "]";
	}
	
	
}
