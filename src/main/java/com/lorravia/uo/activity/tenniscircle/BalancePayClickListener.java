/*
 * Writes the pay type into the activity and marks only the balance row selected, clearing the
 * other two so exactly one option appears chosen; OrderCallback reads payType later.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.view.View;

/** Chooses payment with the account balance (payType "0") on {@link EventRegistrationActivity}. */
class BalancePayClickListener implements View.OnClickListener {

	private final EventRegistrationActivity activity;

	BalancePayClickListener(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payType = "0";
		activity.weixinSelect.setSelected(false);
		activity.zhifubaoSelect.setSelected(false);
		activity.yueSelect.setSelected(true);
	}
}
