package com.lorravia.uo.activity.tenniscircle;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;

import java.util.Map;

/**
 * Messages of {@link EventRegistrationActivity}: 0 (the registration was saved) asks for the
 * payment order; 3 is Alipay's answer posted by Pay: "9000" paid, "8000" still being confirmed,
 * anything else failed. Paid and failed open the pay result screen.
 */
class EventRegistrationHandler extends Handler {

	static final int MSG_ORDER = 0;
	static final int MSG_ALIPAY_RESULT = 3;

	private final EventRegistrationActivity activity;

	EventRegistrationHandler(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ORDER:
			activity.loadPaymentOrder();
			break;
		case MSG_ALIPAY_RESULT:
			// Accepts both forms Pay can post: a map of fields or the raw result string.
			PayResult payResult = msg.obj instanceof Map
					? new PayResult((Map<String, String>) msg.obj)
					: new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				AppUtils.showToast(activity, "支付成功");
				openResult("0");
			} else if (TextUtils.equals(resultStatus, "8000")) {
				AppUtils.showToast(activity, "支付结果确认中");
			} else {
				AppUtils.showToast(activity, "支付失败");
				openResult("1");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * errCode "0" means paid and "1" failed; payType "zhifubao" marks the outcome as Alipay's.
	 */
	private void openResult(String errCode) {
		Intent intent = new Intent(activity, WXPayEntryActivity.class);
		intent.putExtra("payType", "zhifubao");
		intent.putExtra("errCode", errCode);
		activity.startActivity(intent);
	}
}
