/*
 * Carries seven text values in public fields that also have getters and setters, with a
 * no-argument constructor for filling them one at a time and an all-arguments constructor that
 * sets them in one call. Since the fields are public, code can write them directly and skip the
 * setters.
 */
package com.lorravia.uo.bean;

public class TravelCommendDetailBean {

	public String bannerImgSrc;
	public String id;
	public String topic;
	public String travelFeature;
	public String travelStatus;
	public String vendorName;
	public String routeCityNames;

	/**
	 * Leaves all seven fields null; callers using this form must set each value afterwards.
	 */
	public TravelCommendDetailBean() {
	}


	public String getBannerImgSrc() {
		return bannerImgSrc;
	}


	public String getId() {
		return id;
	}


	public String getRouteCityNames() {
		return routeCityNames;
	}


	public String getTopic() {
		return topic;
	}


	public String getTravelFeature() {
		return travelFeature;
	}


	public String getTravelStatus() {
		return travelStatus;
	}


	public String getVendorName() {
		return vendorName;
	}


	public void setBannerImgSrc(String bannerImgSrc) {
		this.bannerImgSrc = bannerImgSrc;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setRouteCityNames(String routeCityNames) {
		this.routeCityNames = routeCityNames;
	}


	public void setTopic(String topic) {
		this.topic = topic;
	}


	public void setTravelFeature(String travelFeature) {
		this.travelFeature = travelFeature;
	}


	public void setTravelStatus(String travelStatus) {
		this.travelStatus = travelStatus;
	}


	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}


	/**
	 * Values are not quoted, so an empty field shows nothing after its equals sign and null shows
	 * as the word null.
	 */
	@Override
	public String toString() {
		return "TravelCommendDetailBean [bannerImgSrc=" + bannerImgSrc + ", id=" + id + ", topic=" + topic
				+ ", travelFeature=" + travelFeature + ", travelStatus=" + travelStatus + ", vendorName=" + vendorName
				+ ", routeCityNames=" + routeCityNames + "]";
	}


	/**
	 * All seven parameters are Strings in field order, so two swapped arguments at a call site
	 * still compile and land in the wrong fields.
	 */
	public TravelCommendDetailBean(String bannerImgSrc, String id, String topic, String travelFeature,
			String travelStatus, String vendorName, String routeCityNames) {
		super();
		this.bannerImgSrc = bannerImgSrc;
		this.id = id;
		this.topic = topic;
		this.travelFeature = travelFeature;
		this.travelStatus = travelStatus;
		this.vendorName = vendorName;
		this.routeCityNames = routeCityNames;
	}

}
