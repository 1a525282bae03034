package com.lorravia.uo.activity.postevents;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the filter popup: a tap outside it closes it and puts the filter headers back to
 * their plain look. The touch is never consumed, so the rows stay clickable.
 */
class ActivityListTouchInterceptor implements View.OnTouchListener {
	private final ActivityListActivity activity;

	ActivityListTouchInterceptor(ActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			activity.popupWindow.dismiss();
			activity.resetFilterHighlight();
		}
		// Returning false leaves the event to the popup's own handling, so taps on the rows still
		// reach the list.
		return false;
	}
}
