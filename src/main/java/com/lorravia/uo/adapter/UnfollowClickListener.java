package com.lorravia.uo.adapter;

import android.view.View;

import com.lorravia.uo.bean.DynamicsInfoBean;
import com.lorravia.uo.dialog.BottomTitleDialog;

/**
 * Opens the unfollow confirmation for one row. It stores the dialog in the adapter so the confirm
 * and dismiss listeners can close that same instance.
 */
class UnfollowClickListener implements View.OnClickListener {

    final DynamicsInfoBean bean;
    final int position;
    final DynamicsAdapter2 adapter;

    UnfollowClickListener(DynamicsAdapter2 adapter, DynamicsInfoBean bean, int i) {
        this.adapter = adapter;
        this.bean = bean;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // Each tap replaces the adapter's dialog field, so only the latest dialog can be dismissed
        // through it.
        adapter.dialog = new BottomTitleDialog(adapter.context, "取消关注", "", "");
        adapter.dialog.setTitleClickListener(new ConfirmUnfollowListener(this));
        adapter.dialog.setSubtitleClickListener(new DismissDialogListener(this));
        adapter.dialog.show();
    }
}
