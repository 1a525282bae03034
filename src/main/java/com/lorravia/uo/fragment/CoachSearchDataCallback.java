package com.lorravia.uo.fragment;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer of coachSearchData.do: the filter options of the chosen city. With status "0",
 * "data" holds one array of {"key", "value"} options per filter, as venueSearchData.do does for
 * venues: "Area" (the district popup), "CoachType" (the coach service kinds, also used by the list
 * rows), "Services" and "DefaultServices" (the service popup and its fallback), "Subway", "Price"
 * and "Level". A missing array leaves its list empty.
 */
class CoachSearchDataCallback extends AjaxCallback<JSONObject> {

	private final CoachFragment fragment;

	CoachSearchDataCallback(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void callback(String url, JSONObject object, AjaxStatus status) {
		// Any other status, or no answer at all, leaves every option list as it was.
		if (object == null || !"0".equals(object.optString("status"))) {
			return;
		}
		JSONObject data = object.optJSONObject("data");
		if (data == null) {
			return;
		}
		addOptions(data.optJSONArray("Area"), fragment.cityList);
		addOptions(data.optJSONArray("Area"), fragment.areaList);
		addOptions(data.optJSONArray("District"), fragment.districtList);
		// typeList is static, so the kinds are shared by every fragment and every adapter built
		// from it.
		addOptions(data.optJSONArray("CoachType"), CoachFragment.typeList);
		addOptions(data.optJSONArray("Services"), fragment.serviceList);
		addOptions(data.optJSONArray("DefaultServices"), fragment.defaultServiceList);
		addOptions(data.optJSONArray("Subway"), fragment.subwayList);
		addOptions(data.optJSONArray("Price"), fragment.priceList);
		addOptions(data.optJSONArray("Level"), fragment.levelList);
		// The rows show the service kinds, which may arrive after the coaches.
		if (fragment.coachAdapter != null) {
			fragment.coachAdapter.notifyDataSetChanged();
		}
	}

	private static void addOptions(JSONArray array, List<Map<String, String>> target) {
		// A list not yet made is skipped, as is a missing array.
		if (array == null || target == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			// Entries that are not objects are skipped; a missing key or value becomes "" through
			// optString, never null.
			JSONObject option = array.optJSONObject(i);
			if (option == null) {
				continue;
			}
			// Exactly the keys "key" and "value", which CoachFilterItemClickListener reads.
			Map<String, String> map = new HashMap<String, String>();
			map.put("key", option.optString("key"));
			map.put("value", option.optString("value"));
			target.add(map);
		}
	}
}
