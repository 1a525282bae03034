/*
 * Holds one payment request or result as plain text fields plus a list of PayMentBean entries,
 * with a getter and setter per field and no logic between them. Amounts stay as strings, so
 * nothing here parses, sums or compares them, and payAmount and totalAmount are not kept in step
 * with each other or with the list. Every field starts null, and any value, including null, is
 * stored as given.
 */
package com.lorravia.uo.bean;

import java.util.List;

@SuppressWarnings("serial")
public class PayInfoPlayBean {

	private String cardType;
	private String dataId;
	private String orderMainId;
	private String orderMainNo;
	private String orderType;
	private String payAmount;
	/**
	 * The setter keeps the caller's list object itself, so later changes to that list show through
	 * getPayment.
	 */
	private List<PayMentBean> payment;
	private String totalAmount;
	private String uuid;
	private String vipId;

	public String getCardType() {
		return cardType;
	}

	public String getDataId() {
		return dataId;
	}

	public String getOrderMainId() {
		return orderMainId;
	}

	public String getOrderMainNo() {
		return orderMainNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public List<PayMentBean> getPayment() {
		return payment;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getUuid() {
		return uuid;
	}

	public String getVipId() {
		return vipId;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setOrderMainId(String orderMainId) {
		this.orderMainId = orderMainId;
	}

	public void setOrderMainNo(String orderMainNo) {
		this.orderMainNo = orderMainNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public void setPayment(List<PayMentBean> payment) {
		this.payment = payment;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

}
