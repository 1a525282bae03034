package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorravia.uo.util.AppUtils;

/** tennisCircleDetail.do failed; what was kept from the last visit stays on screen. */
class DetailErrorListener implements Response.ErrorListener {

	private final GameDetailActivity activity;

	DetailErrorListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only a toast, no retry; whatever the screen already shows stays.
		AppUtils.showToast(activity, "网络异常");
	}
}
