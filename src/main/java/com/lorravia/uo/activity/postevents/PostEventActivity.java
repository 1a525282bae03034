/*
 * Runs the form screen that publishes a new event or re-edits an existing one, covering images,
 * title, type, place, quota, four times, cost and linked events. On create it loads the event
 * types from the server. The form can be filled from an ActivityDetailBean passed in the intent or
 * from the static copiedRelevance after the copy screen returns, and linked events arrive through
 * the static relationList. Pickers for images, camera, place, times and cost write into view
 * fields. Submit runs validateForm, which copies the view text into fields; uploadImage then walks
 * selectedMedia one item per network callback, and its last step calls submitActivity, which reads
 * those fields and the collected image URLs.
 */
package com.lorravia.uo.activity.postevents;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.PreviewActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.share.LocationPlaceActivity;
import com.lorravia.uo.activity.share.PublishImageAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ActivityDetailBean;
import com.lorravia.uo.bean.EventTypeBean;
import com.lorravia.uo.bean.RelevanceBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.DateTimePickerDialog2;
import com.lorravia.uo.dialog.EventTypeChooseDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.util.FileUtil;
import com.lorravia.uo.util.ImageFileUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.view.DecimalInputFilter;
import com.lorravia.uo.view.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in instance fields, except relationList, copiedRelevance and addPicBitmap.
 * Those three are public and static, so other classes can reach them without an instance.
 */
public class PostEventActivity extends BaseActivity {

	/**
	 * Linked events shown under the form. Each onCreate replaces it with a new empty list, and
	 * fillFormFromDetail replaces it with the edited event's relations. onActivityResult and
	 * onResume redraw the rows from it, and validateForm joins its ids into relationIds.
	 */
	public static List<RelevanceBean> relationList;
	/**
	 * Source for the requestCopy result: onActivityResult copies its title, images, type, place,
	 * times, cost and notes into the form. Each onCreate sets a fresh empty bean.
	 */
	public static RelevanceBean copiedRelevance;
	/**
	 * Codes matched in onRequestPermissionsResult: 11 means camera and storage were requested
	 * together, and 12 means only storage.
	 */
	public static final int cameraPermissionCode = 11;
	public static final int storagePermissionCode = 12;
	/**
	 * Position in selectedMedia of the image the upload chain is handling. It is -1 until the
	 * first submit, then runs from 0 up to selectedMedia.size(); reaching the size triggers
	 * submitActivity.
	 */
	private int uploadIndex = -1;
	/**
	 * Images in grid order, capped at six by the picker and by the camera check. Entries that
	 * carry a URL are reused at submit; entries built from a local path are uploaded. Picker and
	 * preview results replace the whole list rather than editing it.
	 */
	private ArrayList<Media> selectedMedia;
	/**
	 * Absolute path of the file the camera writes to. createImageFile sets it before the capture
	 * starts, and the requestCamera result reads it.
	 */
	private String picPath;
	/**
	 * Decoded from the share_add_pic drawable on every onCreate and kept in a public static field.
	 */
	public static Bitmap addPicBitmap;
	private TextView copyButton, relationButton, submitButton;
	private MyGridView picGrid;
	private PublishImageAdapter picAdapter;
	private RelativeLayout eventTypeLayout, addressLayout, startTimeLayout, endTimeLayout,
			registStartTimeLayout, registEndTimeLayout, costLayout,relationEntryLayout;
	private TextView eventTypeText, addressText, detailAddressText, startTimeText, 
			endTimeText, registStartTimeText, registEndTimeText, costText, relationMoreText,
			relation1Name, relation2Name,provisionText1,provisionText2;
	private EditText titleEdit, numEdit, tipEdit, relationLimitEdit;
	private String typeId, address, detailAddress, placeAddress, title, typeDesc,clause,
			startTime, endTime, registStartTime, registEndTime, explains;
	/**
	 * Quota parsed in validateForm after the digit and greater-than-zero checks; submitActivity
	 * sends it as text.
	 */
	private int num;
	private LinearLayout relationLayout, relation1Layout, relation2Layout, relationMoreLayout,provisionLayout;
	private View relation2Line, relationMoreLine;
	/**
	 * Size of relationList when the relation rows were last drawn. It stays 0 until the first
	 * draw, and onResume redraws only when it is non-zero and differs from the current size.
	 */
	private int relationCount = 0;

	/**
	 * -1 means no cost has been confirmed. Only the popup's OK button, fillFormFromDetail and the
	 * copy result change it, so cancelling the popup keeps the last confirmed mode.
	 */
	private int payRule = -1;// 付费方式 0免费,1AA制,2自定义
	/**
	 * Confirmed amounts: price is the AA or men's custom amount, and femalPrice is the women's
	 * custom amount. Both are 0.0 for free, and submitActivity zeroes both before sending.
	 */
	private double price, femalPrice;
	/**
	 * Built once in initCostPopup. The cost row shows it and dims the window, and its dismiss
	 * listener restores full opacity.
	 */
	private PopupWindow costPopup;
	private int screenWidth;
	private EditText aaPriceEdit, manPriceEdit, womanPriceEdit;
	private String aaPriceInput, manPriceInput, womanPriceInput;
	/**
	 * Mode picked inside the popup but not yet confirmed. OK copies it into payRule only when the
	 * entered amounts pass.
	 */
	private int popupPayMode = 0;// 0为免费,1为AA制,2为自定义
	private ImageView freeIcon,provisionIcon;

	/**
	 * Comma-joined ids of relationList, built in validateForm; empty when there are no relations.
	 */
	private String relationIds = "";
	/**
	 * How many times one person may sign up. It is forced to 1 without relations; otherwise it is
	 * read from relationLimitEdit and must lie between 1 and the relation count plus one.
	 */
	private int limitNum = 1;
	
	/**
	 * Null until getData succeeds with a non-empty typesArray; while it is null or empty, tapping
	 * the type row does nothing.
	 */
	private List<EventTypeBean> eventTypes; 

	/**
	 * Set by refreshPicGrid to whether any image is selected.
	 */
	private boolean hasPics = false;

	/**
	 * Image URLs in selectedMedia order, filled by the upload chain. Each submit tap creates a new
	 * list, so a retry starts empty.
	 */
	private List<String> uploadedUrls;

	/**
	 * Non-null only when an existing event is being edited. Its values fill the form, and its id
	 * is sent as "id" in the publish request.
	 */
	private ActivityDetailBean activityDetail;

	private BottomTitleDialog photoDialog;

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so each must
	 * stay distinct.
	 */
	private final int requestPick = 1;

	private final int requestCamera = 2;

	private final int requestLocation = 3;

	private final int requestPreview = 5;

	private final int requestRelation = 6;

	private final int requestCopy = 7;

	/**
	 * Application-wide preferences: the user id and selected city are read from them, and
	 * typesVersion and activityVersion are written to them.
	 */
	private SharedPreferences prefs;

	String tempText;

