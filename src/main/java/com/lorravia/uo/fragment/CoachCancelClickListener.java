package com.lorravia.uo.fragment;

import android.view.View;

/**
 * "取消" in the filter popup closes it; the screening in force stays.
 */
class CoachCancelClickListener implements View.OnClickListener {

	private final CoachFragment fragment;

	CoachCancelClickListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.rightPopup.dismiss();
		// Only the colours are reset; the screening in force is left as it was.
		fragment.resetFilterColors();
	}
}
