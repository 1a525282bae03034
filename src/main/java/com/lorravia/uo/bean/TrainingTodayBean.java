package com.lorravia.uo.bean;

import java.util.List;

/**
 * A user's training of the day: who it is and the list of sessions.
 */
public class TrainingTodayBean {
    private String userName;
    private String headPhoto;
    /**
     * The getter returns this same list. It is null until set, so check it before iterating a day
     * with no sessions.
     */
    private List<TrainingTodayListBean> list;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public List<TrainingTodayListBean> getList() {
        return list;
    }

    public void setList(List<TrainingTodayListBean> list) {
        this.list = list;
    }
}
