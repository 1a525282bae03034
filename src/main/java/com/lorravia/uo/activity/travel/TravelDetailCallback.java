/*
 * Turns the detail request's JSON into the activity's TravelDetailModel and posts message 1, on
 * which TravelDetailHandler calls fillDetails.
 */
package com.lorravia.uo.activity.travel;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.bean.TravelDetailModel;

import org.json.JSONObject;

/** Answer of mTravelDetail.do: with status "0" the trip of "data" is shown. */
class TravelDetailCallback extends AjaxCallback<JSONObject> {
	private final TravelsDetailActivity activity;

	TravelDetailCallback(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// On a failed request detailModel keeps its previous value, so the share, photo and
		// collect buttons stay idle while it is still null.
		if (json == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("0".equals(json.optString("status"))) {
			// The model is stored before the message is sent, so fillDetails reads the new trip.
			activity.detailModel = JSON.parseObject(json.optString("data"), TravelDetailModel.class);
			activity.handler.sendEmptyMessage(1);
		} else {
			// Any other status shows the server's msg text and leaves the current detail
			// unchanged.
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
