package com.lorravia.uo.adapter;

import android.view.View;

class CancelUnfollowListener implements View.OnClickListener {

	final FollowClickListener listener;
	
	CancelUnfollowListener(FollowClickListener fcl) {
		this.listener = fcl;
	}

	@Override
	public void onClick(View v) {

		// Closes the dialog and leaves the follow state as it was.
		listener.adapter.dialog.dismiss();
	}

}
