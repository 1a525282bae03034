package com.lorravia.uo.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorravia.uo.activity.mywebview.MyWebviewActivity;

/**
 * A banner with a link opens that page in the app's web view; a banner without one does nothing.
 */
class CoachBannerClickListener implements View.OnClickListener {

	private final CoachFragment fragment;
	private final String url;

	CoachBannerClickListener(CoachFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// A null or empty link makes the tap do nothing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(fragment.context, MyWebviewActivity.class);
		// The page address travels to MyWebviewActivity under the "html" extra.
		intent.putExtra("html", url);
		fragment.startActivity(intent);
	}
}
