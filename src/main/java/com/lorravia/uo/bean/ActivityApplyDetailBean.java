/*
 * Data holder for an activity's application details: place, terms, times, prices, pay rule and
 * type text. It can be built empty and filled through setters, or filled at once through the
 * nine-argument constructor, and toString prints every field.
 */
package com.lorravia.uo.bean;

public class ActivityApplyDetailBean {

	private String address;
	private String clause;
	private String endTime;
	/**
	 * femalPrice and price are both plain Strings, so no number parsing or validation happens
	 * here.
	 */
	private String femalPrice;
	private String payRule;
	private String price;
	private String startTime;
	private String title;
	private String typeDesc;

	/**
	 * Leaves every field null until a setter or the full constructor fills it.
	 */
	public ActivityApplyDetailBean() {
		super();
	}

	public String getAddress() {
		return address;
	}

	public String getClause() {
		return clause;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFemalPrice() {
		return femalPrice;
	}

	public String getPayRule() {
		return payRule;
	}

	public String getPrice() {
		return price;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setClause(String clause) {
		this.clause = clause;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFemalPrice(String femalPrice) {
		this.femalPrice = femalPrice;
	}

	public void setPayRule(String payRule) {
		this.payRule = payRule;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	@Override
	public String toString() {
		// Fields are concatenated directly, so unset ones appear as the text "null".
		return "ActivityApplyDetailBean [address=" + address + ", clause="
				+ clause + ", endTime=" + endTime + ", femalPrice="
				+ femalPrice + ", payRule=" + payRule + ", price=" + price
				+ ", startTime=" + startTime + ", title=" + title
				+ ", typeDesc=" + typeDesc + "]";
	}

	/**
	 * All nine parameters are Strings in alphabetical field order. Swapping two arguments still
	 * compiles, so callers must follow this order exactly.
	 */
	public ActivityApplyDetailBean(String address, String clause,
			String endTime, String femalPrice, String payRule, String price,
			String startTime, String title, String typeDesc) {
		super();
		this.address = address;
		this.clause = clause;
		this.endTime = endTime;
		this.femalPrice = femalPrice;
		this.payRule = payRule;
		this.price = price;
		this.startTime = startTime;
		this.title = title;
		this.typeDesc = typeDesc;
	}

}
