package com.lorravia.uo.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the left popup outside its list closes it and returns the bar to its plain colours.
 */
class CoachLeftPopupTouchListener implements View.OnTouchListener {

	private final CoachFragment fragment;

	CoachLeftPopupTouchListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.leftPopup != null && fragment.leftPopup.isShowing()) {
			fragment.leftPopup.dismiss();
		}
		// Colours are reset even when the popup was already closed.
		fragment.resetFilterColors();
		// True consumes the touch, so no other handler acts on it.
		return true;
	}
}
