/*
 * Carries one chosen coach's id, name and price as strings, set either all at once through the
 * three-argument constructor or one by one through the setters.
 */
package com.lorravia.uo.bean;

/**
 * 选择教练界面动态获取教练，这个bean来封装选择的教练
 * 
 */
public class CoachSelectedDetailBean {

	private String coachId;// 教练ID
	private String coachName;// 教练名字
	/**
	 * Price is text; nothing here parses or totals it.
	 */
	private String coachPrice;// 教练费用

	public CoachSelectedDetailBean() {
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

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public void setCoachPrice(String coachPrice) {
		this.coachPrice = coachPrice;
	}

	@Override
	public String toString() {
		// Null fields appear as the word "null" in this output.
		return "CoachSelectedDetailBean [coachId=" + coachId + ", coachName="
				+ coachName + ", coachPrice=" + coachPrice + "]";
	}

	public CoachSelectedDetailBean(String coachId, String coachName,
			String coachPrice) {
		// Parameters are id, name and price in that order, all Strings, so swapped arguments still
		// compile and end up stored in the wrong fields.
		super();
		this.coachId = coachId;
		this.coachName = coachName;
		this.coachPrice = coachPrice;
	}

}
