/*
 * Gathers one club view into a single object: the admin as a ClubOwner, club details as a
 * GroupInfo, two status strings and a list of members. ClubOwner and GroupInfo are inner
 * (non-static) classes, so each of their instances is bound to an enclosing ClubDetailBean and is
 * created in code as outer.new ClubOwner(). All properties are plain get/set pairs with no checks,
 * and unset fields remain null.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class ClubDetailBean {

	private ClubOwner admin;//俱乐部管理员
	private GroupInfo group;//俱乐部信息
	/**
	 * Both status values are strings, not booleans; this class never checks which values are
	 * allowed.
	 */
	private String isMember;//是否为会员
	private String join;//加入状态
	/**
	 * The getter returns this same list reference with no copy, so a caller who changes the
	 * returned list changes this bean's members.
	 */
	private List<ClubMemberBean> members;

	public ClubOwner getAdmin() {
		return admin;
	}

	public GroupInfo getGroup() {
		return group;
	}

	public String getIsMember() {
		return isMember;
	}

	public String getJoin() {
		return join;
	}

	public List<ClubMemberBean> getMembers() {
		return members;
	}

	public void setAdmin(ClubOwner admin) {
		this.admin = admin;
	}

	public void setGroup(GroupInfo group) {
		this.group = group;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	public void setJoin(String join) {
		this.join = join;
	}

	public void setMembers(List<ClubMemberBean> members) {
		this.members = members;
	}

	/**
	 * 管理员userId,avatar,userType,name
	 * 
	 */
	public class ClubOwner {
		/**
		 * Each admin property is independent; nothing ties userId to userType or checks either
		 * value.
		 */
		private String avatar;
		private String name;
		private String userId;
		private String userType;

		public String getAvatar() {
			return avatar;
		}

		public String getName() {
			return name;
		}

		public String getUserId() {
			return userId;
		}

		public String getUserType() {
			return userType;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}
	}

	/**
	 * 俱乐部信息 city,createTime,del,groupId,groupType,
	 * id,imId,introduce,logoImg,name,province,venueName
	 * 
	 */
	public class GroupInfo {
		/**
		 * City and province are separate strings, and no consistency between them is checked.
		 */
		private String city;
		private String createTime;
		/**
		 * del is raw text; deleted clubs are not filtered out here.
		 */
		private String del;
		/**
		 * groupId, id and imId are three separate identifiers that are kept side by side and never
		 * derived from one another, so each lookup must use the right one.
		 */
		private String groupId;
		private String groupType;
		private String id;
		private String imId;
		private String introduce;
		private String logoImg;
		private String name;
		private String province;
		private String venueName;

		public String getCity() {
			return city;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getDel() {
			return del;
		}

		public String getGroupId() {
			return groupId;
		}

		public String getGroupType() {
			return groupType;
		}

		public String getId() {
			return id;
		}

		public String getImId() {
			return imId;
		}

		public String getIntroduce() {
			return introduce;
		}

		public String getLogoImg() {
			return logoImg;
		}

		public String getName() {
			return name;
		}

		public String getProvince() {
			return province;
		}

		public String getVenueName() {
			return venueName;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setDel(String del) {
			this.del = del;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public void setGroupType(String groupType) {
			this.groupType = groupType;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImId(String imId) {
			this.imId = imId;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public void setLogoImg(String logoImg) {
			this.logoImg = logoImg;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setVenueName(String venueName) {
			this.venueName = venueName;
		}
	}

}
