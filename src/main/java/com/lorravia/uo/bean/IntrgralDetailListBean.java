/*
 * Holds one line of the points history as six string properties: title, mold, repute, matchClass,
 * score and time. Every value is stored exactly as given, with no parsing or checks.
 */
package com.lorravia.uo.bean;

/**
 * One line of the points history.
 */
public class IntrgralDetailListBean {

    private String title;
    private String mold;
    private String repute;
    private String matchClass;
    /**
     * score is a String, and the setter accepts any text, including null or empty, so readers must
     * parse and guard it themselves.
     */
    private String score;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMold() {
        return mold;
    }

    public void setMold(String mold) {
        this.mold = mold;
    }

    public String getRepute() {
        return repute;
    }

    public void setRepute(String repute) {
        this.repute = repute;
    }

    public String getMatchClass() {
        return matchClass;
    }

    public void setMatchClass(String matchClass) {
        this.matchClass = matchClass;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
