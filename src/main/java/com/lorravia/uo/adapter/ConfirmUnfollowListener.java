package com.lorravia.uo.adapter;

import android.view.View;

class ConfirmUnfollowListener implements View.OnClickListener {

	final FollowClickListener listener;
	
	ConfirmUnfollowListener(FollowClickListener fcl) {
		this.listener = fcl;
	}
	
	@Override
	public void onClick(View v) {

		// The request is sent before dismissing; the result arrives later through the adapter
		// callback.
		listener.adapter.cancelFollow(listener.follow.getId(), listener.position,listener.follow.getUserType());
		listener.adapter.dialog.dismiss();
	}

}
