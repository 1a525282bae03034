package com.lorravia.uo.fragment;

import android.view.View;

/**
 * "默认" in the filter popup: forgets every choice (flags and saved preferences), drops the popup
 * so that it is built again unchecked, and loads the first page without screening.
 */
class CoachDefaultClickListener implements View.OnClickListener {

	private final CoachFragment fragment;

	CoachDefaultClickListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The saved preferences go too, or the next popup would restore the old choices.
		fragment.clearSavedSelections();
		fragment.rightPopup.dismiss();
		fragment.rightPopup = null;
		fragment.resetFilterColors();
		fragment.screening = "";
		fragment.pageNumber = 1;
		fragment.loadCoaches();
	}
}
