/*
 * Holds one match on ticket sale as fifteen String fields plus a list of nested TicketTypeBean
 * entries, each with a plain getter and setter and no logic. The outer bean carries the match,
 * sale window, collection flag and share texts. Each TicketTypeBean carries one type's name, price
 * and use dates, so per-type data is read by iterating ticketTypes. Every date, price and flag is
 * text, so comparing or computing with them needs parsing.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * A match whose tickets are on sale, with its ticket types. ticketState "1" is on sale and
 * "2" sold out; isCollection is "0" when not collected.
 */
public class SellTicketBean {
    private String title;
    private String address;
    private String bannerImgSrc;
    /**
     * Text, not a number. Parse it, for example into a BigDecimal, before any sum, since "9.9"
     * cannot be added as a String.
     */
    private String money;
    private String caption;
    private String ticketDesc;// 详情页路径
    /**
     * Compare with equals against "1" or "2". Any other value, including null, matches neither and
     * needs its own branch.
     */
    private String ticketState;
    /**
     * Spelled Star, unlike eventsStartMatchDate in SnatchTicketBean. Code that reads both beans
     * must use each class's own accessor name.
     */
    private String eventsStarMatchDate;
    private String eventsEndMatchDate;
    /**
     * The sale window is two separate strings. Deciding whether sales are open needs both parsed
     * in one date format, which this class does not define.
     */
    private String ticketSaleStartDate;
    private String ticketSaleEndDate;
    /**
     * Only "0" is named as not collected, while SnatchTicketBean names "1" as collected. The two
     * classes' flags are therefore tested against different values; use equals for both.
     */
    private String isCollection;
    /**
     * shareLink, shareTitle and shareContent are set independently, so any of them may be null
     * when sharing.
     */
    private String shareLink;
    private String shareTitle;
    private String shareContent;
    /**
     * Null until set. setTicketTypes keeps the caller's list itself, so later changes to that list
     * show through getTicketTypes.
     */
    private List<TicketTypeBean> ticketTypes;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getEventsStarMatchDate() {
        return eventsStarMatchDate;
    }

    public void setEventsStarMatchDate(String eventsStarMatchDate) {
        this.eventsStarMatchDate = eventsStarMatchDate;
    }

    public String getEventsEndMatchDate() {
        return eventsEndMatchDate;
    }

    public void setEventsEndMatchDate(String eventsEndMatchDate) {
        this.eventsEndMatchDate = eventsEndMatchDate;
    }

    public String getTicketSaleStartDate() {
        return ticketSaleStartDate;
    }

    public void setTicketSaleStartDate(String ticketSaleStartDate) {
        this.ticketSaleStartDate = ticketSaleStartDate;
    }

    public String getTicketSaleEndDate() {
        return ticketSaleEndDate;
    }

    public void setTicketSaleEndDate(String ticketSaleEndDate) {
        this.ticketSaleEndDate = ticketSaleEndDate;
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

    /**
     * One ticket type: name, price, validity dates and start time.
     */
    public static class TicketTypeBean {
        /**
         * The class is static, so an instance can be created without a SellTicketBean. All five
         * fields are text: originalPrice needs parsing before totals, and useStartDate, useEndDate
         * and useTime are separate strings that the reader must combine.
         */
        private String typeName;
        private String originalPrice;
        private String useStartDate;
        private String useEndDate;
        private String useTime;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getUseStartDate() {
            return useStartDate;
        }

        public void setUseStartDate(String useStartDate) {
            this.useStartDate = useStartDate;
        }

        public String getUseEndDate() {
            return useEndDate;
        }

        public void setUseEndDate(String useEndDate) {
            this.useEndDate = useEndDate;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }
    }
}
