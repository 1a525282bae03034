/*
 * Carries a user's profile view: display fields, a set of counters, and two lists of nested items
 * built from the inner classes activityArray and dynaArray. Every value, counts included, is a
 * String, so callers that need numbers parse them themselves, and a missing value is null rather
 * than zero. The lists are stored and returned as the same objects the setters received, and each
 * element type is an inner class bound to an enclosing PersonalCenterBean.
 */
package com.lorravia.uo.bean;

import java.util.List;

@SuppressWarnings("serial")
public class PersonalCenterBean {

	/**
	 * The field and its element type share the name activityArray; Java keeps field and type names
	 * apart, so the declaration compiles and List<activityArray> refers to the inner class below.
	 */
	private List<activityArray> activityArray;
	/**
	 * Counters such as this one are text, so an unset counter reads null, not "0", and comparing
	 * two counters as strings orders "10" before "9".
	 */
	private String activity_count;
	private String address;
	private String advance_count;
	private String attention_count;
	/**
	 * Same pattern as activityArray: a list of the inner dynaArray class, held as given by
	 * setDynaArray.
	 */
	private List<dynaArray> dynaArray;
	private String dyna_count;
	private String fans_count;
	private String gender;
	private String headImg;
	private String idcardStatus;
	private String imBlackId;
	private String imId;
	private String imName;
	private String invite_count;
	private String isLike_count;
	private String release_count;
	private String signature;
	private String status;
	private String tennis_level;
	private String train_count;
	private String userId;
	private String userName;
	private String vipId;

	public List<activityArray> getActivityArray() {
		return activityArray;
	}

	public String getActivity_count() {
		return activity_count;
	}

	public String getAddress() {
		return address;
	}

	public String getAdvance_count() {
		return advance_count;
	}

	public String getAttention_count() {
		return attention_count;
	}

	public List<dynaArray> getDynaArray() {
		return dynaArray;
	}

	public String getDyna_count() {
		return dyna_count;
	}

	public String getFans_count() {
		return fans_count;
	}

	public String getGender() {
		return gender;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getIdcardStatus() {
		return idcardStatus;
	}

	public String getImBlackId() {
		return imBlackId;
	}

	public String getImId() {
		return imId;
	}

	public String getImName() {
		return imName;
	}

	public String getInvite_count() {
		return invite_count;
	}

	public String getIsLike_count() {
		return isLike_count;
	}

	public String getRelease_count() {
		return release_count;
	}

	public String getSignature() {
		return signature;
	}

	public String getStatus() {
		return status;
	}

	public String getTennis_level() {
		return tennis_level;
	}

	public String getTrain_count() {
		return train_count;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getVipId() {
		return vipId;
	}

	public void setActivityArray(List<activityArray> activityArray) {
		this.activityArray = activityArray;
	}

	public void setActivity_count(String activity_count) {
		this.activity_count = activity_count;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAdvance_count(String advance_count) {
		this.advance_count = advance_count;
	}

	public void setAttention_count(String attention_count) {
		this.attention_count = attention_count;
	}

	public void setDynaArray(List<dynaArray> dynaArray) {
		this.dynaArray = dynaArray;
	}

	public void setDyna_count(String dyna_count) {
		this.dyna_count = dyna_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setIdcardStatus(String idcardStatus) {
		this.idcardStatus = idcardStatus;
	}

	public void setImBlackId(String imBlackId) {
		this.imBlackId = imBlackId;
	}

	public void setImId(String imId) {
		this.imId = imId;
	}

	public void setImName(String imName) {
		this.imName = imName;
	}

	public void setInvite_count(String invite_count) {
		this.invite_count = invite_count;
	}

	public void setIsLike_count(String isLike_count) {
		this.isLike_count = isLike_count;
	}

	public void setRelease_count(String release_count) {
		this.release_count = release_count;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTennis_level(String tennis_level) {
		this.tennis_level = tennis_level;
	}

	public void setTrain_count(String train_count) {
		this.train_count = train_count;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

	/**
	 * Non-static inner class, so every instance holds a reference to an enclosing
	 * PersonalCenterBean and must be created as outer.new activityArray(...) from outside the
	 * outer class.
	 */
	public class activityArray {
		private String activityImg;

		public activityArray() {
		}

		public String getActivityImg() {
			return activityImg;
		}

		public void setActivityImg(String activityImg) {
			this.activityImg = activityImg;
		}

		/**
		 * Sets the single image field at once; the no-argument form above leaves it null until
		 * setActivityImg is called.
		 */
		public activityArray(String activityImg) {
			super();
			this.activityImg = activityImg;
		}
	}

	/**
	 * Also a non-static inner class bound to an enclosing PersonalCenterBean; each instance pairs
	 * an image string with a text string.
	 */
	public class dynaArray {
		private String dynaImg;
		private String dynaText;

		public String getDynaImg() {
			return dynaImg;
		}

		public String getDynaText() {
			return dynaText;
		}

		public void setDynaImg(String dynaImg) {
			this.dynaImg = dynaImg;
		}

		public void setDynaText(String dynaText) {
			this.dynaText = dynaText;
		}

		/**
		 * Sets both fields in one step; the no-argument constructor below leaves both null.
		 */
		public dynaArray(String dynaImg, String dynaText) {
			super();
			this.dynaImg = dynaImg;
			this.dynaText = dynaText;
		}

		public dynaArray() {
		}
	}

}
