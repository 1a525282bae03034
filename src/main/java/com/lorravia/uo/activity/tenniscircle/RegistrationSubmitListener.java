package com.lorravia.uo.activity.tenniscircle;

import android.view.View;

/** The pay button of {@link EventRegistrationActivity}: a complete form is sent for registration. */
class RegistrationSubmitListener implements View.OnClickListener {

	private final EventRegistrationActivity activity;

	RegistrationSubmitListener(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing is sent while validateInput returns false.
		if (activity.validateInput()) {
			activity.submitRegistration();
		}
	}
}
