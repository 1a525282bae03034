package com.lorravia.uo.activity.travel;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Messages of the travel detail: 1 shows the loaded trip. Message 2, sent when leaving a detail
 * that was opened from the sports circle, needs nothing more here, as the screen closes.
 */
class TravelDetailHandler extends Handler {
	private final WeakReference<TravelsDetailActivity> activityRef;

	TravelDetailHandler(TravelsDetailActivity activity) {
		// A weak reference lets a closed screen be collected while messages wait; those messages
		// are then dropped.
		activityRef = new WeakReference<TravelsDetailActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		TravelsDetailActivity activity = activityRef.get();
		// Only message 1 acts.
		if (activity != null && msg.what == 1) {
			activity.fillDetails();
		}
	}
}
