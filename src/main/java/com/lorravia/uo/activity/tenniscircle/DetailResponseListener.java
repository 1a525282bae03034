package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;

/**
 * Answer of tennisCircleDetail.do: kept in the preferences under the key that
 * {@link GameDetailActivity} reads on its next start (url + eventsId), then shown.
 */
class DetailResponseListener implements Response.Listener<String> {

	private final GameDetailActivity activity;
	private final String url;

	DetailResponseListener(GameDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onResponse(String response) {
		// Cached before parsing, so an answer replaces the old cache even if it then fails to
		// show.
		activity.prefs.edit().putString(url + activity.eventsId, response).commit();
		activity.parseDetail(response);
	}
}
