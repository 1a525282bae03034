package com.lorravia.uo.activity.travel;

import android.view.View;

/** Tab 2 of the travel detail: moves the underline there and scrolls to its section. */
class SecondTabClickListener implements View.OnClickListener {
	private final TravelsDetailActivity activity;

	SecondTabClickListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.moveTabIndicator(2);
		// Tab 2 scrolls to the top of the second section, text2View.
		activity.scrollView.smoothScrollTo(0, activity.text2View.getTop());
	}
}
