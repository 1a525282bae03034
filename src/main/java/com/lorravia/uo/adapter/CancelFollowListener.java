/*
 * Handles a tap on a post's unfollow icon by building a bottom dialog and storing it in the
 * adapter's shared cancelDialog field. It wires the dialog's title row to ConfirmCancelListener
 * and its subtitle row to DismissDialogListener, and both of them read that field back.
 */
package com.lorravia.uo.adapter;

import android.view.View;

import com.lorravia.uo.bean.DynamicsInfoBean;
import com.lorravia.uo.dialog.BottomTitleDialog;

class CancelFollowListener implements View.OnClickListener {
    final DynamicsInfoBean bean;
    final int position;
    final DynamicsAdapter adapter;

    CancelFollowListener(DynamicsAdapter adapter, DynamicsInfoBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.cancelDialog = new BottomTitleDialog(adapter.context, "取消关注", "", "");
        adapter.cancelDialog.setTitleClickListener(new ConfirmCancelListener(this));
        adapter.cancelDialog.setSubtitleClickListener(new DismissDialogListener(this));
        adapter.cancelDialog.show();
    }
}
