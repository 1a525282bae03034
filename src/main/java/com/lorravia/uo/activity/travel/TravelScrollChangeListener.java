package com.lorravia.uo.activity.travel;

import com.lorravia.uo.view.StickyScrollView;

/** Scrolling past a section of the travel detail (0 to 2) moves the tab underline to its tab. */
class TravelScrollChangeListener implements StickyScrollView.ScrollChangeListener {
	private final TravelsDetailActivity activity;

	TravelScrollChangeListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int index) {
		// Section 0 lights tab 1, section 2 lights tab 3.
		activity.moveTabIndicator(index + 1);
	}
}
