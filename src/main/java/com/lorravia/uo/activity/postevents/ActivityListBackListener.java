package com.lorravia.uo.activity.postevents;

import android.view.View;

/** Back button of the activity list: closes the screen. */
class ActivityListBackListener implements View.OnClickListener {
	private final ActivityListActivity activity;

	ActivityListBackListener(ActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes the screen without setting a result here.
		activity.finish();
	}
}
