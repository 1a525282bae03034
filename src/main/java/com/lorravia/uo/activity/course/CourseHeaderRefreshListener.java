/*
 * Resets pageIndex to 1 before requesting. That makes CourseDataCallback clear the list and
 * replace the cached rows with the fresh first page.
 */
package com.lorravia.uo.activity.course;

import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;

/** Pull-down on the course list: loads the first page again. */
class CourseHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
	private final CourseListActivity activity;

	CourseHeaderRefreshListener(CourseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		activity.pageIndex = 1;
		activity.requestCourseList();
		AppUtils.setRefreshTime(view);
	}
}
