/*
 * Stores payType "2" on the activity and selects only the Alipay row, clearing the WeChat and
 * balance rows so one option shows as chosen.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.view.View;

/** Chooses payment with Alipay (payType "2") on {@link EventRegistrationActivity}. */
class ZhifubaoPayClickListener implements View.OnClickListener {

	private final EventRegistrationActivity activity;

	ZhifubaoPayClickListener(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payType = "2";
		activity.weixinSelect.setSelected(false);
		activity.zhifubaoSelect.setSelected(true);
		activity.yueSelect.setSelected(false);
	}
}
