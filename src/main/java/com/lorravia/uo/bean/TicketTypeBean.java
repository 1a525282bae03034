/*
 * Describes a ticket type by its code, name, original price and usage window, all as unvalidated
 * Strings with plain accessors.
 */
package com.lorravia.uo.bean;

public class TicketTypeBean {
	/**
	 * originalPrice is text, so any sum or discount calculation has to parse it, and a null price
	 * must be handled before parsing.
	 */
	private String originalPrice;
	private String ticketType;
	private String typeName;
	/**
	 * useStartDate and useEndDate are separate strings, and nothing here checks that the start
	 * comes before the end.
	 */
	private String useEndDate;
	private String useStartDate;
	private String usrTime;

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getTicketType() {
		return ticketType;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUseEndDate() {
		return useEndDate;
	}

	public String getUseStartDate() {
		return useStartDate;
	}

	public String getUsrTime() {
		return usrTime;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setUseEndDate(String useEndDate) {
		this.useEndDate = useEndDate;
	}

	public void setUseStartDate(String useStartDate) {
		this.useStartDate = useStartDate;
	}

	public void setUsrTime(String usrTime) {
		this.usrTime = usrTime;
	}

}
