package com.lorravia.uo.activity.mywebview;

import android.view.View;

/**
 * The camera choice of {@link EditInfoActivity}'s photo popup: takes a photo, which the activity
 * uploads when it comes back.
 */
class CameraClickListener implements View.OnClickListener {

	final EditInfoActivity activity;

	CameraClickListener(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photo();
		// Each popup choice closes it the same way, with dismiss followed by clearAnimation.
		activity.pop.dismiss();
		activity.ll_popup.clearAnimation();
	}
}
