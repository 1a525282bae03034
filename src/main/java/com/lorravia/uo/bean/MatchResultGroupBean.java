/*
 * Holds one player line of a result group: rank, photo, name, score and sumScore, all strings
 * stored as given through plain accessors.
 */
package com.lorravia.uo.bean;

/**
 * One player line inside a match result group; rank is the placing text, e.g. "冠军".
 */
public class MatchResultGroupBean {
    private String rank;
    private String photo;
    private String name;
    /**
     * score and sumScore are separate fields. sumScore is never computed from score here, so both
     * must be set.
     */
    private String score;
    private String sumScore;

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
}