	/**
	 * The steps run in a fixed order. screenWidth must be known before initCostPopup sizes the
	 * popup, and initView must find the views before bindClickListeners and fillFormFromDetail
	 * touch them. The static list and bean are reset first, so values left by an earlier instance
	 * do not reach this form. getData is asynchronous, so the form is shown and may be filled
	 * before the types arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_postevent);
		prefs = MyApplication.getInstance().prefs;
		
		// The mActivityDetailBean extra is present only when editing; null means a blank form.
		activityDetail = (ActivityDetailBean) getIntent()
				.getSerializableExtra("mActivityDetailBean");
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Display width in pixels; initCostPopup uses 80 % of it as the popup width.
		screenWidth = wm.getDefaultDisplay().getWidth();

		relationList = new ArrayList<RelevanceBean>();

		copiedRelevance = new RelevanceBean();

		selectedMedia = new ArrayList<Media>();

		addPicBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.share_add_pic);
		MyApplication.getInstance().addActivity(this);
		initView();
		bindClickListeners();
		initCostPopup();

		// Without a network the types are not requested again in this instance, so the type row
		// stays inert until the screen is reopened.
		if (AppUtils.isNetworkAvailable(this)) {
			getData();
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
		
		// 再次编辑已有活动数据
		if (activityDetail != null) {
			fillFormFromDetail();
		}
	}

	/**
	 * Posts to mGetActivityTypes.do behind a progress dialog. The reply counts as success only
	 * when it parses as JSON and its status string is "0". Then data.typesArray fills eventTypes,
	 * typesVersion goes to prefs and clause is kept. A non-zero status shows the server's msg, an
	 * unparsable body shows a generic failure toast, and an empty body is ignored.
	 */
	private void getData() {
		EasyHttp.post("mGetActivityTypes.do")
		.execute(new ProgressDialogCallBack<String>(AppUtils
				.createDialogProvider(mContext, "请求中..."), true, true) {
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				showToast(e.getMessage());
			}
			
			@Override
			public void onSuccess(String res) {
				if (!TextUtils.isEmpty(res)) {
					JSONObject json = null;
					try {
						json = new JSONObject(res);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if (json != null) {
						if (json.optString("status").equals("0")) {
							JSONObject data = null;
							try {
								data = json.getJSONObject("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (data != null) {
									
								String typesArray = data.optString("typesArray");
								String typesVersion = data.optString("typesVersion");
								clause = data.optString("clause");
								
								// commit writes synchronously, and the version is saved even when
								// typesArray turns out empty.
								prefs.edit().putString("typesVersion", typesVersion).commit();
								// An empty typesArray leaves eventTypes unchanged, so a list
								// loaded earlier survives.
								if (typesArray != null && !"".equals(typesArray)) {
									eventTypes = JSON.parseArray(typesArray, EventTypeBean.class);
								}
							}
						} else {
							AppUtils.showToast(PostEventActivity.this,json.optString("msg"));
						}
					} else {
						AppUtils.showToast(PostEventActivity.this, "请求失败");
					}
				}
			}
		});
	}
	
	/**
	 * Copies the edited event into the views and into the fields behind them. Each image becomes a
	 * Media that holds only its URL, so uploadImage reuses it instead of uploading. The type text
	 * is stored comma-separated and shown space-separated, so "A,B" shows as "A B"; submitActivity
	 * turns the spaces back into commas. Only pay rules "0", "1" and "2" are mapped; any other
	 * value leaves payRule at -1 and the cost row untouched.
	 */
	private void fillFormFromDetail() {
		selectedMedia.clear();
		
		if (activityDetail.getImgs()!=null && !"".equals(activityDetail.getImgs())) {
			List<String> urls = activityDetail.getImgs();
			for (int i = 0; i < urls.size(); i++) {
				Media media = new Media();
				media.setUrl(urls.get(i));
				selectedMedia.add(media);
			}
			refreshPicGrid();
		}
		
		titleEdit.setText(activityDetail.getTitle());
		eventTypeText.setText(activityDetail.getTypeDesc().replace(",", " "));
		typeId = activityDetail.getTypeId();
		addressText.setText(activityDetail.getAddress());
		detailAddressText.setText(activityDetail.getDetailAddress());
		numEdit.setText(activityDetail.getNum());
		startTimeText.setText(activityDetail.getStartTime());
		endTimeText.setText(activityDetail.getEndTime());
		registStartTimeText.setText(activityDetail.getRegistStartTime());
		registEndTimeText.setText(activityDetail.getRegistEndTime());
		if (activityDetail.getPayRule() != null && activityDetail.getPayRule().equals("0")) {
			payRule = 0;
			popupPayMode = 0;
			price = 0.0;
			femalPrice = 0.0;
			costText.setText("免费");
		} else if (activityDetail.getPayRule() != null
				&& activityDetail.getPayRule().equals("1")) {
			payRule = 1;
			popupPayMode = 1;
			price =  Double.valueOf(activityDetail.getPrice());
			femalPrice = 0.0;
			costText.setText("AA制(" + activityDetail.getPrice() + "元)");
			
		} else if (activityDetail.getPayRule() != null
				&& activityDetail.getPayRule().equals("2")) {
			payRule = 2;
			popupPayMode = 2;
			price =  Double.valueOf(activityDetail.getPrice());
			femalPrice =  Double.valueOf(activityDetail.getFemalPrice());
			costText.setText("自定义(男：" + activityDetail.getPrice()
					+ "元；女：" + activityDetail.getFemalPrice() + "元)");
		}
		tipEdit.setText(activityDetail.getExplains());
		
		// The edited event's relations replace the static list outright, and each is marked
		// selected. With three relations, the first two titles are shown and the more row reads
		// "共3个关联活动 >>". relationCount is set so that onResume can detect a later change in size.
		List<RelevanceBean> relations  = activityDetail.getRelation();
		if (relations != null && relations.size() > 0) {
			relationList = relations;
			for (int i = 0; i < relationList.size(); i++) {
				relationList.get(i).setSelected(true);
			}
			relationLimitEdit.setText(activityDetail.getLimitNum());
			
			relationCount = relationList.size();
			relationLayout.setVisibility(View.VISIBLE);
			if (relationList.size()>0) {
				relation1Layout.setVisibility(View.VISIBLE);
				relation1Name.setText(relationList.get(0).getTitle());
			}else{
				relation1Layout.setVisibility(View.GONE);
			}
			
			if (relationList.size()>1) {
				relation2Layout.setVisibility(View.VISIBLE);
				relation2Name.setText(relationList.get(1).getTitle());
				relation2Line.setVisibility(View.VISIBLE);
			}else{
				relation2Layout.setVisibility(View.GONE);
				relation2Line.setVisibility(View.GONE);
			}
			
			if (relationList.size()>2) {
				relationMoreLayout.setVisibility(View.VISIBLE);
				relationMoreText.setText("共"+relationList.size()+"个关联活动 >>");
				relationMoreLine.setVisibility(View.VISIBLE);
			}else{
				relationMoreLayout.setVisibility(View.GONE);
				relationMoreLine.setVisibility(View.GONE);
			}
		} else {
			relationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the cost popup once and wires its three modes. Tapping the free row or focusing an
	 * amount field switches popupPayMode and clears the other modes' inputs. OK validates and
	 * commits; cancel only dismisses, leaving payRule, price and femalPrice as they were. One
	 * DecimalInputFilter array is shared by all three amount fields.
	 */
	private void initCostPopup() {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View mMenuView = mLayoutInflater.inflate(
				R.layout.popupwindow_postevent_cost, null);

		costPopup = new PopupWindow(mMenuView);
		
		TextView ok = (TextView) mMenuView.findViewById(R.id.pop_ok);
		ImageView cancle = (ImageView) mMenuView.findViewById(R.id.pop_cancle);

		RelativeLayout freeLayout = (RelativeLayout) mMenuView
				.findViewById(R.id.pop_free_layout);
		freeIcon = (ImageView) mMenuView.findViewById(R.id.pop_free_icon);

		aaPriceEdit = (EditText) mMenuView.findViewById(R.id.pop_aa_price);
		InputFilter[] filters = {new DecimalInputFilter()};
		aaPriceEdit.setFilters(filters);

		manPriceEdit = (EditText) mMenuView.findViewById(R.id.pop_custom_man_price);
		womanPriceEdit = (EditText) mMenuView.findViewById(R.id.pop_custom_woman_price);
		manPriceEdit.setFilters(filters);
		womanPriceEdit.setFilters(filters);
		

		// Choosing free shows the tick and empties every amount, so nothing typed earlier is
		// carried into a later confirm.
		freeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupPayMode = 0;
				freeIcon.setVisibility(View.VISIBLE);
				
				/** 清除用户当前输入数据 **/
				aaPriceEdit.setText("");
				manPriceEdit.setText("");
				womanPriceEdit.setText("");
			}
		});

		// hasFocus is not read, so losing focus switches the mode just as gaining it does. The
		// mode therefore follows the most recent focus event on any amount field.
		aaPriceEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				popupPayMode = 1;
				freeIcon.setVisibility(View.INVISIBLE);
				
				/** 清除用户当前输入数据 **/
				manPriceEdit.setText("");
				womanPriceEdit.setText("");
			}
		});
		manPriceEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				popupPayMode = 2;
				freeIcon.setVisibility(View.INVISIBLE);
				
				/** 清除用户当前输入数据 **/
				aaPriceEdit.setText("");
				
			}
		});
		womanPriceEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				popupPayMode = 2;
				freeIcon.setVisibility(View.INVISIBLE);
				
				/** 清除用户当前输入数据 **/
				aaPriceEdit.setText("");
				
			}
		});

		// In AA mode the amount must be non-empty and above 0: "12.5" gives price 12.5 and the row
		// "AA制(12.5元)". In custom mode an empty field counts as 0 and at least one amount must be
		// above 0: men "" and women "30" give "自定义(男：0.0元；女：30.0元)". Free mode always succeeds and
		// zeroes both prices. On failure a toast shows and the popup stays open.
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 金额大于0才生效
				if (popupPayMode == 1) {
					aaPriceInput = aaPriceEdit.getText().toString().trim();
					if (aaPriceInput != null && !"".equals(aaPriceInput)) {
						
						// price is written before the greater-than-zero test. A rejected "0"
						// therefore still leaves price at 0.0, while payRule keeps its earlier
						// value.
						price = Double.valueOf(aaPriceInput);
						if (price > 0) {
							costPopup.dismiss();
							costText.setText("AA制(" + price + "元)");
							payRule = popupPayMode;
							femalPrice = 0.0;
						} else {
							Toast.makeText(PostEventActivity.this, "只能输入大于0的金额哦", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(PostEventActivity.this, "要输入金额哦", Toast.LENGTH_SHORT).show();
					}

				} else if (popupPayMode == 2) {
					manPriceInput = manPriceEdit.getText().toString().trim();
					womanPriceInput = womanPriceEdit.getText().toString()
							.trim();
					if (manPriceInput != null && !"".equals(manPriceInput)) {
						price = Double.valueOf(manPriceInput);
					} else {
						price = 0.0;
					}
	
					if (womanPriceInput != null && !"".equals(womanPriceInput)) {
						femalPrice = Double.valueOf(womanPriceInput);
					} else {
						femalPrice = 0.0;
					}

					if (price > 0 || femalPrice > 0) {
						costPopup.dismiss();
						costText.setText("自定义(男：" + price + "元；女：" + femalPrice
								+ "元)");
						payRule = popupPayMode;
					} else {
						Toast.makeText(PostEventActivity.this, "自定义金额至少有一个大于0哦",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					payRule = popupPayMode;
					costPopup.dismiss();
					costText.setText("免费");
					price = 0.0;
					femalPrice = 0.0;
				}
			}
		});

		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				costPopup.dismiss();
			}
		});

		// Being focusable lets the edit fields take typing. With a background drawable set and
		// outside touches enabled, a tap outside dismisses the popup, which runs the dismiss
		// listener. On a 1080 px wide screen the popup is 864 px wide.
		costPopup.setFocusable(true);
		costPopup.setWidth(screenWidth * 8 / 10);
		costPopup.setHeight(LayoutParams.WRAP_CONTENT);
		costPopup.setBackgroundDrawable(new BitmapDrawable());
		costPopup.setOutsideTouchable(true);

		costPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full opacity after the 0.7 dimming applied when the popup was shown.
				backgroundAlpha(1f);
			}
		});

		// 设置弹出窗体动画效果
		costPopup.setAnimationStyle(R.style.popwin_anim_style);
	}

	/**
	 * Looks up every view the form uses; it must run before bindClickListeners and
	 * fillFormFromDetail. The refreshPicGrid call sets the grid adapter and its item click handler
	 * before any image is chosen.
	 */
	private void initView() {

		((TextView) findViewById(R.id.title)).setText("发布活动");

		submitButton = (TextView) findViewById(R.id.submit_but);
		relationButton = (TextView) findViewById(R.id.relation_but);
		copyButton = (TextView) findViewById(R.id.copy_but);
		picGrid = (MyGridView) findViewById(R.id.share_grid);
		refreshPicGrid();

		titleEdit = (EditText) findViewById(R.id.event_title);
		eventTypeLayout = (RelativeLayout) findViewById(R.id.event_type_layout);
		eventTypeText = (TextView) findViewById(R.id.event_type);
		addressLayout = (RelativeLayout) findViewById(R.id.event_address_layout);
		addressText = (TextView) findViewById(R.id.event_address);
		detailAddressText = (TextView) findViewById(R.id.event_detail_address);
		numEdit = (EditText) findViewById(R.id.event_num);
		startTimeLayout = (RelativeLayout) findViewById(R.id.event_start_time_layout);
		startTimeText = (TextView) findViewById(R.id.event_start_time);
		endTimeLayout = (RelativeLayout) findViewById(R.id.event_end_time_layout);
		endTimeText = (TextView) findViewById(R.id.event_end_time);
		registStartTimeLayout = (RelativeLayout) findViewById(R.id.event_sign_start_time_layout);
		registStartTimeText = (TextView) findViewById(R.id.event_sign_start_time);
		registEndTimeLayout = (RelativeLayout) findViewById(R.id.event_sign_end_time_layout);
		registEndTimeText = (TextView) findViewById(R.id.event_sign_end_time);
		costLayout = (RelativeLayout) findViewById(R.id.event_cost_layout);
		costText = (TextView) findViewById(R.id.event_cost);
		tipEdit = (EditText) findViewById(R.id.event_tip);
		provisionLayout = (LinearLayout) findViewById(R.id.provision_layout);
		provisionIcon = (ImageView) findViewById(R.id.provision_icon);
		provisionText1 = (TextView) findViewById(R.id.provision_text1);
		provisionText2 = (TextView) findViewById(R.id.provision_text2);
		
		relationLayout = (LinearLayout) findViewById(R.id.add_relation_layout);
		relationEntryLayout = (RelativeLayout) findViewById(R.id.relation_layout);
		relation1Layout = (LinearLayout) findViewById(R.id.relation_1_layout);
		relation1Name = (TextView) findViewById(R.id.relation_1_name);
		relation2Layout = (LinearLayout) findViewById(R.id.relation_2_layout);
		relation2Name = (TextView) findViewById(R.id.relation_2_name);
		relation2Line = findViewById(R.id.relation_2_line);
		relationMoreLayout = (LinearLayout) findViewById(R.id.relation_more_layout);
		relationMoreText = (TextView) findViewById(R.id.relation_more);
		relationMoreLine = findViewById(R.id.relation_more_line);
		relationLimitEdit = (EditText) findViewById(R.id.relation_num);
	}

	/**
	 * Opens the picker with a limit of six items and a total size cap of 180 × 1024 × 1024 =
	 * 188,743,680 bytes, passed as a long. The current selection goes in as default_list, and the
	 * result returns under requestPick.
	 */
	private void openAlbumPicker() {
		Intent intent = new Intent(PostEventActivity.this, PickerActivity.class);
		intent.putExtra("select_mode", 100);
		intent.putExtra("max_select_size", 180 * 1024 * 1024L);// 180MB
		intent.putExtra("max_select_count", 6);// 最多选择6项
		intent.putExtra("default_list", selectedMedia);
		startActivityForResult(intent, requestPick);
	}

	/**
	 * Wires every tap on the form. Pickers write straight into the text views, and validateForm
	 * later reads them back. Screens opened for a result report through onActivityResult; the two
	 * relation-list screens are opened with plain startActivity, so onResume handles what changes
	 * there.
	 */
	private void bindClickListeners() {
		//关联活动
		relationButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(PostEventActivity.this,RelationEventActivity.class);
				startActivityForResult(mIntent, requestRelation);
			}
		});
		
		//从我的活动中选择进行二次编辑
		copyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(PostEventActivity.this,CopyEventActivity.class);
				startActivityForResult(mIntent, requestCopy);
			}
		});

		//点击进入关联活动列表
		relationEntryLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(PostEventActivity.this,RelationEvent2Activity.class);
				startActivity(mIntent);
			}
		});
		
		//点击进入关联活动列表
		relationMoreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(PostEventActivity.this,RelationEvent2Activity.class);
				startActivity(mIntent);
			}
		});
		
		// Submit proceeds only when validateForm passes, and validateForm already demands at least
		// one image, so the chain below always starts. The publish request happens at the end of
		// the upload chain, not here.
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validateForm()) {
					AppUtils.debounceClick(submitButton);
					
					uploadedUrls = new ArrayList<>();
					if (selectedMedia != null && selectedMedia.size() > 0) {
						uploadIndex = 0;
						uploadImage(selectedMedia.get(uploadIndex));
					}
				}
			}
		});
		
		eventTypeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current text is handed to the dialog as its starting choice.
				final String oldText = eventTypeText.getText().toString().trim();
				
				if (eventTypes != null && eventTypes.size() > 0) {
					EventTypeChooseDialog typeChooseDialog = new EventTypeChooseDialog(
							PostEventActivity.this, oldText, eventTypes, new EventTypeChooseDialog.EventTypeSelectListener() {
						
						@Override
						public void onConfirmed(String selectText1, String selectText2,
								 String selectText3, String selectText4) {
							eventTypeText.setText(selectText1 + " " + selectText2
									+" " + selectText3 + " " + selectText4);
							
							// Only the first-level name is mapped to typeId. If no type matches,
							// typeId keeps its previous value; if several match, the last one
							// wins.
							for (int i = 0; i < eventTypes.size(); i++) {
								if (selectText1
										.equals(eventTypes.get(i).getName())) {
									typeId = eventTypes.get(i).getId();
								}
							}
						}

					});

					Window window = typeChooseDialog.getWindow();
					window.setWindowAnimations(R.style.popwin_anim_style);
					window.setBackgroundDrawableResource(R.color.transparent);
					window.setGravity(Gravity.BOTTOM);
					typeChooseDialog.showDialog();
				}
			}
		});

		addressLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(PostEventActivity.this,LocationPlaceActivity.class);
				// The place picked last time is passed back to the location screen.
				mIntent.putExtra("address", placeAddress);
				startActivityForResult(mIntent,requestLocation);
			}
		});

		startTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String oldTime = startTimeText.getText().toString().trim();
				String time = oldTime;
				// An empty start time opens the picker at 09:00, eight days after today.
				if (time == null || time.equals("")) {
					time = AppUtils.addDaysToDate(AppUtils.getTodayDate(), 8)+" 09:00";
				}

				DateTimePickerDialog2 dtpDialog = new DateTimePickerDialog2(
						PostEventActivity.this, time, new DateTimePickerDialog2.DateTimeListener() {
							@Override
							public void getDateTime(String selectDate) {
								startTime = selectDate;
								startTimeText.setText(startTime);
								
								// Choosing a start always rewrites the end through
								// addHoursToDateTime with 2, discarding an end picked earlier. To
								// keep a custom end, pick it after the start.
								endTime = AppUtils.addHoursToDateTime(startTime, 2);
								endTimeText.setText(endTime);
							}
						});

				Window window = dtpDialog.getWindow();
				window.setWindowAnimations(R.style.popwin_anim_style);
				window.setBackgroundDrawableResource(R.color.transparent);
				window.setGravity(Gravity.BOTTOM);
				dtpDialog.showDialog();
			}
		});

		endTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final String oldTime = endTimeText.getText().toString().trim();
				
				DateTimePickerDialog2 dtpDialog = new DateTimePickerDialog2(
						PostEventActivity.this, oldTime, new DateTimePickerDialog2.DateTimeListener() {
							@Override
							public void getDateTime(String selectDate) {
								endTime = selectDate;
								endTimeText.setText(endTime);
							}
						});
				
				Window window = dtpDialog.getWindow();
				window.setWindowAnimations(R.style.popwin_anim_style);
				window.setBackgroundDrawableResource(R.color.transparent);
				window.setGravity(Gravity.BOTTOM);
				dtpDialog.showDialog();
			}
		});

		registStartTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final String oldTime = registStartTimeText.getText().toString().trim();
				
				DateTimePickerDialog2 dtpDialog = new DateTimePickerDialog2(
						PostEventActivity.this, oldTime, new DateTimePickerDialog2.DateTimeListener() {
							@Override
							public void getDateTime(String selectDate) {
								registStartTime = selectDate;
								registStartTimeText.setText(registStartTime);
								
								// Likewise, the registration end is reset through
								// addDaysToDateTime with 7 whenever a registration start is
								// chosen.
								registEndTime = AppUtils.addDaysToDateTime(registStartTime, 7);
								registEndTimeText.setText(registEndTime);
							}
						});
				
				Window window = dtpDialog.getWindow();
				window.setWindowAnimations(R.style.popwin_anim_style);
				window.setBackgroundDrawableResource(R.color.transparent);
				window.setGravity(Gravity.BOTTOM);
				dtpDialog.showDialog();
			}
		});

		registEndTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final String oldTime = registEndTimeText.getText().toString().trim();
				
				DateTimePickerDialog2 dtpDialog = new DateTimePickerDialog2(
						PostEventActivity.this, oldTime, new DateTimePickerDialog2.DateTimeListener() {
							@Override
							public void getDateTime(String selectDate) {
								registEndTime = selectDate;
								registEndTimeText.setText(registEndTime);
							}
						});
				
				Window window = dtpDialog.getWindow();
				window.setWindowAnimations(R.style.popwin_anim_style);
				window.setBackgroundDrawableResource(R.color.transparent);
				window.setGravity(Gravity.BOTTOM);
				dtpDialog.showDialog();
			}
		});

		// A tap hides the popup if it is showing. Otherwise the popup is loaded from the confirmed
		// payRule, not from popupPayMode, so edits from a cancelled visit are dropped; payRule 1
		// with price 20.0 fills the AA field with "20.0". With payRule -1 no branch runs, and the
		// fields keep whatever they last held.
		costLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (costPopup.isShowing()) {
					costPopup.dismiss();
				} else {
					if (payRule == 0) {
						popupPayMode = 0;
						freeIcon.setVisibility(View.VISIBLE);

						aaPriceEdit.setText("");
						manPriceEdit.setText("");
						womanPriceEdit.setText("");
					} else if (payRule == 1) {
						popupPayMode = 1;
						freeIcon.setVisibility(View.INVISIBLE);

						aaPriceEdit.setText(price + "");
						manPriceEdit.setText("");
						womanPriceEdit.setText("");
					} else if (payRule == 2) {
						popupPayMode = 2;
						freeIcon.setVisibility(View.INVISIBLE);

						aaPriceEdit.setText("");
						manPriceEdit.setText(price + "");
						womanPriceEdit.setText(femalPrice + "");
					}

					// The activity window drops to 0.7 alpha while the popup is up; the dismiss
					// listener undoes it.
					costPopup.showAtLocation(costLayout, Gravity.CENTER, 0, 0);
					backgroundAlpha(0.7f);
				}
			}
		});
		
		// 查看协议点击事件
		provisionText2.setOnClickListener(new OnClickListener() {
			// Opens the protocol page in the in-app web view, at a URL built from
			// AppUtils.apiBaseUrl.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PostEventActivity.this, MyWebviewActivity.class);
				intent.putExtra("title", "Inside活动免责协议");
				intent.putExtra("html",
						AppUtils.apiBaseUrl
								+ "static/assets/activity_protocol.html");
				PostEventActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * The title item opens the album and needs storage; the subtitle item opens the camera and
	 * needs both camera and storage. With permission granted, the choice opens at once; otherwise
	 * the permission is requested, and onRequestPermissionsResult continues. When
	 * shouldShowRequestPermissionRationale is true, a toast shows and the app's settings page
	 * opens instead of a new request. The dialog is dismissed after every branch.
	 */
	private void showPhotoChoiceDialog() {
		photoDialog = new BottomTitleDialog(PostEventActivity.this, "相册",
				"拍照", "");
		photoDialog.setTitleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(PostEventActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(PostEventActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Toast.makeText(PostEventActivity.this,
								"您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:"
								+ "com.lorravia.uo"));
						PostEventActivity.this.startActivity(intent);
					} else {
						ActivityCompat.requestPermissions(PostEventActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},storagePermissionCode);
					}
				} else {
					openAlbumPicker();
				}
				photoDialog.dismiss();
			}
		});

		photoDialog.setSubtitleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(PostEventActivity.this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(PostEventActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// The camera rationale is checked first, so when both permissions were refused
					// only the camera message shows.
					if (ActivityCompat.shouldShowRequestPermissionRationale(PostEventActivity.this,Manifest.permission.CAMERA)) {
						Toast.makeText(PostEventActivity.this, "您已禁止相机权限，请在--设置--权限--中重新开启【相机】权限。",Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
						PostEventActivity.this.startActivity(intent);
					} else if (ActivityCompat.shouldShowRequestPermissionRationale(PostEventActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Toast.makeText(PostEventActivity.this,"您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。",Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
						PostEventActivity.this.startActivity(intent);
					} else {
						ActivityCompat.requestPermissions(PostEventActivity.this,new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},cameraPermissionCode);
					}
				} else {
					openCamera();
				}
				photoDialog.dismiss();
			}
		});
		photoDialog.show();
	}

	/**
	 * createImageFile runs before startActivityForResult, so picPath already names the output file
	 * when the capture returns. FileUtil.getFileUri turns that file into the Uri passed as
	 * EXTRA_OUTPUT. If IOException is thrown, it is printed and no camera opens.
	 */
	private void openCamera() {
		Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this, createImageFile()));
			startActivityForResult(mIntent, requestCamera);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Checks run top to bottom, and the first failure shows a toast and returns false. The method
	 * also copies view text into title, typeDesc, address, detailAddress, num, the four times,
	 * explains, relationIds and limitNum, which submitActivity sends. A publish must therefore
	 * follow a true result. Fields set before a failing check keep their new values.
	 */
	private boolean validateForm() {
		if (selectedMedia == null || selectedMedia.size() == 0) {
			Toast.makeText(PostEventActivity.this, "随便添加一张图片呗", Toast.LENGTH_SHORT).show();
			return false;
		}

		title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(this, "请填写活动主题", Toast.LENGTH_SHORT).show();
			return false;
		}

		typeDesc = eventTypeText.getText().toString().trim();
		if (TextUtils.isEmpty(typeDesc)) {
			Toast.makeText(this, "请选择活动类别", Toast.LENGTH_SHORT).show();
			return false;
		}

		address = addressText.getText().toString().trim();
		detailAddress = detailAddressText.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(this, "请选择活动地点", Toast.LENGTH_SHORT).show();
			return false;
		}

		String numString = numEdit.getText().toString().trim();
		if (TextUtils.isEmpty(numString)) {
			Toast.makeText(this, "请填写名额", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The digit test runs before Integer.valueOf, so text such as "1a" gets a toast instead of
		// an exception. "12" gives num 12, while "0" passes the digit test and fails the next one.
		if (!Validator.isAllDigits(numString)) {
			Toast.makeText(this, "名额只能填写数字哦", Toast.LENGTH_SHORT).show();
			return false;
		}
		num = Integer.valueOf(numString);
		if (num <= 0) {
			Toast.makeText(this, "名额要大于0", Toast.LENGTH_SHORT).show();
			return false;
		}

		startTime = startTimeText.getText().toString().trim();
		if (TextUtils.isEmpty(startTime)) {
			Toast.makeText(this, "请选择活动开始时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		endTime = endTimeText.getText().toString().trim();
		if (TextUtils.isEmpty(endTime)) {
			Toast.makeText(this, "请选择活动结束时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		// For each pair, only a compareDateTimes result of -1 passes. Following the toasts, the
		// required order is event start before event end, registration start before registration
		// end, registration end before event start, and the current minute before registration
		// end.
		if (AppUtils.compareDateTimes(startTime,endTime)!=-1) {
			Toast.makeText(this, "开始时间要在结束时间之前哦", Toast.LENGTH_LONG).show();
			return false;
		}

		registStartTime = registStartTimeText.getText().toString().trim();
		if (TextUtils.isEmpty(registStartTime)) {
			Toast.makeText(this, "请选择报名开始时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		registEndTime = registEndTimeText.getText().toString().trim();
		if (TextUtils.isEmpty(registEndTime)) {
			Toast.makeText(this, "请选择报名截止时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (AppUtils.compareDateTimes(registStartTime,registEndTime)!=-1) {
			Toast.makeText(this, "报名开始时间要在报名截止时间之前哦", Toast.LENGTH_LONG).show();
			return false;
		}
		if (AppUtils.compareDateTimes(registEndTime,startTime)!=-1) {
			Toast.makeText(this, "活动开始时间要在报名截止时间之后哦", Toast.LENGTH_LONG).show();
			return false;
		}

		// The current time is read at submit, so a form left open past its registration end fails
		// here.
		if (AppUtils.compareDateTimes(AppUtils.getNowMinute(),registEndTime)!=-1) {
			Toast.makeText(this, "亲，报名截止时间已过期了哦", Toast.LENGTH_LONG).show();
			return false;
		}
		
		explains = tipEdit.getText().toString().trim();
		
		// Relations with ids "7" and "9" give relationIds "7,9" and allow a limit from 1 to 3. A
		// limit of 4 is refused because it exceeds the relation count plus one.
		if (relationList!=null && relationList.size()>0) {
			relationIds = "";
			for (int i = 0; i < relationList.size(); i++) {
				if (relationIds.equals("")) {
					relationIds = relationList.get(i).getId();
				}else{
					relationIds = relationIds+","+relationList.get(i).getId();
				}
			}
			
			if (TextUtils.isEmpty(relationLimitEdit.getText().toString().trim())) {
				AppUtils.showToast(this, "个人报名次数不能为空哦");
				return false;
			}
			limitNum = Integer.valueOf(relationLimitEdit.getText().toString().trim());
			if (limitNum<=0) {
				AppUtils.showToast(this, "个人报名次数不能小于0哦");
				return false;
			}
			
			if (limitNum>(relationList.size()+1)) {
				AppUtils.showToast(this, "亲，你这样就没有报名次数限制了哦");
				return false;
			}
		}else{
			limitNum = 1;
			relationIds = "";
		}
		return true;
	}

	/**
	 * Builds the name "uc_" plus a yyyyMMdd_HHmmss stamp plus ".jpg" inside
	 * ImageFileUtils.getPicturesDirectory() and records the absolute path in picPath. Only the
	 * File object is made here; nothing is written to disk.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		String imageFileName = "uc_";
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		imageFileName = imageFileName + timeStamp + ".jpg";
		File image = new File(ImageFileUtils.getPicturesDirectory(),
				imageFileName);
		picPath = image.getAbsolutePath();
		
		return image;
	}

	/**
	 * Takes a View, like a click handler. It sets ReleaseActivity.shouldFinish before finishing,
	 * as the Back key does in onKeyDown.
	 */
	public void back(View v) {
		ReleaseActivity.shouldFinish = true;
		finish();
	}

	/**
	 * Sets the alpha of this activity's window, where 1 is fully opaque; the cost popup uses 0.7
	 * and 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Creates a new adapter over the current selectedMedia on every call. This is needed after
	 * selectedMedia is replaced, since an old adapter would keep the old list. A tap at a position
	 * equal to the list size, one past the last image, opens the photo choice dialog. Any other
	 * position opens the preview with the whole list and that position, which returns under
	 * requestPreview.
	 */
	public void refreshPicGrid() {
		LogUtils.logSevere("PostEventActivity", "updatePicLayout==========");
		LogUtils.logSevere("PostEventActivity",
				"updatePicLayout========select.size()=="
						+ selectedMedia.size());

		if (selectedMedia != null && selectedMedia.size() > 0) {
			hasPics = true;
		} else {
			hasPics = false;
		}

		picAdapter = new PublishImageAdapter(this, selectedMedia, null, this);
		picGrid.setAdapter(picAdapter);

		picGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == selectedMedia.size()) {
					showPhotoChoiceDialog();
				} else {
					Intent intent = new Intent(PostEventActivity.this,
							PreviewActivity.class);
					intent.putExtra("max_select_count", 6);
					intent.putExtra("pre_raw_List",selectedMedia);
					intent.putExtra("position", position);
					startActivityForResult(intent, requestPreview);
				}
			}
		});
	}

	/**
	 * Back is handled like back(View): it sets ReleaseActivity.shouldFinish and finishes, and
	 * returning true stops the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ReleaseActivity.shouldFinish = true;
			finish();
			return true;
		}
		// Only Back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A cancelled result returns before the switch, so no request changes the form in that case.
	 * The picker and preview are accepted only on result code 19901026 and the camera only on
	 * RESULT_OK. The copy, relation and location cases run on any other non-cancel code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		
		// 19901026 为图片选择器返回的结果码
		switch (requestCode) {
		// Mirrors fillFormFromDetail, except that images arrive as one comma-separated string, so
		// "u1,u2" becomes two URL-only Media. The detail address getter is getDetailAdderss.
		// Relations and limitNum are not copied.
		case requestCopy:	//复用活动
			if (copiedRelevance!=null) {
				selectedMedia.clear();
				
				if (copiedRelevance.getImgs()!=null && !"".equals(copiedRelevance.getImgs())) {
					String[] urls= copiedRelevance.getImgs().split(",");
					for (int i = 0; i < urls.length; i++) {
						Media media = new Media();
						media.setUrl(urls[i]);
						selectedMedia.add(media);
					}
					refreshPicGrid();
				}
				
				titleEdit.setText(copiedRelevance.getTitle());
				eventTypeText.setText(copiedRelevance.getTypeDesc().replace(",", " "));
				typeId = copiedRelevance.getTypeId();
				addressText.setText(copiedRelevance.getAddress());
				detailAddressText.setText(copiedRelevance.getDetailAdderss());
				numEdit.setText(copiedRelevance.getNum());
				startTimeText.setText(copiedRelevance.getStartTime());
				endTimeText.setText(copiedRelevance.getEndTime());
				registStartTimeText.setText(copiedRelevance.getRegistStartTime());
				registEndTimeText.setText(copiedRelevance.getRegistEndTime());
				if (copiedRelevance.getPayRule() != null && copiedRelevance.getPayRule().equals("0")) {
					payRule = 0;
					popupPayMode = 0;
					price = 0.0;
					femalPrice = 0.0;
					costText.setText("免费");
				} else if (copiedRelevance.getPayRule() != null
						&& copiedRelevance.getPayRule().equals("1")) {
					payRule = 1;
					popupPayMode = 1;
					price =  Double.valueOf(copiedRelevance.getPrice());
					femalPrice = 0.0;
					costText.setText("AA制(" + copiedRelevance.getPrice() + "元)");
					
				} else if (copiedRelevance.getPayRule() != null
						&& copiedRelevance.getPayRule().equals("2")) {
					payRule = 2;
					popupPayMode = 2;
					price =  Double.valueOf(copiedRelevance.getPrice());
					femalPrice =  Double.valueOf(copiedRelevance.getFemalPrice());
					costText.setText("自定义(男：" + copiedRelevance.getPrice()
							+ "元；女：" + copiedRelevance.getFemalPrice() + "元)");
				}
				tipEdit.setText(copiedRelevance.getExplains());
			}
			break;
		// Redraws the relation rows from relationList: row one shows item 0, row two shows item 1,
		// and a more row counts all items when there are more than two. The same block appears in
		// fillFormFromDetail and onResume, so the three must change together.
		case requestRelation:	//关联活动
			if (relationList!=null && relationList.size()>0) {
				relationCount = relationList.size();
				relationLayout.setVisibility(View.VISIBLE);
				if (relationList.size()>0) {
					relation1Layout.setVisibility(View.VISIBLE);
					relation1Name.setText(relationList.get(0).getTitle());
				}else{
					relation1Layout.setVisibility(View.GONE);
				}
				
				if (relationList.size()>1) {
					relation2Layout.setVisibility(View.VISIBLE);
					relation2Name.setText(relationList.get(1).getTitle());
					relation2Line.setVisibility(View.VISIBLE);
				}else{
					relation2Layout.setVisibility(View.GONE);
					relation2Line.setVisibility(View.GONE);
				}
				
				if (relationList.size()>2) {
					relationMoreLayout.setVisibility(View.VISIBLE);
					relationMoreText.setText("共"+relationList.size()+"个关联活动 >>");
					relationMoreLine.setVisibility(View.VISIBLE);
				}else{
					relationMoreLayout.setVisibility(View.GONE);
					relationMoreLine.setVisibility(View.GONE);
				}
			} else {
				relationLayout.setVisibility(View.GONE);
			}
			break;
		case requestPreview:	//预览
			if (resultCode == 19901026) {
				// The returned list replaces selectedMedia instead of being merged into it, and
				// the grid is rebuilt so the adapter sees the new list.
				selectedMedia = intent.getParcelableArrayListExtra("select_result");
				refreshPicGrid();
			}
			break;
		case requestLocation:	//选择地址
			// The detailAddress field is reassigned here, but validateForm reads it again from
			// detailAddressText. With a saved city "X" and place "Y", the row shows "X市 Y"; with
			// no saved city, only "Y" shows. An empty place clears both texts.
			placeAddress = intent.getStringExtra("address");
			detailAddress = intent.getStringExtra("detailAddress");
			if (placeAddress!=null && !placeAddress.equals("")) {
				if (prefs.getString("selectcity", "") != null
						&& !"".equals(prefs.getString("selectcity", ""))) {
					addressText.setText(prefs.getString("selectcity", "深圳")
							+ "市 " + placeAddress);
				} else {
					addressText.setText(placeAddress);
				}
				if (detailAddress != null && !"".equals(detailAddress)) {
					detailAddressText.setVisibility(View.VISIBLE);
					detailAddressText.setText(detailAddress);
				} else {
					detailAddressText.setVisibility(View.GONE);
					detailAddressText.setText("");
				}
			} else {
				addressText.setText("");
				detailAddressText.setText("");
			}
			break;
		case requestPick:	//选择图片
			// The size test looks at the list held before the replacement; the picker's own limit
			// of six governs the new list.
			if (selectedMedia.size() <= 6
					&& resultCode == 19901026) {
				selectedMedia = intent.getParcelableArrayListExtra("select_result");
				refreshPicGrid();
			}
			break;
		case requestCamera:	//拍照返回
			// A capture is added only while fewer than six images are held, so the camera respects
			// the same limit. fileName keeps the leading slash: "/dir/uc_x.jpg" gives "/uc_x.jpg",
			// and a path with no slash gives "null". The Media is built from the path without
			// setUrl, so uploadImage posts its file.
			if (selectedMedia.size() < 6 && resultCode == Activity.RESULT_OK) {
					
				String mimeType = com.dmcbig.mediapicker.utils.FileUtils.getMimeType(picPath);
				
				String fileName;
				if (TextUtils.isEmpty(picPath) || picPath.indexOf("/") == -1) {
					fileName = "null";
				} else {
					fileName = picPath.substring(picPath.lastIndexOf("/"),
							picPath.length());
				}
				Media lastMedia = new Media(
						picPath,
						fileName, 1l, 1, 0l, 0, mimeType, 0L);
				selectedMedia.add(lastMedia);
				if (selectedMedia.size() > 0) {
					refreshPicGrid();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Screens opened with plain startActivity, such as RelationEvent2Activity, return no result,
	 * so a changed relation count is caught here before super.onResume. Nothing is redrawn here
	 * while relationCount is 0; the first draw comes from onActivityResult or fillFormFromDetail.
	 * Page timing for analytics starts here, and onPause ends it.
	 */
	@Override
	public void onResume() {
		if (relationCount!=0 && relationCount!=relationList.size()) {
			if (relationList!=null && relationList.size()>0) {
				relationCount = relationList.size();
				relationLayout.setVisibility(View.VISIBLE);
				if (relationList.size()>0) {
					relation1Layout.setVisibility(View.VISIBLE);
					relation1Name.setText(relationList.get(0).getTitle());
				}else{
					relation1Layout.setVisibility(View.GONE);
				}
				
				if (relationList.size()>1) {
					relation2Layout.setVisibility(View.VISIBLE);
					relation2Name.setText(relationList.get(1).getTitle());
					relation2Line.setVisibility(View.VISIBLE);
				}else{
					relation2Layout.setVisibility(View.GONE);
					relation2Line.setVisibility(View.GONE);
				}
				
				if (relationList.size()>2) {
					relationMoreLayout.setVisibility(View.VISIBLE);
					relationMoreText.setText("共"+relationList.size()+"个关联活动 >>");
					relationMoreLine.setVisibility(View.VISIBLE);
				}else{
					relationMoreLayout.setVisibility(View.GONE);
					relationMoreLine.setVisibility(View.GONE);
				}
			} else {
				relationLayout.setVisibility(View.GONE);
			}
		}
		super.onResume();
		MobclickAgent.onPageStart("PostEventActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Ends the analytics page started in onResume under the same name; the two names must match.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostEventActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * The camera case needs both results granted, in the order CAMERA then WRITE_EXTERNAL_STORAGE,
	 * as they were requested. The storage case needs its single result. An empty results array,
	 * which an interrupted request can produce, counts as denied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case cameraPermissionCode: {
			if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				Toast.makeText(PostEventActivity.this,
						"亲，没有权限许可，不能使用相机哦", Toast.LENGTH_LONG).show();
			}
		}
			break;
		case storagePermissionCode:{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openAlbumPicker();
			} else {
				Toast.makeText(PostEventActivity.this,
						"亲，没有权限许可，不能使用相册哦", Toast.LENGTH_LONG).show();
			}
		}
		break;
		default:
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Walks selectedMedia one item per step. Each step either reuses a URL at once or posts the
	 * file and continues from onSuccess, so uploads run one after another. With three images where
	 * only the first has a URL, item 0 is reused, items 1 and 2 are uploaded, and once the index
	 * reaches 3 submitActivity runs. The caller must set uploadIndex to 0 and give uploadedUrls a
	 * new list first.
	 */
	private void uploadImage(final Media media) {
		// Media with a non-empty getUrl() are not uploaded again. Their getUrl() value goes straight into
		// uploadedUrls. This is how images restored from an edited or copied activity keep their
		// existing address.
		if (media.getUrl() != null && !"".equals(media.getUrl())) {
			uploadedUrls.add(selectedMedia.get(uploadIndex).getUrl());
			uploadIndex++;
			if (uploadIndex == selectedMedia.size()) {
				submitActivity();
			} else {
				uploadImage(selectedMedia.get(uploadIndex));
			}
		} else {
			// The file at media.path is sent as part img with file name img.png, and the same path
			// also goes as source_img_url.
			EasyHttp.post("mUploadActivityImg.do")
					.params("img", AppUtils.openFileStream(media.path), "img.png", null)
					.params("source_img_url",media.path).execute(new ProgressDialogCallBack<String>(AppUtils
					.createDialogProvider(mContext, "请求中..."), true, true) {
				@Override
				public void onError(ApiException e) {
					super.onError(e);
					showToast(e.getMessage());
				}
				
				@Override
				public void onSuccess(String res) {
					if (!TextUtils.isEmpty(res)) {
						JSONObject json = null;
						try {
							json = new JSONObject(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// The index advances before the status check, so an image the server
						// rejects is skipped with a toast and the chain goes on without its URL.
						// An unparsable reply, an empty body or onError stops the chain before
						// submitActivity. A fresh tap on submit restarts from the first image.
						uploadIndex++;
						if (json != null) {
							if (json.optString("status").equals("0")) {
								JSONObject data = null;
								try {
									data = json.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								if (data != null) {
									String imgUrl = data.optString("imgUrl");
									uploadedUrls.add(imgUrl);
								}
							} else {
								AppUtils.showToast(PostEventActivity.this, "图片上传失败");
							}
							
							if (uploadIndex == selectedMedia.size()) {
								submitActivity();
							} else {
								uploadImage(selectedMedia.get(uploadIndex));
							}
						} else {
							AppUtils.showToast(PostEventActivity.this, "图片上传失败");
						}
					}
				}
			});
		}
	}

	/**
	 * Joins uploadedUrls with commas, so ["u1","u2"] becomes "u1,u2", and posts the values set by
	 * validateForm to mPublishActivity.do. typeDesc goes from spaces back to commas, so "A B C D"
	 * becomes "A,B,C,D". The id is added only when editing. On status "0", the stored
	 * activityVersion rises by one, "4" becoming "5", and the personal centre opens with
	 * fromActivity set before this screen finishes.
	 */
	private void submitActivity() {
		String urls = "";
		
		if (uploadedUrls!=null && uploadedUrls.size() > 0) {
			for (int i = 0; i < uploadedUrls.size(); i++) {
				if (i == 0) {
					urls = uploadedUrls.get(i);
				} else {
					urls = urls + "," + uploadedUrls.get(i);
				}
			}
		}
		
		// 费用统一按免费提交
		payRule = 0;
		// Whatever the popup confirmed, payRule, price and femalPrice are sent as "0", "0.0" and
		// "0.0". These fields stay zero afterwards even though the cost row keeps its text.
		price = 0;
		femalPrice = 0;
		typeDesc = typeDesc.replace(" ", ",");
		
		HashMap<String, String> param = new HashMap<String, String>();
		if (activityDetail != null) {
			param.put("id", activityDetail.getId());
		}
		param.put("userId", prefs.getString("id", ""));
		param.put("title", title);
		// When no city is saved, a fixed default city name is sent.
		param.put("cityName", prefs.getString("selectcity", "深圳"));
		param.put("address", address);
		param.put("detailAddress", detailAddress);
		param.put("num", num + "");
		param.put("imgs", urls);
		param.put("typeId", typeId);
		param.put("typeDesc", typeDesc);
		param.put("startTime", startTime);
		param.put("endTime", endTime);
		param.put("registStartTime", registStartTime);
		param.put("registEndTime", registEndTime);
		param.put("price", price + "");
		param.put("femalPrice", femalPrice + "");
		param.put("explains", explains);

		param.put("payRule", payRule + "");
		param.put("limitNum", limitNum + "");
		param.put("relationIds", relationIds);

		// SimpleCallBack shows no progress dialog, unlike the upload calls. An error only shows a
		// toast, and the form stays open for another submit.
		EasyHttp.post("mPublishActivity.do").params(param).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}
			
			@Override
			public void onSuccess(String res) {
				if (!TextUtils.isEmpty(res)) {
					JSONObject json = null;
					try {
						json = new JSONObject(res);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if (json != null) {
						if (json.optString("status").equals("0")) {
							String activityVersion = prefs.getString("activityVersion", "0");
							prefs.edit().putString("activityVersion", 
									(Integer.valueOf(activityVersion)+1) + "").commit();
							Intent mIntent = new Intent(PostEventActivity.this,PersonalCenterActivity.class);
							mIntent.putExtra("fromActivity", "PostEventActivity");
							startActivity(mIntent);
							finish();
						} else {
							AppUtils.showToast(PostEventActivity.this,json.optString("msg"));
						}
					} else {
						AppUtils.showToast(PostEventActivity.this, "请求失败");
					}
				}
			}
		});
	}
}
