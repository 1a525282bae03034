package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;

/**
 * clickLikeForEvents.do for {@link GameDetailActivity}: the signed-in user likes the game. It
 * sends what the detail request sends: the game's eventsId and the user's id.
 */
class LikeRequest extends DetailRequest {

	/**
	 * No getParams of its own: the same eventsId and userId as DetailRequest go to a different
	 * url.
	 */
	LikeRequest(GameDetailActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(activity, method, url, listener, errorListener);
	}
}
