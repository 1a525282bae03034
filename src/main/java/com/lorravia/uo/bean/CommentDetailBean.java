package com.lorravia.uo.bean;

import java.util.List;

/**
 * A page of comments; its status is read through StatusBean.
 */
public class CommentDetailBean {

    /**
     * This is null when the answer has no data. A missing list and an empty page are different
     * cases for a caller.
     */
    public List<CommentListBean> data;

    public List<CommentListBean> getData() {
        return data;
    }

    public void setData(List<CommentListBean> data) {
        this.data = data;
    }
}
