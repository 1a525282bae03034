package com.lorravia.uo.activity.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.card.CardPayment;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * Opening a member card again (the member page's "立即开通" on a card in use): shows the venue,
 * the card, the opening amount and what is left on the card, and pays the opening amount with
 * WeChat or Alipay. The server activates the card ("openOrActivateVip.do", the request that opens
 * new cards, here with the card's vipId and type "2"); the result screen reads
 * "RechargeActivity".
 */
public class RechargeActivity extends BaseActivity {

	private int vipId;
	private String price;
	private CardPayment payment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_recharge);
		// The tag "RechargeActivity" is what the payment result screen reads to know this screen
		// started the payment.
		payment = new CardPayment(this, "RechargeActivity");

		// 0 is the missing-extra default. The submit button refuses it with "参数错误".
		vipId = getIntent().getIntExtra("vipId", 0);
		// A missing amount extra defaults to 0. The formatted string is both shown and handed to
		// the payment chooser.
		price = AppUtils.formatMoneyTwoDecimals(String.valueOf(getIntent().getDoubleExtra("classPrice", 0)));
		String balance = AppUtils.formatMoneyTwoDecimals(String.valueOf(getIntent().getDoubleExtra("balance", 0)));

		((TextView) findViewById(R.id.title)).setText("开通会员卡");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.recharge_stadium_tv)).setText(getIntent().getStringExtra("pgName"));
		((TextView) findViewById(R.id.recharge_card_tv)).setText(getIntent().getStringExtra("className"));
		((TextView) findViewById(R.id.recharge_price_tv)).setText("开通金额:¥" + price);
		((TextView) findViewById(R.id.recharge_balance_tv)).setText("可用金额:¥" + balance);
		findViewById(R.id.recharge_submit_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vipId == 0) {
					AppUtils.showToast(RechargeActivity.this, "参数错误");
					return;
				}
				// The chooser gets the formatted opening amount and calls order() back with the
				// chosen pay type.
				payment.choosePayType(price, false, RechargeActivity.this::order);
			}
		});
	}

	private void order(final String payType) {
		EasyHttp.post("openOrActivateVip.do")
				.params("userId", mSp.getString("id", ""))
				.params("payType", payType)
				.params("vipId", String.valueOf(vipId))
				.params("type", "2")
				.execute(new ProgressDialogCallBack<String>(
						AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						// An empty body ends with no message. Otherwise CardPayment takes the
						// order answer for the chosen pay type.
						if (!TextUtils.isEmpty(s)) {
							payment.onOrderAnswer(payType, s);
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page timing. It must stay paired with onPageEnd in onPause under the same name.
		MobclickAgent.onPageStart("RechargeActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RechargeActivity");
	}
}
