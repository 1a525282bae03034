package com.lorravia.uo.activity.postevents;

import android.view.View;
import android.widget.AdapterView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;

import java.util.Map;

/**
 * A row of the filter popup: the open filter (city, status or type) takes the row's text as its
 * label and its key as the value sent; the popup closes and the first page is loaded with the new
 * filters. "全部城市" (key 0) sends no city; the saved city is sent with its "市" suffix.
 */
class ActivityListItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivityListActivity activity;

	ActivityListItemClickListener(ActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside filterItems are ignored and never read.
		if (position < 0 || position >= activity.filterItems.size()) {
			return;
		}
		Map<String, String> item = activity.filterItems.get(position);
		String value = item.get("value");
		String key = item.get("key");
		switch (activity.selectedFilter) {
		case R.id.activity_ll_city:
			activity.cityText.setText(value);
			// Key "0" is the 全部城市 row: an empty cityName sends no city filter. Other cities get
			// their "市" suffix.
			activity.cityName = "0".equals(key) ? "" : AppUtils.appendCitySuffix(value);
			break;
		case R.id.activity_ll_status:
			activity.statusText.setText(value);
			activity.status = key;
			break;
		case R.id.activity_ll_type:
			activity.typeText.setText(value);
			activity.typeId = key;
			break;
		default:
			break;
		}
		activity.popupWindow.dismiss();
		activity.resetFilterHighlight();
		// A new choice always starts from page 1. Picking the same values as the last request does
		// not reload, because requestActivities skips filters it has already asked for.
		activity.pageIndex = 1;
		activity.requestActivities();
	}
}
