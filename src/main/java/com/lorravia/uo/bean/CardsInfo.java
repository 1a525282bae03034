/*
 * Holds one card's details: amounts, balance, discounts, dates, notice text, and related lists of
 * playgrounds and VipClassBean entries. Each field has a plain getter and setter that store and
 * return the value unchanged. Nothing derives balance from amount and giftAmount or checks the
 * date strings against each other. The three lists are kept by reference, so a list passed to a
 * setter and later changed alters what the getter returns.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class CardsInfo {
    private double amount;
    private String amountUsingRange;
    /**
     * Stored on its own and never recomputed from amount or giftAmount; as a double it carries
     * binary rounding, e.g. 0.1 + 0.2 = 0.30000000000000004.
     */
    private double balance;
    private String cardName;
    private String cardNo;
    private String cardType;
    private double classPrice;
    /**
     * The four discount fields are plain ints with no range check, so any int, including a
     * negative one, is kept as given.
     */
    private int coachDiscount;
    private int courseDiscount;
    private String createTime;
    /**
     * disabled and expired are Strings, while CardsBean holds disabled as an int, so comparisons
     * between the two need an explicit conversion.
     */
    private String disabled;
    private String expired;
    /**
     * expired, expiredDate, invalidDate and validDate are independent Strings; nothing here parses
     * them or keeps them consistent.
     */
    private String expiredDate;
    private int fieldDiscount;
    private double giftAmount;
    private String giftAmountUsingRange;
    private int goodsDiscount;
    private String invalidDate;
    private String notice;
    private String noticeTitle;
    /**
     * A String here, while CardPurchaseBean keeps pgId as an int, so copying between them needs
     * Integer.parseInt, which throws on null or non-numeric text.
     */
    private String pgId;
    private String pgName;
    /**
     * Reads 0 when unset, which looks the same as a real count of zero.
     */
    private int usageCount;
    private String useRange;
    private String validDate;
    private String vipCardType;
    private int vipId;
    /**
     * Null until setPgList is called; the getter returns the very reference the setter received.
     */
    private List<PGCard> pgList;
    /**
     * qualTab and storeTab both hold VipClassBean elements but are separate lists; setting one
     * leaves the other untouched.
     */
    private List<VipClassBean> qualTab;
    private List<VipClassBean> storeTab;

    public double getAmount() {
        return amount;
    }

    public String getAmountUsingRange() {
        return amountUsingRange;
    }

    public double getBalance() {
        return balance;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public double getClassPrice() {
        return classPrice;
    }

    public int getCoachDiscount() {
        return coachDiscount;
    }

    public int getCourseDiscount() {
        return courseDiscount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDisabled() {
        return disabled;
    }

    public String getExpired() {
        return expired;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public int getFieldDiscount() {
        return fieldDiscount;
    }

    public double getGiftAmount() {
        return giftAmount;
    }

    public String getGiftAmountUsingRange() {
        return giftAmountUsingRange;
    }

    public int getGoodsDiscount() {
        return goodsDiscount;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getPgId() {
        return pgId;
    }

    public String getPgName() {
        return pgName;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public String getUseRange() {
        return useRange;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getVipCardType() {
        return vipCardType;
    }

    public int getVipId() {
        return vipId;
    }

    public List<PGCard> getPgList() {
        return pgList;
    }

    public List<VipClassBean> getQualTab() {
        return qualTab;
    }

    public List<VipClassBean> getStoreTab() {
        return storeTab;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountUsingRange(String amountUsingRange) {
        this.amountUsingRange = amountUsingRange;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setClassPrice(double classPrice) {
        this.classPrice = classPrice;
    }

    public void setCoachDiscount(int coachDiscount) {
        this.coachDiscount = coachDiscount;
    }

    public void setCourseDiscount(int courseDiscount) {
        this.courseDiscount = courseDiscount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setFieldDiscount(int fieldDiscount) {
        this.fieldDiscount = fieldDiscount;
    }

    public void setGiftAmount(double giftAmount) {
        this.giftAmount = giftAmount;
    }

    public void setGiftAmountUsingRange(String giftAmountUsingRange) {
        this.giftAmountUsingRange = giftAmountUsingRange;
    }

    public void setGoodsDiscount(int goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }


    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }


    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setVipCardType(String vipCardType) {
        this.vipCardType = vipCardType;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    /**
     * Stores the caller's list itself, not a copy; passing null clears it.
     */
    public void setPgList(List<PGCard> pgList) {
        this.pgList = pgList;
    }

    public void setQualTab(List<VipClassBean> qualTab) {
        this.qualTab = qualTab;
    }

    public void setStoreTab(List<VipClassBean> storeTab) {
        this.storeTab = storeTab;
    }

    /**
     * Static nested, so instances can be made as new CardsInfo.PGCard() without a CardsInfo; its
     * id is a String, matching pgId above rather than the int ids in the other classes.
     */
    public static class PGCard {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
