package com.lorravia.uo.activity.tenniscircle;

import android.view.View;

/**
 * The relation field of {@link EventRegistrationActivity}: opens the relation wheel; the chosen
 * relation is shown and sent with the registration.
 */
class RelationClickListener implements View.OnClickListener {

	private final EventRegistrationActivity activity;

	RelationClickListener(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is made on each tap; its selected string is stored as the relation and
		// shown.
		AddressPickerDialog dialog = new AddressPickerDialog(activity);
		dialog.setOnAddressSelectListener(new AddressPickerDialog.OnAddressSelectListener() {
			@Override
			public void onClick(String relation) {
				activity.childRelationship = relation;
				activity.relationText.setText(relation);
			}
		});
		dialog.show();
	}
}
