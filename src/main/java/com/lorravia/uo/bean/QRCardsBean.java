/*
 * Describes one card as ten text fields read and written through plain getters and setters, with
 * no logic or checks between them. Flags and amounts alike are strings, so the bean neither parses
 * nor compares them, and an unset field is null.
 */
package com.lorravia.uo.bean;

@SuppressWarnings("serial")
public class QRCardsBean {

	/**
	 * balance and the four *Dis fields are kept as text exactly as set; any arithmetic on them has
	 * to parse them first.
	 */
	private String balance;
	private String cardType;
	private String coachDis;
	private String courseDis;
	private String fieldDis;
	private String goodDis;
	/**
	 * A flag stored as a String rather than a boolean, so callers compare its text; null means it
	 * was never set.
	 */
	private String isOverdue;
	private String vipClassId;
	private String vipClassName;
	private String vipId;

	public String getBalance() {
		return balance;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCoachDis() {
		return coachDis;
	}

	public String getCourseDis() {
		return courseDis;
	}

	public String getFieldDis() {
		return fieldDis;
	}

	public String getGoodDis() {
		return goodDis;
	}

	public String getIsOverdue() {
		return isOverdue;
	}

	public String getVipClassId() {
		return vipClassId;
	}

	public String getVipClassName() {
		return vipClassName;
	}

	public String getVipId() {
		return vipId;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCoachDis(String coachDis) {
		this.coachDis = coachDis;
	}

	public void setCourseDis(String courseDis) {
		this.courseDis = courseDis;
	}

	public void setFieldDis(String fieldDis) {
		this.fieldDis = fieldDis;
	}

	public void setGoodDis(String goodDis) {
		this.goodDis = goodDis;
	}

	public void setIsOverdue(String isOverdue) {
		this.isOverdue = isOverdue;
	}

	public void setVipClassId(String vipClassId) {
		this.vipClassId = vipClassId;
	}

	public void setVipClassName(String vipClassName) {
		this.vipClassName = vipClassName;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

}
