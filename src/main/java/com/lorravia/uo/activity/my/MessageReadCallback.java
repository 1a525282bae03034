package com.lorravia.uo.activity.my;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.util.LogUtils;

import org.json.JSONObject;

/**
 * Answer of update_message.do for {@link InforDetailActivity}. Nothing on the screen depends on
 * it (the list reloads its read flags when shown again); a failure is only logged.
 */
class MessageReadCallback extends AjaxCallback<JSONObject> {

	final InforDetailActivity activity;

	MessageReadCallback(InforDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// No answer at all (json is null) or any status but "0" counts as a failure; the reader
		// sees nothing either way.
		if (json == null || !"0".equals(json.optString("status"))) {
			LogUtils.logDebug("InforDetailActivity", "mark read failed: " + url + " " + json);
		}
	}
}
