/*
 * Wraps one page of ShieldingBean items with a hasNext flag. hasNext defaults to false, so a page
 * built without setting it reads as the last one, and dataList stays null until set.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * One page of a paged list.
 */
public class DataBaseBean {

    private List<ShieldingBean> dataList;
    /**
     * Whether another page follows.
     */
    private boolean hasNext;

    public List<ShieldingBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ShieldingBean> dataList) {
        this.dataList = dataList;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
