package com.lorravia.uo.fragment;

import android.support.v4.view.ViewPager;

/**
 * Moves the banner's current-page dot along with the pager: the dot of the shown banner is
 * enabled, the others are not.
 */
class CoachBannerPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CoachFragment fragment;

	CoachBannerPageChangeListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		int dots = fragment.pointGroup.getChildCount();
		// With no dots there is nothing to mark, and returning also avoids a modulo by zero below.
		if (dots == 0) {
			return;
		}
		// The modulo lets the pager position run past the dot count: with 3 dots, page 7 enables
		// dot 1.
		int current = position % dots;
		for (int i = 0; i < dots; i++) {
			fragment.pointGroup.getChildAt(i).setEnabled(i == current);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
