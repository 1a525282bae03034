/*
 * Handles the refund tap on an activity order row: sets isUpdatePersonalInfo in prefs, then builds
 * a confirm dialog kept in the adapter's confirmDialog field. Its left button uses
 * CancelRefundListener to dismiss it; its right button uses ConfirmRefundListener to call
 * cancelFieldOrder for this order.
 */
package com.lorravia.uo.adapter;

import android.view.View;

import com.lorravia.uo.bean.NewOrderBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;

/**
 * 活动订单点击退单
 */
class RefundClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final NewOrderBean order;

    RefundClickListener(OrderListAdapter adapter, NewOrderBean order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        adapter.prefs.edit().putBoolean("isUpdatePersonalInfo", true).commit();
        adapter.confirmDialog = new CancelConfirmDialog(adapter.context);
        adapter.confirmDialog.setMessage("建议您与活动主办方电话沟通后进行退单");
        adapter.confirmDialog.setLeftText("取消");
        adapter.confirmDialog.setRightText("继续退单");
        adapter.confirmDialog.setLeftListener(new CancelRefundListener(this));
        adapter.confirmDialog.setRightListener(new ConfirmRefundListener(this));
        adapter.confirmDialog.show();
    }



}
