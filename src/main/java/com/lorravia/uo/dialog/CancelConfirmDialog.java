/*
 * Builds a two-button confirm dialog. The message, the button labels and the click handlers are
 * set through setters and applied in onCreate. Because onCreate reads the fields once, when the
 * dialog is first created, callers must set everything before show(). Setter calls made later do
 * not update the views. Either button dismisses the dialog unless a listener replaces that
 * default.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorravia.uo.R;

/**
 * 展示取消与确认按钮的dialog
 */
public class CancelConfirmDialog extends AlertDialog {
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    /**
     * An empty or null message leaves the title view's layout text untouched.
     */
    private String message = "";
    private String leftText = "";
    private String rightText = "";
    /**
     * A null listener means the matching button only dismisses. A non-null listener replaces that
     * behaviour, so it must dismiss the dialog itself if that is wanted.
     */
    private View.OnClickListener leftListener, rightListener;
    private Context context = null;


    public CancelConfirmDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeftListener(View.OnClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightListener(View.OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel);
        leftButton = (Button) findViewById(R.id.dialog_lift);
        rightButton = (Button) findViewById(R.id.dialog_right);
        titleView = (TextView) findViewById(R.id.dialog_title);
        if (leftListener != null) {
            leftButton.setOnClickListener(leftListener);
        } else {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (rightListener != null) {
            rightButton.setOnClickListener(rightListener);
        } else {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (message != null && !"".equals(message)) {
            // Any message containing the substring "color" is parsed as HTML. For example, "<font
            // color='#f00'>Quit?</font>" shows red text. Any other message is set literally, so
            // tags in it appear as plain characters.
            if (message.indexOf("color") > -1) {
                titleView.setText(Html.fromHtml(message));
            } else {
                titleView.setText(message);
            }
        }
        // TextUtils.isEmpty covers both null and "", so only a non-empty label overrides the
        // button's default text.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
    }
}
