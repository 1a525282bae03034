package com.lorravia.uo.activity.travel;

import android.graphics.Color;
import android.view.View;

import com.lorravia.uo.view.StickyScrollView;

/**
 * Once the tabs reach the top, the header turns solid and shows the title; back above them it
 * turns transparent again over the picture.
 */
class TravelScrollOverListener implements StickyScrollView.ScrollOverListener {
	private final TravelsDetailActivity activity;

	TravelScrollOverListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void isScroll(boolean isScroll) {
		if (isScroll) {
			activity.headerLayout.setBackgroundColor(Color.WHITE);
			activity.titleView.setVisibility(View.VISIBLE);
			// Before the detail loads, the title shows with whatever text it already had.
			if (activity.detailModel != null) {
				activity.titleView.setText(activity.detailModel.getTopic());
			}
		} else {
			activity.headerLayout.setBackgroundColor(Color.TRANSPARENT);
			// INVISIBLE rather than GONE keeps the title's space, so the header does not shift.
			activity.titleView.setVisibility(View.INVISIBLE);
		}
	}
}
