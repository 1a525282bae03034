package com.lorravia.uo.activity.postevents;

import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;

/**
 * Pull-up on the activity list: asks for the next page. requestActivities skips a request whose
 * filters were already asked for, so the remembered filters are cleared first.
 */
class ActivityListFooterListener implements PullToRefreshView.OnFooterRefreshListener {
	private final ActivityListActivity activity;

	ActivityListFooterListener(ActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the request. ActivityListCallback lowers it again when the
		// request fails or the server has no more rows.
		activity.pageIndex++;
		activity.lastCityName = "";
		activity.lastStatus = "";
		activity.lastTypeId = "";
		activity.requestActivities();
		AppUtils.stopLoadMoreDelayed(view);
	}
}
