/*
 * Shows a message with a single confirm control. The dialog itself is the click listener and
 * forwards a tap on the confirm view to the callback passed to the constructor.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorravia.uo.R;

/**
 * 确认提示 dialog
 */
public class MessageDialog extends AlertDialog implements View.OnClickListener{

    private Context context;
    private String message;
    private TextView messageView,confirmView;

    private OnMessageConfirmListener confirmListener;

    public interface OnMessageConfirmListener{
        void onConfirm();
    }

    public MessageDialog(Context context, String message, OnMessageConfirmListener confirmListener){
        super(context, R.style.DialogStyle);
        this.context =  context;
        this.message = message;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);

        messageView = (TextView) findViewById(R.id.tv_msg);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        // Only the confirm view is registered, so onClick receives no other ids.
        confirmView.setOnClickListener(this);

        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm :
               // The callback is invoked without a null check, so a listener is required. The
               // dialog is not dismissed here, so the listener must close it if that is wanted.
               confirmListener.onConfirm();
                break;
        }
    }
}
