/*
 * A confirmation sheet for leaving a group: it reuses the logout action-sheet layout, shows a
 * default exit hint or text passed in by the caller, and reports only a confirmation back to the
 * caller.
 */
package com.lorravia.uo.activity.club;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.hyphenate.easeui.ui.EaseBaseActivity;

/**
 * 退群提示框
 * 
 */
public class ExitGroupDialog extends EaseBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_logout_actionsheet);
		TextView tvContent = (TextView) findViewById(R.id.tv_text);
		Button btnOk = (Button) findViewById(R.id.btn_exit);
		tvContent.setText(R.string.exit_group_hint);
		// A non-null deleteToast extra replaces the default hint, so the same sheet can word other
		// confirmations.
		String deleteToast = getIntent().getStringExtra("deleteToast");
		if (deleteToast != null) {
			tvContent.setText(deleteToast);
		}
		btnOk.setText(R.string.exit_group);
	}

	/**
	 * 解散群或退群操作
	 * 
	 * @param view
	 */
	public void logout(View view) {
		// RESULT_OK is the only signal a caller gets; cancel and outside touches finish without
		// setting a result.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 取消按钮
	 * 
	 * @param view
	 */
	public void cancel(View view) {
		finish();
	}

	/**
	 * Any touch that reaches the activity, meaning one no child view consumed, closes the sheet as
	 * a cancel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
