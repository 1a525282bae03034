/*
 * Holds one video's data as plain text fields with getters and setters. Its two neighbouring
 * episodes are linked through two instances of the nested NextVideoBean, which carry only an id
 * and a name.
 */
package com.lorravia.uo.bean;

/**
 * A video being played: its address, length in seconds (videoTime), price and place in its
 * series (seq of videoCount), with the previous and next episodes.
 */
public class VideoBean {
    private String name;
    private String desc;// HTML
    private String url;
    /**
     * The length is kept as text, not as a number, so any arithmetic on it needs a parse first.
     */
    private String videoTime;
    private String price;
    /**
     * Nothing in this class relates seq to videoCount. Each setter stores its value as given, and
     * the fields stay null until set.
     */
    private String seq;
    private String videoCount;
    /**
     * This is the previous episode, despite the name lastVideo. It shares the NextVideoBean type
     * with nextVideo.
     */
    private NextVideoBean lastVideo;
    private NextVideoBean nextVideo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public NextVideoBean getLastVideo() {
        return lastVideo;
    }

    public void setLastVideo(NextVideoBean lastVideo) {
        this.lastVideo = lastVideo;
    }

    public NextVideoBean getNextVideo() {
        return nextVideo;
    }

    public void setNextVideo(NextVideoBean nextVideo) {
        this.nextVideo = nextVideo;
    }

    /**
     * The previous or next episode.
     */
    public static class NextVideoBean {
        /**
         * A neighbouring episode keeps only an id and a name. Its url, price and other fields are
         * not part of this type.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
