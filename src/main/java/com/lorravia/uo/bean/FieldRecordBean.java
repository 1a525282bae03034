/*
 * Groups one day's reservations for a venue: the date, the weekday and a list of ReservesBean
 * entries.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 场馆预约bean
 * 
 *
 */
public class FieldRecordBean implements Serializable {
	
	//日期 yyyy-mm-dd
    private String date;
    //星期几
    private String week;
    //该场所的场地列表
    private List<ReservesBean> reserves;
    
	public String getDate() {
		return date;
	}
	public String getWeek() {
		return week;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	/**
	 * Returns the stored list itself, so adding or removing entries changes this record. The list
	 * is null until set.
	 */
	public List<ReservesBean> getReserves() {
		return reserves;
	}
	public void setReserves(List<ReservesBean> reserves) {
		this.reserves = reserves;
	}
    
	
}
