package com.lorravia.uo.activity.travel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.util.AppUtils;

/**
 * Sign-up button of the travel detail: signed-in users go on to the application for the chosen
 * date; others sign in first; without a chosen date nothing opens.
 */
class SignupClickListener implements View.OnClickListener {
	private final TravelsDetailActivity activity;

	SignupClickListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Sign-in is checked before the date, so a signed-out user sees the login screen even with
		// no date chosen.
		if (TextUtils.isEmpty(activity.prefs.getString("id", null))) {
			Intent intent = new Intent(activity, NewLoginActivity.class);
			intent.putExtra("activity", "TravelsDetailActivity");
			activity.startActivity(intent);
		} else if (!TextUtils.isEmpty(activity.selectedId)) {
			Intent intent = new Intent(activity, TravelApplyActivity.class);
			intent.putExtra("eventsId", activity.travelEventId);
			intent.putExtra("rili_id", activity.selectedId);
			activity.startActivity(intent);
		} else {
			AppUtils.showToast(activity, "请选择报名日期");
		}
	}
}
