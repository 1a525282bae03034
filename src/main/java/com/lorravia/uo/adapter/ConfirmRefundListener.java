/*
 * On the refund dialog's confirm button, asks the adapter to cancel the order held by the
 * RefundClickListener, then dismisses the dialog; the result screen opens later from the request
 * callback.
 */
package com.lorravia.uo.adapter;

import android.view.View;

class ConfirmRefundListener implements View.OnClickListener{
    final RefundClickListener refundClickListener;

    ConfirmRefundListener(RefundClickListener refundClickListener) {
        this.refundClickListener = refundClickListener;
    }

    @Override
    public void onClick(View v) {
        refundClickListener.adapter.cancelFieldOrder(refundClickListener.order.getOrderId());
        refundClickListener.adapter.confirmDialog.dismiss();
    }

}
