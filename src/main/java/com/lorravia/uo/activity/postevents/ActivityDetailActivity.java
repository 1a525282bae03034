/*
 * Shows one event's details, its applicants and a paged comment list, and lets the user apply,
 * collect, comment, share or, as its publisher, delete it. onCreate and onNewIntent read the event
 * id from the intent and call loadData, which starts two async requests. The detail callback
 * stores the parsed bean in detail and posts message 4; the comment callback appends beans to
 * comments and posts message 5. ActivityHandler turns those messages into bindDetail and a fresh
 * list adapter. Apply, comment and collect first check for a stored user id in the "Diretor"
 * preferences and open LoginActivity when it is blank.
 */
package com.lorravia.uo.activity.postevents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.LoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.adapter.CommentListAdapter;
import com.lorravia.uo.bean.ActivityDetailBean;
import com.lorravia.uo.bean.CommentListBean;
import com.lorravia.uo.bean.RegisterBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.JsonUtils;
import com.lorravia.uo.view.PullToZoomScrollViewEx;
import com.lorravia.uo.popup.SharePopupWindow;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view wired in initViews, and onClick dispatches on
 * the view id.
 */
public class ActivityDetailActivity extends Activity implements View.OnClickListener {

	protected static final String TAG = "ActivityDetailActivity";

	EditText commentInput;
	private Button applyButton;
	ProgressBar loadProgress;
	TextView loadMoreView;
	TextView commentCountView;
	TextView commentLabelView;
	private LinearLayout bottomLayout;
	private LinearLayout applicantContainer;
	private ListView commentList;
	private TextView typeView;
	private TextView priceView;
	private TextView applyNumView;
	private ImageView deleteView;
	private TextView activityTypeView;
	private TextView activityPriceView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView placeView;
	private TextView applyEndTimeView;
	ImageView collectIcon;
	TextView collectNumView;
	private ImageView commentIcon;
	private ImageView bgImageView;
	private TextView nameView;
	private ImageView photoView;
	private TextView subTypeView;
	private PullToZoomScrollViewEx zoomScrollView;
	private TextView descriptionView;
	CommentListAdapter commentAdapter;
	/**
	 * Holds comment beans across pages: loadComments and sendComment append to it, and onNewIntent
	 * replaces it with an empty list.
	 */
	List<CommentListBean> comments;
	/**
	 * Stays null until the first successful detail response, which is why photo preview, collect
	 * and share check it before use.
	 */
	ActivityDetailBean detail;
	/**
	 * Carries results from the request callbacks to bindDetail and the list adapter.
	 */
	ActivityHandler handler;

	private AQuery query;
	private Activity activity;
	private Context context;
	private SharedPreferences prefs;

	/** 表示当前页码 */
	int pageIndex = 1;
	/**
	 * Sent as a parameter in every request; it comes from the launching or new intent.
	 */
	private String activityId;
	/**
	 * Kept so ScrollTouchListener can hide the soft keyboard from it.
	 */
	View rootView;

	/** 评论区域显示与否的标识 */
	private boolean commentVisible = false;

	String extraText;
	/**
	 * Receives one share-content object per platform in configureShareContent before the share
	 * popup opens.
	 */
	private final UMSocialService shareController = UMServiceFactory
			.getUMSocialService("");
	private String shareContent;
	private String shareUrl;
	private String shareTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root is inflated and kept rather than set by layout id, so rootView can be passed to
		// the keyboard helper later.
		rootView = View.inflate(this, R.layout.activity_course_detail, null);
		setContentView(rootView);

		context = this;
		activity = this;
		// share() opens the same preferences file by name to read the user name and phone.
		prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
		query = new AQuery(context);
		activityId = getIntent().getStringExtra("");
		comments = new ArrayList<CommentListBean>();
		// Must be created before loadData, because both request callbacks post to it.
		handler = new ActivityHandler(this);

