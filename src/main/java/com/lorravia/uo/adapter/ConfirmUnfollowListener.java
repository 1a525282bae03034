package com.lorravia.uo.adapter;

import android.view.View;

/**
 * Confirm button of FollowAdapter2's unfollow dialog (InviteAdapter and UnfollowClickListener have
 * their own nested ConfirmUnfollowListener).
 */
class ConfirmUnfollowListener implements View.OnClickListener {

	final FollowAdapter2.FollowClickListener listener;
	
	ConfirmUnfollowListener(FollowAdapter2.FollowClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {

		// The request is sent before dismissing; the result arrives later through the adapter
		// callback.
		listener.adapter.cancelFollow(listener.follow.getId(), listener.position,listener.follow.getUserType());
		listener.adapter.dialog.dismiss();
	}

}
