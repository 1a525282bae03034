package com.lorravia.uo.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the filter popup outside its buttons closes it without applying the choices.
 */
class CoachRightPopupTouchListener implements View.OnTouchListener {

	private final CoachFragment fragment;

	CoachRightPopupTouchListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.rightPopup != null && fragment.rightPopup.isShowing()) {
			// Closing without collecting leaves screening and the saved choices as they were.
			fragment.rightPopup.dismiss();
		}
		fragment.resetFilterColors();
		// True consumes the touch, so no other handler acts on it.
		return true;
	}
}
