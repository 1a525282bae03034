/*
 * Describes one entry of a payment as five independent text fields, each read and written through
 * its own getter and setter. No field is parsed or validated, every field starts null, and setters
 * store null or empty strings unchanged.
 */
package com.lorravia.uo.bean;

public class PayMentBean {
	
	
	private String balance;
	private String name;
	private String payAmount;
	private String payType;
	private String totalAmount;
	public String getBalance() {
		return balance;
	}
	public String getName() {
		return name;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public String getPayType() {
		return payType;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	
}
