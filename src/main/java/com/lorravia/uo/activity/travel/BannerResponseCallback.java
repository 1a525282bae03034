package com.lorravia.uo.activity.travel;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of beautiful_picture.do for the travel banner, in the older form the ticket list reads
 * too: "yiIllegal_pic"."status_googo_phone" "0" means success, and each entry of "dataString"
 * gives an image ("picture_url") and the page it opens ("connecting_url"). The banner is then
 * rebuilt; without images it shows the bundled pictures.
 */
class BannerResponseCallback extends AjaxCallback<JSONObject> {
	private final TravelListActivity activity;

	BannerResponseCallback(TravelListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// With no answer, message 3 is still sent, so the banner is rebuilt either way.
		if (json == null) {
			activity.handler.sendEmptyMessage(3);
			return;
		}
		JSONObject state = json.optJSONObject("yiIllegal_pic");
		String message = state == null ? null : state.optString("status_googo_phone");
		if ("0".equals(message)) {
			JSONArray array = json.optJSONArray("dataString");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					if (item != null) {
						// Both lists grow together, so index i of imageUrls pairs with index i of
						// linkUrls. optString gives "" for a missing key.
						activity.imageUrls.add(item.optString("picture_url"));
						activity.linkUrls.add(item.optString("connecting_url"));
					}
				}
			}
		} else if (message != null && message.length() > 0) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
		activity.handler.sendEmptyMessage(3);
	}
}
