package com.lorravia.uo.adapter;

import android.view.View;

/**
 * Cancel button of FollowAdapter2's unfollow dialog (InviteAdapter has its own nested one).
 */
class CancelUnfollowListener implements View.OnClickListener {

	final FollowAdapter2.FollowClickListener listener;
	
	CancelUnfollowListener(FollowAdapter2.FollowClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {

		// Closes the dialog and leaves the follow state as it was.
		listener.adapter.dialog.dismiss();
	}

}
