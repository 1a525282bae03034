/*
 * Carries the full record of one event, from owner and images through place, times, pricing and
 * counts to the share texts and the nested registers and relation lists. Each field has a plain
 * getter and setter, and no method checks, converts or copies a value. Ids, prices, counts and
 * flags are all kept as String, so comparisons and arithmetic on them work on text, such as
 * isCollection equal to "1". Serializing the bean writes everything reachable from its fields,
 * nested lists included.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one event. Serializable because the detail screen hands it to the edit screen in an
 * Intent.
 */
public class ActivityDetailBean implements Serializable {

    /**
     * A fixed id means deserializing does not depend on one computed from the class shape; Java
     * serialization writes every non-transient field, so the RegisterBean and RelevanceBean
     * objects in registers and relation must be Serializable themselves, or writing this bean
     * fails.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String userId;
    private String userType;
    private String userName;
    private String userHead;
    private String time;
    private String title;
    private String bannerImgSrc;
    private String mainType;
    private String subType;
    private String typeId;
    /**
     * Type names joined by commas.
     */
    private String typeDesc;
    private String address;
    private String detailAddress;
    /**
     * All four times are kept as text; nothing here parses them or checks that a start comes
     * before its end.
     */
    private String startTime;
    private String endTime;
    private String registStartTime;
    private String registEndTime;
    /**
     * "0" free, "1" AA (price for all), "2" custom (price for men, femalPrice for women).
     */
    private String payRule;
    /**
     * startPrice, price and femalPrice are independent text fields; none is derived from another
     * or from payRule.
     */
    private String startPrice;
    private String price;
    private String femalPrice;
    /**
     * num, registerNum and limitNum are separate texts too; nothing here keeps registerNum within
     * num or limitNum.
     */
    private String num;
    private String registerNum;
    private String limitNum;
    private String relationCount;
    private String explains;
    private String status;
    /**
     * "1" collected, "0" not.
     */
    private String isCollection;
    private String collectionNum;
    private String isRegistered;
    private String isPublisher;
    /**
     * "0" not followed, "1" followed.
     */
    private String friendshipStatus;
    private String shareTitle;
    private String shareContent;
    private String shareLink;
    private List<String> imgs;
    /**
     * Holds the same RegisterBean type that RegisterListAdapter lists, so this list can be given
     * to that adapter as it is; the adapter shows a null list as empty.
     */
    private List<RegisterBean> registers;
    private List<RelevanceBean> relation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerImgSrc() {
        return bannerImgSrc;
    }

    public void setBannerImgSrc(String bannerImgSrc) {
        this.bannerImgSrc = bannerImgSrc;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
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

    public String getRegistStartTime() {
        return registStartTime;
    }

    public void setRegistStartTime(String registStartTime) {
        this.registStartTime = registStartTime;
    }

    public String getRegistEndTime() {
        return registEndTime;
    }

    public void setRegistEndTime(String registEndTime) {
        this.registEndTime = registEndTime;
    }

    public String getPayRule() {
        return payRule;
    }

    /**
     * Stored unchecked; a value other than "0", "1" or "2" still goes in.
     */
    public void setPayRule(String payRule) {
        this.payRule = payRule;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFemalPrice() {
        return femalPrice;
    }

    public void setFemalPrice(String femalPrice) {
        this.femalPrice = femalPrice;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRegisterNum() {
        return registerNum;
    }

    public void setRegisterNum(String registerNum) {
        this.registerNum = registerNum;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * A separate text field, not computed from the size of relation, so the two can differ.
     */
    public String getRelationCount() {
        return relationCount;
    }

    public void setRelationCount(String relationCount) {
        this.relationCount = relationCount;
    }

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsCollection() {
        return isCollection;
    }

    /**
     * Any text is accepted; only "1" and "0" carry the meanings noted on the field.
     */
    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    /**
     * Nothing here ties this count to isCollection; after a collect the two fields are updated
     * separately.
     */
    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }

    public String getIsPublisher() {
        return isPublisher;
    }

    public void setIsPublisher(String isPublisher) {
        this.isPublisher = isPublisher;
    }

    public String getFriendshipStatus() {
        return friendshipStatus;
    }

    /**
     * Stored without a check against "0" and "1".
     */
    public void setFriendshipStatus(String friendshipStatus) {
        this.friendshipStatus = friendshipStatus;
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

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean, and a later
     * serialization writes them.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * Null until set, not an empty list.
     */
    public List<RegisterBean> getRegisters() {
        return registers;
    }

    public void setRegisters(List<RegisterBean> registers) {
        this.registers = registers;
    }

    public List<RelevanceBean> getRelation() {
        return relation;
    }

    /**
     * Kept by reference, not copied; the caller and this bean share one list.
     */
    public void setRelation(List<RelevanceBean> relation) {
        this.relation = relation;
    }
}
