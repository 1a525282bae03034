/*
 * Bundles two lists of venue entries of different shapes, full Stadium records in dataList and
 * six-field Stadium2 records in thirdPgList, with four string values. Lists are stored and
 * returned by reference and stay null until set, so callers must check before iterating.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class StadiumList {
    /**
     * This is a single string rather than a List, so any splitting into separate ids is left to
     * callers.
     */
    private String pgIdList;
    private List<Stadium> dataList;
    private List<Stadium2> thirdPgList;
    /**
     * These three values are strings, so any flag or numeric test on them is a string comparison
     * or parse done by the caller.
     */
    private String closest;
    private String tenYearDiscount;
    private String haveAct;

    public String getClosest() {
        return closest;
    }

    public List<Stadium> getDataList() {
        return dataList;
    }

    public String getHaveAct() {
        return haveAct;
    }

    public String getPgIdList() {
        return pgIdList;
    }

    public String getTenYearDiscount() {
        return tenYearDiscount;
    }

    public List<Stadium2> getThirdPgList() {
        return thirdPgList;
    }

    public void setClosest(String closest) {
        this.closest = closest;
    }

    public void setDataList(List<Stadium> dataList) {
        this.dataList = dataList;
    }

    public void setHaveAct(String haveAct) {
        this.haveAct = haveAct;
    }

    public void setPgIdList(String pgIdList) {
        this.pgIdList = pgIdList;
    }

    public void setTenYearDiscount(String tenYearDiscount) {
        this.tenYearDiscount = tenYearDiscount;
    }

    public void setThirdPgList(List<Stadium2> thirdPgList) {
        this.thirdPgList = thirdPgList;
    }
}
