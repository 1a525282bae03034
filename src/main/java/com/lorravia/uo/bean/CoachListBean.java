/*
 * Bundles a coach list with the venue name, selected date and time, and a must-choose flag for one
 * booking slot, plus a space_time_price_id. Values are set either through the five-argument
 * constructor or through the setters, and nothing here checks or converts them.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * 返回教练列表CoachBean,场馆ID，场馆名字，日期,时间,是否强制选择教练组成bean
 * 
 */
public class CoachListBean {

	private String space_time_price_id;
	private List<CoachBean> coachList;// 教练列表
	/**
	 * Kept as a string; this bean does not interpret it, so whoever reads it has to apply the
	 * choose-coach rule.
	 */
	private String is_must_coach;// 是否为强制选择
	private String spaceName;// 场馆名字
	private String selectDate;// 选择的日期
	private String selectTime;// 选择的时间

	public CoachListBean() {
	}

	public List<CoachBean> getCoachList() {
		return coachList;
	}

	public String getIs_must_coach() {
		return is_must_coach;
	}

	public String getSelectDate() {
		return selectDate;
	}

	public String getSelectTime() {
		return selectTime;
	}

	public String getSpaceName() {
		return spaceName;
	}

	public String getSpace_time_price_id() {
		return space_time_price_id;
	}

	public void setCoachList(List<CoachBean> coachList) {
		this.coachList = coachList;
	}

	public void setIs_must_coach(String is_must_coach) {
		this.is_must_coach = is_must_coach;
	}

	public void setSelectDate(String selectDate) {
		this.selectDate = selectDate;
	}

	public void setSelectTime(String selectTime) {
		this.selectTime = selectTime;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public void setSpace_time_price_id(String space_time_price_id) {
		this.space_time_price_id = space_time_price_id;
	}

	@Override
	public String toString() {
		// Prints five of the six fields; space_time_price_id is not part of the output.
		return "CoachListBean [coachList=" + coachList + ", is_must_coach="
				+ is_must_coach + ", spaceName=" + spaceName + ", selectDate="
				+ selectDate + ", selectTime=" + selectTime + "]";
	}

	public CoachListBean(List<CoachBean> coachList, String is_must_coach,
			String spaceName, String selectDate, String selectTime) {
		// The constructor fills five fields; space_time_price_id is not a parameter and stays null
		// until setSpace_time_price_id is called.
		super();
		this.coachList = coachList;
		this.is_must_coach = is_must_coach;
		this.spaceName = spaceName;
		this.selectDate = selectDate;
		this.selectTime = selectTime;
	}
}
