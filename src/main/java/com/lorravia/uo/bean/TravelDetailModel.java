/*
 * Holds one detail record as twenty-eight text fields plus two lists of nested records, each
 * reached through a getter and setter that store and return references unchanged. The nested
 * Crowds and FeeCalendarVOs types are inner, non-static classes, so each instance is tied to an
 * enclosing TravelDetailModel and is created from outside as outer.new Crowds(). There is no
 * constructor besides the implicit one and no toString override, so every field starts null and
 * printing an instance shows only the class name and hash code.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class TravelDetailModel {
	private String id;
	private String another_desc;
	private String bannerImgSrc;
	/**
	 * Null until setCrowds runs; the setter keeps the very list passed in, so the caller and this
	 * object share one list and later edits through either are seen by both.
	 */
	private List<Crowds> crowds;
	/**
	 * Plural in name but typed as a single String; nothing in this class splits it into separate
	 * values.
	 */
	private String snapshotImgs;
	private String fee;
	private String fee_desc;
	private String is_collection;
	private String phone;
	private String pre_fee;
	private String productLink;
	/**
	 * Every date here is a plain String, so comparing two as text gives date order only when both
	 * use one fixed-width layout such as year-month-day.
	 */
	private String registEndDate;
	private String registStartDate;
	private String registNotesLink;
	private String routeCityNames;
	private String routeDaysDesc;
	private String routeEndDate;
	private String routeStartDate;
	private String routeFeature;
	private String routeLink;
	private String topic;
	private String travelStatus;
	private String travelType;
	private String travelTypeCustomName;
	private String travelFeature;
	private String vendorName;
	private String shareDetailTitle;
	private String shareDetailLink;
	private String shareDetaileContent;
	/**
	 * Stored like crowds, by reference with no copy or null check; its accessors sit among the fee
	 * accessors rather than at the end.
	 */
	private List<FeeCalendarVOs> feeCalendarVOs;

	public String getAnother_desc() {
		return another_desc;
	}

	public String getBannerImgSrc() {
		return bannerImgSrc;
	}

	/**
	 * Returns null rather than an empty list when nothing was set, so callers iterating it must
	 * check first; the same holds for getFeeCalendarVOs.
	 */
	public List<Crowds> getCrowds() {
		return crowds;
	}

	public String getFee() {
		return fee;
	}

	public List<FeeCalendarVOs> getFeeCalendarVOs() {
		return feeCalendarVOs;
	}

	public String getFee_desc() {
		return fee_desc;
	}

	public String getId() {
		return id;
	}

	public String getIs_collection() {
		return is_collection;
	}

	public String getPhone() {
		return phone;
	}

	public String getPre_fee() {
		return pre_fee;
	}

	public String getProductLink() {
		return productLink;
	}

	public String getRegistEndDate() {
		return registEndDate;
	}

	public String getRegistNotesLink() {
		return registNotesLink;
	}

	public String getRegistStartDate() {
		return registStartDate;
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

	public String getRouteFeature() {
		return routeFeature;
	}

	public String getRouteLink() {
		return routeLink;
	}

	public String getRouteStartDate() {
		return routeStartDate;
	}

	public String getShareDetailLink() {
		return shareDetailLink;
	}

	public String getShareDetailTitle() {
		return shareDetailTitle;
	}

	public String getShareDetaileContent() {
		return shareDetaileContent;
	}

	public String getSnapshotImgs() {
		return snapshotImgs;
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

	public String getTravelType() {
		return travelType;
	}

	public String getTravelTypeCustomName() {
		return travelTypeCustomName;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setAnother_desc(String another_desc) {
		this.another_desc = another_desc;
	}

	public void setBannerImgSrc(String bannerImgSrc) {
		this.bannerImgSrc = bannerImgSrc;
	}

	public void setCrowds(List<Crowds> crowds) {
		this.crowds = crowds;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setFeeCalendarVOs(List<FeeCalendarVOs> feeCalendarVOs) {
		this.feeCalendarVOs = feeCalendarVOs;
	}

	public void setFee_desc(String fee_desc) {
		this.fee_desc = fee_desc;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_collection(String is_collection) {
		this.is_collection = is_collection;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPre_fee(String pre_fee) {
		this.pre_fee = pre_fee;
	}

	public void setProductLink(String productLink) {
		this.productLink = productLink;
	}

	public void setRegistEndDate(String registEndDate) {
		this.registEndDate = registEndDate;
	}

	public void setRegistNotesLink(String registNotesLink) {
		this.registNotesLink = registNotesLink;
	}

	public void setRegistStartDate(String registStartDate) {
		this.registStartDate = registStartDate;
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

	public void setRouteFeature(String routeFeature) {
		this.routeFeature = routeFeature;
	}

	public void setRouteLink(String routeLink) {
		this.routeLink = routeLink;
	}

	public void setRouteStartDate(String routeStartDate) {
		this.routeStartDate = routeStartDate;
	}

	public void setShareDetailLink(String shareDetailLink) {
		this.shareDetailLink = shareDetailLink;
	}

	public void setShareDetailTitle(String shareDetailTitle) {
		this.shareDetailTitle = shareDetailTitle;
	}

	public void setShareDetaileContent(String shareDetaileContent) {
		this.shareDetaileContent = shareDetaileContent;
	}

	public void setSnapshotImgs(String snapshotImgs) {
		this.snapshotImgs = snapshotImgs;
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

	public void setTravelType(String travelType) {
		this.travelType = travelType;
	}

	public void setTravelTypeCustomName(String travelTypeCustomName) {
		this.travelTypeCustomName = travelTypeCustomName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	/**
	 * Being a non-static inner class, its constructor implicitly takes the enclosing
	 * TravelDetailModel, so a plain new Crowds() compiles only in instance code of the outer
	 * class.
	 */
	public class Crowds {
		/**
		 * All four values, including the age bounds, are Strings; nothing here checks that either
		 * bound is numeric or that minAge does not exceed maxAge.
		 */
		private String crowd;
		private String crowdNum;
		private String maxAge;
		private String minAge;

		public String getCrowd() {
			return crowd;
		}

		public String getCrowdNum() {
			return crowdNum;
		}

		public String getMaxAge() {
			return maxAge;
		}

		public String getMinAge() {
			return minAge;
		}

		public void setCrowd(String crowd) {
			this.crowd = crowd;
		}

		public void setCrowdNum(String crowdNum) {
			this.crowdNum = crowdNum;
		}

		public void setMaxAge(String maxAge) {
			this.maxAge = maxAge;
		}

		public void setMinAge(String minAge) {
			this.minAge = minAge;
		}

	}

	/**
	 * Also non-static, so it needs an enclosing TravelDetailModel too; its id field is separate
	 * from the outer record's id and can differ from it.
	 */
	public class FeeCalendarVOs {
		/**
		 * Date, fee and weekday are set independently, with no check that the weekday matches the
		 * date.
		 */
		private String cal_date;
		private String cal_fee;
		private String cal_week_day;
		private String id;

		public String getCal_date() {
			return cal_date;
		}

		public String getCal_fee() {
			return cal_fee;
		}

		public String getCal_week_day() {
			return cal_week_day;
		}

		public String getId() {
			return id;
		}

		public void setCal_date(String cal_date) {
			this.cal_date = cal_date;
		}

		public void setCal_fee(String cal_fee) {
			this.cal_fee = cal_fee;
		}

		public void setCal_week_day(String cal_week_day) {
			this.cal_week_day = cal_week_day;
		}

		public void setId(String id) {
			this.id = id;
		}

	}
}
