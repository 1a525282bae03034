/*
 * Pairs a venue id with the CoachSelectedDetailBean entries chosen for it. Both values can be set
 * together through the two-argument constructor or separately through the setters.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * 选择教练界面动态获取教练，这个bean来封装选择的教练，场馆id
 * 
 */
public class CoachSelectedBean {

	private String spaceId;// 场馆ID
	private List<CoachSelectedDetailBean> coachList;// 教练列表

	public CoachSelectedBean() {
	}

	public List<CoachSelectedDetailBean> getCoachList() {
		return coachList;
	}

	public String getSpaceId() {
		return spaceId;
	}

	public void setCoachList(List<CoachSelectedDetailBean> coachList) {
		this.coachList = coachList;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	@Override
	public String toString() {
		// The list is concatenated into the string, so its text comes from the list's own
		// toString; a null id or list prints as "null".
		return "CoachSelectedBean [spaceId=" + spaceId + ", coachList="
				+ coachList + "]";
	}

	public CoachSelectedBean(String spaceId,
			List<CoachSelectedDetailBean> coachList) {
		super();
		this.spaceId = spaceId;
		this.coachList = coachList;
	}

}
