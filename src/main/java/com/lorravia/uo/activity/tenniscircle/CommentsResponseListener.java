package com.lorravia.uo.activity.tenniscircle;

import com.android.volley.Response;

/**
 * Answer of findEventsComments.do: the first page is kept in the preferences under the key that
 * {@link GameDetailActivity} reads on its next start (url + eventsId), then the page is shown.
 */
class CommentsResponseListener implements Response.Listener<String> {

	private final GameDetailActivity activity;
	private final String url;

	CommentsResponseListener(GameDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onResponse(String response) {
		// Only page 1 is cached, so the next start can show the first page at once; later pages
		// are never stored.
		if (activity.page == 1) {
			// The url is part of the key, so this does not overwrite the cached detail answer.
			activity.prefs.edit().putString(url + activity.eventsId, response).commit();
		}
		activity.parseComments(response);
	}
}
