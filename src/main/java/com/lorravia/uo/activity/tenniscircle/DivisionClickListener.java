/*
 * Each listener is built for one division row and holds that row's own views, so a tap changes
 * only its own row. It stores the row index and the division's region id on the activity, then
 * gives the row its chosen look and fills in the two counts.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.TennisDivision;

/**
 * One division of {@link EventRegistrationActivity}: a tap chooses it for the registration and
 * opens its line with the number registered and the places it has.
 */
class DivisionClickListener implements View.OnClickListener {

	/**
	 * index and division identify the row; the remaining fields are that row's views, captured at
	 * construction.
	 */
	private final EventRegistrationActivity activity;
	private final int index;
	private final TennisDivision division;
	private final ImageView image;
	private final TextView nameText;
	private final View separator;
	private final LinearLayout registeredLayout;
	private final TextView registeredText;
	private final LinearLayout placesLayout;
	private final TextView placesText;

	DivisionClickListener(EventRegistrationActivity activity, int index, TennisDivision division,
			ImageView image, TextView nameText, View separator, LinearLayout registeredLayout,
			TextView registeredText, LinearLayout placesLayout, TextView placesText) {
		this.activity = activity;
		this.index = index;
		this.division = division;
		this.image = image;
		this.nameText = nameText;
		this.separator = separator;
		this.registeredLayout = registeredLayout;
		this.registeredText = registeredText;
		this.placesLayout = placesLayout;
		this.placesText = placesText;
	}

	@Override
	public void onClick(View v) {
		// selectedIndex and regionId are what the registration later sends; a tap on another row
		// overwrites both.
		activity.selectedIndex = index;
		activity.regionId = division.getEventsRegionId();
		image.setBackgroundResource(R.drawable.tag_shou);
		nameText.setSelected(true);
		separator.setVisibility(View.VISIBLE);
		registeredLayout.setVisibility(View.VISIBLE);
		placesLayout.setVisibility(View.VISIBLE);
		// A null count from the server shows as 0, so a division without person_regist_num reads
		// 已报名：0人.
		registeredText.setText("已报名：" + valueOf(division.getPerson_regist_num()) + "人");
		placesText.setText("名额：" + valueOf(division.getPerson_max_num()) + "人");
	}

	/**
	 * Only null is replaced; an empty string is shown as it is.
	 */
	private static String valueOf(String count) {
		return count == null ? "0" : count;
	}
}
