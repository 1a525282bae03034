package com.lorravia.uo.fragment;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of beautiful_picture.do (type 6) for the coach tab, in the form the aQuery callers
 * read it: "yiIllegal_pic" carries the status ("status_googo_phone", "0" is fine) and
 * "dataString" the banners, each with "picture_url" and "connecting_url". The banners become
 * bannerData entries {"url", "link"}; the views are built whatever the answer, so a failed load
 * shows the bundled images.
 */
class CoachBannerCallback extends AjaxCallback<JSONObject> {

	private final CoachFragment fragment;

	CoachBannerCallback(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void callback(String url, JSONObject object, AjaxStatus status) {
		// Ignored once the fragment is no longer added, since the answer can arrive after it has
		// gone.
		if (!fragment.isAdded()) {
			return;
		}
		if (object != null) {
			JSONObject state = object.optJSONObject("yiIllegal_pic");
			JSONArray array = object.optJSONArray("dataString");
			if (state != null && "0".equals(state.optString("status_googo_phone")) && array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject banner = array.optJSONObject(i);
					// Entries that are not objects are skipped. Missing fields become empty
					// strings through optString.
					if (banner == null) {
						continue;
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("url", banner.optString("picture_url"));
					map.put("link", banner.optString("connecting_url"));
					// Added to whatever bannerData already holds; this callback never clears it.
					fragment.bannerData.add(map);
				}
			}
		}
		// Runs even when the answer is null or its status is not "0", so the bundled images still
		// show.
		fragment.buildBannerViews();
	}
}
