package com.lorravia.uo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;

/**
 * Base of most screens: gives subclasses the screen as mContext and the shared preferences as mSp,
 * and animates every screen change the same way (see applyEnterTransition).
 */
public class BaseActivity extends Activity {

	/** This screen, for the dialogs, toasts and requests of subclasses. */
	protected Context mContext;

	/** The application's "Diretor" preferences. */
	protected SharedPreferences mSp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here so subclass code that runs after super.onCreate can use both fields straight
		// away.
		mContext = this;
		mSp = MyApplication.getInstance().prefs;
	}

	/** Shows a short toast on this screen. */
	public void showToast(String text) {
		AppUtils.showToast(this, text);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Set after super.startActivity, because overridePendingTransition only applies right
		// after a start or a finish.
		applyEnterTransition(this, intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		applyEnterTransition(this, intent);
	}

	@Override
	public void finish() {
		super.finish();
		// The closing screen slides out to the right; subclasses that override finish() replace
		// this with their own transition.
		overridePendingTransition(0, R.anim.back_out);
	}

	/**
	 * Picks the enter animation from the target class name, as MyLazyFragment does: the login and
	 * camera screens rise from the bottom, the release screen appears without a slide, anything
	 * else slides in from the right. The current screen holds in every case.
	 */
	static void applyEnterTransition(Activity activity, Intent intent) {
		// An intent without a component, such as one resolved by action, gets the default
		// slide-in.
		if (intent != null && intent.getComponent() != null
				&& intent.getComponent().getClassName() != null) {
			String className = intent.getComponent().getClassName();
			// Matched by substring of the full class name. Renaming these screens changes their
			// animation, and any class whose name contains these strings gets it too.
			if (className.contains("NewLoginActivity")
					|| className.contains("WX_CameraActivity")) {
				activity.overridePendingTransition(R.anim.login_slide_in_from_bottom, R.anim.hold);
			} else if (className.contains("ReleaseActivity")) {
				activity.overridePendingTransition(0, R.anim.hold);
			} else {
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
			}
		} else {
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
		}
	}
}
