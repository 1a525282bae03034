package com.lorravia.uo.activity.mywebview;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of {@link EditInfoActivity}'s page: 0 reloads the page, 3 (a save that keeps the page
 * open) marks the profile as changed so the "me" tab reloads it when shown again.
 */
class EditInfoHandler extends Handler {

	final EditInfoActivity activity;

	EditInfoHandler(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.webView != null) {
				activity.webView.reload();
			}
			break;
		case 3:
			// commit() writes the flag synchronously, so it is stored before the "me" tab can read
			// it on its return.
			activity.mSp.edit().putBoolean("isUpdatePersonalInfo", true).commit();
			break;
		default:
			break;
		}
	}
}
