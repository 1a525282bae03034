/*
 * Shows one study-tour's details and lets the user bookmark it, share it, pick a departure date
 * and sign up. onCreate reads the intent extras and screen width, finds the views, attaches one
 * listener object per control and, only when the network is available, sends the detail request
 * whose JSON goes to a TravelDetailCallback. fillDetails needs detailModel to be set and renders
 * it into the header, price, date, crowd and fee-calendar views, then loads three web pages. While
 * it builds the calendar it sets selectedId, selectedIndex, selectedStatusIcon and
 * hasAvailableDate; these fields are package-private so the listener classes can reach the
 * activity's state. currentTab records where the tab underline sits so moveTabIndicator can
 * animate from there.
 */
package com.lorravia.uo.activity.travel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.TravelDetailModel;
import com.lorravia.uo.popup.SharePopupWindow;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.ScreenUtils;
import com.lorravia.uo.view.StickyScrollView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游学详情
 */
public class TravelsDetailActivity extends Activity {

	/**
	 * Stays -1 until fillDetails picks a default date; it then holds that date's position in the
	 * fee calendar list.
	 */
	int selectedIndex = -1;
	int[] startLocation = new int[2];
	int[] endLocation = new int[2];
	int[] scrollLocation = new int[2];

	String fromActivity;// 来自哪个页面

	/**
	 * Shared preferences from the application object; the logged-in user id is read from here for
	 * the detail and bookmark requests.
	 */
	SharedPreferences prefs;
	/**
	 * Sends the detail and bookmark requests and loads the banner image.
	 */
	private AQuery queryClient;

	/**
	 * 返回
	 */
	private ImageView backButton;
	/**
	 * 收藏
	 */
	ImageView collectionButton;
	/**
	 * 分享
	 */
	private ImageView shareButton;
	/**
	 * 标题
	 */
	TextView titleView;
	/**
	 * 头部栏
	 */
	RelativeLayout headerLayout;

	/**
	 * 滚动视图
	 */
	StickyScrollView scrollView;

	/**
	 * 顶部图片
	 */
	private ImageView topImage;
	/**
	 * Clickable photo handled by TopPhotoClickListener, separate from topImage, which is handed to
	 * the scroll view.
	 */
	private ImageView topPhoto;
	private TextView topTitle;
	private TextView travelTitle;
	private TextView priceView;
	/**
	 * Shows the model's pre_fee; signupPriceView shows the same value.
	 */
	private TextView earlyPaymentPrice;

	/**
	 * Each date and weekday pair is filled only when the model's date string is non-empty;
	 * otherwise the layout's text remains.
	 */
	private TextView startDate;
	private TextView startWeek;
	private TextView endDate;
	private TextView endWeek;
	private TextView closeDate;
	private TextView closeWeek;

	private TextView standardView;
	/**
	 * 报名
	 */
	private TextView signupButton;
	private TextView signupPriceView;
	/**
	 * Selection icon of the date fillDetails chose by default, kept after the loop so the chosen
	 * item's marker can be reached later.
	 */
	ImageView selectedStatusIcon;
	/**
	 * 状态图标
	 */
	private ImageView statusIcon;

	/**
	 * fillDetails appends rows here and never removes any, so each call adds another full set of
	 * crowd rows; calendarLayout is filled the same way.
	 */
	private LinearLayout crowdLayout;
	private LinearLayout calendarLayout;
	private TextView tipView;

	/**
	 * 游学id
	 */
	String travelEventId;
	/**
	 * 游学详情
	 */
	TravelDetailModel detailModel;

	/**
	 * 当前选中的标签
	 */
	private int currentTab = 1;// 默认为1 最高值为3 最低值为1
	/**
	 * 标签内容布局
	 */
	private LinearLayout layoutWeb1;
	private LinearLayout layoutWeb2;
	private LinearLayout layoutWeb3;
	/**
	 * 标签文字
	 */
	TextView text1View;
	TextView text2View;
	TextView text3View;
	/**
	 * 标签网页
	 */
	private WebView webView1;
	private WebView webView2;
	private WebView webView3;

