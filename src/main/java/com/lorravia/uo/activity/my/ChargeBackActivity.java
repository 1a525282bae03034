/*
 * Shows an order's price and a contact phone fetched for its pgId, then posts the order id, pgId
 * and a typed reason to mCancelFieldOrder.do. orderId, pgId and price come from the launching
 * intent and are read first, because initView formats the price and the requests use the ids.
 * loadPhone fills the phone text that the dial icon later reads, so the icon does nothing while
 * that text is empty. Any parseable reply to the submission opens ChargeBackResultActivity with a
 * success flag and, on failure, the server message.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeBackActivity extends BaseActivity {

	private TextView titleView, nameView, priceView, phoneView;
	private ImageView backButton, phoneIcon;
	private LinearLayout noNetworkLayout;
	private EditText infoEdit;
	private Button submitButton;
	private SharedPreferences sharedPreferences;

	/**
	 * Intent extras plus the reason captured at submit time; cancelOrder reads all of these except
	 * price.
	 */
	private String price, orderId, pgId, reason;

	/**
	 * Asks for the phone tied to pgId; on status "0" it shows data.phone, otherwise it toasts the
	 * server message.
	 */
	private void loadPhone() {
		EasyHttp.post("getPgPhoneByPgId.do")
				.params("pgId", pgId)
				.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {

					@Override
					public void onError(ApiException e) {
						// Lets the base callback run its own error handling before the toast.
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (null != jsonObject) {
								if (jsonObject.optString("status").equals("0")) {
									JSONObject data = null;
									try {
										// getJSONObject throws when data is missing or not an
										// object; that leaves data null and the phone text
										// unchanged.
										data = jsonObject.getJSONObject("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (null != data) {
										String phone = data.optString("phone");
										phoneView.setText(phone);
									}
								} else {
									AppUtils.showToast(ChargeBackActivity.this, jsonObject.optString("msg"));
								}
							} else {
								AppUtils.showToast(ChargeBackActivity.this, "请求失败");
							}
						}
					}

				});
	}

	private void initData() {
		// Without a network no request is sent and the no-network layout is shown instead.
		if (AppUtils.isNetworkAvailable(this)) {
			loadPhone();
			noNetworkLayout.setVisibility(View.GONE);
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("申请退单");
		backButton = (ImageView) findViewById(R.id.back);
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		nameView = (TextView) findViewById(R.id.charge_back_name);
		priceView = (TextView) findViewById(R.id.charge_back_price);
		phoneView = (TextView) findViewById(R.id.charge_back_phone);
		phoneIcon = (ImageView) findViewById(R.id.charge_back_phone_icon);
		infoEdit = (EditText) findViewById(R.id.charge_back_info);
		submitButton = (Button) findViewById(R.id.charge_back_submit);

		// The price gets a ¥ prefix only when it is non-empty, e.g. "35" becomes "¥35"; otherwise
		// the view keeps its layout text.
		if (price != null && !"".equals(price)) {
			priceView.setText("¥" + price);
		}
	}

	/**
	 * Sends the stored user id (empty if none is saved), orderId, pgId and reason; the reason may
	 * be empty, since submit sends whatever was typed.
	 */
	private void cancelOrder() {
		EasyHttp.post("mCancelFieldOrder.do")
				.params("userId", sharedPreferences.getString("id", ""))
				.params("orderId", orderId)
				.params("pgId", pgId)
				.params("reason", reason)
				.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {

					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (null != jsonObject) {
								// Built for both outcomes; the result screen reads the "result"
								// and "msg" extras.
								Intent intent = new Intent(ChargeBackActivity.this, ChargeBackResultActivity.class);
								if (jsonObject.optString("status").equals("0")) {
									intent.putExtra("result", true);
								} else {
									intent.putExtra("result", false);
									intent.putExtra("msg", jsonObject.optString("msg"));
									AppUtils.showToast(ChargeBackActivity.this, jsonObject.optString("msg"));
								}
								startActivity(intent);
							} else {
								AppUtils.showToast(ChargeBackActivity.this, "请求失败");
							}
						}
					}

				});
	}

	private void bindListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		phoneIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				String phone = phoneView.getText().toString().trim();
				if (!TextUtils.isEmpty(phone)) {
					// Opens the dialer with the number filled in rather than placing the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
				}
			}
		});

		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Captured and trimmed at click time; cancelOrder reads this field.
				reason = infoEdit.getText().toString().trim();
				cancelOrder();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_chargeback);

		sharedPreferences = MyApplication.getInstance().prefs;

		orderId = getIntent().getStringExtra("orderId");
		pgId = getIntent().getStringExtra("pgId");
		price = getIntent().getStringExtra("price");

		initView();
		bindListeners();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
