/*
 * Maps one ID-card record to a row of the identificationBean table through xUtils DbUtils
 * annotations. sid is the key, and the card number and the two image values each have their own
 * column.
 */
package com.lorravia.uo.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "identificationBean")
public class IdentificationBean {
	@Id
	private int sid;

	@Column(column = "idCardImgAnt")
	private String idCardImgAnt;

	@Column(column = "idCardImgPos")
	private String idCardImgPos;

	@Column(column = "idCardNo")
	private String idCardNo;

	public IdentificationBean() {
		super();
	}

	public String getIdCardImgAnt() {
		return idCardImgAnt;
	}

	public String getIdCardImgPos() {
		return idCardImgPos;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public int getSid() {
		return sid;
	}

	public void setIdCardImgAnt(String idCardImgAnt) {
		this.idCardImgAnt = idCardImgAnt;
	}

	public void setIdCardImgPos(String idCardImgPos) {
		this.idCardImgPos = idCardImgPos;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	/**
	 * Includes every field, idCardNo among them, so the full card number appears wherever this
	 * string is printed.
	 */
	@Override
	public String toString() {
		return "IdentificationBean [sid=" + sid + ", idCardImgAnt=" + idCardImgAnt + ", idCardImgPos=" + idCardImgPos + ", idCardNo=" + idCardNo + "]";
	}

	/**
	 * Arguments follow the declaration order, and the three String arguments can be swapped
	 * without a compile error.
	 */
	public IdentificationBean(int sid, String idCardImgAnt, String idCardImgPos, String idCardNo) {
		super();
		this.sid = sid;
		this.idCardImgAnt = idCardImgAnt;
		this.idCardImgPos = idCardImgPos;
		this.idCardNo = idCardNo;
	}

}
