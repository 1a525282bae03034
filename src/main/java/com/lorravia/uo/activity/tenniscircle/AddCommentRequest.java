/*
 * Volley reads getParams only when it builds a POST or PUT body, so eventsId and the user id are
 * read from the activity at send time, while the comment text is fixed when the request is made.
 */
package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** addEventsComment.do for {@link GameDetailActivity}: the signed-in user's comment on the game. */
class AddCommentRequest extends StringRequest {

	private final GameDetailActivity activity;
	private final String content;

	AddCommentRequest(GameDetailActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener, String content) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.content = content;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("eventsId", activity.eventsId);
		// A user with no stored id sends an empty userId.
		params.put("userId", activity.prefs.getString("id", ""));
		params.put("content", content);
		return params;
	}
}
