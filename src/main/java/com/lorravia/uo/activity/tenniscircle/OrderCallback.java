package com.lorravia.uo.activity.tenniscircle;

import android.content.Intent;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

/**
 * Answer of toOrderWithEvents.do for {@link EventRegistrationActivity}: the order (orderId,
 * price, title, content) is paid the chosen way: WeChat ("1") and Alipay ("2") through Pay, whose
 * outcome comes back through the pay result screen or the activity's handler; the balance ("0")
 * is charged by the order itself, so the result screen opens at once.
 */
class OrderCallback extends AjaxCallback<JSONObject> {

	private final EventRegistrationActivity activity;

	OrderCallback(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// Dismissed first, so no return path below leaves the spinner showing.
		AppUtils.dismissProgressDialog();
		if (json == null) {
			AppUtils.showToast(activity, "网络异常");
			return;
		}
		// A missing success field counts as false.
		if (!json.optBoolean("success")) {
			AppUtils.showToast(activity, json.optString("msg"));
			return;
		}
		String orderId = json.optString("orderId");
		String price = json.optString("price");
		String title = json.optString("title");
		String content = json.optString("content");
		// payType "1" is WeChat, "2" is Alipay, and any other value is the balance.
		if ("1".equals(activity.payType)) {
			// Pay gets the activity's handler, where Alipay's answer arrives as message 3.
			activity.pay = new Pay(activity, activity, activity.handler);
			activity.pay.weixin(title, content, price, orderId, "");
		} else if ("2".equals(activity.payType)) {
			activity.pay = new Pay(activity, activity, activity.handler);
			activity.pay.zhifubao(title, content, price, orderId, "");
		} else {
			Intent intent = new Intent(activity, WXPayEntryActivity.class);
			intent.putExtra("errCode", "0");
			activity.startActivity(intent);
		}
	}
}
