/*
 * Holds one ticket list entry with display fields such as title, subTitle, banner and vendor
 * images, counts, flags and provider details, all as Strings. No value is parsed, so counts like
 * collectedNum and flags like isCollection keep their raw text. A second block of ten fields,
 * declared after the accessors of the first, has setters but no getters in this class, so those
 * values can be written through accessors but not read back through them.
 */
package com.lorravia.uo.bean;

public class TicketListBean {
	private String bannerImgSrc;
	/**
	 * collectedNum, commentNum and pv are text, so a counter update needs a round trip: adding one
	 * to "12" means parsing it to 12 and writing back "13".
	 */
	private String collectedNum;
	private String commentNum;
	private String create_time;
	private String eventTicketId;
	private String event_type;
	private String identity;
	/**
	 * isCollection and isFocus are Strings rather than booleans, so callers compare against the
	 * exact text the source sends; an unset flag is null, not false.
	 */
	private String isCollection;
	private String isFocus;
	/**
	 * The spelling privoder is part of the accessor names, such as getPrivoderHeadImg and
	 * setPrivoderName, so any mapping keyed on property names must use it as written.
	 */
	private String privoderHeadImg;
	private String privoderName;
	private String pv;
	private String subTitle;
	private String ticketState;
	private String title;
	private String vendor;
	private String vendorImgs;

	public String getBannerImgSrc() {
		return bannerImgSrc;
	}
	public String getCollectedNum() {
		return collectedNum;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getEventTicketId() {
		return eventTicketId;
	}
	public String getEvent_type() {
		return event_type;
	}
	public String getIdentity() {
		return identity;
	}
	public String getIsCollection() {
		return isCollection;
	}
	public String getIsFocus() {
		return isFocus;
	}
	public String getPrivoderHeadImg() {
		return privoderHeadImg;
	}
	public String getPrivoderName() {
		return privoderName;
	}
	public String getPv() {
		return pv;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public String getTicketState() {
		return ticketState;
	}
	public String getTitle() {
		return title;
	}
	public String getVendor() {
		return vendor;
	}
	public String getVendorImgs() {
		return vendorImgs;
	}
	public void setBannerImgSrc(String bannerImgSrc) {
		this.bannerImgSrc = bannerImgSrc;
	}
	public void setCollectedNum(String collectedNum) {
		this.collectedNum = collectedNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setEventTicketId(String eventTicketId) {
		this.eventTicketId = eventTicketId;
	}
	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}
	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}
	public void setPrivoderHeadImg(String privoderHeadImg) {
		this.privoderHeadImg = privoderHeadImg;
	}
	public void setPrivoderName(String privoderName) {
		this.privoderName = privoderName;
	}
	public void setPv(String pv) {
		this.pv = pv;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setTicketState(String ticketState) {
		this.ticketState = ticketState;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	public void setVendorImgs(String vendorImgs) {
		this.vendorImgs = vendorImgs;
	}

	/*
	 * The older ticket list (TicketListActivity) fills these from its game rows and caches the
	 * bean in the local database; the id is the cache key.
	 */
	private String id;
	private String address;
	private String city;
	private String contact;
	private String condition;
	private String contactName;
	/**
	 * eventType is a separate field from event_type above; setting one leaves the other unchanged.
	 */
	private String eventType;
	private String name;
	/**
	 * registerTime and startTime are plain Strings, so ordering entries by these times needs
	 * parsing in whatever format the source uses.
	 */
	private String registerTime;
	private String startTime;
	public void setId(String id) {
		this.id = id;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
