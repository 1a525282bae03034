package com.lorravia.uo.activity.travel;

import android.view.View;

/** Tab 3 of the travel detail: moves the underline there and scrolls to its section. */
class ThirdTabClickListener implements View.OnClickListener {
	private final TravelsDetailActivity activity;

	ThirdTabClickListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.moveTabIndicator(3);
		// Tab 3 scrolls to the top of the third section, text3View.
		activity.scrollView.smoothScrollTo(0, activity.text3View.getTop());
	}
}
