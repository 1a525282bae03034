/*
 * Describes one division by regionName, eventsRegionId and head counts. All of these are kept as
 * Strings, so comparing person_max_num against person_regist_num or mainSignNum needs parsing
 * first.
 */
package com.lorravia.uo.bean;

public class TennisDivision {
	private String regionName;
	/**
	 * The counts are text, so comparing them as strings gives wrong answers: "16" sorts before
	 * "9". Compare them as integers.
	 */
	private String person_max_num;
	private String person_regist_num;
	private String eventsRegionId;
	/**
	 * Registered count of the main division, compared with person_max_num by the team
	 * registration screen.
	 */
	private String mainSignNum;
	public TennisDivision(){}
	
	public String getEventsRegionId() {
		return eventsRegionId;
	}
	public String getPerson_max_num() {
		return person_max_num;
	}
	public String getPerson_regist_num() {
		return person_regist_num;
	}
	public String getRegionName() {
		return regionName;
	}
	public String getMainSignNum() {
		return mainSignNum;
	}
	public void setMainSignNum(String mainSignNum) {
		this.mainSignNum = mainSignNum;
	}
	public void setEventsRegionId(String eventsRegionId) {
		this.eventsRegionId = eventsRegionId;
	}
	public void setPerson_max_num(String person_max_num) {
		this.person_max_num = person_max_num;
	}
	public void setPerson_regist_num(String person_regist_num) {
		this.person_regist_num = person_regist_num;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	/**
	 * The four-argument constructor does not touch mainSignNum, which stays null until
	 * setMainSignNum is called.
	 */
	public TennisDivision(String regionName, String person_max_num, String person_regist_num, String eventsRegionId) {
		super();
		this.regionName = regionName;
		this.person_max_num = person_max_num;
		this.person_regist_num = person_regist_num;
		this.eventsRegionId = eventsRegionId;
	}
	
}
