/*
 * Volley calls this when the like request fails; only a toast is shown, and neither liked nor the
 * like count on screen changes.
 */
package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorravia.uo.util.AppUtils;

/** clickLikeForEvents.do failed; the game stays unliked. */
class LikeErrorListener implements Response.ErrorListener {

	private final GameDetailActivity activity;

	LikeErrorListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast(activity, "网络异常");
	}
}
