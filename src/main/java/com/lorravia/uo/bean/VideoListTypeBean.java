/*
 * Groups four String values, videoClass, videoPeople, videoType and videoLevel, each with a getter
 * and setter that store and return it unchanged, null until set.
 */
package com.lorravia.uo.bean;

/**
 * No constructor is declared, so Java's default no-argument one creates an instance with all four
 * fields null.
 */
public class VideoListTypeBean {

    private String videoClass;
    private String videoPeople;
    private String videoType;
    private String videoLevel;

    public String getVideoClass() {
        return videoClass;
    }

    public String getVideoLevel() {
        return videoLevel;
    }

    public String getVideoPeople() {
        return videoPeople;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoClass(String videoClass) {
        this.videoClass = videoClass;
    }

    public void setVideoLevel(String videoLevel) {
        this.videoLevel = videoLevel;
    }

    public void setVideoPeople(String videoPeople) {
        this.videoPeople = videoPeople;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

}
