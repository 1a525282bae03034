package com.lorravia.uo.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 (sent by buildBannerViews for each banner view it adds) shows the banner views in the
 * pager: the first time it gives the pager its adapter, later it tells the adapter that the views
 * changed. Repeated messages for one build leave the same result.
 */
class CoachBannerHandler extends Handler {

	static final int SHOW_BANNERS = 2;

	private final CoachFragment fragment;

	CoachBannerHandler(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages other than 2 are ignored, and so are those arriving before the pager exists.
		if (msg.what != SHOW_BANNERS || fragment.viewPager == null) {
			return;
		}
		// The count is taken on every message, so the adapter sees views added since the last one.
		fragment.bannerCount = fragment.bannerViews.size();
		if (!fragment.loaded || fragment.viewPager.getAdapter() == null) {
			fragment.viewPager.setAdapter(fragment.new BannerPagerAdapter());
			fragment.loaded = true;
		} else {
			fragment.viewPager.getAdapter().notifyDataSetChanged();
		}
	}
}
