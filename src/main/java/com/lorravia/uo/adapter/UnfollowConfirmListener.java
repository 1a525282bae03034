/*
 * Confirm button of the unfollow dialog: starts unfollow for the captured bean, then dismisses the
 * dialog without waiting for the reply.
 */
package com.lorravia.uo.adapter;

import android.view.View;

class UnfollowConfirmListener implements View.OnClickListener {

	final FollowClickListener listener;

	UnfollowConfirmListener(FollowClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.adapter.unfollow(listener.bean.getId(), listener.position);
		listener.adapter.confirmDialog.dismiss();
	}

}
