package com.lorravia.uo.fragment;

import com.lorravia.uo.view.PullToRefreshView;

/**
 * Pull-up on the coach list: asks for the next page. CoachDataCallback steps the page back when
 * the server has no more.
 */
class CoachFooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener {

	private final CoachFragment fragment;

	CoachFooterRefreshListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Set first so CoachDataCallback stops the load-more animation when the answer comes.
		fragment.loadingFooter = true;
		// Advanced before the request; an empty or failed page steps it back.
		fragment.pageNumber++;
		fragment.loadCoaches();
	}
}
