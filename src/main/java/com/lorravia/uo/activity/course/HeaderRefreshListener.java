package com.lorravia.uo.activity.course;

import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;

/** Pull-down on the course applicant list: loads the first page again. */
class HeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
	private final CourseApplicantActivity activity;

	HeaderRefreshListener(CourseApplicantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before the request because the request reads pageIndex.
		activity.pageIndex = 1;
		activity.requestApplicants();
		AppUtils.setRefreshTime(view);
	}
}
