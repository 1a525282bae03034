/*
 * Closes the adapter's current unfollow dialog from its subtitle row without sending any request,
 * so follow state stays unchanged.
 */
package com.lorravia.uo.adapter;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final CancelFollowListener listener;

    DismissDialogListener(CancelFollowListener cancelFollowListener) {
        this.listener = cancelFollowListener;
    }

    @Override
    public void onClick(View v) {
        listener.adapter.cancelDialog.dismiss();
    }
}
