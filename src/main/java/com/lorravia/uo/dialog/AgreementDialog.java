/*
 * Shows a consent dialog with four tappable text views bound by ButterKnife. Two of them start
 * MyMoneyActivity, each with a different "tag" extra. The other two report the user's choice
 * through AgreementListener. Views are bound in onCreate, which Android runs on the first show(),
 * so clicks can only arrive after the dialog has been shown.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.util.AppUtils;

public class AgreementDialog extends AlertDialog {
    @BindView(R.id.fuwuxieyi_tv)
    TextView fuwuxieyiTv;
    @BindView(R.id.yinsi_tv)
    TextView yinsiTv;
    @BindView(R.id.agree_tv)
    TextView agreeTv;
    @BindView(R.id.no_agree_tv)
    TextView noAgreeTv;
    private Context context;
    private AgreementListener listener;

    /**
     * Both arguments are kept for click handling. listener must be non-null before the agree or
     * disagree view is tapped.
     */
    public AgreementDialog(Context context, AgreementListener listener) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        ButterKnife.bind(this);
    }

    public interface AgreementListener {
        void onAgree();

        void onCancel();
    }

    @Override
    public void show() {
        super.show();
    }

    @OnClick({R.id.fuwuxieyi_tv, R.id.yinsi_tv, R.id.agree_tv, R.id.no_agree_tv})
    public void onViewClicked(View view) {
        AppUtils.debounceClick(view);
        Intent intent = new Intent();
        // No branch dismisses the dialog. The agree and disagree cases only notify the listener.
        switch (view.getId()) {
            case R.id.fuwuxieyi_tv:
                intent.setClass(context, MyMoneyActivity.class);
                intent.putExtra("tag", "service_agreement");
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws, and no flag is added to this intent.
                context.startActivity(intent);
                break;
            case R.id.yinsi_tv:
                intent.setClass(context, MyMoneyActivity.class);
                intent.putExtra("tag", "privacy");
                context.startActivity(intent);
                break;
            case R.id.agree_tv:
                listener.onAgree();
                break;
            case R.id.no_agree_tv:
                listener.onCancel();
                break;
        }
    }
}
