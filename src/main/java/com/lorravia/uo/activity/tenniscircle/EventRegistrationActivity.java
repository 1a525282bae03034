/*
 * Runs the sign-up form for one event, whose id comes from the "eventsId" intent extra. On start
 * it asks the server for registration data through ReadyToRegisterCallback; showDivisions then
 * lays out one tappable item per division in a row across the screen. Click listeners set the
 * chosen region, relationship and pay type, and validateInput copies the typed fields into this
 * object. submitRegistration sends all of them, and loadPaymentOrder asks for a payment order for
 * the same event and pay type. Both show a progress dialog until their callbacks run.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.bean.TennisDivision;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EventRegistrationActivity extends Activity {
	private String eventsId;
	/**
	 * regionId, childRelationship and payType are set outside the text fields, by the click
	 * listeners; validateInput requires all three.
	 */
	String regionId,payType,childRelationship,price;
	TextView submitButton,relationText;
	private LinearLayout cityListLayout;
	private EditText adultNameEdit,adultIdEdit,adultPhoneEdit,childNameEdit,childAgeEdit,childIdEdit;
	private TextView agreementText,yueText,priceText;
	/**
	 * These are filled only by validateInput, so it must run before submitRegistration, or null
	 * values are sent.
	 */
	private String adultName,adultIdCard,adultPhone,childName,childAge,childIdCard;
	ImageView weixinSelect,zhifubaoSelect,yueSelect;
	private RelativeLayout weixinLayout,zhifubaoLayout,yueLayout;
	private final static int MIN_ADULTS = 2;
	private final static int MAX_CHILDREN = 3;
	List<TennisDivision> divisions;
	/**
	 * -1 lies outside the 0-based indices that showDivisions passes to each DivisionClickListener.
	 */
	int selectedIndex = (-1);
	/**
	 * Screen width minus a 20 dp margin, in pixels, split evenly among the division items.
	 */
	private int columnWidth;
	Pay pay ;
	SharedPreferences prefs;
	Context context;
	private AQuery aQuery ;
	View cityItemView;
	LinearLayout titleLayout , footerLayout;
	ImageView headerImage;
	TextView noticeText;
	
	Handler handler = new EventRegistrationHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventregistration);
		eventsId=getIntent().getStringExtra("eventsId");
		context = this;	
		aQuery = new AQuery(this);
		prefs = MyApplication.getInstance().prefs;
		initViews();
		bindClickListeners();
		loadReadyToRegisterData();
	}
	
	private void bindClickListeners() {
		submitButton.setOnClickListener(new RegistrationSubmitListener(this));
		relationText.setOnClickListener(new RelationClickListener(this));
		agreementText.setOnClickListener(new AgreementClickListener(this));
		//选择微信支付
		weixinLayout.setOnClickListener(new WeixinPayClickListener(this));
		//选择支付宝支付
		zhifubaoLayout.setOnClickListener(new ZhifubaoPayClickListener(this));
		//选择余额支付
		yueLayout.setOnClickListener(new BalancePayClickListener(this));
	}
	private void loadReadyToRegisterData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("eventsId", eventsId);
		aQuery.ajax(AppUtils.apiBaseUrl+"getReadyToRegistData.do", params, JSONObject.class, new ReadyToRegisterCallback(this));
	}

	/**
	 * The user id comes from shared preferences, with "" when no one is logged in; the reply goes
	 * to RegisterCallback.
	 */
	final void submitRegistration() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", prefs.getString("id", ""));
		params.put("eventsId", eventsId);
		params.put("eventsRegionId", regionId);
		params.put("adultName", adultName);
		params.put("id_card", adultIdCard);
		params.put("phone", adultPhone);
		params.put("childName", childName);
		params.put("childAge", childAge);
		params.put("childIdCard", childIdCard);
		params.put("childRelationship", childRelationship);
		params.put("payType", payType);
		AppUtils.showProgressDialog(this, "请求中",true);
		aQuery.ajax(AppUtils.apiBaseUrl+"registEvents.do", params, JSONObject.class, new RegisterCallback(this));
	}
	
	final void loadPaymentOrder() {
		AppUtils.showProgressDialog(this, "请求中", true);
		HashMap<String, String> params = new HashMap<>();
		params.put("userId",prefs.getString("id", ""));
		params.put("eventsId", eventsId);
		params.put("payType",payType);
		// The registered-user id is read from preferences, not from this screen, with "" when it
		// is missing.
		params.put("eventsRegistedUserId",prefs.getString("eventsRegistedUserId",""));
		aQuery.ajax(AppUtils.apiBaseUrl+"toOrderWithEvents.do",params,
				JSONObject.class,new OrderCallback(this));
	}
	
	final void showDivisions() {
		// The price label keeps its layout text when price is null or empty.
		if(null != price && !"".equals(price)){
			priceText.setText("¥ "+price);
		}
		// Shows the stored balance in brackets; when there is none it reads "(元)".
		yueText.setText("("+prefs.getString("amount","")+"元)");
		
		// Old items are removed first, so calling this again redraws the row rather than adding to
		// it.
		cityListLayout.removeAllViews();
		// The early return on an empty list also keeps the width division below from dividing by
		// zero.
		if(divisions == null || divisions.size() <= 0){
			return ;
		}
		for (int i = 0; i < divisions.size(); i++) {
			TennisDivision bean = divisions.get(i);
			LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_tenni_city_list, null);
			//根据分区个数动态调整item宽度
			item.setLayoutParams(new FrameLayout.LayoutParams(columnWidth/divisions.size(), LayoutParams.WRAP_CONTENT));
			LinearLayout layout = (LinearLayout) item.findViewById(R.id.city_1_title);
			ImageView img = (ImageView) item.findViewById(R.id.city_1_image);
			TextView text = (TextView) item.findViewById(R.id.city_1_text);
			View separator = item.findViewById(R.id.city_1_line);
			LinearLayout baoMingLayout = (LinearLayout) item.findViewById(R.id.city_1_baoming_layout);
			TextView baoMingText = (TextView) item.findViewById(R.id.city_1_baoming_text);
			LinearLayout minGeLayout = (LinearLayout) item.findViewById(R.id.city_1_minge_layout);
			TextView minGeText = (TextView) item.findViewById(R.id.city_1_minge_text);
		
			text.setText(AppUtils.removeCitySuffix(bean.getRegionName()));
			// Each item starts collapsed, with separator, sign-up and quota parts hidden; the
			// item's own listener gets these views to change them when it is tapped.
			separator.setVisibility(View.GONE);
			baoMingLayout.setVisibility(View.GONE);
			minGeLayout.setVisibility(View.GONE);
			layout.setOnClickListener(new DivisionClickListener(this, i, bean, img, text, separator, baoMingLayout, baoMingText, minGeLayout, minGeText));
		
			cityListLayout.addView(item);
		}		
	}

	private void initViews() {
		((TextView)findViewById(R.id.title)).setText("赛事报名");
		// Measured once here; showDivisions uses it later.
		columnWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth() - AppUtils.dpToPx(context, 20.0F);
		/**************分站中心**********************/
		cityListLayout = (LinearLayout) findViewById(R.id.citylist_layout);
		adultNameEdit = (EditText) findViewById(R.id.adult_name);
		adultIdEdit = (EditText) findViewById(R.id.adult_ID);
		adultPhoneEdit = (EditText) findViewById(R.id.adult_phone);
		childNameEdit = (EditText) findViewById(R.id.children_name);
		childAgeEdit = (EditText) findViewById(R.id.children_age);
		childIdEdit = (EditText) findViewById(R.id.children_ID);
		relationText = (TextView) findViewById(R.id.children_relation);
		agreementText = (TextView) findViewById(R.id.event_agreement);
		weixinLayout = (RelativeLayout) findViewById(R.id.weixin_layout);
		zhifubaoLayout = (RelativeLayout) findViewById(R.id.zhifubao_layout);
		yueLayout = (RelativeLayout) findViewById(R.id.yue_layout);
		weixinSelect = (ImageView) findViewById(R.id.event_weixin_select);
		zhifubaoSelect = (ImageView) findViewById(R.id.event_zhifubao_select);
		yueSelect = (ImageView) findViewById(R.id.event_yue_select);
		yueText = (TextView) findViewById(R.id.event_yue_text);
		// WeChat pay, "1", is the default, so the pay-type check in validateInput passes unless a
		// listener clears it.
		payType="1";
		weixinSelect.setSelected(true);
		zhifubaoSelect.setSelected(false);
		yueSelect.setSelected(false);
		priceText = (TextView) findViewById(R.id.event_price);
		submitButton = (TextView) findViewById(R.id.event_zhifu);
		
	}
	
	 /**
	  * Checks the fields in on-screen order and stops at the first failure, focusing that field.
	  * The adult ID card, child age and child ID card are read but not checked, and they can be empty.
	  */
	 final boolean validateInput() {
		if (regionId == null || "".equals(regionId)) {
			Toast.makeText(this, "请选择参赛城市", Toast.LENGTH_SHORT).show();
			return false;
		}
		adultName = adultNameEdit.getText().toString().trim();
		if (adultName == null || "".equals(adultName)) {
			adultNameEdit.requestFocus();
			Toast.makeText(this, "请填写成人姓名", Toast.LENGTH_SHORT).show();
			return false;
		}
		adultIdCard = adultIdEdit.getText().toString().trim();

		adultPhone = adultPhoneEdit.getText().toString().trim();
		if (adultPhone == null || "".equals(adultPhone)) {
			adultPhoneEdit.requestFocus();
			Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Validator.isMobile(adultPhone)) {
			adultPhoneEdit.requestFocus();
			Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		childName = childNameEdit.getText().toString().trim();
		if (childName == null || "".equals(childName)) {
			childNameEdit.requestFocus();
			Toast.makeText(this, "请填写儿童姓名", Toast.LENGTH_SHORT).show();
			return false;
		}
		childAge = childAgeEdit.getText().toString().trim();
		childIdCard = childIdEdit.getText().toString().trim();
		
		if(childRelationship == null || "".equals(childRelationship)) {
			Toast.makeText(this, "请选择关系", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// payType starts as "1" in initViews, so this fails only if it has since been set to null
		// or empty.
		if(payType == null || "".equals(payType)) {
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * The public (View) signature fits an onClick attribute set in a layout file.
	 */
	public void back (View v) {
		this.finish();
	}
}
