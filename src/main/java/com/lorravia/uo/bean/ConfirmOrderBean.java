/*
 * Carries the options picked for an order as strings: identifiers, benefit and discount values,
 * totalScMoney, overstep and an array of lightFee strings. Unlike ConfirmBean it is not
 * Serializable, and it stores every value as given without parsing or checks.
 */
package com.lorravia.uo.bean;

public class ConfirmOrderBean {
	/**
	 * 约球用户选择下单数据类
	 */
	private String dataId;
	private String orderType;
	private String benefitsMoney;
	private String discountRate;
	private String benefitType;
	private String totalScMoney;
	private String overstep;
	/**
	 * The array reference is kept and returned as is, so a write to its elements by any holder
	 * changes what this bean reports. A null array is allowed.
	 */
	private String[] lightFee;
	
	public String getDataId() {
		return dataId;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getBenefitsMoney() {
		return benefitsMoney;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public String getBenefitType() {
		return benefitType;
	}

	public String getTotalScMoney() {
		return totalScMoney;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setBenefitsMoney(String benefitsMoney) {
		this.benefitsMoney = benefitsMoney;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public void setBenefitType(String benefitType) {
		this.benefitType = benefitType;
	}

	public void setTotalScMoney(String totalScMoney) {
		this.totalScMoney = totalScMoney;
	}

	public String getOverstep() {
		return overstep;
	}

	public void setOverstep(String overstep) {
		this.overstep = overstep;
	}

	public String[] getLightFee() {
		return lightFee;
	}

	public void setLightFee(String[] lightFee) {
		this.lightFee = lightFee;
	}

}
