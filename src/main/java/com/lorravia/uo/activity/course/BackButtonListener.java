package com.lorravia.uo.activity.course;

import android.view.View;

/** Back button of the course applicant list: closes the screen. */
class BackButtonListener implements View.OnClickListener {
	private final CourseApplicantActivity activity;

	BackButtonListener(CourseApplicantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ends the screen without setting a result.
		activity.finish();
	}
}
