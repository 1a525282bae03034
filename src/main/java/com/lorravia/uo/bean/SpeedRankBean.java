/*
 * Holds a ball-speed ranking answer as plain data: one detail for the current user and a list of
 * details for the ranked users, both of the nested type. Nothing here sorts, checks or computes
 * anything. Every value is a string kept exactly as set, so rank and speed must be parsed by
 * whoever reads them.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * The ball-speed ranking: the current user's own entry and the ranked list.
 */
public class SpeedRankBean {
    /**
     * Null until set. It is kept apart from list, and this bean does not check whether the same
     * user also appears there.
     */
    private SpeedRankBeanDetail mine;
    /**
     * Stored and returned by reference with no copy, so changes made through the returned list
     * change this bean's list; null until set.
     */
    private List<SpeedRankBeanDetail> list;

    public SpeedRankBeanDetail getMine() {
        return mine;
    }

    public void setMine(SpeedRankBeanDetail mine) {
        this.mine = mine;
    }

    public List<SpeedRankBeanDetail> getList() {
        return list;
    }

    public void setList(List<SpeedRankBeanDetail> list) {
        this.list = list;
    }

    /**
     * One ranked user. noRecord is "0" when the user has a record, and rankNum is then
     * its place.
     */
    public static class SpeedRankBeanDetail {
        private String userId;
        private String userName;
        private String headPht;
        /**
         * Speed as text; no unit or number format is enforced here.
         */
        private String maxSpeed;
        private String city;
        private String time;
        /**
         * Place kept as text, so comparing two ranks as strings puts "10" before "9"; parse to a
         * number before sorting.
         */
        private String rankNum;
        private String noRecord;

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

        public String getHeadPht() {
            return headPht;
        }

        public void setHeadPht(String headPht) {
            this.headPht = headPht;
        }

        public String getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(String maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRankNum() {
            return rankNum;
        }

        public void setRankNum(String rankNum) {
            this.rankNum = rankNum;
        }

        public String getNoRecord() {
            return noRecord;
        }

        public void setNoRecord(String noRecord) {
            this.noRecord = noRecord;
        }
    }
}
