/*
 * On create it reads the card id, builds a CardPayment tagged with this screen's name, binds the
 * views and asks the server for the card's order details. The pay button stays disabled until
 * showCard has filled the views from that answer. Tapping it hands the formatted price to the
 * payment helper's pay-type chooser, which calls back into order with the chosen type. order posts
 * the purchase and passes the raw answer, with that type, back to the helper. The card field is
 * shared state: it is null until the details load, and both the button and price() depend on it.
 */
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
import com.lorravia.uo.bean.CardPurchaseBean;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;


/**
 * Buying one of a venue's discount cards (from the venue's card row): shows the card, its venue,
 * where and until when it can be used and its notice, then pays for it with balance, WeChat or
 * Alipay. The server makes the order ("discountCard/buy.do") and the payment goes as for the
 * other cards (CardPayment); the result screen reads "CardPurchaseOrderActivity".
 */
public class CardPurchaseOrderActivity extends BaseActivity {

	/**
	 * Intent key under which start stores the card id and onCreate reads it back; both must use
	 * this same key.
	 */
	private static final String EXTRA_CARD_ID = "cardId";

	/**
	 * Null or empty when the screen is started without the extra; loadCard then stops with a toast
	 * and the button stays disabled.
	 */
	private String cardId;
	/**
	 * Stays null until the details request succeeds; the submit click and price() both need it
	 * set.
	 */
	private CardPurchaseBean card;
	/**
	 * Made once in onCreate with this screen's name; order hands every non-empty purchase answer
	 * to it.
	 */
	private CardPayment payment;

	private TextView cardNameText;
	private TextView stadiumNameText;
	private TextView stadiumAddressText;
	private TextView useRangeText;
	private TextView expiredDateText;
	private TextView noticeText;
	private TextView totalPriceText;
	private TextView submitText;

	/** Opens the order of the card with this id (a venue's discount card). */
	public static void start(Context context, String cardId) {
		Intent intent = new Intent(context, CardPurchaseOrderActivity.class);
		intent.putExtra(EXTRA_CARD_ID, cardId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_card_purchase_order);
		cardId = getIntent().getStringExtra(EXTRA_CARD_ID);
		payment = new CardPayment(this, "CardPurchaseOrderActivity");
		initView();
		loadCard();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("确认订单");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cardNameText = (TextView) findViewById(R.id.card_name_tv);
		stadiumNameText = (TextView) findViewById(R.id.card_stadium_name_tv);
		stadiumAddressText = (TextView) findViewById(R.id.card_stadium_address_tv);
		useRangeText = (TextView) findViewById(R.id.card_use_range_tv);
		expiredDateText = (TextView) findViewById(R.id.card_expired_date_tv);
		noticeText = (TextView) findViewById(R.id.card_notice_tv);
		totalPriceText = (TextView) findViewById(R.id.card_total_price_tv);
		submitText = (TextView) findViewById(R.id.card_submit_tv);
		// Disabled until showCard runs, so an order cannot start before the card and its price are
		// known; the null check on click guards the same case.
		submitText.setEnabled(false);
		submitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (card != null) {
					// The helper gets the two-decimal price and a callback, and calls order with
					// the type the user picks, so no request is sent from here directly.
					payment.choosePayType(price(), true, CardPurchaseOrderActivity.this::order);
				}
			}
		});
	}

	/** The card's order details: "data" is a CardPurchaseBean. */
	private void loadCard() {
		// Without a card id no request is sent; the views stay empty and the button stays
		// disabled.
		if (TextUtils.isEmpty(cardId)) {
			AppUtils.showToast(this, "参数错误");
			return;
		}
		EasyHttp.post("discountCard/purchaseInfo.do")
				.params("cardId", cardId)
				.params("userId", mSp.getString("id", ""))
				.headers("Authorization", mSp.getString("jwtToken", ""))
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						// A blank or non-JSON body gives null here and shows the generic failure
						// toast.
						JSONObject json = parse(s);
						if (json == null) {
							AppUtils.showToast(CardPurchaseOrderActivity.this, "请求失败");
						} else if (!"0".equals(json.optString("status"))) {
							AppUtils.showToast(CardPurchaseOrderActivity.this, json.optString("msg"));
						} else {
							// The "data" object is mapped onto the bean; if that gives null,
							// showCard returns early and the button stays disabled.
							card = JSON.parseObject(json.optString("data"), CardPurchaseBean.class);
							showCard();
						}
					}
				});
	}

	private void showCard() {
		if (card == null) {
			return;
		}
		cardNameText.setText(card.getCardName());
		stadiumNameText.setText(card.getPgName());
		stadiumAddressText.setText(card.getPgAddress());
		useRangeText.setText(card.getUseRange());
		expiredDateText.setText(card.getExpiredDate());
		noticeText.setText(card.getNotice());
		// The same formatted string goes to the pay dialog, so the shown and charged amounts have
		// the same form.
		totalPriceText.setText("¥" + price());
		submitText.setEnabled(true);
	}

	/** The total with two decimals, as the pay dialog and the balance check take it. */
	private String price() {
		// Reads card, so it must only be called after card is set; showCard and the null-guarded
		// click are its two callers.
		return AppUtils.formatMoneyTwoDecimals(String.valueOf(card.getTotalAmount()));
	}

	/**
	 * payType is final so the callback can pass the chosen type on together with the server's
	 * answer.
	 */
	private void order(final String payType) {
		EasyHttp.post("discountCard/buy.do")
				.params("cardId", cardId)
				.params("userId", mSp.getString("id", ""))
				.params("payType", payType)
				.headers("Authorization", mSp.getString("jwtToken", ""))
				.execute(new ProgressDialogCallBack<String>(
						AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
					@Override
					public void onError(ApiException e) {
						// The base handler runs first so the progress dialog's own error handling
						// is kept, then the message is shown.
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						// An empty answer is dropped silently; the helper decides what a non-empty
						// one means for the chosen pay type.
						if (!TextUtils.isEmpty(s)) {
							payment.onOrderAnswer(payType, s);
						}
					}
				});
	}

	/**
	 * Also used by ReportActivity: returns null for a null, empty or malformed body instead of
	 * throwing, so callers test one null case.
	 */
	static JSONObject parse(String body) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		try {
			return new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