		// initViews must run before loadData, since loadComments immediately changes the
		// visibility of loadMoreView and loadProgress.
		initViews();
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reuses this instance for another event: the new id and the page reset must be in place
		// before loadData, because both requests read them.
		activityId = intent.getStringExtra("");
		pageIndex = 1;
		comments = new ArrayList<CommentListBean>();
		loadData();
		super.onNewIntent(intent);
	}

	private void initViews() {
		zoomScrollView = (PullToZoomScrollViewEx) findViewById(R.id.course_sv);
		// Header, zoom and content layouts must be attached first; every later getPullRootView
		// lookup searches those inflated views.
		initHeaderViews(zoomScrollView);
		zoomScrollView.setParallax(false);
		setHeaderSize(zoomScrollView);

		zoomScrollView.getPullRootView().findViewById(
				R.id.course_iv_back).setOnClickListener(this);
		zoomScrollView.getPullRootView().findViewById(
				R.id.course_iv_share).setOnClickListener(this);
		deleteView = ((ImageView) zoomScrollView.getPullRootView()
				.findViewById(R.id.activity_iv_delete));
		deleteView.setOnClickListener(this);
		photoView = ((ImageView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_iv_photo));
		photoView.setVisibility(View.VISIBLE);
		photoView.setOnClickListener(this);

		bgImageView = ((ImageView) zoomScrollView.getPullRootView()
				.findViewById(R.id.my_iv_bg));
		zoomScrollView.getPullRootView().findViewById(
				R.id.course_layout).setOnTouchListener(new ScrollTouchListener());
		zoomScrollView.getPullRootView().findViewById(
				R.id.my_iv_bg1).setVisibility(View.GONE);
		subTypeView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_class_num));
		zoomScrollView.getPullRootView().findViewById(
				R.id.course_tv_class_num1).setVisibility(View.GONE);
		nameView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_name));
		priceView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_price));
		typeView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_type));
		zoomScrollView.getPullRootView().findViewById(
				R.id.course_rl_apply_msg).setOnClickListener(this);
		applicantContainer = ((LinearLayout) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_ll_container));
		applicantContainer.setOnClickListener(this);
		applyNumView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_apply_num));
		activityTypeView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_activity_type));
		activityPriceView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_activity_price));
		startTimeView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_start_time));
		endTimeView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_end_time));
		placeView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_place));
		applyEndTimeView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_apply_end_time));

		zoomScrollView.getPullRootView().findViewById(
				R.id.course_ll_coll).setOnClickListener(this);
		zoomScrollView.getPullRootView().findViewById(
				R.id.course_ll_comment).setOnClickListener(this);
		collectIcon = ((ImageView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_iv_coll));
		collectNumView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_coll_num));
		commentIcon = ((ImageView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_iv_comment));
		commentCountView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_comment_num));

		descriptionView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_des));
		commentLabelView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_comment));
		commentList = ((ListView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_listview));
		loadMoreView = ((TextView) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_tv_loadmore));
		loadMoreView.setOnClickListener(this);
		loadProgress = ((ProgressBar) zoomScrollView.getPullRootView()
				.findViewById(R.id.course_progressbar));

		// The bottom bar, send button, input and apply button live in the activity layout itself,
		// so they are found with findViewById, not through the pull root view.
		bottomLayout = ((LinearLayout) findViewById(R.id.course_ll_bottom_layout));
		findViewById(R.id.course_bt_send).setOnClickListener(this);
		commentInput = (EditText) this.findViewById(R.id.course_et_comment);
		applyButton = (Button) findViewById(R.id.course_bt_apply);
		applyButton.setOnClickListener(this);

	}

	private void loadData() {
		// Without a network only a toast is shown and no request is made, so the views keep their
		// previous or empty content.
		if (AppUtils.isNetworkAvailable(this)) {
			loadDetail();
			loadComments();
		} else {
			Toast.makeText(this, "", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取评论列表
	 */
	@SuppressWarnings("unchecked")
	final void loadComments() {
		// Hides the load-more text while the request runs so it cannot trigger a second request;
		// every callback branch shows it again and hides the progress bar.
		loadMoreView.setVisibility(View.INVISIBLE);
		loadProgress.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", pageIndex + "");
		params.put("", activityId);
		query.ajax(AppUtils.apiBaseUrl + "mActivityCommentList.do", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// A null body counts as failure: a page above 1 is rolled back, so the
						// next load-more tap requests the same page again. For example, a failed
						// page 2 leaves pageIndex at 1, and the next tap asks for 2 again.
						if (json == null) {						
							if (pageIndex > 1) {
								pageIndex--;
							}
							Toast.makeText(context, "", Toast.LENGTH_SHORT)
									.show();
							loadMoreView.setVisibility(View.VISIBLE);
							loadProgress.setVisibility(View.GONE);
							return;
						}
						String result = json.optString("returnResult");
						// On "0" each parsed bean is appended in server order, then message 5
						// rebuilds the adapter over the whole accumulated list.
						if ("0".equals(result)) {
							JSONArray array = json.optJSONArray("list");
							JSONObject data;
							for (int i = 0; i < array.length(); i++) {
								data = array.optJSONObject(i);
								CommentListBean bean = JsonUtils
										.json2CommentListBean(data);
								comments.add(bean);
							}
							handler.sendEmptyMessage(5);
							loadMoreView.setVisibility(View.VISIBLE);
							loadProgress.setVisibility(View.GONE);
						}else{
							loadMoreView.setVisibility(View.VISIBLE);
							loadProgress.setVisibility(View.GONE);						
							Toast.makeText(context,"" , Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 获取详情信息
	 */
	private void loadDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("", activityId);
		// 如果Sharepreference里面存储有id,则查询详情时添加上这个参数
		if (!TextUtils.isEmpty(prefs.getString("", ""))) {
			params.put("userId", prefs.getString("", ""));
		}
		query.ajax(AppUtils.apiBaseUrl + "mActivityDetail.do", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Unlike the comment callback, this also treats a status error as failure
						// and puts the status message in the toast.
						if (json == null||status.getError()!=null) {
							String reason = status.getMessage();
							Toast.makeText(context, ""+reason, Toast.LENGTH_SHORT)
									.show();
							return;
						}
						String result = json.optString("returnResult");
						if ("0".equals(result)) {
							// detail is replaced only on success; binding is deferred to the
							// handler's message 4.
							detail = JsonUtils.json2ActivityDetailBean(json
									.optJSONObject("messageInfo"));
							handler.sendEmptyMessage(4);
						}else{
							Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 显示详情信息
	 */
	private void bindDetail() {
		// Cleared first so rebinding, as after onNewIntent, does not append a second set of
		// applicant rows.
		applicantContainer.removeAllViews();
		List<RegisterBean> applicants = detail.getRegisters();
		for (int i = 0; i < applicants.size(); i++) {
			RegisterBean applicant = applicants.get(i);
			View v = View.inflate(this, R.layout.item_apply_people, null);
			ImageView applicantIcon = (ImageView) v
					.findViewById(R.id.item_iv_apply_icon);
			TextView applicantName = (TextView) v
					.findViewById(R.id.item_tv_apply_name);
			AQuery aq1 = query.id(applicantIcon);
			// Image paths from the server are relative and are appended to the API base URL; the
			// call caches in memory and on file and falls back to the default avatar.
			aq1.image(AppUtils.apiBaseUrl + applicant.getHeader(), true, true, 0,
					R.drawable.morentouxiang);
			applicantName.setText(applicant.getNickName());
			applicantContainer.addView(v);
		}
		// Only the first applicant row loses its padding; the rows after it keep the padding from
		// their layout.
		View v = applicantContainer.getChildAt(0);
		if (v != null) {
			v.setPadding(0, 0, 0, 0);
		}

		query.id(bgImageView).image(
				AppUtils.apiBaseUrl + detail.getBannerImgSrc(), true, true, 0,
				R.drawable.error0);
		nameView.setText(detail.getTitle());
		subTypeView.setText(detail.getSubType());
		priceView.setText(detail.getStartPrice() + "");
		typeView.setText(detail.getMainType());
		// Shown as registered count over capacity: 3 registered out of 10 gives "3/10".
		applyNumView.setText(detail.getRegisterNum() + "/" + detail.getNum());
		activityTypeView.setText(detail.getTypeDesc());
		// The pay rule picks the price text: "1" shows one price, "2" joins price and female
		// price, and any other value leaves the current text unchanged.
		switch (detail.getPayRule()) {
		case "0":
			activityPriceView.setText("");
			break;
		case "1":
			activityPriceView.setText(detail.getPrice() + "");
			break;
		case "2":
			activityPriceView.setText("" + detail.getPrice() + ""
					+ detail.getFemalPrice() + "");
			break;
		default:
			break;
		}
		startTimeView.setText(detail.getStartTime());
		endTimeView.setText(detail.getEndTime());
		placeView.setText(detail.getAddress());
		applyEndTimeView.setText(AppUtils.formatDate(detail.getRegistEndTime()));
		// 是否收藏
		if ("1".equals(detail.getIsCollection())) {
			collectIcon.setBackgroundResource(R.drawable.coursecolled2x);
		}
		collectNumView.setText(detail.getCollectionNum());
		if (TextUtils.isEmpty(detail.getExplains())) {
			descriptionView.setText("无相关活动说明");
		} else {
			descriptionView.setText(detail.getExplains());
		}

		// 判断活动是否可以报名
		String status = detail.getStatus();
		// Statuses "2", "3" and "4" disable the apply button and turn it gray; any other status
		// leaves the button as it is.
		switch (status) {
		case "2":
			applyButton.setEnabled(false);
			applyButton.setBackgroundColor(Color.GRAY);
			break;
		case "3":
			applyButton.setEnabled(false);
			applyButton.setBackgroundColor(Color.GRAY);
			break;
		case "4":
			applyButton.setEnabled(false);
			applyButton.setBackgroundColor(Color.GRAY);
			break;
		}
		// 判断是否已报名
		String signUp = detail.getIsRegistered();
		// A registered user gets a disabled button; the flag is also written under "isRegistered"
		// with commit, which writes synchronously, for use outside this method.
		if ("1".equals(signUp)) {
			applyButton.setText("");
			applyButton.setBackgroundColor(Color.parseColor(""));
			prefs.edit().putString("isRegistered", "1").commit();
			applyButton.setEnabled(false);
		} else {
			prefs.edit().putString("isRegistered", "0").commit();
		}

		String isPublish = detail.getIsPublisher();
		// Only the publisher sees the delete icon, and deleteActivity runs as soon as it is
		// tapped.
		if ("1".equals(isPublish)) {// 如果是发起者则显示删除活动按钮
			deleteView.setVisibility(View.VISIBLE);
		} else {// 否则按钮不可见
			deleteView.setVisibility(View.GONE);
		}
		prefs.edit().putString("isPublisher", isPublish).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_iv_back:
			this.finish();
			break;
		case R.id.course_iv_share:
			share();
			break;
		case R.id.activity_iv_delete:
			deleteActivity();
			break;
		case R.id.course_iv_photo:
			//显示活动图片预览
			if (detail != null) {
				List<String> imgs = detail.getImgs();
				String[] galleryImgUrls = imgs.toArray(new String[imgs.size()]);
				Intent intent = new Intent(context, Gallery2Activity.class);
				intent.putExtra("imgUrls", galleryImgUrls);
				context.startActivity(intent);
			}
			break;

		case R.id.course_ll_coll:
			toggleCollect();
			break;
		case R.id.course_ll_comment:
			// The comment bar and the apply button share the bottom area, so showing one hides the
			// other; ScrollTouchListener resets the same state.
			if (commentVisible == false) {
				commentIcon.setImageResource(R.drawable.coursecommented2x);
				bottomLayout.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
				commentVisible = true;
			} else {
				commentIcon.setImageResource(R.drawable.coursecomment2x);
				bottomLayout.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
				commentVisible = false;
			}
			break;
		case R.id.course_tv_loadmore:
			// Incremented before the request; a failed null-body response decrements it again.
			pageIndex++;
			loadComments();
			break;
		case R.id.course_bt_send:
			sendComment();
			break;
		case R.id.course_bt_apply:
			// A blank stored user id sends the user to login, passing this screen's name as the
			// "activity" extra.
			if (TextUtils.isEmpty(prefs.getString("", null))) {
				Intent intent = new Intent(ActivityDetailActivity.this,
						LoginActivity.class);
				intent.putExtra("activity", "ActivityDetailActivity");
				startActivity(intent);
				AppUtils.showToast(this, "");
			} else {
				Intent intent = new Intent(activity,
						ActivityApplyActivity.class);
				intent.putExtra("", activityId);
				startActivity(intent);
			}
			break;
		case R.id.course_rl_apply_msg:
		// Both the apply-message row and the applicant strip open the applicant list for this
		// event.
		case R.id.course_ll_container:
			// 跳转到单个活动的报名列表页面
			Intent intent = new Intent(activity,
					ActivityApplicantActivity.class);
			intent.putExtra("", activityId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 删除活动
	 */
	private void deleteActivity() {
		// Sends the event id and the stored user id; on "0" the screen is closed, otherwise a
		// toast is shown.
		Map<String, String> params = new HashMap<String, String>();
		params.put("", activityId);
		params.put("userId", prefs.getString("", ""));
		query.ajax(AppUtils.apiBaseUrl + "mDeleteActivity.do", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// A null body shows the AJAX status message; a non-zero result shows a
						// plain toast.
						if (json != null) {
							String result = json.optString("returnResult");
							if ("0".equals(result)) {
								finish();
							}else{								
								Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
							}
						} else {
							String reason = status.getMessage();
							Toast.makeText(context, ""+reason, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * 发送评论
	 */
	private void sendComment() {
		// Trimmed first, so input made only of spaces counts as empty and is rejected.
		String commentText = commentInput.getText().toString().trim();
		// The login check runs before the emptiness check, so a guest is sent to login even with
		// an empty input.
		if (TextUtils.isEmpty(prefs.getString("", null))) {
			Intent intent = new Intent(ActivityDetailActivity.this,
					LoginActivity.class);
			intent.putExtra("activity", "ActivityDetailActivity");
			startActivity(intent);
			AppUtils.showToast(this, "");
		} else if (TextUtils.isEmpty(commentText)) {
			AppUtils.showShortToastWithContext("评论不能为空", this);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("", activityId);
			params.put("userId", prefs.getString("", ""));
			params.put("comment", commentText);

			query.ajax(AppUtils.apiBaseUrl + "mSaveActivityComment.do", params,
					JSONObject.class, new AjaxCallback<JSONObject>() {

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							if (json == null) {
								Toast.makeText(context, "", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							String result = json.optString("returnResult");
							// On success the comment is added locally without reloading: its id
							// comes from "msg", and the author fields come from the stored
							// preferences.
							if ("0".equals(result)) {
								CommentListBean comment = new CommentListBean();
								String id = json.optString("msg");
								comment.setId(id);
								String userId = prefs.getString("", "");
								comment.setUserId(userId);
								comment.setComments(commentInput.getText()
										.toString());
								comment.setHeader(prefs.getString("header", ""));
								comment.setUsername(prefs.getString("username", ""));
								// Appended after all loaded pages; the input is cleared and a new
								// adapter is set over the whole list.
								comments.add(comment);
								commentInput.setText("");
								commentAdapter = new CommentListAdapter(comments,
										context);
								commentList.setAdapter(commentAdapter);
								Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * 活动收藏与取消收藏
	 */
	private void toggleCollect() {
		// Does nothing until detail has loaded, because the collection callback updates detail's
		// flag and count.
		if (detail != null) {
			if (TextUtils.isEmpty(prefs.getString("", null))) {
				Intent intent = new Intent(ActivityDetailActivity.this,
						LoginActivity.class);
				intent.putExtra("activity", "ActivityDetailActivity");
				startActivity(intent);
				AppUtils.showToast(this, "");
			} else {
				saveCollection();
			}
		}
	}

	/**
	 * 活动收藏与取消收藏的请求
	 */
	private void saveCollection() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activeId", activityId);
		params.put("userId", prefs.getString("", ""));
		params.put("type", "3");
		query.ajax(AppUtils.apiBaseUrl + "saveCollection.do", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json == null) {
							Toast.makeText(context,
									"" , Toast.LENGTH_SHORT)
									.show();
							return;
						}
						String msg = json.optString("msg");
						// A "msg" of "1" switches to the uncollected icon and lowers the count;
						// "0" switches to collected and raises it. For example, "12" becomes "11"
						// or "13". Any other reply leaves the UI unchanged.
						if ("1".equals(msg)) {
							collectIcon
									.setBackgroundResource(R.drawable.coursecollect2x);
							detail.setIsCollection("0");
							detail.setCollectionNum((Integer
									.parseInt(detail.getCollectionNum()) - 1)
									+ "");
							collectNumView.setText(detail.getCollectionNum());
						} else if ("0".equals(msg)) {
							collectIcon
									.setBackgroundResource(R.drawable.coursecolled2x);
							detail.setIsCollection("1");
							detail.setCollectionNum((Integer
									.parseInt(detail.getCollectionNum()) + 1)
									+ "");
							collectNumView.setText(detail.getCollectionNum());
						}
					}
				});
	}
	/**
	 * 分享到微信朋友圈，微信好友，QQ，QQ空间
	 */
	private void share() {
		// Ignored until detail has loaded, since the title, content and link all come from it.
		if (detail != null) {
			SharedPreferences sp = getSharedPreferences("Diretor",
					MODE_PRIVATE);
			String shareurl = detail.getShareLink();
			String maintitle = detail.getShareTitle();
			String Content = detail.getShareContent();
			String username = sp.getString("username", "");
			String phone = sp.getString("phone", "");
			// If either the share title or the share content is blank, a fixed app title is used
			// instead, with the share link still taken from detail.
			if (maintitle == null || "".equals(maintitle) || Content == null
					|| "".equals(Content)) {
				shareTitle = "我是你的运动圈子-U橙";
				shareContent = "";
				shareUrl = AppUtils.apiBaseUrl + shareurl;
			} else {
				if (username == null || "".equals(username)) {
					shareTitle = "" + maintitle;
					shareContent = Content;
					shareUrl = AppUtils.apiBaseUrl + shareurl;
				} else {
					// Characters 3 to 6 of the phone are replaced by four asterisks, so
					// "12345678901" becomes "123****8901"; the masked number goes into the title
					// after the user name.
					StringBuffer sb = new StringBuffer(phone);
					sb.replace(3, 7, "****");
					shareTitle = username + "(" + sb.toString() + ")"
							+ maintitle;
					shareContent = Content;
					shareUrl = AppUtils.apiBaseUrl + shareurl;
				}
			}
			showShareDialog();
		}
	}
	/**
	 * 分享到微信朋友圈，微信好友，QQ，QQ空间
	 */
	private void showShareDialog() {
		// The platform handlers are registered and the content is set on every share, before the
		// popup that offers the platforms is shown.
		initSdk();
		configureShareContent();
		SharePopupWindow sharePopupWindow = new SharePopupWindow(this);// 创建弹出视图对象
		sharePopupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	private void configureShareContent() {
		// All four platforms get the same app icon, title, text and target URL.
		UMImage image = new UMImage(context, R.drawable.appicon2);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);// 需要分享到微信的文字
		weixinContent.setTitle(shareTitle);// 微信消息的标题
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareMedia((UMediaObject) image);
		shareController.setShareMedia(weixinContent);
		// 微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareMedia((UMediaObject) image);
		circleMedia.setTargetUrl(shareUrl);
		shareController.setShareMedia(circleMedia);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(shareUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareMedia((UMediaObject) image);
		shareController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setShareMedia((UMediaObject) image);
		qqShareContent.setTargetUrl(shareUrl);
		shareController.setShareMedia(qqShareContent);

	}

	/**
	 * 初始化sdk
	 */
	private void initSdk() {
		initSsoPlatforms();
		initWeixin();
	}

	/**
	 * 初始化
	 */
	private void initSsoPlatforms() {
		// Registers the QQ and Qzone single-sign-on handlers with the social SDK.
		com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(this, "", "");
		qqSsoHandler.addToSocialSDK();
		com.umeng.socialize.sso.QZoneSsoHandler qZoneSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(this, "",
				"");
		qZoneSsoHandler.addToSocialSDK();
	}

	private void initWeixin() {
		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "", "");
		wxHandler.addToSocialSDK();
		com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "", "");
		// The second handler is marked for the circle target, so friend shares and circle shares
		// use separate handlers.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * Inflates the header, zoom and content layouts and attaches them to the pull-to-zoom view;
	 * initViews finds all of its header and content views through these layouts.
	 */
	private void initHeaderViews(PullToZoomScrollViewEx zoomScrollViewEx) {
		// 初始化HeaderView
		View headVIew = LayoutInflater.from(context).inflate(
				R.layout.course_head_view, null);
		// 初始化ZoomView
		View zoomVIew = LayoutInflater.from(context).inflate(
				R.layout.head_zoom_view, null);
		// 初始化ScrollViewContent
		View scrollVIew = LayoutInflater.from(context).inflate(
				R.layout.activity_content_view, null);

		zoomScrollViewEx.setHeaderView(headVIew);

		zoomScrollViewEx.setZoomView(zoomVIew);

		zoomScrollViewEx.setScrollContentView(scrollVIew);
	}

	private void setHeaderSize(PullToZoomScrollViewEx zoomScrollViewEx) {
		// 获取屏幕的尺寸 用于HeaderView的尺寸设置
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int mScreenWidth = displayMetrics.widthPixels;
		// The header height keeps a 75:43 ratio to the screen width: 1080 px wide gives 1080 / 75
		// * 43 = 619.2, cast to 619.
		float mScreenHeight = displayMetrics.widthPixels / 75.0F * 43;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth,
				(int) mScreenHeight);
		zoomScrollViewEx.setHeaderLayoutParams(layoutParams);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause, so each visible span is recorded once.
		com.umeng.analytics.MobclickAgent.onPageStart("ActivityDetailActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("ActivityDetailActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending 4 or 5 message, so bindDetail or adapter setup does not run after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * On each touch release it collapses the comment bar, shows the apply button again and hides
	 * the keyboard. Returning true consumes every touch event on that layout.
	 */
	private class ScrollTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				commentIcon.setImageResource(R.drawable.coursecomment2x);
				bottomLayout.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
				commentVisible = false;
				AppUtils.hideKeyboard(activity, rootView);
				break;
			default:
				break;
			}
			return true;
		}

	}

	/**
	 * 界面更新处理类
	 */
	static class ActivityHandler extends Handler {
		/**
		 * A weak reference lets pending messages avoid keeping a finished activity alive;
		 * handleMessage does nothing once it is cleared.
		 */
		WeakReference<Activity> activityRef;

		ActivityHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivityDetailActivity activity = (ActivityDetailActivity) activityRef
					.get();
			if (activity != null) {
				switch (msg.what) {
				// Message 4 binds the loaded detail; message 5 builds a new adapter over the whole
				// accumulated comment list.
				case 4:
					activity.bindDetail();
					break;
				case 5:// 获取评论列表成功
						// 显示评论列表
					activity.commentAdapter = new CommentListAdapter(
							activity.comments, activity.context);
					activity.commentList
							.setAdapter(activity.commentAdapter);
					break;
				}
			}
		}
	}

}
