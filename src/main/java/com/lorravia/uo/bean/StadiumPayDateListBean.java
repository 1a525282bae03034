/*
 * Groups a list of StadiumPayBean entries under one date and a weekcount string; the getter
 * returns the stored list reference, so changes made through it show up in the bean.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class StadiumPayDateListBean {

	private List<StadiumPayBean> changCiVos;
	private String date;
	private String weekcount;

	public List<StadiumPayBean> getChangCiVos() {
		return changCiVos;
	}
	public String getDate() {
		return date;
	}
	public String getWeekcount() {
		return weekcount;
	}
	public void setChangCiVos(List<StadiumPayBean> changCiVos) {
		this.changCiVos = changCiVos;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setWeekcount(String weekcount) {
		this.weekcount = weekcount;
	}
}
