/*
 * Holds the detail of one game as plain values with no logic of its own. It has a block of private
 * fields reached through getters and setters, and a block of public fields read and written
 * directly; each field stays null or 0 until something stores into it. Almost every private value
 * is a String, counts and times included, so readers must parse numbers and dates themselves and
 * guard against null. The two blocks overlap in meaning in places, such as likeCount beside
 * like_count, but no code here copies one into the other.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class GameDetailBean {

	private String address;
	private String city;
	/**
	 * A count kept as text, so an absent value stays null rather than 0 and any parse needs a null
	 * check first.
	 */
	private String comCount;
	private String explains;
	private String friendshipStatus;
	private String hasRankImage;

	private String identityImg;
	private String isAudit;
	private String isIdNum;
	private String likeCount;

	private String liked;
	private String liveId;
	private String liveName;
	private String liveStatus;

	private String liveTime;
	private String liveUrl;
	/**
	 * The only int in the private block, so an unset managerId reads as 0 rather than null and
	 * cannot be told apart from a stored 0.
	 */
	private int managerId;
	private String matchRealTime;

	private String matchSign;
	private String matchesRegister;
	private String mcEndTime;
	private String mcStartTime;

	private String mcStatus;
	private String mcSubTitle;
	private String mcTitle;
	private String mcType;

	private String mcdId;
	/**
	 * getMdInfo hands back this same list object, so changes made through that reference alter the
	 * bean's own list.
	 */
	private List<MdInfoBean> mdInfo;
	private String notice;
	private String phone;

	private String psImg;
	private String pv;
	private String regAmount;
	private String regEndTime;
	/**
	 * Kept as a List of Strings with no parsing here, and null until setRegMsg is called.
	 */
	private List<String> regMsg;
	private String regNum;
	private String regStartTime;

	private String rule;
	private String shareDetailLink;
	private String shareDetailTitle;
	/**
	 * Spelled shareDetaileContent in the field and in both accessors, so code that matches by name
	 * must use this exact spelling.
	 */
	private String shareDetaileContent;

	private String sumNum;
	private String teamMax;
	/**
	 * teamMin and teamMax are separate Strings, and nothing here checks that teamMin is not above
	 * teamMax.
	 */
	private String teamMin;
	private String time;

	private String userHead;
	private String userId;
	private String userName;
	private String userType;

	/*
	 * Fields of the older tennisCircleDetail.do answer, which GameDetailActivity reads directly.
	 * Flags are 1 for yes; event_state runs 1 (registering) to 6 (over); game_rules "1" lists
	 * the stages in timings, "2" the divisions' start dates.
	 */
	public String banner_img_src;
	public String game_desc;
	/**
	 * Left at 0 when never assigned, which is outside the 1 to 6 range described above, so 0 means
	 * no state was stored.
	 */
	public int event_state;
	/**
	 * eveRegionVOs and timings stay null, not empty, when never assigned, so check them before
	 * iterating.
	 */
	public List<GameCityBean> eveRegionVOs;
	/**
	 * A String, unlike the int flags around it, so the "1" and "2" values described above are
	 * matched as text.
	 */
	public String game_rules;
	public List<TimingBean> timings;
	public String eventRegistStartDate;
	public String eventRegistEndDate;
	public String price;
	public String priceDesc;
	/**
	 * like_count and commentcount are ints, held beside the String likeCount and comCount of the
	 * private block, and nothing here keeps the two pairs in step.
	 */
	public int like_count;
	public int commentcount;
	/**
	 * is_click_liked, is_registed and is_staticUrl use 1 for yes, so their default of 0 reads as
	 * no.
	 */
	public int is_click_liked;
	public int is_registed;
	public int is_staticUrl;
	/**
	 * Held apart from is_staticUrl, and nothing here ties the two, so a non-null staticUrl can sit
	 * beside an is_staticUrl of 0.
	 */
	public String staticUrl;
	/** 1 single players, 2 teams, 3 adult with child. */
	public int game_type;
	/**
	 * Stored as an int beside game_type, so an unset value reads as 0.
	 */
	public int team_person_num;

	/**
	 * The only public field with a getter; the other public fields have no accessors and are used
	 * directly.
	 */
	public String getGame_desc() {
		return game_desc;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getComCount() {
		return comCount;
	}

	public String getExplains() {
		return explains;
	}

	public String getFriendshipStatus() {
		return friendshipStatus;
	}

	public String getHasRankImage() {
		return hasRankImage;
	}

	public String getIdentityImg() {
		return identityImg;
	}

	public String getIsAudit() {
		return isAudit;
	}

	public String getIsIdNum() {
		return isIdNum;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public String getLiked() {
		return liked;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getLiveName() {
		return liveName;
	}

	public String getLiveStatus() {
		return liveStatus;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public int getManagerId() {
		return managerId;
	}

	public String getMatchRealTime() {
		return matchRealTime;
	}

	public String getMatchSign() {
		return matchSign;
	}

	public String getMatchesRegister() {
		return matchesRegister;
	}

	public String getMcEndTime() {
		return mcEndTime;
	}

	public String getMcStartTime() {
		return mcStartTime;
	}

	public String getMcStatus() {
		return mcStatus;
	}

	public String getMcSubTitle() {
		return mcSubTitle;
	}

	public String getMcTitle() {
		return mcTitle;
	}

	public String getMcType() {
		return mcType;
	}

	public String getMcdId() {
		return mcdId;
	}

	public List<MdInfoBean> getMdInfo() {
		return mdInfo;
	}

	public String getNotice() {
		return notice;
	}

	public String getPhone() {
		return phone;
	}

	public String getPsImg() {
		return psImg;
	}

	public String getPv() {
		return pv;
	}

	public String getRegAmount() {
		return regAmount;
	}

	public String getRegEndTime() {
		return regEndTime;
	}

	public List<String> getRegMsg() {
		return regMsg;
	}

	public String getRegNum() {
		return regNum;
	}

	public String getRegStartTime() {
		return regStartTime;
	}

	public String getRule() {
		return rule;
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

	public String getSumNum() {
		return sumNum;
	}

	public String getTeamMax() {
		return teamMax;
	}

	public String getTeamMin() {
		return teamMin;
	}

	public String getTime() {
		return time;
	}

	public String getUserHead() {
		return userHead;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserType() {
		return userType;
	}

	/**
	 * Each setter stores the given reference as is, with no null check or trimming, so passing
	 * null replaces the stored value.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setComCount(String comCount) {
		this.comCount = comCount;
	}

	public void setExplains(String explains) {
		this.explains = explains;
	}

	public void setFriendshipStatus(String friendshipStatus) {
		this.friendshipStatus = friendshipStatus;
	}

	public void setHasRankImage(String hasRankImage) {
		this.hasRankImage = hasRankImage;
	}

	public void setIdentityImg(String identityImg) {
		this.identityImg = identityImg;
	}

	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}

	public void setIsIdNum(String isIdNum) {
		this.isIdNum = isIdNum;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public void setLiked(String liked) {
		this.liked = liked;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public void setManagerId(int managerId) {
		this.managerId = managerId;
	}

	public void setMatchRealTime(String matchRealTime) {
		this.matchRealTime = matchRealTime;
	}

	public void setMatchSign(String matchSign) {
		this.matchSign = matchSign;
	}

	public void setMatchesRegister(String matchesRegister) {
		this.matchesRegister = matchesRegister;
	}

	public void setMcEndTime(String mcEndTime) {
		this.mcEndTime = mcEndTime;
	}

	public void setMcStartTime(String mcStartTime) {
		this.mcStartTime = mcStartTime;
	}

	public void setMcStatus(String mcStatus) {
		this.mcStatus = mcStatus;
	}

	public void setMcSubTitle(String mcSubTitle) {
		this.mcSubTitle = mcSubTitle;
	}

	public void setMcTitle(String mcTitle) {
		this.mcTitle = mcTitle;
	}

	public void setMcType(String mcType) {
		this.mcType = mcType;
	}

	public void setMcdId(String mcdId) {
		this.mcdId = mcdId;
	}

	/**
	 * Keeps the caller's list itself, so any later change the caller makes to that list shows up
	 * through getMdInfo.
	 */
	public void setMdInfo(List<MdInfoBean> mdInfo) {
		this.mdInfo = mdInfo;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPsImg(String psImg) {
		this.psImg = psImg;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public void setRegAmount(String regAmount) {
		this.regAmount = regAmount;
	}

	public void setRegEndTime(String regEndTime) {
		this.regEndTime = regEndTime;
	}

	public void setRegMsg(List<String> regMsg) {
		this.regMsg = regMsg;
	}

	public void setRegNum(String regNum) {
		this.regNum = regNum;
	}

	public void setRegStartTime(String regStartTime) {
		this.regStartTime = regStartTime;
	}

	public void setRule(String rule) {
		this.rule = rule;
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

	public void setSumNum(String sumNum) {
		this.sumNum = sumNum;
	}

	public void setTeamMax(String teamMax) {
		this.teamMax = teamMax;
	}

	public void setTeamMin(String teamMin) {
		this.teamMin = teamMin;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
