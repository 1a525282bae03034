/*
 * Holds one voucher record as nine independent String properties, each read and written through a
 * plain getter and setter pair. There is no validation, conversion or cross-field logic, so any
 * property left unset stays null.
 */
package com.lorravia.uo.bean;

public class CheckVouchersBean {

	private String ccuhId;// 优惠券id
	private String img;// 图片
	/**
	 * Kept as raw text rather than a boolean or enum, so readers compare the string themselves; no
	 * set of allowed values is enforced here.
	 */
	private String is_userConfirm;// 状态
	private String name;// 优惠券名称
	private String rank;// 名称
	private String source_fafang_scene_type;// 优惠券来源
	/**
	 * Both time fields are plain strings; nothing here parses or checks their format, so a
	 * malformed value only shows up where it is read.
	 */
	private String timeRecord;// 到期时间
	private String type;// 类型
	private String useTime;// 使用时间

	public String getCcuhId() {
		return ccuhId;
	}

	public String getImg() {
		return img;
	}

	public String getIs_userConfirm() {
		return is_userConfirm;
	}

	public String getName() {
		return name;
	}

	public String getRank() {
		return rank;
	}

	public String getSource_fafang_scene_type() {
		return source_fafang_scene_type;
	}

	public String getTimeRecord() {
		return timeRecord;
	}

	public String getType() {
		return type;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setCcuhId(String ccuhId) {
		this.ccuhId = ccuhId;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIs_userConfirm(String is_userConfirm) {
		this.is_userConfirm = is_userConfirm;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setSource_fafang_scene_type(String source_fafang_scene_type) {
		this.source_fafang_scene_type = source_fafang_scene_type;
	}

	public void setTimeRecord(String timeRecord) {
		this.timeRecord = timeRecord;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

}
