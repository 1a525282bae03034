package com.lorravia.uo.fragment;

import com.lorravia.uo.view.PullToRefreshView;

/**
 * Pull-down on the coach list: reloads the banners and the first page of coaches.
 */
class CoachHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

	private final CoachFragment fragment;

	CoachHeaderRefreshListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Set before loading so CoachDataCallback ends the refresh animation and updates the
		// refresh time.
		fragment.loadingHeader = true;
		fragment.pageNumber = 1;
		fragment.loadBanners();
		fragment.loadCoaches();
	}
}
