/*
 * Holds a training ranking answer: one detail for the current user and a list of ranked details of
 * the same nested type. Each detail pairs the training mode with best values, all as strings.
 * Nothing here orders or filters the list.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * The training ranking: the current user's own entry and the ranked list.
 */
public class TrainRankBean {
    /**
     * Null until set; kept apart from list, and this bean does not check whether the same user
     * also appears there.
     */
    private TrainRankDetailBean mine;
    /**
     * Returned by reference without a copy; null until set.
     */
    private List<TrainRankDetailBean> list;

    public TrainRankDetailBean getMine() {
        return mine;
    }

    public void setMine(TrainRankDetailBean mine) {
        this.mine = mine;
    }

    public List<TrainRankDetailBean> getList() {
        return list;
    }

    public void setList(List<TrainRankDetailBean> list) {
        this.list = list;
    }

    /**
     * One ranked user with the training mode (modelClass, field, way) and best values.
     * noRecord is "0" when the user has a record, and rankNum is then its place.
     */
    public static class TrainRankDetailBean {
        private String userId;
        private String userName;
        private String headPht;
        /**
         * Three separate strings; nothing here combines them into one key.
         */
        private String modelClass;
        private String field;
        private String way;
        /**
         * maxBat and maxSpeed are text, so ranking by them needs parsing; as strings, "95" sorts
         * after "120".
         */
        private String maxBat;
        private String maxSpeed;
        /**
         * Place as text; compare after parsing, since "10" sorts before "2" as strings.
         */
        private String rankNum;
        /**
         * Text flag; compare it with equals, since == on strings tests identity, not content.
         */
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

        public String getModelClass() {
            return modelClass;
        }

        public void setModelClass(String modelClass) {
            this.modelClass = modelClass;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getWay() {
            return way;
        }

        public void setWay(String way) {
            this.way = way;
        }

        public String getMaxBat() {
            return maxBat;
        }

        public void setMaxBat(String maxBat) {
            this.maxBat = maxBat;
        }

        public String getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(String maxSpeed) {
            this.maxSpeed = maxSpeed;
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
