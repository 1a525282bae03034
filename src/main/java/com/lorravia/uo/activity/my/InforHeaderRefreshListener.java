package com.lorravia.uo.activity.my;

import com.lorravia.uo.view.PullToRefreshView;

/**
 * Pull-down on {@link InforCenterActivity}'s list: loads the first page again.
 */
class InforHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

	final InforCenterActivity activity;

	InforHeaderRefreshListener(InforCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before the load, so loadMessages asks for the first page again.
		activity.pageNumber = 1;
		activity.loadMessages();
	}
}
