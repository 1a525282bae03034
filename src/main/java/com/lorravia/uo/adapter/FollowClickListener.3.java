package com.lorravia.uo.adapter;

import android.view.View;

import com.lorravia.uo.bean.InviteBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;

/**
 * Routes a follow-button click: code "0" follows at once, any other code asks for confirmation
 * before unfollowing.
 */
class FollowClickListener implements View.OnClickListener {

	final String friendship;
	final InviteBean invite;
	final int position;
	final InviteAdapter adapter;

	FollowClickListener(InviteAdapter adapter, String friendship, InviteBean invite, int position) {
		this.adapter = adapter;
		this.friendship = friendship;
		this.invite = invite;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if ("0".equals(friendship)) {
			adapter.follow(invite.getId(), position);
		} else {
			// The dialog is kept on the adapter so the confirm and cancel listeners can dismiss
			// the same instance.
			adapter.dialog = new CancelConfirmDialog(adapter.context);
			adapter.dialog.setMessage("是否取消关注？");
			adapter.dialog.setLeftText("确定");
			adapter.dialog.setRightText("取消");
			adapter.dialog.setLeftListener(new ConfirmUnfollowListener(this));
			adapter.dialog.setRightListener(new CancelUnfollowListener(this));
			adapter.dialog.show();
		}
	}
}
