/*
 * Keeps the prompt's texts and listeners in fields so callers may set them before or after the
 * views exist. Each text setter stores its value and calls applyTexts, which does nothing until
 * onCreate has inflated the layout and found the views; onCreate ends by applying whatever was
 * stored so far. The button handlers read the listener fields at tap time, so setting a listener
 * needs no rewiring.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorravia.uo.R;

/**
 * Prompt with a title, a message and two buttons (ok and cancel), used by the main screen for the
 * optional version update. The texts and listeners may be set again before each show(); buttons
 * without a listener only dismiss the dialog.
 */
public class UpdateDialog extends AlertDialog {

    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    /**
     * Texts start empty, so a dialog shown without setters has its title and message hidden and
     * keeps the layout's button labels.
     */
    private String title = "";
    private String message = "";
    private String okText = "";
    private String cancelText = "";
    /**
     * Null until set; each click reads the current value, so a listener set after the dialog was
     * first shown still takes effect.
     */
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public UpdateDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    public void setTitle(String title) {
        this.title = title;
        applyTexts();
    }

    public void setMessage(String message) {
        this.message = message;
        applyTexts();
    }

    public void setOkText(String okText) {
        this.okText = okText;
        applyTexts();
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        applyTexts();
    }

    /**
     * No applyTexts here because the click handlers look this field up on every tap.
     */
    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_prompt);
        titleView = (TextView) findViewById(R.id.update_tv_title);
        messageView = (TextView) findViewById(R.id.update_tv_message);
        okButton = (Button) findViewById(R.id.update_btn_ok);
        cancelButton = (Button) findViewById(R.id.update_btn_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // Pushes texts set before the first show onto the new views; without this they would stay
        // unseen until some setter ran again.
        applyTexts();
    }

    /** Puts the stored texts on the views once they exist; an empty title or message is hidden. */
    private void applyTexts() {
        // A null titleView means onCreate has not run yet, so setters only store their value.
        if (titleView == null) {
            return;
        }
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        // An empty ok text leaves the button's label from the layout instead of blanking it; the
        // cancel text below works the same way.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }
}
