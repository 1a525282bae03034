package com.lorravia.uo.bean;

/**
 * A live report of a match: text plus pictures. imgs and thumbnailImgs are paths joined by
 * ",", in the same order.
 */
public class RealTimeResultBean {
    private String id;
    private String content;
    private String createTime;
    /**
     * Split imgs and thumbnailImgs on ","; item i of one belongs with item i of the other, e.g.
     * "a.jpg,b.jpg" with "a_s.jpg,b_s.jpg". Edit both together or the pairs shift.
     */
    private String imgs;
    private String thumbnailImgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getThumbnailImgs() {
        return thumbnailImgs;
    }

    public void setThumbnailImgs(String thumbnailImgs) {
        this.thumbnailImgs = thumbnailImgs;
    }
}
