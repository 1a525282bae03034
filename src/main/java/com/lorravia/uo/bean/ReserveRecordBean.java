/*
 * Holds one record as five text fields read and written through plain getters and setters.
 * needLight is a String rather than a boolean, so callers compare its text, and every field is
 * null until set.
 */
package com.lorravia.uo.bean;

public class ReserveRecordBean {
	
	private String name;
	private String needLight;
	private String orderMainId;
	private String orderType;
	private String time;
	public String getName() {
		return name;
	}
	public String getNeedLight() {
		return needLight;
	}
	public String getOrderMainId() {
		return orderMainId;
	}
	public String getOrderType() {
		return orderType;
	}
	public String getTime() {
		return time;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNeedLight(String needLight) {
		this.needLight = needLight;
	}
	public void setOrderMainId(String orderMainId) {
		this.orderMainId = orderMainId;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public void setTime(String time) {
		this.time = time;
	}

}
