/*
 * Holds one game item as eleven Strings, numbers and sex included. The values are filled either
 * through the setters or in one step through the full constructor, and toString lists every field.
 */
package com.lorravia.uo.bean;

public class GameItemBean {

	/**
	 * Declared first here, but passed tenth and eleventh to the full constructor.
	 */
	private String ageRank;
	private String groupName;
	private String mcId;
	private String mcName;
	private String mcdId;
	private String regAmount;
	private String regNum;
	/**
	 * reged and regNum are separate Strings, and nothing here compares them or converts either one
	 * to a number.
	 */
	private String reged;
	private String sex;
	private String sumNum;
	private String teamNum;

	/**
	 * Leaves every field null.
	 */
	public GameItemBean() {
		super();
	}

	public String getAgeRank() {
		return ageRank;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getMcId() {
		return mcId;
	}

	public String getMcName() {
		return mcName;
	}

	public String getMcdId() {
		return mcdId;
	}

	public String getRegAmount() {
		return regAmount;
	}

	public String getRegNum() {
		return regNum;
	}

	public String getReged() {
		return reged;
	}

	public String getSex() {
		return sex;
	}

	public String getSumNum() {
		return sumNum;
	}

	public String getTeamNum() {
		return teamNum;
	}

	public void setAgeRank(String ageRank) {
		this.ageRank = ageRank;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setMcId(String mcId) {
		this.mcId = mcId;
	}

	public void setMcName(String mcName) {
		this.mcName = mcName;
	}

	public void setMcdId(String mcdId) {
		this.mcdId = mcdId;
	}

	public void setRegAmount(String regAmount) {
		this.regAmount = regAmount;
	}

	public void setRegNum(String regNum) {
		this.regNum = regNum;
	}

	public void setReged(String reged) {
		this.reged = reged;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSumNum(String sumNum) {
		this.sumNum = sumNum;
	}

	public void setTeamNum(String teamNum) {
		this.teamNum = teamNum;
	}

	/**
	 * Prints the fields in the constructor's argument order rather than the declaration order, so
	 * ageRank and groupName come last.
	 */
	@Override
	public String toString() {
		return "GameItemBean [mcId=" + mcId + ", mcName=" + mcName + ", mcdId=" + mcdId + ", regAmount=" + regAmount + ", regNum=" + regNum + ", reged="
		+ reged + ", sex=" + sex + ", sumNum=" + sumNum + ", teamNum=" + teamNum + ", ageRank=" + ageRank + ", groupName=" + groupName + "]";
	}

	/**
	 * Arguments run from mcId first to ageRank and groupName last, unlike the field order. Since
	 * all eleven are Strings, a swapped argument still compiles and lands in the wrong field.
	 */
	public GameItemBean(String mcId, String mcName, String mcdId, String regAmount, String regNum, String reged, String sex, String sumNum, String teamNum,
	                String ageRank, String groupName) {
		super();
		this.mcId = mcId;
		this.mcName = mcName;
		this.mcdId = mcdId;
		this.regAmount = regAmount;
		this.regNum = regNum;
		this.reged = reged;
		this.sex = sex;
		this.sumNum = sumNum;
		this.teamNum = teamNum;
		this.ageRank = ageRank;
		this.groupName = groupName;
	}

}
