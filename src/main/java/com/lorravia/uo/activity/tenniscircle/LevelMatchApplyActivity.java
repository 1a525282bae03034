/*
 * Builds a match sign-up screen where the signed-in user, whose details are read from shared
 * preferences, and any picked contacts form a list of entrants. Each entrant's gender and level is
 * checked against the match limits passed in the launching intent, and all entries are posted as
 * one JSON array before payment starts. Entry state lives in includeSelf and the static
 * selectedContacts list, and every change to either goes through refreshApplyList or
 * updateTotalPrice so the total and the per-person label stay in step. onCreate must read the
 * intent extras and create selectedContacts before initView and bindClickListeners run. Payment
 * outcomes arrive either as payHandler messages or by launching WXPayEntryActivity.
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
import com.lorravia.uo.activity.my.EditActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.bean.LevelGameApplyBean;
import com.lorravia.uo.bean.LevelPlayerBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.swiperefreshloadlistview.SwipeLayout;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 赛事报名
public class LevelMatchApplyActivity extends BaseActivity {
	/**
	 * nameView, genderView, levelText and phoneText are the self row in the activity layout;
	 * checkData and submitApply read the self entrant's values straight from these displayed
	 * texts.
	 */
	private TextView agreementView, priceView, payButton, nameView,titleView,
			genderView, levelText, phoneText, addButton,appliedNumView,
			peopleNumView;
	/**
	 * Container of the self row, hidden when the user removes themselves from the entry list.
	 */
	private View childLayout;
	private Context context;
	/**
	 * Match rules and the fee arrive as strings from intent extras and are parsed with
	 * Double.parseDouble each time they are used, so a non-numeric value throws at that point.
	 */
	private String matchType, matchLevel, maxLevel, minLevel, fee, eventId, applyJson,title;
	private LinearLayout nameListLayout;
	private SharedPreferences prefs;
	/**
	 * Starts true and is set false only by the self row's delete confirmation; no shown path sets
	 * it back to true.
	 */
	private boolean includeSelf = true;
	/**
	 * Request codes for the result callbacks; the contact picker uses the literal 1 instead of a
	 * named constant.
	 */
	private static final int REQUEST_EDIT_CONTACT = 2;
	private static final int REQUEST_ADD_CONTACT = 3;
	/**
	 * Number of entrants, recomputed in updateTotalPrice and passed to the pay dialog.
	 */
	private int applyCount = 1;
	/**
	 * Set to one person's fee in onCreate, so before any contact is added the price equals a
	 * single entry fee.
	 */
	private Double totalFee;
	/**
	 * One shared field for every delete confirmation; each delete tap replaces it with a new
	 * dialog, and the listeners dismiss whatever it holds at that moment.
	 */
	private CancelConfirmDialog dialog;
	private ContactBean pendingContact;
	private SwipeLayout swipeLayout;
	// 保存选中的联系人列表
	public static List<ContactBean> selectedContacts;
	/**
	 * "0" means no payment, "1" takes the weixin3 branch, "2" takes the zhifubao2 branch; it must
	 * be set before submitApply runs because the request body and the success branch both read it.
	 */
	private String payType;
	private Pay payHelper;
	private String payExtra;

	/**
	 * The count is the contacts plus one when the user is included. Example: two contacts, fee
	 * "80", includeSelf true gives applyCount 3 and totalFee 240.0, shown as "240.0" because the
	 * Double is concatenated to a string.
	 */
	private void updateTotalPrice() {
		// 计算总金额
		if (includeSelf) {
			applyCount=selectedContacts.size()+1;
			totalFee = (selectedContacts.size() + 1) * Double.parseDouble(fee);
			priceView.setText(""+totalFee);
		}else {
			applyCount=selectedContacts.size();
			totalFee = (selectedContacts.size()) * Double.parseDouble(fee);
			priceView.setText(""+totalFee);
		}
	   // The count appears in the label only above one entrant, e.g. "元/3人", otherwise "元/人".
	   if (applyCount>1){
		   peopleNumView.setText(""+"元"+"/"+applyCount+"人");
	   }else {
		   peopleNumView.setText(""+"元"+"/"+"人");
	   }
	}
	/**
	 * Rebuilds every contact row from scratch; clearing the layout first keeps rows from being
	 * duplicated, and the total is recomputed at the end even when the list is empty.
	 */
	private void refreshApplyList() {
		if (selectedContacts == null || selectedContacts.size() <= 0) {
			nameListLayout.removeAllViews();
		} else {
			nameListLayout.removeAllViews(); 
			for (int i = 0; i < selectedContacts.size(); i++) {
				final ContactBean contact = selectedContacts.get(i);
				// 动态加载 item 布局
				final View itemView = View.inflate(context,
						R.layout.item_level_apply_list, null);
				final TextView nameTv = itemView
						.findViewById(R.id.item_tv_name);
				final TextView genderTv = itemView
						.findViewById(R.id.item_tv_gender);
				TextView levelTv = itemView.findViewById(R.id.item_tv_level);
				final TextView phoneTv = itemView
						.findViewById(R.id.item_tv_phone);
				final SwipeLayout itemSwipe = itemView.findViewById(R.id.swipe);
				// 编辑按钮监听
				final int index = i; // 当前条目在列表中的位置
				itemView.findViewById(R.id.item_tv_edit).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only the id is sent to AddContactActivity; onActivityResult
								// later matches the returned "id" back to the list entry to update
								// it.
								String id = selectedContacts.get(index).getId();

								Intent intent = new Intent(context,
										AddContactActivity.class);

								intent.putExtra("fpId", id); // 传递当前联系人
								intent.putExtra("fromActivity",
										"LevelMatchApplyActivity");
								intent.putExtra("addType", "2");
								startActivityForResult(intent,
										REQUEST_EDIT_CONTACT);
								// Closes the swiped row 1.5 seconds after the edit screen is
								// started.
								new Handler().postDelayed(new Runnable(){
									public void run() {
										itemSwipe.close();
									}
								}, 1500);
							}
						});
				
				// 删除按钮监听
				itemView.findViewById(R.id.item_tv_delete).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								 dialog = new CancelConfirmDialog(LevelMatchApplyActivity.this);
								 dialog.setMessage("是否确定删除？");
								 dialog.setLeftText("是");
								 dialog.setRightText("否");
								 dialog.setLeftListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Removes by position, then the rebuild gives the
											// remaining rows new positions and updates the total.
											selectedContacts.remove(index); 
											refreshApplyList(); // 刷新列表
											dialog.dismiss();
											itemSwipe.close();
										}
									});
								 dialog.setRightListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											itemSwipe.close();
										}
									});
								 dialog.show();
								
							}
						});
				// 设置数据
				nameTv.setText(contact.getName());
				// Codes other than "0" or "1" leave the gender text as the inflated layout sets
				// it.
				String sex = contact.getSex();
				if ("0".equals(sex)) {
					genderTv.setText("女");
				} else if ("1".equals(sex)) {
					genderTv.setText("男");
				}
				// The "Lv" prefix is for display only; submitApply sends contact.getLevel()
				// unchanged.
				levelTv.setText("Lv" + contact.getLevel());
				String phone = contact.getPhone();
				if (!TextUtils.isEmpty(phone)) {
					phoneTv.setText(phone);
				} else {
					phoneTv.setText("无");
				}
				nameListLayout.addView(itemView);
			}
		}
		updateTotalPrice();

	}
	/**
	 * What 3 carries a result map wrapped in PayResult; what 2 only shows its text. Status "9000"
	 * opens WXPayEntryActivity with payType "zhifubao" and errCode "0", "8000" only shows a
	 * pending toast, and any other status shows a failure toast.
	 */
	private Handler payHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					AppUtils.showToast(LevelMatchApplyActivity.this, "支付成功");
					Intent intent = new Intent(LevelMatchApplyActivity.this,
							WXPayEntryActivity.class);
					intent.putExtra("payType", "zhifubao");
					intent.putExtra("errCode", "0");
					startActivity(intent);

				} else if (TextUtils.equals(resultStatus, "8000")) {
					AppUtils.showToast(LevelMatchApplyActivity.this, "支付结果确认中");
				} else {
					AppUtils.showToast(LevelMatchApplyActivity.this, "支付失败");
				}
				break;
			case 2:
				AppUtils.showToast(LevelMatchApplyActivity.this, "检查结果为：" + msg.obj);
				break;
			}
		};
	};
	// 提交报名信息并根据支付方式发起支付
	private void submitApply() {
		// Builds one LevelGameApplyBean per entrant, the signed-in user first when included, each
		// carrying the same matchType, eventId, payType and per-person fee.
		List<LevelGameApplyBean> level_game_applies = new ArrayList<>();
		level_game_applies.clear();
		if (includeSelf) {
			// The self level drops the first two characters of the displayed text, so "Lv3.5"
			// becomes "3.5"; the self id comes from the "id" preference, defaulting to "0".
			LevelPlayerBean levelPlayerBean = new LevelPlayerBean(
					"",
					"",
					levelText.getText().toString()
							.substring(2, levelText.getText().toString().length()),
					phoneText.getText().toString(), nameView.getText().toString(),
					genderView.getText().toString(), prefs.getString("id", "0")
					);
			LevelGameApplyBean gameApplyBean = new LevelGameApplyBean(
					matchType, eventId, payType, levelPlayerBean,null,fee);
			level_game_applies.add(gameApplyBean);
		}
		for (int i = 0; i < selectedContacts.size(); i++) {
			ContactBean contact = selectedContacts.get(i);
			// Contacts' sex codes become the same gender words the rows display; an unknown code
			// sends an empty string, and each contact is sent with id "0".
			String sex = contact.getSex();
			String gender = "";
			if ("1".equals(sex)) {
				gender = "男";
			} else if ("0".equals(sex)) {
				gender = "女";
			}
			LevelPlayerBean levelPlayerBean = new LevelPlayerBean(
					"",
					"",
					contact.getLevel(), contact.getPhone(), contact.getName(),
					gender, "0");
			LevelGameApplyBean gameApplyBean = new LevelGameApplyBean(
					matchType, eventId, payType, levelPlayerBean,null,fee);
			level_game_applies.add(gameApplyBean);
		}
		// The list is serialized with fastjson and sent as the single "applies" parameter together
		// with the user id.
		applyJson = JSON.toJSONString(level_game_applies); // 核心转换逻辑
		AppUtils.debounceClick(payButton);
		EasyHttp.post("catf/client/applyMatchs.do")
				.headers("platform", "0").params("applies", applyJson)
				.params("weuserId", prefs.getString("id", ""))
						.execute(new com.zhouyou.http.callback.ProgressDialogCallBack<String>(
								AppUtils.createDialogProvider(context, "请求中..."),
								true, true) {
							@Override
							public void onError(com.zhouyou.http.exception.ApiException e) {
								super.onError(e);
								showToast(e.getMessage());
							}
	  						@Override
							public void onSuccess(String response) {
								// A non-empty body is parsed as JSON; unparseable text leaves res
								// null and ends in the "请求失败" toast.
								if (response != null && !TextUtils.isEmpty(response)) {
									JSONObject res = null;
									try {
										res = new JSONObject(response);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (res != null) {
										// Stored before status is checked, so it is written for
										// both accepted and rejected submissions.
										prefs.edit()
												.putString("fromActivity",
														"LevelMatchApplyActivity")
												.commit();
										if (res.optString("status").equals("0")) {
											JSONObject data = null;
											try {
												data = res.getJSONObject("data");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											if (data != null) {
												
												// 微信
												if (payType.equals("1")) {
													payHelper = new Pay(
															context,
															LevelMatchApplyActivity.this,
															payHandler);
													// The prepay id, trade number and fee from the
													// response are saved with isweixin true before
													// weixin3 starts, so later steps can read them from
													// preferences.
													String mWeixinprepayid = data.optString("prepayid");
													String out_trade_no = data
															.optString("out_trade_no");
													String total_fee = data
															.optString("total_fee");
													prefs.edit()
															.putBoolean("isweixin",
																	true)
															.putString(
																	"out_trade_no",
																	out_trade_no)
															.putString(
																	"total_fee",
																	total_fee)
															.commit();
													payHelper
															.weixin3(mWeixinprepayid);
												}
												// 支付宝
												else if (payType.equals("2")) {

													// Same as the weixin3 branch but isweixin is not
													// written; zhifubao2 reports back through
													// payHandler.
													payHelper = new Pay(
															context,
															LevelMatchApplyActivity.this,
															payHandler);
													String payInfo = data
															.optString("payInfo");
													String out_trade_no = data
															.optString("out_trade_no");
													String total_fee = data
															.optString("total_fee");
													prefs.edit()
															.putString(
																	"out_trade_no",
																	out_trade_no)
															.putString(
																	"total_fee",
																	total_fee)
															.commit();
													payHelper
															.zhifubao2(payInfo);
												} else if (payType.equals("0")) {
													Intent intent = new Intent(
															context,
															WXPayEntryActivity.class);
													intent.putExtra("errCode",
															"0");
													startActivity(intent);
												}
											}
										} else {
											AppUtils.showToast(context,
													res.optString("msg"));
											// payType为0表示无需支付，直接跳转结果页
											if (payType.equals("0")) {
												Intent intent = new Intent(
														context,
														WXPayEntryActivity.class);
												intent.putExtra("errCode", "1");
												startActivity(intent);
											}
										}
									} else {
										AppUtils.showToast(
												LevelMatchApplyActivity.this,
												"请求失败");
									}
								}
							}
						});
	}
	private void bindClickListeners() {
			
			// Opens the contact list in selection mode with request code 1; the picked contacts
			// are read from selectedContacts when it returns.
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							LevelMatchApplyActivity.this,
							ContactListActivity.class);
					intent.putExtra("isSelect", true);
					intent.putExtra("isLevelGame", true);
					intent.putExtra("fromActivity",
							"LevelMatchApplyActivity");
					startActivityForResult(intent, 1);
				}
			});
		agreementView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement page URL is built from AppUtils.apiBaseUrl and shown in
				// MyWebviewActivity.
				String html = AppUtils.apiBaseUrl
						+ "toJinDiTennisChildMatchProtocol.do";
				Intent intent = new Intent(LevelMatchApplyActivity.this,
						MyWebviewActivity.class);
				intent.putExtra("title", "协议详情");
				intent.putExtra("html", html);
				startActivity(intent);
			}
		});

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs first; a null or empty fee leaves the click doing nothing after
				// that.
				if (!checkData()) {
					return;
				}
				if (fee != null) {

					if (!"".equals(fee)) {
						// A fee that parses to zero, e.g. "0.00", skips the pay dialog and submits
						// with payType "0".
						if (Double.parseDouble(fee)==0) {
							// 0.00跳过微信支付
							payType = "0";
							submitApply();
						} else {
							// The dialog shows the totals last computed by updateTotalPrice.
							TennisPayDialog payDialog = new TennisPayDialog(
									LevelMatchApplyActivity.this,
									"" + totalFee+"",
									 "" + applyCount, false,
									false,false);
							Window window = payDialog.getWindow();
							window.setGravity(Gravity.BOTTOM);
							window.setWindowAnimations(R.style.popwin_anim_up_style);

							payDialog.show();
							payDialog.setCanceledOnTouchOutside(false);
							payDialog
									.setSelectListener(new TennisPayDialog.PaySelectListener() {

										@Override
										public void onClick(String payType) {
											// The parameter shadows the field, hence the qualified
											// assignment; submitApply reads the field.
											LevelMatchApplyActivity.this.payType = payType;

											submitApply();
										}
									});
						}

					}
				}
			}
		});
	}
	
	/**
	 * Checks run in order: at least one entrant, then the user's gender and level, then each
	 * contact's gender, level and phone. The first failure shows a toast and returns false.
	 * matchType "0" has no gender limit, "1" rejects women and "2" rejects men.
	 */
	private boolean checkData() {
		// 未报名自己时至少需添加一名参赛选手
		if (!includeSelf && selectedContacts.size() == 0) {
			AppUtils.showToast(LevelMatchApplyActivity.this,
					"请添加参赛选手");
			return false;
		}
		if (includeSelf) {
			if (!"0".equals(matchType)) {
				// 是否男单
				if ("1".equals(matchType)) {
					if ("女".equals(genderView.getText().toString())) {
						AppUtils.showToast(LevelMatchApplyActivity.this,
								"此项目只限男性参加，请重新编辑");
						return false;
					}
				}
				// 是否女单
				else if ("2".equals(matchType)) {
					if ("男".equals(genderView.getText().toString())) {
						AppUtils.showToast(LevelMatchApplyActivity.this,
								"此项目只限女性参加，请重新编辑");
						return false;
					}
				}
			}

			// A match level of 0 is treated as open and needs at least 2.5; otherwise the level
			// must lie in [minLevel, maxLevel] inclusive. Example: min 3.0, max 4.0 and "Lv4.5"
			// gives 4.5 > 4.0, so it is rejected.
			Double iMatchLevel = Double.parseDouble(matchLevel);
			Double iMaxLevel = Double.parseDouble(maxLevel);
			Double iMinLevel = Double.parseDouble(minLevel);
			String selfLevel = levelText.getText().toString();
			// Assumes the displayed level has a two-character prefix before the number, as
			// initView sets it.
			double levelDouble = Double.parseDouble(selfLevel.substring(2,
					selfLevel.length()));
			// 公开赛
			if (iMatchLevel == 0.0) {
				if (levelDouble < 2.5) {
					AppUtils.showToast(LevelMatchApplyActivity.this,
							"该比赛为公开赛，等级大于等于2.5以上可报名公开赛");
					return false;
				}
			} else {
				if (levelDouble > iMaxLevel || levelDouble < iMinLevel) {
					AppUtils.showToast(LevelMatchApplyActivity.this, "该比赛为"
							+ matchLevel + "级别，您的级别不符合参赛要求，请参加符合您级别的比赛");
					return false;
				}
			}

		}
		// 遍历已报名人员性别是否符合
		for (int i = 0; i < selectedContacts.size(); i++) {
			ContactBean contact = selectedContacts.get(i);
			// 是否男单
			if (!"0".equals(matchType)) {
				if ("1".equals(matchType)) {
					if ("0".equals(contact.getSex())) {
						AppUtils.showToast(LevelMatchApplyActivity.this,
								"此项目只限男性参加，请重新编辑");
						return false;
					}
				}
				// 是否女单
				else if ("2".equals(matchType)) {
					if ("1".equals(contact.getSex())) {
						AppUtils.showToast(LevelMatchApplyActivity.this,
								"此项目只限女性参加，请重新编辑");
						return false;
					}
				}
			}
			// 遍历已报名人员等级是否符合
			Double selfMatchLevel = Double.parseDouble(matchLevel);
			// Contact levels are stored without a prefix, so they are parsed whole.
			double contactLevel = Double.parseDouble(contact.getLevel());
			Double selfMaxLevel = Double.parseDouble(maxLevel);
			Double selfMinLevel = Double.parseDouble(minLevel);
			// 参赛级别为公开赛
			if (selfMatchLevel == 0.0) {
				if (contactLevel < 2.5) {
					AppUtils.showToast(LevelMatchApplyActivity.this,
							"该比赛为公开赛，等级大于等于2.5以上可报名公开赛");
					return false;
				}
			} else {
				if (contactLevel > selfMaxLevel
						|| contactLevel < selfMinLevel) {
					AppUtils.showToast(LevelMatchApplyActivity.this, "该比赛为"
							+ matchLevel + "级别，您的级别不符合参赛要求，请参加符合您级别的比赛");
					return false;
				}
			}
			//遍历已报名人员是否填写手机号码
			if (TextUtils.isEmpty(contact.getPhone())) {
				AppUtils.showToast(LevelMatchApplyActivity.this, "参赛人员需填写手机号码");
				return false;
			}
		}
		return true;
	}

	/**
	 * The self row is filled from preferences; matchType and other intent values must already be
	 * set, since title is shown here.
	 */
	private void initView() {
		((TextView) findViewById(R.id.title)).setText("赛事报名");
		titleView = findViewById(R.id.apply_tv_title);
		titleView.setText(title);
		addButton = findViewById(R.id.apply_tv_add);
		nameListLayout = findViewById(R.id.apply_name_list);
		appliedNumView = findViewById(R.id.apply_tv_apply_num);
		agreementView = findViewById(R.id.event_agreement);
		priceView = findViewById(R.id.event_price);
		peopleNumView = findViewById(R.id.event_people_num);
		payButton = findViewById(R.id.event_zhifu);
		childLayout = findViewById(R.id.child_layout_one);
		nameView = findViewById(R.id.item_tv_name);
		genderView = findViewById(R.id.item_tv_gender);
		levelText = findViewById(R.id.item_tv_level);
		phoneText = findViewById(R.id.item_tv_phone);
		swipeLayout = findViewById(R.id.swipe);
		// Removing oneself hides the self row and recomputes the total; contact rows are
		// untouched, so no list rebuild is needed.
		findViewById(R.id.item_tv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog = new CancelConfirmDialog(LevelMatchApplyActivity.this);
						 dialog.setMessage("是否确定删除？");
						 dialog.setLeftText("是");
						 dialog.setRightText("否");
						 dialog.setLeftListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									childLayout.setVisibility(View.GONE);
									includeSelf = false;
									updateTotalPrice(); // 更新总价
									dialog.dismiss();
									swipeLayout.close();
								}
							});
						 dialog.setRightListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									swipeLayout.close();
								}
							});
						 dialog.show();
					}
				});

		// Editing oneself uses request code REQUEST_ADD_CONTACT; its result updates the self row
		// views, not selectedContacts.
		findViewById(R.id.item_tv_edit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, EditActivity.class);
						intent.putExtra("fromActivity",
								"LevelMatchApplyActivity");
						startActivityForResult(intent, REQUEST_ADD_CONTACT);
						new Handler().postDelayed(new Runnable(){
							public void run() {
								swipeLayout.close();
							}
						}, 1500);
					}
				});
		nameView.setText(prefs.getString("username", ""));
		genderView.setText(prefs.getString("sex", ""));
		LogUtils.logSevere("aaa", "tennis_level======" + prefs.getString("tennis_level", "Lv1.0"));
		// getString returns the default only when the key is absent, so a stored empty string
		// needs this separate fallback to "Lv1.0".
		if(TextUtils.isEmpty(prefs.getString("tennis_level", "Lv1.0"))){
			levelText.setText("Lv1.0");
		}else{
			levelText.setText(prefs.getString("tennis_level", "Lv1.0"));
		}
		
		phoneText.setText(prefs.getString("phone", ""));
		// At this point totalFee is still one person's fee, set in onCreate.
		priceView.setText(totalFee + "");
		
	}
	/**
	 * Fetches how many places are taken for this match and shows "已报名：apply_num/match_num"; a
	 * non-zero status leaves the label unchanged without a message.
	 */
	private void loadApplyState() {
		EasyHttp.post("catf/client/queryApplyState.do")
				.params("match_id", eventId)
				.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {

					@Override
					public void onError(com.zhouyou.http.exception.ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (response != null && !TextUtils.isEmpty(response)) {
							JSONObject json = null;
							try {
								json = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (json != null) {
								if (json.optString("status").equals("0")) {
									JSONObject data = json.optJSONObject("data");
									String matchNum = data
											.optString("match_num");
									String applyNum = data
											.optString("apply_num");
									appliedNumView.setText("已报名：" + applyNum + "/"
											+ matchNum);
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}

						}

					}
				});
	}
	// 在Activity中重写dispatchTouchEvent方法
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // On a press, if an EditText has focus and the touch lands outside it, the soft keyboard
	    // is hidden before the event is passed on normally.
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	        View v = getCurrentFocus();
	        if (isPointOutsideEditText(v, ev)) {
	            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (imm != null) {
	                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	            }
	        }
	        return super.dispatchTouchEvent(ev);
	    }
	    // 必不可少，否则所有的组件都不会有TouchEvent了
	    if (getWindow().superDispatchTouchEvent(ev)) {
	        return true;
	    }
	    return onTouchEvent(ev);
	}
	// 判断点击坐标是否在EditText外部
	public boolean isPointOutsideEditText(View v, MotionEvent event) {
	    // Returns false for a null or non-EditText view, so the keyboard is hidden only when an
	    // EditText holds focus. The bounds use strict comparisons, so a touch exactly on an edge
	    // counts as outside.
	    if (v != null && (v instanceof EditText)) {
	        int[] leftTop = {0, 0};
	        //获取输入框当前的location位置
	        v.getLocationInWindow(leftTop);
	        int left = leftTop[0];
	        int top = leftTop[1];
	        int bottom = top + v.getHeight();
	        int right = left + v.getWidth();
	        return !(event.getX() > left && event.getX() < right
	                && event.getY() > top && event.getY() < bottom);
	    }
	    return false;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Any result except RESULT_CANCELED is handled.
		 if (resultCode != RESULT_CANCELED) {
		        switch (requestCode) {
		            case 1: // 从ContactListActivity返回
		                refreshApplyList();
		                break;
		            // Returned fields are copied onto every entry whose id equals the returned
		            // "id", then the rows and total are rebuilt.
		            case REQUEST_EDIT_CONTACT: // 从AddContactActivity返回
		                Bundle bundle = data.getExtras();
		                String mName = bundle.getString("mName");
		                String mPhone = bundle.getString("mPhone");
		                String mSex = bundle.getString("mSex");
		                String mLevel = bundle.getString("mLevel");
		                String fpId = bundle.getString("id");
		                
		                // 更新selectedContacts列表
		                for (int i = 0; i < selectedContacts.size(); i++) {
		                    ContactBean contact = selectedContacts.get(i);
		                    if (contact.getId().equals(fpId)) {
		                    	contact.setSex(mSex);
		                        contact.setName(mName);
		                        contact.setPhone(mPhone);
		                        contact.setLevel(mLevel);
		                        
		                    }
		                }
		                
		                refreshApplyList();
		                break;
		            // Updates the self row's gender, name and level but not its phone; the level
		            // text is later read with its first two characters dropped.
		            case REQUEST_ADD_CONTACT: // 从EditActivity返回
		            	Bundle selfBundle = data.getExtras();
		            	genderView.setText(selfBundle.getString("mSex"));
		            	nameView.setText(selfBundle.getString("mName"));
		            	levelText.setText(selfBundle.getString("mLevel"));
		            	
		                break;
		        }
		    }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_level_match_apply);
		context = this;
		// Match limits and the fee come from the launching intent; fee is parsed immediately to
		// seed totalFee.
		eventId = getIntent().getStringExtra("eventsId");
		matchType = getIntent().getStringExtra("match_ptype");
		matchLevel = getIntent().getStringExtra("match_level");
		maxLevel = getIntent().getStringExtra("match_level1");
		minLevel = getIntent().getStringExtra("match_level2");
		fee = getIntent().getStringExtra("match_fee");
		title = getIntent().getStringExtra("title");
		totalFee = Double.parseDouble(fee);
		
		// prefs and selectedContacts must exist before initView and bindClickListeners, which read
		// them.
		prefs = MyApplication.getInstance().prefs;
		selectedContacts = new ArrayList<>();
		initView();
		bindClickListeners();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the applied count every time the screen becomes visible, including returns from
		// payment or contact screens.
		loadApplyState();
	}
    /**
     * Closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
