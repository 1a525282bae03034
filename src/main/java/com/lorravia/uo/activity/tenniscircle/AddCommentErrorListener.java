package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorravia.uo.util.AppUtils;

/** addEventsComment.do failed; the comment stays in the input to be sent again. */
class AddCommentErrorListener implements Response.ErrorListener {

	private final GameDetailActivity activity;

	AddCommentErrorListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only a toast; the input is not cleared, so the same text can be sent again.
		AppUtils.showToast(activity, "网络异常");
	}
}
