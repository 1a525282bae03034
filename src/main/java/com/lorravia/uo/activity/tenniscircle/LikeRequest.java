package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** clickLikeForEvents.do for {@link GameDetailActivity}: the signed-in user likes the game. */
class LikeRequest extends StringRequest {

	private final GameDetailActivity activity;

	LikeRequest(GameDetailActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("eventsId", activity.eventsId);
		params.put("userId", activity.prefs.getString("id", ""));
		return params;
	}
}
