/*
 * Drives the registration screen for one activity, whose id arrives as the "id" intent extra, and
 * then starts payment for it. onCreate binds the views and requests the activity detail. The
 * handler renders that detail and sets the price from the pay rule and gender. Confirming
 * validates the form and posts the registration, which stores the returned orderMainId in a field.
 * Handler message 8 then either pays at zero cost or opens a pay dialog, and requestPayment and
 * cancelOrder both depend on that orderMainId having been set first.
 */
package com.lorravia.uo.activity.postevents;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.activity.tenniscircle.TennisPayDialog;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ActivityApplyDetailBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.GenderDialog;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityApplyActivity extends BaseActivity implements OnClickListener {

	protected static final String TAG = "ActivityApplyActivity";
	/**
	 * Set to this activity in onCreate; the network callbacks and Pay use it for dialogs, toasts
	 * and intents.
	 */
	private Context context;
	/**
	 * Application-wide preferences from MyApplication, read for the user's "id" and "phone" and
	 * written with order, share and payment data.
	 */
	private SharedPreferences preferences;
	private String activityId;
	/**
	 * Stays null until loadDetail succeeds, so processData and the gender dialog's listener may
	 * only run after that response.
	 */
	private ActivityApplyDetailBean detail;
	private TextView activityTitleView, timeView, addressView, descriptionView, feePriceView, genderView, payPriceView,
			confirmView, agreementView;
	private EditText nameEdit, phoneEdit, remarkEdit;
	private String userName, gender, remark, phoneNumber;
	private static final int MSG_CHECK = 2;
	private static final int MSG_PAY = 3;
	/**
	 * Built anew for each WeChat or Alipay payment and given this activity's handler.
	 */
	private Pay pay;
	/**
	 * Set from the registration response; requestPayment and cancelOrder send it, so both need
	 * submitRegistration to have succeeded first.
	 */
	private String orderMainId;
	/**
	 * Holds "0" for free, "1" for WeChat or "2" for Alipay, and selects the branch taken on a
	 * successful mPay.do response.
	 */
	private String payType;
	/**
	 * Amount per person as text, set by processData and the gender choice and read by message 8.
	 */
	private String price;
	private String payRule;// 0免费 1收费 2按性别收费

	/**
	 * Message codes: 1 renders the loaded detail, MSG_CHECK shows a check result, MSG_PAY handles an
	 * Alipay result map, 8 starts payment after a successful registration.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				processData();
				break;
			case MSG_CHECK:
				Toast.makeText(ActivityApplyActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case MSG_PAY:
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();

				// "9000" and "8000" are the Alipay statuses taken as success and as pending; any
				// other status counts as failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ActivityApplyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ActivityApplyActivity.this, WXPayEntryActivity.class);
					intent.putExtra("payType", "zhifubao");
					intent.putExtra("errCode", "0");
					startActivity(intent);
				} else {
					// A pending result only shows a toast and stays on this screen, while success
					// and failure both open the result screen with errCode "0" or "1".
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ActivityApplyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(ActivityApplyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ActivityApplyActivity.this, WXPayEntryActivity.class);
						intent.putExtra("payType", "zhifubao");
						intent.putExtra("errCode", "1");
						startActivity(intent);
					}
				}
				break;
			case 8:
				// If no price was set, for example a pay rule other than 0, 1 or 2, this message
				// does nothing.
				if (price != null && !"".equals(price)) {
					// Compares numerically, so "0" and "0.00" both count as free and skip the
					// dialog, going straight to payment with type "0".
					if (Double.parseDouble(price) == 0) {
						payType = 0 + "";
						requestPayment();
					} else {
						TennisPayDialog dialog = new TennisPayDialog(ActivityApplyActivity.this, price, "", false,
								false, true);
						Window window = dialog.getWindow();
						window.setGravity(Gravity.BOTTOM);
						window.setWindowAnimations(R.style.popwin_anim_up_style);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						// Cancelling the dialog cancels the order created by submitRegistration,
						// and picking a method sets payType before requestPayment reads it.
						dialog.setCancelListener(new TennisPayDialog.CancelListener() {
							@Override
							public void onClick() {
								cancelOrder();
							}
						});
						dialog.setSelectListener(new TennisPayDialog.PaySelectListener() {
							@Override
							public void onClick(String type) {
								payType = type;
								requestPayment();
							}
						});
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts orderMainId and payType to mPay.do and continues according to payType. A free order
	 * goes straight to the result screen. WeChat stores trade details and calls weixin3 with the
	 * prepay id. Alipay stores trade details and calls zhifubao2 with the payInfo string.
	 */
	private void requestPayment() {
		Map<String, String> params = new HashMap<>();
		params.put("orderMainId", orderMainId);
		params.put("payType", payType);
		EasyHttp.post("mPay.do").params(params).execute(new ProgressDialogCallBack<String>(
				AppUtils.createDialogProvider(context, "请求中..."), true, true) {
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jo = null;
					try {
						jo = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jo != null) {
						// Written before the status is checked, so it is stored even when the
						// server reports an error.
						preferences.edit().putString("fromActivity", "ActivityApplyActivity").commit();
						if (jo.optString("status").equals("0")) {
							if (payType.equals(1 + "")) {// 微信支付
								JSONObject data = null;
								try {
									data = jo.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								pay = new Pay(context, ActivityApplyActivity.this, handler);
								if (data != null) {
									String prepayid = data.optString("prepayid");
									String out_trade_no = data.optString("out_trade_no");
									String total_fee = data.optString("total_fee");
									preferences.edit().putBoolean("isweixin", true)
											.putString("out_trade_no", out_trade_no).putString("total_fee", total_fee)
											.commit();
									// The stored out_trade_no and total_fee stay in preferences
									// for whatever screen handles the WeChat result.
									pay.weixin3(prepayid);
								}
							} else if (payType.equals(2 + "")) {// 支付宝
								JSONObject data = null;
								try {
									data = jo.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								pay = new Pay(context, ActivityApplyActivity.this, handler);
								if (data != null) {
									String orderStr = data.optString("payInfo");
									String out_trade_no = data.optString("out_trade_no");
									String total_fee = data.optString("total_fee");
									preferences.edit().putString("out_trade_no", out_trade_no)
											.putString("total_fee", total_fee).commit();
									pay.zhifubao2(orderStr);
								}
							} else if (payType.equals(0 + "")) {
								Intent intent = new Intent(context, WXPayEntryActivity.class);
								intent.putExtra("errCode", "0");
								startActivity(intent);
							}
						} else if (!jo.optString("status").equals("1000")) {
							Toast.makeText(context, jo.optString("msg"), Toast.LENGTH_SHORT).show();
							if (payType.equals(0 + "")) {
								Intent intent = new Intent(context, WXPayEntryActivity.class);
								intent.putExtra("errCode", "1");
								startActivity(intent);
							}
						}
					} else {
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		});
	}

	/**
	 * Validates the form in order (name, gender, phone, remark) and stops at the first failure
	 * with a toast. On success it leaves the trimmed values in the fields that submitRegistration
	 * sends.
	 */
	private boolean checkData() {
		userName = nameEdit.getText().toString().trim();
		if (userName == null || "".equals(userName)) {
			nameEdit.requestFocus();
			AppUtils.showShortToastWithContext("请填写姓名", this);
			return false;
		}
		gender = genderView.getText().toString().trim();
		if (gender == null || "".equals(gender)) {
			AppUtils.showShortToastWithContext("请选择性别", this);
			return false;
		}
		phoneNumber = phoneEdit.getText().toString().trim();
		// Phone numbers of 11 to 15 characters pass this check; only the 11-character ones also go
		// through Validator.isMobile, so a 13-character entry is accepted without it.
		if (phoneNumber.length() > 15 || phoneNumber.length() < 11) {
			phoneEdit.requestFocus();
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (phoneNumber.length() == 11 && !Validator.isMobile(phoneNumber)) {
			phoneEdit.requestFocus();
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		remark = remarkEdit.getText().toString().trim();
		// The limit counts UTF-16 chars after trimming, so 100 characters pass and 101 fail.
		if (remark.length() > 100) {
			AppUtils.showShortToastWithContext("备注字数超过100", this);
			return false;
		}
		return true;
	}

	/**
	 * Without a network only a toast is shown, and the detail is not requested again later.
	 */
	private void initData() {
		if (AppUtils.isNetworkAvailable(this)) {
			loadDetail();
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("活动报名");
		activityTitleView = (TextView) findViewById(R.id.activity_tv_title);
		timeView = (TextView) findViewById(R.id.activity_tv_time);
		addressView = (TextView) findViewById(R.id.activity_tv_address);
		descriptionView = (TextView) findViewById(R.id.activity_tv_des);
		feePriceView = (TextView) findViewById(R.id.activity_tv_price);
		nameEdit = (EditText) findViewById(R.id.activity_et_name);
		genderView = (TextView) findViewById(R.id.activity_tv_gender);
		phoneEdit = (EditText) findViewById(R.id.activity_et_phone);
		payPriceView = (TextView) findViewById(R.id.course_apply_tv_price1);
		remarkEdit = (EditText) findViewById(R.id.activity_et_remark);
		agreementView = (TextView) findViewById(R.id.activity_tv_agreement);
		confirmView = (TextView) findViewById(R.id.course_apply_tv_confirm);
		genderView.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
	}

	private void processData() {
		activityTitleView.setText(detail.getTitle());
		timeView.setText("时间：" + detail.getStartTime() + "~" + detail.getEndTime());
		addressView.setText("地点：" + detail.getAddress());
		String des = detail.getTypeDesc();
		descriptionView.setText(des);
		payRule = detail.getPayRule();
		// For rule 2 the price is 0 until a gender is known; the gender checks below or the gender
		// dialog then replace it with the male or female price.
		switch (payRule) {
		case 0 + "":
			feePriceView.setText("免费");
			payPriceView.setText("¥0元/人");
			price = 0 + "";
			break;
		case 1 + "":
			feePriceView.setText(detail.getPrice() + "元/人");
			payPriceView.setText("¥" + detail.getPrice() + "元/人");
			price = detail.getPrice();
			break;
		case 2 + "":
			feePriceView.setText("男(" + detail.getPrice() + "元/人)   女(" + detail.getFemalPrice() + "元/人)");
			payPriceView.setText("¥0元/人");
			price = 0 + "";
			break;
		}
		// Prefills the phone with the number stored under "phone", or leaves it empty.
		String phone = preferences.getString("phone", "");
		phoneEdit.setText(phone);
		// A description containing "男" fixes the gender to male and disables the picker. Since
		// this is tested first, a description containing both characters resolves to male.
		if (des.contains("男")) {
			genderView.setText("男");
			if ((2 + "").equals(payRule)) {
				payPriceView.setText("¥" + detail.getPrice() + "元/人");
				price = detail.getPrice();
			}
			genderView.setEnabled(false);
		} else if (des.contains("女")) {
			genderView.setText("女");
			if ((2 + "").equals(payRule)) {
				payPriceView.setText("¥" + detail.getFemalPrice() + "元/人");
				price = detail.getFemalPrice();
			}
			genderView.setEnabled(false);
		}
	}

	/**
	 * Posts orderMainId to mOrderCancle.do; a status of "0" is silent, while any other status or
	 * an unparsable reply shows a failure toast.
	 */
	private void cancelOrder() {
		Map<String, String> params = new HashMap<>();
		params.put("orderMainId", orderMainId);
		EasyHttp.post("mOrderCancle.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jo = null;
					try {
						jo = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jo != null) {
						if (!jo.optString("status").equals("0")) {
							AppUtils.showToast(ActivityApplyActivity.this, "请求失败");
						}
					} else {
						AppUtils.showToast(ActivityApplyActivity.this, "请求失败");
					}
				}
			}
		});
	}

	/**
	 * Fetches the activity by activityId and parses "data" into ActivityApplyDetailBean. It then
	 * renders the detail by sending handler message 1 instead of calling processData directly.
	 */
	private void loadDetail() {
		Map<String, String> params = new HashMap<>();
		params.put("id", activityId);
		EasyHttp.post("mToActivityRegister.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jo = null;
					try {
						jo = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jo != null) {
						if (jo.optString("status").equals("0")) {
							String dataJson = jo.optString("data");
							detail = JSON.parseObject(dataJson, ActivityApplyDetailBean.class);
							handler.sendEmptyMessage(1);
						} else {
							AppUtils.showToast(ActivityApplyActivity.this, "请求失败");
						}
					} else {
						AppUtils.showToast(ActivityApplyActivity.this, "请求失败");
					}
				}
			}
		});
	}

	/**
	 * Posts the validated form together with the stored user id, where "id" defaults to empty. On
	 * status "0" it saves the share data and orderMainId, then sends message 8 to start payment.
	 */
	private void submitRegistration() {
		Map<String, String> params = new HashMap<>();
		params.put("userId", preferences.getString("id", ""));
		params.put("id", activityId);
		params.put("name", userName);
		// Sex is sent as 1 for 男 and 2 for 女; any other gender text leaves the parameter out.
		if ("男".equals(gender)) {
			params.put("sex", 1 + "");
		} else if ("女".equals(gender)) {
			params.put("sex", 2 + "");
		}
		params.put("phone", phoneNumber);
		params.put("remark", remark);// 备注
		EasyHttp.post("mActivityRegister.do").params(params).execute(new ProgressDialogCallBack<String>(
				AppUtils.createDialogProvider(context, "请求中..."), true, true) {
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jo = null;
					try {
						jo = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jo != null) {
						if (jo.optString("status").equals("0")) {
							JSONObject data = null;
							try {
								data = jo.getJSONObject("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (data != null) {
								String shareLink = data.optString("shareLink");
								String shareTitle = data.optString("shareTitle");
								String shareContent = data.optString("shareContent");
								String sharePic = data.optString("sharePic");
								String orderType = data.optString("orderType");
								String dataId = data.optString("dataId");
								orderMainId = data.optString("orderMainId");
								preferences.edit().putString("orderType", orderType).putString("dataId", dataId)
										.putString("shareLink", shareLink).putString("shareTitle", shareTitle)
										.putString("shareContent", shareContent).putString("sharePic", sharePic)
										.commit();
							}
							// Sent even when "data" is missing, in which case orderMainId keeps
							// whatever value it had before.
							handler.sendEmptyMessage(8);
						} else {
							Toast.makeText(ActivityApplyActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					} else {
						AppUtils.showToast(ActivityApplyActivity.this, "请求失败");
					}
				}
			}
		});
	}

	/**
	 * On ACTION_DOWN, hides the keyboard when the focused view is an EditText and the touch lands
	 * outside it, then dispatches normally. Every other action goes to the window first and falls
	 * back to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isTouchOutside(view, ev) == true) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_apply_tv_confirm:
			// Debouncing happens only after validation passes, so taps rejected by checkData are
			// not debounced.
			if (checkData()) {
				AppUtils.debounceClick(confirmView);
				submitRegistration();
			}
			break;
		case R.id.activity_tv_gender:
			GenderDialog dialog = new GenderDialog(this);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.popwin_anim_up_style);
			dialog.show();
			dialog.setOnConfirmListener(new GenderDialog.GenderSelectListener() {
				@Override
				public void onClick(String gender) {
					genderView.setText(gender);
					// Only pay rule "2" prices by gender: choosing 男 uses getPrice and 女 uses
					// getFemalPrice. Under the other rules the price stays as processData set it.
					if ((2 + "").equals(payRule)) {
						if ("男".equals(gender)) {
							payPriceView.setText("¥" + detail.getPrice() + "元/人");
							price = detail.getPrice();
						} else if ("女".equals(gender)) {
							payPriceView.setText("¥" + detail.getFemalPrice() + "元/人");
							price = detail.getFemalPrice();
						}
					}
				}
			});
			break;
		case R.id.activity_tv_agreement:
			Intent intent = new Intent();
			intent.setClass(this, MyWebviewActivity.class);
			intent.putExtra("title", "Inside活动免责协议");
			// Loads the disclaimer page from apiBaseUrl plus a fixed relative path in the in-app
			// web view.
			intent.putExtra("html", AppUtils.apiBaseUrl + "static/assets/activity_protocol.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_activity_apply);
		// context and preferences must be set before initView and initData, because the network
		// callbacks started by initData use both.
		context = this;
		activityId = getIntent().getStringExtra("id");
		preferences = MyApplication.getInstance().prefs;
		initView();
		initData();
	}

	/**
	 * Returns true only when the view is an EditText and the touch falls outside its window
	 * bounds, using strict comparisons. For an EditText at left 20, top 100, width 300 and height
	 * 50, a touch counts as inside only for 20<x<320 and 100<y<150, so x=20 counts as outside.
	 */
	public boolean isTouchOutside(View view, MotionEvent ev) {
		if ((view != null) && (view instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			view.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + view.getHeight(), right = left + view.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
