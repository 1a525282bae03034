/*
 * Shows the outcome of a cancellation request from the boolean "result" extra and an optional
 * "msg" extra. From these it chooses the title, icon, tip text and tip colour. Both the back arrow
 * and the back key start NewOrderActivity and close this screen instead of returning to the
 * previous one.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class ChargeBackResultActivity extends BaseActivity {

	private TextView titleView, resultTip;
	private ImageView backButton, resultIcon;

	/**
	 * Overwritten in onCreate with a default of false, so a missing extra shows the failure
	 * screen.
	 */
	private boolean success = true;
	private String message;

	private void bindListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChargeBackResultActivity.this, NewOrderActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.back);
		resultIcon = (ImageView) findViewById(R.id.chargeback_result_icon);
		resultTip = (TextView) findViewById(R.id.chargeback_result_tip);

		if (success) {
			titleView.setText("申请成功");
			resultIcon.setBackgroundResource(R.drawable.stadium_success);
			resultTip.setText("我们已经收到你的申请啦，请耐心等候噢");
			resultTip.setTextColor(getResources().getColor(R.color.color_ff6809));
		} else {
			titleView.setText("申请失败");
			resultIcon.setBackgroundResource(R.drawable.stadium_fail);
			// A non-empty server message replaces the built-in failure tip.
			if (message != null && !"".equals(message)) {
				resultTip.setText(message);
			} else {
				resultTip.setText("OMG,申请失败了，再来一遍吧");
			}
			resultTip.setTextColor(getResources().getColor(R.color.color_666));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_chargeback_result);

		// Read before initView, which branches on both values.
		success = getIntent().getBooleanExtra("result", false);
		message = getIntent().getStringExtra("msg");

		initView();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ChargeBackResultActivity.this, NewOrderActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
