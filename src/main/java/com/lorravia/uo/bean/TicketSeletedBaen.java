/*
 * Pairs a ticketPriceAndNumId with an int yuDingNum; the fields are public as well as having
 * accessors, and yuDingNum defaults to 0 when unset.
 */
package com.lorravia.uo.bean;

public class TicketSeletedBaen {
	public String ticketPriceAndNumId;
	public int yuDingNum;
	public String getTicketPriceAndNumId() {
		return ticketPriceAndNumId;
	}
	public int getYuDingNum() {
		return yuDingNum;
	}
	public void setTicketPriceAndNumId(String ticketPriceAndNumId) {
		this.ticketPriceAndNumId = ticketPriceAndNumId;
	}
	public void setYuDingNum(int yuDingNum) {
		this.yuDingNum = yuDingNum;
	}
}
