package com.lorravia.uo.activity.postevents;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of mActivityTyeps.do: the type filter gets "全部类型" (key 0) followed by each type of
 * "data" (its name shown, its id sent as typeId); then the city and status filters are built.
 */
class ActivityTypesCallback extends AjaxCallback<JSONObject> {
	private final ActivityListActivity activity;

	ActivityTypesCallback(ActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// Cleared first so that a repeated answer does not duplicate rows. "全部类型" is always the
		// first row, even when the request fails.
		activity.typeFilters.clear();
		Map<String, String> all = new HashMap<String, String>();
		all.put("value", "全部类型");
		all.put("key", "0");
		activity.typeFilters.add(all);
		if (json != null && "0".equals(json.optString("status"))) {
			JSONArray types = json.optJSONArray("data");
			if (types != null) {
				for (int i = 0; i < types.length(); i++) {
					JSONObject type = types.optJSONObject(i);
					if (type == null) {
						continue;
					}
					Map<String, String> item = new HashMap<String, String>();
					item.put("value", type.optString("name"));
					item.put("key", type.optString("id"));
					activity.typeFilters.add(item);
				}
			}
		}
		// Runs in every case. A failed type request still gives usable city and status filters,
		// with only 全部类型 under type.
		activity.buildFilterOptions();
	}
}
