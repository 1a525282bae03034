/*
 * Gathers everything held about a single course: its text and price fields, registration counts,
 * the current user's registration and collection state, an attached user and the venue, sharing
 * texts, and five lists of related beans. Each list getter returns the held list itself, so edits
 * through it change the bean, and each list is null until its setter runs. Every count and price
 * is a string except courseDiscount, an int that reads 0 when never set. The nested TchBean holds
 * one class option of the tch list.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * Details of one course.
 */
public class CourseDetailBean {

    private String id;
    private String title;
    private String bannerImgSrc;
    private String courseTypeName;
    /**
     * price is separate from the classPrice of each TchBean option; nothing in this bean ties the
     * two together.
     */
    private String price;
    private String interval;
    private String lesson;
    private String trainVerge;
    private String trainTime;
    private String trainAddress;
    /**
     * A string date; nothing here compares it with trainTime or with the current time.
     */
    private String registerEndDate;
    /**
     * registerNum and registerMax are both strings, so telling whether a course is full needs
     * numeric parsing. Compared as strings, "9" would rank above "10".
     */
    private String registerNum;
    private String registerMax;
    private String contact;
    private String phone;
    private String detailLink;
    private String explan;
    private String status;
    /**
     * Kept as a string flag like isCollection, not a boolean, so callers must compare the exact
     * value.
     */
    private String isRegistered;
    /**
     * "1" collected, "0" not.
     */
    private String isCollection;
    /**
     * Holds the collection count as text. setIsCollection does not change it, so code that flips
     * the flag must update this count separately.
     */
    private String collectionNum;
    private String agreementStatus;
    /**
     * userId, userName, userHead and time describe a user attached to the course and are kept
     * apart from the venue fields pgId, pgName and pgHead.
     */
    private String userId;
    private String userName;
    private String userHead;
    private String time;
    /**
     * "0" not followed, "1" followed.
     */
    private String friendshipStatus;
    /**
     * Id of the venue that gives the course.
     */
    private String pgId;
    private String pgName;
    private String pgHead;
    /**
     * Chat account of the venue.
     */
    private String imName;
    /**
     * The three share fields are stored as given; no link or text is built from the other fields
     * here.
     */
    private String shareTitle;
    private String shareContent;
    private String shareLink;
    /**
     * 1 when the course has a discount label.
     */
    private int courseDiscount;
    /**
     * Five list fields follow. quals and storeds share the element type VipClassBean, so the field
     * used, not the type, tells the two lists apart.
     */
    private List<RegisterBean> registers;
    private List<VipCardBean> cards;
    private List<VipClassBean> quals;
    private List<VipClassBean> storeds;
    /**
     * tch is named in the singular but holds a list, and getTch returns it as stored.
     */
    private List<TchBean> tch;

    public String getId() {
        return id;
    }

    /**
     * Setters store values unchanged and getters return them unchanged, so a null set here is
     * returned as null.
     */
    public void setId(String id) {
        this.id = id;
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

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getTrainVerge() {
        return trainVerge;
    }

    public void setTrainVerge(String trainVerge) {
        this.trainVerge = trainVerge;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }

    public String getTrainAddress() {
        return trainAddress;
    }

    public void setTrainAddress(String trainAddress) {
        this.trainAddress = trainAddress;
    }

    public String getRegisterEndDate() {
        return registerEndDate;
    }

    public void setRegisterEndDate(String registerEndDate) {
        this.registerEndDate = registerEndDate;
    }

    public String getRegisterNum() {
        return registerNum;
    }

    public void setRegisterNum(String registerNum) {
        this.registerNum = registerNum;
    }

    public String getRegisterMax() {
        return registerMax;
    }

    public void setRegisterMax(String registerMax) {
        this.registerMax = registerMax;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public String getExplan() {
        return explan;
    }

    public void setExplan(String explan) {
        this.explan = explan;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getAgreementStatus() {
        return agreementStatus;
    }

    public void setAgreementStatus(String agreementStatus) {
        this.agreementStatus = agreementStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getFriendshipStatus() {
        return friendshipStatus;
    }

    public void setFriendshipStatus(String friendshipStatus) {
        this.friendshipStatus = friendshipStatus;
    }

    public String getPgId() {
        return pgId;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public String getPgName() {
        return pgName;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public String getPgHead() {
        return pgHead;
    }

    public void setPgHead(String pgHead) {
        this.pgHead = pgHead;
    }

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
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
     * Returns 0 when the value was never set, which is the same as a course without the discount
     * label.
     */
    public int getCourseDiscount() {
        return courseDiscount;
    }

    public void setCourseDiscount(int courseDiscount) {
        this.courseDiscount = courseDiscount;
    }

    /**
     * Returns the stored list itself. It is null until setRegisters runs, so callers must check
     * before iterating.
     */
    public List<RegisterBean> getRegisters() {
        return registers;
    }

    public void setRegisters(List<RegisterBean> registers) {
        this.registers = registers;
    }

    public List<VipCardBean> getCards() {
        return cards;
    }

    public void setCards(List<VipCardBean> cards) {
        this.cards = cards;
    }

    public List<VipClassBean> getQuals() {
        return quals;
    }

    public void setQuals(List<VipClassBean> quals) {
        this.quals = quals;
    }

    /**
     * Returns the list object held in storeds, which is distinct from the one in quals even though
     * both hold VipClassBean.
     */
    public List<VipClassBean> getStoreds() {
        return storeds;
    }

    public void setStoreds(List<VipClassBean> storeds) {
        this.storeds = storeds;
    }

    /**
     * Each TchBean in this list is one class option; a null or empty list means no option is held.
     */
    public List<TchBean> getTch() {
        return tch;
    }

    public void setTch(List<TchBean> tch) {
        this.tch = tch;
    }

    /**
     * One class option of the course (class size, hours, coach level, price).
     */
    public static class TchBean {

        private String tchId;
        /**
         * "1".."4": senior/advanced, Chinese/foreign coach.
         */
        private String coachType;
        /**
         * classNum, trainSumTime and classPrice are strings, so a per-hour price must be derived
         * by the caller. For example, classPrice "600" over trainSumTime "10" gives 60 once both
         * are parsed.
         */
        private String classNum;
        /**
         * Hours in total.
         */
        private String trainSumTime;
        private String classPrice;

        public String getTchId() {
            return tchId;
        }

        public void setTchId(String tchId) {
            this.tchId = tchId;
        }

        public String getCoachType() {
            return coachType;
        }

        /**
         * Stores any string; the "1".."4" range in the field comment is not enforced here.
         */
        public void setCoachType(String coachType) {
            this.coachType = coachType;
        }

        public String getClassNum() {
            return classNum;
        }

        public void setClassNum(String classNum) {
            this.classNum = classNum;
        }

        public String getTrainSumTime() {
            return trainSumTime;
        }

        public void setTrainSumTime(String trainSumTime) {
            this.trainSumTime = trainSumTime;
        }

        public String getClassPrice() {
            return classPrice;
        }

        public void setClassPrice(String classPrice) {
            this.classPrice = classPrice;
        }
    }
}
