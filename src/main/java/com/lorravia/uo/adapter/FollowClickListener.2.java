package com.lorravia.uo.adapter;

import android.view.View;

import com.lorravia.uo.bean.FollowBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;

/**
 * Click handler for the follow button: follows at once when not followed, otherwise asks before
 * unfollowing.
 */
class FollowClickListener implements View.OnClickListener {

	final FollowAdapter2 adapter;
	
	final String status;
	
	final FollowBean follow;
	
	final int position;
	
	FollowClickListener(FollowAdapter2 fa, String status, FollowBean follow,int position) {
		this.adapter = fa;
		this.status = status;
		this.follow = follow;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if ("0".equals(status)) {
			adapter.follow(follow.getId(),position,follow.getUserType());
		} else {
			// A new dialog replaces the adapter's reference each time, so the listeners dismiss
			// this one.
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
