package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorravia.uo.util.AppUtils;

/**
 * findEventsComments.do failed: a later page that did not come is asked for again on the next
 * scroll to the bottom.
 */
class CommentsErrorListener implements Response.ErrorListener {

	private final GameDetailActivity activity;

	CommentsErrorListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Steps back to the page that failed so the next scroll asks for it again; page never goes
		// below 1.
		if (activity.page > 1) {
			activity.page--;
		}
		AppUtils.showToast(activity, "网络异常");
	}
}
