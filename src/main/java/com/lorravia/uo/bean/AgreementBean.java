/*
 * Data holder for agreement text with its date, enterprise name and user name, all kept as
 * Strings.
 */
package com.lorravia.uo.bean;

public class AgreementBean {
	private String agreement;
	/**
	 * The date stays a String; no parsing or format check happens here.
	 */
	private String date;
	private String enterpriseName;
	private String userName;
	public String getAgreement() {
		return agreement;
	}
	public String getDate() {
		return date;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public String getUserName() {
		return userName;
	}
	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
