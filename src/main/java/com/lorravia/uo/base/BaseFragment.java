package com.lorravia.uo.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.lorravia.uo.util.AppUtils;

/**
 * Base of the fragments shown in the main tabs and the login pager (support fragments). Animates
 * the screens it starts like BaseActivity.
 */
public class BaseFragment extends Fragment {

	/** Shows a short toast on the hosting screen (nothing once the fragment is detached). */
	public void showToast(String text) {
		AppUtils.showToast(getActivity(), text);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The transition needs the hosting screen, so it is skipped when getActivity() is null.
		if (getActivity() != null) {
			BaseActivity.applyEnterTransition(getActivity(), intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if (getActivity() != null) {
			BaseActivity.applyEnterTransition(getActivity(), intent);
		}
	}

	/**
	 * True when the device runs in night mode, so that text on dark backgrounds can be lightened.
	 */
	public boolean isDarkTheme(Context context) {
		if (context == null) {
			return false;
		}
		// The mask keeps only the night bits, so both the "no" and "undefined" night modes return
		// false.
		int nightMode = context.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;
		return nightMode == Configuration.UI_MODE_NIGHT_YES;
	}
}
