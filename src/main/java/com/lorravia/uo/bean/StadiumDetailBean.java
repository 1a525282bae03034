/*
 * Mutable holder for a full venue detail record, much larger than Stadium. Scalar values are
 * strings except the int halfDiscount, and collections are lists of other beans. Four non-static
 * inner classes each carry an id, a name and a count as strings, with Matches adding main_type.
 * Every accessor reads or writes one field directly, with no validation, copying or cross-field
 * rule, so nulls and empty values pass straight through. Because the inner classes are non-static,
 * creating one needs an existing outer instance, as in detail.new Live().
 */
package com.lorravia.uo.bean;

import java.util.List;

public class StadiumDetailBean {
    private String pgUserId;
    private String pgAudCount;
    private String pgName;
    private String pgAddress;
    private String pgPhone;
    /**
     * Stadium holds a field of this kind as evaluate_score, without the pg prefix, so copying
     * between the two types needs the names matched by hand.
     */
    private String pgEvaluate_score;
    private String status;
    private String serviceRule;
    private String pgId;
    /**
     * This is a string, not a boolean, as are isUse, hasService, vipClassExist and islove, so any
     * flag test is a string comparison left to the caller.
     */
    private String pgIsReserve;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private String shareLink;
    /**
     * fieldDis, coachDis and balance have qual-prefixed twins (qualFieldDis, qualCoachDis,
     * qualBalance). The two sets are independent fields, so setting one never updates the other.
     */
    private String fieldDis;
    /**
     * Shares its element type with vipClass below, but it is a separate list. Both are kept by
     * reference and are null until their setters run, so an unset list must be checked before
     * iterating.
     */
    private List<VipClassBean> quals;
    private String vipClassExist;
    private String className;
    private String svipId;
    private String qualName;
    private String qualFieldDis;
    private String qualCoachDis;
    private String qualBalance;
    private String qualOver;
    private String coachDis;
    private String balance;
    private String qualId;
    private String isUse;
    private String hasService;
    /**
     * This is the only primitive field here: an unset value reads as 0, not null, so absence and
     * an explicit zero look the same.
     */
    private int halfDiscount;
    /**
     * This list is held by reference, so later changes to the caller's list show up through
     * getPgImgs; its order is exactly as supplied.
     */
    private List<StadiumImgBean> pgImgs;
    private List<StadiumHotInfo> hotInfo;
    /**
     * Matches, Courses, WeActivity and Live are single objects of the inner classes below, null
     * until set. Each getter returns the very object held, so editing it changes what this bean
     * exposes.
     */
    private Matches matches;
    private Courses courses;
    private WeActivity weActivity;
    private Live live;
    /**
     * Holds StadiumDateBean date and isReserve pairs in the given order, duplicates included,
     * since the setter stores the list itself without checks.
     */
    private List<StadiumDateBean> reserveList;
    /**
     * Stadium keeps the same-named values without the pg_ prefix (site_type, space_type,
     * court_type), so mapping between the two types is done field by field by hand.
     */
    private String pg_site_type;
    private String pg_space_type;
    private String pg_court_type;
    private String islove;
    /**
     * This is a single StadiumServerBean, not a list, unlike the other bean-valued collections
     * here.
     */
    private StadiumServerBean pgServers;
    private List<VipClassBean> vipClass;
    /**
     * The value is text, so any arithmetic on it requires parsing, which fails on null or
     * non-numeric content.
     */
    private String interval;
    private String pgDetail;

    public String getBalance() {
        return balance;
    }

    public String getClassName() {
        return className;
    }

    public String getCoachDis() {
        return coachDis;
    }

    public Courses getCourses() {
        return courses;
    }

    public String getFieldDis() {
        return fieldDis;
    }

    public int getHalfDiscount() {
        return halfDiscount;
    }

    public String getHasService() {
        return hasService;
    }

    public List<StadiumHotInfo> getHotInfo() {
        return hotInfo;
    }

