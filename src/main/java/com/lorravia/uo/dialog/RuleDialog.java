/*
 * Shows a text dialog whose tip and body come from strings set before it is created, with a close
 * image that reports cancellation to the RuleListener passed in. Clicking close does not dismiss
 * the dialog here.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;

public class RuleDialog extends AlertDialog {
    @BindView(R.id.dialog_tip)
    TextView dialogTip;
    @BindView(R.id.dialog_close_iv)
    ImageView dialogCloseIv;
    @BindView(R.id.dialog_content)
    TextView dialogContent;

    private Context context;
    /**
     * Both default to empty, which onCreate treats as keeping the layout's own text. They are read
     * only in onCreate, so setting them after the dialog is first shown does not change what is
     * displayed.
     */
    private String tip = "";
    private String content = "";
    private RuleListener listener;

    public interface RuleListener {
        void onConfirm();

        void onCancel();
    }

    public RuleDialog(Context context, RuleListener listener) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.listener = listener;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule);
        // setContentView comes first so the ids that ButterKnife binds already exist in the
        // window.
        ButterKnife.bind(this);

        if (!TextUtils.isEmpty(tip)) {
            dialogTip.setText(tip);
        }

        if (!TextUtils.isEmpty(content)) {
            dialogContent.setText(content);
        }
    }

    @OnClick({R.id.dialog_close_iv})
    public void onViewClicked(View view) {
        // Only the close image is wired. It calls listener.onCancel and leaves any dismissal to
        // the listener.
        AppUtils.debounceClick(view);
        switch (view.getId()) {
            case R.id.dialog_close_iv:
                listener.onCancel();
                break;
        }
    }
}
