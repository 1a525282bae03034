/*
 * Collects the players for a children's tennis event, checks them against the event's sex, age and
 * ID-document rules, posts the registration and then drives payment. onCreate reads the event
 * rules from the intent, resets the shared static contacts list and builds the screen. Adding or
 * editing a player goes through other activities and returns to onActivityResult, which redraws
 * the rows and recomputes totalPrice. The pay button runs checkData, turns the contacts into
 * regStr and calls submitRegister. On status "0" that call stores orderMainId and posts message 8;
 * the handler then either pays a zero total directly or shows a payment picker that leads to
 * requestPay or cancelOrder.
 */
package com.lorravia.uo.activity.tenniscircle;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.my.AddContactActivity;
import com.lorravia.uo.activity.my.ContactListActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.bean.GamePlayerBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.swiperefreshloadlistview.SwipeLayout;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRegistrationChildPersonalActivity extends BaseActivity {
	private Context context;
	private TextView tipText;
	private View line1;
	private View line2;
	private View line3;
	private TextView addButton;
	private LinearLayout noPeopleLayout;
	private TextView tip1Text;
	private View line4;
	private LinearLayout titleLayout;
	private LinearLayout listLayout;
	private TextView tipTextView;
	private TextView agreementView;
	private TextView priceView;
	private TextView peopleNumView;
	private TextView payButton;
	private String eventId;
	/**
	 * Public and static, so the list outlives any one instance; onCreate replaces it with an empty
	 * list. A request-code-1 result redraws from this list without reading any extras.
	 */
	public static List<ContactBean> contacts;
	/**
	 * Expected as "min,max", for example "6,12"; checkData splits it on the comma and parses both
	 * halves as integers.
	 */
	private String ageRange;// 年龄范围(最小年龄,最大年龄)
	private String mcdId;
	/**
	 * Starts equal to regAmount and is recomputed by refreshContactList; the handler compares it
	 * with zero to decide whether a payment dialog is needed.
	 */
	private String totalPrice;// 总费用
	/**
	 * JSON array of GamePlayerBean, built by the pay button just before submitRegister sends it.
	 */
	private String regStr;
	private String regAmount;
	private String remark;// 备注
	/**
	 * Set from the submitRegister response; requestPay and cancelOrder both send it.
	 */
	private String orderMainId;
	/**
	 * "1" admits only contacts with sex "1", "2" admits only sex "0"; any other value, including
	 * null, sets no limit.
	 */
	private String sexLimit;
	private String isAudit = "";
	private String payType; // 支付方式（0:无需支付,1:微信,2:支付宝）

	private Pay pay;
	/**
	 * Only "1" makes checkData require a card number and adds the ID-number clause to the tip.
	 */
	private String idNumRequired;
	/**
	 * "1" ID card photo, "2" student card photo, "3" both, "4" either one; "0" or any other value
	 * requires no photo.
	 */
	private String identityImgRequired;
	private static final int MSG_CHECK_RESULT = 2; // 支付宝检查结果消息
	private static final int MSG_ALIPAY_RESULT = 3; // 调用支付宝接口结果消息
	/**
	 * Runs on the main thread and handles message 8 from submitRegister plus the two check and
	 * result message kinds declared above.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null or empty totalPrice does nothing here, so no payment starts.
			case 8:
				if (totalPrice != null && !"".equals(totalPrice)) {
					// A total that parses to zero, such as "0" or "0.00", skips the dialog and
					// sends payType "0" straight to requestPay.
					if (Double.parseDouble(totalPrice) == 0) {
						payType = "0";
						requestPay();
					} else {

						TennisPayDialog payDialog = new TennisPayDialog(
								EventRegistrationChildPersonalActivity.this,
								totalPrice, "no", false, false, true);
						Window window = payDialog.getWindow();
						payDialog.setCanceledOnTouchOutside(false);
						window.setGravity(Gravity.BOTTOM);
						window.setWindowAnimations(R.style.popwin_anim_up_style); // 设置窗口弹出动画
						payDialog.show();
						// The selected type is stored in payType before requestPay runs, because
						// requestPay reads the field rather than a parameter.
						payDialog
								.setSelectListener(new TennisPayDialog.PaySelectListener() {
									@Override
									public void onClick(String type) {
										payType = type;
										requestPay();
									}
								});
						payDialog
								.setCancelListener(new TennisPayDialog.CancelListener() {
									@Override
									public void onClick() {
										// 取消订单
										cancelOrder();
									}
								});
					}
				}
				break;
			case MSG_CHECK_RESULT:
				AppUtils.showToast(EventRegistrationChildPersonalActivity.this,
						"检查结果为：" + msg.obj);
				break;
			case MSG_ALIPAY_RESULT:
				// msg.obj must be the String map of result fields; PayResult reads the status out
				// of it.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// "9000" opens WXPayEntryActivity with errCode "0", and "8000" only shows a toast
				// without leaving the screen. Any other status opens the same activity with
				// errCode "1"; both opening paths send payType "zhifubao".
				if (TextUtils.equals(resultStatus, "9000")) {
					AppUtils.showToast(EventRegistrationChildPersonalActivity.this, "支付成功");
					Intent paySucIntent = new Intent(EventRegistrationChildPersonalActivity.this, WXPayEntryActivity.class);
					paySucIntent.putExtra("payType","zhifubao");
					paySucIntent.putExtra("errCode","0");
					startActivity(paySucIntent);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					AppUtils.showToast(EventRegistrationChildPersonalActivity.this, "支付结果确认中");
				} else {
					AppUtils.showToast(EventRegistrationChildPersonalActivity.this, "支付失败");
					Intent payFailIntent = new Intent(EventRegistrationChildPersonalActivity.this, WXPayEntryActivity.class);
					payFailIntent.putExtra("payType","zhifubao");
					payFailIntent.putExtra("errCode","1");
					startActivity(payFailIntent);
				}
				break;
			}
		}
	};
	private CancelConfirmDialog confirmDialog;

	/* 初始化控件 */
	private void initView() {
		((TextView) findViewById(R.id.title)).setText("赛事报名");
		tipText = (TextView) findViewById(R.id.child_tv_tip);
		line1 = findViewById(R.id.child_line1);
		line2 = findViewById(R.id.child_line2);
		line3 = findViewById(R.id.child_line3);
		addButton = (TextView) findViewById(R.id.child_tv_add);
		noPeopleLayout = (LinearLayout) findViewById(R.id.child_tv_no_people);
		tip1Text = (TextView) findViewById(R.id.child_tv_tip1);
		line4 = findViewById(R.id.child_line4);
		titleLayout = (LinearLayout) findViewById(R.id.child_layout_title);
		listLayout = (LinearLayout) findViewById(R.id.child_layout_list);
		tipTextView = (TextView) findViewById(R.id.child_et_tip);
		agreementView = (TextView) findViewById(R.id.event_agreement);
		priceView = (TextView) findViewById(R.id.event_price);
		peopleNumView = (TextView) findViewById(R.id.event_people_num);
		payButton = (TextView) findViewById(R.id.event_zhifu);
		// Builds the tip from two clauses. With isIdNum "1" and identityImg "3", it reads
		// "...需填写身份证号码，上传身份证照片和学生证照片。". With identityImg "0", the ID clause's comma becomes a full
		// stop because no photo clause follows.
		String idText = "";
		if ("1".equals(idNumRequired)) {
			idText = "填写身份证号码，";
		}
		String imgText = "";
		if ("0".equals(identityImgRequired)) {
			if(!TextUtils.isEmpty(idText)){
				idText = "填写身份证号码。";
			}
		} else if ("1".equals(identityImgRequired)) {
			imgText = "上传身份证照片。";
		} else if ("2".equals(identityImgRequired)) {
			imgText = "上传学生证照片。";
		} else if ("3".equals(identityImgRequired)) {
			imgText = "上传身份证照片和学生证照片。";
		}else if ("4".equals(identityImgRequired)) {
			imgText = "上传身份证/学生证照片(任选其一)。";
		}
		// When neither clause applies, the tip and its three divider lines are hidden.
		if (TextUtils.isEmpty(idText) && TextUtils.isEmpty(imgText)) {
			tipText.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
		} else {
			tipText.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			tipText.setText("提示：该比赛报名人员需" + idText + imgText);
		}
		// Shows the per-person fee until refreshContactList replaces it with the total.
		priceView.setText(regAmount);
	}

	/* 给控件添加监听 */
	private void bindListeners() {
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is the one onActivityResult answers by simply redrawing the list.
				Intent intent=new Intent(EventRegistrationChildPersonalActivity.this, ContactListActivity.class);
				intent.putExtra("isSelect", true);
				intent.putExtra("isChildGame", true);
				intent.putExtra("fromActivity", "EventRegistrationChildPersonalActivity");
				startActivityForResult(intent,1);
			}
		});
		agreementView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement page is loaded in the in-app web view from a URL built on
				// AppUtils.apiBaseUrl.
				String url = AppUtils.apiBaseUrl + "toJinDiTennisChildMatchProtocol.do";
				Intent intent = new Intent(EventRegistrationChildPersonalActivity.this, MyWebviewActivity.class);
				intent.putExtra("title", "协议详情");
				intent.putExtra("html", url);
				startActivity(intent);
			}
		});
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs first, so regStr and the request are produced only for a list
				// that passed every rule.
				if (!checkData()) {
					return;
				}
				List<GamePlayerBean> players = new ArrayList<>();
				players.clear();
				for (int i = 0; i < contacts.size(); i++) {
					ContactBean bean = contacts.get(i);
					String sex = "";
					// Contact sex "1" is sent as "1" and "0" as "2"; any other value is sent as an
					// empty string.
					if ("1".equals(bean.getSex())) {
						sex = "1";
					} else if ("0".equals(bean.getSex())) {
						sex = "2";
					}
					players.add(new GamePlayerBean(bean.getName(), bean
							.getPhone(), sex, bean.getCardNum(), bean.getAge(),
							bean.getIdCard(), bean.getStudentCard(),bean.getId(),bean.getRegion()));
				}
				regStr = JSON.toJSONString(players);
				// Debounces the button before the request so a quick second tap does not submit
				// twice.
				AppUtils.debounceClick(payButton);
				submitRegister();
			}
		});
	}

	private SharedPreferences prefs;
	// 报名
	private void submitRegister() {
		// The user id comes from the shared prefs key "id", falling back to an empty string;
		// remark was set by checkData.
		PostRequest postRequest = EasyHttp
				.post("matchesRegister.do")
				.params("userId",
						prefs.getString("id", ""))
				.params("matchesId", eventId).params("mcdId", mcdId)
				.params("regStr", regStr).params("remark", remark);
		postRequest.execute(new ProgressDialogCallBack<String>(
				AppUtils.createDialogProvider(context, "请求中..."), true, true) {
			@Override
			public void onSuccess(String response) {
				// An empty response is ignored without a message.
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject != null) {
						// These two prefs are written for any response that parses, before the
						// status is examined.
						prefs.edit()
								.putString("fromActivity",
										"EventRegistrationChildPersonalActivity")
								.putString("isAudit", isAudit).commit();
						// Status "0" continues toward payment, "1000" fails without a toast, and
						// any other status shows the server's msg.
						if (jsonObject.optString("status").equals("0")) {
							JSONObject data = null;
							try {
								data = jsonObject.getJSONObject("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (data != null) {
								// Share and order details go into the separate "Diretor" prefs
								// file.
								SharedPreferences directorPrefs = getSharedPreferences("Diretor", MODE_PRIVATE);
								String shareLink = data.optString("shareLink");
								String shareTitle = data.optString("shareTitle");
								String shareContent = data.optString("shareContent");
								String orderType = data.optString("orderType");
								String dataId = data.optString("dataId");
								orderMainId = data.optString("orderMainId");
								directorPrefs.edit().putString("orderType", orderType).putString("dataId", dataId)
										.putString("shareLink", shareLink).putString("shareTitle", shareTitle)
										.putString("shareContent", shareContent).commit();
							}
							// Posted even when data is missing, so the handler's payment step
							// still runs.
							handler.sendEmptyMessage(8);
						} else if (!jsonObject.optString("status").equals(
								"1000")) {
							AppUtils.showToast(
									EventRegistrationChildPersonalActivity.this,
									jsonObject.optString("msg"));
						}
					} else {
						AppUtils.showToast(
								EventRegistrationChildPersonalActivity.this,
								"请求失败");
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				super.onError(e);
				showToast(e.getMessage());
			}
		});
	}
	
	/**
	 * 发起支付
	 */
	private void requestPay() {
		// Sends the order from submitRegister and the payType chosen in the handler; the callback
		// branches on that same payType.
		PostRequest postRequest = EasyHttp.post("mPay.do")
				.params("orderMainId", orderMainId).params("payType", payType);
		postRequest
				.execute(new ProgressDialogCallBack<String>(
						AppUtils.createDialogProvider(context, "请求中..."), true,
						true) {
					@Override
					public void onSuccess(String str) {
						if (!TextUtils.isEmpty(str)) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(str);
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
							if (jsonObject != null) {
								if (jsonObject.optString("status").equals("0")) {
									// Type "1" stores isweixin, out_trade_no and total_fee in
									// prefs, then hands prepayid to Pay.weixin3.
									if(payType.equals("1")){
										JSONObject jsonData = null;
										try {
											jsonData = jsonObject.getJSONObject("data");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										pay = new Pay(context, EventRegistrationChildPersonalActivity.this, handler);
										if (jsonData != null) {
											String parterid = jsonData.optString("prepayid");
											String outTaradeNo = jsonData.optString("out_trade_no");
											String totalFee = jsonData.optString("total_fee");
											prefs.edit().putBoolean("isweixin", true)
													.putString("out_trade_no", outTaradeNo)
													.putString("total_fee", totalFee).commit();
											pay.weixin3(parterid);
										}
									}else if(payType.equals("2")){
										JSONObject jsonData = null;
										try {
											jsonData = jsonObject.getJSONObject("data");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										pay = new Pay(context, EventRegistrationChildPersonalActivity.this, handler);
										if (jsonData != null) {
											String onePayinfo = jsonData.optString("payInfo");
											String outTaradeNo = jsonData.optString("out_trade_no");
											String totalFee = jsonData.optString("total_fee");
											prefs.edit().putString("out_trade_no", outTaradeNo).putString("total_fee", totalFee).commit();
											pay.zhifubao2(onePayinfo);
										}
									}else if(payType.equals("0")) {
										Intent intent = new Intent(context, WXPayEntryActivity.class);
										intent.putExtra("errCode", "0");//0：报名成功；1：报名失败
										startActivity(intent);
									}
								} else if (!jsonObject.optString("status").equals(
										"1000")) {
									AppUtils.showToast(
											EventRegistrationChildPersonalActivity.this,
											jsonObject.optString("msg"));
									// Only the free path opens the result screen on failure; the
									// paid types just show the toast.
									if (payType.equals("0")){
										Intent intent = new Intent(context, WXPayEntryActivity.class);
										intent.putExtra("errCode", "1");//0：交易成功；1：交易失败
										startActivity(intent);
									}
								}
							} else {
								AppUtils.showToast(
										EventRegistrationChildPersonalActivity.this,
										"请求失败");
							}
						}

					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showToast(e.getMessage());
					}
				});
	}

	// 校验报名页面信息
	private boolean checkData() {
		// Rejects an empty list before reading any other field.
		if (contacts.size() < 1) {
			AppUtils.showToast(this, "请添加参赛人员");
			return false;
		}
		// The remark is read only here, so edits made after the last pay tap are not sent.
		remark = tipTextView.getText().toString().trim();
		if (TextUtils.isEmpty(remark)) {
			remark = "";
		}
		// Contacts are checked in list order, and the first failure shows one toast and returns
		// false.
		for (int i = 0; i < contacts.size(); i++) {
			ContactBean contactBean = contacts.get(i);
			// 1：男;0:女
			String sex = contactBean.getSex();
			if ("1".equals(sexLimit)) {
				if (!"1".equals(sex)) {
					AppUtils.showToast(this, "此项目只限男性参加，请重新编辑");
					return false;
				}
			} else if ("2".equals(sexLimit)) {
				if (!"0".equals(sex)) {
					AppUtils.showToast(this, "此项目只限女性参加，请重新编辑");
					return false;
				}
			}
			// 校验年龄
			String age = contactBean.getAge();
			// Example: with "6,12", an age of "13" gives 13 > 12, so the check fails; both bounds
			// are inclusive.
			String[] ages = ageRange.split(",");
			int minAge = Integer.parseInt(ages[0]);
			int maxAge = Integer.parseInt(ages[1]);
			int contactAge = Integer.parseInt(age);
			if (contactAge < minAge || contactAge > maxAge) {
				AppUtils.showToast(this, "参赛人员年龄不符合");
				return false;
			}
			// 校验图片
			String idCard = contactBean.getIdCard();
			String studentCard = contactBean.getStudentCard();
			// Blank means null or empty, as TextUtils.isEmpty tests it.
			if ("1".equals(identityImgRequired)) {
				if (TextUtils.isEmpty(idCard)) {
					AppUtils.showToast(this, "参赛人员需上传身份证照片");
					return false;
				}
			} else if ("2".equals(identityImgRequired)) {
				if (TextUtils.isEmpty(studentCard)) {
					AppUtils.showToast(this, "参赛人员需上传学生证照片");
					return false;
				}
			} else if ("3".equals(identityImgRequired)) {
				if (TextUtils.isEmpty(studentCard) || TextUtils.isEmpty(idCard)) {
					AppUtils.showToast(this, "参赛人员需上传身份证照片和学生证照片");
					return false;
				}
			}else if ("4".equals(identityImgRequired)) {
				// Mode "4" fails only when both photos are blank.
				if (TextUtils.isEmpty(studentCard) && TextUtils.isEmpty(idCard)) {
					AppUtils.showToast(this, "参赛人员需上传身份证照片/学生证照片(任选其一)");
					return false;
				}
			}
			//校验证件号码
			String cardNum = contactBean.getCardNum();
			if("1".equals(idNumRequired)){
				if (TextUtils.isEmpty(cardNum)) {
					AppUtils.showToast(this, "参赛人员需填写证件号码");
					return false;
				}
			}
		}
		return true;
	}

	/* 刷新参赛人员列表和费用 */
	private void refreshContactList() {
		// A null or empty list clears the rows and shows the empty-state views; totalPrice keeps
		// its last value.
		if (contacts == null || contacts.size() <= 0) {
			listLayout.removeAllViews();
			line4.setVisibility(View.VISIBLE);
			noPeopleLayout.setVisibility(View.VISIBLE);
			tip1Text.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			return;
		}
		// Example: regAmount "88.8" with 3 contacts gives 266.4, rounded half-up to two places as
		// "266.40", shown with "元/3人".
		if (contacts.size() > 1) {
			double regAmou = Double.valueOf(Double.parseDouble(regAmount));
			totalPrice = "" + new BigDecimal(regAmou * contacts.size()).setScale(2,BigDecimal.ROUND_HALF_UP);
			priceView.setText(totalPrice);
			peopleNumView.setText("元/" + contacts.size() + "人");
		} else {
			// A single contact uses regAmount unchanged, with no rounding.
			totalPrice = regAmount;
			priceView.setText(totalPrice);
			peopleNumView.setText("元/人");
		}
		// Every row is rebuilt from scratch, so the row positions always match the current list
		// indexes.
		listLayout.removeAllViews();
		noPeopleLayout.setVisibility(View.GONE);
		tip1Text.setVisibility(View.VISIBLE);
		line4.setVisibility(View.GONE);
		titleLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < contacts.size(); i++) {
			final int position = i;
			final ContactBean contactBean = contacts.get(i);
			View view = View.inflate(context, R.layout.item_contact_list, null);
			TextView nameTextView = (TextView) view
					.findViewById(R.id.item_tv_name);
			TextView genderTextView = (TextView) view
					.findViewById(R.id.item_tv_gender);
			TextView ageTextView = (TextView) view
					.findViewById(R.id.item_tv_age);
			TextView levelTextView = (TextView) view
					.findViewById(R.id.item_tv_cardtype);// 证件类型
			TextView idNumberView = (TextView) view
					.findViewById(R.id.item_tv_id_number);// 证件号码
			final SwipeLayout swipeLayout = (SwipeLayout) view
					.findViewById(R.id.swipe);
			// 编辑
			View editButton = view
					.findViewById(R.id.item_tv_edit);
			editButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 2 makes onActivityResult copy the edited fields back onto the
					// contact with this id.
					String fpId = contacts.get(position).getId();
					Intent intent = new Intent(
							context,
							AddContactActivity.class);
					intent.putExtra("fpId", fpId);
					intent.putExtra("fromActivity", "EventRegistrationChildPersonalActivity");
					intent.putExtra("addType", "2");
					startActivityForResult(intent, 2);
					// The swipe row closes 1.5 seconds after the editor is launched.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeLayout.close();
						}
					}, 1500);
				}
			});
			// 删除
			View deleteButton = view
					.findViewById(R.id.item_tv_delete);
			deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog = new CancelConfirmDialog(
							EventRegistrationChildPersonalActivity.this);
					confirmDialog.setMessage("是否确定删除？");
					confirmDialog.setLeftText("是");
					confirmDialog.setRightText("否");
					confirmDialog.setLeftListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removes by the captured index and redraws right away, which rebuilds
							// every row with fresh positions and a new total.
							contacts.remove(position);
							refreshContactList();
							confirmDialog.dismiss();
							swipeLayout.close();
						}
					});
					confirmDialog.setRightListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
							swipeLayout.close();
						}
					});
					confirmDialog.show();
				}
			});
			nameTextView.setText(contactBean.getName());
			// 1：男;0:女
			String sex = contactBean.getSex();
			// Sex "0" shows female and "1" male; any other value leaves the gender text as it is.
			if ("0".equals(sex)) {
				genderTextView.setText("女");
			} else if ("1".equals(sex)) {
				genderTextView.setText("男");
			}
			ageTextView.setText(contactBean.getAge() + "岁");
			String cardType = contactBean.getCardType();
			// Card type "3" lists both documents on two lines; unknown values leave the text as it
			// is.
			if ("0".equals(cardType)) {
				levelTextView.setText("无");
			} else if ("1".equals(cardType)) {
				levelTextView.setText("学生证");
			} else if ("2".equals(cardType)) {
				levelTextView.setText("身份证");
			} else if ("3".equals(cardType)) {
				levelTextView.setText("身份证\r\n学生证");
			}
			String cardNum = contactBean.getCardNum();
			if (TextUtils.isEmpty(cardNum)) {
				idNumberView.setText("无");
			} else {
				idNumberView.setText(cardNum);
			}
			listLayout.addView(view);
		}
	}

	/**
	 * Runs without a progress dialog, so the cancel request does not block the screen.
	 */
	private void cancelOrder() {
		PostRequest postRequest = EasyHttp.post("cancelMatchesOrder.do")
				.params("orderMainId", orderMainId);
		postRequest.execute(new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject != null) {
						if (jsonObject.optString("status").equals("0")) {
							AppUtils.showToast(
									EventRegistrationChildPersonalActivity.this,
									"已取消订单");
						} else {
							AppUtils.showToast(
									EventRegistrationChildPersonalActivity.this,
									"请求失败");
						}
					} else {
						AppUtils.showToast(
								EventRegistrationChildPersonalActivity.this,
								"请求失败");
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}
		});
	}

	public void back(View view) {
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, a touch outside the focused EditText hides the keyboard and dispatch
		// then continues as normal. Other actions go to the window first and fall back to
		// onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	// 判断是否点击在输入框之外的区域
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		// Returns false when nothing is focused or the focus is not an EditText, so the keyboard
		// stays in those cases.
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on the field's edge counts as
			// outside.
			boolean isInEditText = (event.getX() > left && event.getX() < right && event
					.getY() > top && event.getY() < bottom);
			if (isInEditText) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing; request 1 only redraws from the shared list.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 1) {
				refreshContactList();
			} else if (requestCode == 2) {
				// data is dereferenced directly, so a non-cancelled edit result must carry extras.
				Bundle bundle = data.getExtras();
				String age = bundle.getString("mAge");
				String idNumber = bundle.getString("mIdNumber");
				String cardType = bundle.getString("mCardType");
				String fpId = bundle.getString("id");
				String idCardImgUrl = bundle.getString("mIdCardImgPosUrl");
				String name = bundle.getString("mName");
				String phone = bundle.getString("mPhone");
				String adress = bundle.getString("mCity");
				String sex = bundle.getString("mSex");
				String studentCarImgUrl = bundle.getString("mStudentCardImgUrl");
				for (int j = 0; j < contacts.size(); j++) {
					ContactBean updateContactBean = contacts.get(j);
					// Every contact whose id matches fpId gets all the returned fields
					// overwritten.
					if (updateContactBean.getId().equals(fpId)) {
						updateContactBean.setAge(age);
						updateContactBean.setCardNum(idNumber);
						updateContactBean.setCardType(cardType);
						updateContactBean.setSex(sex);
						updateContactBean.setStudentCard(studentCarImgUrl);
						updateContactBean.setIdCard(idCardImgUrl);
						updateContactBean.setId(fpId);
						updateContactBean.setName(name);
						updateContactBean.setRegion(adress);
						updateContactBean.setPhone(phone);
					}
				}
				refreshContactList();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_eventregistration_child);
		context = this;
		// The rule extras must be read before initView, which builds the tip and price text from
		// them.
		eventId = getIntent().getStringExtra("eventsId");
		ageRange = getIntent().getStringExtra("ageRank");
		identityImgRequired = getIntent().getStringExtra("identityImg");
		idNumRequired = getIntent().getStringExtra("isIdNum");
		mcdId = getIntent().getStringExtra("mcdId");
		regAmount = getIntent().getStringExtra("regAmount");
		sexLimit = getIntent().getStringExtra("sex");
		isAudit = getIntent().getStringExtra("isAudit");
		totalPrice = regAmount;
		prefs = MyApplication.getInstance().prefs;
		// A fresh empty list drops any contacts left in the static field by an earlier visit.
		contacts = new ArrayList<ContactBean>();
		initView();
		bindListeners();
	}
}
