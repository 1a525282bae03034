/*
 * Dismisses the adapter's current refund confirm dialog when its cancel button is tapped, leaving
 * the order untouched.
 */
package com.lorravia.uo.adapter;

import android.view.View;

class CancelRefundListener implements View.OnClickListener{
    final RefundClickListener refundClickListener;

    CancelRefundListener(RefundClickListener refundClickListener) {
        this.refundClickListener = refundClickListener;
    }

    @Override
    public void onClick(View v) {
        refundClickListener.adapter.confirmDialog.dismiss();
    }

}
