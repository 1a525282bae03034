/*
 * Holds the payment details of one exchange order: an amount, the main order's id and number, a
 * pay value and a uuid. The primitive fields read as 0 until set.
 */
package com.lorravia.uo.bean;

public class ExchangeDetailPayBean {
	private double amount;//多少积分
	private int orderMainId;
	private String orderMainNo;
	/**
	 * pay is an int with no range check; any value is stored.
	 */
	private int pay;
	private String uuid;
	public double getAmount() {
		return amount;
	}
	public int getOrderMainId() {
		return orderMainId;
	}
	public String getOrderMainNo() {
		return orderMainNo;
	}
	public int getPay() {
		return pay;
	}
	public String getUuid() {
		return uuid;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setOrderMainId(int orderMainId) {
		this.orderMainId = orderMainId;
	}
	public void setOrderMainNo(String orderMainNo) {
		this.orderMainNo = orderMainNo;
	}
	public void setPay(int pay) {
		this.pay = pay;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	
}
