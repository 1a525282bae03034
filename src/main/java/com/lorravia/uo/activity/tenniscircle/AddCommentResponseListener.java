/*
 * Passes the raw response string on unchanged; parsing it and showing the result are left to the
 * activity.
 */
package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;

/** Answer of addEventsComment.do, shown by {@link GameDetailActivity#parseAddCommentResult}. */
class AddCommentResponseListener implements Response.Listener<String> {

	private final GameDetailActivity activity;

	AddCommentResponseListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.parseAddCommentResult(response);
	}
}
