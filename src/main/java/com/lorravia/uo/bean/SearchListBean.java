package com.lorravia.uo.bean;

import java.util.List;

/**
 * One section of the search results: title names the section ("activity", "matches",
 * "travel", ...) and list holds its hits.
 */
public class SearchListBean {
    private String title;
    /**
     * list is null until set; check it before iterating.
     */
    private List<SearchInfoBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SearchInfoBean> getList() {
        return list;
    }

    public void setList(List<SearchInfoBean> list) {
        this.list = list;
    }
}
