package com.lorravia.uo.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.tenniscircle.TennisBalancePayDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Pays an order that the server has just made for a card (a venue's card, the annual card, a
 * member card top-up), the way the venue and VIP screens pay theirs: the order answer's "data"
 * carries "prepayid" for WeChat (payType "1"), "payInfo" for Alipay (payType "2") and
 * "orderMainNo"; a balance payment (payType "0") is done on the server. The result screen
 * (WXPayEntryActivity) tells the outcome, reading the paying screen's name from "fromActivity".
 * Alipay answers through message 3 of handler: only "9000" is paid.
 */
public class CardPayment {

	/** Pay type codes of the pay dialogs. */
	public static final String BALANCE = "0";
	public static final String WECHAT = "1";
	public static final String ALIPAY = "2";

	private static final int ALIPAY_RESULT = 3;

	private final Activity activity;
	private final String fromActivity;
	private final SharedPreferences prefs;

	/**
	 * Bound to the main looper, so the toasts and the result screen run on the UI thread whichever
	 * thread sends the message.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what != ALIPAY_RESULT) {
				return;
			}
			// Expects the payV2 map form in msg.obj.
			String resultStatus = new PayResult((Map<String, String>) msg.obj).getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				// Only "9000" opens the result screen; "8000" only tells the user the outcome is
				// pending.
				showResult("0", "zhifubao");
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.equals(resultStatus, "6001")) {
				Toast.makeText(activity, "取消支付宝支付", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public CardPayment(Activity activity, String fromActivity) {
		this.activity = activity;
		this.fromActivity = fromActivity;
		// Needs the application created, since getInstance is null before that.
		this.prefs = MyApplication.getInstance().prefs;
	}

	/** What a card screen does with the pay type the user chose: it makes the order on the server. */
	public interface Orderer {
		void order(String payType);
	}

	/**
	 * Shows the pay dialog at the bottom (the balance offered when withBalance); the chosen pay type
	 * goes to orderer when the network is there and, for the balance, when it covers price.
	 */
	public void choosePayType(final String price, boolean withBalance, final Orderer orderer) {
		TennisBalancePayDialog payDialog = new TennisBalancePayDialog(activity, price, withBalance);
		Window window = payDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popwin_anim_up_style);
		payDialog.show();
		payDialog.setSelectListener(new TennisBalancePayDialog.BalancePaySelectListener() {
			@Override
			public void onClick(String payType) {
				// Network is checked when a pay type is tapped, before the balance.
				if (!AppUtils.isNetworkAvailable(activity)) {
					AppUtils.showToast(activity, "请检查网络连接");
					return;
				}
				if (balanceCovers(payType, price)) {
					orderer.order(payType);
				}
			}
		});
	}

	/**
	 * For a balance payment: true when the user's stored balance ("amount", as the "my" screen
	 * saved it) covers price; otherwise says so and returns false. Other pay types always pass.
	 */
	public boolean balanceCovers(String payType, String price) {
		if (!BALANCE.equals(payType)) {
			return true;
		}
		try {
			// A missing "amount" counts as "0". compareTo ignores scale: balance "50" covers price
			// "50.00" and "49.90", not "50.01".
			BigDecimal balance = new BigDecimal(prefs.getString("amount", "0"));
			if (balance.compareTo(new BigDecimal(price)) >= 0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		AppUtils.showToast(activity, "余额不足，请立即充值");
		return false;
	}

	/**
	 * Acts on the server's answer to the order request made with payType: status "0" starts the
	 * payment; any other status shows the server's message. Returns true when a payment started
	 * or the balance payment was done.
	 */
	public boolean onOrderAnswer(String payType, String body) {
		JSONObject json = null;
		try {
			json = new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json == null) {
			AppUtils.showToast(activity, "请求失败");
			return false;
		}
		// Saved before the status check so the result screen knows the paying screen, even when
		// the order is refused.
		prefs.edit().putString("fromActivity", fromActivity).commit();
		if (!"0".equals(json.optString("status"))) {
			AppUtils.showToast(activity, json.optString("msg"));
			return false;
		}
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			AppUtils.showToast(activity, "请求失败");
			return false;
		}
		String orderMainNo = data.optString("orderMainNo");
		if (WECHAT.equals(payType)) {
			// The result screen reads these keys; isweixin is set only on the WeChat path.
			prefs.edit().putBoolean("isweixin", true)
					.putString("out_trade_no", data.optString("out_trade_no"))
					.putString("total_fee", data.optString("total_fee"))
					.putString("orderMainNo", orderMainNo).commit();
			new Pay(activity, activity, handler).weixin3(data.optString("prepayid"));
		} else if (ALIPAY.equals(payType)) {
			prefs.edit().putString("out_trade_no", data.optString("out_trade_no"))
					.putString("total_fee", data.optString("total_fee"))
					.putString("orderMainNo", orderMainNo).commit();
			new Pay(activity, activity, handler).zhifubao2(data.optString("payInfo"));
		} else {
			prefs.edit().putString("orderMainNo", orderMainNo).commit();
			// The balance was taken on the server, so the result screen opens at once with errCode
			// "0" and no payType.
			showResult("0", null);
		}
		// True as soon as a WeChat or Alipay payment has started, before its outcome is known.
		return true;
	}

	private void showResult(String errCode, String payType) {
		Intent intent = new Intent(activity, WXPayEntryActivity.class);
		intent.putExtra("errCode", errCode);
		if (payType != null) {
			intent.putExtra("payType", payType);
		}
		activity.startActivity(intent);
	}
}
