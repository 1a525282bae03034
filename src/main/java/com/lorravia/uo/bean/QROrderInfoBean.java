/*
 * Holds one order as thirteen text fields, each with a plain getter and setter. Nothing here
 * parses the values or ties them to each other, and every field starts null until its setter runs.
 */
package com.lorravia.uo.bean;

@SuppressWarnings("serial")
public class QROrderInfoBean {

	/**
	 * Price parts such as coachPrice, fieldPrice and serviceCharge are strings, so a value like
	 * "12.50" is kept exactly as received, trailing zero included.
	 */
	private String coachPrice;
	private String fieldPrice;
	private String name;
	private String omId;
	private String omNo;
	private String orderType;
	private String pgId;
	private String phone;
	private String proPrice1;
	private String proPrice2;
	private String serviceCharge;
	private String title;
	/**
	 * totalPrice is stored, not computed: no method sums the other price fields, so it matches
	 * them only if the caller set it that way.
	 */
	private String totalPrice;

	public String getCoachPrice() {
		return coachPrice;
	}

	public String getFieldPrice() {
		return fieldPrice;
	}

	public String getName() {
		return name;
	}

	public String getOmId() {
		return omId;
	}

	public String getOmNo() {
		return omNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPgId() {
		return pgId;
	}

	public String getPhone() {
		return phone;
	}

	public String getProPrice1() {
		return proPrice1;
	}

	public String getProPrice2() {
		return proPrice2;
	}

	public String getServiceCharge() {
		return serviceCharge;
	}

	public String getTitle() {
		return title;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setCoachPrice(String coachPrice) {
		this.coachPrice = coachPrice;
	}

	public void setFieldPrice(String fieldPrice) {
		this.fieldPrice = fieldPrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOmId(String omId) {
		this.omId = omId;
	}

	public void setOmNo(String omNo) {
		this.omNo = omNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPgId(String pgId) {
		this.pgId = pgId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProPrice1(String proPrice1) {
		this.proPrice1 = proPrice1;
	}

	public void setProPrice2(String proPrice2) {
		this.proPrice2 = proPrice2;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

}
