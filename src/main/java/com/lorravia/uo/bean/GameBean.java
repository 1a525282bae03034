package com.lorravia.uo.bean;

/**
 * Answer with a game's details; its status is read through StatusBean.
 */
public class GameBean {

    /**
     * Public, so it may be set without calling setData; it is null when absent.
     */
    public GameDetailBean data;

    public GameDetailBean getData() {
        return data;
    }

    public void setData(GameDetailBean data) {
        this.data = data;
    }
}
