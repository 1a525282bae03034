/*
 * Builds an intent for SearchActivity from the fragment's context, tags it "coach", and starts it
 * through the fragment.
 */
package com.lorravia.uo.fragment;

import android.content.Intent;
import android.view.View;

import com.lorravia.uo.activity.home.SearchActivity;

/**
 * The search box opens the search screen for coaches.
 */
class CoachSearchClickListener implements View.OnClickListener {

	private final CoachFragment fragment;

	CoachSearchClickListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, SearchActivity.class);
		// Same "coach" tag as the map button and the coach detail intents pass.
		intent.putExtra("tag", "coach");
		fragment.startActivity(intent);
	}
}
