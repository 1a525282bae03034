/*
 * Describes an earlier match whose settings can be reused: its titles, type, rule, registration
 * and match time windows, contact and location, all as strings, plus a list of per-group settings
 * in the nested MatchesDetailBean. The selected flag is not one of those settings. It starts false
 * on every new instance and changes only through setSelected, so a list of these beans can
 * remember which one was picked. Times and amounts stay strings, so any comparison or sum needs
 * parsing first.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * A past match offered as the template of a new one.
 */
public class CopyMatchBean {

    private String title;
    private String subTitle;
    private String createTime;
    private String matchType;
    private String matchClassName;
    private String rule;
    /**
     * The registration window (regStartTime, regEndTime) and the match window (matchStartTime,
     * matchEndTime) are separate string pairs. Nothing here checks that a start precedes its end
     * or that registration closes before the match begins.
     */
    private String regStartTime;
    private String regEndTime;
    private String matchStartTime;
    private String matchEndTime;
    private String telephone;
    private String funders;
    private String region;
    private String address;
    /**
     * The getter returns this same list object, not a copy, so changes made through it show in the
     * bean. It is null until setMatchesDetail runs.
     */
    private List<MatchesDetailBean> matchesDetail;
    /**
     * A primitive, so it defaults to false, not null, when the bean is created without a value.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getMatchClassName() {
        return matchClassName;
    }

    public void setMatchClassName(String matchClassName) {
        this.matchClassName = matchClassName;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRegStartTime() {
        return regStartTime;
    }

    public void setRegStartTime(String regStartTime) {
        this.regStartTime = regStartTime;
    }

    public String getRegEndTime() {
        return regEndTime;
    }

    public void setRegEndTime(String regEndTime) {
        this.regEndTime = regEndTime;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public String getMatchEndTime() {
        return matchEndTime;
    }

    public void setMatchEndTime(String matchEndTime) {
        this.matchEndTime = matchEndTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFunders() {
        return funders;
    }

    public void setFunders(String funders) {
        this.funders = funders;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<MatchesDetailBean> getMatchesDetail() {
        return matchesDetail;
    }

    public void setMatchesDetail(List<MatchesDetailBean> matchesDetail) {
        this.matchesDetail = matchesDetail;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This is the only member that writes selected; isSelected is the only one that reads it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * One group of the match.
     */
    public static class MatchesDetailBean {

        private String groupName;
        private String typeName;
        private String numType;
        /**
         * minAge and maxAge bound the group as strings; nothing ensures minAge is not above maxAge
         * or that either parses as a number.
         */
        private String minAge;
        private String maxAge;
        /**
         * sumNum and regAmount are strings too, so a value like "50" must be parsed before any
         * arithmetic across groups.
         */
        private String sumNum;
        private String regAmount;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getNumType() {
            return numType;
        }

        public void setNumType(String numType) {
            this.numType = numType;
        }

        public String getMinAge() {
            return minAge;
        }

        public void setMinAge(String minAge) {
            this.minAge = minAge;
        }

        public String getMaxAge() {
            return maxAge;
        }

        public void setMaxAge(String maxAge) {
            this.maxAge = maxAge;
        }

        public String getSumNum() {
            return sumNum;
        }

        public void setSumNum(String sumNum) {
            this.sumNum = sumNum;
        }

        public String getRegAmount() {
            return regAmount;
        }

        public void setRegAmount(String regAmount) {
            this.regAmount = regAmount;
        }
    }
}
