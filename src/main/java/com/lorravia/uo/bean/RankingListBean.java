/*
 * Holds one ranking row as four String fields with plain getters and setters and no logic.
 */
package com.lorravia.uo.bean;

/**
 * One row of the points ranking.
 */
public class RankingListBean {
    /**
     * rank and score are text, so sorting rows by them needs a numeric parse. Compared as strings,
     * "10" sorts before "9".
     */
    private String rank;
    private String head;
    private String username;
    private String score;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
