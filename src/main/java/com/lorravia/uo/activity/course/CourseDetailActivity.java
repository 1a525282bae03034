/*
 * Shows one course's details, its registered users and its comments, and lets the user register,
 * bookmark, comment, call the contact or share the course. The course id arrives in the launching
 * intent; onCreate and onNewIntent both feed it to loadData, which sends the detail and
 * comment-page requests through AQuery to callback objects built with this activity. Results come
 * back to the UI through ActivityHandler: message 4 runs fillDetail from the detail field, and
 * message 5 rebinds the comment list to the comments field. Login state is read from the "Diretor"
 * shared preferences before any request that needs a user.
 */
package com.lorravia.uo.activity.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorravia.uo.LoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.CommentListAdapter;
import com.lorravia.uo.bean.CommentListBean;
import com.lorravia.uo.bean.CourseDetailBean;
import com.lorravia.uo.bean.RegisterBean;
import com.lorravia.uo.popup.SharePopupWindow;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToZoomScrollViewEx;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CourseDetailActivity extends Activity implements View.OnClickListener {

	protected static final String TAG = "CourseDetailActivity";
	private Button applyButton;
	private WebView webDetail;
	private ListView commentList;
	private TextView tvContact;
	private TextView tvPhone;
	private ImageView ivPhone;
	private RelativeLayout contactLayout;
	private ImageView ivWeakline;
	private Context context;
	private String courseId;
	private SharedPreferences prefs;
	private AQuery query;
	private PullToZoomScrollViewEx scrollView;

	private TextView tvClassNum;
	private TextView tvName;
	private TextView tvPrice;
	private TextView tvType;
	private TextView tvApplyNum;
	private TextView tvObject;
	private TextView tvCourseTime;
	private TextView tvTime;
	private TextView tvPlace;
	private TextView tvEndTime;
	ImageView ivCollection;
	TextView tvCollectionNum;
	TextView tvComment;
	TextView tvCommentNum;
	TextView tvLoadMore;
	ProgressBar progressBar;
	private LinearLayout registerContainer;

	private ImageView ivBg;
	private LinearLayout bottomLayout;
	EditText commentInput;
	private ImageView ivComment;
	CourseDetailBean detail;
	private Activity activity;
	/**
	 * Comment page number, starting at 1; it rises by one for each load-more tap and goes back to
	 * 1 when a new intent arrives.
	 */
	int pageIndex = 1;
	List<CommentListBean> comments;
	CommentListAdapter commentAdapter;
	String replyTarget;
	ActivityHandler handler;

	/**
	 * A single Umeng share service for the activity; configureShareContent sets its content before
	 * each share popup opens.
	 */
	private final UMSocialService shareService = UMServiceFactory.getUMSocialService("");

	private String shareLink;
	private String shareTitle;
	private String shareContent;
	View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in a field so LayoutTouchListener can pass it to hideKeyboard.
		rootView = View.inflate(this, R.layout.activity_course_detail, null);
		setContentView(rootView);
		context = this;
		activity = this;
		// prefs must be set before loadData, because loadDetail reads the user id from it.
		prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
		query = new AQuery(context);
		courseId = getIntent().getStringExtra("");
		comments = new ArrayList<CommentListBean>();
		// The handler, the comments list and the views are all created before loadData, so the
		// async callbacks find them ready.
		handler = new ActivityHandler(this);
		initViews();
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reusing the instance for a new course resets paging and replaces the comments list, then
		// reloads both requests for the new id.
		courseId = intent.getStringExtra("");
		pageIndex = 1;
		comments = new ArrayList<CommentListBean>();
		loadData();
		super.onNewIntent(intent);
	}

	private void initViews() {
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.course_sv);
		// The header, zoom and content layouts must be attached here first, because every
		// getPullRootView lookup below searches those inflated layouts.
		setupScrollViews(scrollView);
		scrollView.setParallax(false);
		// The header height follows the screen width, so it is set right after the views are
		// attached.
		setHeaderLayout(scrollView);

		View headView = scrollView.getPullRootView().findViewById(R.id.course_iv_back);
		headView.setOnClickListener(this);
		headView = scrollView.getPullRootView().findViewById(R.id.course_iv_share);
		headView.setOnClickListener(this);
		ivBg = (ImageView) scrollView.getPullRootView().findViewById(R.id.my_iv_bg);
		headView = scrollView.getPullRootView().findViewById(R.id.course_layout);
		headView.setOnTouchListener(new LayoutTouchListener());
		headView = scrollView.getPullRootView().findViewById(R.id.my_iv_bg1);
		// The second background image is hidden, so only my_iv_bg shows the course banner.
		headView.setVisibility(View.GONE);

		tvClassNum = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_class_num);
		tvName = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_name);
		tvPrice = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_price);
		tvType = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_type);
		headView = scrollView.getPullRootView().findViewById(R.id.course_rl_apply_msg);
		headView.setOnClickListener(this);
		registerContainer = (LinearLayout) scrollView.getPullRootView().findViewById(R.id.course_ll_container);
		registerContainer.setOnClickListener(this);
		tvApplyNum = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_apply_num);
		tvObject = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_object);
		tvCourseTime = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_course_time);
		tvTime = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_time);
		tvPlace = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_place);
		tvEndTime = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_end_time);
		contactLayout = (RelativeLayout) scrollView.getPullRootView().findViewById(R.id.course_rl_contact);
		tvContact = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_contact);
		tvPhone = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_phone);
		ivPhone = (ImageView) scrollView.getPullRootView().findViewById(R.id.course_iv_phone);
		ivWeakline = (ImageView) scrollView.getPullRootView().findViewById(R.id.course_iv_weakline);
		ivPhone.setOnClickListener(this);

		headView = scrollView.getPullRootView().findViewById(R.id.course_ll_coll);
		headView.setOnClickListener(this);
		headView = scrollView.getPullRootView().findViewById(R.id.course_ll_comment);
		headView.setOnClickListener(this);

		ivCollection = (ImageView) scrollView.getPullRootView().findViewById(R.id.course_iv_coll);
		tvCollectionNum = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_coll_num);
		ivComment = (ImageView) scrollView.getPullRootView().findViewById(R.id.course_iv_comment);
		tvCommentNum = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_comment_num);
		webDetail = (WebView) scrollView.getPullRootView().findViewById(R.id.course_wb_detail);
		tvComment = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_comment);
		commentList = (ListView) scrollView.getPullRootView().findViewById(R.id.course_listview);
		tvLoadMore = (TextView) scrollView.getPullRootView().findViewById(R.id.course_tv_loadmore);
		tvLoadMore.setOnClickListener(this);
		progressBar = (ProgressBar) scrollView.getPullRootView().findViewById(R.id.course_progressbar);

		// The bottom comment bar, send button, input field and apply button are looked up in the
		// activity layout, not in the pull root view.
		bottomLayout = (LinearLayout) findViewById(R.id.course_ll_bottom_layout);
		headView = findViewById(R.id.course_bt_send);
		headView.setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.course_et_comment);

		applyButton = (Button) findViewById(R.id.course_bt_apply);
		applyButton.setOnClickListener(this);
	}

	private void loadData() {
		// With no network, a toast is the only result: neither request is sent and the views keep
		// their old content.
		if (AppUtils.isNetworkAvailable(this)) {
			loadDetail();
			loadComments();
		} else {
			Toast.makeText(this, "", Toast.LENGTH_LONG).show();
		}
	}

	final void loadComments() {
		// The load-more link is hidden and a spinner is shown while the request runs.
		tvLoadMore.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		HashMap<String, String> parameters = new HashMap<String, String>();
		// The page number is sent as text. For example, after two load-more taps this request asks
		// for page "3".
		parameters.put("pageIndex", pageIndex + "");
		parameters.put("", courseId);
		query.ajax(AppUtils.apiBaseUrl + "mCourseCommentList.do", parameters, JSONObject.class, new CommentsCallback(this));
	}

	private void loadDetail() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("", courseId);
		// The user id is added only when the stored value is non-empty, so a guest still gets the
		// course details.
		if (!TextUtils.isEmpty(prefs.getString("", ""))) {
			parameters.put("userId", prefs.getString("", ""));
		}
		query.ajax(AppUtils.apiBaseUrl + "mCourseDetail.do", parameters, JSONObject.class, new DetailCallback(this));
	}

	// fill view with course detail data
	private void fillDetail() {
		// Old register entries are removed first, so calling this again after a reload does not
		// add them twice.
		registerContainer.removeAllViews();
		List<RegisterBean> registers = detail.getRegisters();
		// This loop expects detail and its register list to be non-null. Each registered user gets
		// one inflated row, with an avatar loaded from the API base URL plus the header path.
		for (int i = 0; i < registers.size(); i++) {
			RegisterBean bean = registers.get(i);
			View view = View.inflate(this, R.layout.item_apply_people, null);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.item_iv_apply_icon);
			TextView tvName = (TextView) view.findViewById(R.id.item_tv_apply_name);
			AQuery aq = query.id(ivIcon);
			aq.image(AppUtils.apiBaseUrl + bean.getHeader(), true, true, 0, R.drawable.morentouxiang);
			tvName.setText(bean.getNickName());
			registerContainer.addView(view);
		}
		View child = registerContainer.getChildAt(0);
		// Only the first entry loses its padding on all sides; the rest keep the padding from the
		// item layout. The null check covers an empty register list.
		if (child != null) {
			child.setPadding(0, 0, 0, 0);
		}
		AQuery aq = query.id(ivBg);
		aq.image(AppUtils.apiBaseUrl + detail.getBannerImgSrc(), true, true, 0, R.drawable.error0);
		tvName.setText(detail.getTitle());
		tvClassNum.setText(detail.getInterval());
		tvPrice.setText(detail.getPrice() + "");
		tvType.setText(detail.getCourseTypeName());
		// Shown as registered count over maximum; for example, 12 of 30 reads "12/30".
		tvApplyNum.setText(detail.getRegisterNum() + "/" + detail.getRegisterMax());
		tvObject.setText(detail.getTrainVerge());
		tvCourseTime.setText(detail.getLesson());
		tvTime.setText(detail.getTrainTime());
		tvPlace.setText(detail.getTrainAddress());
		tvEndTime.setText(AppUtils.formatDate(detail.getRegisterEndDate()));
		String contact = detail.getContact();
		String phone = detail.getPhone();
		// The contact row and its divider are hidden only when both contact and phone are empty.
		// If either one is present, both are written.
		if (TextUtils.isEmpty(contact) && TextUtils.isEmpty(phone)) {
			contactLayout.setVisibility(View.GONE);
			ivWeakline.setVisibility(View.GONE);
		} else {
			tvContact.setText(detail.getContact());
			tvPhone.setText(detail.getPhone());
		}
		// The bookmarked icon is set only for "1"; no other value changes the icon here.
		if ("1".equals(detail.getIsCollection())) {
			ivCollection.setBackgroundResource(R.drawable.coursecolled2x);
		}
		tvCollectionNum.setText(detail.getCollectionNum());
		webDetail.loadUrl(AppUtils.apiBaseUrl + detail.getDetailLink());
		// Statuses "2" and "3" both disable the apply button and turn it gray; any other status
		// leaves the button as it is.
		switch (detail.getStatus()) {
		case "2":
			applyButton.setEnabled(false);
			applyButton.setBackgroundColor(Color.GRAY);
			break;
		case "3":
			applyButton.setEnabled(false);
			applyButton.setBackgroundColor(Color.GRAY);
			break;
		}
		// Registration state is also saved under "isRegistered" as "1" or "0", so other screens
		// can read it; commit writes it synchronously. A registered user gets a disabled button,
		// whatever the status.
		if ("1".equals(detail.getIsRegistered())) {
			applyButton.setText("");
			applyButton.setBackgroundColor(Color.parseColor(""));
			prefs.edit().putString("isRegistered", "1").commit();
			applyButton.setEnabled(false);
		} else {
			prefs.edit().putString("isRegistered", "0").commit();
		}
	}

	// 点一下评论，切换评论框和报名的显示
	private boolean commentVisible = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_iv_back:
			finish();
			break;
		case R.id.course_iv_share:
			prepareShare();
			break;
		case R.id.course_tv_loadmore:
			// The page number goes up before the request, so the next page is fetched.
			pageIndex++;
			loadComments();
			break;
		case R.id.course_bt_apply:
			// The user must be logged in to register. Without a stored user value, the login
			// screen opens with this class's name as its "activity" extra; otherwise the apply
			// screen opens with the course id.
			if (TextUtils.isEmpty(prefs.getString("", null))) {
				Intent toLoginActivity = new Intent(this, LoginActivity.class);
				toLoginActivity.putExtra("activity", "CourseDetailActivity");
				startActivity(toLoginActivity);
				AppUtils.showToast(this, "");
			} else {
				Intent toApplyActivity = new Intent(activity, CourseApplyActivity.class);
				toApplyActivity.putExtra("", courseId);
				startActivity(toApplyActivity);
			}
			break;
		case R.id.course_iv_phone:
			// ACTION_DIAL opens the dialer with the shown number filled in and places no call.
			// Nothing happens when the phone text is empty.
			String number = tvPhone.getText().toString().trim();
			if (!TextUtils.isEmpty(number)) {
				Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("" + number));
				startActivity(phone);
			}
			break;
		case R.id.course_ll_comment:
			// The comment bar and the apply button take turns on screen: showing one hides the
			// other. The icon swaps to match.
			if (!commentVisible) {
				ivComment.setImageResource(R.drawable.coursecommented2x);
				bottomLayout.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
				commentVisible = true;
			} else {
				ivComment.setImageResource(R.drawable.coursecomment2x);
				bottomLayout.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
				commentVisible = false;
			}
			break;
		case R.id.course_ll_coll:
			toggleCollection();
			break;
		case R.id.course_bt_send:
			sendComment();
			break;
		case R.id.course_rl_apply_msg:
		case R.id.course_ll_container:
			// Taps on the applicant summary and on the register list both open the applicant list
			// for this course.
			Intent intent = new Intent(activity, CourseApplicantActivity.class);
			intent.putExtra("", courseId);
			startActivity(intent);
			break;
		}
	}

	// 发送评论
	private void sendComment() {
		// The text is trimmed, so whitespace-only input counts as empty. The login check runs
		// before the empty check, so a guest goes to login even with no text typed.
		String content = commentInput.getText().toString().trim();
		if (TextUtils.isEmpty(prefs.getString("", null))) {
			Intent toLoginActivity = new Intent(this, LoginActivity.class);
			toLoginActivity.putExtra("activity", "CourseDetailActivity");
			startActivity(toLoginActivity);
			AppUtils.showToast(this, "");
		} else if (TextUtils.isEmpty(content)) {
			AppUtils.showShortToastWithContext("评论不能为空", this);
		} else {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("", courseId);
			parameters.put("userId", prefs.getString("", ""));
			parameters.put("comment", content);
			query.ajax(AppUtils.apiBaseUrl + "mSaveCourseComment.do", parameters, JSONObject.class, new CommentSendCallback(this));
		}
	}

	private void toggleCollection() {
		// Nothing happens before the detail has loaded, so the bookmark cannot be toggled on a
		// course that has not been shown yet.
		if (detail != null) {
			if (TextUtils.isEmpty(prefs.getString("", null))) {
				Intent toLoginActivity = new Intent(this, LoginActivity.class);
				toLoginActivity.putExtra("activity", "CourseDetailActivity");
				startActivity(toLoginActivity);
				AppUtils.showToast(this, "");
			} else {
				requestCollection();
			}
		}
	}

	private void requestCollection() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activeId", courseId);
		params.put("userId", prefs.getString("", ""));
		// The server receives this fixed type value with the course id, sent as activeId, and the
		// stored user id.
		params.put("type", "12");
		query.ajax(AppUtils.apiBaseUrl + "saveCollection.do", params, JSONObject.class, new CollectionCallback(this));
	}

	private void prepareShare() {
		// Sharing is ignored until detail has loaded. The fields set here are read later by
		// configureShareContent through showSharePopup.
		if (detail != null) {
			String link = null;
			String tempTitle;
			String tempContent;
			String nickName;
			String phone;
			SharedPreferences sp = getSharedPreferences("Diretor", MODE_PRIVATE);
			link = detail.getShareLink();
			tempTitle = detail.getShareTitle();
			tempContent = detail.getShareContent();
			nickName = sp.getString("username", "");
			phone = sp.getString("phone", "");
			// There are three cases. If the share title and content are both non-empty, a user
			// with a stored nickname gets "nickname(masked phone)title", and a user without one
			// gets a title with a fixed prefix. If either is empty, a fixed default title is used.
			// The link is always the API base URL plus the share link.
			if (tempTitle != null && !"".equals(tempTitle) && tempContent != null && !"".equals(tempContent)) {
				if (nickName != null && !"".equals(nickName)) {
					StringBuffer checkPhone = new StringBuffer(phone);
					// Characters 3 to 6 become "****"; a phone shorter than 3 characters is used as it is.
					String tempPhone = phone.length() >= 3 ? checkPhone.replace(3, 7, "****").toString() : phone;
					shareTitle = nickName + "(" + tempPhone + ")" + tempTitle;
					shareContent = tempContent;
					shareLink = AppUtils.apiBaseUrl + link;
				} else {
					shareTitle = "" + tempTitle;
					shareContent = tempContent;
					shareLink = AppUtils.apiBaseUrl + link;
				}
			} else {
				shareTitle = "我是你的运动圈子-U橙";
				shareContent = "";
				shareLink = AppUtils.apiBaseUrl + link;
			}
			showSharePopup();
		}
	}

	private void showSharePopup() {
		// The SSO handlers are registered first, then the share content is set, and only then is
		// the popup shown at the bottom of the decor view. This runs on every share tap.
		initShareSdks();
		configureShareContent();
		SharePopupWindow p = new SharePopupWindow(this);
		p.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void configureShareContent() {
		// All four content objects carry the same title, text, link and app icon image; only the
		// target platform differs.
		UMImage shareImage = new UMImage(context, R.drawable.appicon2);

		// 设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(shareLink);
		weixinContent.setShareMedia((UMediaObject) shareImage);
		shareService.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareMedia((UMediaObject) shareImage);
		circleMedia.setTargetUrl(shareLink);
		shareService.setShareMedia(circleMedia);

		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(shareLink);
		qzone.setTitle(shareTitle);
		qzone.setShareMedia((UMediaObject) shareImage);
		shareService.setShareMedia(qzone);

		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setShareMedia((UMediaObject) shareImage);
		qqShareContent.setTargetUrl(shareLink);
		shareService.setShareMedia(qqShareContent);
	}

	// 配置分享SDK
	private void initShareSdks() {
		initSsoPlatforms();
		initWeixinPlatform();
	}

	// 配置第三方SSO
	private void initSsoPlatforms() {
		// QQ and QZone handlers are created and added to the social SDK each time a share starts.
		com.umeng.socialize.sso.UMQQSsoHandler qqSso = new com.umeng.socialize.sso.UMQQSsoHandler(this, "", "");
		qqSso.addToSocialSDK();
		com.umeng.socialize.sso.QZoneSsoHandler qzoneSso = new com.umeng.socialize.sso.QZoneSsoHandler(this, "", "");
		qzoneSso.addToSocialSDK();
	}

	// 配置微信平台
	private void initWeixinPlatform() {
		com.umeng.socialize.weixin.controller.UMWXHandler weixinSso = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "", "");
		weixinSso.addToSocialSDK();
		// The second WeiXin handler is switched to circle mode with setToCircle, so the circle
		// share has its own handler next to the plain WeiXin one.
		com.umeng.socialize.weixin.controller.UMWXHandler weixinFriendSso = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "", "");
		weixinFriendSso.setToCircle(true);
		weixinFriendSso.addToSocialSDK();
	}

	private void setupScrollViews(PullToZoomScrollViewEx scrollView) {
		// The three layouts are inflated without a parent; the pull-to-zoom view takes them as its
		// header, zoom and scroll content.
		View headView = LayoutInflater.from(context).inflate(R.layout.course_head_view, null);
		View zoomView = LayoutInflater.from(context).inflate(R.layout.head_zoom_view, null);
		View contentView = LayoutInflater.from(context).inflate(R.layout.course_content_view, null);
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
	}

	private void setHeaderLayout(PullToZoomScrollViewEx scrollView) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int mScreenWidth = displayMetrics.widthPixels;
		// The header keeps a 75:43 width-to-height ratio. On a 1080-pixel-wide screen, 43 × (1080
		// / 75) = 619.2, which is cut to a height of 619.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (43.0F * (mScreenWidth / 75.0F)));
		scrollView.setHeaderLayoutParams(layoutParams);
	}

	static class ActivityHandler extends Handler {

		/**
		 * The activity is held through a WeakReference, so a queued message does not keep a
		 * finished activity reachable. A cleared reference makes handleMessage do nothing.
		 */
		WeakReference<Activity> activityRef;

		ActivityHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CourseDetailActivity activity = (CourseDetailActivity) activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 4:
					activity.fillDetail();
					break;
				case 5:
					// A new adapter is built over the activity's current comments list each time,
					// so a list replaced in onNewIntent is picked up here.
					activity.commentAdapter = new CommentListAdapter(activity.comments, activity.context);
					activity.commentList.setAdapter(activity.commentAdapter);
					break;
				}
			}
		}
	}

	// 为布局设置触摸监听
	private class LayoutTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Lifting a finger anywhere on the course layout closes the comment bar, brings back
			// the apply button and hides the keyboard.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				ivComment.setImageResource(R.drawable.coursecomment2x);
				bottomLayout.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
				commentVisible = false;
				AppUtils.hideKeyboard(CourseDetailActivity.this, rootView);
				break;
			}
			// Returning true consumes every touch event on this layout, not just ACTION_UP.
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and end calls use the same page name, so analytics pairs each resume with
		// its pause.
		com.umeng.analytics.MobclickAgent.onPageStart("CourseDetailActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("CourseDetailActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing all pending callbacks and messages stops ActivityHandler from calling
		// fillDetail or touching views after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
