package com.lorravia.uo.videoview;

/**
 * Address of a video to play and what kind of source it is.
 */
public class VideoSource {

    /** Kind of source; OTHER is a file or stream addressed by URL. */
    public enum VideoSourceType {
        /**
         * This is the only kind. VideoPlayer reads only the URL, never the type.
         */
        OTHER
    }

    private final String url;
    private final VideoSourceType type;

    public VideoSource(String url, VideoSourceType type) {
        this.url = url;
        this.type = type;
    }

    /**
     * May be null or empty, in which case VideoPlayer opens nothing.
     */
    public String getUrl() {
        return url;
    }

    public VideoSourceType getType() {
        return type;
    }
}
