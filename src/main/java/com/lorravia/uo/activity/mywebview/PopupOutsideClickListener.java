package com.lorravia.uo.activity.mywebview;

import android.view.View;

/**
 * A tap on the dimmed area around the photo choices of {@link EditInfoActivity} closes them.
 */
class PopupOutsideClickListener implements View.OnClickListener {

	final EditInfoActivity activity;

	PopupOutsideClickListener(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This only closes the popup; no choice is taken and nothing is uploaded.
		activity.pop.dismiss();
		activity.ll_popup.clearAnimation();
	}
}
