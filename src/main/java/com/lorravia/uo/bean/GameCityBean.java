/*
 * Describes one region offered for a match: its address, capacity, registered count, region id and
 * start date. The fields are public and there are no setters, so values change only by direct
 * field writes or are set through the seven-argument constructor.
 */
package com.lorravia.uo.bean;

public class GameCityBean {
	public String address;
	public int person_max_num;
	public int person_regist_num;
	public String regionName;
	public int region_id;
	public String special_desc;
	public String start_match_date;
	public GameCityBean() {
		super();
	}
	
	public String getAddress() {
		return address;
	}

	public int getPerson_max_num() {
		return person_max_num;
	}

	public int getPerson_regist_num() {
		return person_regist_num;
	}

	public String getRegionName() {
		return regionName;
	}

	public int getRegion_id() {
		return region_id;
	}

	public String getSpecial_desc() {
		return special_desc;
	}

	public String getStart_match_date() {
		return start_match_date;
	}

	/**
	 * Stores the arguments as given, with no checks on the counts or the date text.
	 */
	public GameCityBean(String address, int person_max_num, int person_regist_num, String regionName, int region_id, String special_desc, String start_match_date) {
		super();
		this.address = address;
		this.person_max_num = person_max_num;
		this.person_regist_num = person_regist_num;
		this.regionName = regionName;
		this.region_id = region_id;
		this.special_desc = special_desc;
		this.start_match_date = start_match_date;
	}

}
