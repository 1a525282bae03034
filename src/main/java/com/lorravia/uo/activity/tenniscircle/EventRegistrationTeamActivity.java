/*
 * Collects a team's registration for a tennis event and pays for it. onCreate reads the event id
 * and team size from the Intent, builds one member row per team slot, requests the event's
 * divisions and price, and prepares one popup that is reused to enter each member's details.
 * Saving in the popup stores a TenniInfoModel in memberSlots at the row's index and rebuilds
 * teamMembers from the non-null slots. The pay button runs validateTeam and then
 * submitRegistration. When that succeeds, groupInfoId is stored in preferences and message 0 is
 * posted so that submitOrder creates the order and hands it to Pay.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.bean.TenniInfoModel;
import com.lorravia.uo.bean.TennisDivision;
import com.lorravia.uo.dialog.ConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团队报名
 */
public class EventRegistrationTeamActivity extends Activity{
	
	/**
	 * validateTeam checks this bound against teamMembers.size(), so at least two members must be
	 * saved before registration is sent.
	 */
	private static final int MIN_PEOPLE = 2;  //团队赛报名的最小人数
	private static final int MAX_PEOPLE = 3;
	Context context;
	
	public ConfirmDialog dialog;
	SharedPreferences preferences;
	private AQuery aQuery;
	//页面上控件
	private EditText teamNameEdit;
	private LinearLayout cityListLayout;
	private TextView teamNumText;
	LinearLayout infoListLayout;
	private TextView agreementText;
	TextView priceText;
	TextView peopleNumText;
	TextView payButton;
	//PopupWindow中的控件
	EditText phoneEdit;
	EditText nameEdit;
	EditText idCardEdit;
	EditText ageEdit;
	TextView sexText;
	ImageView imageView;
	LinearLayout infoListLayout1;
	LinearLayout divisionLayout;
	
	TextView priceLabel;
	TextView peopleNumLabel;
	TextView titleText;
	PopupWindow popupWindow;
	//数据
	private int listWidth;
	private String eventsId;
	private String teamName;
	private int teamPersonNum;
	View rootView;
	List<TennisDivision> divisions; //赛区列表
	/**
	 * Set when a division title is tapped; the requests read eventsRegionId, which is set at the
	 * same moment.
	 */
	int selectedPosition=-1;
	/**
	 * Filled from the getReadyToRegistData.do response and written to priceText only when
	 * non-empty.
	 */
	String price; //报名费
	String peopleNum;
	String eventsRegionId;  //选择赛区后所对应的id
	String phone;
	String name;
	String idCard;
	String age ;
	String sex;
	/**
	 * Rebuilt after every save or delete from memberSlots in slot order, skipping null slots;
	 * validateTeam serializes this list into registersJson.
	 */
	List<TenniInfoModel> teamMembers = new ArrayList<TenniInfoModel>(); //团队比赛中的报名人员信息
	/**
	 * Indexed by member row position, the same index the save and delete handlers pass to
	 * infoListLayout.getChildAt, so a slot and its row refer to the same member; a null slot means
	 * that row has no saved member.
	 */
	TenniInfoModel[] memberSlots = new TenniInfoModel[5]; //用于保存人员信息
	/**
	 * Set by a row's click handler before the popup opens; the popup's save and delete handlers
	 * write and clear memberSlots at this index.
	 */
	int editingIndex = -1; //用于记录正在编辑的人员

