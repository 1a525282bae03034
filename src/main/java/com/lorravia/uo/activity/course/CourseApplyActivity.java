/*
 * Collects sign-up details for one or more attendees of a course, prices the order and runs the
 * register-then-pay flow. onCreate reads the course data and card list from the Intent, then
 * initView wires the form; adding or removing an attendee row changes count, and refreshPrice
 * recomputes totalAmount and both card prices. The confirm button validates the rows through
 * checkData, which fills registerJson, then posts message 8 to the handler, which either submits
 * at once for a zero total or opens PayDialog2 to choose payType. submitRegister creates the order
 * and stores uuid, then requestPayment sends uuid, vipId and payType and routes to WeChat, Alipay,
 * a result screen or an extra-payment dialog that leads to extraPay. payType, vipId, voucherId,
 * uuid and totalAmount are fields set by earlier steps and read by later ones, so the calls must
 * happen in that order.
 */
package com.lorravia.uo.activity.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.my.SelectVouchersActivity;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.activity.tenniscircle.AnniversaryPayDialog;
import com.lorravia.uo.activity.tenniscircle.PayDialog2;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.AgreementBean;
import com.lorravia.uo.bean.ApplyBean;
import com.lorravia.uo.bean.VipCardBean;
import com.lorravia.uo.dialog.CourseAgreementDialog;
import com.lorravia.uo.dialog.OkCancelDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.GenderDialog;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the OnClickListener for the remove icon of every added attendee row; onClick
 * finds the row from the icon's Integer tag.
 */
public class CourseApplyActivity extends BaseActivity implements OnClickListener {

	/**
	 * Handler message codes; the confirm flow itself uses the literal code 8 sent from myclick.
	 */
	private static final int MSG_CHECK_RESULT = 2;
	private static final int MSG_ALIPAY_RESULT = 3;
	protected static final String TAG = "CourseApplyActivity";

