/*
 * Handles a tap on a row's follow button using the status captured when the row was bound. Status
 * "0" follows at once. Any other status, including null, first shows a CancelConfirmDialog whose
 * buttons are wired to UnfollowConfirmListener and UnfollowCancelListener.
 */
package com.lorravia.uo.adapter;

import android.view.View;

import com.lorravia.uo.bean.FollowBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;

class FollowClickListener implements View.OnClickListener {

	final FollowAdapter adapter;
	final String type;
	final FollowBean bean;
	final int position;

	FollowClickListener(FollowAdapter adapter, final String type, final FollowBean bean, final int position) {
		this.adapter = adapter;
		this.type = type;
		this.bean = bean;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if ("0".equals(type)) {
			adapter.follow(bean.getId(), position);
		} else {
			// The dialog is stored on the adapter so that both button listeners can reach it and
			// dismiss it.
			adapter.confirmDialog = new CancelConfirmDialog(adapter.context);
			adapter.confirmDialog.setMessage("是否取消关注？");
			adapter.confirmDialog.setLeftText("确定");
			adapter.confirmDialog.setRightText("取消");
			adapter.confirmDialog.setLeftListener(new UnfollowConfirmListener(this));
			adapter.confirmDialog.setRightListener(new UnfollowCancelListener(this));
			adapter.confirmDialog.show();
		}
	}
}
