/*
 * Builds the recommend tab from four independent server requests: banners, one advertisement,
 * featured items and the first page of user posts. refreshPage starts all four when the network is
 * available, and each callback stores its parsed list in a field. Banner and featured results are
 * rendered through mainHandler messages 3 and 1, while the post list and the advertisement are
 * bound directly in their callbacks. The banner ViewPager presents a short list as a near-endless
 * strip through a modulo adapter. An auto-scroll handler advances it every five seconds and pauses
 * while the user touches it. Detail screens opened for result report changed counts back, and
 * onActivityResult patches the cached beans and refreshes the matching adapter.
 */
package com.lorravia.uo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.lorravia.uo.activity.card.AnnualCardActivity;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.my.ExchangeVouchersActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.VouchersActivity;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.share.ShareDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.adapter.DynamicsAdapter;
import com.lorravia.uo.base.MyLazyFragment;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.bean.BannerRecommendBean;
import com.lorravia.uo.bean.DynamicsInfoBean;
import com.lorravia.uo.bean.GoodChoiceBean;
import com.lorravia.uo.community.CommunityFragment;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐
 */
public class RecommendFragment extends MyLazyFragment implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {

	/**
	 * Static field holding the handler created by the latest initViews call. Message 1 renders
	 * featured items and message 3 rebuilds the banner, and no other message codes are handled.
	 */
	public static Handler mainHandler;
	// 无网络状态
	private View noNetworkLayout;
	// 轮播图
	private ViewPager viewPager;
	private int bannerItemWidth;// 轮播项宽度
	private int bannerWidth;// 广告宽度
	/**
	 * Replaced wholesale on each banner load, so adapters and click handlers read whatever list is
	 * current when they run.
	 */
	private List<BannerRecommendBean> bannerList;
	/**
	 * Real number of banners. Every modulo in the pager code divides by this value, so setupBanner
	 * stops early when it is zero.
	 */
	private int bannerCount;
	private BannerPagerAdapter bannerAdapter;
	// 自动滑动任务
	private AutoScrollTask autoScrollTask;
	// 轮播标记
	private LinearLayout dotContainer;
	/**
	 * Pixel width of each featured card, which is screen width minus 170 dp. The card image height
	 * is two thirds of this width.
	 */
	private int goodChoiceWidth;
	private LinearLayout goodChoiceLayout;// 精选线路
	private LinearLayout goodChoiceContainer;// 精选线路容器
	private List<GoodChoiceBean> goodChoiceList;

	private DynamicsAdapter dynamicAdapter; // 动态列表适配器
	private ListViewForScrollView dynamicList; // 动态列表
	private List<DynamicsInfoBean> dynamicsList; // 动态列表

	private SharedPreferences prefs;
	/**
	 * Text taken from the posts response and handed to each new DynamicsAdapter.
	 */
	private String quickInputTexts;
	// 广告部分
	private ImageView advertisementImage;
	private LinearLayout advertisementLayout;// 广告布局
	private TextView moreView;// 更多
	/**
	 * Last advertisement parsed with status "0". The image click handler reads it at tap time and
	 * does nothing while it is null.
	 */
	private AdvertisementBean advertisement;
	private Context context;
	/**
	 * Values of the tapped post captured before its detail screen opens. onActivityResult compares
	 * the returned extras against them to decide which fields changed.
	 */
	private String lastDynamicCommentNum = "";
	private String lastDynamicCollectionNum = "";
	private String lastDynamicCollectionStatus = "";
	private String lastDynamicFocusStatus = "";

	/**
	 * Values of the tapped banner captured before a detail screen opens with request code 1. They
	 * start empty, so the first comparison counts any returned non-empty value as a change.
	 */
	private String lastBannerCommentNum = "";
	private String lastBannerCollectionNum = "";
	private String lastBannerCollectionStatus = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Context, preferences, pixel widths and empty lists are all set up here, before
		// onCreateViewLazy, because initViews and refreshPage read them.
		context = activity;
		prefs = MyApplication.getInstance().prefs;
		/** 获取屏幕宽度 */
       WindowManager windowManager = (WindowManager) context
                       .getSystemService(Context.WINDOW_SERVICE);
       // Banner card width is screen width minus 40 dp. For example, on a 1080 px screen where 40
       // dp is 120 px, this gives 960 px.
       bannerItemWidth = windowManager.getDefaultDisplay().getWidth()
                       - AppUtils.dpToPx(context, 40);
       // Advertisement width is screen width minus 15 dp. loadAdvertisement uses a quarter of it
       // as the image height.
       bannerWidth = windowManager.getDefaultDisplay().getWidth()
               - AppUtils.dpToPx(context, 15);
       
