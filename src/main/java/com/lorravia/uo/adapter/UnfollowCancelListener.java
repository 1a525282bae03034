/*
 * Cancel button of the unfollow dialog: dismisses the dialog the adapter holds and changes nothing
 * else.
 */
package com.lorravia.uo.adapter;

import android.view.View;

class UnfollowCancelListener implements View.OnClickListener {

	final FollowClickListener listener;

	UnfollowCancelListener(FollowClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.adapter.confirmDialog.dismiss();
	}
}
