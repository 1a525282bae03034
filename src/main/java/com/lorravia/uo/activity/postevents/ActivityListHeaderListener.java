package com.lorravia.uo.activity.postevents;

import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;

/**
 * Pull-down on the activity list: loads the first page again with the current filters (the
 * remembered filters are cleared so that requestActivities does not skip the request).
 */
class ActivityListHeaderListener implements PullToRefreshView.OnHeaderRefreshListener {
	private final ActivityListActivity activity;

	ActivityListHeaderListener(ActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// On page 1 the answer replaces the list and the local cache instead of being appended.
		activity.pageIndex = 1;
		activity.lastCityName = "";
		activity.lastStatus = "";
		activity.lastTypeId = "";
		activity.requestActivities();
		AppUtils.setRefreshTime(view);
	}
}
