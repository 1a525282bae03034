package com.lorravia.uo.adapter;

import android.view.View;

/**
 * Right ("取消") button of the unfollow dialog: closes it without any request.
 */
class CancelUnfollowListener implements View.OnClickListener {

	final FollowClickListener followListener;

	CancelUnfollowListener(FollowClickListener followListener) {
		this.followListener = followListener;
	}

	@Override
	public void onClick(View view) {
		followListener.adapter.dialog.dismiss();
	}
}
