/*
 * AQuery calls back with the parsed JSON, or with null when no JSON answer was obtained; a
 * successful answer fills the activity's divisions and price and then asks it to draw them.
 */
package com.lorravia.uo.activity.tenniscircle;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.bean.TennisDivision;
import com.lorravia.uo.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of getReadyToRegistData.do for {@link EventRegistrationActivity}: on success the
 * divisions (data) and the fee (price) are shown; otherwise the server's message.
 */
class ReadyToRegisterCallback extends AjaxCallback<JSONObject> {

	private final EventRegistrationActivity activity;

	ReadyToRegisterCallback(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			AppUtils.showToast(activity, "网络异常，未获取到数据");
			return;
		}
		if (json.optBoolean("success")) {
			JSONArray data = json.optJSONArray("data");
			// A missing data array leaves the previous divisions list in place, and showDivisions
			// still runs.
			if (data != null) {
				// fastjson maps each element of the array to a TennisDivision.
				activity.divisions = JSON.parseArray(data.toString(), TennisDivision.class);
			}
			// optString gives an empty string when price is absent.
			activity.price = json.optString("price");
			activity.showDivisions();
		} else {
			AppUtils.showToast(activity, json.optString("msg"));
		}
	}
}
