/*
 * Shows an update prompt with an optional title and message, a confirm button and a close button.
 * Callers configure it through setters before show(). onCreate copies the title, message and
 * confirm label into the views once, and hides the title or message view when its text is empty.
 * The close button always dismisses, while the confirm button dismisses only when no confirm
 * listener was set.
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

/**
 *
 * 展示更新提示的dialog
 */
public class UpdateDialog2 extends AlertDialog{

    private Button confirmButton;
    private ImageButton closeButton;
    private TextView titleView,messageView;
    /**
     * Empty strings mean "not set". In that case the title and message are hidden, and the confirm
     * label keeps its layout default.
     */
    private String title = "", message = "", confirmText = "",extraText = "";
    private View.OnClickListener confirmListener;
    private Context context = null;
    private boolean forced = false;

    public UpdateDialog2(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_msg);
        closeButton = (ImageButton) findViewById(R.id.bv_remove);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A supplied confirm listener replaces dismissal entirely, so it must close the dialog
        // itself if that is needed.
        if (confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
        } else {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // 是否隐藏标题
        if (title != null && !"".equals(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            // GONE is used rather than INVISIBLE, so an absent title takes up no space in the
            // layout.
            titleView.setVisibility(View.GONE);
        }
        if (message != null && !"".equals(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Only a non-empty label replaces the button's default text.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

}
