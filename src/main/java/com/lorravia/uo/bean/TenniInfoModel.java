/*
 * Holds adult name, sex, age, id_card and phone as Strings that start null, with no validation or
 * formatting. adultAge stays text, so any numeric check or comparison must parse it first.
 */
package com.lorravia.uo.bean;

public class TenniInfoModel {

	private String adultAge;
	private String adultName;
	private String adultSex;
	private String id_card;
	private String phone;

	public String getAdultAge() {
		return adultAge;
	}

	public String getAdultName() {
		return adultName;
	}

	public String getAdultSex() {
		return adultSex;
	}

	public String getId_card() {
		return id_card;
	}

	public String getPhone() {
		return phone;
	}

	public void setAdultAge(String adultAge) {
		this.adultAge = adultAge;
	}

	public void setAdultName(String adultName) {
		this.adultName = adultName;
	}

	public void setAdultSex(String adultSex) {
		this.adultSex = adultSex;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