       // For example, with a 1080 px screen and 170 dp equal to 510 px, each featured card is 570
       // px wide and 380 px tall.
       goodChoiceWidth = windowManager.getDefaultDisplay().getWidth()
				- AppUtils.dpToPx(context, 170);
		// Non-null empty lists let the touch and result handlers index them before any response
		// has arrived.
		bannerList = new ArrayList<>();
		goodChoiceList = new ArrayList<>();
		dynamicsList = new ArrayList<>();
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Clears any pending message 1 or 3 so that a late network result does not render into
		// views that are already gone.
		mainHandler.removeCallbacksAndMessages(null);
		// Stops the five-second page advance and drops the task, and onTouch then ignores events
		// because the task is null.
		if (autoScrollTask != null) {
			autoScrollTask.stop();
			autoScrollTask = null;
		}
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		MobclickAgent.onPageStart("RecommendFragment"); 
		// The "fromActivity" preference value "DynamicAdapter" requests one reload of the page
		// when this screen resumes.
		String fromActivity = prefs.getString("fromActivity", "");
		if (fromActivity != null && fromActivity.equals("DynamicAdapter")) {
			// The marker is cleared before refreshing, so the reload happens only once per marker.
			prefs.edit().putString("fromActivity", "").commit();
			refreshPage();
		}
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_recommend);
		initViews();
		refreshPage();
	}

	private void refreshPage() {
		// The four loads run concurrently and finish in any order. Each one fills only its own
		// section, so a failed request leaves the other sections intact.
		if (AppUtils.isNetworkAvailable(getActivity())) {
			loadBanners();
			loadAdvertisement();
			loadGoodChoices();
			loadDynamics();
			noNetworkLayout.setVisibility(View.GONE);
		} else {
			// Without network nothing is requested, so existing content stays on screen beneath
			// the retry layout.
			noNetworkLayout.setVisibility(View.VISIBLE);
			AppUtils.showToast(context, "请检查网络连接");
		}
	}

	private void initViews() {
		noNetworkLayout = findViewById(R.id.no_network_layout);
		// Retry simply reruns refreshPage, which checks the network again.
		findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshPage();
			}
		});
		dynamicList = (ListViewForScrollView) findViewById(R.id.item_dynamic_list); // 动态列表初始化
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// 轮播图整体布局高度
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, bannerItemWidth
						+ AppUtils.dpToPx(context, 22)));
		dotContainer = (LinearLayout) findViewById(R.id.dot_container);
		// The touch listener only pauses and resumes auto-scroll. It returns false, so the
		// ViewPager still receives the swipe.
		viewPager.setOnTouchListener(this);
		goodChoiceLayout = (LinearLayout) findViewById(R.id.item_layout_good_choice);
		goodChoiceContainer = (LinearLayout) findViewById(R.id.item_container_good_choice);
		moreView = (TextView) findViewById(R.id.item_tv_more);
		advertisementImage = (ImageView) findViewById(R.id.item_iv_advertisement);
		advertisementLayout = (LinearLayout) findViewById(R.id.item_layout_advertisement);
		// Network callbacks post here instead of rendering directly. Message 1 shows or hides the
		// featured section depending on whether the list is empty.
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The empty check guarantees renderGoodChoices runs only with at least one
					// item, which its padding step on child 0 relies on.
					if (goodChoiceList == null || goodChoiceList.size() <= 0)
						goodChoiceLayout.setVisibility(View.GONE);
					else {
						goodChoiceLayout.setVisibility(View.VISIBLE);
						renderGoodChoices();
					}
					break;
				case 3:
					setupBanner();
					break;
				}
			}
		};
		moreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends message 3 to MainActivity's handler and message 0 to CommunityFragment's
				// handler when that handler exists.
				MainActivity.mainHandler.sendEmptyMessage(3);
				if (CommunityFragment.handler != null) {
					CommunityFragment.handler.sendEmptyMessage(0);
				}
			}
		});
		dynamicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes dynamicsList directly, so the list must still match what the
				// adapter shows.
				if (null != dynamicsList && dynamicsList.size() > 0) {
					DynamicsInfoBean dynamicsInfoBean = dynamicsList
							.get(position);
					Intent intent = new Intent(context,
							ShareDetailActivity.class);
					intent.putExtra("dynamics_id",
							dynamicsInfoBean.getDynamics_id());
					intent.putExtra("commentNum",
							dynamicsInfoBean.getComment_count());
					intent.putExtra("collectionNum",
							dynamicsInfoBean.getLike_count());
					intent.putExtra("collectionStatus",
							dynamicsInfoBean.getIs_like());
					intent.putExtra("focusStatus",
							dynamicsInfoBean.getIs_focus());
					intent.putExtra("isRecommendFragment", "1");
					intent.putExtra("position", position);
					// Snapshot taken before leaving, for comparison when the detail screen returns
					// with request code 2.
					lastDynamicCommentNum = dynamicsInfoBean.getComment_count();
					lastDynamicCollectionNum = dynamicsInfoBean
							.getLike_count();
					lastDynamicCollectionStatus = dynamicsInfoBean
							.getIs_like();
					lastDynamicFocusStatus = dynamicsInfoBean.getIs_focus();
					// Request code 2 routes the result to the post branch of onActivityResult.
					startActivityForResult(intent, 2);
				}
			}
		});
		advertisementImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (advertisement != null) {
					// Dispatches on the advertisement's reference code. Codes 1 to 10 open a
					// detail screen only when refId is non-empty, codes 30, 31 and 32 open without
					// an id, code 34 requires a stored user id, and code 25 opens a web page
					// inside a time window. Any other code does nothing.
					if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("1")) {// 赛事
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									MatchDetailActivity.class);
							intent.putExtra("eventsId",
									advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("2")) {// 分级赛
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									LevelMatchDetailActivity.class);
							intent.putExtra("eventsId",
									advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("3")) {// 活动
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									NewActivityDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("4")) {// 课程
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									NewCourseDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("5")) {// 抢票
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									SnatchTicketActivity.class);
							intent.putExtra("eventTicketId",
									advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("6")) {// 卖票
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									SellTicketActivity.class);
							intent.putExtra("eventTicketId",
									advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("7")) {// 体育旅游
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									NewTravelsDetailActivity.class);
							intent.putExtra("eventsId",
									advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("8")) {// 视频教学
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									NewVideoDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("9")) {// 直播
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									LiveDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("10")) {// 场馆
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context,
									StadiumDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("30")) {// 代金卷
						// Codes 30 to 32 carry no target id, so no refId check is made.
						Intent intent = new Intent(context,
								VouchersActivity.class);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("31")) {// 兑换券中心
						startActivity(new Intent(context,
								ExchangeVouchersActivity.class));
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("32")) {// 邀请有礼
						startActivity(new Intent().setClass(context,
								InvitationActivity.class));
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("34")) {// 年卡
						// With no stored user id the login screen opens instead of the annual card
						// screen.
						String uid = prefs.getString("id", null);
						if (TextUtils.isEmpty(uid)) {
							Intent intent = new Intent(context,
									NewLoginActivity.class);
							startActivity(intent);
						} else {
							AnnualCardActivity.start(context, "1");
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("25")) {// 自定义网页广告
						String startDate = advertisement.getStartTime();
						String endDate = advertisement.getEndTime();
						// A result of 1 when comparing the start time with now shows the
						// not-started toast and returns without opening anything.
						if (AppUtils.compareDateTimeWithDate(startDate,
								new Date()) == 1) {
							AppUtils.showToast(context, "活动未开始");
							return;
						} else {
							// A result of -1 when comparing the end time with now shows the ended
							// toast. Otherwise the link, title and share fields are passed to the
							// web screen.
							if (AppUtils.compareDateTimeWithDate(endDate,
									new Date()) == -1) {
								AppUtils.showToast(context, "活动已结束");
								return;
							} else {
								Intent intent = new Intent(context,
										HomeWeb2Activity.class);
								intent.putExtra("address",
										advertisement.getLink());
								intent.putExtra("banTitle",
										advertisement.getTitle());
								intent.putExtra("shareDes",
										advertisement.getSharedDesc());
								intent.putExtra("shareImg",
										advertisement.getSharedSrc());
								context.startActivity(intent);
							}
						}
					}
				}
			}
		});
	}

	/** 获取广告 */
	private void loadAdvertisement() {
		HashMap<String, String> map = new HashMap<>();
		// The request asks for publicity of type "2" in module "1", and the response's data is a
		// single object, not an array.
		map.put("type", "2");
		map.put("module", "1");
		EasyHttp.post("queryPublicity.do").params(map)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
						AppUtils.showToast(context, e.getMessage());
					}

					@Override
					public void onSuccess(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = null;
							try {
								// A body that does not parse leaves json null, and then no status
								// branch runs and the section keeps its current visibility.
								json = new JSONObject(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (json != null
									&& json.optString("status").equals("0")) {
								// An empty banner source hides the layout. Otherwise the image
								// height is set to a quarter of bannerWidth, for example 1035 / 4
								// = 258 px after integer division.
								advertisement = JSON.parseObject(
										json.optString("data"),
										AdvertisementBean.class);
								if (advertisement != null) {
									if (TextUtils.isEmpty(advertisement
											.getBannerSrc())) {
										advertisementLayout
												.setVisibility(View.GONE);
									} else {
										advertisementLayout
												.setVisibility(View.VISIBLE);
										advertisementImage
												.setLayoutParams(new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														bannerWidth / 4));
										ImageLoadUtils.displayImageWithOptions(
												context,
												AppUtils.apiBaseUrl
														+ advertisement
																.getBannerSrc(),
												advertisementImage,
												R.drawable.error_750_410);
									}
								}
							} else if (json != null
									&& json.optString("status").equals("29")) {
								advertisementLayout.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/** 获取轮播图 */
	private void loadBanners() {
		// An empty string is sent as weuserId when no user id is stored.
		EasyHttp.post("getTopUpListForApp.do").params("weuserId", prefs.getString("id", ""))
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						LogUtils.logTagged("onError====getBanner=====" + e.getCode());
					}

					@Override
					public void onSuccess(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = null;
							try {
								json = new JSONObject(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (json != null
									&& json.optString("status").equals("0")) {
								String dataArray = json.optString("data");
								// The list is replaced, not refilled. A parse that yields null is
								// turned into an empty list so setupBanner sees a count of zero.
								bannerList.clear();
								bannerList = JSON.parseArray(dataArray,
										BannerRecommendBean.class);
								if (bannerList == null) {
									bannerList = new ArrayList<>();
								}
								// Rendering goes through message 3, which runs setupBanner on the
								// main looper.
								mainHandler.sendEmptyMessage(3);
							} else {
								// Any non-"0" status shows a failure toast. An empty body shows
								// nothing.
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	/** 获取精选线路 */
	private void loadGoodChoices() {
		HashMap<String, String> map = new HashMap<>();
		// Unlike the banner request, this one defaults the user id to "0".
		map.put("weuserId", prefs.getString("id", "0"));
		EasyHttp.post("queryFavorListForApp.do").params(map)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
						AppUtils.showToast(context, e.getMessage());
					}

					@Override
					public void onSuccess(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = null;
							try {
								json = new JSONObject(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Here a non-null response with any status other than "0" changes
							// nothing. Only an unparseable body shows the failure toast.
							if (json != null) {
								if (json.optString("status").equals("0")) {
									String dataArray = json.optString("data");
									goodChoiceList.clear();
									goodChoiceList = JSON.parseArray(dataArray,
											GoodChoiceBean.class);
									if (goodChoiceList == null) {
										goodChoiceList = new ArrayList<>();
									}
									// Message 1 decides visibility: an empty parsed list hides the
									// featured section.
									mainHandler.sendEmptyMessage(1);
								} else if (json.optString("status").equals("29")) {

								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	/**
	 * 渲染精选线路数据
	 */
	private void renderGoodChoices() {
		// The whole row is rebuilt on every render, and each card keeps a final reference to its
		// bean for its click handlers.
		goodChoiceContainer.removeAllViews();
		for (int i = 0; i < goodChoiceList.size(); i++) {
			final GoodChoiceBean goodChoiceBean = goodChoiceList.get(i);
			View view = View.inflate(context, R.layout.item_good_choice, null);

			SelectableRoundedImageView centerImage = (SelectableRoundedImageView) view
					.findViewById(R.id.item_center_image);
			TextView typeView = (TextView) view.findViewById(R.id.item_tv_type);
			TextView nameView = (TextView) view
					.findViewById(R.id.item_tv_title);
			RelativeLayout info_layout = (RelativeLayout) view
					.findViewById(R.id.item_image_layout);
			TextView moreView = (TextView) view.findViewById(R.id.item_tv_more);
			// The image frame and image are both 2:3 landscape. For example, a 570 px width gives
			// 380 px height.
			info_layout
					.setLayoutParams(new LinearLayout.LayoutParams(
							goodChoiceWidth,
							goodChoiceWidth * 2 / 3));
			centerImage
			.setLayoutParams(new RelativeLayout.LayoutParams(
					goodChoiceWidth,
					goodChoiceWidth * 2 / 3));
			ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl
					+ goodChoiceBean.getImg(), centerImage, R.drawable.error_750_430);
			nameView.setLayoutParams(new LinearLayout.LayoutParams(
					goodChoiceWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			nameView.setText(goodChoiceBean.getName());
			final String type = goodChoiceBean.getType();
			// Type "18" with main_type "1" opens the level-match screen. Other "18" items open the
			// match screen, and types 3, 12, 6 and 16 each open their own detail screen.
			if ("18".equals(type)) {
				if ("1".equals(goodChoiceBean.getMain_type())) {// 分级赛
					typeView.setText("分级赛");
					// The per-card "more" buttons post to TennisCircleFragment.messageHandler:
					// code 1 for both match kinds, 3 for activities, 4 for courses, 6 for travel
					// and 5 for videos.
					moreView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TennisCircleFragment.messageHandler
							.sendEmptyMessage(1);
						}
					});
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context,
									LevelMatchDetailActivity.class);
							intent.putExtra("eventsId", goodChoiceBean.getId());
							startActivity(intent);
						}
					});
				} else { // 赛事
					typeView.setText("赛事");
					moreView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TennisCircleFragment.messageHandler
							.sendEmptyMessage(1);
						}
					});
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context,
									MatchDetailActivity.class);
							intent.putExtra("eventsId", goodChoiceBean.getId());
							startActivity(intent);
						}
					});
				}
			} else if ("3".equals(type)) {// 活动
				typeView.setText("活动");
				moreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TennisCircleFragment.messageHandler
						.sendEmptyMessage(3);
					}
				});
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								NewActivityDetailActivity.class);
						intent.putExtra("id", goodChoiceBean.getId());
						startActivity(intent);
					}
				});
			} else if ("12".equals(type)) {// 课程
				typeView.setText("课程");
				moreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TennisCircleFragment.messageHandler
						.sendEmptyMessage(4);
					}
				});
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								NewCourseDetailActivity.class);
						intent.putExtra("id", goodChoiceBean.getId());
						startActivity(intent);
					}
				});
			} else if ("6".equals(type)) {// 体育旅游
				typeView.setText("体育旅游");
				moreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TennisCircleFragment.messageHandler
						.sendEmptyMessage(6);
					}
				});
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								NewTravelsDetailActivity.class);
						intent.putExtra("eventsId", goodChoiceBean.getId());
						startActivity(intent);
					}
				});
			} else if ("16".equals(type)) {// 视频教学
				typeView.setText("视频教学");
				moreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TennisCircleFragment.messageHandler
						.sendEmptyMessage(5);
					}
				});
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								NewVideoDetailActivity.class);
						intent.putExtra("id", goodChoiceBean.getId());
						startActivity(intent);
					}
				});
			}

			// A card whose type matches none of the branches is still added, with its default
			// label and no click handlers.
			goodChoiceContainer.addView(view);
		}
		// Only the first card gets a 20 dp left inset. The list is non-empty whenever this runs
		// because message 1 checks it first.
		goodChoiceContainer.getChildAt(0).setPadding(
				AppUtils.dpToPx(context, 20), 0, 0, 0);
	}

	/**
	 * 点赞/取消点赞
	 */
	private void toggleCollection(final String eventId,
			final String eventType,
			final int banPosition) {
		// The server decides the direction: status "0" means the item is now liked and "33" means
		// the like was removed. Local counts are adjusted to match instead of reloading.
		HashMap<String, String> map = new HashMap<>();
		map.put("activeId", eventId);
		map.put("userId", prefs.getString("id", ""));
		map.put("type", eventType);
		EasyHttp.post("saveCollection.do").params(map)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
						AppUtils.showToast(context, e.getMessage());
					}

					@Override
					public void onSuccess(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = null;
							try {
								json = new JSONObject(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (json != null) {
								if (json.optString("status").equals("0")) {// 点赞
									for (int i = 0; i < bannerList.size(); i++) {
										BannerRecommendBean bean = bannerList
												.get(i);
										// Every banner with the matching id is updated. For
										// example, a count of "12" becomes "13" on a like and "11"
										// on an unlike.
										if (eventId.equals(bean.getId())) {
											bean.setIsCollection("1");
											bean.setCollectionNum(""
													+ (Integer.valueOf(bean
															.getCollectionNum()) + 1));
										}
									}
									// notifyDataSetChanged is overridden in the adapter so the
									// pager rebuilds its visible pages with the new counts.
									bannerAdapter.notifyDataSetChanged();
								} else if (json.optString("status").equals("33")) {// 取消点赞
									for (int i = 0; i < bannerList.size(); i++) {
										BannerRecommendBean bean = bannerList
												.get(i);
										if (eventId.equals(bean.getId())) {
											bean.setIsCollection("0");
											bean.setCollectionNum(""
													+ (Integer.valueOf(bean
															.getCollectionNum()) - 1));
										}
									}
									bannerAdapter.notifyDataSetChanged();
								} else {
									// Any other status only shows the server's message, and no
									// bean changes.
									Toast.makeText(context, json.optString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	/**
	 * 体育旅游点赞/取消点赞
	 */
	private void toggleTravelCollection(final String travel_id, final int banPosition) {
		// Same as toggleCollection but for travel items, which use a separate endpoint and
		// parameter names.
		HashMap<String, String> map = new HashMap<>();
		map.put("travel_id", travel_id);
		map.put("user_id", prefs.getString("id", ""));
		EasyHttp.post("mCollectionTravel.do").params(map)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
						AppUtils.showToast(context, e.getMessage());
					}

					@Override
					public void onSuccess(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = null;
							try {
								json = new JSONObject(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (json != null) {
								if (json.optString("status").equals("0")) {// 点赞
									for (int i = 0; i < bannerList.size(); i++) {
										BannerRecommendBean bean = bannerList
												.get(i);
										if (travel_id.equals(bean.getId())) {
											bean.setIsCollection("1");
											bean.setCollectionNum(""
													+ (Integer.valueOf(bean
															.getCollectionNum()) + 1));
										}
									}
									bannerAdapter.notifyDataSetChanged();
								} else {
									for (int i = 0; i < bannerList.size(); i++) {
										BannerRecommendBean bean = bannerList
												.get(i);
										if (travel_id.equals(bean.getId())) {
											bean.setIsCollection("0");
											bean.setCollectionNum(""
													+ (Integer.valueOf(bean
															.getCollectionNum()) - 1));
										}
									}
									bannerAdapter.notifyDataSetChanged();
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	/**
	 * 加载动态数据
	 */
	public void loadDynamics() {
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", prefs.getString("id", ""));
		// Only page 1 is requested, and each load replaces the whole post list.
		map.put("pageIndex", "1");
		EasyHttp.post("getDynamicsInfoList.do").params(map)
				.execute(new SimpleCallBack<String>() {

					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
						AppUtils.showToast(context, e.getMessage());
					}

					@Override
					public void onSuccess(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = null;
							try {
								json = new JSONObject(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (json != null) {
								if (json.optString("status").equals("0")) {
									JSONObject jsonData = null;
									try {
										jsonData = json.getJSONObject("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (jsonData != null) {
										quickInputTexts = jsonData
												.optString("quick_input_texts");
										String dataArray = jsonData
												.optString("dataArray");
										// The list object is kept and refilled in place, which is
										// why onItemClick and onActivityResult can rely on the
										// same reference.
										dynamicsList.clear();
										List<DynamicsInfoBean> list = JSON
												.parseArray(dataArray,
														DynamicsInfoBean.class);
										if (list != null) {
											dynamicsList.addAll(list);
										}
										// A fresh adapter is built on every load so that it
										// receives the current quickInputTexts.
										dynamicAdapter = new DynamicsAdapter(
												dynamicsList,
												RecommendFragment.this
														.getActivity(),
												quickInputTexts);
										dynamicAdapter
												.setHeaderClickListener(new DynamicsAdapter.HeaderClickListener() {

													@Override
													public void onHeaderClick(
															String id,
															int position) {
														Intent intent = new Intent(
																context,
																PersonalCenterActivity.class);
														intent.putExtra("id", id);
														intent.putExtra("position",
																position);
														LogUtils.logSevere(
																"TAG",
																"onStartAcvitity==="
																		+ position);
														// Opening the author's profile also uses request
														// code 2. A result code of 2 from there removes that
														// author's posts.
														startActivityForResult(
																intent, 2);
													}
												});
										dynamicList.setAdapter(dynamicAdapter);

									}
								} else {
									AppUtils.showToast(context,
											json.optString("msg"));
								}
							} else
								AppUtils.showToast(context, "请求失败");
						}
					}
				});
	}

	/**
	 * 设置轮播图
	 */
	protected void setupBanner() {
		// Rebuilds the banner from bannerList. Old dots and the old auto-scroll task are discarded
		// first, so repeated loads never leave two timers running.
		dotContainer.removeAllViews();

		if (autoScrollTask != null) {
			autoScrollTask.stop();
			autoScrollTask = null;
		}

		bannerCount = 0;

		if (bannerList != null && bannerList.size() > 0) {
			bannerCount = bannerList.size();
		}
		// With no banners the dots are cleared and any old adapter and listener are removed; this
		// also keeps the modulo below from dividing by zero.
		if (bannerCount == 0) {// 没数据
			viewPager.setOnPageChangeListener(null);
			viewPager.setAdapter(null);
			return;
		}

		// 构造广告图片的点点
		for (int i = 0; i < bannerCount; i++) {
			View dot = new View(context);
			// Dots are 22 by 22 raw pixels, and every dot after the first is spaced 20 dp from the
			// one before it.
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					22, 22);
			if (i != 0) {
				linearLayoutParams.leftMargin = AppUtils
						.dpToPx(context, 20);
				dot.setBackgroundResource(R.drawable.shuffling_fail);
			} else
				dot.setBackgroundResource(R.drawable.shuffling_true);
			dot.setLayoutParams(linearLayoutParams);
			dotContainer.addView(dot);
		}
		// A new adapter replaces any old one, and the pager starts listening for page changes only
		// once there is data.
		bannerAdapter = new BannerPagerAdapter();
		viewPager.setAdapter(bannerAdapter);

		viewPager.setOnPageChangeListener(this);

		// 从第一张图对应的页开始
		int index = 50 - 50 % bannerCount;
		// Starts at a multiple of bannerCount so the first banner is shown and the user can swipe
		// back. For example, with 3 banners, 50 % 3 = 2 and the index is 48, which maps to banner
		// 0.
		viewPager.setCurrentItem(index);
		if (autoScrollTask == null) {
			autoScrollTask = new AutoScrollTask();
		}
		// The first automatic advance happens five seconds after setup.
		autoScrollTask.start();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Maps the virtual page to a real banner and highlights only that dot. For example, page
		// 49 with 3 banners highlights dot 1.
		int now = position % bannerCount;
		for (int i = 0; i < bannerCount; i++) {
			(dotContainer.getChildAt(i))
					.setBackgroundResource(i == now ? R.drawable.shuffling_true
							: R.drawable.shuffling_fail);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 自动播放
	 */
	private class AutoScrollTask extends Handler implements Runnable {

		/**
		 * Removing any pending run before posting keeps at most one scheduled advance.
		 */
		public void start() {
			removeCallbacks(this);
			postDelayed(this, 5000);
		}

		public void stop() {
			removeCallbacks(this);
		}

		@Override
		public void run() {
			// Advances one virtual page and reschedules itself, so it keeps running until stop is
			// called. Wrapping to 0 happens only when the next page would equal the adapter count.
			int next = 1 + viewPager.getCurrentItem();
			if (next == viewPager.getAdapter().getCount()) {
				next = 0;
			}
			viewPager.setCurrentItem(next);
			postDelayed(this, 5000);
		}
	}

	/**
	 * viewpager 的适配器，可无限循环滑动
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		/**
		 * Number of upcoming getItemPosition calls that should report POSITION_NONE.
		 * notifyDataSetChanged sets it very high.
		 */
		private int remainingSkips = 0;

		/**
		 * The count is Integer.MAX_VALUE, and instantiateItem maps each virtual position back into
		 * bannerList with a modulo.
		 */
		@Override
		public int getCount() {
			// 设置成最大，使用户看不到边界
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager destroy and re-create the page, so
			// refreshed counts and icons appear without a new adapter.
			if (remainingSkips > 0) {
				--remainingSkips;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// For example, with 3 banners, virtual page 48 uses banner 0 and page 50 uses banner
			// 2. pos keeps this real index for the click handlers.
			position = position % bannerCount;
			final BannerRecommendBean banner = bannerList.get(position);
			final int pos = position;
			final String type = banner.getType();
			View view = View.inflate(context, R.layout.item_recommend_list,
					null);

			SelectableRoundedImageView centerImage = (SelectableRoundedImageView) view
					.findViewById(R.id.item_center_image);
			TextView typeView = (TextView) view.findViewById(R.id.item_tv_type);
			TextView statusView = (TextView) view
					.findViewById(R.id.item_tv_status);
			TextView nameView = (TextView) view
					.findViewById(R.id.item_tv_title);
			TextView subtitileView = (TextView) view
					.findViewById(R.id.item_tv_subtitle);
			TextView commentNumView = (TextView) view
					.findViewById(R.id.item_comment_num);
			TextView collectionNumView = (TextView) view
					.findViewById(R.id.item_shouchang_num);// 点赞数
			TextView watchNumView = (TextView) view.findViewById(R.id.item_tv_watch_num);// 阅读量

			RelativeLayout info_layout = (RelativeLayout) view
					.findViewById(R.id.item_image_layout);
			LinearLayout collection_layout = (LinearLayout) view
					.findViewById(R.id.item_shouchang_layout);
			ImageView collectionImageview = (ImageView) view// 点赞图标
					.findViewById(R.id.item_shouchang_icon);

			LinearLayout liveStatusLayout = (LinearLayout) view// 直播状态
					.findViewById(R.id.live_status_layout);
			ImageView liveStatusImg = (ImageView) view
					.findViewById(R.id.live_status_iv);
			TextView liveStatusTxt = (TextView) view
					.findViewById(R.id.live_status_tv);
			// 收藏图标显示状态
			String isCollection = banner.getIsCollection();
			// Only "1" and "0" set an icon. Any other value keeps the layout's default.
			if ("1".equals(isCollection)) {
				collectionImageview
						.setBackgroundResource(R.drawable.shouchang_top_likeed);
			} else if ("0".equals(isCollection)) {
				collectionImageview
						.setBackgroundResource(R.drawable.share_shouchang);
			}
			
			//直播状态
			if (!TextUtils.isEmpty(banner.getLiveStatus()) && banner.getLiveStatus().equals("2")) {
				// Live status "2" shows the live badge and "3" shows the replay badge. Otherwise
				// the badge is hidden.
				liveStatusLayout.setVisibility(View.VISIBLE);
				liveStatusImg.setBackgroundResource(R.drawable.liveing_icon);
				liveStatusTxt.setText("直播中");
			} else if (!TextUtils.isEmpty(banner.getLiveStatus()) && banner.getLiveStatus().equals("3")) {
				liveStatusLayout.setVisibility(View.VISIBLE);
				liveStatusImg.setBackgroundResource(R.drawable.live_back_icon);
				liveStatusTxt.setText("回放");
			} else {
				liveStatusLayout.setVisibility(View.GONE);
			}

			// Image height is two thirds of the card width, for example 640 px for a 960 px card.
			info_layout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							bannerItemWidth * 2 / 3));
			centerImage
			.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					bannerItemWidth * 2 / 3));
			ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl
					+ banner.getImg(), centerImage, R.drawable.error_750_430);

			nameView.setMaxLines(1);
			nameView.setText(banner.getTitle());
			subtitileView.setVisibility(View.VISIBLE);
			subtitileView.setText(banner.getSubTitle());
			commentNumView.setText(banner.getCommentNum());
			collectionNumView.setText(banner.getCollectionNum());
			watchNumView.setText(banner.getViewNum());
			
			
			
			
			// Travel banners like through the travel endpoint, and every other type passes its own
			// type code to toggleCollection.
			if ("6".equals(type)) {// 体育旅游
				collection_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String uid = prefs.getString("id", null);
						if (TextUtils.isEmpty(uid)) {
							Intent intent = new Intent(context,
									NewLoginActivity.class);
							// The "DynamicAdapter" marker makes onResumeLazy reload the page after
							// login.
							intent.putExtra("activity", "DynamicAdapter");
							context.startActivity(intent);
						} else {
							// pos is the real list index, but the toggle methods match banners by
							// id.
							toggleTravelCollection(banner.getId(), pos);
						}
					}
				});
			} else {
				collection_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String uid = prefs.getString("id", null);
						if (TextUtils.isEmpty(uid)) {
							Intent intent = new Intent(context,
									NewLoginActivity.class);
							intent.putExtra("activity", "DynamicAdapter");
							context.startActivity(intent);
						} else {
							toggleCollection(banner.getId(),
									type, pos);
						}
					}
				});
			}

			// Status codes mean different things per type: matches use codes 1 to 6, activities
			// use 1 to 4 with their own meanings, courses use 1 and 2, and travel and video hide
			// the status view.
			String status = banner.getStatus();
			if ("18".equals(type)) {// 赛事
				if ("1".equals(banner.getMain_type())) {// 分级赛
					typeView.setText("分级赛");
					statusView.setVisibility(View.VISIBLE);
					if ("1".equals(status)) {// 未开始
						statusView.setText("暂未开始");
					} else if ("2".equals(status)) {// 报名中
						statusView.setText("正在报名");
					} else if ("3".equals(status)) {// 报名截止
						statusView.setText("报名截止");
					} else if ("4".equals(status)) {// 比赛中
						statusView.setText("正在比赛");
					} else if ("5".equals(status)) {// 比赛结束
						statusView.setText("比赛结束");
					} else if ("6".equals(status)) {// 报名满额
						statusView.setText("报名满额");
					}
					// Level matches allow a two-line title and hide the subtitle to make room for
					// it.
					nameView.setMaxLines(2);
					subtitileView.setVisibility(View.GONE);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context,
									LevelMatchDetailActivity.class);
							intent.putExtra("eventsId", banner.getId());
							intent.putExtra("commentNum",
									banner.getCommentNum());
							intent.putExtra("collectionNum",
									banner.getCollectionNum());
							intent.putExtra("collectionStatus",
									banner.getIsCollection());
							intent.putExtra("position", pos);
							// Counts captured here are compared with the result in the
							// request-code-1 branch of onActivityResult.
							lastBannerCommentNum = banner.getCommentNum();
							lastBannerCollectionNum = banner.getCollectionNum();
							lastBannerCollectionStatus = banner
									.getIsCollection();
							startActivityForResult(intent, 1);
						}
					});
				} else { // 普通赛事
					typeView.setText("赛事");
					statusView.setVisibility(View.VISIBLE);
					if ("1".equals(status)) {// 未开始
						statusView.setText("暂未开始");
					} else if ("2".equals(status)) {// 报名中
						statusView.setText("正在报名");
					} else if ("3".equals(status)) {// 报名截止
						statusView.setText("报名截止");
					} else if ("4".equals(status)) {// 比赛中
						statusView.setText("正在比赛");
					} else if ("5".equals(status)) {// 比赛结束
						statusView.setText("比赛结束");
					} else if ("6".equals(status)) {// 报名满额
						statusView.setText("报名满额");
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context,
									MatchDetailActivity.class);
							intent.putExtra("eventsId", banner.getId());
							intent.putExtra("commentNum",
									banner.getCommentNum());
							intent.putExtra("collectionNum",
									banner.getCollectionNum());
							intent.putExtra("collectionStatus",
									banner.getIsCollection());
							intent.putExtra("position", pos);
							lastBannerCommentNum = banner.getCommentNum();
							lastBannerCollectionNum = banner.getCollectionNum();
							lastBannerCollectionStatus = banner
									.getIsCollection();
							startActivityForResult(intent, 1);
						}
					});
				}
			} else if ("3".equals(type)) {// 活动
				typeView.setText("活动");
				statusView.setVisibility(View.VISIBLE);
				if ("1".equals(status)) {// 正在报名
					statusView.setText("正在报名");
				} else if ("2".equals(status)) {// 报名满额
					statusView.setText("报名满额");
				} else if ("3".equals(status)) {// 活动结束
					statusView.setText("活动结束");
				} else if ("4".equals(status)) {// 暂未开始
					statusView.setText("暂未开始");
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								NewActivityDetailActivity.class);
						intent.putExtra("id", banner.getId());
						intent.putExtra("commentNum", banner.getCommentNum());
						intent.putExtra("collectionNum",
								banner.getCollectionNum());
						intent.putExtra("collectionStatus",
								banner.getIsCollection());
						intent.putExtra("position", pos);
						lastBannerCommentNum = banner.getCommentNum();
						lastBannerCollectionNum = banner.getCollectionNum();
						lastBannerCollectionStatus = banner.getIsCollection();
						startActivityForResult(intent, 1);
					}
				});
			} else if ("12".equals(type)) {// 课程
				typeView.setText("课程");
				statusView.setVisibility(View.VISIBLE);
				if ("1".equals(status)) {// 正在报名
					statusView.setText("正在报名");
				} else if ("2".equals(status)) {// 专题下架
					statusView.setText("专题下架");
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								NewCourseDetailActivity.class);
						intent.putExtra("id", banner.getId());
						intent.putExtra("commentNum", banner.getCommentNum());
						intent.putExtra("collectionNum",
								banner.getCollectionNum());
						intent.putExtra("collectionStatus",
								banner.getIsCollection());
						intent.putExtra("position", pos);
						lastBannerCommentNum = banner.getCommentNum();
						lastBannerCollectionNum = banner.getCollectionNum();
						lastBannerCollectionStatus = banner.getIsCollection();
						startActivityForResult(intent, 1);
					}
				});
			} else if ("6".equals(type)) {// 体育旅游
				typeView.setText("体育旅游");
				statusView.setVisibility(View.INVISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								NewTravelsDetailActivity.class);
						intent.putExtra("eventsId", banner.getId());
						intent.putExtra("commentNum", banner.getCommentNum());
						intent.putExtra("collectionNum",
								banner.getCollectionNum());
						intent.putExtra("collectionStatus",
								banner.getIsCollection());
						intent.putExtra("position", pos);
						lastBannerCommentNum = banner.getCommentNum();
						lastBannerCollectionNum = banner.getCollectionNum();
						lastBannerCollectionStatus = banner.getIsCollection();
						startActivityForResult(intent, 1);
					}
				});
			} else if ("16".equals(type)) {// 视频教学
				typeView.setText("视频教学");
				statusView.setVisibility(View.INVISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Video banners open only when their status is "1". Otherwise a toast
						// explains the topic is unavailable.
						if ("1".equals(banner.getStatus())) {// 如果在售状态，可以点击
							Intent intent = new Intent(context,
									NewVideoDetailActivity.class);
							intent.putExtra("id", banner.getId());
							intent.putExtra("commentNum",
									banner.getCommentNum());
							intent.putExtra("collectionNum",
									banner.getCollectionNum());
							intent.putExtra("collectionStatus",
									banner.getIsCollection());
							intent.putExtra("position", pos);
							lastBannerCommentNum = banner.getCommentNum();
							lastBannerCollectionNum = banner.getCollectionNum();
							lastBannerCollectionStatus = banner
									.getIsCollection();
							startActivityForResult(intent, 1);
						} else {
							AppUtils.showToast(context, "该专题已下架");
						}
					}
				});
			}
			// The page view is still returned when container is null, so ViewPager can match it by
			// identity in isViewFromObject.
			if (container != null) {
				container.addView(view);
			}
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			// Sets the skip counter to Integer.MAX_VALUE so every page the ViewPager checks after
			// this call is re-created.
			remainingSkips = getCount();
			super.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The canceled result is ignored; 2 has its own branch below, which
		// removes every post by one user.
		if (resultCode != Activity.RESULT_CANCELED && resultCode != 2) {
			// Request code 1 comes from banner detail screens and patches the banner at the
			// returned real index.
			if (requestCode == 1) {
				Bundle bundle = data.getExtras();
				String commentNum = bundle.getString("commentNum");
				String collectionNum = bundle.getString("collectionNum");
				String collectionStatus = bundle.getString("collectionStatus");
				int position = bundle.getInt("position");// 返回当前点击元素的位置
				// Only changed fields are written. The collection count and status travel
				// together, and the adapter refresh runs only when something differed.
				if (!lastBannerCommentNum.equals(commentNum)
						|| !lastBannerCollectionNum.equals(collectionNum)) {
					if (!lastBannerCommentNum.equals(commentNum)) {
						bannerList.get(position).setCommentNum(commentNum);
					}
					if (!lastBannerCollectionNum.equals(collectionNum)) {
						BannerRecommendBean bannerBean = bannerList
								.get(position);
						bannerBean.setCollectionNum(collectionNum);
						bannerBean.setIsCollection(collectionStatus);
					}
					if (bannerAdapter != null) {
						bannerAdapter
								.notifyDataSetChanged();
					}
				}
			} else if (requestCode == 2) {
				Bundle bundle = data.getExtras();
				String commentNum = bundle.getString("commentNum");
				String collectionNum = bundle.getString("collectionNum");
				String collectionStatus = bundle.getString("collectionStatus");
				String focusStatus = bundle.getString("focusStatus");
				String isRemove = bundle.getString("isRemove");
				int position = bundle.getInt("position");// 返回当前点击元素的位置
				// An "isRemove" of "1" drops the post at the returned position. Otherwise its
				// counts and focus are patched.
				if ("1".equals(isRemove)) {// 如果被删除
					dynamicsList.remove(position);
					if (dynamicAdapter != null) {
						dynamicAdapter.notifyDataSetChanged();
					}
				} else {
					// A change in comment count, like count or focus status triggers an update. A
					// change only in like status, with an unchanged count, does not.
					if (!lastDynamicCommentNum.equals(commentNum)
							|| !lastDynamicCollectionNum.equals(collectionNum)
							|| (!lastDynamicFocusStatus.equals(focusStatus))) {
						if (!lastDynamicCommentNum.equals(commentNum)) {
							dynamicsList.get(position).setComment_count(
									commentNum);
						}
						if (!lastDynamicCollectionNum.equals(collectionNum)) {
							DynamicsInfoBean dynamicsInfoBean = dynamicsList
									.get(position);
							dynamicsInfoBean.setLike_count(collectionNum);
							dynamicsInfoBean.setIs_like(collectionStatus);
						}
						// A focus change applies to every post by the same author. For example,
						// following the author of post 2 also marks posts 5 and 7 by that author
						// as followed.
						if (!lastDynamicFocusStatus.equals(focusStatus)) {
							DynamicsInfoBean dynamicsInfoBean = dynamicsList
									.get(position);
							if (dynamicsList != null && dynamicsList.size() > 0) {
								for (int i = 0; i < dynamicsList.size(); i++) {
									if (dynamicsList
											.get(i)
											.getUser_id()
											.equals(dynamicsInfoBean.getUser_id())) {
										dynamicsList.get(i).setIs_focus(
												focusStatus);
									}
								}
							}
						}
						if (dynamicAdapter != null) {
							dynamicAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		} else if (resultCode == 2) {
			// Result code 2 identifies a user by the post at the returned position and then drops
			// every post by that user.
			int position = data.getExtras().getInt("position");
			String userId = dynamicsList.get(position).getUser_id();
			LogUtils.logSevere("TAG", "result===" + position);
			// 移除该用户的所有动态
			for (Iterator<DynamicsInfoBean> it = dynamicsList.iterator(); it.hasNext();) {
				// Removal goes through the iterator, so the list can be changed while it is being
				// looped over.
				DynamicsInfoBean dynamicsInfoBean = it.next();
				if (userId.equals(dynamicsInfoBean.getUser_id())) {
					it.remove();
				}
			}
			dynamicAdapter.notifyDataSetChanged();
	
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Before any banner is set up, or after the view is destroyed, touches are ignored.
		if (autoScrollTask == null) {
			return false;
		}
		switch (event.getAction()) {
		// Pressing or dragging cancels the pending advance so the page does not move under the
		// finger.
		case MotionEvent.ACTION_DOWN:
			autoScrollTask.stop();
			break;
		// ACTION_UP falls through into ACTION_CANCEL, so start runs twice. Because start removes
		// pending runs first, only one advance is scheduled, five seconds after release.
		case MotionEvent.ACTION_UP:
			autoScrollTask.start();
		case MotionEvent.ACTION_CANCEL:
			autoScrollTask.start();
			break;
		case MotionEvent.ACTION_MOVE:
			autoScrollTask.stop();
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the ViewPager handles swiping normally.
		return false;
	}
}
