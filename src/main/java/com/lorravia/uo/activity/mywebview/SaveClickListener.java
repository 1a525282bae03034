package com.lorravia.uo.activity.mywebview;

import android.view.View;

/**
 * Save button of {@link EditInfoActivity}: asks the page to save the form (its script function
 * save()); the page answers through hideTab.saveFinish() or hideTab.saveFinish2().
 */
class SaveClickListener implements View.OnClickListener {

	final EditInfoActivity activity;

	SaveClickListener(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a page there is no save() to call, so the tap is ignored.
		if (activity.webView != null) {
			activity.webView.loadUrl("javascript:save()");
		}
	}
}