	// 课程报名的课程id
	private String courseId;
	// 课程价格
	private String classPrice;
	// 课时
	private String classTime;
	// 上课人数
	private String classNum;
	// 教练类型：1-资深(中）；2-资深（外）；3-高级（中）；4-高级（外）
	private String coachType;
	// 教练id
	private String tchId;
	// 单价
	private Double unitPrice = 0.0;
	// 报名人数
	private int count = 1;
	// 课程报名用户信息;
	private String registerJson;
	/**
	 * Key of the next added row in cancelIconMap and itemViewMap and the tag of its remove icon;
	 * it only grows, so keys of removed rows are never reused.
	 */
	private int nextItemIndex = 0;
	/**
	 * Remove icons of added rows, keyed by row index; an entry is dropped when its row is removed.
	 */
	private Map<Integer, ImageView> cancelIconMap;
	private Map<Integer, View> itemViewMap;
	private EditText nameEdit;
	private TextView sexText;
	// 年龄可以不填
	private EditText ageEdit;
	private EditText phoneEdit;
	private LinearLayout itemContainer;
	private ImageView addButton;
	private TextView priceText;
	private TextView applyNumText;
	private TextView priceSumText;
	// 加入的代金券券编号
	private String voucherId;
	// 报名订单uuid
	private String uuid;
	private LinearLayout cardLayout;
	private LinearLayout vipCardLayout;
	private TextView vipCardText;
	private LinearLayout quaCardLayout;
	private TextView quaCardText;
	private TextView classTypeText;
	private TextView coachTypeText;
	private TextView courseTimeText;
	private TextView agreementLinkText;
	private RelativeLayout voucherLayout;
	private TextView voucherSelectText;
	// 代金券金额
	private String voucherValue = "";
	// 会员卡id
	private String vipId="0";
	//会员卡
	private String vipCardId;
	//资格会员卡
	private String quaCardId;
	// 立即报名
	private TextView confirmText;
	// 立即咨询
	private TextView consultText;
	// 已选择的代金券
	private ImageView voucherIcon;
	// 请求代金券标识码
	private final int voucherRequestCode = 1;
	//订单总金额
	private String totalAmount;
	private Pay payHelper;
	private Context context;
	// 报名须知
	private LinearLayout agreementLayout;
	private TextView agreementTitleText;
	// 课程协议
	private LinearLayout classAgreementLayout;
	// 资深用户头像
	private String pgHead;
	// 资深用户昵称
	private String pgName;
	// 教练机构支付信息
	private List<VipCardBean> cardList;
	//协议状态：1-开启
	private String agreementStatus;
	//协议信息
	private AgreementBean agreement;
	private String imName;
	//资格会员卡支付金额
	private String quaCardPrice="";
	/**
	 * Discounted total for the card of type "1", or empty when that card gives no discount;
	 * recomputed by refreshPrice on each count change.
	 */
	private String vipCardPrice="";
	/**
	 * Balances copied from the card list in initView and handed to PayDialog2 so the user can see
	 * whether a card can cover the price.
	 */
	private String vipBalance="";
	private String quaBalance="";
	//vip卡和资格卡的课程折扣
	private String vipCourseDis="";
	/**
	 * Discount factor string of the card of type "2", e.g. "0.85"; empty means no such usable
	 * card.
	 */
	private String quaCourseDis="";
	/**
	 * Application-wide preferences: "id" is sent as userId, "phone" prefills the first row, and
	 * payment steps write trade numbers and "fromActivity" here.
	 */
	private SharedPreferences prefs;
	/**
	 * Recreated on every remove-icon click; kept in a field so its own button listeners can
	 * dismiss it.
	 */
	private OkCancelDialog confirmDialog;
	/**
	 * Kept in a field so the dialog's onCancel callback can dismiss it.
	 */
	private AnniversaryPayDialog vipPayDialog;
	/**
	 * Chosen payment type: "0" when the total is zero, otherwise the value PayDialog2 reports;
	 * requestPayment sends it and extraPay's error branch reads it.
	 */
	private String payType;
	/**
	 * Both agreements start as accepted, matching the checked icon state the toggles flip away
	 * from.
	 */
	private boolean agreementChecked=true;
	private boolean classAgreementChecked=true;
	private ImageView agreementCheckIcon;
	private ImageView classAgreementCheckIcon;
	/**
	 * Runs on the main thread, so every branch can show toasts and start activities directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 8 drives the confirm flow; the other cases report results.
			switch (msg.what) {
			case MSG_CHECK_RESULT:
				Toast.makeText(CourseApplyActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			// The message object is a Map<String, String> that is wrapped in PayResult to read its
			// status.
			case MSG_ALIPAY_RESULT:
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// "9000" is shown as success and leads to the shared result screen with errCode
				// "0" and payType "zhifubao"; "8000" is shown as pending confirmation, anything
				// else as failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(CourseApplyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(CourseApplyActivity.this, WXPayEntryActivity.class);
					intent.putExtra("payType", "zhifubao");
					intent.putExtra("errCode", "0");
					startActivity(intent);
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(CourseApplyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(CourseApplyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}

				break;
			// Sent only after checkData succeeded, so registerJson already holds every attendee
			// row.
			case 8:
				// Both toggles must be on; when agreementStatus is not "1" the course agreement
				// row is hidden, classAgreementChecked stays true and this check passes.
				if(!agreementChecked){
					showToast("请先勾选协议");
					return ;
				}
				if(!classAgreementChecked){
					showToast("请先勾选协议");
					return ;
				}
				// 生成报名订单
				if(totalAmount!=null&&!"".equals(totalAmount)){
					// A zero total, e.g. classPrice "0" with any count, skips the pay dialog:
					// payType becomes "0" and the order is submitted directly.
					if(Double.parseDouble(totalAmount)==0){
						payType="0";
						submitRegister();
					}else {
						// The dialog receives the total, both discounted card prices and both
						// balances plus the voucher value so it can offer each payment way.
						PayDialog2 dialog = new PayDialog2(CourseApplyActivity.this, totalAmount, quaCardPrice, quaBalance, vipCardPrice, vipBalance, false, "", voucherValue, true, null, new BigDecimal("0"), "课程");
						Window w = dialog.getWindow();
						w.setGravity(Gravity.BOTTOM);
						w.setWindowAnimations(R.style.popwin_anim_up_style); // 添加动画
						dialog.show();
						dialog.setOnPayListener(new PayDialog2.OnPayListener() {
							@Override
							public void onClick(String type) {
								payType=type;
								if (AppUtils.isNetworkAvailable(CourseApplyActivity.this)) {
									// vipId is chosen from payType: "3" uses the type "2" card
									// when quaCardPrice is set, otherwise the type "1" card; "11"
									// keeps the current vipId; any other type uses the type "2"
									// card when priced, otherwise "0". Example: no cards at all
									// gives quaCardPrice "" and, for type "1", vipId "0".
									if (payType!=null&&payType.equals("3")) {
										//资格ID
										if (quaCardPrice!=null&&!"".equals(quaCardPrice)) {
											vipId=quaCardId;
										}else{
											vipId=vipCardId;
										}
									}else if (payType!=null&&payType.equals("11")){
										// 保持当前vipId不变
									}else {
										//资格ID
										if (quaCardPrice!=null&&!"".equals(quaCardPrice)) {
											vipId=quaCardId;
										}else{
											vipId="0";
										}
									}
									// 提交信息，生成报名订单
									submitRegister();
								}else {
									Toast.makeText(CourseApplyActivity.this,"请检查网络连接",Toast.LENGTH_LONG).show();
								}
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
	 * Total is unitPrice times count, rounded to two decimals; e.g. 99.9 × 3 = 299.7, shown as
	 * "¥299.7" and stored as "299.7". Card prices multiply this rounded total by the discount
	 * factor without rounding again. The voucher is not subtracted here; its value goes to
	 * PayDialog2 separately.
	 */
	private void refreshPrice() {
		double s = unitPrice * count;
		s = AppUtils.roundDouble(s, 2);
		totalAmount = s + "";
		priceSumText.setText("¥" + s);
		applyNumText.setText(count + "人");
		if(vipCourseDis!=null&&!"".equals(vipCourseDis)) {
			vipCardPrice=s*Double.parseDouble(vipCourseDis)+"";
		}else {
			vipCardPrice="";
		}
		if(quaCourseDis!=null&&!"".equals(quaCourseDis)) {
			quaCardPrice=s*Double.parseDouble(quaCourseDis)+"";
		}else {
			quaCardPrice="";
		}
	}

