package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a message of {@link InforCenterActivity} opens it in {@link InforDetailActivity}, which
 * marks it as read.
 */
class InforItemClickListener implements AdapterView.OnItemClickListener {

	final InforCenterActivity activity;

	InforItemClickListener(InforCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position outside the list opens nothing, since get() would throw; the list may have
		// been cleared by a reload after the tap.
		if (position < 0 || position >= activity.messages.size()) {
			return;
		}
		Intent intent = new Intent(activity, InforDetailActivity.class);
		intent.putExtra("message", activity.messages.get(position));
		activity.startActivity(intent);
	}
}
