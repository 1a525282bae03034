/*
 * Holds one annual card record as plain mutable state. It covers the card's amount and gift
 * amount, each with two range strings, its times kept as strings, and the playgrounds it applies
 * to. Those playgrounds appear both as a list of nested ApplicablePlaygroundBean objects and as
 * separate string fields. Each accessor reads or writes exactly one field with no check or
 * conversion, so values come out exactly as they went in. Nothing keeps related fields in step, so
 * callers must fill every field they later read.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class AnnualCardBean {
    /**
     * A binary double, so sums of amounts can carry rounding; for example 0.1 + 0.2 gives
     * 0.30000000000000004, so round before showing or comparing.
     */
    private double amount;
    /**
     * amountUsingRange and amountUsingRangeString are independent strings, and neither setter
     * derives or updates the other.
     */
    private String amountUsingRange;
    private String amountUsingRangeString;
    /**
     * Null until setApplicablePlayground is called; the getter returns the same list reference the
     * setter received, so later changes to that list show through this bean.
     */
    private List<ApplicablePlaygroundBean> applicablePlayground;
    /**
     * Stored apart from the list above and never computed from it.
     */
    private String applicablePlaygroundString;
    /**
     * Times are raw strings with no parsing, so any format, an empty value or null is stored as
     * given, and nothing compares createTime with updateTime.
     */
    private String createTime;
    /**
     * Any int is stored; nothing here restricts its range or reacts to its value.
     */
    private int delFlag;
    /**
     * Read through isEnabled rather than getEnabled, which JavaBeans introspection maps to the
     * property name enabled; it reads false until set.
     */
    private boolean enabled;
    /**
     * Set separately from amount, with its own pair of range strings; nothing here adds gift and
     * main amounts together.
     */
    private double giftAmount;
    private String giftAmountUsingRange;
    private String giftAmountUsingRangeString;
    /**
     * Reads 0 when never set, which looks the same as a real id of 0.
     */
    private int id;
    private String name;
    /**
     * A String here, while the nested ApplicablePlaygroundBean declares notice as Object, so one
     * cannot be assigned to the other without a conversion.
     */
    private String notice;
    /**
     * Despite the List in its name this is a single String; it is not parsed and does not follow
     * changes to applicablePlayground.
     */
    private String playgroundIdList;
    private String updateTime;

    public double getAmount() {
        return amount;
    }

    public String getAmountUsingRange() {
        return amountUsingRange;
    }

    public String getAmountUsingRangeString() {
        return amountUsingRangeString;
    }

    public List<ApplicablePlaygroundBean> getApplicablePlayground() {
        return applicablePlayground;
    }

    public String getApplicablePlaygroundString() {
        return applicablePlaygroundString;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public double getGiftAmount() {
        return giftAmount;
    }

    public String getGiftAmountUsingRange() {
        return giftAmountUsingRange;
    }

    public String getGiftAmountUsingRangeString() {
        return giftAmountUsingRangeString;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public String getPlaygroundIdList() {
        return playgroundIdList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountUsingRange(String amountUsingRange) {
        this.amountUsingRange = amountUsingRange;
    }

    public void setAmountUsingRangeString(String amountUsingRangeString) {
        this.amountUsingRangeString = amountUsingRangeString;
    }

    /**
     * Stores the caller's list itself, not a copy; passing null clears it.
     */
    public void setApplicablePlayground(List<ApplicablePlaygroundBean> applicablePlayground) {
        this.applicablePlayground = applicablePlayground;
    }

    public void setApplicablePlaygroundString(String applicablePlaygroundString) {
        this.applicablePlaygroundString = applicablePlaygroundString;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGiftAmount(double giftAmount) {
        this.giftAmount = giftAmount;
    }

    public void setGiftAmountUsingRange(String giftAmountUsingRange) {
        this.giftAmountUsingRange = giftAmountUsingRange;
    }

    public void setGiftAmountUsingRangeString(String giftAmountUsingRangeString) {
        this.giftAmountUsingRangeString = giftAmountUsingRangeString;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPlaygroundIdList(String playgroundIdList) {
        this.playgroundIdList = playgroundIdList;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Static nested, so it can be created as new AnnualCardBean.ApplicablePlaygroundBean() without
     * an AnnualCardBean instance; it is the element type of applicablePlayground. Field names mix
     * camelCase and snake_case, and each accessor keeps the field's spelling, so bean property
     * names match the fields, e.g. getCreate_time maps to create_time.
     */
    public static class ApplicablePlaygroundBean {
        private String address;
        private String area;
        /**
         * areaid, cityid and provinceid are ints held apart from the area, city and province
         * strings; setting one never updates its partner.
         */
        private int areaid;
        private int audCount;
        private int auditStatus;
        /**
         * bank, bankName, bankZh and zbank are four independent strings, none filled from another.
         */
        private String bank;
        private String bankName;
        private String bankZh;
        private int benefitType;
        private String certificateValidityPeriod;
        private String city;
        private int cityid;
        /**
         * Latitude and longitude default to 0.0, so an unset pair reads as 0.0, 0.0 and cannot be
         * told from that point; BannerBean keeps same-named coordinates as Strings.
         */
        private double coordinateslatitude;
        private double coordinateslongitude;
        /**
         * court_type, site_type and space_type are free strings, while spType is an Object; none
         * is limited to a set of values here.
         */
        private String court_type;
        private String create_time;
        private String details;
        /**
         * A plain stored value; nothing in this class computes it from the coordinates.
         */
        private double distanceMeters;
        /**
         * Stored unparsed, so no check ensures that effective_time, opentime and endtime come in
         * any order.
         */
        private String effective_time;
        private String endtime;
        /**
         * Kept as a String while scoreCount beside it is an int; no parsing happens here.
         */
        private String evaluate_score;
        /**
         * Typed as Object, so any value, including a map, a list or null, can be stored, and
         * readers must check the runtime type before casting; the same holds for the other Object
         * fields below.
         */
        private Object hotInfo;
        private Object huodong;
        private int id;
        /**
         * An int rather than a boolean, so any integer is accepted; BannerBean holds a field named
         * is_reserve as a String.
         */
        private int is_locked;
        private int is_reserve;
        /**
         * money, price, profit and subsidyRate are independent doubles; changing one never changes
         * another.
         */
        private double money;
        private String name;
        private Object noServiceLightFee;
        private Object notice;
        private String opentime;
        private Object owner;
        private String pdImg;
        private int period;
        private int playgroundmanager_id;
        private double price;
        private double profit;
        private String province;
        private int provinceid;
        private Object qrcode_img_path;
        private Object qrcode_value;
        /**
         * return_count and return_reason are set separately, so a nonzero count can sit beside a
         * null reason or the reverse.
         */
        private int return_count;
        private String return_reason;
        private int scoreCount;
        private Object serviceLightFee;
        private Object serviceRule;
        private String site_type;
        private Object spType;
        private String space_type;
        private int stick;
        private double subsidyRate;
        private Object supportIot;
        /**
         * Spelled telphone, and getTelphone and setTelphone keep that spelling, so renaming the
         * field alone would leave callers of those accessors unchanged.
         */
        private String telphone;
        private String update_time;
        private String zbank;

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public int getAreaid() {
            return areaid;
        }

        public int getAudCount() {
            return audCount;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public String getBank() {
            return bank;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankZh() {
            return bankZh;
        }

        public int getBenefitType() {
            return benefitType;
        }

        public String getCertificateValidityPeriod() {
            return certificateValidityPeriod;
        }

        public String getCity() {
            return city;
        }

        public int getCityid() {
            return cityid;
        }

        public double getCoordinateslatitude() {
            return coordinateslatitude;
        }

        public double getCoordinateslongitude() {
            return coordinateslongitude;
        }

        /**
         * The accessor keeps the underscore, so bean property lookup yields court_type rather than
         * courtType.
         */
        public String getCourt_type() {
            return court_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDetails() {
            return details;
        }

        public double getDistanceMeters() {
            return distanceMeters;
        }

        public String getEffective_time() {
            return effective_time;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getEvaluate_score() {
            return evaluate_score;
        }

        public Object getHotInfo() {
            return hotInfo;
        }

        public Object getHuodong() {
            return huodong;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the stored int as is; any truth test against it is left to the caller.
         */
        public int getIs_locked() {
            return is_locked;
        }

        public int getIs_reserve() {
            return is_reserve;
        }

        public double getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public Object getNoServiceLightFee() {
            return noServiceLightFee;
        }

        public Object getNotice() {
            return notice;
        }

        public String getOpentime() {
            return opentime;
        }

        public Object getOwner() {
            return owner;
        }

        public String getPdImg() {
            return pdImg;
        }

        public int getPeriod() {
            return period;
        }

        public int getPlaygroundmanager_id() {
            return playgroundmanager_id;
        }

        public double getPrice() {
            return price;
        }

        public double getProfit() {
            return profit;
        }

        public String getProvince() {
            return province;
        }

        public int getProvinceid() {
            return provinceid;
        }

        public Object getQrcode_img_path() {
            return qrcode_img_path;
        }

        public Object getQrcode_value() {
            return qrcode_value;
        }

        public int getReturn_count() {
            return return_count;
        }

        public String getReturn_reason() {
            return return_reason;
        }

        public int getScoreCount() {
            return scoreCount;
        }

        public Object getServiceLightFee() {
            return serviceLightFee;
        }

        public Object getServiceRule() {
            return serviceRule;
        }

        public String getSite_type() {
            return site_type;
        }

        public Object getSpType() {
            return spType;
        }

        public String getSpace_type() {
            return space_type;
        }

        public int getStick() {
            return stick;
        }

        public double getSubsidyRate() {
            return subsidyRate;
        }

        public Object getSupportIot() {
            return supportIot;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getZbank() {
            return zbank;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public void setAudCount(int audCount) {
            this.audCount = audCount;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankZh(String bankZh) {
            this.bankZh = bankZh;
        }

        public void setBenefitType(int benefitType) {
            this.benefitType = benefitType;
        }

        public void setCertificateValidityPeriod(String certificateValidityPeriod) {
            this.certificateValidityPeriod = certificateValidityPeriod;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public void setCoordinateslatitude(double coordinateslatitude) {
            this.coordinateslatitude = coordinateslatitude;
        }

        public void setCoordinateslongitude(double coordinateslongitude) {
            this.coordinateslongitude = coordinateslongitude;
        }

        public void setCourt_type(String court_type) {
            this.court_type = court_type;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setDistanceMeters(double distanceMeters) {
            this.distanceMeters = distanceMeters;
        }

        public void setEffective_time(String effective_time) {
            this.effective_time = effective_time;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setEvaluate_score(String evaluate_score) {
            this.evaluate_score = evaluate_score;
        }

        public void setHotInfo(Object hotInfo) {
            this.hotInfo = hotInfo;
        }

        public void setHuodong(Object huodong) {
            this.huodong = huodong;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_locked(int is_locked) {
            this.is_locked = is_locked;
        }

        public void setIs_reserve(int is_reserve) {
            this.is_reserve = is_reserve;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNoServiceLightFee(Object noServiceLightFee) {
            this.noServiceLightFee = noServiceLightFee;
        }

        /**
         * Takes Object, unlike AnnualCardBean.setNotice, which takes a String.
         */
        public void setNotice(Object notice) {
            this.notice = notice;
        }

        public void setOpentime(String opentime) {
            this.opentime = opentime;
        }

        public void setOwner(Object owner) {
            this.owner = owner;
        }

        public void setPdImg(String pdImg) {
            this.pdImg = pdImg;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setPlaygroundmanager_id(int playgroundmanager_id) {
            this.playgroundmanager_id = playgroundmanager_id;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceid(int provinceid) {
            this.provinceid = provinceid;
        }

        public void setQrcode_img_path(Object qrcode_img_path) {
            this.qrcode_img_path = qrcode_img_path;
        }

        public void setQrcode_value(Object qrcode_value) {
            this.qrcode_value = qrcode_value;
        }

        public void setReturn_count(int return_count) {
            this.return_count = return_count;
        }

        public void setReturn_reason(String return_reason) {
            this.return_reason = return_reason;
        }

        public void setScoreCount(int scoreCount) {
            this.scoreCount = scoreCount;
        }

        public void setServiceLightFee(Object serviceLightFee) {
            this.serviceLightFee = serviceLightFee;
        }

        public void setServiceRule(Object serviceRule) {
            this.serviceRule = serviceRule;
        }

        public void setSite_type(String site_type) {
            this.site_type = site_type;
        }

        public void setSpType(Object spType) {
            this.spType = spType;
        }

        public void setSpace_type(String space_type) {
            this.space_type = space_type;
        }

        public void setStick(int stick) {
            this.stick = stick;
        }

        public void setSubsidyRate(double subsidyRate) {
            this.subsidyRate = subsidyRate;
        }

        public void setSupportIot(Object supportIot) {
            this.supportIot = supportIot;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setZbank(String zbank) {
            this.zbank = zbank;
        }
    }
}
