package com.lorravia.uo.fragment;

import android.view.View;

/**
 * "确定" in the filter popup: the checked buttons become the screening string (e.g. "女,ph2,"),
 * the choices are saved for the next opening, and the first page is loaded with them.
 */
class CoachConfirmClickListener implements View.OnClickListener {

	private final CoachFragment fragment;

	CoachConfirmClickListener(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A fresh buffer each time, so the string holds only the buttons checked now and nothing
		// from an earlier confirm.
		fragment.selectedFilters = new StringBuffer();
		fragment.collectFilters(v);
		fragment.screening = fragment.selectedFilters.toString();
		fragment.saveSelections();
		fragment.rightPopup.dismiss();
		fragment.resetFilterColors();
		// Page one, so the answer replaces the list instead of appending to it.
		fragment.pageNumber = 1;
		fragment.loadCoaches();
	}
}