	//如果教练机构有协议
	private void loadAgreement(){
		String url="getTrainCourseAgreement.do";
		// orderId is sent empty because no order exists yet at this point.
		EasyHttp.get(url).params("orderId", "")
				.params("courseId", courseId)
				.execute((new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(this,"请求中..."),false, true) {
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				Toast.makeText(CourseApplyActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String s) {
				// An empty response body is ignored without any message.
				if (!TextUtils.isEmpty(s)) {
					JSONObject jsonobj = null;
					try {
						jsonobj = new JSONObject(s);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if(jsonobj != null){
						//请求成功返回status值为0
						if(jsonobj.optString("status").equals("0")){
							String  agreementJson = jsonobj.optString("data");
							// The parsed bean is kept for showAgreementDialog; the clickable title
							// shows its enterprise name inside 《…协议》.
							agreement=JSON.parseObject(agreementJson,AgreementBean.class);
							agreementTitleText.setText("《"+agreement.getEnterpriseName()+"协议"+"》");
						}else{
							AppUtils.showToast(CourseApplyActivity.this, jsonobj.optString("msg"));
						}
					}else{
						AppUtils.showToast(CourseApplyActivity.this, "请求失败");
					}
				}
			}
		}));
	}
	/**
	 * Adds one attendee row below the fixed first row. Called from the add button after count++
	 * and refreshPrice, so price and rows stay in step.
	 */
	private void addItemView() {
		final View view = inflateItemView();
		// Each row's listener captures its own sex view, so the chosen gender lands in the row
		// that was tapped.
		final TextView sexView = ((TextView) view.findViewById(R.id.item_apply_msg_tv_sex));
		sexView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GenderDialog dialog = new GenderDialog(CourseApplyActivity.this);
				Window w = dialog.getWindow();
				w.setGravity(Gravity.BOTTOM);
				w.setWindowAnimations(R.style.popwin_anim_up_style);
				dialog.show();
				dialog.setOnConfirmListener(new GenderDialog.GenderSelectListener() {
					@Override
					public void onClick(String gender) {
						sexView.setText(gender);
					}
				});
			}
		});
		ImageView cancelIcon = (ImageView) view.findViewById(R.id.item_apply_msg_iv_cancel);
		// The Integer tag is what onClick later compares with the map keys to find this row.
		cancelIcon.setTag(nextItemIndex);
		cancelIcon.setOnClickListener(this);

		cancelIconMap.put(nextItemIndex, cancelIcon);

		itemContainer.addView(view);

		itemViewMap.put(nextItemIndex, view);

		nextItemIndex++;
	}

	public View inflateItemView() {
		return View.inflate(context, R.layout.item_apply_msg, null);
	}

	/**
	 * 提交报名申请
	 * 
	 */
	private void submitRegister(){
		// Creates the order from registerJson, course, coach and voucher; vipId and payType are
		// not sent here but in requestPayment. Any status "0" response leads to requestPayment.
		String url = "mCourseRegisterNew.do";
		EasyHttp.post(url).params("userId", prefs.getString("id", ""))
				.params("id", courseId).params("chId", TextUtils.isEmpty(tchId) ? "" : tchId)
				.params("registerStr", registerJson)
				//优惠券编号
				.params("ccuhId", TextUtils.isEmpty(voucherId) ? "" : voucherId)
				.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."),true, true) {
					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						if (!TextUtils.isEmpty(s)) {
							JSONObject jsonobj = null;
							try {
								jsonobj = new JSONObject(s);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if(jsonobj != null){
								//请求成功返回status值为0
								if(jsonobj.optString("status").equals("0")){
									JSONObject jsonobjdata = null;
									try {
										jsonobjdata = jsonobj.getJSONObject("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (jsonobjdata!=null) {
										// Order and share details go to the separate "Diretor"
										// preferences; commit writes them synchronously before
										// payment starts another screen.
										SharedPreferences perf = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
										String orderType = jsonobjdata.optString("orderType");
										String dataId = jsonobjdata.optString("dataId");
										String shareLink = jsonobjdata.optString("shareLink");
										String shareTitle = jsonobjdata.optString("shareTitle");
										String shareContent = jsonobjdata.optString("shareContent");
										uuid=jsonobjdata.optString("uuid");
										perf.edit().putString("orderType", orderType).putString("dataId", dataId).putString("shareLink", shareLink).putString("shareTitle", shareTitle).putString("shareContent", shareContent).commit();
									}
									// 服务器请求成功 执行支付宝和微信支付
									requestPayment();

								}else{
									Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
								}
							}else{
								AppUtils.showToast(CourseApplyActivity.this, "请求失败");
							}
						}
					}
				});
	}

	/**
	 * Needs agreement from loadAgreement; returns silently while it is null.
	 */
	private void showAgreementDialog(){
		if (agreement == null) {
			return;
		}
		final CourseAgreementDialog dialog= new CourseAgreementDialog(CourseApplyActivity.this,agreement.getAgreement(),agreement.getDate(),agreement.getEnterpriseName(),agreement.getUserName());
		dialog.show();
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// Stretch the dialog to the full display width.
		attributes.width = defaultDisplay.getWidth();
		dialog.getWindow().setAttributes(attributes);
		// 隐藏虚拟按键，系统栏状态变化后重新隐藏
		dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				View decorView = dialog.getWindow().getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				decorView.setSystemUiVisibility(uiOptions);
			}
		});
	}

	/**
	 * 提交支付信息，调用微信和支付宝
	 */
	private void requestPayment() {
		// Second step after submitRegister: sends the order uuid with vipId, voucher and payType
		// and handles the reply by status and payType.
		String url = "newCommonPay.do";
		EasyHttp.post(url).params("uuid", uuid)
				.params("vipId", TextUtils.isEmpty(vipId) ? "" : vipId)
				.params("userId", prefs.getString("id", "")).
						params("ccuhId", TextUtils.isEmpty(voucherId) ? "" : voucherId).params("payType",payType)
				.execute(new SimpleCallBack<String>() {

					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						if (!TextUtils.isEmpty(s)) {

							JSONObject jsonobj = null;
							try {
								jsonobj = new JSONObject(s);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if(jsonobj != null){
								// Stored for any parsed response, before the status is checked.
								prefs.edit().putString("fromActivity", "CourseApplyActivity").commit();
								if(jsonobj.optString("status").equals("0")){
									// payType "1": the data's prepayid goes to weixin3, and the
									// trade number and fee are stored with isweixin true.
									if (payType.equals("1")) {
										JSONObject jsonobjdata = null;
										try {
											jsonobjdata = jsonobj
													.getJSONObject("data");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										payHelper = new Pay(context,
												CourseApplyActivity.this, handler);
										if (jsonobjdata!=null) {
											String prepayid = jsonobjdata
													.optString("prepayid");
											String outTradeNo = jsonobjdata
													.optString("out_trade_no");
											String totalfee = jsonobjdata
													.optString("total_fee");
											prefs.edit()
													.putBoolean("isweixin", true)
													.putString("out_trade_no",
															outTradeNo)
													.putString("total_fee",
															totalfee).commit();
											payHelper.weixin3(prepayid);
										}
									} else if (payType.equals("2")) {
										JSONObject jsonobjdata = null;
										try {
											jsonobjdata = jsonobj
													.getJSONObject("data");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										payHelper = new Pay(context,
												CourseApplyActivity.this, handler);
										if (jsonobjdata!=null) {
											String payinfo = jsonobjdata
													.optString("payInfo");
											String outTradeNo = jsonobjdata
													.optString("out_trade_no");
											String totalfee = jsonobjdata
													.optString("total_fee");
											prefs.edit()
													.putString("out_trade_no",
															outTradeNo)
													.putString("total_fee",
															totalfee).commit();
											payHelper.zhifubao2(payinfo);
										}
									}else {
										JSONObject jsonobjdata = null;
										try {
											jsonobjdata = jsonobj
													.getJSONObject("data");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										String orderMainId = jsonobjdata
												.optString("orderMainNo");
										prefs.edit().putString("orderMainNo", orderMainId)
											.commit();
										Intent intent = new Intent(CourseApplyActivity.this, WXPayEntryActivity.class);
										intent.putExtra("errCode", "0");
										startActivity(intent);
									}


								}else if(jsonobj.optString("status").equals("1000")){
									Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
								}else if(jsonobj.optString("status").equals("3306")){
									JSONObject jsonobjdata = null;
									try {
										jsonobjdata = jsonobj
												.getJSONObject("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									String giftAmount = jsonobjdata
											.optString("giftAmount");
									final String orderMainId = jsonobjdata
											.optString("orderMainId");
									String amount = jsonobjdata
											.optString("amount");
									String cardId = jsonobjdata
											.optString("cardId");
									// This reads the "amount" string stored in prefs; it is passed
									// on unparsed.
									String storedAmount = prefs.getString("amount", "");
									String extraAmount=jsonobjdata.optString("extraAmount");
									vipPayDialog = new AnniversaryPayDialog(CourseApplyActivity.this, jsonobj.optString("msg"), extraAmount, storedAmount, new AnniversaryPayDialog.PayOptionListener() {
										@Override
										public void onCancel() {
											vipPayDialog.dismiss();
										}

										@Override
										public void onSelectType(String type) {
											extraPay(orderMainId,type);
										}
									});
									vipPayDialog.show();
								}else{
									// Every remaining status, for every payType, ends in a toast
									// of the server message.
									if (payType.equals("0")) {
										if(jsonobj.optString("status").equals("7")){
											Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
										}else if(jsonobj.optString("status").equals("51")){
											Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
										}else {
											Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();

										}
									}else{
										Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
									}

								}
							}else{
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}
	/**
	 * 检查用户输入的信息
	 * 
	 * @return 信息正确返回true
	 * 
	 */
	private boolean checkData() {
		// Validates the fixed first row, then each added row in container order; the first failing
		// field gets focus and a toast and false is returned, leaving registerJson unchanged.
		List<ApplyBean> list = new ArrayList<ApplyBean>();
		String name = nameEdit.getText().toString().trim();
		if (name == null || "".equals(name)) {
			nameEdit.requestFocus();
			AppUtils.showShortToastWithContext("请填写姓名", this);
			return false;
		}
		String sex = sexText.getText().toString();
		if (sex == null || "".equals(sex)) {
			AppUtils.showShortToastWithContext("请选择性别", this);
			return false;
		}
		String phone = phoneEdit.getText().toString().trim();
		// Phone length must be 11 to 15; only an 11-character number is also checked by
		// Validator.isMobile, so e.g. a 13-character number passes on length alone.
		if (phone.length() > 15 || phone.length() < 11) {
			phoneEdit.requestFocus();
			Toast.makeText(CourseApplyActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 简单检查手机号
		if (phone.length() == 11 && !Validator.isMobile(phone)) {
			phoneEdit.requestFocus();
			Toast.makeText(CourseApplyActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		String age = ageEdit.getText().toString().trim();
		// An empty age is sent as "-1", since age is optional.
		if (age == null||"".equals(age)) {
			age="-1";
		}
		list.add(new ApplyBean(name, phone, sex, age));
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View itemView = itemContainer.getChildAt(i);
			name = ((EditText) itemView.findViewById(R.id.item_apply_msg_et_name)).getText().toString().trim();
			if (name == null || "".equals(name)) {
				((EditText) itemView.findViewById(R.id.item_apply_msg_et_name)).requestFocus();
				AppUtils.showShortToastWithContext("请填写姓名", this);
				return false;
			}
			sex = ((TextView) itemView.findViewById(R.id.item_apply_msg_tv_sex)).getText().toString();
			if (sex == null || "".equals(sex)) {
				AppUtils.showShortToastWithContext("请选择性别", this);
				return false;
			}
			phone = ((EditText) itemView.findViewById(R.id.item_apply_msg_et_phone)).getText().toString().trim();
			if (phone.length() > 15 || phone.length() < 11) {
				((EditText) itemView.findViewById(R.id.item_apply_msg_et_phone)).requestFocus();
				Toast.makeText(CourseApplyActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return false;
			}
			// 简单检查手机号
			if (phone.length() == 11 && !Validator.isMobile(phone)) {
				((EditText) itemView.findViewById(R.id.item_apply_msg_et_phone)).requestFocus();
				Toast.makeText(CourseApplyActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return false;
			}
			age = ((EditText) itemView.findViewById(R.id.item_apply_msg_et_age)).getText().toString().trim();
			if (age == null||"".equals(age)) {
				age="-1";
			}
			list.add(new ApplyBean(name, phone, sex, age));
		}
		// Written only when every row passed; handler case 8 sends it through submitRegister.
		registerJson = JSON.toJSONString(list);
		return true;
	}

	/**
	 * 发起额外付款 orderMainId 【支付交易 id】 payMethod 【支付方式】
	 *
	 */
	private void extraPay(String orderMainId,final String payMethod){
		// Pays an extra amount for an existing order. Method codes differ from requestPayment: "2"
		// goes to weixin3, "3" to zhifubao2, "0" to the result screen; other methods do nothing on
		// status "0".
		String url = "uc/card/extraPay.do";
		EasyHttp.post(url).params("orderMainId", orderMainId)
				.params("payMethod", payMethod).execute(new SimpleCallBack<String>() {

			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String s) {
				if (!TextUtils.isEmpty(s)) {
					JSONObject jsonobj = null;
					try {
						jsonobj = new JSONObject(s);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if(jsonobj != null){
						prefs.edit().putString("fromActivity", "CourseApplyActivity").commit();
						if(jsonobj.optString("status").equals("0")){
							if(payMethod.equals("2")){

								JSONObject jsonobjdata = null;
								try {
									jsonobjdata = jsonobj.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								payHelper = new Pay(context, CourseApplyActivity.this, handler);
								if (jsonobjdata!=null) {
									String prepayid = jsonobjdata.optString("prepayid");
									String outTradeNo = jsonobjdata.optString("out_trade_no");
									String totalfee = jsonobjdata.optString("total_fee");
									prefs.edit().putBoolean("isweixin", true).putString("out_trade_no", outTradeNo).putString("total_fee", totalfee).commit();
									payHelper.weixin3(prepayid);
								}
							}
							else if(payMethod.equals("3")){
								JSONObject jsonobjdata = null;
								try {
									jsonobjdata = jsonobj.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								payHelper = new Pay(context, CourseApplyActivity.this, handler);
								if (jsonobjdata!=null) {
									String payinfo = jsonobjdata.optString("payInfo");
									String outTradeNo = jsonobjdata.optString("out_trade_no");
									String totalfee = jsonobjdata.optString("total_fee");
									prefs.edit().putString("out_trade_no", outTradeNo).putString("total_fee", totalfee).commit();
									payHelper.zhifubao2(payinfo);
								}
							}else if(payMethod.equals("0")){
								Intent intent = new Intent(context, WXPayEntryActivity.class);
								intent.putExtra("errCode", "0");
								startActivity(intent);
							}
						}else if(jsonobj.optString("status").equals("1000")){
							Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
						}else{
							// This branch reads the payType field chosen earlier, not payMethod.
							if (payType.equals("0")) {
								if(jsonobj.optString("status").equals("7")){
									Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
								}else if(jsonobj.optString("status").equals("51")){
									Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();

								}
							}else{
								Toast.makeText(CourseApplyActivity.this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
							}

						}
					}else{
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		});
	}
	/**
	 * Reads fields filled by onCreate (course data, prefs, cardList, unitPrice), so it must run
	 * after them.
	 */
	private void initView() {
		((TextView) findViewById(R.id.title)).setText("课程报名");
		classTypeText = (TextView) findViewById(R.id.course_apply_tv_classtype);
		coachTypeText = (TextView) findViewById(R.id.course_apply_tv_coachtype);
		courseTimeText = (TextView) findViewById(R.id.course_apply_tv_coursetime);
		classTypeText.setText(classNum + "人班");
		courseTimeText.setText(classTime + "小时");
		// Values other than "1" to "4" leave the coach type text as the layout sets it.
		if ("1".equals(coachType)) {
			coachTypeText.setText("资深(中)");
		} else if ("2".equals(coachType)) {
			coachTypeText.setText("资深(外)");
		} else if ("3".equals(coachType)) {
			coachTypeText.setText("高级(中)");
		} else if ("4".equals(coachType)) {
			coachTypeText.setText("高级(外)");
		}
		addButton = (ImageView) findViewById(R.id.course_apply_iv_add);
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Count and price are updated before the row is added, so the total already
				// includes the new attendee.
				count++;
				refreshPrice();
				addItemView();
			}
		});
		itemContainer = (LinearLayout) findViewById(R.id.course_apply_ll_msg_container);


		// 课程报名第一条信息
		nameEdit = ((EditText) findViewById(R.id.item_apply_msg_et_name));
		sexText = ((TextView) findViewById(R.id.item_apply_msg_tv_sex));
		ageEdit = ((EditText) findViewById(R.id.item_apply_msg_et_age));
		phoneEdit = ((EditText) findViewById(R.id.item_apply_msg_et_phone));
		// The fixed first row cannot be removed, so its remove icon is hidden.
		findViewById(R.id.item_apply_msg_iv_cancel).setVisibility(View.GONE);
		// The first attendee's phone is prefilled from the stored "phone" value.
		phoneEdit.setText(prefs.getString("phone", ""));
		sexText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GenderDialog dialog = new GenderDialog(CourseApplyActivity.this);
				Window w = dialog.getWindow();
				w.setGravity(Gravity.BOTTOM);
				w.setWindowAnimations(R.style.popwin_anim_up_style);
				dialog.show();
				dialog.setOnConfirmListener(new GenderDialog.GenderSelectListener() {
					@Override
					public void onClick(String gender) {
						sexText.setText(gender);
					}
				});
			}
		});

		agreementLinkText = (TextView) findViewById(R.id.course_apply_tv_agreement);
		agreementTitleText = (TextView) findViewById(R.id.course_tv_agreement);
		//申请须知
		agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);
		//课程协议
		classAgreementLayout = (LinearLayout) findViewById(R.id.ll_classagreement);
		priceText = (TextView) findViewById(R.id.course_apply_price);
		applyNumText = (TextView) findViewById(R.id.course_apply_apply_num);
		priceSumText = (TextView) findViewById(R.id.course_apply_price_sum);
		agreementCheckIcon=(ImageView)findViewById(R.id.iv_agreement);
		classAgreementCheckIcon=(ImageView)findViewById(R.id.iv_class_agreement);
		//如果有课程协议
		if("1".equals(agreementStatus)){
			classAgreementLayout.setVisibility(View.VISIBLE);
			loadAgreement();
		}else{
			classAgreementLayout.setVisibility(View.GONE);
		}
		priceText.setText("¥" + classPrice + "/人");
		// Initial total for one attendee; e.g. classPrice "120" shows "¥120.0" and totalAmount
		// becomes "120.0".
		priceSumText.setText("¥" + unitPrice);
		totalAmount = unitPrice + "";
		agreementLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击申请状态,默然是选中的
				if(agreementChecked){
					agreementCheckIcon.setBackgroundResource(R.drawable.tenniscircle_authentication_none);
					agreementChecked=false;
				}else{
					agreementCheckIcon.setBackgroundResource(R.drawable.tenniscircle_authentication_ok);
					agreementChecked=true;
				}
			}
		});
		//点击课程协议
		classAgreementLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击申请状态,默然是选中的
				if(classAgreementChecked){
					classAgreementCheckIcon.setBackgroundResource(R.drawable.tenniscircle_authentication_none);
					classAgreementChecked=false;
				}else{
					classAgreementCheckIcon.setBackgroundResource(R.drawable.tenniscircle_authentication_ok);
					classAgreementChecked=true;
				}
			}
		});
		confirmText = (TextView) findViewById(R.id.course_apply_tv_confirm);
		consultText = (TextView) findViewById(R.id.course_apply_tv_consult);
		//课程报名协议弹框
		agreementTitleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAgreementDialog();
			}

		});

		agreementLinkText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(CourseApplyActivity.this,
						MyMoneyActivity.class);
				i.putExtra("tag", "xieyi");
				startActivity(i);
			}

		});
		consultText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String trim = imName;
			}
		});
		voucherLayout = (RelativeLayout) findViewById(R.id.voucher_select_layout);
		voucherSelectText = (TextView) findViewById(R.id.voucher_select);
		voucherIcon = (ImageView) findViewById(R.id.voucher_select_icon);
		voucherLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current voucher and total; the pick comes back in onActivityResult
				// under voucherRequestCode.
				Intent intent = new Intent(CourseApplyActivity.this, SelectVouchersActivity.class);
				intent.putExtra("voucherId", voucherId);
				intent.putExtra("totalAmount", totalAmount);
				intent.putExtra("voucherType", "12");
				startActivityForResult(intent, voucherRequestCode);
			}
		});
		cardLayout = (LinearLayout) findViewById(R.id.course_apply_cardlayout);
		vipCardLayout = (LinearLayout) findViewById(R.id.course_apply_ll_vipcard);
		vipCardText = (TextView) findViewById(R.id.course_apply_tv_vipcard);
		quaCardLayout = (LinearLayout) findViewById(R.id.course_apply_ll_quacard);
		quaCardText = (TextView) findViewById(R.id.course_apply_tv_quacard);
		// Cards whose use is not "1" are skipped. Type "1" fills the vip fields and type "2" the
		// qualification fields; a later card of the same type overwrites an earlier one. The label
		// shows the discount times 100 rounded down, e.g. courseDis "0.855" gives "课程85折".
		if(cardList!=null&&cardList.size()>0){
			for(int i=0;i<cardList.size();i++){
				VipCardBean vipCardBean=cardList.get(i);
				String cardType=vipCardBean.getCardType();
				if("1".equals(vipCardBean.getUse())){
					cardLayout.setVisibility(View.VISIBLE);
				}else{
					continue;
				}
				if("1".equals(cardType)){
					vipCardId=vipCardBean.getVipId();
					vipBalance=vipCardBean.getBalance();
					vipCourseDis=vipCardBean.getCourseDis();
					vipCardLayout.setVisibility(View.VISIBLE);
					vipCardText.setText(vipCardBean.getVipClassName()+"会员(课程"+new BigDecimal(vipCardBean.getCourseDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折"+")");
				}else if("2".equals(cardType)){
					quaCardId=vipCardBean.getVipId();
					quaBalance=vipCardBean.getBalance();
					quaCourseDis=vipCardBean.getCourseDis();
					quaCardLayout.setVisibility(View.VISIBLE);
					quaCardText.setText(vipCardBean.getVipClassName()+"会员(课程"+new BigDecimal(vipCardBean.getCourseDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折"+")");
				}
			}
		}else{
			// With a null or empty list the card area is hidden; with cards none of which is
			// usable, its visibility is left as the layout sets it.
			cardLayout.setVisibility(View.GONE);
		}
		// Initial card prices for one attendee, computed from unitPrice like refreshPrice but
		// without rounding.
		if(vipCourseDis!=null&&!"".equals(vipCourseDis)) {
			vipCardPrice=unitPrice*Double.parseDouble(vipCourseDis)+"";
		}else {
			vipCardPrice="";
		}
		if(quaCourseDis!=null&&!"".equals(quaCourseDis)) {
			quaCardPrice=unitPrice*Double.parseDouble(quaCourseDis)+"";
		}else {
			quaCardPrice="";
		}
	}

	/**
	 * 判断当前触摸的点是否在目标输入框的范围外
	 * 
	 * @param target
	 *            目标view
	 * @param event
	 *            触摸事件
	 * @return 目标是输入框且触摸的坐标不在其范围内时返回true
	 */
	public boolean isTouchOutside(View target, MotionEvent event) {
		if (target == null || !(target instanceof EditText)) {
			return false;
		} else {
			// Edges count as outside because all comparisons are strict; e.g. a field at window
			// position (20, 300) of size 200×50 gives false for a touch at (100, 320) and true for
			// one at (100, 400).
			int[] location = { 0, 0 };
			// location[0] 获取target的左上角横坐标
			// location[1] 获取target的左上角纵坐标
			target.getLocationInWindow(location);
			int extleft = location[0];
			int extup = location[1];
			int extdown = extup + target.getHeight();
			int extright = extleft + target.getWidth();
			return !(event.getX() > extleft) || !(event.getX() < extright)
					|| !(event.getY() > extup) || !(event.getY() < extdown);
		}
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 当点击Activity或者Activity上的控件的时候会来到这里
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 当手指是按下的时候
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 拿到当前获得焦点的view,如果没有获取焦点的将返回为null
			View v = getCurrentFocus();
			// Tapping outside the focused EditText hides the keyboard; the down event is still
			// dispatched normally afterwards.
			if (isTouchOutside(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window first and fall back to onTouchEvent, as Activity's own
		// dispatch does.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}

		return onTouchEvent(ev);
	}
	/*
	 * 点击事件响应
	 */
	public void myclick(View v) {
		// Only the confirm button is handled; debounceClick runs first, and the flow continues in
		// the handler's case 8.
		switch (v.getId()) {
		case R.id.course_apply_tv_confirm: {
			// 检查输入数据正确后
			if (checkData()) {
				AppUtils.debounceClick(confirmText);
				handler.sendEmptyMessage(8);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(final View view) {
		// Button labels are swapped: the OK button reads "取消" and only dismisses, while the cancel
		// button reads "确定" and removes the row.
		confirmDialog = new OkCancelDialog(this);
		confirmDialog.setTitle("删除此栏");
		confirmDialog.setOkText("取消");
		confirmDialog.setCancelText("确定");
		confirmDialog.setOkListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Count and price drop before the row is looked up, so the total already reflects
				// the removal.
				count -= 1;
				refreshPrice();
				// 取消一条报名信息
				for (Map.Entry<Integer, ImageView> entry : cancelIconMap.entrySet()) {
					// The tag is an Integer, so equals matches the map key by value.
					if (view.getTag().equals(entry.getKey())) {
						itemContainer.removeView(itemViewMap.get(view.getTag()));
						cancelIconMap.remove(view.getTag());
						break;
					}
				}
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_course_apply);
		context = this;
		courseId = getIntent().getStringExtra("id");
		tchId=getIntent().getStringExtra("tchId");
		classTime = getIntent().getStringExtra("classTime");
		classNum = getIntent().getStringExtra("classNum");
		classPrice = getIntent().getStringExtra("classPrice");
		coachType = getIntent().getStringExtra("coachType");
		//资深用户IM名
		imName = getIntent().getStringExtra("imName");
		//资深用户名称
		pgName=getIntent().getStringExtra("pgName");
		//资深用户头像
		pgHead=getIntent().getStringExtra("pgHead");
		//会员卡列表
		cardList=(List<VipCardBean>) getIntent().getSerializableExtra("cardList");
		//协议状态：1-开启
		agreementStatus=getIntent().getStringExtra("agreementStatus");
		// prefs and both maps must exist before initView, which reads prefs for the phone and lets
		// addItemView fill the maps.
		prefs = MyApplication.getInstance().prefs;
		cancelIconMap = new HashMap<Integer, ImageView>();
		itemViewMap = new HashMap<Integer, View>();
		// classPrice must be a numeric string; null or non-numeric text throws here. It is parsed
		// before initView, which shows unitPrice.
		unitPrice=Double.parseDouble(classPrice);
		initView();
		// Only a warning; the form is still built and requests can be retried later.
		if (!AppUtils.isNetworkAvailable(this)) {
			Toast.makeText(this,"请检查网络连接",Toast.LENGTH_LONG).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selection keeps the previously chosen voucher.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == voucherRequestCode) {
			// 选择了代金券
			voucherId = data.getStringExtra("voucherId");
			voucherValue=data.getStringExtra("voucherValues");
			// A null or "0" id means no voucher: the text is cleared but the icon's visibility is
			// not changed here.
			if (voucherId != null && !"0".equals(voucherId)) {
				voucherSelectText.setText("- ¥" + voucherValue);
				voucherIcon.setVisibility(View.VISIBLE);
			} else {
				voucherSelectText.setText("");
			}
		}
	}
}
