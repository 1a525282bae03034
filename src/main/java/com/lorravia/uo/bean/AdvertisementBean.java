/*
 * Carries one advert's display text, image source, time window, share text and the target it
 * opens, all as strings stored and returned unchanged. The class runs no logic of its own, so
 * reference and refId must be read together to route a tap.
 */
package com.lorravia.uo.bean;

/**
 * An advert or banner shown on a list screen.
 */
public class AdvertisementBean {

    private String title;
    private String bannerSrc;
    /**
     * Link stored as given, with no check here for a scheme or an empty value.
     */
    private String link;
    /**
     * Start and end of the advert's window as text. No parsing or ordering check happens here, so
     * an end earlier than the start is stored as given.
     */
    private String startTime;
    private String endTime;
    private String sharedDesc;
    private String sharedSrc;
    /**
     * The kind of screen the advert opens ("1" a match, "2" a level match, "3" an event, ...);
     * refId is the id it opens.
     */
    private String reference;
    /**
     * Meaningful only together with reference, and null until set.
     */
    private String refId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerSrc() {
        return bannerSrc;
    }

    public void setBannerSrc(String bannerSrc) {
        this.bannerSrc = bannerSrc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public String getSharedDesc() {
        return sharedDesc;
    }

    public void setSharedDesc(String sharedDesc) {
        this.sharedDesc = sharedDesc;
    }

    public String getSharedSrc() {
        return sharedSrc;
    }

    public void setSharedSrc(String sharedSrc) {
        this.sharedSrc = sharedSrc;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
