/*
 * Holds the details of one live: description, status, streamName, playbackUrl, a collected flag
 * and the list of battles. Each Battle carries its own status, minA/minB and roundA/roundB strings
 * and two Side objects. Each Side holds a nickName, header, score and support count. Battle and
 * Side are static nested classes, so they can be created without an enclosing LiveDetailBean,
 * unlike the inner classes of LiveDataBean. Every value is a string, stored as given.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * Details of one live.
 */
public class LiveDetailBean {

    private String desc;
    /**
     * The live's status is a separate field from each Battle's status, and nothing here keeps the
     * two in step.
     */
    private String status;
    private String streamName;
    private String playbackUrl;
    /**
     * "1" collected, "0" not.
     */
    private String isCollected;
    /**
     * Stored by reference and null until setBattles runs, so callers must guard against a missing
     * list before iterating it.
     */
    private List<Battle> battles;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public List<Battle> getBattles() {
        return battles;
    }

    public void setBattles(List<Battle> battles) {
        this.battles = battles;
    }

    /**
     * One battle of the live.
     */
    public static class Battle {

        private String battleId;
        /**
         * "0" in progress.
         */
        private String status;
        /**
         * minA, minB, roundA and roundB are plain strings with no format check, so readers must
         * parse them before any arithmetic.
         */
        private String minA;
        private String minB;
        private String roundA;
        private String roundB;
        /**
         * sideA and sideB start as null and are filled only through their setters, so code reading
         * a Side's fields must check for null first.
         */
        private Side sideA;
        private Side sideB;

        public String getBattleId() {
            return battleId;
        }

        public void setBattleId(String battleId) {
            this.battleId = battleId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMinA() {
            return minA;
        }

        public void setMinA(String minA) {
            this.minA = minA;
        }

        public String getMinB() {
            return minB;
        }

        public void setMinB(String minB) {
            this.minB = minB;
        }

        public String getRoundA() {
            return roundA;
        }

        public void setRoundA(String roundA) {
            this.roundA = roundA;
        }

        public String getRoundB() {
            return roundB;
        }

        public void setRoundB(String roundB) {
            this.roundB = roundB;
        }

        public Side getSideA() {
            return sideA;
        }

        public void setSideA(Side sideA) {
            this.sideA = sideA;
        }

        public Side getSideB() {
            return sideB;
        }

        public void setSideB(Side sideB) {
            this.sideB = sideB;
        }
    }

    /**
     * One side of a battle.
     */
    public static class Side {

        private String nickName;
        private String header;
        /**
         * score and support are strings. Turning support into a number or a share of votes needs a
         * parse that must cope with empty or null text.
         */
        private String score;
        /**
         * Number of votes.
         */
        private String support;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }
    }
}
