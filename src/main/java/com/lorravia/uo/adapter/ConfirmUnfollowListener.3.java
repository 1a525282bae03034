package com.lorravia.uo.adapter;

import android.view.View;

class ConfirmUnfollowListener implements View.OnClickListener {

    final UnfollowClickListener owner;

    ConfirmUnfollowListener(UnfollowClickListener unfollowlistener) {
        owner = unfollowlistener;
    }

    @Override
    public void onClick(View v) {
        // Sends the unfollow first and then closes the dialog; the row updates only once the
        // server replies.
        owner.adapter.unfollow(owner.bean.getUser_id(), owner.position);
        owner.adapter.dialog.dismiss();
    }
}
