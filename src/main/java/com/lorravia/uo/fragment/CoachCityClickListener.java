package com.lorravia.uo.fragment;

import android.content.Intent;
import android.view.View;

import com.lorravia.uo.activity.home.CityListActivity;

/**
 * The city name opens the city list, where the user picks the city ("selectcity").
 */
class CoachCityClickListener implements View.OnClickListener {

	private final CoachFragment fragment;

	CoachCityClickListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Started without a request code, so no result comes back to this fragment through
		// onActivityResult.
		fragment.startActivity(new Intent(fragment.context, CityListActivity.class));
	}
}
