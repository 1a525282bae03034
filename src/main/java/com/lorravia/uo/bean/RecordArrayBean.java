/*
 * Describes one booked record as text fields for coach, field, times and prices, plus a single
 * boolean, each behind a plain getter or setter. Prices and times stay strings, so the bean
 * neither parses them nor checks that startTime precedes endTime or that the price parts add up.
 */
package com.lorravia.uo.bean;

@SuppressWarnings("serial")
public class RecordArrayBean {

	private String additionOrderMainId;
	private String coachId;
	private String coachName;
	private String coachPrice;
	private String coachStr;
	private String coachType;
	private String endTime;
	private String fieldId;
	private String fieldName;
	private String fprice;
	/**
	 * The only primitive field: it starts false, not null, so a record whose setLight was never
	 * called reads false; lightPrice and lightNeedPrice remain text and are independent of it.
	 */
	private boolean isLight;
	private String lightNeedPrice;
	private String lightPrice;
	/**
	 * price, fprice, coachPrice and serviceCharge are separate strings; none is derived from the
	 * others here.
	 */
	private String price;
	private String recordDate;
	private String serviceCharge;
	private String startTime;

	public String getAdditionOrderMainId() {
		return additionOrderMainId;
	}

	public String getCoachId() {
		return coachId;
	}

	public String getCoachName() {
		return coachName;
	}

	public String getCoachPrice() {
		return coachPrice;
	}

	public String getCoachStr() {
		return coachStr;
	}

	public String getCoachType() {
		return coachType;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFprice() {
		return fprice;
	}

	public String getLightNeedPrice() {
		return lightNeedPrice;
	}

	public String getLightPrice() {
		return lightPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public String getServiceCharge() {
		return serviceCharge;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * Follows the JavaBeans boolean pattern, so introspection sees this pair as a property named
	 * light, not isLight; renaming either method changes that property name.
	 */
	public boolean isLight() {
		return isLight;
	}

	public void setAdditionOrderMainId(String additionOrderMainId) {
		this.additionOrderMainId = additionOrderMainId;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public void setCoachPrice(String coachPrice) {
		this.coachPrice = coachPrice;
	}

	public void setCoachStr(String coachStr) {
		this.coachStr = coachStr;
	}

	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setFprice(String fprice) {
		this.fprice = fprice;
	}

	/**
	 * Setter paired with isLight(); the parameter shadows the field, so the this. prefix is what
	 * makes the assignment reach the field.
	 */
	public void setLight(boolean isLight) {
		this.isLight = isLight;
	}

	public void setLightNeedPrice(String lightNeedPrice) {
		this.lightNeedPrice = lightNeedPrice;
	}

	public void setLightPrice(String lightPrice) {
		this.lightPrice = lightPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
