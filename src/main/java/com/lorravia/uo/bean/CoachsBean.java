/*
 * Holds one coach's venue name, regular price, discounted price, discount text, id and name as
 * strings. It implements Serializable, so instances can go through Java object serialization.
 * Every property is a plain get/set pair with no checks, and unset fields stay null.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;

/**
 * 教练实体类
 * 
 */
public class CoachsBean implements Serializable {

	private String className;// 所属场馆名字
	/**
	 * The regular and discounted prices are stored exactly as given; the class never computes one
	 * from the other or from coachDiscount.
	 */
	private String coachDisPrice;// 优惠价
	private String coachDiscount;// 折扣情况
	/**
	 * The id is a string with no format check, so matching coaches relies on exact string
	 * equality.
	 */
	private String coachId;// 教练ID
	private String coachName;// 教练名字
	private String coachPrice;// 教练费用

	public String getClassName() {
		return className;
	}

	public String getCoachDisPrice() {
		return coachDisPrice;
	}

	public String getCoachDiscount() {
		return coachDiscount;
	}

	public String getCoachId() {
		return coachId;
	}

	public String getCoachName() {
		return coachName;
	}

	public String getCoachPrice() {
		return coachPrice;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setCoachDisPrice(String coachDisPrice) {
		this.coachDisPrice = coachDisPrice;
	}

	public void setCoachDiscount(String coachDiscount) {
		this.coachDiscount = coachDiscount;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public void setCoachPrice(String coachPrice) {
		this.coachPrice = coachPrice;
	}

}
