/*
 * Describes one reviewed live session between two sides, A and B, each with a name and a head
 * value, plus image, video and time strings. toString gives a one-line dump of all seven fields.
 */
package com.lorravia.uo.bean;

public class LiveReviewBean {

    private String images;
    private String sideAHead;
    private String sideAName;
    private String sideBHead;
    private String sideBName;
    /**
     * images and videos each hold a single String rather than a list.
     */
    private String videos;
    private String time;

    public String getImages() {
        return images;
    }

    public String getSideAHead() {
        return sideAHead;
    }

    public String getSideAName() {
        return sideAName;
    }

    public String getSideBHead() {
        return sideBHead;
    }

    public String getSideBName() {
        return sideBName;
    }

    public String getTime() {
        return time;
    }

    public String getVideos() {
        return videos;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setSideAHead(String sideAHead) {
        this.sideAHead = sideAHead;
    }

    public void setSideAName(String sideAName) {
        this.sideAName = sideAName;
    }

    public void setSideBHead(String sideBHead) {
        this.sideBHead = sideBHead;
    }

    public void setSideBName(String sideBName) {
        this.sideBName = sideBName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as the word null and wraps each value in single quotes
        // without escaping, so a value that contains a quote makes the output ambiguous.
        return "LiveReviewBean{" +
                "images='" + images + '\'' +
                ", sideAHead='" + sideAHead + '\'' +
                ", sideAName='" + sideAName + '\'' +
                ", sideBHead='" + sideBHead + '\'' +
                ", sideBName='" + sideBName + '\'' +
                ", videos='" + videos + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