	private String registersJson; //报名人员信息，用JSON字符串做参数
	Pay pay;
	String payType; //支付方式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventregistrationteam);
		context = this;
		eventsId = getIntent().getStringExtra("eventsId");
		teamPersonNum = getIntent().getIntExtra("teamPersonNum", 0);
		aQuery = new AQuery(this);
		preferences = MyApplication.getInstance().prefs;
		initViews();
		bindListeners();
		loadRegistData();
		initPopup();
	}
	
	@SuppressWarnings("deprecation")
	private void initViews(){
		((TextView)findViewById(R.id.title)).setText("");
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The width available to the division strip is the display width minus the pixels
		// AppUtils.dpToPx returns for 20; showDivisions splits it evenly among the divisions.
		listWidth = wm.getDefaultDisplay().getWidth()-AppUtils.dpToPx(context, 20); //计算出赛区列表的宽度
		cityListLayout = (LinearLayout) findViewById(R.id.citylist_layout);
		teamNameEdit = (EditText) findViewById(R.id.tenni_regi_team);
		teamNameEdit.addTextChangedListener(new TeamTextWatcher());
		teamNumText = (TextView) findViewById(R.id.tenni_regi_num);
		teamNumText.setText(teamPersonNum+"");
		infoListLayout = (LinearLayout) findViewById(R.id.info_list_layout);
		// Builds teamPersonNum rows, and each row's index i becomes its slot in memberSlots.
		for (int i = 0; i < teamPersonNum; i++) {
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_tenni_info_list, null);
			final TextView title = (TextView) layout.findViewById(R.id.regi_title);
			// The popup's save and delete handlers rewrite row titles, so this watcher refreshes
			// the pay button after each member change.
			title.addTextChangedListener(new TeamTextWatcher());
			final TextView name = (TextView) layout.findViewById(R.id.regi_name);
			final int position = i; 
			title.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.showAtLocation(title, Gravity.CENTER, 0, 0);
					setWindowAlpha(0.5f);
					editingIndex = position;
					phoneEdit.setEnabled(true);
					phoneEdit.setTextColor(Color.rgb(0,0,0));
					phoneEdit.setText("");
					nameEdit.setText("");
					idCardEdit.setText("");
					ageEdit.setText("");
					sexText.setText("");
					if (memberSlots[position]!=null) { //如果当前要编辑的人已经注册过，需要把已经保存过的内容回显
						phoneEdit.setText(memberSlots[position].getPhone());
						// Once saved, only the first member's phone stays editable; other saved
						// members show it greyed and disabled.
						if (position!=0) {
							phoneEdit.setEnabled(false);
							phoneEdit.setTextColor(Color.rgb(193,193,193));
						}
						nameEdit.setText(memberSlots[position].getAdultName());
						idCardEdit.setText(memberSlots[position].getId_card());
						ageEdit.setText(memberSlots[position].getAdultAge());
						sexText.setText(AppUtils.getSexText(memberSlots[position].getAdultSex()));
					}else { //未注册过
						// A new non-first member starts with the first member's saved phone,
						// locked; if the first member is not saved yet, the phone stays editable.
						if (position!=0&&memberSlots[0]!=null) { 
							phoneEdit.setText(memberSlots[0].getPhone());
							phoneEdit.setEnabled(false);
							phoneEdit.setTextColor(Color.rgb(193,193,193));
						}
					}
				}
			});
			infoListLayout.addView(layout);
		}
		agreementText = (TextView) findViewById(R.id.event_agreement);
		priceText = (TextView) findViewById(R.id.event_price);
		peopleNumText = (TextView) findViewById(R.id.event_people_num);
		payButton = (TextView) findViewById(R.id.event_zhifu);
		payButton.setBackgroundColor(Color.parseColor(""));
		payButton.setEnabled(false);
	}
	
	/**
	 * submitRegistration posts message 0 after the team is stored, which moves on to order
	 * creation on the main thread; the same handler is also passed to Pay.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				submitOrder();
				break;
			}
		}
	};
	
	
	private void bindListeners(){
		payButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// validateTeam also fills registersJson, which submitRegistration sends, so it
				// must run first.
				if (validateTeam()) {
					submitRegistration(); //提交整队人员的报名信息
				}
			}
		});
		agreementText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EventRegistrationTeamActivity.this, GameDetailWebView.class);
				// With webViewType "2", GameDetailWebView loads eventRichDetail.do for this event
				// with type=2 appended.
				intent.putExtra("webViewType", "2");
				intent.putExtra("eventsId", eventsId);
				startActivity(intent);
			}
		});
	}
	
	
	
	
	private void loadRegistData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("eventsId", eventsId);
		// Expects success, a data array of divisions and a price. If data is empty, a toast is
		// shown and divisions stays null, so no region can be chosen and validateTeam stops at the
		// region check.
		aQuery.ajax(AppUtils.apiBaseUrl+"getReadyToRegistData.do", params, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				super.callback(url, json, status);
				if (json != null) {
					try {
						if (json.getBoolean("success")) {
							JSONArray jsonArray = json.getJSONArray("data");
							if (jsonArray!=null&&jsonArray.length()>0) {
								divisions = JSON.parseArray(jsonArray.toString(), TennisDivision.class);
								price = json.getString("price"); 
								showDivisions();
							}else {
								Toast.makeText(EventRegistrationTeamActivity.this, "赛事赛区暂无人员报名", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(EventRegistrationTeamActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}else {
					Toast.makeText(EventRegistrationTeamActivity.this, "网络异常，未获取到数据", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	/**
	 * 展示赛事的赛区
	 */
	final void showDivisions(){
		if (price!=null&&!"".equals(price)) priceText.setText(price);
		// Clearing first keeps a repeated load from stacking duplicate division views.
		cityListLayout.removeAllViews();
		if (divisions!=null&&divisions.size()>0) {
			for (int i = 0; i < divisions.size(); i++) {
				final int position = i;
				final TennisDivision division = divisions.get(i);
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_tenni_city_list, null);
				// Each division gets an equal integer share of listWidth; for example, 1020 px
				// over 3 divisions gives 340 px each, and any remainder is dropped.
				layout.setLayoutParams(new FrameLayout.LayoutParams(listWidth/divisions.size(), FrameLayout.LayoutParams.WRAP_CONTENT));
				LinearLayout titleLayout = (LinearLayout) layout.findViewById(R.id.city_1_title);
				final ImageView imageView = (ImageView) layout.findViewById(R.id.city_1_image);
				final TextView textView = (TextView) layout.findViewById(R.id.city_1_text);
				final View line = layout.findViewById(R.id.city_1_line);
				final LinearLayout bmLayout = (LinearLayout) layout.findViewById(R.id.city_1_baoming_layout);
				final TextView bmText = (TextView) layout.findViewById(R.id.city_1_baoming_text);
				final LinearLayout mengeLayout = (LinearLayout) layout.findViewById(R.id.city_1_minge_layout);
				final TextView mengeText = (TextView) layout.findViewById(R.id.city_1_minge_text);
				textView.setText(AppUtils.removeCitySuffix(division.getRegionName()));
				// The details stay hidden until the division title is tapped.
				line.setVisibility(View.GONE);
				bmLayout.setVisibility(View.GONE);
				mengeLayout.setVisibility(View.GONE);
				titleLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						imageView.setBackgroundResource(R.drawable.tag_shou);
						line.setVisibility(View.VISIBLE);
						bmLayout.setVisibility(View.VISIBLE);
						mengeLayout.setVisibility(View.VISIBLE);
						selectedPosition = position;
						eventsRegionId = division.getEventsRegionId();
						// Both counts arrive as strings and are compared as integers; when
						// registrations equal the maximum, bmText shows the full-division message
						// instead of the in-progress one.
						if (Integer.parseInt(division.getPerson_regist_num())==Integer.parseInt(division.getPerson_max_num())) {
							bmText.setVisibility(View.VISIBLE);
							bmText.setText("因报名人数过多，旧同学礼让新同学！");
						}else {
							bmText.setText("您的报名正在紧张中……");
						}
						// Same check for the main-sign count against the same maximum, driving the
						// second message.
						if (Integer.parseInt(division.getMainSignNum())==Integer.parseInt(division.getPerson_max_num())) {
							mengeText.setVisibility(View.VISIBLE);
							mengeText.setText("因主赛区人数次多，巅峰血统可逆袭");
						}else {
							mengeText.setText("您的报名正在紧张中……");
						}
					}
				});
				cityListLayout.addView(layout);
			}
		}
	}
	
	/**
	 * 提交团队的报名信息
	 */
	final void submitRegistration() {
		// The individual adult fields are sent empty because the members travel in
		// registersJsonStr; groupName is teamName as last read by updatePayButton.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", preferences.getString("", ""));
		params.put("eventsId", eventsId);
		params.put("eventsRegionId", eventsRegionId);
		params.put("adultName", "");
		params.put("adultSex", "");
		params.put("adultAge", "");
		params.put("phone", "");
		params.put("id_card", "");
		params.put("groupName", teamName);
		params.put("registersJsonStr", registersJson);
		AppUtils.showProgressDialog(this, "", true);
		aQuery.ajax(AppUtils.apiBaseUrl+"registEventsCommon.do", params, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				super.callback(url, json, status);
				// Dismissed before the body is parsed, so the progress dialog closes on every
				// response, including failures.
				AppUtils.progressDialog.dismiss();
				if (json != null) {
					try {
						if (json.getBoolean("success")) {
							Toast.makeText(EventRegistrationTeamActivity.this, "", Toast.LENGTH_SHORT).show();
							/** 保存团队信息id，供提交订单使用*/
							preferences.edit().putString("groupInfoId", json.getString("groupInfoId")).commit();
							handler.sendEmptyMessage(0); //提交赛事订单
						}else {
							Toast.makeText(EventRegistrationTeamActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}else {
					Toast.makeText(EventRegistrationTeamActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 提交赛事订单
	 */
	final void submitOrder(){
		// Reads groupInfoId back from the preferences where submitRegistration stored it, so this
		// must run after a successful registration.
		AppUtils.showProgressDialog(this, "", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", preferences.getString("", ""));
		params.put("eventsId", eventsId);
		params.put("payType", payType);
		params.put("groupInfoId", preferences.getString("groupInfoId", ""));
		aQuery.ajax(AppUtils.apiBaseUrl+"toOrderWithEvents.do", params, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				super.callback(url, json, status);
				AppUtils.progressDialog.dismiss();
				if (json != null) {
					try {
						if (json.getBoolean("success")) {
							String orderId = json.getString("orderId");
							String totalPrice = json.getString("price");
							String title = json.getString("title");
							String content = json.getString("content");
							// Pay receives this activity twice plus the handler; zhifubao then
							// gets the response's title, content, total price and order id.
							pay = new Pay(EventRegistrationTeamActivity.this, EventRegistrationTeamActivity.this, handler);
							pay.zhifubao(title, content, totalPrice, orderId, "");
						}else {
							Toast.makeText(EventRegistrationTeamActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}else {
					Toast.makeText(EventRegistrationTeamActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Checks region, then team name, then member count, stopping at the first failure with a
	 * toast; only when all pass does it serialize teamMembers into registersJson and return true.
	 */
	final boolean validateTeam(){
		boolean flag = false;
		if (TextUtils.isEmpty(eventsRegionId)) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(teamName)) {
			teamNameEdit.requestFocus();
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}else if (teamMembers.size()<MIN_PEOPLE) {
			Toast.makeText(this, "团队人数不能少于2人", Toast.LENGTH_SHORT).show();
		}else {
			flag = true;
			registersJson = JSON.toJSONString(teamMembers);
		}
		return flag;
	}
	/**
	 * Checks the popup fields in the order phone, name, ID card, sex, stopping at the first
	 * failure and focusing that field. The values read are kept in the phone, name, idCard, age
	 * and sex fields for the save handler; age is read but not checked.
	 */
	final boolean validateInfo(){
		boolean flag = false;
		phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			phoneEdit.requestFocus();
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}else if (!Validator.isMobile(phone)) {
			phoneEdit.requestFocus();
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else {
			name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				nameEdit.requestFocus();
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}else {
				idCard = idCardEdit.getText().toString().trim();
				// The ID must be exactly 18 characters, and the characters at indices 6 to 11,
				// taken with substring(6, 12), must pass isAllDigits; a 17-character entry fails
				// here and focus returns to the ID field.
				if (!TextUtils.isEmpty(idCard)&&idCard.length()==18&&Validator.isAllDigits(idCard.substring(6, 12))) {
					age = ageEdit.getText().toString().trim();
					sex = sexText.getText().toString().trim();
					if (TextUtils.isEmpty(sex)) {
						sexText.requestFocus();
						Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
					}else {
						flag = true;
					}
				}else {
					idCardEdit.requestFocus();
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				}
			}
		}
		return flag;
	}
	
	
	
	/**
	 * 显示dialog
	 * 
	 * @param con
	 * @param title
	 * @param message
	 * @param positiveText
	 * @param negativeText
	 */
	public void showDialog(Context con, String title, String message,
			String positiveText, String negativeText) {
		// Each call builds a new ConfirmDialog and replaces the dialog field; the cancel button
		// dismisses it.
		dialog = new ConfirmDialog(this);
		dialog.setTitleText(title); // 标题
		dialog.setMessage(message);
		dialog.setConfirmText(positiveText); // 设定确定和取消按钮名称
		dialog.setCancelText(negativeText);
		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}); // 取消按钮点击事件
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}); // 确定按钮点击事件
		dialog.show();
	}

	/**
	 * Builds the single member popup shared by all rows; its handlers act on whichever row
	 * editingIndex names.
	 */
	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popupwindow_tenni_info, null);
		popupWindow = new PopupWindow(popupView);
		// 删除团队成员
		TextView groupDelete = (TextView) popupView.findViewById(R.id.tenni_regi_dele);
		groupDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first member cannot be deleted, and an empty slot needs no change; in every
				// case the popup closes.
				if (editingIndex != 0&&memberSlots[editingIndex]!=null) {
					memberSlots[editingIndex] = null;
					//同步报名人员列表
					teamMembers.clear();
					for (TenniInfoModel member : memberSlots) {
						if (member != null) {
							teamMembers.add(member);
						}
					}
					//清空该成员的显示
					View row = infoListLayout.getChildAt(editingIndex);
					((TextView) row.findViewById(R.id.regi_title)).setText("");
					((TextView) row.findViewById(R.id.regi_name)).setText("");
					((TextView) row.findViewById(R.id.regi_info)).setText("");
					Toast.makeText(context, "删除成功~", Toast.LENGTH_SHORT).show();
					updatePayButton();
				}
				popupWindow.dismiss();
			}
		});
		ImageView popupClose = (ImageView) popupView.findViewById(R.id.pop_close);
		TextView popupSave = (TextView) popupView.findViewById(R.id.pop_save);
		popupSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断信息是否填写完整
				if (!validateInfo()) {
					return;
				} else {
					popupWindow.dismiss();
				}
				//维护团队信息
				TenniInfoModel model = new TenniInfoModel();
				model.setId_card(idCard);
				model.setAdultName(name);
				model.setPhone(phone);
				model.setAdultAge(age);
				// Sex is stored as the string form of AppUtils.tranInt applied to the chosen
				// label, and is shown again through AppUtils.getSexText.
				model.setAdultSex(String.valueOf(AppUtils.tranInt(sex)));
				//保存信息
				memberSlots[editingIndex] = model;
				//同步报名人员列表
				teamMembers.clear();
				for (TenniInfoModel member : memberSlots) {
					if (member != null) {
						teamMembers.add(member);
					}
				}
				//刷新该成员的显示
				View row = infoListLayout.getChildAt(editingIndex);
				TextView title = (TextView) row.findViewById(R.id.regi_title);
				TextView idCardText = (TextView) row.findViewById(R.id.regi_name);
				TextView info = (TextView) row.findViewById(R.id.regi_info);
				title.setText(model.getAdultName());
				title.setTextSize(12);
				// The ID number is shown through AppUtils.maskIdCard rather than as typed.
				idCardText.setText("身份证号："+AppUtils.maskIdCard(model.getId_card()));
				idCardText.setTextSize(10);
				info.setText("性别："+AppUtils.getSexText(model.getAdultSex())+"       年龄："+model.getAdultAge());
				info.setTextSize(10);
				updatePayButton();
			}
		});
		//手机号
		phoneEdit = (EditText) popupView.findViewById(R.id.tenni_regi_phone);
		//姓名
		nameEdit = (EditText) popupView.findViewById(R.id.tenni_regi_name);
		//身份证
		idCardEdit = (EditText) popupView.findViewById(R.id.tenni_regi_id);
		//年龄
		ageEdit = (EditText) popupView.findViewById(R.id.tenni_regi_age);
		// This focus listener and the text watcher below both fill the age once the ID is 18
		// characters long, passing indices 6 to 11 to AppUtils.getAgeFromBirth; the age field can
		// still be edited afterwards.
		idCardEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String idCard = idCardEdit.getText().toString()
							.trim();
					if (idCard.length() == 18) {
						String age = AppUtils.getAgeFromBirth(idCard
								.substring(6, 12));
						ageEdit.setText(age);
					}
				}
			}
		});
		
		idCardEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						String idCard = idCardEdit.getText().toString()
								.trim();
						if (idCard.length() == 18) {
							String age = AppUtils.getAgeFromBirth(idCard
									.substring(6, 12));
							ageEdit.setText(age);
						}
					}
				});
		//性别
		sexText = (TextView) popupView.findViewById(R.id.tenni_regi_sex);
		sexText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen label goes into sexText, which validateInfo requires to be non-empty.
				final String[] items = new String[] { "男", "女"};
				Dialog dialog = new AlertDialog.Builder(v.getContext())
						.setItems(
								items,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										sexText.setText(items[which]);
									}
								}).create();
				dialog.show();
			}
		});
		//关闭PopupWindow
		popupClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popupWindow.setFocusable(true);
		// Sets the width to 80% of the screen in whole pixels, for example 1080 * 8 / 10 = 864;
		// multiplying before dividing keeps integer division from losing the fraction first.
		popupWindow.setWidth(dm.widthPixels*8/10);
		popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		// Undoes the 0.5 dimming that a row applies when it opens the popup, however the popup
		// closes.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
	}
	
	/**
	 * Changes the alpha of the whole activity window; it is used to dim the page while the popup
	 * is showing.
	 */
	public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes(); //获取当前Activity的属性
        lp.alpha = alpha;
        getWindow().setAttributes(lp); //重新设置到当前activity中去
    }
	
	
	public void back(View view){
		finish();
	}
	
	/**
	 * Attached to the team name field and to every row title, so an edit to either refreshes the
	 * pay button.
	 */
	class TeamTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
			updatePayButton();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	private boolean hasTeamName(){
		return !TextUtils.isEmpty(teamName);
	}
	
	/**
	 * This is the only place teamName is read from its field, so validateTeam and
	 * submitRegistration see the name as of the last text change. The button enables on a
	 * non-empty name alone; validateTeam checks the member count later.
	 */
	public void updatePayButton(){
		teamName = teamNameEdit.getText().toString().trim();
		if (hasTeamName()) {
			payButton.setBackgroundColor(Color.parseColor(""));
			payButton.setEnabled(true);
		}else {
			payButton.setBackgroundColor(Color.parseColor(""));
			payButton.setEnabled(false);
		}
	}
	
	
}
