/*
 * Stores payType "1" on the activity and selects only the WeChat row, clearing the balance and
 * Alipay rows so one option shows as chosen.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.view.View;

/** Chooses payment with WeChat (payType "1") on {@link EventRegistrationActivity}. */
class WeixinPayClickListener implements View.OnClickListener {

	private final EventRegistrationActivity activity;

	WeixinPayClickListener(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payType = "1";
		activity.weixinSelect.setSelected(true);
		activity.zhifubaoSelect.setSelected(false);
		activity.yueSelect.setSelected(false);
	}
}
