/*
 * Shows one level match, identified by the eventsId in the launching intent. loadDetail fetches
 * the match and hands the parsed bean to processData, which fills the header, status, dates,
 * organizer, applicant avatars and photo strip; loadComments pages the comment list through the
 * load-more footer. Many click handlers read detailBean, which stays null until the detail request
 * succeeds, so they either check it or are registered inside processData. Follow, collection and
 * delete requests change local state only on a recognised status, otherwise the server message is
 * shown. Leaving returns the updated comment count, collection count, collection state and the
 * caller's list position, and onResume reloads when other screens raise flags in the shared
 * preferences.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.mywebview.LevelWebViewActivity;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.LevelImageBean;
import com.lorravia.uo.bean.LevelMatchDetailBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.StickyScrollView2;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every view registered with setOnClickListener(this) in
 * initView is dispatched by id in onClick below.
 */
public class LevelMatchDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView shareIcon, collectionIcon, posterImage, liveStatusIcon;
	private RelativeLayout posterLayout;
	private Button applyButton;
	private TextView noticeText, titleText, applyNumText, userNameText, dateText, applyDateText, statusText;
	private TextView applyEndDateText, matchStartDateText, addressText, phoneText;
	private TextView followText;
	private ImageView gpsIcon, userIcon, cancelFollowIcon, phoneIcon, commentIcon, signNoticeIcon;
	private RelativeLayout ruleLayout, namelistLayout, signLayout, resultLayout, realtimeLayout;
	private ListViewForScrollView commentListView;
	private View emptyView, noNetworkLayout, dividerLine;
	/**
	 * Reused for both the comment action sheet and the unfollow confirmation; each opening
	 * replaces the previous instance, and the listeners dismiss whichever instance the field holds
	 * at click time.
	 */
	private BottomTitleDialog actionDialog;
	/**
	 * eventsId is the match id sent with every request; activityFrom decides on back whether to
	 * open MainActivity (value "LaunchActivity") or return a result to the caller.
	 */
	private String eventsId, activityFrom;
	/**
	 * Values received from the caller and kept current here, the comment count from each comment
	 * load and the collection count and state from each toggle, so they can be handed back in the
	 * result intent; collectionNum is null when the caller did not pass it.
	 */
	private String collectionNum, collectionStatus, commentNum;
	/**
	 * The caller's list row, -1 when not supplied, echoed back unchanged so the caller knows which
	 * row to update.
	 */
	private int position;
	private SharedPreferences prefs;
	/**
	 * Backing list shared with CommentAdapter; it is cleared and refilled for page 1 and appended
	 * to for later pages.
	 */
	private List<CommentList2Bean> comments;
	private CommentAdapter commentAdapter;
	// 当前选中的评论
	private String selectedCommentId, replyUserId, replyUserName;
	private CancelConfirmDialog confirmDialog;
	private Context context;
	private SmartRefreshLayout refreshLayout;
	/**
	 * 1-based comment page; reset to 1 before every full reload and incremented by load-more.
	 */
	private int pageIndex = 1;

	/**
	 * Null until loadDetail succeeds; replaced on every successful reload and changed in place by
	 * the follow, unfollow and collection callbacks.
	 */
	private LevelMatchDetailBean detailBean;
	private LinearLayout applicantContainer, levelImageLayout;

	public static final int PERMISSION_REQUEST_CODE = 12; // 存储权限的请求码
	private UMImage shareImage;
	private WindowManager windowManager;
	/**
	 * The share fields below are filled by processData and read by processShare; they stay null if
	 * the detail has not been parsed.
	 */
	private String matchTitle;
	private String startDate;
	private String posterUrl;
	private String matchAddress;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	/**
	 * Reads the launch extras and creates the comments list before initView, because initView
	 * builds the CommentAdapter from eventsId and that list; initData then starts the requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(LevelMatchDetailActivity.this);
		setContentView(R.layout.activity_level_match_detail);
		context = this;
		prefs = MyApplication.getInstance().prefs;
		eventsId = getIntent().getStringExtra("eventsId");
		activityFrom = getIntent().getStringExtra("activity");
		fromCollection = getIntent().getBooleanExtra("isCollectionActivity", false);
		commentNum = getIntent().getStringExtra("commentNum");
		collectionNum = getIntent().getStringExtra("collectionNum");
		collectionStatus = getIntent().getStringExtra("collectionStatus");
		position = getIntent().getIntExtra("position", -1);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		comments = new ArrayList<>();
		initView();
		initData();
	}

	/**
	 * Written by ImageCheckTask on a background thread and read by processShare; it stays false
	 * until the check finishes, so a share made before then uses the bundled icon.
	 */
	private boolean imageReachable = false;

	/**
	 * Requests detail and comments only when the network is up, otherwise it shows the offline
	 * layout, whose retry button calls this method again. The two requests run independently and
	 * may complete in either order.
	 */
	private void initData() {
		if (AppUtils.isNetworkAvailable(LevelMatchDetailActivity.this)) {
			noNetworkLayout.setVisibility(View.GONE);
			loadDetail();
			loadComments();
		} else {
			AppUtils.showToast(context, "请检查网络连接");
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set from the isCollectionActivity extra; only when it is true does a collection toggle write
	 * the isCollectionFresh preference.
	 */
	private boolean fromCollection;

	private StickyScrollView2 scrollView;
	/**
	 * Binds views and registers the listeners that need no match data; listeners that read match
	 * fields are attached later in processData.
	 */
	private void initView() {
		scrollView = findViewById(R.id.ScrollView);
		dividerLine = findViewById(R.id.activity_line1);
		scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
			@Override
			public void onSelect(int cateId) {
			}
		});
		// When the sticky scroll view reports it has scrolled, the status bar switches to dark
		// icons (skipped in night mode) and the divider under the title bar appears; scrolling
		// back restores both.
		scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
			@Override
			public void isScroll(boolean scroll) {
				if (scroll) {
					if (!AppUtils.isNightMode(context)) {
						AppUtils.setLightStatusBar(LevelMatchDetailActivity.this, true);
					}
					dividerLine.setVisibility(View.VISIBLE);
				} else {
					AppUtils.setLightStatusBar(LevelMatchDetailActivity.this, false);
					dividerLine.setVisibility(View.GONE);
				}
			}
		});

		noNetworkLayout = findViewById(R.id.no_network_layout);
		findViewById(R.id.no_network_tv_retry).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		commentListView = (ListViewForScrollView) findViewById(R.id.match_detail_list_view);
		applyButton = (Button) findViewById(R.id.item_bt_apply);
		// 设置评论
		commentAdapter = new CommentAdapter(context, comments, eventsId, "5");
		// The adapter exists before any data arrives so the list is never unbound; loadComments
		// replaces it whenever page 1 is loaded.
		commentListView.setAdapter(commentAdapter);

		applicantContainer = (LinearLayout) findViewById(R.id.activity_applicant_container);

		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setRefreshHeader(new ClassicsHeader(context));
		refreshLayout.setRefreshFooter(new ClassicsFooter(context));
		// Pull-to-refresh is off; the layout is used only for its load-more footer, which
		// loadComments stops in onCompleted.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Each load-more requests the next page. A status 23 reply or a failed request
				// undoes this increment.
				pageIndex++;
				loadComments();
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A screen opened from LaunchActivity has no caller to return to, so it opens
				// MainActivity; otherwise result code 1 carries the counts, collection state and
				// position back. onKeyDown repeats this for the hardware back key.
				if (activityFrom != null && activityFrom.equals("LaunchActivity")) {
					Intent intent = new Intent(LevelMatchDetailActivity.this, MainActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(LevelMatchDetailActivity.this, MatchListFragment.class);
					intent.putExtra("commentNum", commentNum);
					intent.putExtra("collectionNum", collectionNum);
					intent.putExtra("collectionStatus", collectionStatus);
					intent.putExtra("position", position);
					setResult(1, intent);
				}
				finish();
			}
		});

		shareIcon = (ImageView) findViewById(R.id.item_iv_share);
		shareIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing is ignored until the detail loads. Without storage permission, a request
				// the user has already refused sends them to this app's settings page, while a
				// fresh request goes through requestPermissions and resumes in
				// onRequestPermissionsResult.
				if (detailBean != null) {
					int permission = ContextCompat.checkSelfPermission(LevelMatchDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permission != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(LevelMatchDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							Toast.makeText(LevelMatchDetailActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.parse("package:" + "com.lorravia.uo");
							intent.setData(uri);
							startActivity(intent);
						} else {
							ActivityCompat.requestPermissions(LevelMatchDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
						}
					} else {
						processShare();
					}
				}
			}
		});

		liveStatusIcon = (ImageView) findViewById(R.id.live_status_iv);
		collectionIcon = (ImageView) findViewById(R.id.item_iv_shouchang);
		posterImage = (ImageView) findViewById(R.id.item_iv_poster);
		// Poster height is two thirds of the screen width, for example 1080 px wide gives 720 px;
		// the enclosing layout gets the same height below.
		posterImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, windowManager.getDefaultDisplay().getWidth() * 2 / 3));
		posterLayout = (RelativeLayout) findViewById(R.id.item_image_layout);
		posterLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, windowManager.getDefaultDisplay().getWidth() * 2 / 3));
		noticeText = (TextView) findViewById(R.id.item_tv_gonggao);
		titleText = (TextView) findViewById(R.id.apply_tv_title);
		applyNumText = (TextView) findViewById(R.id.apply_tv_apply_num);
		userNameText = (TextView) findViewById(R.id.item_tv_user_name);
		dateText = (TextView) findViewById(R.id.item_tv_date);
		applyDateText = (TextView) findViewById(R.id.item_tv_apply_date);
		statusText = (TextView) findViewById(R.id.item_tv_status);
		applyEndDateText = (TextView) findViewById(R.id.item_tv_apply_end_date);
		matchStartDateText = (TextView) findViewById(R.id.item_tv_match_start_date);
		phoneText = (TextView) findViewById(R.id.item_tv_phone);
		addressText = (TextView) findViewById(R.id.item_tv_address);
		gpsIcon = (ImageView) findViewById(R.id.item_iv_gps);
		userIcon = (ImageView) findViewById(R.id.item_iv_user_icon);
		followText = (TextView) findViewById(R.id.item_iv_follow);
		cancelFollowIcon = (ImageView) findViewById(R.id.item_iv_cancle_follow);
		phoneIcon = (ImageView) findViewById(R.id.item_iv_phone);
		commentIcon = (ImageView) findViewById(R.id.item_iv_comment);
		signNoticeIcon = (ImageView) findViewById(R.id.item_iv_sign_notice);
		ruleLayout = (RelativeLayout) findViewById(R.id.item_rule_layout);
		namelistLayout = (RelativeLayout) findViewById(R.id.item_namelist_layout);
		signLayout = (RelativeLayout) findViewById(R.id.item_sign_layout);
		resultLayout = (RelativeLayout) findViewById(R.id.item_result_layout);
		realtimeLayout = (RelativeLayout) findViewById(R.id.item_realtime_layout);
		emptyView = findViewById(R.id.item_empty_view);
		// 添加事件
		collectionIcon.setOnClickListener(this);
		phoneIcon.setOnClickListener(this);
		ruleLayout.setOnClickListener(this);
		namelistLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		realtimeLayout.setOnClickListener(this);
		resultLayout.setOnClickListener(this);
		commentIcon.setOnClickListener(this);
		noticeText.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		// Tapping a comment records its id, author name, author id and utype as the reply target,
		// then opens an action sheet whose delete entry has text only when the signed-in user id
		// equals the comment's author id.
		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommentList2Bean bean = comments.get(position);
				// Entries without a user id are ignored, so they cannot be replied to or deleted.
				if (bean == null || bean.getUserId() == null) {
					return;
				}
				selectedCommentId = bean.getId();
				replyUserId = bean.getUserId();
				replyUserName = bean.getName();
				// The tapped comment's utype stays in the field and is also sent with later
				// top-level comments from the comment icon.
				utype = bean.utype;
				String deleteText = "";
				// 当前用户的评论可以删除
				String userId = prefs.getString("id", null);
				if (userId != null && userId.equals(bean.getUserId())) {
					deleteText = "删除";
				}
				actionDialog = new BottomTitleDialog(LevelMatchDetailActivity.this, "回复", deleteText, "");
				actionDialog.setTitleClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 回复
						if (TextUtils.isEmpty(prefs.getString("id", null))) {
							// An empty stored user id counts as signed out; the login screen is
							// told which screen sent it.
							Intent intent = new Intent(LevelMatchDetailActivity.this, NewLoginActivity.class);
							intent.putExtra("activity", "LevelMatchDetailActivity");
							startActivity(intent);
						} else {
							// The reply is written in CommentActivity with the tapped comment as
							// parent; this list reloads afterwards only through the preference
							// flags checked in onResume.
							Intent intent = new Intent(LevelMatchDetailActivity.this, CommentActivity.class);
							intent.putExtra("parentId", selectedCommentId);
							intent.putExtra("mark", "5");
							intent.putExtra("eventsId", eventsId);
							intent.putExtra("beReplyId", replyUserId);
							intent.putExtra("beReplyName", replyUserName);
							intent.putExtra("utype", utype);
							startActivity(intent);
							actionDialog.dismiss();
						}
					}
				});
				// The second entry opens a delete confirmation instead of deleting directly.
				actionDialog.setSubtitleClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancleDialog();
						actionDialog.dismiss();
					}
				});
				actionDialog.show();
			}
		});
		BitmapUtils bUtils = new BitmapUtils(context);
		// Pauses image loading while the list is flung but not during ordinary scrolling.
		commentListView.setOnScrollListener(new PauseOnScrollListener(bUtils, false, true));

		// Photo strip views that processData uses to show at most two thumbnails plus a link to
		// the full photo list.
		levelImageLayout = findViewById(R.id.level_image_layout);
		firstImageLayout = findViewById(R.id.level_rl_first);
		firstImageView = findViewById(R.id.level_iv_first);
		firstImageText = findViewById(R.id.level_tv_first);
		secondImageLayout = findViewById(R.id.level_rl_second);
		secondImageView = findViewById(R.id.level_iv_second);
		secondImageText = findViewById(R.id.level_tv_second);
		moreLayout = findViewById(R.id.level_rl_more);
	}

	/**
	 * Fills the screen from detailBean and attaches the listeners that need match fields; it runs
	 * after each successful loadDetail, so those listeners are replaced and the applicant row is
	 * rebuilt each time.
	 */
	private void processData() {
		LevelMatchDetailBean.LevelMatchBean bean = detailBean.getMatch();
		// 处理图片
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + bean.getPlacard_url(), posterImage, R.drawable.error_750_430);
		// 处理直播
		if (!TextUtils.isEmpty(detailBean.getLiveStatus()) && !TextUtils.isEmpty(detailBean.getLiveId())) {
			// Live status "2" shows the live badge and "3" the replay badge; the badge opens the
			// live detail whenever both a live status and a live id are present.
			if (detailBean.getLiveStatus().equals("2")) {
				liveStatusIcon.setVisibility(View.VISIBLE);
				liveStatusIcon.setBackgroundResource(R.drawable.liveing);
			} else if (detailBean.getLiveStatus().equals("3")) {
				liveStatusIcon.setVisibility(View.VISIBLE);
				liveStatusIcon.setBackgroundResource(R.drawable.live_back);
			}
			// 直播点击事件
			liveStatusIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LiveDetailActivity.class);
					intent.putExtra("id", detailBean.getLiveId());
					intent.putExtra("name", detailBean.getLiveName());
					startActivity(intent);
				}
			});
		}
		titleText.setText(bean.getMatch_title());
		// 如果是团体赛，则加上参赛队数量
		if (Integer.parseInt(bean.getMatch_ptype()) > 2) {
			// A match_ptype above 2 is labelled per team: type "3" with 5 of 16 places shows a
			// team count 5/16, while "1" or "2" show a player count. The type must be numeric,
			// since parseInt throws otherwise.
			applyNumText.setText("报名队数：" + bean.getApply_num() + "/" + bean.getMatch_num());
		} else {
			applyNumText.setText("报名人数：" + bean.getApply_num() + "/" + bean.getMatch_num());
		}
		// Title, start date, poster URL and address are kept for processShare.
		matchTitle = bean.getMatch_title();
		// Only the first ten characters of the start time go into the share text, so start_time
		// must be at least that long.
		startDate = bean.getStart_time().substring(0, 10);
		posterUrl = AppUtils.apiBaseUrl + bean.getPlacard_url();
		matchAddress = bean.getMatch_addr();
		// Checks the poster URL off the main thread; processShare uses the poster as the thumbnail
		// only when this check reported it reachable.
		new ImageCheckTask().execute(posterUrl);
		// 公告
		String gonggao = bean.getMatch_notice();
		// An empty notice is made invisible rather than gone, so the header keeps its space.
		if (TextUtils.isEmpty(gonggao)) {
			noticeText.setVisibility(View.INVISIBLE);
		} else {
			noticeText.setVisibility(View.VISIBLE);
			noticeText.setText(gonggao);
		}
		// 赛事状态处理
		switch (bean.getMatch_state()) {
			// Only state "2" keeps the apply button enabled; each other listed state disables it
			// and greys it out. An unlisted state changes neither the label nor the button.
			case "1": // 未开始
				statusText.setText("未开始");
				statusText.setBackgroundResource(R.drawable.level_match_status_end);
				statusText.setTextColor(getResources().getColor(R.color.color_333));
				applyButton.setEnabled(false);
				applyButton.setBackgroundColor(0xff888888);
				break;
			case "2": // 报名中
				statusText.setText("报名中");
				statusText.setBackgroundResource(R.drawable.level_match_status_ing);
				statusText.setTextColor(getResources().getColor(R.color.white));
				break;
			case "3": // 已截止
				statusText.setText("已截止");
				statusText.setBackgroundResource(R.drawable.level_match_status_end);
				statusText.setTextColor(getResources().getColor(R.color.color_333));
				applyButton.setEnabled(false);
				applyButton.setBackgroundColor(0xff888888);
				break;
			case "4": // 比赛中
				statusText.setText("比赛中");
				statusText.setBackgroundResource(R.drawable.level_match_status_ing);
				statusText.setTextColor(getResources().getColor(R.color.white_1));
				applyButton.setEnabled(false);
				applyButton.setBackgroundColor(0xff888888);
				break;
			case "5": // 已结束
				statusText.setText("已结束");
				statusText.setBackgroundResource(R.drawable.level_match_status_end);
				statusText.setTextColor(getResources().getColor(R.color.color_333));
				applyButton.setEnabled(false);
				applyButton.setBackgroundColor(0xff888888);
				break;
			case "6": // 已满额
				statusText.setText("已满额");
				statusText.setBackgroundResource(R.drawable.level_match_status_end);
				statusText.setTextColor(getResources().getColor(R.color.color_333));
				applyButton.setEnabled(false);
				applyButton.setBackgroundColor(0xff888888);
				break;
			case "7": // 已取消
				statusText.setText("已取消");
				statusText.setBackgroundResource(R.drawable.level_match_status_end);
				statusText.setTextColor(getResources().getColor(R.color.color_333));
				applyButton.setEnabled(false);
				applyButton.setBackgroundColor(0xff888888);
				break;
		}
		// 报名和比赛时间
		applyDateText.setText("报名日期：" + AppUtils.toSlashDateMinute(bean.getStart_time()));
		applyEndDateText.setText("报名截止：" + AppUtils.toSlashDateMinute(bean.getLimit_time()));
		matchStartDateText.setText("比赛开始：" + AppUtils.toSlashDateMinute(bean.getBegin_time()));
		addressText.setText(bean.getMatch_addr());
		phoneText.setText("举办方电话：" + bean.getPub_phone());
		// Only the exact string "1" marks the match as collected; null or any other value shows
		// the empty icon.
		if ("1".equals(detailBean.getIsFavorite())) {
			collectionIcon.setImageResource(R.drawable.shouchang_top_likeed);
		} else {
			collectionIcon.setImageResource(R.drawable.shouchang_top);
		}

		// A previous application overrides the state handling above: the button is disabled and
		// relabelled even while applications are open.
		if (detailBean.getIsapply() > 0) {
			applyButton.setEnabled(false);
			applyButton.setText("已报名");
			applyButton.setBackgroundColor(0xff888888);
		}

		// The organizer block shows the publisher's avatar and name and the match's creation date.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + detailBean.getUser_head(), userIcon, R.drawable.usericon2x);
		userNameText.setText(detailBean.getUser_name());
		dateText.setText(AppUtils.toSlashDate(bean.getCreate_time()));
		// Only "0" shows the follow text; any other value, including null, shows the unfollow
		// icon.
		if ("0".equals(detailBean.getIsAttention())) {
			followText.setVisibility(View.VISIBLE);
			cancelFollowIcon.setVisibility(View.INVISIBLE);
		} else {
			followText.setVisibility(View.INVISIBLE);
			cancelFollowIcon.setVisibility(View.VISIBLE);
		}

		// Following needs a signed-in user and targets the organizer through the match's pub_id.
		followText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(prefs.getString("id", null))) {
					Intent intent = new Intent(context, NewLoginActivity.class);
					intent.putExtra("activity", "LevelMatchDetailActivity");
					startActivity(intent);
				} else {
					// 添加关注
					if (detailBean != null) {
						followUser(detailBean.getMatch().getPub_id());
					}
				}
			}
		});
		// Unfollowing goes through a one-entry confirmation sheet that reuses actionDialog.
		cancelFollowIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 移除关注
				actionDialog = new BottomTitleDialog(context, "取消关注", "", "");
				actionDialog.setTitleClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (detailBean != null) {
							unfollowUser(detailBean.getMatch().getPub_id());
						}
						actionDialog.dismiss();
					}
				});
				actionDialog.setSubtitleClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionDialog.dismiss();
					}
				});
				actionDialog.show();
			}
		});
		userIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(prefs.getString("id", null))) {
					Intent intent = new Intent(LevelMatchDetailActivity.this, NewLoginActivity.class);
					intent.putExtra("activity", "LevelMatchDetailActivity");
					startActivity(intent);
				} else {
					if (detailBean != null) {
						Intent intent = new Intent(context, PersonalCenter_B_Activity.class);
						intent.putExtra("id", detailBean.getMatch().getPub_id());
						startActivity(intent);
					}
				}
			}
		});

		// Registered only here, after detailBean is set, so it reads the match coordinates without
		// a null check.
		gpsIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LevelMatchMapActivity.class);
				intent.putExtra("lon", detailBean.getMatch().getMatch_lon());
				intent.putExtra("lat", detailBean.getMatch().getMatch_lat());
				intent.putExtra("pgName", detailBean.getPg_name());
				startActivity(intent);
			}
		});

		// 报名照片
		applicantContainer.removeAllViews();
		// Applicant row: the first two results at most, each adding player1 and, when present,
		// player2, followed by an ellipsis icon; two results with two players each give four
		// avatars plus the ellipsis. Each icon after the first overlaps its neighbour through a -5
		// dp left margin.
		List<LevelMatchDetailBean.LevelMatchResultBean> applications = detailBean.getResults();
		if (applications != null && applications.size() > 0) {
			for (int i = 0; i < applications.size(); i++) {
				// 最多显示两组
				if (i == 2) {
					break;
				}
				LevelMatchDetailBean.LevelMatchResultBean rb = applications.get(i);
				LevelMatchDetailBean.LevelMatchResultBean.LevelPlayerBean pb1 = rb.getPlayer1();
				CircleImageView player1Icon = new CircleImageView(context);
				int size = AppUtils.dpToPx(context, 30.0F);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				if (i == 0) {
					params.setMargins(0, 0, 0, 0);
				} else {
					params.setMargins(AppUtils.dpToPx(context, -5.0F), 0, 0, 0);
				}
				player1Icon.setLayoutParams(params);
				player1Icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + pb1.getPlayer_head(), player1Icon, R.drawable.morentouxiang);
				applicantContainer.addView(player1Icon);

				LevelMatchDetailBean.LevelMatchResultBean.LevelPlayerBean pb2 = rb.getPlayer2();
				// A result without player2 adds a single avatar.
				if (pb2 != null) {
					CircleImageView player2Icon = new CircleImageView(context);
					LinearLayout.LayoutParams player2Params = new LinearLayout.LayoutParams(size, size);
					player2Params.setMargins(AppUtils.dpToPx(context, -5.0F), 0, 0, 0);
					player2Icon.setLayoutParams(player2Params);
					player2Icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + pb2.getPlayer_head(), player2Icon, R.drawable.morentouxiang);
					applicantContainer.addView(player2Icon);
				}
			}
			CircleImageView moreIcon = new CircleImageView(context);
			int size = AppUtils.dpToPx(context, 30.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(AppUtils.dpToPx(context, -5.0F), 0, 0, 0);
			moreIcon.setLayoutParams(params);
			moreIcon.setImageResource(R.drawable.shenglve_icon);
			moreIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			applicantContainer.addView(moreIcon);
			// The first avatar's padding is cleared so the row starts flush.
			View firstIcon = applicantContainer.getChildAt(0);
			if (firstIcon != null) {
				firstIcon.setPadding(0, 0, 0, 0);
			}

		}

		// 展示图片
		final List<LevelImageBean> images = detailBean.getImages();
		// With at least one image the strip is shown; with only one, the second slot is made
		// invisible rather than gone, so the first keeps its place.
		if (images != null && images.size() > 0) {
			levelImageLayout.setVisibility(View.VISIBLE);
			final LevelImageBean bean1 = images.get(0);
			if (bean1 != null) {
				ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + bean1.getThumb_url(), firstImageView, R.drawable.error3);
				firstImageText.setText(bean1.getRemark());
				firstImageLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, Gallery2Activity.class);
						intent.putExtra("activity", "LevelMatchDetailActivity");
						// whole_url is a comma-separated list split into the gallery's URL array;
						// for example "a.jpg,b.jpg" opens a two-image gallery at index 0.
						intent.putExtra("imgUrls", bean1.getWhole_url().split(","));
						intent.putExtra("position", 0);
						context.startActivity(intent);
					}
				});
			}
			// 第二个
			if (images == null || images.size() <= 1) {
				secondImageLayout.setVisibility(View.INVISIBLE);
			} else {
				secondImageLayout.setVisibility(View.VISIBLE);
				final LevelImageBean bean2 = images.get(1);
				if (bean2 != null) {
					ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + bean2.getThumb_url(), secondImageView, R.drawable.error3);
					secondImageText.setText(bean2.getRemark());
					secondImageLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, Gallery2Activity.class);
							intent.putExtra("activity", "LevelMatchDetailActivity");
							intent.putExtra("imgUrls", bean2.getWhole_url().split(","));
							intent.putExtra("position", 0);
							context.startActivity(intent);
						}
					});
				}
			}

		} else {
			levelImageLayout.setVisibility(View.GONE);
		}

		// 更多照片
		moreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more link opens the full photo list for this match whether or not any images
				// were returned.
				Intent intent = new Intent(context, LevelMatchImageActivity.class);
				intent.putExtra("eventsId", eventsId);
				context.startActivity(intent);
			}
		});
	}

	// 关注用户
	private void followUser(String userId) {
		// Posts a follow of the given user by the signed-in user. Only status "0" sets the local
		// attention flag and swaps the follow text for the unfollow icon; other statuses show the
		// server message, a body that is not JSON shows a generic failure toast, and an empty body
		// does nothing.
		EasyHttp.post("attention.do")
				.params("userId", prefs.getString("id", ""))
				.params("friendUserId", userId)
				.params("type", "2")
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject resultObject = null;
							try {
								resultObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (resultObject != null) {
								if (resultObject.optString("status").equals("0")) {
									detailBean.setIsAttention("1");
									followText.setVisibility(View.INVISIBLE);
									cancelFollowIcon.setVisibility(View.VISIBLE);
								} else {
									AppUtils.showToast(context, resultObject.optString("msg"));
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	// 取消关注用户
	private void unfollowUser(String userId) {
		// Works like followUser: status "0" clears the attention flag and shows the follow text
		// again.
		EasyHttp.post("cancelAttention.do")
				.params("userId", prefs.getString("id", ""))
				.params("friendUserId", userId)
				.params("type", "2")
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject resultObject = null;
							try {
								resultObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (resultObject != null) {
								if (resultObject.optString("status").equals("0")) {
									detailBean.setIsAttention("0");
									followText.setVisibility(View.VISIBLE);
									cancelFollowIcon.setVisibility(View.INVISIBLE);
								} else {
									AppUtils.showToast(context, resultObject.optString("msg"));
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	// 删除评论
	private void deleteComment() {
		// Deletes the comment chosen in the action sheet through selectedCommentId, so it must run
		// after a comment tap has set that field.
		EasyHttp.post("mDelComment.do")
				.params("id", selectedCommentId)
				.params("mark", "5")
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject resultObject = null;
							try {
								resultObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (resultObject != null) {
								if (resultObject.optString("status").equals("0")) {
									// On success the reply target falls back to the top-level
									// values and page 1 is reloaded, which rebuilds the list
									// without the deleted entry.
									selectedCommentId = "0";
									replyUserId = "0";
									replyUserName = "";
									pageIndex = 1;
									loadComments();
								} else {
									AppUtils.showToast(LevelMatchDetailActivity.this, resultObject.optString("msg"));
								}
							} else {
								AppUtils.showToast(LevelMatchDetailActivity.this, "请求失败");
							}
						}
					}
				});
	}

	// 弹出删除评论的确认框
	private void cancleDialog() {
		// Asks for confirmation before deleteComment; the left button confirms and the right one
		// only dismisses.
		confirmDialog = new CancelConfirmDialog(LevelMatchDetailActivity.this);
		confirmDialog.setMessage("是否确定删除该评论？");
		confirmDialog.setLeftText("确定");
		confirmDialog.setRightText("取消");
		confirmDialog.setLeftListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteComment();
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setRightListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	// 加载评论
	private void loadComments() {
		// Loads one page of comments for this match, sending the signed-in user id, or "0" when
		// signed out.
		EasyHttp.post("mComments.do")
				.params("id", eventsId)
				.params("mark", "5")
				.params("pageIndex", pageIndex + "")
				.params("userId", prefs.getString("id", "0"))
				.execute(new CallBack<String>() {
					// Runs after both success and failure, so the load-more footer stops spinning
					// either way.
					@Override
					public void onCompleted() {
						refreshLayout.finishLoadMore();
					}

					@Override
					public void onError(ApiException e) {
						// A failed request for page 2 or later steps pageIndex back so the next
						// load-more asks for the same page again; page 1 is never decremented.
						if (pageIndex > 1) pageIndex--;
						showToast(e.getMessage());
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject resultObject = null;
							try {
								resultObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (resultObject != null) {
								if (resultObject != null) {
									if (resultObject.optString("status").equals("0")) {
										JSONObject dataObject = resultObject.optJSONObject("data");
										String commentsString = dataObject.optString("comments");
										String commentsCountString = dataObject.optString("commentsCount");
										// commentsCount becomes commentNum, which is later
										// returned to the caller; a missing count yields "0".
										if (!TextUtils.isEmpty(commentsCountString)) {
											commentNum = "" + (Integer.parseInt(commentsCountString));
										} else {
											commentNum = "0";
										}
										// Page 1 replaces the list contents and installs a fresh
										// adapter; later pages append in place and only notify the
										// existing adapter.
										if (pageIndex == 1) {
											comments.clear();
											List<CommentList2Bean> currentComments = JSON.parseArray(commentsString, CommentList2Bean.class);
											comments.addAll(currentComments);
											commentAdapter = new CommentAdapter(context, comments, eventsId, "5");
											commentListView.setAdapter(commentAdapter);
											// The empty view follows page 1 results only, since
											// later pages can only add entries.
											if (comments.size() > 0) {
												emptyView.setVisibility(View.GONE);
											} else {
												emptyView.setVisibility(View.VISIBLE);
											}
										} else {
											List<CommentList2Bean> currentComments = JSON.parseArray(commentsString, CommentList2Bean.class);
											comments.addAll(currentComments);
											commentAdapter.notifyDataSetChanged();
										}

									} else if (resultObject.optString("status").equals("23")) {
										// Status 23 shows the server message and steps pageIndex
										// back, for example from 3 to 2, so the next load-more
										// requests page 3 again.
										AppUtils.showToast(context, resultObject.optString("msg"));
										pageIndex = pageIndex - 1;
									} else {
										AppUtils.showToast(LevelMatchDetailActivity.this, resultObject.optString("msg"));
									}
								} else {
									AppUtils.showToast(LevelMatchDetailActivity.this, "请求失败");
								}
							}
						}

					}
				});
	}

	// 加载详情
	private void loadDetail() {
		// Requests the match by id together with the stored phone number, or an empty string when
		// none is stored; on status "0" the data object replaces detailBean and processData
		// redraws the screen.
		EasyHttp.post("catf/client/queryDetail.do")
				.params("match_id", eventsId)
				.params("mobile", prefs.getString("phone", ""))
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject resultObject = null;
							try {
								resultObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (resultObject != null) {
								if (resultObject.optString("status").equals("0")) {
									detailBean = JSON.parseObject(resultObject.optString("data"), LevelMatchDetailBean.class);
									processData();
								} else {
									AppUtils.showToast(LevelMatchDetailActivity.this, resultObject.optString("msg"));
								}
							} else {
								AppUtils.showToast(LevelMatchDetailActivity.this, "请求失败");
							}
						}
					}
				});
	}

	// 报名事件
	private void applyMatch() {
		// Applying requires sign-in; until the detail has loaded the tap does nothing.
		if (TextUtils.isEmpty(prefs.getString("id", null))) {
			Intent intent = new Intent(LevelMatchDetailActivity.this, NewLoginActivity.class);
			intent.putExtra("activity", "LevelMatchDetailActivity");
			startActivity(intent);
		} else {
			if (detailBean != null) {
				String match_ptype = detailBean.getMatch().getMatch_ptype();
				// Same match_ptype threshold as the count label: above 2 opens the two-player
				// form, otherwise the single form, and both receive the same title, type, level
				// and fee extras.
				int type = Integer.parseInt(match_ptype);
				// 类型大于2时进入双打报名
				if (type > 2) {
					Intent intent = new Intent();
					intent.setClass(LevelMatchDetailActivity.this, LevelMatchTwoPlayApplyActivity.class);
					intent.putExtra("eventsId", eventsId);
					intent.putExtra("title", detailBean.getMatch().getMatch_title());
					intent.putExtra("match_ptype", match_ptype);
					intent.putExtra("match_level", detailBean.getMatch().getMatch_level());
					intent.putExtra("match_level1", detailBean.getMatch().getMatch_level1());
					intent.putExtra("match_level2", detailBean.getMatch().getMatch_level2());
					intent.putExtra("match_fee", detailBean.getMatch().getMatch_fee());
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(LevelMatchDetailActivity.this, LevelMatchApplyActivity.class);
					intent.putExtra("eventsId", eventsId);
					intent.putExtra("title", detailBean.getMatch().getMatch_title());
					intent.putExtra("match_ptype", match_ptype);
					intent.putExtra("match_level", detailBean.getMatch().getMatch_level());
					intent.putExtra("match_level1", detailBean.getMatch().getMatch_level1());
					intent.putExtra("match_level2", detailBean.getMatch().getMatch_level2());
					intent.putExtra("match_fee", detailBean.getMatch().getMatch_fee());
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * utype of the last tapped comment, 0 until a comment is tapped.
	 */
	private int utype = 0;
	private ImageView firstImageView, secondImageView;
	private TextView firstImageText, secondImageText;
	private RelativeLayout firstImageLayout, secondImageLayout;
	private LinearLayout moreLayout;

	// 响应收藏事件
	private void toggleCollection() {
		// A single endpoint toggles the collection: status "0" marks it added and "33" removed,
		// and each updates the icon, the bean flag and, when collectionNum was supplied, the count
		// and state returned to the caller; for example "12" becomes "13" with state "1" after
		// adding.
		if (TextUtils.isEmpty(prefs.getString("id", null))) {
			Intent intent = new Intent(LevelMatchDetailActivity.this, NewLoginActivity.class);
			intent.putExtra("activity", "LevelMatchDetailActivity");
			startActivity(intent);
		} else {
			EasyHttp.post("saveCollection.do")
					.params("activeId", eventsId)
					.params("userId", prefs.getString("id", ""))
					.params("type", "24")
					.execute(new SimpleCallBack<String>() {
						@Override
						public void onError(ApiException e) {
							showToast(e.getMessage());
						}

						@Override
						public void onSuccess(String response) {
							if (!TextUtils.isEmpty(response)) {
								JSONObject resultJson = null;
								try {
									resultJson = new JSONObject(response);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (resultJson != null) {
									if (resultJson.optString("status").equals("0")) {
										collectionIcon.setImageResource(R.drawable.shouchang_top_likeed);
										if (detailBean != null) {
											detailBean.setIsFavorite("1");
										}
										// isCollectionFresh is written only when opened from the
										// collection list: false after adding, true after
										// removing.
										if (fromCollection) {
											prefs.edit().putBoolean("isCollectionFresh", false).commit();
										}
										// 如果有传过来收藏数量，则增加
										if (!TextUtils.isEmpty(collectionNum)) {
											int cn = Integer.parseInt(collectionNum);
											cn = cn + 1;
											collectionNum = "" + cn;
											collectionStatus = "1";
										}

									} else if (resultJson.optString("status").equals("33")) {
										collectionIcon.setImageResource(R.drawable.shouchang_top);
										if (detailBean != null) {
											detailBean.setIsFavorite("0");
										}
										if (fromCollection) {
											prefs.edit().putBoolean("isCollectionFresh", true).commit();
										}
										// 如果有传过来收藏数量，则减少
										if (!TextUtils.isEmpty(collectionNum)) {
											int cn = Integer.parseInt(collectionNum);
											cn = cn - 1;
											collectionNum = "" + cn;
											collectionStatus = "0";
										}
									} else {
										Toast.makeText(LevelMatchDetailActivity.this, resultJson.optString("msg"), Toast.LENGTH_SHORT).show();
									}
								} else {
									AppUtils.showToast(LevelMatchDetailActivity.this, "请求失败");
								}
							}
						}
					});
		}
	}

	private void processShare() {
		// The share link path carries the signed-in user id, or "0" when signed out, plus the
		// match id.
		String sharePath = "share/game?userId=" + prefs.getString("id", "0") + "&dataId=" + eventsId + "&type=0";
		// Without a match title a generic title and text are used; otherwise the text combines the
		// ten-character start date and the address.
		if (matchTitle == null || "".equals(matchTitle)) {
			shareTitle = "我是你的运动圈子-Inside";
			shareContent = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
			shareUrl = AppUtils.h5BaseUrl + sharePath;
		} else {
			shareTitle = matchTitle;
			shareContent = "时间：" + startDate + "；\n地址：" + matchAddress;
			shareUrl = AppUtils.h5BaseUrl + sharePath;
		}
		// 处理分享图片
		if (posterUrl != null && !"".equals(posterUrl) && imageReachable) {
			// The poster becomes the thumbnail only when its URL is non-empty and the reachability
			// check succeeded; otherwise the bundled share icon is used.
			shareImage = new UMImage(context, posterUrl);
		} else {
			shareImage = new UMImage(context, R.drawable.share_icon);
		}
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(shareTitle);//标题
		web.setDescription(shareContent);//描述
		web.setThumb(shareImage);  //缩略图
		String pagePath = "/pages/group/detail/match?id=" + eventsId;
		// The share board receives the prepared web content, the same link and a second path that
		// also carries the match id.
		ShareBoardDialog dialog = new ShareBoardDialog(LevelMatchDetailActivity.this, web, shareUrl, pagePath, "6", eventsId, "");
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so the share library receives the outcome from the app
		// the user shared to.
		UMShareAPI.get(LevelMatchDetailActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Each case first debounces its own view against repeated taps; the cases that need match
		// data show the network toast while detailBean is still null.
		switch (v.getId()) {
			case R.id.item_bt_apply:
				AppUtils.debounceClick(applyButton);
				applyMatch();
				break;
			case R.id.item_iv_shouchang:
				AppUtils.debounceClick(collectionIcon);
				toggleCollection();
				break;
			case R.id.item_namelist_layout:
				AppUtils.debounceClick(namelistLayout);
				if (detailBean != null) {
					String matchState = detailBean.getMatch().getMatch_state();
					Intent intent = new Intent(LevelMatchDetailActivity.this, TierlIVRegistrationActivity.class);
					intent.putExtra("id", detailBean.getMatch().getM_id());
					intent.putExtra("match_type", detailBean.getMatch().getMatch_ptype());
					// isApply and refund_time are added only when the user has applied; otherwise
					// the name list gets just the match id and type.
					if (detailBean.getIsapply() > 0) {
						intent.putExtra("isApply", detailBean.getIsapply());
						intent.putExtra("refund_time", detailBean.getMatch().getRefund_time());
					}
					startActivity(intent);
				} else {
					AppUtils.showToast(LevelMatchDetailActivity.this, "请检查网络连接");
				}
				break;
			case R.id.item_result_layout:
				AppUtils.debounceClick(resultLayout);
				if (detailBean != null) {
					String selectedStatus = detailBean.getMatch().getMatch_state();
					// Results open only in state "4" or "5"; any other state, including null,
					// shows the not-started toast.
					if ((selectedStatus != null && selectedStatus.equals("5")) || (selectedStatus != null && selectedStatus.equals("4"))) {
						Intent intent = new Intent(LevelMatchDetailActivity.this, LevelMatchResultActivity.class);
						intent.putExtra("eventsId", eventsId);
						startActivity(intent);
					} else {
						AppUtils.showToast(LevelMatchDetailActivity.this, "比赛尚未开始，请稍后查看比赛结果！");
					}
				} else {
					AppUtils.showToast(LevelMatchDetailActivity.this, "请检查网络连接");
				}
				break;
			case R.id.item_rule_layout:
				AppUtils.debounceClick(ruleLayout);
				if (detailBean != null) {
					Intent intent = new Intent(LevelMatchDetailActivity.this, LevelWebViewActivity.class);
					intent.putExtra("title", "比赛介绍及章程");
					intent.putExtra("content", detailBean.getCatfrule());
					intent.putExtra("intro", detailBean.getMatch().getMatch_intro());
					intent.putExtra("eventsId", eventsId);
					startActivity(intent);
				} else {
					AppUtils.showToast(LevelMatchDetailActivity.this, "请检查网络连接");
				}
				break;
			case R.id.item_iv_phone:
				AppUtils.debounceClick(phoneIcon);
				if (detailBean != null) {
					String phone = detailBean.getMatch().getPub_phone();
					// Opens the system dialer with the organizer's number, which needs no call
					// permission; an empty number does nothing.
					if (!TextUtils.isEmpty(phone)) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				} else {
					AppUtils.showToast(LevelMatchDetailActivity.this, "请检查网络连接");
				}
				break;
			case R.id.item_iv_comment:
				AppUtils.debounceClick(commentIcon);
				if (TextUtils.isEmpty(prefs.getString("id", null))) {
					Intent intent = new Intent(LevelMatchDetailActivity.this, NewLoginActivity.class);
					intent.putExtra("activity", "LevelMatchDetailActivity");
					startActivity(intent);
				} else {
					Intent intent = new Intent(LevelMatchDetailActivity.this, CommentActivity.class);
					// A top-level comment uses parent "0" and no reply target.
					intent.putExtra("parentId", "0");
					intent.putExtra("mark", "5");
					intent.putExtra("eventsId", eventsId);
					intent.putExtra("beReplyId", "0");
					intent.putExtra("beReplyName", "");
					intent.putExtra("utype", utype);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Paging is reset before reloading so the comment list rebuilds from page 1; extras of the
		// new intent are not read, so the same eventsId is reloaded.
		pageIndex = 1;
		initData();
		super.onNewIntent(intent);
	}

	// 检查分享图片地址是否可用
	private class ImageCheckTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... url) {
			// Only the first URL is checked; the result goes straight into imageReachable and
			// nothing else happens after the task ends.
			imageReachable = AppUtils.isUrlReachable(url[0]);
			return null;
		}

		protected void onPostExecute(String result) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled; repeats go to the superclass. Returning true
		// consumes the key so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (activityFrom != null && activityFrom.equals("LaunchActivity")) {
				Intent intent = new Intent(LevelMatchDetailActivity.this, MainActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(LevelMatchDetailActivity.this, MatchListFragment.class);
				intent.putExtra("commentNum", commentNum);
				intent.putExtra("collectionNum", collectionNum);
				intent.putExtra("collectionStatus", collectionStatus);
				intent.putExtra("position", position);
				setResult(1, intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// An empty result array, as when the request is interrupted, counts as a denial.
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
			} else {
				processShare();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Other screens leave "fromActivity" in preferences to ask for a full reload; it is
		// cleared before reloading so it takes effect once.
		String fromActivity = prefs.getString("fromActivity", "");
		if (fromActivity != null && (fromActivity.equals("Comment2Adapter") || fromActivity.equals("TierlIVRegistrationActivity"))) {
			prefs.edit().putString("fromActivity", "").commit();
			pageIndex = 1;
			initData();
		}
		// 重新加载评论
		if (prefs.getBoolean("updateComment", false)) {
			// The updateComment and sendComment flags each reload comments from page 1 and are
			// then cleared; when both are set, two requests go out.
			pageIndex = 1;
			loadComments();
			prefs.edit().putBoolean("updateComment", false).commit();
		}
		// 发送评论
		if (prefs.getBoolean("sendComment", false)) {
			pageIndex = 1;
			loadComments();
			prefs.edit().putBoolean("sendComment", false).commit();
		}

		// onPageStart here pairs with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("LevelMatchDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LevelMatchDetailActivity");
		MobclickAgent.onPause(this);
	}

}
