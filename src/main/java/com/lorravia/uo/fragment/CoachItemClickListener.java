package com.lorravia.uo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.bean.Coach;

/**
 * A tapped coach opens the coach's detail (StadiumDetailActivity with tag "coach", as the search
 * screen does). List positions count the two headers (banner and filter bar) first, so taps on
 * them are ignored.
 */
class CoachItemClickListener implements AdapterView.OnItemClickListener {

	private final CoachFragment fragment;

	CoachItemClickListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with two headers, position 2 is coach 0.
		int index = position - fragment.coachList.getHeaderViewsCount();
		// Header taps give a negative index; an index past the coaches is ignored too, so get
		// never throws.
		if (index < 0 || index >= fragment.coaches.size()) {
			return;
		}
		Coach coach = fragment.coaches.get(index);
		Intent intent = new Intent(fragment.context, StadiumDetailActivity.class);
		intent.putExtra("id", coach.getId());
		intent.putExtra("tag", "coach");
		intent.putExtra("coachType", coach.getCoachType());
		fragment.startActivity(intent);
	}
}
