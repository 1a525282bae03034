package com.lorravia.uo.activity.course;

import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;

/** Pull-up on the course applicant list: asks for the next page. */
class FooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener {
	private final CourseApplicantActivity activity;

	FooterRefreshListener(CourseApplicantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Raised before the request because the request reads pageIndex.
		activity.pageIndex++;
		activity.requestApplicants();
		AppUtils.stopLoadMoreDelayed(view);
	}
}
