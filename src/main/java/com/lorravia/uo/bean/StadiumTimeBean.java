/*
 * Holds one day's list of StadiumTimeDetailBean records together with its date, weekcount and
 * dayOfWeek strings. The bean is built either empty and filled by setters, or through the
 * four-argument constructor.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class StadiumTimeBean {

	private List<StadiumTimeDetailBean> recordArray;
	private String date;
	private String weekcount;
	private String dayOfWeek;
	public StadiumTimeBean(){}
	
	public String getDate() {
		return date;
	}
	public String getDayOfWeek() {
		return dayOfWeek;
	}
	public List<StadiumTimeDetailBean> getRecordArray() {
		return recordArray;
	}
	public String getWeekcount() {
		return weekcount;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public void setRecordArray(List<StadiumTimeDetailBean> recordArray) {
		this.recordArray = recordArray;
	}
	public void setWeekcount(String weekcount) {
		this.weekcount = weekcount;
	}
	/**
	 * recordArray is printed through the list's own toString, so each StadiumTimeDetailBean
	 * appears as its toString result, and a null list prints as null.
	 */
	@Override
	public String toString() {
		return "StadiumTimeBean [recordArray=" + recordArray + ", date=" + date + ", weekcount=" + weekcount
				+ ", dayOfWeek=" + dayOfWeek + "]";
	}
	public StadiumTimeBean(List<StadiumTimeDetailBean> recordArray, String date, String weekcount, String dayOfWeek) {
		super();
		this.recordArray = recordArray;
		this.date = date;
		this.weekcount = weekcount;
		this.dayOfWeek = dayOfWeek;
	}
	

}
