package com.lorravia.uo.bean;

/**
 * One past match of a training record: the two players (avatar path and name for side A
 * and side B), the time, and the score as "a:b". hasClips is "0" or empty when there are no
 * highlights.
 */
public class MatchHisBean {
    /**
     * All fields are text; time and score are not parsed here.
     */
    private String id;
    private String time;
    private String ahead;// A方头像
    private String aname;
    private String bhead;// B方头像
    private String bname;
    /**
     * Side A's part comes first: "3:1" gives side A 3 and side B 1.
     */
    private String score;
    /**
     * Besides "0" and empty, a null value when never set is a third case to handle.
     */
    private String hasClips;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAhead() {
        return ahead;
    }

    public void setAhead(String ahead) {
        this.ahead = ahead;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getBhead() {
        return bhead;
    }

    public void setBhead(String bhead) {
        this.bhead = bhead;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHasClips() {
        return hasClips;
    }

    public void setHasClips(String hasClips) {
        this.hasClips = hasClips;
    }
}
