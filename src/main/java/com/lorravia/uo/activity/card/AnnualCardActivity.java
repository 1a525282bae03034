package com.lorravia.uo.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.AnnualCardBean;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;


/**
 * The annual card (opened from the home banner "年卡"): its price and the amount it is worth
 * (with the gift on top), where each can be spent, the venues that take it and its notice; the
 * user buys it with balance, WeChat or Alipay. The server makes the order ("annualCard/buy.do")
 * and the payment goes as for the other cards (CardPayment); the result screen reads
 * "AnnualCardActivity". A card the server marks not enabled cannot be bought.
 */
public class AnnualCardActivity extends BaseActivity {

	private static final String EXTRA_TYPE = "type";

	private String type;
	private AnnualCardBean card;
	private CardPayment payment;

	private TextView nameText;
	private TextView priceText;
	private TextView amountRangeText;
	private TextView giftText;
	private TextView giftRangeText;
	private TextView stadiumsText;
	private TextView noticeText;
	private TextView buyText;

	/** Opens the annual card of this type ("1" from the home banner). */
	public static void start(Context context, String type) {
		Intent intent = new Intent(context, AnnualCardActivity.class);
		intent.putExtra(EXTRA_TYPE, type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_annual_card);
		type = getIntent().getStringExtra(EXTRA_TYPE);
		// The result screen reads "AnnualCardActivity" as the paying screen's name.
		payment = new CardPayment(this, "AnnualCardActivity");
		initView();
		loadCard();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("年卡");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nameText = (TextView) findViewById(R.id.annual_name_tv);
		priceText = (TextView) findViewById(R.id.annual_price_tv);
		amountRangeText = (TextView) findViewById(R.id.annual_amount_range_tv);
		giftText = (TextView) findViewById(R.id.annual_gift_tv);
		giftRangeText = (TextView) findViewById(R.id.annual_gift_range_tv);
		stadiumsText = (TextView) findViewById(R.id.annual_stadiums_tv);
		noticeText = (TextView) findViewById(R.id.annual_notice_tv);
		buyText = (TextView) findViewById(R.id.annual_buy_tv);
		// Disabled until a card loads that the server marks enabled, so a tap before then orders
		// nothing.
		buyText.setEnabled(false);
		buyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked again on tap, since the button text also reflects enabled and a click
				// could arrive before showCard.
				if (card != null && card.isEnabled()) {
					// Balance is offered; order runs only after the network and, for balance, the
					// stored amount have been checked.
					payment.choosePayType(price(), true, AnnualCardActivity.this::order);
				}
			}
		});
	}

	/** The annual card on sale: "data" is an AnnualCardBean. */
	private void loadCard() {
		EasyHttp.post("annualCard/info.do")
				.params("type", type == null ? "" : type)
				.params("userId", mSp.getString("id", ""))
				.headers("Authorization", mSp.getString("jwtToken", ""))
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						JSONObject json = CardPurchaseOrderActivity.parse(s);
						// A null parse result is treated as a failed request and leaves the card
						// unloaded.
						if (json == null) {
							AppUtils.showToast(AnnualCardActivity.this, "请求失败");
						} else if (!"0".equals(json.optString("status"))) {
							AppUtils.showToast(AnnualCardActivity.this, json.optString("msg"));
						} else {
							// If data does not parse to a card, showCard returns early and buying
							// stays off.
							card = JSON.parseObject(json.optString("data"), AnnualCardBean.class);
							showCard();
						}
					}
				});
	}

	private void showCard() {
		if (card == null) {
			return;
		}
		nameText.setText(card.getName());
		priceText.setText("¥" + price());
		amountRangeText.setText(card.getAmountUsingRangeString());
		// The gift lines are hidden when the gift is zero or negative.
		if (card.getGiftAmount() > 0) {
			giftText.setVisibility(View.VISIBLE);
			giftRangeText.setVisibility(View.VISIBLE);
			giftText.setText("赠送¥" + AppUtils.formatMoneyTwoDecimals(String.valueOf(card.getGiftAmount())));
			giftRangeText.setText(card.getGiftAmountUsingRangeString());
		} else {
			giftText.setVisibility(View.GONE);
			giftRangeText.setVisibility(View.GONE);
		}
		stadiumsText.setText(stadiums());
		noticeText.setText(card.getNotice());
		buyText.setEnabled(card.isEnabled());
		buyText.setText(card.isEnabled() ? "立即购买" : "暂停购买");
	}

	/** The venues' names as the server wrote them, else the names of the listed venues. */
	private String stadiums() {
		// The server's own text wins when present; with no text and no list, that empty or null
		// text is shown.
		if (!TextUtils.isEmpty(card.getApplicablePlaygroundString())
				|| card.getApplicablePlayground() == null) {
			return card.getApplicablePlaygroundString();
		}
		StringBuilder names = new StringBuilder();
		for (AnnualCardBean.ApplicablePlaygroundBean playground : card.getApplicablePlayground()) {
			// Names joined with "、", e.g. three venues give "A、B、C".
			if (names.length() > 0) {
				names.append("、");
			}
			names.append(playground.getName());
		}
		return names.toString();
	}

	/** The card's price with two decimals, as it is shown and paid. */
	private String price() {
		// The same string is shown and handed to the pay dialog, so the balance check compares
		// against the shown price. Needs card loaded.
		return AppUtils.formatMoneyTwoDecimals(String.valueOf(card.getAmount()));
	}

	private void order(final String payType) {
		EasyHttp.post("annualCard/buy.do")
				.params("annualCardId", String.valueOf(card.getId()))
				.params("type", type == null ? "" : type)
				.params("userId", mSp.getString("id", ""))
				.params("payType", payType)
				.headers("Authorization", mSp.getString("jwtToken", ""))
				.execute(new ProgressDialogCallBack<String>(
						AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						// An empty body is ignored with no message.
						if (!TextUtils.isEmpty(s)) {
							payment.onOrderAnswer(payType, s);
						}
					}
				});
	}
}
