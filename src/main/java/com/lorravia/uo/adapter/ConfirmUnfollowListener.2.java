package com.lorravia.uo.adapter;

import android.view.View;

/**
 * Left ("确定") button of the unfollow dialog: sends the unfollow request, then closes the dialog.
 */
class ConfirmUnfollowListener implements View.OnClickListener {

	final FollowClickListener followListener;

	ConfirmUnfollowListener(FollowClickListener followListener) {
		this.followListener = followListener;
	}

	@Override
	public void onClick(View view) {
		followListener.adapter.cancelFollow(followListener.invite.getId(), followListener.position);
		followListener.adapter.dialog.dismiss();
	}
}