    public String getInterval() {
        return interval;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getIslove() {
        return islove;
    }

    public Live getLive() {
        return live;
    }

    public Matches getMatches() {
        return matches;
    }

    public String getPgAddress() {
        return pgAddress;
    }

    public String getPgAudCount() {
        return pgAudCount;
    }

    public String getPgDetail() {
        return pgDetail;
    }

    public String getPgEvaluate_score() {
        return pgEvaluate_score;
    }

    public String getPgId() {
        return pgId;
    }

    public List<StadiumImgBean> getPgImgs() {
        return pgImgs;
    }

    public String getPgIsReserve() {
        return pgIsReserve;
    }

    public String getPgName() {
        return pgName;
    }

    public String getPgPhone() {
        return pgPhone;
    }

    public StadiumServerBean getPgServers() {
        return pgServers;
    }

    public String getPgUserId() {
        return pgUserId;
    }

    public String getPg_court_type() {
        return pg_court_type;
    }

    public String getPg_site_type() {
        return pg_site_type;
    }

    public String getPg_space_type() {
        return pg_space_type;
    }

    public String getQualBalance() {
        return qualBalance;
    }

    public String getQualCoachDis() {
        return qualCoachDis;
    }

    public String getQualFieldDis() {
        return qualFieldDis;
    }

    public String getQualId() {
        return qualId;
    }

    public String getQualName() {
        return qualName;
    }

    public String getQualOver() {
        return qualOver;
    }

    public List<VipClassBean> getQuals() {
        return quals;
    }

    public List<StadiumDateBean> getReserveList() {
        return reserveList;
    }

    public String getServiceRule() {
        return serviceRule;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getStatus() {
        return status;
    }

    public String getSvipId() {
        return svipId;
    }

    public List<VipClassBean> getVipClass() {
        return vipClass;
    }

    public String getVipClassExist() {
        return vipClassExist;
    }

    public WeActivity getWeActivity() {
        return weActivity;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCoachDis(String coachDis) {
        this.coachDis = coachDis;
    }

    public void setCourses(Courses courses) {
        this.courses = courses;
    }

    public void setFieldDis(String fieldDis) {
        this.fieldDis = fieldDis;
    }

    public void setHalfDiscount(int halfDiscount) {
        this.halfDiscount = halfDiscount;
    }

    public void setHasService(String hasService) {
        this.hasService = hasService;
    }

    public void setHotInfo(List<StadiumHotInfo> hotInfo) {
        this.hotInfo = hotInfo;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setIslove(String islove) {
        this.islove = islove;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setMatches(Matches matches) {
        this.matches = matches;
    }

    public void setPgAddress(String pgAddress) {
        this.pgAddress = pgAddress;
    }

    public void setPgAudCount(String pgAudCount) {
        this.pgAudCount = pgAudCount;
    }

    public void setPgDetail(String pgDetail) {
        this.pgDetail = pgDetail;
    }

    public void setPgEvaluate_score(String pgEvaluate_score) {
        this.pgEvaluate_score = pgEvaluate_score;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setPgImgs(List<StadiumImgBean> pgImgs) {
        this.pgImgs = pgImgs;
    }

    public void setPgIsReserve(String pgIsReserve) {
        this.pgIsReserve = pgIsReserve;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public void setPgPhone(String pgPhone) {
        this.pgPhone = pgPhone;
    }

    public void setPgServers(StadiumServerBean pgServers) {
        this.pgServers = pgServers;
    }

    public void setPgUserId(String pgUserId) {
        this.pgUserId = pgUserId;
    }

    public void setPg_court_type(String pg_court_type) {
        this.pg_court_type = pg_court_type;
    }

    public void setPg_site_type(String pg_site_type) {
        this.pg_site_type = pg_site_type;
    }

    public void setPg_space_type(String pg_space_type) {
        this.pg_space_type = pg_space_type;
    }

    public void setQualBalance(String qualBalance) {
        this.qualBalance = qualBalance;
    }

    public void setQualCoachDis(String qualCoachDis) {
        this.qualCoachDis = qualCoachDis;
    }

    public void setQualFieldDis(String qualFieldDis) {
        this.qualFieldDis = qualFieldDis;
    }

    public void setQualId(String qualId) {
        this.qualId = qualId;
    }

    public void setQualName(String qualName) {
        this.qualName = qualName;
    }

    public void setQualOver(String qualOver) {
        this.qualOver = qualOver;
    }

    public void setQuals(List<VipClassBean> quals) {
        this.quals = quals;
    }

    public void setReserveList(List<StadiumDateBean> reserveList) {
        this.reserveList = reserveList;
    }

    public void setServiceRule(String serviceRule) {
        this.serviceRule = serviceRule;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSvipId(String svipId) {
        this.svipId = svipId;
    }

    public void setVipClass(List<VipClassBean> vipClass) {
        this.vipClass = vipClass;
    }

    public void setVipClassExist(String vipClassExist) {
        this.vipClassExist = vipClassExist;
    }

    public void setWeActivity(WeActivity weActivity) {
        this.weActivity = weActivity;
    }

    /**
     * As a non-static inner class, each instance keeps a hidden reference to its enclosing
     * StadiumDetailBean. It can only be built from one (outer.new WeActivity()), and reflective
     * construction must pass that outer instance.
     */
    public class WeActivity {
        private String activityId;
        private String activityName;
        /**
         * The count is a string, so comparing or summing counts needs parsing by the caller.
         */
        private String activityCount;

        public String getActivityCount() {
            return activityCount;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityCount(String activityCount) {
            this.activityCount = activityCount;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }
    }

    /**
     * Like WeActivity, this needs an enclosing StadiumDetailBean to be created, and its three
     * fields are plain strings with direct accessors.
     */
    public class Live {
        private String liveId;
        private String liveName;
        private String liveCount;

        public String getLiveCount() {
            return liveCount;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveCount(String liveCount) {
            this.liveCount = liveCount;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }
    }

    /**
     * This has the same shape as Live and WeActivity: an id, a name and a count, all strings,
     * created through an existing outer instance.
     */
    public class Courses {
        private String courseId;
        private String courseName;
        private String courseCount;

        public String getCourseCount() {
            return courseCount;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseCount(String courseCount) {
            this.courseCount = courseCount;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }

    /**
     * This is the only inner class with a fourth field, main_type, whose snake_case name carries
     * into getMain_type and setMain_type.
     */
    public class Matches {
        private String matchId;
        private String matchName;
        private String matchCount;
        private String main_type;

        public String getMain_type() {
            return main_type;
        }

        public String getMatchCount() {
            return matchCount;
        }

        public String getMatchId() {
            return matchId;
        }

        public String getMatchName() {
            return matchName;
        }

        public void setMain_type(String main_type) {
            this.main_type = main_type;
        }

        public void setMatchCount(String matchCount) {
            this.matchCount = matchCount;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        public void setMatchName(String matchName) {
            this.matchName = matchName;
        }
    }
}
