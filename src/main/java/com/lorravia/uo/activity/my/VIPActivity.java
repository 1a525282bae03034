/*
 * Screen where a signed-in user buys a membership: on creation it fetches the membership number
 * and price from the server and shows them through the handler, and lets the user pick a club and
 * a payment method. The pay button checks that a club is chosen, blocks union pay ("3"), then
 * posts the membership order. The reply decides whether WeChat or Alipay is launched through Pay,
 * or whether a balance payment goes straight to MainActivity. Alipay results return to the shared
 * handler as message 3, where success sends a server confirmation using the out_trade_no and
 * total_fee that the order step saved in preferences.
 */
package com.lorravia.uo.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请会员
 */
public class VIPActivity extends Activity {

	/**
	 * Bound to this activity; all three server requests go through it.
	 */
	private AQuery aQuery;
	/**
	 * Shared app preferences: supply the user id and balance, and carry the trade number and fee
	 * from the order step to the payment confirmation.
	 */
	private SharedPreferences preferences;
	/**
	 * Display width in pixels, read in onCreate before initViews uses it to size the header.
	 */
	private int screenWidth;
	private RelativeLayout headerLayout;
	private TextView payButton,vipPriceText,vipNoText;
	private RelativeLayout weixinLayout, zhifubaoLayout, yueLayout,
			yinlianLayout;
	private ImageView weixinSelect, zhifubaoSelect, yueSelect, yinlianSelect;
	/**
	 * Payment code sent to the server: "1" WeChat, "2" Alipay, "0" balance, "3" union pay; set by
	 * the row listeners.
	 */
	private String payType;
	/**
	 * Both stay null until requestVipInfo gets a status "0" reply with a data object.
	 */
	private String vipId,vipPriceValue;
	/**
	 * Created anew for each WeChat or Alipay order, with handler passed in so results can come
	 * back here.
	 */
	private Pay pay;
	private TextView yueText;
	private RelativeLayout clubLayout;
	private TextView clubText;
	/**
	 * Set only from ClubActivity's result, so it stays null until a club is picked.
	 */
	private String clubId;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_vip);
		aQuery = new AQuery(this);
		preferences = MyApplication.getInstance().prefs;
		// getWidth is the deprecated call covered by the suppression above.
		screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		MyApplication.getInstance().addActivity(this);
		
		// initViews must run first: bindListeners attaches to the views it looks up, and the info
		// request's result is written into vipPriceText and vipNoText.
		initViews();
		bindListeners();
		// Without a network no info request is made, so the price and number stay blank.
		if (AppUtils.isNetworkAvailable(this)) {
			requestVipInfo();
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by requestVipInfo once vipId and vipPriceValue are set.
			case 1:
				refreshPriceInfo();
				break;
			case 3: {

				// Pay.zhifubao2 posts the Map that Alipay's payV2 returns.
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// "9000" counts as paid: the server is told through sendPayCallback, then
				// MainActivity opens and this screen closes.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(VIPActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					sendPayCallback();
					Intent intent = new Intent(VIPActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					// "8000" only shows a pending notice and leaves the screen open; any other
					// status is treated as failure and also returns to MainActivity.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(VIPActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(VIPActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(VIPActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					}
				}
				break;
			}
			}
		};
	};
	private void refreshPriceInfo() {
		// For example, price "199" shows "¥199" and id "A12" shows "NO：A12".
		vipPriceText.setText("¥"+vipPriceValue);//价格
		vipNoText.setText("NO："+vipId);//编号
	}
	private void initViews() {
		((TextView)findViewById(R.id.title)).setText("申请会员");
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		// Height is width × 40 / 75 in integer math; a 1080 px screen gives 43200 / 75 = 576 px.
		headerLayout.setLayoutParams(new LayoutParams(screenWidth,
				screenWidth * 40 / 75));
		
		payButton = (TextView) findViewById(R.id.pay_but);//支付
		vipPriceText = (TextView) findViewById(R.id.vip_price);//价格
		vipNoText = (TextView) findViewById(R.id.vip_no);//编号
		
		weixinLayout = (RelativeLayout) findViewById(R.id.weixin_layout);
		weixinSelect = (ImageView) findViewById(R.id.event_weixin_select);
		zhifubaoLayout = (RelativeLayout) findViewById(R.id.zhifubao_layout);
		zhifubaoSelect = (ImageView) findViewById(R.id.event_zhifubao_select);
		yueLayout = (RelativeLayout) findViewById(R.id.yue_layout);
		yueText = (TextView) findViewById(R.id.event_yue_text);
		// The balance comes from the stored "amount"; if none is stored the text reads "(元)".
		yueText.setText("(" + preferences.getString("amount", "") + "元)");
		yueSelect = (ImageView) findViewById(R.id.event_yue_select);
		yinlianLayout = (RelativeLayout) findViewById(R.id.yinlian_layout);
		yinlianSelect = (ImageView) findViewById(R.id.event_yinlian_select);
		
		clubLayout = (RelativeLayout) findViewById(R.id.vip_rl_club);// 选择俱乐部
		clubText = (TextView) findViewById(R.id.vip_tv_club);// 俱乐部名

		// 默认为微信
		payType = "1";
		// The four select icons act as a radio group: exactly one is selected, and it matches
		// payType.
		weixinSelect.setSelected(true);
		zhifubaoSelect.setSelected(false);
		yueSelect.setSelected(false);
		yinlianSelect.setSelected(false);
	}

	private void bindListeners() {
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A club must be picked first; isClubSelected shows the prompt otherwise.
				if (isClubSelected()) {
					// Union pay is never submitted; a not-supported notice is shown instead.
					if (payType != null && payType.equals("3")) {// 银联支付
						Toast.makeText(VIPActivity.this, "暂不支持，要等等哦，亲",
								Toast.LENGTH_SHORT).show();
					} else {
						submitMembership();// 加入俱乐部
					}
				}
			}
		});
		// Each method row sets payType and selects only its own icon, keeping the icons in step
		// with payType.
		weixinLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = "1";
				weixinSelect.setSelected(true);
				zhifubaoSelect.setSelected(false);
				yueSelect.setSelected(false);
				yinlianSelect.setSelected(false);

			}
		});
		zhifubaoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = "2";
				weixinSelect.setSelected(false);
				zhifubaoSelect.setSelected(true);
				yueSelect.setSelected(false);
				yinlianSelect.setSelected(false);
			}
		});
		yueLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = "0";
				weixinSelect.setSelected(false);
				zhifubaoSelect.setSelected(false);
				yueSelect.setSelected(true);
				yinlianSelect.setSelected(false);
			}
		});
		yinlianLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = "3";
				weixinSelect.setSelected(false);
				zhifubaoSelect.setSelected(false);
				yueSelect.setSelected(false);
				yinlianSelect.setSelected(true);
			}
		});
		clubLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VIPActivity.this, ClubActivity.class);
				intent.putExtra("clubname", clubText.getText().toString());// 从申请会员传来
				// Request code 1 ties the reply to the case in onActivityResult; the current club
				// name is passed along.
				startActivityForResult(intent, 1);
			}
		});
	}

	private boolean isClubSelected() {
		boolean isClubSelected = false;
		// The club counts as chosen when the displayed name is non-empty; clubId itself is not
		// checked.
		String clubName = clubText.getText().toString();
		if (TextUtils.isEmpty(clubName)) {
			AppUtils.showToast(VIPActivity.this, "请选择所属俱乐部");
			isClubSelected = false;
		} else {
			isClubSelected = true;
		}
		return isClubSelected;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the previous club name and clubId unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 1:// 选择俱乐部
			String name = data.getStringExtra("clubname");
			clubId = data.getStringExtra("clubId");
			clubText.setText(name);
			break;
		}
	}
	/**
	 * 获取会员编号
	 */
	private void requestVipInfo() {
		// AQuery sends the map as POST parameters; userId is "" when no id is stored.
		Map map = new HashMap();
		map.put("userId", preferences.getString("id", ""));
		AppUtils.showProgressDialog(VIPActivity.this, "正在加载中...", true);
		// The endpoint is appended to AppUtils.apiBaseUrl; AQuery runs the callback on the main
		// thread, and the callback delegates to handleResult.
		aQuery.ajax(AppUtils.apiBaseUrl + "toAddVip.do", map, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject jasonObject,
							AjaxStatus status) {
						handleResult(url, jasonObject, status);
					}

					public void handleResult(String url, JSONObject jasonObject, AjaxStatus status) {
						LogUtils.logDebug("TAG", url + "===" + jasonObject);
						if (jasonObject != null) {
							// Status "0" means success; any other status shows the server's msg.
							if (jasonObject.optString("status").equals("0")) {
								JSONObject data = null;
								try {
									// Missing or non-object data is only logged, and the price
									// info stays unchanged.
									data = jasonObject.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (data != null) {
									vipId = data.optString("vipId");//编号
									vipPriceValue = data.optString("vipPrice");//价格
									// The display update is routed through handler message 1
									// rather than done here.
									handler.sendEmptyMessage(1);
								}

							} else {
								AppUtils.showToast(VIPActivity.this, jasonObject.optString("msg"));
							}
						} else {
							AppUtils.showToast(VIPActivity.this, "请求失败");
						}
						// Reached on every path, so the progress dialog closes after errors too.
						AppUtils.dismissProgressDialog();
						super.callback(url, jasonObject, status);
					}

				});
	}
	/**
	 * 支付请求
	 */
	private void submitMembership() {
		Map map = new HashMap();
		map.put("userId", preferences.getString("id", ""));
		// payType, vipId and clubId are read at click time, so the latest selections are sent.
		map.put("payType", payType);
		map.put("vipId", vipId);
		map.put("clubId", clubId);
		AppUtils.showProgressDialog(VIPActivity.this, "正在加载中...", true);
		aQuery.ajax(AppUtils.apiBaseUrl + "membership.do", map, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject jasonObject,
							AjaxStatus status) {
						handleResult(url, jasonObject, status);
					}

					public void handleResult(String url, JSONObject jasonObject,
							AjaxStatus status) {
						LogUtils.logDebug("TAG", url + "===" + jasonObject);
						if (jasonObject != null) {
							// Written whenever any reply arrives, whatever its status.
							preferences
									.edit()
									.putString(
											"fromActivity",
											"TravelApplyActivity").commit();
							// 代表成功
							if (jasonObject.optString("status").equals("0")) {
								// Branches on payType as it stands when the reply arrives.
								if (payType.equals("1")) {// 微信支付
									JSONObject data = null;
									try {
										data = jasonObject
												.getJSONObject("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									pay = new Pay(VIPActivity.this,
											VIPActivity.this, handler);
									if (data != null) {
										String prepayId = data
												.optString("prepayid");
										String out_trade_no = data
												.optString("out_trade_no");
										String total_fee = data
												.optString("total_fee");
										// Stores the trade number and fee for later use and sets
										// isweixin to false, then starts WeChat payment with the
										// server's prepay id.
										preferences
												.edit()
												.putBoolean("isweixin", false)
												.putString("out_trade_no",
														out_trade_no)
												.putString("total_fee",
														total_fee).commit();
										pay.weixin3(prepayId);
									}
								} else if (payType.equals("2")) {// 支付宝
									JSONObject data = null;
									try {
										data = jasonObject
												.getJSONObject("data");
									} catch (JSONException e) {
										data = null;
										e.printStackTrace();
									}
									pay = new Pay(VIPActivity.this,
											VIPActivity.this, handler);
									if (data != null) {
										String payInfo = data
												.optString("payInfo");
										String out_trade_no = data
												.optString("out_trade_no");
										String total_fee = data
												.optString("total_fee");
										preferences
												.edit()
												.putString("out_trade_no",
														out_trade_no)
												.putString("total_fee",
														total_fee).commit();
										// Starts Alipay with the server's payInfo; handler case 3
										// then reads back the trade values just stored.
										pay.zhifubao2(payInfo);
									}
								} else if (payType.equals("0")) {// 余额支付
									// Balance payment needs no payment SDK: a status "0" reply
									// already means paid, so MainActivity is opened with errCode
									// "0" while this screen stays open.
									Intent intent = new Intent(VIPActivity.this,
											MainActivity.class);
									intent.putExtra("errCode", "0");//支付成功
									startActivity(intent);
									AppUtils.showToast(VIPActivity.this, "支付成功");
								}

							} else if (!jasonObject.optString("status").equals(
									"1000")) {
								// Status "1000" is passed over silently; any other non-zero status
								// shows msg and, for balance payment, opens MainActivity with
								// errCode "1".
								Toast.makeText(VIPActivity.this,
										jasonObject.optString("msg"),
										Toast.LENGTH_SHORT).show();
								if (payType.equals("0")) {// 余额支付
									Intent intent = new Intent(VIPActivity.this,
											MainActivity.class);
									intent.putExtra("errCode", "1");//支付失败
									startActivity(intent);
								}
							}
						} else {
							AppUtils.showToast(VIPActivity.this, "请求失败");
						}
						// Reached on every path, so the progress dialog always closes.
						AppUtils.dismissProgressDialog();
						super.callback(url, jasonObject, status);
					}

				});
	}
	/**
	 * 支付成功回调
	 */
	private void sendPayCallback() {
		Map map = new HashMap();
		// Reads the values that submitMembership saved; each is "" if nothing was stored.
		map.put("out_trade_no", preferences.getString("out_trade_no", ""));
		map.put("total_fee", preferences.getString("total_fee", ""));
		// Called only from handler case 3 after Alipay reports "9000"; no progress dialog is shown
		// for this request.
		aQuery.ajax(AppUtils.apiBaseUrl + "apliyPayCallBackLocal.do", map,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject jasonObject,
							AjaxStatus status) {
						handleResult(url, jasonObject, status);
					}

					public void handleResult(String url, JSONObject jasonObject,
							AjaxStatus status) {
						LogUtils.logDebug("TAG", url + "===" + jasonObject);
						if (jasonObject != null) {
							// 代表成功
							if (jasonObject.optString("status").equals("0")
									|| jasonObject.optString("status").equals(
											"1000")) {
							} else {
								// Statuses "0" and "1000" are both accepted silently; any other
								// status shows the server's msg.
								Toast.makeText(VIPActivity.this,
										jasonObject.optString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							AppUtils.showToast(VIPActivity.this, "请求失败");
						}
						super.callback(url, jasonObject, status);
					}

				});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics session is paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Click handler bound by name from the layout; it closes the screen.
	 */
	public void back(View v) {
		finish();
	}
}
