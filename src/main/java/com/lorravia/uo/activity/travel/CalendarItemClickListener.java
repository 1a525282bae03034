/*
 * Keeps one date of the travel calendar selected by updating three fields on the activity: the
 * tick icon now shown, the date's index, and its id, which SignupClickListener later checks before
 * it opens the application.
 */
package com.lorravia.uo.activity.travel;

import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.bean.TravelDetailModel;

/** A date of the travel calendar: it becomes the chosen date, its tick shows and the former one hides. */
class CalendarItemClickListener implements View.OnClickListener {
	private final TravelsDetailActivity activity;
	private final TravelDetailModel.FeeCalendarVOs date;
	private final int index;
	private final ImageView selectIcon;

	CalendarItemClickListener(TravelsDetailActivity activity, TravelDetailModel.FeeCalendarVOs date, int index,
			ImageView selectIcon) {
		this.activity = activity;
		this.date = date;
		this.index = index;
		this.selectIcon = selectIcon;
	}

	@Override
	public void onClick(View v) {
		// The previous tick is hidden only when it belongs to another date, so tapping the
		// selected date again leaves its tick visible and exactly one tick is shown.
		if (activity.selectedStatusIcon != null && activity.selectedStatusIcon != selectIcon) {
			activity.selectedStatusIcon.setVisibility(View.GONE);
		}
		selectIcon.setVisibility(View.VISIBLE);
		activity.selectedStatusIcon = selectIcon;
		activity.selectedIndex = index;
		// The selected id is the value that SignupClickListener passes to TravelApplyActivity as
		// rili_id.
		activity.selectedId = date.getId();
	}
}
