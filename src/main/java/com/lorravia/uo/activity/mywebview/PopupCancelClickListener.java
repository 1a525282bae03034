package com.lorravia.uo.activity.mywebview;

import android.view.View;

/**
 * The cancel choice of {@link EditInfoActivity}'s photo popup: closes it.
 */
class PopupCancelClickListener implements View.OnClickListener {

	final EditInfoActivity activity;

	PopupCancelClickListener(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The same close steps as the other choices, without starting anything.
		activity.pop.dismiss();
		activity.ll_popup.clearAnimation();
	}
}
