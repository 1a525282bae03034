/*
 * Handles pull-up by incrementing the shared pageIndex before requesting. CourseDataCallback reads
 * that index and steps it back on a null reply or status "23".
 */
package com.lorravia.uo.activity.course;

import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;

/** Pull-up on the course list: asks for the next page. */
class CourseFooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener {
	private final CourseListActivity activity;

	CourseFooterRefreshListener(CourseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		activity.pageIndex++;
		activity.requestCourseList();
		AppUtils.stopLoadMoreDelayed(view);
	}
}