	/**
	 * 下划线
	 */
	private View tabLine;
	/**
	 * Read in onCreate before findViews, because findViews passes it to the scroll view.
	 */
	private int screenWidth;
	/**
	 * tab标签宽度的平均值
	 */
	private int tabWidth;
	/**
	 * tab标签
	 */
	private TextView tabOne;
	private TextView tabTwo;
	private TextView tabThree;

	/**
	 * Id of the chosen fee calendar entry; fillDetails sets it to the first non-expired date.
	 */
	String selectedId;
	/**
	 * True only once a non-expired date has been found while the tour status is "1"; fillDetails
	 * uses it to decide whether signup is enabled.
	 */
	private boolean hasAvailableDate = false;

	/**
	 * fillDetails does not touch this; shareToPlatforms sets one media object per platform on it
	 * before the share menu opens.
	 */
	private final UMSocialService tavelShareService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("");
	/**
	 * Read by shareToPlatforms for every platform's content.
	 */
	String shareUrl;
	String shareTitle;
	String shareText;// url,标题，文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the layout is inflated under the immersive status bar.
		ScreenUtils.setImmersiveStatusBar(this);// 设置沉浸式
		setContentView(R.layout.activity_travel);
		queryClient = new AQuery(this);
		prefs = MyApplication.getInstance().prefs;

		fromActivity = getIntent().getStringExtra("activity");
		travelEventId = getIntent().getStringExtra("eventsId");
		// Must be set before findViews, which passes it to the scroll view and uses it for the
		// banner size.
		screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();// 屏幕总宽度
		// Views are found first because bindClicks attaches listeners to the fields findViews
		// fills.
		findViews();
		bindClicks();
		// Offline, only a toast is shown and no request is sent, so the views keep their layout
		// defaults.
		if (AppUtils.isNetworkAvailable(TravelsDetailActivity.this)) {
			loadTravelDetail();
		} else {
			Toast.makeText(TravelsDetailActivity.this, "", Toast.LENGTH_LONG).show();
		}

