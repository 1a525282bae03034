/*
 * Shows one tennis event's details, its stage timeline, venues and a paged comment list, and lets
 * the user like it, comment on it, register for it or share it. onCreate reads the eventsId extra,
 * binds the views, then calls refreshData. refreshData paints any cached detail and comment
 * responses from prefs at once, then queues fresh POST requests on a shared queue. Likes and new
 * comments go through a second queue that is created lazily. The page and refreshing fields link
 * the scroll listener's next-page loads to parseComments, which clears the list only for page 1.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidquery.AQuery;
import com.lorravia.uo.LoginActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.CommentListAdapter;
import com.lorravia.uo.adapter.TennisCircleListAdapter;
import com.lorravia.uo.bean.CommentBean;
import com.lorravia.uo.bean.CommentDetailBean;
import com.lorravia.uo.bean.CommentListBean;
import com.lorravia.uo.bean.GameBean;
import com.lorravia.uo.bean.GameCityBean;
import com.lorravia.uo.bean.GameDetailBean;
import com.lorravia.uo.bean.StatusBean;
import com.lorravia.uo.bean.TimingBean;
import com.lorravia.uo.popup.SharePopupWindow;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

public class GameDetailActivity extends Activity implements OnClickListener {
	private ImageView backButton;
	private TextView titleText;
	private ImageView posterImage;
	private ImageView stateImage;
	private TextView identificationText;
	private TextView applyDateText, pauseDateText, applyCostText,
			insureCostText;
	private LinearLayout placeLayout, likeLayout, commentLayout,
			messageLayout, cityContainer;
	ImageView likeIcon;
	private ImageView commentIcon;
	TextView likeNumText;
	private TextView commentNumText, commentCountText;
	private ScrollView scrollView;
	private RelativeLayout gameDesLayout, nameListLayout,
			currentResultLayout, resultLayout;
	private ListViewForScrollView commentList;
	private Button sendMessageButton, applyButton;
	private EditText commentInput;
	private List<CommentListBean> comments;
	private CommentListAdapter commentAdapter;
	/**
	 * True while the comment input row replaces the apply button; toggleCommentMode and the scroll
	 * listener flip it together with that visibility swap.
	 */
	private boolean commentMode = false;
	/**
	 * Set only from the detail's is_click_liked flag here; once true, clickLike sends no further
	 * like requests.
	 */
	boolean liked = false;
	private AQuery query;
	SharedPreferences prefs;
	private Context context;
	private Activity activity;
	private WindowManager windowManager;
	/**
	 * Touch-down coordinates, kept so ACTION_UP can measure how far and in which direction the
	 * finger moved.
	 */
	private float touchDownY, touchDownX;
	private List<GameCityBean> cities;
	private List<TimingBean> timings;
	/**
	 * Circle icons indexed by timeline position; both timeline loops stop at index 4 to stay
	 * inside this five-entry array.
	 */
	private static final int[] cicleIcons = {R.drawable.cicle3x,
			R.drawable.cicle23x, R.drawable.cicle33x, R.drawable.cicle43x,
			R.drawable.cicle53x};
	GameDetailBean gameDetail;
	String eventsId;
	/**
	 * Shared queue from TennisCircleListAdapter, reassigned on every detail or comment request;
	 * onStop cancels its tagged requests.
	 */
	private RequestQueue requestQueue;
	/**
	 * Own queue for like and add-comment posts, created on first use and stopped only in
	 * onDestroy, so onStop does not cancel these posts.
	 */
	private RequestQueue postQueue;

	/**
	 * Extra keys read by GameDetailWebView: the title, and a type code of "1", "2" or "3" that
	 * onClick chooses for the view it opens.
	 */
	public static final String webViewTitleKey = "webViewTitle";
	public static final String webViewTypeKey = "webViewType";
	/**
	 * One tag shared by every request this screen sends, so all of them can be cancelled together.
	 */
	private static final String gameDetailRequestTag = "gameDetailRequest";
	/**
	 * One-based comment page: the scroll listener raises it, and parseAddCommentResult sets it
	 * back to 1 so the list is reloaded from the start.
	 */
	int page = 1;
	private GameBean gameBean;
	//分享相关
	String shareText, shareUrl, shareTitle;
	private View contentView;
	/**
	 * True only while a next-page load started by scrolling is pending; loadComments clears it,
	 * and parseComments checks it to decide whether status 23 shows a toast.
	 */
	private boolean refreshing;
	/**
	 * Launch-source extra; when it equals "SportsCircleFragment", both back paths open
	 * TennisCircleActivity before finishing.
	 */
	private String fromActivity;
	private final UMSocialService shareService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("");
	private static final String TAG = "GameDetailActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Context, AQuery, prefs and windowManager are set before initViews, because initViews
		// uses windowManager to size the poster.
		super.onCreate(savedInstanceState);
		contentView = View.inflate(this, R.layout.activity_game_detail, null);
		context = this;
		activity = this;
		query = new AQuery(this);
		fromActivity = getIntent().getStringExtra("activity");
		setContentView(contentView);
		eventsId = getIntent().getStringExtra("eventsId");
		prefs = MyApplication.getInstance().prefs;
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Views and the comment adapter must exist before refreshData, because parsing cached
		// responses writes into them at once.
		initViews();
		refreshData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads with the eventsId read in onCreate; the new intent's extras are not read here.
		refreshData();
		super.onNewIntent(intent);
	}

	private void refreshData() {
		loadDetail();
		loadComments();
	}

	private void loadComments() {
		// A full reload is not a scroll-triggered page load, so status 23 from this load stays
		// silent in parseComments.
		refreshing = false;
		// The cache key is the endpoint URL with eventsId appended, while the request itself posts
		// to the bare URL.
		String url = AppUtils.apiBaseUrl + "findEventsComments.do" + "";
		url = url + eventsId;
		String cached = prefs.getString(url, null);
		// Cached text is drawn first, so the list fills before the network answers;
		// requestComments then runs in all cases.
		if (!TextUtils.isEmpty(cached)) {
			parseComments(cached);
		}
		requestComments();
	}

	private void loadDetail() {
		String url = AppUtils.apiBaseUrl + "tennisCircleDetail.do" + "";
		url = url + eventsId;
		// Same cache-then-network pattern as loadComments, under the detail endpoint URL plus
		// eventsId.
		String cached = prefs.getString(url, null);
		if (!TextUtils.isEmpty(cached)) {
			parseDetail(cached);
		}
		requestDetail();
	}

	private void requestComments() {
		String url = AppUtils.apiBaseUrl + "findEventsComments.do";
		StringRequest request = new CommentsRequest(this,
				Method.POST, url, new CommentsResponseListener(this, url), new CommentsErrorListener(this));
		request.setTag(gameDetailRequestTag);
		requestQueue = TennisCircleListAdapter.getSharedQueue(this);
		requestQueue.add(request);
	}

	/**
	 * Package-visible rather than private, so other classes in this package can call it as well as
	 * loadComments. Status 0 replaces the list when page is 1 and appends otherwise; status 23
	 * exits with a short toast only during a scroll load; any other status or an empty response
	 * shows a toast.
	 */
	final void parseComments(String response) {
		if (!TextUtils.isEmpty(response)) {
			StatusBean status = JSON.parseObject(response, StatusBean.class);
			if (status.status == 23) {
				if (refreshing) {
					AppUtils.showShortToastWithContext("", this);
					return;
				}
			} else if (status.status == 0) {
				CommentDetailBean commentDetail = JSON.parseObject(response,
						CommentDetailBean.class);
				if (page == 1) {
					comments.clear();
				} 
				// For page 2 and later, rows are added after those already shown, e.g. 10 existing
				// rows plus 10 new ones gives 20.
				comments.addAll(commentDetail.data);
				commentAdapter.notifyDataSetChanged();
			} else {
				AppUtils.showToast(this,
						"");
			}
		} else {
			AppUtils.showToast(this,
					"");
		}
	}

	private void requestDetail() {
		String url = AppUtils.apiBaseUrl + "tennisCircleDetail.do";
		StringRequest request = new DetailRequest(this,
				Method.POST, url, new DetailResponseListener(this, url), new DetailErrorListener(this));
		request.setTag(gameDetailRequestTag);
		requestQueue = TennisCircleListAdapter.getSharedQueue(this);
		requestQueue.add(request);
	}

	/**
	 * Called twice per refresh, once with cached text and once with the network result.
	 */
	final void parseDetail(String response) {
		if (!TextUtils.isEmpty(response)) {
			// Clearing both containers before parsing keeps the second pass from adding a
			// duplicate timeline and venue list.
			placeLayout.removeAllViews();
			cityContainer.removeAllViews();
			StatusBean status = JSON.parseObject(response, StatusBean.class);
			// Returns after the containers are cleared, so a failed response leaves the timeline
			// and venues empty.
			if (status.status != 0) {
				AppUtils.showToast(this,
						"");
				return;
			}
			gameBean = JSON.parseObject(response, GameBean.class);
			gameDetail = gameBean.data;
			
			if (gameDetail != null) {
				// 标题
				titleText.setText("");
				// 比赛海报
				String imageUrl = AppUtils.apiBaseUrl + gameDetail.banner_img_src;
				query.id(posterImage).image(imageUrl, true, true, 0,
						R.drawable.error_750_410);
				// 赛事说明
				String gameDesc = gameDetail.getGame_desc();
				if (TextUtils.isEmpty(gameDesc)) {
					identificationText.setVisibility(View.INVISIBLE);
				} else {
					identificationText.setVisibility(View.VISIBLE);
					identificationText.setText(gameDesc);
				}
				// 报名状态
				switch (gameDetail.event_state) {
				case 1:
					stateImage.setImageResource(R.drawable.baoming2x);
					break;
				case 2:
					stateImage.setImageResource(R.drawable.mane2x);
					applyButton.setEnabled(false);
					applyButton.setBackgroundColor(Color.GRAY);
					break;
				case 3:
					stateImage.setImageResource(R.drawable.pause2x);
					applyButton.setEnabled(false);
					applyButton.setBackgroundColor(Color.GRAY);
					break;
				case 4:
					stateImage.setImageResource(R.drawable.bisaizhong2x);
					applyButton.setEnabled(false);
					applyButton.setBackgroundColor(Color.GRAY);
					break;
				case 5:
					stateImage.setImageResource(R.drawable.over2x);
					applyButton.setEnabled(false);
					applyButton.setBackgroundColor(Color.GRAY);
					break;
				case 6:
					stateImage.setImageResource(R.drawable.over2x);
					applyButton.setEnabled(false);
					applyButton.setBackgroundColor(Color.GRAY);
					break;
				}
				cities = gameDetail.eveRegionVOs;
				String rule = gameDetail.game_rules;
			 
				// This early return also skips the dates, prices, like and comment counts, liked
				// state and registered state set below.
				if (rule == null || cities == null) {
					return;
				}
				// Rule "1" builds the timeline from timings and lists venues separately; rule "2"
				// builds both from the region list; any other rule draws neither.
				if ("1".equals(rule)) {
					timings = gameDetail.timings;
					for (int i = 0; timings != null && i < timings.size(); i++) {
						TimingBean timing = timings.get(i);
						String city = timing.stage;
						String date = AppUtils.formatShortDate(AppUtils.parseTime(timing.stage_time)); 
						// Only the first five entries get a node, matching cicleIcons; later
						// venues still appear in the address list.
						if (i < 5) {
							if (i > 0) {
								// 两个节点之间添加连接线
								int iconHeight = BitmapFactory.decodeResource(
										getResources(), R.drawable.cicle3x)
										.getHeight();
								ImageView imageView = new ImageView(this);
								imageView.setScaleType(ScaleType.FIT_XY);
								imageView.setImageResource(R.drawable.line2x);
								LayoutParams params = new LayoutParams(
										AppUtils.dpToPx(this, 180), LayoutParams.WRAP_CONTENT);
								// Half the icon height, e.g. a 60 px circle gives a 30 px top
								// margin, which lines the connector up with the circle's middle.
								params.topMargin = iconHeight / 2;
								imageView.setLayoutParams(params);
								// Added before the node, so the container alternates node, line,
								// node, starting and ending with a node.
								cityContainer.addView(imageView);
							}

								View v = View
										.inflate(this,
												R.layout.game_detail_city_date1,
												null);
								ImageView cicle = (ImageView) v
										.findViewById(R.id.apply_iv_cicle1);
								TextView cityText = (TextView) v
										.findViewById(R.id.apply_tv_city1);
								TextView dateText = (TextView) v
										.findViewById(R.id.apply_tv_date1);
								cityContainer.addView(v);
								cicle.setImageResource(cicleIcons[i]);
								cityText.setText(city);
								dateText.setText(date);
						}
					}
					// Venues without an address are skipped; the top padding depends on i, so the
					// first venue shown gets padding whenever city 0 was skipped.
					for (int i = 0; i < cities.size(); i++) {
						GameCityBean cityBean = cities.get(i);
						String regionName = cityBean.regionName
								.replace("", "");
						String address = cityBean.address;
						if (!TextUtils.isEmpty(address)) {
							TextView textView = new TextView(this);
							textView.setText(regionName + ":" + address);
							textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
							if (i != 0) {
								textView.setPadding(0, 5, 0, 0);
							}
							textView.setTextColor(Color.parseColor(""));
							placeLayout.addView(textView);
						}
					}
				} else if ("2".equals(rule)) {
					for (int i = 0; i < cities.size(); i++) {
						GameCityBean cityBean = cities.get(i);
						String regionName = cityBean.regionName
								.replace("", "");
						String address = cityBean.address;
						// The date parse here differs from the timings branch, which uses
						// parseTime on stage_time.
						String startTime = AppUtils.formatShortDate(AppUtils
								.parseDate(cityBean.start_match_date));
						if (i < 5) {
							if (i > 0) {
								// 两个节点之间添加连接线
								int iconHeight = BitmapFactory.decodeResource(
										getResources(), R.drawable.cicle3x)
										.getHeight();
								ImageView imageView = new ImageView(this);
								imageView.setScaleType(ScaleType.FIT_XY);
								imageView.setImageResource(R.drawable.line2x);
								LayoutParams params = new LayoutParams(
										AppUtils.dpToPx(this, 180), LayoutParams.WRAP_CONTENT);
								params.topMargin = iconHeight / 2;
								imageView.setLayoutParams(params);
								cityContainer.addView(imageView);
							}

								View v = View
										.inflate(this,
												R.layout.game_detail_city_date1,
												null);
								ImageView cicle = (ImageView) v
										.findViewById(R.id.apply_iv_cicle1);
								TextView cityText = (TextView) v
										.findViewById(R.id.apply_tv_city1);
								TextView dateText = (TextView) v
										.findViewById(R.id.apply_tv_date1);
								cityContainer.addView(v);
								cicle.setImageResource(cicleIcons[i]);
								cityText.setText(regionName);
								dateText.setText(startTime);
						} 
						// Same venue line as in rule "1", but built in the same pass as the
						// timeline node.
						if (!TextUtils.isEmpty(address)) {
							TextView textView = new TextView(this);
							textView.setText(regionName + ":"
									+ address);
							textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
							if (i != 0) {
								textView.setPadding(0, 5, 0, 0);
							}
							textView.setTextColor(Color.parseColor(""));
							placeLayout.addView(textView);
						}
					}

				}
				// 开始报名、截止报名时间
				this.applyDateText.setText(AppUtils.formatDate(AppUtils
						.parseDate(gameDetail.eventRegistStartDate)));
				this.pauseDateText.setText(AppUtils.formatDate(AppUtils
						.parseDate(gameDetail.eventRegistEndDate)));
				// 报名费用
				applyCostText.setText(gameDetail.price + "");
				// 保险费用
				insureCostText.setText("(" + gameDetail.priceDesc + ")");
				// 点赞数、评论数
				likeNumText.setText(gameDetail.like_count + "");
				commentNumText.setText(gameDetail.commentcount + "");
				// 用户是否点赞
				if (gameDetail.is_click_liked == 1) {
					liked = true;
					likeIcon.setImageResource(R.drawable.liked2x);
				}
				// 依次是评论数、是否已经报名
				commentCountText.setText("" + gameDetail.commentcount + ")");
				// Registered users get the same disabled gray button as closed events, whatever
				// event_state set above.
				if (gameDetail.is_registed == 1) {
					applyButton.setText("");
					applyButton.setEnabled(false);
					applyButton.setBackgroundColor(Color.GRAY);
				}
			}

		} else {
			AppUtils.showToast(this,
					"");
		}
	}

	/** 初始化界面 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title);
		// Kept as a local because only its click handler needs it.
		ImageView shareButton = (ImageView)findViewById(R.id.header_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		
		scrollView = (ScrollView) findViewById(R.id.apply_scrollview);
		posterImage = (ImageView) findViewById(R.id.apply_iv_poster);
		stateImage = (ImageView) findViewById(R.id.apply_iv_state);
		identificationText = (TextView) findViewById(R.id.apply_tv_identification);
		cityContainer = (LinearLayout) findViewById(R.id.apply_ll_container);
		applyDateText = (TextView) findViewById(R.id.apply_tv_apply_date);
		pauseDateText = (TextView) findViewById(R.id.apply_tv_pause_date);
		applyCostText = (TextView) findViewById(R.id.apply_tv_apply_cost);
		insureCostText = (TextView) findViewById(R.id.apply_tv_apply_insure_cost);
		placeLayout = (LinearLayout) findViewById(R.id.apply_ll_place);
		likeLayout = (LinearLayout) findViewById(R.id.apply_Ll_like);
		likeIcon = (ImageView) findViewById(R.id.apply_iv_like);
		likeNumText = (TextView) findViewById(R.id.apply_tv_like_num);
		commentLayout = (LinearLayout) findViewById(R.id.apply_Ll_comment);
		commentIcon = (ImageView) findViewById(R.id.apply_iv_comment);
		commentNumText = (TextView) findViewById(R.id.apply_tv_comment_num);
		gameDesLayout = (RelativeLayout) findViewById(R.id.apply_rl_game_des);
		nameListLayout = (RelativeLayout) findViewById(R.id.apply_rl_name_list);
		currentResultLayout = (RelativeLayout) findViewById(R.id.apply_tv_game_current_result);
		resultLayout = (RelativeLayout) findViewById(R.id.apply_tv_game_result);
		messageLayout = (LinearLayout) findViewById(R.id.apply_Ll_message);
		commentCountText = (TextView) findViewById(R.id.apply_tv_comment);
		commentList = (ListViewForScrollView) findViewById(R.id.apply_listview);
		sendMessageButton = (Button) findViewById(R.id.apply_bt_send_message);
		commentInput = (EditText) findViewById(R.id.apply_et_comment);
		applyButton = (Button) findViewById(R.id.apply_bt);

		backButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		sendMessageButton.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		gameDesLayout.setOnClickListener(this);
		nameListLayout.setOnClickListener(this);
		currentResultLayout.setOnClickListener(this);
		resultLayout.setOnClickListener(this);
		// Poster height is half the screen width, e.g. 1080 px wide gives 540 px tall; the
		// FrameLayout params assume the poster's parent is a FrameLayout.
		int width = windowManager.getDefaultDisplay().getWidth();
		posterImage.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, width / 2));
		// Drives paging by swipe and collapsing the comment row on tap; see ScrollTouchListener.
		scrollView.setOnTouchListener(new ScrollTouchListener());

		// The adapter holds this same list, so parseComments edits it in place and then notifies
		// the adapter.
		comments = new ArrayList<CommentListBean>();
		commentAdapter = new CommentListAdapter(comments, this);
		commentList.setAdapter(commentAdapter);
	}

	@Override
	public void onClick(View v) {
		// Built up front for the four web-view cases; the other cases ignore it.
		Intent intent = new Intent(this, GameDetailWebView.class);
		switch (v.getId()) {
		case R.id.back:
			if(fromActivity!=null&&fromActivity.equals("SportsCircleFragment")){
				startActivity(new Intent(GameDetailActivity.this,TennisCircleActivity.class));
			}
			finish();
			break;
		case R.id.apply_bt_send_message:
			sendComment();
			break;
		case R.id.apply_bt:
			registerEvent();
			break;
		case R.id.apply_Ll_like:
			clickLike();
			break;
		case R.id.apply_Ll_comment:
			toggleCommentMode();
			break;
		case R.id.apply_rl_game_des:
			// If is_staticUrl is 1, only a url is passed; otherwise type "1" and eventsId are
			// passed instead.
			if (gameDetail != null) {
				intent.putExtra(webViewTitleKey, "");
				if(gameDetail.is_staticUrl == 1){
					intent.putExtra("url", gameDetail.staticUrl);
				}else{
					intent.putExtra(webViewTypeKey, "1");
					intent.putExtra("eventsId", eventsId);
				}
				startActivity(intent);
			} else {
				AppUtils.showToast(this,
						"");
			}
			break;
		case R.id.apply_rl_name_list:
			// This case and the two after it check gameBean, not gameDetail, so a response whose
			// data is null still opens them.
			if (gameBean != null) {
				// No type extra is passed here, unlike the description and result cases.
				intent.putExtra(webViewTitleKey, "");
				intent.putExtra("eventsId", eventsId);
				startActivity(intent);
			} else {
				AppUtils.showToast(this,
						"");
			}
			break;
		case R.id.apply_tv_game_current_result:
			if (gameBean != null) {
				intent.putExtra(webViewTitleKey, "");
				intent.putExtra(webViewTypeKey, "2");
				intent.putExtra("eventsId", eventsId);
				startActivity(intent);
			} else {
				AppUtils.showToast(this,
						"");
			}
			break;
		case R.id.apply_tv_game_result:
			if (gameBean != null) {
				intent.putExtra(webViewTitleKey, "");
				intent.putExtra(webViewTypeKey, "3");
				intent.putExtra("eventsId", eventsId);
				startActivity(intent);
			} else {
				AppUtils.showToast(this,
						"");
			}
			break;
		default:
			break;

		}
	}

	private void registerEvent() {
		// A missing or empty token sends the user to LoginActivity, tagged with this screen's
		// name, and nothing is sent.
		String token = prefs.getString("", null);
		if (TextUtils.isEmpty(token)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("activity", "GameDetailActivity");
			startActivity(intent);
			AppUtils.showToast(this,
					"");
		} else {
			if (gameDetail == null) {
				AppUtils.showToast(this,
						"");
			} else {
				int gameType = gameDetail.game_type;
				int personNum = gameDetail.team_person_num;
				Intent intent = new Intent();
				// Game types 1, 2 and 3 open personal, team and general registration screens; all
				// three receive eventsId, gameType and teamPersonNum.
				if (gameType == 1) {
					intent.setClass(this, EventRegistrationPersonalActivity.class);
				} else if (gameType == 2) {
					intent.setClass(this, EventRegistrationTeamActivity.class);
				} else if (gameType == 3) {
					intent.setClass(this, EventRegistrationActivity.class);
				}
				intent.putExtra("eventsId", eventsId);
				intent.putExtra("gameType", gameType);
				intent.putExtra("teamPersonNum", personNum);
				startActivity(intent);
			}
		}
	}

	/** 发送评论 */
	private void sendComment() {
		// Input is trimmed, so a message of only spaces counts as empty and is rejected before the
		// token check.
		String message = commentInput.getText().toString().trim();
		if (TextUtils.isEmpty(message)) {
			AppUtils.showShortToastWithContext("\u8bc4\u8bba\u4e0d\u80fd\u4e3a\u7a7a", this);
			return;
		}
		String token = prefs.getString(
				"", null);
		if (TextUtils.isEmpty(token)) {

			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("activity", "GameDetailActivity");
			startActivity(intent);
			AppUtils.showToast(this,
					"");

		} else {
			String url = AppUtils.apiBaseUrl + "addEventsComment.do";
			StringRequest request = new AddCommentRequest(this,
					Method.POST, url, new AddCommentResponseListener(this), new AddCommentErrorListener(this), message);
			request.setTag(gameDetailRequestTag);
			if (postQueue == null) {
				postQueue = Volley.newRequestQueue(this);
			}
			postQueue.add(request);
		}
	}

	/**
	 * On status 0, shows the new comment count from the response's data and reloads page 1, so
	 * parseComments clears the list and shows the new comment.
	 */
	final void parseAddCommentResult(String response) {
		if (!TextUtils.isEmpty(response)) {
			StatusBean status = JSON.parseObject(response, StatusBean.class);
			if (status.status != 0) {
				AppUtils.showToast(this,
						"");
			} else {
				CommentBean bean = JSON.parseObject(response, CommentBean.class);
				AppUtils.showToast(this,
						"");
				commentInput.setText("");
				// bean.data is placed as-is in the counter and, with a closing parenthesis, in the
				// comment header.
				commentNumText.setText(bean.data);
				commentCountText.setText("" + bean.data + ")");
				page = 1;
				requestComments();
				AppUtils.hideKeyboard(this, contentView);
			}
		} else {
			AppUtils.showToast(this,
					"");
		}

	}

	/** 点赞 */
	private void clickLike() {
		// Same login gate as registerEvent and sendComment.
		String token = prefs.getString("", null);
		if (TextUtils.isEmpty(token)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("activity", "GameDetailActivity");
			startActivity(intent);
			AppUtils.showToast(this,
					"");
		} else {
			// If liked is already true, the tap does nothing; no request is sent.
			if (!liked) {
				String url = AppUtils.apiBaseUrl + "clickLikeForEvents.do";
				StringRequest request = new LikeRequest(this,
						Method.POST, url, new LikeResponseListener(this),
						new LikeErrorListener(this));
				request.setTag(gameDetailRequestTag);
				if (postQueue == null) {
					postQueue = Volley.newRequestQueue(this);
				}
				postQueue.add(request);
			}
		}
	}

	/** 点击评论图标切换评论是否可输入 */
	private void toggleCommentMode() {
		// Swaps the apply button for the comment input row and changes the icon so the current
		// mode is visible.
		if (!commentMode) {
			applyButton.setVisibility(View.GONE);
			messageLayout.setVisibility(View.VISIBLE);
			commentMode = true;
			commentIcon.setImageResource(R.drawable.commented2x);
		} else {
			applyButton.setVisibility(View.VISIBLE);
			messageLayout.setVisibility(View.GONE);
			commentMode = false;
			commentIcon.setImageResource(R.drawable.comment2x);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// requestQueue was assigned during refreshData in onCreate, so it is set by the time
		// onStop runs.
		requestQueue.cancelAll(gameDetailRequestTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the user never liked or commented, because the queue is created only on first
		// use.
		if (postQueue != null) {
			postQueue.stop();
		}
	}
	final void showShareDialog() {
		// Platform handlers are registered before content is set, and both happen before the popup
		// appears.
		setupShare();
		setShareContent();
		SharePopupWindow popup = new SharePopupWindow(activity);
		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 设置分享内容
	 * */
	private void setShareContent() {
		// 设置微信好友分享
		UMImage urlImage = new UMImage(context,R.drawable.appicon2);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareText);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareMedia((UMediaObject) urlImage);
		shareService.setShareMedia(weixinContent);
		// 设置微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareText);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareMedia((UMediaObject) urlImage);
		circleMedia.setTargetUrl(shareUrl);
		shareService.setShareMedia(circleMedia);
		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareText);
		qzone.setTargetUrl(shareUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareMedia((UMediaObject) urlImage);
		shareService.setShareMedia(qzone);
		// 设置qq分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareText);
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setShareMedia((UMediaObject) urlImage);
		qqShareContent.setTargetUrl(shareUrl);
		shareService.setShareMedia(qqShareContent);
	}
	/**
	 * Registers sign-in handlers for QQ, QZone, WeChat and WeChat Moments on every share tap.
	 */
	private void setupShare() {
		setupQqSso();
		setupWeixinSso();
	}

	private void setupQqSso() {
		String appId = "";
		String appKey = "";
		// 添加QQ支持
		com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		com.umeng.socialize.sso.QZoneSsoHandler qZoneSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	private void setupWeixinSso() {
		String appId = "";
		String appSecret = "";
		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, appId,
				appSecret);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, appId,
				appSecret);
		// A second handler with the same credentials, flagged for Moments, so both WeChat targets
		// are registered.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
	/*
	 * 触屏事件监听
	 */
	private class ScrollTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The decision is made on ACTION_UP by comparing the finger's movement with the
			// ACTION_DOWN point.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float x = event.getX();
				float y = event.getY();
				// A vertical drag counts only if it is longer than it is wide and more than 50 px,
				// e.g. a move from (100,400) to (110,300) gives dy 100 over dx 10.
				if (Math.abs(y - touchDownY) > Math.abs(x
						- touchDownX)
						&& (Math.abs(y - touchDownY) > 50)) {
					// 滑动到底部时加载下一页评论
					if (v.getScrollY() + v.getHeight() == scrollView.getChildAt(0).getMeasuredHeight()) {
						++page;
						refreshing = true;
						requestComments();
						// Consuming the event here stops the ScrollView from handling the same
						// ACTION_UP.
						return true;
					}
				} else if (!(Math.abs(x - touchDownX) > Math
						.abs(y
								- touchDownY)
						&& (Math.abs(x - touchDownX) > 50))) {
					// 非横向滑动时收起评论输入框
					applyButton.setVisibility(View.VISIBLE);
					messageLayout.setVisibility(View.GONE);
					commentMode = false;
					commentIcon.setImageResource(R.drawable.comment2x);
					AppUtils.hideKeyboard(GameDetailActivity.this, contentView);
				}
				break;
			}
			// Returning false in all other cases lets the ScrollView keep its normal scrolling.
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down, so holding Back does not start
		// TennisCircleActivity several times.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if(fromActivity!=null&&fromActivity.equals("SportsCircleFragment")){
				startActivity(new Intent(GameDetailActivity.this,TennisCircleActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
