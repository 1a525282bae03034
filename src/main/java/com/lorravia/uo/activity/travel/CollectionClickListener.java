package com.lorravia.uo.activity.travel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorravia.uo.NewLoginActivity;

/** Collect button of the travel detail: signed-in users collect or uncollect, others sign in first. */
class CollectionClickListener implements View.OnClickListener {
	private final TravelsDetailActivity activity;

	CollectionClickListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A missing or empty stored "id" means not signed in. The extra tells the login screen
		// which screen asked.
		if (TextUtils.isEmpty(activity.prefs.getString("id", null))) {
			Intent intent = new Intent(activity, NewLoginActivity.class);
			intent.putExtra("activity", "TravelsDetailActivity");
			activity.startActivity(intent);
		} else if (activity.detailModel != null) {
			activity.collectTravel();
		}
	}
}
