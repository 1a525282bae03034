/*
 * Describes one card at order confirmation: its identity, type, class, balance, expiry values, the
 * pgId and pgName it belongs to, and separate coach, field, goods and course discounts. All
 * seventeen fields are strings stored without checks. States such as expired, disabled and inRange
 * are whatever text was supplied, and callers must interpret them. ConfirmBean references it
 * through vipCard, so it is serialized along with that bean.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing its fields changes the derived id. Older serialized
 * copies then fail to read, including those nested inside a ConfirmBean.
 */
public class ConfirmVipCardBean implements Serializable{
	private String id;
	private String type;
	private String classId;
	private String balance;
	/**
	 * expiredDate and expired are kept separately and nothing here derives one from the other, so
	 * they can disagree if set inconsistently.
	 */
	private String expiredDate;
	private String inRange;
	private String disabled;
	private String expired;
	private String pgId;
	private String className;
	private String pgName;
	private String coachDiscount;
	private String name;
	private String cardNo;
	private String fieldDiscount;
	private String goodsDiscount;
	private String courseDiscount;
	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public String getClassId() {
		return classId;
	}
	public String getBalance() {
		return balance;
	}

	public String getExpiredDate() {
		return expiredDate;
	}
	public String getInRange() {
		return inRange;
	}
	public String getDisabled() {
		return disabled;
	}
	public String getExpired() {
		return expired;
	}
	public String getPgId() {
		return pgId;
	}
	public String getClassName() {
		return className;
	}
	public String getPgName() {
		return pgName;
	}
	public String getCoachDiscount() {
		return coachDiscount;
	}
	public String getName() {
		return name;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getFieldDiscount() {
		return fieldDiscount;
	}
	public String getGoodsDiscount() {
		return goodsDiscount;
	}
	public String getCourseDiscount() {
		return courseDiscount;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}
	public void setInRange(String inRange) {
		this.inRange = inRange;
	}
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	public void setExpired(String expired) {
		this.expired = expired;
	}
	public void setPgId(String pgId) {
		this.pgId = pgId;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setPgName(String pgName) {
		this.pgName = pgName;
	}
	public void setCoachDiscount(String coachDiscount) {
		this.coachDiscount = coachDiscount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setFieldDiscount(String fieldDiscount) {
		this.fieldDiscount = fieldDiscount;
	}
	public void setGoodsDiscount(String goodsDiscount) {
		this.goodsDiscount = goodsDiscount;
	}
	public void setCourseDiscount(String courseDiscount) {
		this.courseDiscount = courseDiscount;
	}
	
	
}
