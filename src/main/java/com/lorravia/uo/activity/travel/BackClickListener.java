package com.lorravia.uo.activity.travel;

import android.view.View;

/** Back button of the travel detail: closes the screen. */
class BackClickListener implements View.OnClickListener {
	private final TravelsDetailActivity activity;

	BackClickListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only finishes; the screen below in the back stack shows again.
		activity.finish();
	}
}
