package com.lorravia.uo.activity.travel;

import android.view.View;

/** Tab 1 of the travel detail: moves the underline there and scrolls to its section. */
class FirstTabClickListener implements View.OnClickListener {
	private final TravelsDetailActivity activity;

	FirstTabClickListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.moveTabIndicator(1);
		// Tabs count from 1 here; the scroll listener's sections count from 0.
		activity.scrollView.smoothScrollTo(0, activity.text1View.getTop());
	}
}
