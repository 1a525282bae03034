package com.lorravia.uo.activity.course;

import android.view.View;

/** Back button of the course list: closes the screen. */
class CourseBackClickListener implements View.OnClickListener {
	private final CourseListActivity activity;

	CourseBackClickListener(CourseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only closes; no result is set for the caller.
		activity.finish();
	}
}
