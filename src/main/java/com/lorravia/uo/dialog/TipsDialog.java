/*
 * Shows a tip dialog with one confirm control whose label can be overridden before showing.
 * Tapping it calls the OnConfirmListener given in the constructor. onCreate reads confirmText
 * once, when the dialog is first created, so setConfirmText must be called before show().
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorravia.uo.R;

public class TipsDialog extends AlertDialog{

    private TextView confirmView, titleView;
    private OnConfirmListener confirmListener;
    private String title= "", confirmText = "", message = "";
    private Context context = null;
    public interface OnConfirmListener {
        public void onConfirm();
    }

    public TipsDialog(Context context, OnConfirmListener confirmListener){
        super(context, R.style.DialogStyle);
        this.context = context;
        this.confirmListener = confirmListener;

    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getMessage() {
        return message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        confirmView = (TextView) findViewById(R.id.dialog_confirm_tv);
        titleView = (TextView) findViewById(R.id.dialog_title);
        // The tap only calls the listener, which must be non-null. The dialog stays open unless
        // the listener dismisses it.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
            }
        });
        // A null or empty confirmText keeps the layout's default label.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
    }
}
