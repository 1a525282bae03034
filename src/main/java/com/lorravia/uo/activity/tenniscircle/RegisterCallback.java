package com.lorravia.uo.activity.tenniscircle;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.util.AppUtils;

import org.json.JSONObject;

/**
 * Answer of registEvents.do for {@link EventRegistrationActivity}: on success the registration's
 * id (eventsRegistedUserId) is kept for the order, which is then asked for; otherwise the
 * server's message.
 */
class RegisterCallback extends AjaxCallback<JSONObject> {

	private final EventRegistrationActivity activity;

	RegisterCallback(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// Dismissed before any outcome, so no path leaves the spinner showing.
		AppUtils.dismissProgressDialog();
		if (json == null) {
			AppUtils.showToast(activity, "网络异常");
			return;
		}
		if (json.optBoolean("success")) {
			// Committed before MSG_ORDER is sent, so the id is already stored when the order is
			// asked for.
			activity.prefs.edit()
					.putString("eventsRegistedUserId", json.optString("eventsRegistedUserId"))
					.commit();
			activity.handler.sendEmptyMessage(EventRegistrationHandler.MSG_ORDER);
		} else {
			AppUtils.showToast(activity, json.optString("msg"));
		}
	}
}
