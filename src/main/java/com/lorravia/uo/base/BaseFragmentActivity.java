package com.lorravia.uo.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.subsciber.IProgressDialog;

/**
 * Base of the screens that host support fragments (the main screen, the login pager, detail
 * screens with tabs). Animates screen changes like BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** Supplies the blocking dialog shown by ProgressDialogCallBack requests of this screen. */
	protected IProgressDialog mProgressDialog = new IProgressDialog() {
		@Override
		public Dialog getDialog() {
			// A new dialog is made for every call and tied to this screen, so requests never share
			// a dialog.
			ProgressDialog dialog = new ProgressDialog(BaseFragmentActivity.this);
			dialog.setMessage("请求中...");
			return dialog;
		}
	};

	/** A short toast on this screen, e.g. the message of a failed request. */
	public void showToast(String text) {
		AppUtils.showToast(this, text);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Same animations as BaseActivity, set right after the start so they take effect.
		BaseActivity.applyEnterTransition(this, intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		BaseActivity.applyEnterTransition(this, intent);
	}

	@Override
	public void finish() {
		super.finish();
		// Same exit as BaseActivity.finish: no enter animation for the screen beneath, and
		// back_out for the closing one.
		overridePendingTransition(0, R.anim.back_out);
	}
}
