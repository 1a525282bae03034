/*
 * Describes one reservation slot as text fields for field, coach, times and prices, plus a list of
 * CoachsBean items, all behind plain getters and setters. It implements Serializable, so an
 * instance can be written and read with Java object streams. Prices and times are strings, so
 * nothing here parses them or derives one from another.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With the serial warning suppressed and no serialVersionUID declared, the JVM computes the
 * version from the class shape, so adding, removing or retyping a field makes older serialized
 * instances fail to load with InvalidClassException.
 */
@SuppressWarnings("serial")
public class ReservesBean implements Serializable {

	/**
	 * Serializing this bean also serializes the list and each CoachsBean in it; if an element is
	 * not serializable, writing fails with NotSerializableException. A null or empty list writes
	 * without that problem.
	 */
	private List<CoachsBean> coachList;
	private String coachName;
	private String coachPrice;
	private String coachType;
	private String endTime;
	/**
	 * fieldAmount, fieldDisAmount, fieldDisPrice and fieldPrice are separate strings; no method
	 * computes one from another, so keeping them consistent is up to whoever calls the setters.
	 */
	private String fieldAmount;
	private String fieldDisAmount;
	private String fieldDisPrice;
	private String fieldId;
	private String fieldName;
	private String fieldPrice;
	private String goodsDisPrice;
	private String goodsPrice;
	/**
	 * lightOn, lightPrice and lightSuggestion are all text, so a switch-like value in lightOn is
	 * compared as a string and reads null when unset.
	 */
	private String lightOn;
	private String lightPrice;
	private String lightSuggestion;
	private String period;
	private String recordDate;
	private String startTime;

	public List<CoachsBean> getCoachList() {
		return coachList;
	}

	public String getCoachName() {
		return coachName;
	}

	public String getCoachPrice() {
		return coachPrice;
	}

	public String getCoachType() {
		return coachType;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFieldAmount() {
		return fieldAmount;
	}

	public String getFieldDisAmount() {
		return fieldDisAmount;
	}

	public String getFieldDisPrice() {
		return fieldDisPrice;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldPrice() {
		return fieldPrice;
	}

	public String getGoodsDisPrice() {
		return goodsDisPrice;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getLightOn() {
		return lightOn;
	}

	public String getLightPrice() {
		return lightPrice;
	}

	public String getLightSuggestion() {
		return lightSuggestion;
	}

	public String getPeriod() {
		return period;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setCoachList(List<CoachsBean> coachList) {
		this.coachList = coachList;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public void setCoachPrice(String coachPrice) {
		this.coachPrice = coachPrice;
	}

	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFieldAmount(String fieldAmount) {
		this.fieldAmount = fieldAmount;
	}

	public void setFieldDisAmount(String fieldDisAmount) {
		this.fieldDisAmount = fieldDisAmount;
	}

	public void setFieldDisPrice(String fieldDisPrice) {
		this.fieldDisPrice = fieldDisPrice;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setFieldPrice(String fieldPrice) {
		this.fieldPrice = fieldPrice;
	}

	public void setGoodsDisPrice(String goodsDisPrice) {
		this.goodsDisPrice = goodsDisPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setLightOn(String lightOn) {
		this.lightOn = lightOn;
	}

	public void setLightPrice(String lightPrice) {
		this.lightPrice = lightPrice;
	}

	public void setLightSuggestion(String lightSuggestion) {
		this.lightSuggestion = lightSuggestion;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
