/*
 * Holds one discount card's details as Strings: its name, expiry, notice, usage range and the
 * place it belongs to. It implements Serializable, and every field is a String, so the whole card
 * can be serialized as one object.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;

public class DiscountCardBean implements Serializable {
	private String cardName;
	/**
	 * The disabled flag is text, not a boolean, and reads as null when unset.
	 */
	private String disabled;
	private String expiredDate;
	private String id;
	private String notice;
	/**
	 * The place id and place name are set separately, and nothing keeps them matched.
	 */
	private String pgId;
	private String pgName;
	private String useRange;
	public String getCardName() {
		return cardName;
	}
	public String getDisabled() {
		return disabled;
	}
	public String getExpiredDate() {
		return expiredDate;
	}
	public String getId() {
		return id;
	}
	public String getNotice() {
		return notice;
	}
	public String getPgId() {
		return pgId;
	}
	public String getPgName() {
		return pgName;
	}
	public String getUseRange() {
		return useRange;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public void setPgId(String pgId) {
		this.pgId = pgId;
	}
	public void setPgName(String pgName) {
		this.pgName = pgName;
	}
	public void setUseRange(String useRange) {
		this.useRange = useRange;
	}
	
	

}
