/*
 * Holds one match result: the same five string properties as MatchResultGroupBean for the leading
 * player line, plus a list of MatchResultGroupBean lines for its group. The two classes share no
 * base type, so a field added to one is not reflected in the other.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * One result of a match: the player line itself plus the group of players it belongs to.
 */
public class MatchResultListBean {
    private String rank;// 名次文字，如"冠军"
    private String photo;
    private String name;
    private String score;
    private String sumScore;
    /**
     * group stays null until setGroup runs and is stored by reference, not copied.
     */
    private List<MatchResultGroupBean> group;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSumScore() {
        return sumScore;
    }

    public void setSumScore(String sumScore) {
        this.sumScore = sumScore;
    }

    public List<MatchResultGroupBean> getGroup() {
        return group;
    }

    public void setGroup(List<MatchResultGroupBean> group) {
        this.group = group;
    }
}
