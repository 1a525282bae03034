/*
 * Mutable holder of six string values with direct getters and setters. Fields start null and
 * return exactly what was last set, with no validation, and it is a separate, smaller type than
 * Stadium with differently named fields.
 */
package com.lorravia.uo.bean;

public class Stadium2 {
    private String id;
    private String pgType;
    /**
     * The distance is held as text, so any numeric comparison needs parsing, which fails on null
     * or empty values.
     */
    private String pgDistance;
    private String pgName;
    private String pgImg;
    private String priceTxt;

    public String getId() {
        return id;
    }

    public String getPgDistance() {
        return pgDistance;
    }

    public String getPgImg() {
        return pgImg;
    }

    public String getPgName() {
        return pgName;
    }

    public String getPgType() {
        return pgType;
    }

    public String getPriceTxt() {
        return priceTxt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPgDistance(String pgDistance) {
        this.pgDistance = pgDistance;
    }

    public void setPgImg(String pgImg) {
        this.pgImg = pgImg;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public void setPgType(String pgType) {
        this.pgType = pgType;
    }

    public void setPriceTxt(String priceTxt) {
        this.priceTxt = priceTxt;
    }
}
