package com.lorravia.uo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorravia.uo.R;

import java.util.Map;

/**
 * A pick in the left popup sets the filter of the bar button that opened it (selectedMenuId):
 * the district sets areaId, the coach kind sets services, the service popup sets the sort order.
 * The button shows the picked value; "默认" clears the filter and restores the button's label.
 * Then the first page is loaded again.
 */
class CoachFilterItemClickListener implements AdapterView.OnItemClickListener {

	private final CoachFragment fragment;

	CoachFilterItemClickListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards the read by index below; a position outside selectedItems does nothing.
		if (position < 0 || position >= fragment.selectedItems.size()) {
			return;
		}
		Map<String, String> item = fragment.selectedItems.get(position);
		String value = item.get("value");
		String key = item.get("key");
		// The "默认" entry is found by its text, not its key; it sets the filter to "" and puts back
		// the button's own label.
		boolean reset = "默认".equals(value);
		switch (fragment.selectedMenuId) {
			case R.id.all_city:
				fragment.areaId = reset ? "" : key;
				fragment.allCityText.setText(reset ? "全城" : value);
				break;
			case R.id.coach_type:
				fragment.services = reset ? "" : key;
				fragment.typeText.setText(reset ? "教练类型" : value);
				break;
			case R.id.service:
				fragment.sortOrder = reset ? "" : key;
				fragment.serviceText.setText(reset ? "服务" : value);
				break;
			// An unknown selectedMenuId changes no filter but still closes the popup and reloads
			// page one.
			default:
				break;
		}
		fragment.leftPopup.dismiss();
		fragment.resetFilterColors();
		fragment.pageNumber = 1;
		fragment.loadCoaches();
	}
}
