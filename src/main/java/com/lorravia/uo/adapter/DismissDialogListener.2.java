package com.lorravia.uo.adapter;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final UnfollowClickListener owner;

    DismissDialogListener(UnfollowClickListener unfollowlistener) {
        owner = unfollowlistener;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog without changing the follow state.
        owner.adapter.dialog.dismiss();
    }
}
