/*
 * Holds one flash-sale offer as eighteen String fields plus a list of TicketTypeBean entries, each
 * reached through a plain getter and setter with no logic. Prices, the sale window and the match
 * dates are all text. Whether the sale is open, or how much is saved, is left to the caller to
 * work out after parsing.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * A flash-sale ticket offer: prices, the sale window (startTime/endTime), the match dates and
 * its ticket types. isCollection is "1" when collected.
 */
public class SnatchTicketBean {
    private String eventTicketLunId;// 抢票轮次id
    private String title;
    private String address;
    private String bannerImgSrc;
    /**
     * price and secKillPrice are separate texts. A difference such as "100" minus "80" giving 20
     * is only available after parsing both.
     */
    private String price;
    private String secKillPrice;
    /**
     * Text like the prices. Parse before comparing with a quantity, and guard against null and
     * non-digits, which make Integer.parseInt throw.
     */
    private String rushMax;
    /**
     * Separate from the match dates below. A check that the sale is running compares the current
     * time with startTime and endTime, not with eventsStartMatchDate.
     */
    private String startTime;
    private String endTime;
    private String eventsStartMatchDate;
    private String eventsEndMatchDate;
    private String caption;
    private String ticketDesc;
    /**
     * No values are named here. Compare with equals, as in SellTicketBean, where "1" and "2" are
     * the documented states.
     */
    private String ticketState;
    /**
     * Test with "1".equals(isCollection), which is false for null without throwing, rather than
     * isCollection.equals("1").
     */
    private String isCollection;
    private String shareLink;
    private String shareTitle;
    private String shareContent;
    /**
     * Null until set, and the setter stores the caller's list itself rather than a copy.
     */
    private List<TicketTypeBean> ticketTypes;

    public String getEventTicketLunId() {
        return eventTicketLunId;
    }

    public void setEventTicketLunId(String eventTicketLunId) {
        this.eventTicketLunId = eventTicketLunId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBannerImgSrc() {
        return bannerImgSrc;
    }

    public void setBannerImgSrc(String bannerImgSrc) {
        this.bannerImgSrc = bannerImgSrc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSecKillPrice() {
        return secKillPrice;
    }

    public void setSecKillPrice(String secKillPrice) {
        this.secKillPrice = secKillPrice;
    }

    public String getRushMax() {
        return rushMax;
    }

    public void setRushMax(String rushMax) {
        this.rushMax = rushMax;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEventsStartMatchDate() {
        return eventsStartMatchDate;
    }

    public void setEventsStartMatchDate(String eventsStartMatchDate) {
        this.eventsStartMatchDate = eventsStartMatchDate;
    }

    public String getEventsEndMatchDate() {
        return eventsEndMatchDate;
    }

    public void setEventsEndMatchDate(String eventsEndMatchDate) {
        this.eventsEndMatchDate = eventsEndMatchDate;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public String getTicketState() {
        return ticketState;
    }

    public void setTicketState(String ticketState) {
        this.ticketState = ticketState;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public List<TicketTypeBean> getTicketTypes() {
        return ticketTypes;
    }

    public void setTicketTypes(List<TicketTypeBean> ticketTypes) {
        this.ticketTypes = ticketTypes;
    }
}
