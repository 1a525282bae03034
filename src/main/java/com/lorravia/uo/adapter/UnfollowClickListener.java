/*
 * Handles a tap on a row's unfollow icon by showing a bottom dialog for the unfollow action.
 * Confirming calls the adapter's unfollow for the captured bean's author and dismisses the dialog;
 * the subtitle option only dismisses it. The dialog is kept on the adapter's dialog field so the
 * nested listeners can reach it.
 */
package com.lorravia.uo.adapter;

import android.view.View;

import com.lorravia.uo.bean.DynamicsInfoBean;
import com.lorravia.uo.dialog.BottomTitleDialog;

class UnfollowClickListener implements View.OnClickListener {

    final DynamicsInfoBean bean;
    final int position;
    final DynamicsAdapter2 adapter;

    UnfollowClickListener(DynamicsAdapter2 adapter, DynamicsInfoBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each tap creates a new dialog, replacing the adapter's earlier reference.
        adapter.dialog = new BottomTitleDialog(adapter.context, "取消关注", "", "");
        adapter.dialog.setTitleClickListener(new ConfirmUnfollowListener(this));
        adapter.dialog.setSubtitleClickListener(new DismissDialogListener(this));
        adapter.dialog.show();
    }

    static class ConfirmUnfollowListener implements View.OnClickListener {

        final UnfollowClickListener owner;

        ConfirmUnfollowListener(UnfollowClickListener unfollowlistener) {
            owner = unfollowlistener;
        }

        @Override
        public void onClick(View v) {
            owner.adapter.unfollow(owner.bean.getUser_id(), owner.position);
            owner.adapter.dialog.dismiss();
        }
    }

    static class DismissDialogListener implements View.OnClickListener {

        final UnfollowClickListener owner;

        DismissDialogListener(UnfollowClickListener unfollowlistener) {
            owner = unfollowlistener;
        }

        @Override
        public void onClick(View v) {
            owner.adapter.dialog.dismiss();
        }
    }
}
