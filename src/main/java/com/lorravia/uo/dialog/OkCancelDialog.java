/*
 * Ok/cancel dialog on the dialog_ok_cancel layout with an optional title and message and a close
 * icon. Setters only record values. onCreate, run when the dialog is first created, binds them: it
 * hides an empty title or message and keeps the layout's button labels when no text was given.
 * Without a listener a button just dismisses; with one, dismissing is up to that listener.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorravia.uo.R;

public class OkCancelDialog extends AlertDialog {

    private Context context;

    private TextView titleText;
    private TextView messageText;

    private Button okButton;
    private Button cancelButton;

    private ImageButton closeButton;

    /**
     * Empty by default; null or empty keeps the view hidden.
     */
    private String title = "";
    private String message = "";

    private String okText = "";
    private String cancelText = "";

    private boolean cancelable = false;

    /**
     * Null by default, meaning plain dismissal.
     */
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public OkCancelDialog(Context context) {
        super(context, R.style.DialogStyle);  //当前的窗口显示样式---在style.xml文件中
        this.context = context;
    }


    public void setCancelableFlag(boolean flag) {
        this.cancelable = flag;
    }

    /**
     * Must be called before the first show to take effect, since the text is applied only in
     * onCreate.
     */
    public void setOkText(String text) {
        this.okText = text;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setOkListener(android.view.View.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setCancelListener(android.view.View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setCancelText(String txt) {
        this.cancelText = txt;
    }

    /**
     * Overload taking String, so a String argument lands here and is shown by onCreate, not
     * immediately.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ok_cancel);

        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        titleText = (TextView) findViewById(R.id.tv_title);
        messageText = (TextView) findViewById(R.id.tv_msg);
        closeButton = (ImageButton) findViewById(R.id.bv_remove);

        // The close icon has no configurable listener and always dismisses.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //设置弹框中确定按钮的回调
        if (okListener != null) {
            okButton.setOnClickListener(okListener);
        } else {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


        //设置弹框中取消按钮的回调
        if (cancelListener != null) {
            // Replaces the default dismiss; the caller's listener has to close the dialog if
            // needed.
            cancelButton.setOnClickListener(cancelListener);
        } else {
            cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        //设置弹框标题
        if ((title == null) || ("".equals(title))) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        //设置弹框消息内容
        if ((message == null) || ("".equals(message))) {
            // GONE, not INVISIBLE, so an absent message leaves no gap.
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }

        //设置弹框中确定按钮显示文字
        if(!TextUtils.isEmpty(okText)){
            okButton.setText(okText);
        }

        //设置弹框中取消按钮想显示的文字
        if(!TextUtils.isEmpty(cancelText)){
            cancelButton.setText(cancelText);
        }
    }
}
