/*
 * Ok/cancel dialog on the dialog_ok_cancel3 layout, without a close icon, whose message and cancel
 * button can be switched off. Setters store values that onCreate applies once when the dialog is
 * created. It sets listeners or a default dismiss on each button, the title and message
 * visibility, the cancel visibility and the button texts. show() then widens the window to full
 * screen width after the base class has shown it.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorravia.uo.R;

public class OkCancelTitledDialog extends AlertDialog {

    private Context context;

    private TextView titleText;
    private TextView messageText;

    private Button okButton;
    private Button cancelButton;

    private String title = "";
    private String message = "";
    /**
     * Both flags default to true, so the message and cancel button show unless turned off before
     * creation.
     */
    private boolean messageVisible = true;
    private boolean cancelVisible = true;

    /**
     * Empty keeps the layout's button label.
     */
    private String cancelText = "";
    private String okText = "";

    private boolean cancelable = false;

    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;

    public OkCancelTitledDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setCancelableFlag(boolean flag) {
        this.cancelable = flag;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }

    /** Shows or hides the cancel button. */
    public void setCancelVisible(boolean visible) {
        this.cancelVisible = visible;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    /** Whether the message line may show at all; an empty message stays hidden either way. */
    public void setMessageVisible(boolean visible) {
        this.messageVisible = visible;
    }

    public void setCancelListener(android.view.View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOkListener(android.view.View.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setOkText(String txt) {
        this.okText = txt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ok_cancel3);

        cancelButton = (Button)findViewById(R.id.btn_cancel);
        okButton = (Button)findViewById(R.id.btn_ok);
        titleText = (TextView)findViewById(R.id.tv_title);
        messageText = (TextView)findViewById(R.id.tv_msg);

        // Without a listener each button dismisses; a supplied one replaces that and must dismiss
        // the dialog itself.
        if(cancelListener!=null){
            cancelButton.setOnClickListener(cancelListener);
        }else {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (okListener != null) {
            okButton.setOnClickListener(okListener);
        }else{
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        };

        if ((title == null) || ("".equals(title))) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        // Shown only when allowed and non-empty; for example, messageVisible true with message ""
        // still hides it.
        if (!messageVisible || (message == null) || ("".equals(message))) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }

        // GONE removes the cancel button from the layout, leaving only the ok button.
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
    }

    @Override
    public void show() {
        // Window attributes are set after super.show(): full width, content height, no decor
        // padding; gravity and animation are not changed here.
        super.show();
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕的宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;  //设置dialog高度为包裹内容
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

}
