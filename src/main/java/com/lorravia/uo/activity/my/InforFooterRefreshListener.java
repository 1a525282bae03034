/*
 * Increments InforCenterActivity's shared pageNumber before calling loadMessages, so that method
 * reads the new page number.
 */
package com.lorravia.uo.activity.my;

import com.lorravia.uo.view.PullToRefreshView;

/**
 * Pull-up on {@link InforCenterActivity}'s list: loads the next page.
 */
class InforFooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener {

	final InforCenterActivity activity;

	InforFooterRefreshListener(InforCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		activity.pageNumber++;
		activity.loadMessages();
	}
}
