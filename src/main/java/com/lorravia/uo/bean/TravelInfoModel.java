/*
 * Holds thirteen independent text values behind getter and setter pairs that store and return them
 * unchanged; with only the implicit constructor, every field starts null.
 */
package com.lorravia.uo.bean;

public class TravelInfoModel {
	private String id;
	/**
	 * cost and pre_fee are separate Strings with no link kept between them, so any total or
	 * remainder must be computed by the caller after parsing both.
	 */
	private String cost;
	private String pre_fee;
	private String routeDaysDesc;
	private String routeEndDate;
	private String routeStartDate;
	private String topic;
	private String travelType;
	private String travelTypeCustomName;
	private String routeCityNames;
	/**
	 * feeDate and feeDate_id have separate setters, so a caller that changes one must also set the
	 * other when both refer to the same entry.
	 */
	private String feeDate;
	private String feeDate_id;
	/**
	 * Its accessors keep the underscore, as getTravel_protocol and setTravel_protocol, like those
	 * of pre_fee and feeDate_id.
	 */
	private String travel_protocol;

	public String getCost() {
		return cost;
	}

	public String getFeeDate() {
		return feeDate;
	}

	public String getFeeDate_id() {
		return feeDate_id;
	}

	public String getId() {
		return id;
	}

	public String getPre_fee() {
		return pre_fee;
	}

	public String getRouteCityNames() {
		return routeCityNames;
	}

	public String getRouteDaysDesc() {
		return routeDaysDesc;
	}

	public String getRouteEndDate() {
		return routeEndDate;
	}

	public String getRouteStartDate() {
		return routeStartDate;
	}

	public String getTopic() {
		return topic;
	}

	public String getTravelType() {
		return travelType;
	}

	public String getTravelTypeCustomName() {
		return travelTypeCustomName;
	}

	public String getTravel_protocol() {
		return travel_protocol;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setFeeDate(String feeDate) {
		this.feeDate = feeDate;
	}

	public void setFeeDate_id(String feeDate_id) {
		this.feeDate_id = feeDate_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPre_fee(String pre_fee) {
		this.pre_fee = pre_fee;
	}

	public void setRouteCityNames(String routeCityNames) {
		this.routeCityNames = routeCityNames;
	}

	public void setRouteDaysDesc(String routeDaysDesc) {
		this.routeDaysDesc = routeDaysDesc;
	}

	public void setRouteEndDate(String routeEndDate) {
		this.routeEndDate = routeEndDate;
	}

	public void setRouteStartDate(String routeStartDate) {
		this.routeStartDate = routeStartDate;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setTravelType(String travelType) {
		this.travelType = travelType;
	}

	public void setTravelTypeCustomName(String travelTypeCustomName) {
		this.travelTypeCustomName = travelTypeCustomName;
	}

	public void setTravel_protocol(String travel_protocol) {
		this.travel_protocol = travel_protocol;
	}

}
