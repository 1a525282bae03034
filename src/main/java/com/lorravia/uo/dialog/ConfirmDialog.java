package com.lorravia.uo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorravia.uo.R;

/**
 * Centered dialog with an optional title, a message and two buttons. A button without a listener
 * just closes the dialog; a listener replaces that, so it calls dismiss() itself when the dialog
 * should close.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmButton;
    private final TextView cancelButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_confirm_cancel);
        titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        messageView = (TextView) findViewById(R.id.confirm_dialog_message);
        confirmButton = (TextView) findViewById(R.id.confirm_dialog_confirm);
        cancelButton = (TextView) findViewById(R.id.confirm_dialog_cancel);
        // Both buttons close by default, so a dialog with no listeners can still be closed.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        confirmButton.setOnClickListener(dismiss);
        cancelButton.setOnClickListener(dismiss);
    }

    /** Title above the message; hidden while empty. */
    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        // Unlike the title, the message stays visible when empty.
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // A null listener is ignored rather than clearing the click. The previous listener, at
        // first the default dismiss, stays.
        if (listener != null) {
            confirmButton.setOnClickListener(listener);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
        }
    }
}
