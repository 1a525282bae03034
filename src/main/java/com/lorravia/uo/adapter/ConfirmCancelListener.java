/*
 * Confirms an unfollow: it asks the adapter to unfollow the author of the owning listener's bean,
 * then closes the dialog that listener stored.
 */
package com.lorravia.uo.adapter;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
    final CancelFollowListener listener;
    ConfirmCancelListener(CancelFollowListener cancelFollowListener) {
        this.listener = cancelFollowListener;
    }

    @Override
    public void onClick(View v) {
        listener.adapter.unfollowUser(ConfirmCancelListener.this.listener.bean.getUser_id(), ConfirmCancelListener.this.listener.position);
        listener.adapter.cancelDialog.dismiss();
    }
}
