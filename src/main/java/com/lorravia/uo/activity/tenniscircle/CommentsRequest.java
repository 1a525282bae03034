package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * findEventsComments.do for {@link GameDetailActivity}: asks for the page of comments the screen
 * is on (page counts from 1).
 */
class CommentsRequest extends StringRequest {

	private final GameDetailActivity activity;

	CommentsRequest(GameDetailActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("eventsId", activity.eventsId);
		// Read at send time, so page must be set before the request is queued; it starts at 1.
		params.put("page", String.valueOf(activity.page));
		return params;
	}
}
