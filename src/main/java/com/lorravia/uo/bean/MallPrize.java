package com.lorravia.uo.bean;

/**
 * One prize on the points-mall wheel; id is matched against the prizeId a draw returns,
 * and img is a path relative to the API base URL.
 */
public class MallPrize {
    /**
     * Kept as text; a draw's prizeId selects the prize by this text.
     */
    private String id;
    private String name;
    private String img;// 奖品图片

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
