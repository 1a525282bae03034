package com.lorravia.uo.fragment;

import android.content.Intent;
import android.view.View;

import com.lorravia.uo.activity.home.MyMapActivity;

/**
 * The map button shows the coaches near the user on the map ("附近教练").
 */
class CoachMapClickListener implements View.OnClickListener {

	private final CoachFragment fragment;

	CoachMapClickListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, MyMapActivity.class);
		// The map screen is told by the "coach" tag what to show, as the search and detail screens
		// are.
		intent.putExtra("tag", "coach");
		fragment.startActivity(intent);
	}
}
