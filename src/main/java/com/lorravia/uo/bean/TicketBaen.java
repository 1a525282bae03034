/*
 * Describes one ticket option with price, type, usage-date and count fields, mostly as Strings.
 * The fields are public and also have getters and setters, so code may read or write them either
 * way; every setter only assigns its argument.
 */
package com.lorravia.uo.bean;

public class TicketBaen {
	/**
	 * Because the fields are public, direct assignment skips the setters; since the setters only
	 * assign, both routes leave the same value.
	 */
	public String discount;
	/**
	 * num is the only int field, so it defaults to 0 while every String field starts null;
	 * arithmetic on ticketNum, ticketSoldNum or yuDingNum needs parsing first.
	 */
	public int num;
	public String serialNumber;
	public String ticketNum;
	public String ticketOriginPrice;
	public String ticketPriceAndNumId;
	public String ticketSoldNum;
	public String ticketType;
	public String ticketTypeName;
	public String ticketUseEndDate;
	public String ticketUseStartDate;
	public String ticketUseTime;
	/**
	 * TicketSeletedBaen declares yuDingNum as an int, so moving a value between the two classes
	 * needs Integer.parseInt in one direction and String.valueOf in the other.
	 */
	public String yuDingNum;

	public String getDiscount() {
		return discount;
	}
	public int getNum() {
		return num;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public String getTicketNum() {
		return ticketNum;
	}
	public String getTicketOriginPrice() {
		return ticketOriginPrice;
	}
	public String getTicketPriceAndNumId() {
		return ticketPriceAndNumId;
	}
	public String getTicketSoldNum() {
		return ticketSoldNum;
	}
	public String getTicketType() {
		return ticketType;
	}
	public String getTicketTypeName() {
		return ticketTypeName;
	}
	public String getTicketUseEndDate() {
		return ticketUseEndDate;
	}
	public String getTicketUseStartDate() {
		return ticketUseStartDate;
	}
	public String getTicketUseTime() {
		return ticketUseTime;
	}
	public String getYuDingNum() {
		return yuDingNum;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public void setTicketNum(String ticketNum) {
		this.ticketNum = ticketNum;
	}
	public void setTicketOriginPrice(String ticketOriginPrice) {
		this.ticketOriginPrice = ticketOriginPrice;
	}
	public void setTicketPriceAndNumId(String ticketPriceAndNumId) {
		this.ticketPriceAndNumId = ticketPriceAndNumId;
	}
	public void setTicketSoldNum(String ticketSoldNum) {
		this.ticketSoldNum = ticketSoldNum;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}
	public void setTicketUseEndDate(String ticketUseEndDate) {
		this.ticketUseEndDate = ticketUseEndDate;
	}
	public void setTicketUseStartDate(String ticketUseStartDate) {
		this.ticketUseStartDate = ticketUseStartDate;
	}
	public void setTicketUseTime(String ticketUseTime) {
		this.ticketUseTime = ticketUseTime;
	}
	public void setYuDingNum(String yuDingNum) {
		this.yuDingNum = yuDingNum;
	}
}
