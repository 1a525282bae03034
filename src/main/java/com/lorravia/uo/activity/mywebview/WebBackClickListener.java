package com.lorravia.uo.activity.mywebview;

import android.view.View;

/**
 * Back arrow of {@link EditInfoActivity}: goes back inside the page history first, and closes the
 * screen from the first page.
 */
class WebBackClickListener implements View.OnClickListener {

	final EditInfoActivity activity;

	WebBackClickListener(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no page (webView is null) or no page history, the back arrow closes the screen.
		if (activity.webView != null && activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
