/*
 * Creates and shows an alert as soon as it is constructed. Tapping outside cannot close it. It
 * uses the msgdialog layout, and callers then fill in the title and message and attach a confirm
 * action.
 */
package com.lorravia.uo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorravia.uo.R;

/**
 * 公共的dialog
 */

public class CommonDialog {
    AlertDialog dialog;//对话框对象
    TextView titleView, messageView;//文本框对象
    TextView confirmButton;//确认按钮
    Context context;//上下文

    public CommonDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // Shown before setContentView, because AlertDialog installs its own content when first
        // shown and would replace a layout set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.msgdialog);//设置layout
        titleView = (TextView) window.findViewById(R.id.title);
        messageView = (TextView) window.findViewById(R.id.message);
        confirmButton = (TextView) window.findViewById(R.id.sure);
    }

    //关闭对话框
    public void dismiss() {
        dialog.dismiss();
    }

    //设置显示文本
    public void setMessage(int resid) {
        messageView.setText(resid);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    //确认按钮的点击事件
    public void setConfirmListener(String text, View.OnClickListener listener) {
        // Replaces any earlier listener and does not close the dialog; callers must call dismiss()
        // themselves.
        confirmButton.setOnClickListener(listener);
    }

    //提示标题
    public void setTitle(int resid) {
        titleView.setText(resid);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
