/*
 * Shows a one-button tip dialog whose title and message come from fields set before display. The
 * setters only store values. onCreate runs when the dialog is first shown; it inflates the layout
 * and copies the title and message into its views, so later setter calls do not change a dialog
 * already created. The OK button runs the supplied listener, or dismisses the dialog when none is
 * set.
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

public class ErrorTipDialog extends AlertDialog {
    private String titleStr = "";
    private String content = "";
    private String footer = "";

    private View.OnClickListener okListener;
    private TextView titleText;
    private TextView contentText;
    private Button ok;
    private Context context;

    public ErrorTipDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_tip);

        ok = (Button) findViewById(R.id.dialog_ok);
        titleText = (TextView) findViewById(R.id.dialog_title);
        contentText = (TextView) findViewById(R.id.dialog_content);

        // A supplied listener replaces the default dismiss entirely, so it must close the dialog
        // itself if that is wanted.
        if (okListener != null) {
            ok.setOnClickListener(okListener);
        } else {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // A null or empty title or message leaves whatever text the layout already holds.
        if (titleStr != null && !"".equals(titleStr)) {
            titleText.setText(titleStr);
        }
        if (!TextUtils.isEmpty(content)){
            contentText.setText(content);
        }


    }
}
