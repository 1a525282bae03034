/*
 * Holds the statistics of one live battle: the two sides' names and header strings, a total score,
 * a list of per-set Score entries, and two Speed lists named record and tops. Score and Speed are
 * inner, not static, classes. Each of their instances therefore keeps a hidden reference to the
 * LiveDataBean that created it. All values are strings stored as given, with no checks or derived
 * fields.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * Statistics of one live battle.
 */
public class LiveDataBean {

    private String coachId;
    private String sideAName;
    private String sideAHead;
    private String sideBName;
    private String sideBHead;
    /**
     * sumScore is a separate string and is not computed from the score list, so the two can
     * disagree when they are set independently.
     */
    private String sumScore;
    private List<Score> score;
    /**
     * record and tops share the Speed type, and nothing here orders, limits or de-duplicates
     * either list.
     */
    private List<Speed> record;
    private List<Speed> tops;

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getSideAName() {
        return sideAName;
    }

    public void setSideAName(String sideAName) {
        this.sideAName = sideAName;
    }

    public String getSideAHead() {
        return sideAHead;
    }

    public void setSideAHead(String sideAHead) {
        this.sideAHead = sideAHead;
    }

    public String getSideBName() {
        return sideBName;
    }

    public void setSideBName(String sideBName) {
        this.sideBName = sideBName;
    }

    public String getSideBHead() {
        return sideBHead;
    }

    public void setSideBHead(String sideBHead) {
        this.sideBHead = sideBHead;
    }

    public String getSumScore() {
        return sumScore;
    }

    public void setSumScore(String sumScore) {
        this.sumScore = sumScore;
    }

    public List<Score> getScore() {
        return score;
    }

    /**
     * Stores the given list reference itself, not a copy, so later edits to that list show through
     * getScore.
     */
    public void setScore(List<Score> score) {
        this.score = score;
    }

    public List<Speed> getRecord() {
        return record;
    }

    public void setRecord(List<Speed> record) {
        this.record = record;
    }

    public List<Speed> getTops() {
        return tops;
    }

    public void setTops(List<Speed> tops) {
        this.tops = tops;
    }

    /**
     * The score of one set.
     */
    public class Score {

        /**
         * A set's score, such as "6:4".
         */
        private String s;

        public String getS() {
            return s;
        }

        public void setS(String s) {
            this.s = s;
        }
    }

    /**
     * A measured ball speed. An inner (not static) class: the screen makes its header row with new
     * LiveDataBean().new Speed().
     */
    public class Speed {

        private String nickName;
        /**
         * speed is text, so comparing or sorting speeds needs a numeric parse first.
         */
        private String speed;
        private String time;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