		// Share handlers are registered whether or not the detail request was sent.
		initShareSdk();
	}

	/**
	 * Each listener holds the activity so it can reach the package-private fields and methods.
	 */
	private void bindClicks() {
		backButton.setOnClickListener(new BackClickListener(this));
		collectionButton.setOnClickListener(new CollectionClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		signupButton.setOnClickListener(new SignupClickListener(this));
		topPhoto.setOnClickListener(new TopPhotoClickListener(this));
	}

	private void findViews() {
		backButton = (ImageView) this.findViewById(R.id.back);
		collectionButton = (ImageView) this.findViewById(R.id.collection);
		shareButton = (ImageView) this.findViewById(R.id.share);
		titleView = (TextView) this.findViewById(R.id.title);
		headerLayout = (RelativeLayout) this.findViewById(R.id.header_layout);

		topPhoto = (ImageView) this.findViewById(R.id.travel_top_photo);
		topImage = (ImageView) this.findViewById(R.id.travel_top_image);
		topTitle = (TextView) this.findViewById(R.id.travel_top_title);
		travelTitle = (TextView) this.findViewById(R.id.travel_title);

		priceView = (TextView) this.findViewById(R.id.travel_price);
		earlyPaymentPrice = (TextView) this.findViewById(R.id.travel_yufu_price);
		startDate = (TextView) this.findViewById(R.id.travel_start_date);
		startWeek = (TextView) this.findViewById(R.id.travel_start_week);
		endDate = (TextView) this.findViewById(R.id.travel_end_date);
		endWeek = (TextView) this.findViewById(R.id.travel_end_week);
		closeDate = (TextView) this.findViewById(R.id.travel_close_date);
		closeWeek = (TextView) this.findViewById(R.id.travel_close_week);
		standardView = (TextView) this.findViewById(R.id.travel_biaozhun);
		signupPriceView = (TextView) this.findViewById(R.id.travel_baoming_price);
		signupButton = (TextView) this.findViewById(R.id.travel_baoming);
		statusIcon = (ImageView) this.findViewById(R.id.travel_status);
		crowdLayout = (LinearLayout) this.findViewById(R.id.duixiang_layout);
		calendarLayout = (LinearLayout) this.findViewById(R.id.rili_layout);
		tipView = (TextView) this.findViewById(R.id.tili_tip);
		scrollView = (StickyScrollView) findViewById(R.id.ScrollView);
		// The scroll view gets the banner image and the screen width, plus listeners for scroll
		// changes and overscroll.
		scrollView.setImageView(topImage);
		scrollView.setWidth(screenWidth);
		scrollView.setScrollChangeListener(new TravelScrollChangeListener(this));
		scrollView.setScrollOverListener(new TravelScrollOverListener(this));

		// One third of the screen width, e.g. 1080 px gives 360 px per tab.
		tabWidth = (ScreenUtils
				.getScreenWidth() - ScreenUtils.dip2px(0.0f)) / 3;// tab标签宽度的平均值
		// The underline is tabWidth minus 100 px wide and 8 px tall; the 50 px side margins center
		// it in the first tab, e.g. 50 + 260 + 50 = 360.
		LinearLayout.LayoutParams tabLineParams = new LinearLayout.LayoutParams(tabWidth - 100, 8);
		tabLineParams.setMargins(50, 0, 50, 0);
		tabLine = this.findViewById(R.id.tab_line);
		tabLine.setLayoutParams(tabLineParams);

		tabOne = (TextView) this.findViewById(R.id.tab_1);
		tabOne.setOnClickListener(new FirstTabClickListener(this));
		tabTwo = (TextView) this.findViewById(R.id.tab_2);
		tabTwo.setOnClickListener(new SecondTabClickListener(this));
		tabThree = (TextView) this.findViewById(R.id.tab_3);
		tabThree.setOnClickListener(new ThirdTabClickListener(this));

		layoutWeb1 = (LinearLayout) this.findViewById(R.id.layout_web_1);
		layoutWeb2 = (LinearLayout) this.findViewById(R.id.layout_web_2);
		layoutWeb3 = (LinearLayout) this.findViewById(R.id.layout_web_3);

		text1View = (TextView) this.findViewById(R.id.text_1);
		text2View = (TextView) this.findViewById(R.id.text_2);
		text3View = (TextView) this.findViewById(R.id.text_3);

		// All three pages get JavaScript and a default chrome client; each is loaded in
		// fillDetails.
		webView1 = (WebView) this.findViewById(R.id.web_1);
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.setWebChromeClient(new WebChromeClient());
		webView2 = (WebView) this.findViewById(R.id.web_2);
		webView2.getSettings().setJavaScriptEnabled(true);
		webView2.setWebChromeClient(new WebChromeClient());
		webView3 = (WebView) this.findViewById(R.id.web_3);
		webView3.getSettings().setJavaScriptEnabled(true);
		webView3.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Animates the underline from currentTab's offset to the target tab's, where tab n sits at (n
	 * - 1) * tabWidth; going from 3 to 1 with 360 px tabs runs from 720 to 0. Choosing the current
	 * tab gives a zero-length move. An index outside 1 to 3 leaves translateAnimation null.
	 */
	final void moveTabIndicator(int index) {
		highlightTab(index);

		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = null;
		if (index == 1) {
			if (currentTab == 2) {
				translateAnimation = new TranslateAnimation(tabWidth, 0f, 0f, 0f);
			} else if (currentTab == 3) {
				translateAnimation = new TranslateAnimation(tabWidth * 2, 0f, 0f, 0f);
			} else {
				translateAnimation = new TranslateAnimation(0f, 0f, 0f, 0f);
			}
		} else if (index == 2) {
			if (currentTab == 1) {
				translateAnimation = new TranslateAnimation(0f, tabWidth, 0f, 0f);
			} else if (currentTab == 3) {
				translateAnimation = new TranslateAnimation(tabWidth * 2, tabWidth, 0f, 0f);
			} else {
				translateAnimation = new TranslateAnimation(tabWidth, tabWidth, 0f, 0f);
			}
		} else if (index == 3) {
			if (currentTab == 1) {
				translateAnimation = new TranslateAnimation(0f, tabWidth * 2, 0f, 0f);
			} else if (currentTab == 2) {
				translateAnimation = new TranslateAnimation(tabWidth, tabWidth * 2, 0f, 0f);
			} else {
				translateAnimation = new TranslateAnimation(tabWidth * 2, tabWidth * 2, 0f, 0f);
			}
		}
		// Updated before the animation starts so the next call starts from this tab.
		currentTab = index;
		animationSet.addAnimation(translateAnimation);
		// The line's layout position stays at the first tab and only the drawing is shifted, so
		// every offset is measured from tab 1, and fillAfter keeps the line at its end position
		// after 200 ms.
		animationSet.setFillAfter(true);
		animationSet.setDuration(200);
		tabLine.startAnimation(animationSet);
	}

	/**
	 * Colors the chosen tab with the highlight color and the other two gray; an index outside 1 to
	 * 3 changes no color.
	 */
	private void highlightTab(int index) {
		if (index == 1) {
			tabOne.setTextColor(getResources().getColor(R.color.text_2793b3));
			tabTwo.setTextColor(getResources().getColor(R.color.text_666));
			tabThree.setTextColor(getResources().getColor(R.color.text_666));
		} else if (index == 2) {
			tabOne.setTextColor(getResources().getColor(R.color.text_666));
			tabTwo.setTextColor(getResources().getColor(R.color.text_2793b3));
			tabThree.setTextColor(getResources().getColor(R.color.text_666));
		} else if (index == 3) {
			tabOne.setTextColor(getResources().getColor(R.color.text_666));
			tabTwo.setTextColor(getResources().getColor(R.color.text_666));
			tabThree.setTextColor(getResources().getColor(R.color.text_2793b3));
		}

	}

	/**
	 * Sends the request only for a non-empty tour id; the user id is added only when one is
	 * stored, and the JSON response goes to TravelDetailCallback.
	 */
	private void loadTravelDetail() {
		if (travelEventId != null && !"".equals(travelEventId)) {
			String url = AppUtils.apiBaseUrl + "mTravelDetail.do";
			Map<String, String> params = new HashMap<String, String>();
			params.put("", travelEventId);
			String userId = prefs.getString("", "");
			if (userId != null && !"".equals(userId)) {
				params.put("user_id", userId);// 登录才传这个
			}
			queryClient.ajax(url, params, JSONObject.class, new TravelDetailCallback(this));
		} else {
			// With no tour id, a toast is shown and nothing is requested.
			AppUtils.showToast(TravelsDetailActivity.this, "");
		}
	}

	/**
	 * Does nothing while detailModel is null.
	 */
	final void fillDetails() {
		if (detailModel != null) {
			// Banner height is width * 43 / 75, the same ratio as the 750x430 fallback image; 1080
			// px wide gives 619 px after integer division.
			topImage.setLayoutParams(
					new FrameLayout.LayoutParams(screenWidth, screenWidth * 43 / 75));
			// The banner path is appended to the API base URL; the two true flags enable AQuery's
			// memory and file caches, and the drawable is shown if loading fails.
			queryClient.id(topImage).image(AppUtils.apiBaseUrl + detailModel.getBannerImgSrc(), true,
					true, 0, R.drawable.error_750_430);

			// The route title is set only when city names exist; commas become hyphens, so "A,B,C"
			// shows as "A-B-C".
			if (!TextUtils.isEmpty(detailModel.getRouteCityNames())) {
				String cityNames = detailModel.getRouteCityNames();
				String routeDesc = cityNames.replaceAll(",", "-");
				String travelTypeDesc = "";
				// Type "3" uses the model's custom type name; any other or null type leaves the
				// description as set in these branches.
				if (detailModel.getTravelType() != null && detailModel.getTravelType().equals("1")) {
					travelTypeDesc = "";
				} else if (detailModel.getTravelType() != null
						&& detailModel.getTravelType().equals("2")) {
					travelTypeDesc = "";
				} else if (detailModel.getTravelType() != null
						&& detailModel.getTravelType().equals("3")) {
					travelTypeDesc = detailModel.getTravelTypeCustomName();
				}
				topTitle.setText(routeDesc + " ( " + detailModel.getRouteDaysDesc() + "  "
						+ travelTypeDesc + " )");
			}
			travelTitle.setText(detailModel.getTopic());

			priceView.setText("" + detailModel.getFee());
			earlyPaymentPrice.setText("" + detailModel.getPre_fee() + "");
			signupPriceView.setText(detailModel.getPre_fee());

			// Each date is formatted for display and also parsed to get its short weekday name in
			// brackets.
			if (!TextUtils.isEmpty(detailModel.getRouteStartDate())) {
				startDate.setText(AppUtils.formatDate(detailModel.getRouteStartDate()));
				startWeek.setText("("
						+ AppUtils.getWeekdayShort(AppUtils.parseDate(detailModel.getRouteStartDate()))
						+ ")");
			}
			if (!TextUtils.isEmpty(detailModel.getRouteEndDate())) {
				endDate.setText(AppUtils.formatDate(detailModel.getRouteEndDate()));
				endWeek.setText("("
						+ AppUtils.getWeekdayShort(AppUtils.parseDate(detailModel.getRouteEndDate()))
						+ ")");
			}
			if (!TextUtils.isEmpty(detailModel.getRegistEndDate())) {
				closeDate.setText(AppUtils.formatDate(detailModel.getRegistEndDate()));
				closeWeek.setText("("
						+ AppUtils.getWeekdayShort(AppUtils.parseDate(detailModel.getRegistEndDate()))
						+ ")");
			}
			standardView.setText(detailModel.getRouteFeature());
			tipView.setText("(" + detailModel.getAnother_desc() + ")");

			// Only the value "1" shows the bookmarked icon; null or anything else shows the plain
			// one.
			if (detailModel.getIs_collection() != null
					&& detailModel.getIs_collection().equals("1")) {
				collectionButton.setBackgroundResource(R.drawable.travel_header_collection_selected);
			} else {
				collectionButton.setBackgroundResource(R.drawable.travel_header_collection);
			}

			// One inflated row per crowd entry shows its name, its min and max age, and its count.
			List<TravelDetailModel.Crowds> crowdsList = detailModel.getCrowds();
			if (crowdsList != null && crowdsList.size() > 0) {
				for (int i = 0; i < crowdsList.size(); i++) {
					LinearLayout crowdItemLayout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.item_duixiang_list, null);
					TextView daoyouTv = (TextView) crowdItemLayout
							.findViewById(R.id.duixiang);
					TextView nianlingTv = (TextView) crowdItemLayout
							.findViewById(R.id.nianling);
					TextView renshuTv = (TextView) crowdItemLayout
							.findViewById(R.id.renshu);
					daoyouTv.setText(crowdsList.get(i).getCrowd());
					nianlingTv.setText("(" + crowdsList.get(i).getMinAge() + "~"
							+ crowdsList.get(i).getMaxAge() + "");
					renshuTv.setText("/ " + crowdsList.get(i).getCrowdNum() + "");
					crowdLayout.addView(crowdItemLayout);
				}
			}

			// isFirst makes sure only the first non-expired date becomes the default selection.
			List<TravelDetailModel.FeeCalendarVOs> feeCalendarVOsList = detailModel
					.getFeeCalendarVOs();
			if (feeCalendarVOsList != null && feeCalendarVOsList.size() > 0) {
				boolean isFirst = true;
				for (int i = 0; i < feeCalendarVOsList.size(); i++) {
					final TravelDetailModel.FeeCalendarVOs feeCalendarVO = feeCalendarVOsList
							.get(i);
					LinearLayout dateItemLayout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.item_rili_list, null);
					final ImageView dateSelectIv = (ImageView) dateItemLayout
							.findViewById(R.id.rili_status);
					ImageView dateStatusIv = (ImageView) dateItemLayout
							.findViewById(R.id.rili_yuqi);
					LinearLayout dateViewLayout = (LinearLayout) dateItemLayout
							.findViewById(R.id.rili_item_bg);
					TextView weekTv = (TextView) dateItemLayout
							.findViewById(R.id.xingqi);
					TextView dateTv = (TextView) dateItemLayout
							.findViewById(R.id.riqi);
					TextView priceTv = (TextView) dateItemLayout
							.findViewById(R.id.jiage);
					FrameLayout dateItem = (FrameLayout) dateItemLayout
							.findViewById(R.id.rili_item);
					// Each item's listener gets its entry, its index and its own selection icon.
					dateItem.setOnClickListener(new CalendarItemClickListener(this, feeCalendarVO, i, dateSelectIv));
					weekTv.setText(feeCalendarVOsList.get(i).getCal_week_day());
					// An entry with an empty date skips all state setup, so its item keeps its
					// state as inflated.
					if (!TextUtils.isEmpty(feeCalendarVOsList.get(i).getCal_date())) {
						// Only when the tour status is "1" are dates compared with today; a result
						// of -1 marks an expired date.
						if (detailModel.getTravelStatus() != null
								&& detailModel.getTravelStatus().equals("1")) {
							dateTv.setText(AppUtils.formatDate(feeCalendarVOsList.get(i)
									.getCal_date()));
							String todayDateStr = AppUtils
									.formatDate(Calendar.getInstance());
							int result = AppUtils.compareDateTimes(feeCalendarVOsList.get(i)
									.getCal_date(), todayDateStr);
							// Expired dates are disabled and grayed, and show their expired
							// marker.
							if (result == -1) {// 过期日期
								dateStatusIv.setVisibility(View.VISIBLE);
								dateSelectIv.setVisibility(View.GONE);
								dateItem.setEnabled(false);
								dateViewLayout
										.setBackgroundResource(R.drawable.travel_detail_rili_yuqi_bg);
								dateTv.setTextColor(getResources().getColor(
										R.color.text_999));
							} else {
								dateStatusIv.setVisibility(View.GONE);
								dateSelectIv.setVisibility(View.GONE);
								dateItem.setEnabled(true);
								dateViewLayout
										.setBackgroundResource(R.drawable.travel_detail_rili_bg);
								dateTv.setTextColor(getResources().getColor(
										R.color.text_333));
								// The first date that is not expired is pre-selected and its icon
								// shown; later ones stay unselected.
								if (isFirst) {// 有可报名的日期
									hasAvailableDate = true;
									selectedId = feeCalendarVO.getId();
									selectedIndex = i;
									selectedStatusIcon = dateSelectIv;// 设置选中的状态
									dateSelectIv.setVisibility(View.VISIBLE);
									isFirst = false;
								}
							}
						} else {
							// For any other tour status every date is disabled and grayed;
							// INVISIBLE keeps the marker's space without showing it.
							dateStatusIv.setVisibility(View.INVISIBLE);
							dateSelectIv.setVisibility(View.GONE);
							dateItem.setEnabled(false);
							dateViewLayout
									.setBackgroundResource(R.drawable.travel_detail_rili_yuqi_bg);
							dateTv.setTextColor(getResources().getColor(
									R.color.text_999));
						}
					}
					priceTv.setText("" + feeCalendarVOsList.get(i).getCal_fee());
					calendarLayout.addView(dateItemLayout);
				}
			}

			// All three tab pages load at once; the tabs only move the underline and recolor the
			// labels.
			webView1.loadUrl(detailModel.getRouteLink());
			webView2.loadUrl(detailModel.getProductLink());
			webView3.loadUrl(detailModel.getRegistNotesLink());

			// Signup is enabled only when the status is "1" and a selectable date exists;
			// otherwise the status icon shows and the button is grayed and disabled.
			if (detailModel.getTravelStatus() != null
					&& detailModel.getTravelStatus().equals("1") && hasAvailableDate) {
				statusIcon.setVisibility(View.GONE);
				signupButton.setBackgroundColor(getResources().getColor(R.color.ff6809));
				signupButton.setEnabled(true);
			} else {
				statusIcon.setVisibility(View.VISIBLE);
				signupButton.setBackgroundColor(getResources().getColor(R.color.text_c1cbd5));
				signupButton.setEnabled(false);
			}

		}
	}

	/**
	 * Sends the tour id and the stored user id to the bookmark endpoint; CollectionCallback
	 * handles the reply. Without a tour id only a toast is shown.
	 */
	final void collectTravel() {
		if (travelEventId != null && !"".equals(travelEventId)) {
			String url = AppUtils.apiBaseUrl + "mCollectionTravel.do";
			Map<String, String> params = new HashMap<String, String>();
			params.put("travel_id", travelEventId);
			params.put("user_id", prefs.getString("", ""));
			queryClient.ajax(url, params, JSONObject.class, new CollectionCallback(this));
		} else {
			AppUtils.showToast(TravelsDetailActivity.this, "");
		}
	}

	/**
	 * Share content is set before the popup opens so a platform picked from it uses the current
	 * title, text and URL.
	 */
	final void showShareMenu() {
		shareToPlatforms();
		SharePopupWindow shareMenu = new SharePopupWindow(TravelsDetailActivity.this);
		shareMenu.showAtLocation(TravelsDetailActivity.this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds four share-content objects with the same app icon image and the same title, text and
	 * target URL, and sets each on the one share service.
	 */
	private void shareToPlatforms() {
		UMImage shareImage = new UMImage(TravelsDetailActivity.this,
				R.drawable.appicon2);

		WeiXinShareContent wxShareContent = new WeiXinShareContent();
		wxShareContent.setShareContent(shareTitle);
		wxShareContent.setTitle(shareText);
		wxShareContent.setTargetUrl(shareUrl);
		wxShareContent.setShareMedia((UMediaObject) shareImage);
		tavelShareService.setShareMedia(wxShareContent);

		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setShareContent(shareTitle);
		circleShareContent.setTitle(shareText);
		circleShareContent.setShareMedia((UMediaObject) shareImage);
		circleShareContent.setTargetUrl(shareUrl);
		tavelShareService.setShareMedia(circleShareContent);

		QZoneShareContent qzShareContent = new QZoneShareContent();
		qzShareContent.setShareContent(shareTitle);
		qzShareContent.setTargetUrl(shareUrl);
		qzShareContent.setTitle(shareText);
		qzShareContent.setShareMedia((UMediaObject) shareImage);
		tavelShareService.setShareMedia(qzShareContent);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareTitle);
		qqShareContent.setTitle(shareText);
		qqShareContent.setShareMedia((UMediaObject) shareImage);
		qqShareContent.setTargetUrl(shareUrl);
		tavelShareService.setShareMedia(qqShareContent);

		// Turns off the SDK's own toast for share results.
		tavelShareService.getConfig().closeToast();
	}

	/**
	 * The SSO handlers are registered first, then the two chat handlers.
	 */
	private void initShareSdk() {
		initSsoLogins();
		initWeixin();
	}

	private void initSsoLogins() {
		new com.umeng.socialize.sso.UMQQSsoHandler(TravelsDetailActivity.this, "", "")
				.addToSocialSDK();

		new com.umeng.socialize.sso.QZoneSsoHandler(TravelsDetailActivity.this, "",
				"").addToSocialSDK();
	}

	private void initWeixin() {
		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(
				TravelsDetailActivity.this, "", "");
		wxHandler.addToSocialSDK();
		// Hides the SDK's compression toast for this handler only.
		wxHandler.showCompressToast(false);

		com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(
				TravelsDetailActivity.this, "", "");
		// The second handler shares to the circle feed instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 处理handler接收到的消息
	 */
	Handler handler = new TravelDetailHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press (repeat count 0); when opened from
		// SportsCircleFragment it also sends message 2 to the handler, then finishes and consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 判断是否按返回键
			if (fromActivity != null && fromActivity.equals("SportsCircleFragment")) {
				handler.sendEmptyMessage(2);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
