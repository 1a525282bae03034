/*
 * Builds and drives an Android home screen: a banner pager with dot indicators, six navigation
 * icons, a horizontal coach strip, three venue and three course pictures, a rotating notice line
 * and a scrolling picture gallery. onCreateView wires the views and fills coaches, venues and
 * courses from rows marked stick = 1 in the local xUtils database. It then asks the server for
 * banners, navigation modules and a floating advertisement, and, on launches after the first, for
 * the city's index data. Each answer goes to a static nested callback that holds the fragment
 * weakly, writes into the fragment's lists and redraws the matching views. The static handler
 * carries the banner messages and the notice rotation, so initViews must create it before any
 * banner is built or any notice is posted.
 */
package com.lorravia.uo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.LoginActivity;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.home.CityListActivity;
import com.lorravia.uo.activity.home.HomeSearchActivity;
import com.lorravia.uo.activity.home.MyMapActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.mywebview.HomeWebActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.adapter.HomeViewPagerAdapter;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.bean.Course;
import com.lorravia.uo.bean.Notice;
import com.lorravia.uo.bean.Stadium;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.AutoTextView;
import com.lorravia.uo.view.DefaultRefreshHandler;
import com.lorravia.uo.view.MyDialogActivity;
import com.lorravia.uo.view.PtrFrameLayout;
import com.lorravia.uo.view.CoachAdapter;
import com.lorravia.uo.view.MyHorizontalScrollView;
import com.lorravia.uo.view.PtrClassicFrameLayout;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the navigation icons, the two "more" links, the venue
 * pictures and the invite popup's button through onClick, and as an item-click listener through
 * onItemClick.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View rootView;
	private HomeViewPagerAdapter bannerAdapter;
	/**
	 * Static, so every instance shares it; initViews replaces it with a new MessageHandler bound
	 * to the fragment whose views were built last, and buildBannerViews, initDefaultState and
	 * IndexCallback post to whichever one is current.
	 */
	public static Handler handler;
	ImageView navIcon1, navIcon2, navIcon3, navIcon4, navIcon5,
			navIcon6;
	private LayoutInflater inflater;
	TextView cityText;
	private View headerView;
	EditText searchEdit;
	ViewPager bannerPager;
	/**
	 * moduleItems holds one map per navigation module, in answer order, and onClick reads entries
	 * 2 to 5 for icons three to six; bannerItems holds a "url" and a "link" per banner, and
	 * whether it is empty decides between real and placeholder banners.
	 */
	List<Map<String, String>> moduleItems, bannerItems;
	List<Notice> notices;
	List<Coach> coaches;
	List<Stadium> stadiums;
	/**
	 * Opened in onAttach with transactions allowed; loadStickyData reads the cached coaches,
	 * venues and courses through it, and IndexCallback replaces them.
	 */
	DbUtils dbUtils;
	SharedPreferences prefs;
	List<Course> courses;
	/**
	 * Gallery pictures as paths appended to AppUtils.apiBaseUrl; while the list is empty,
	 * initGallery falls back to local drawables.
	 */
	private List<String> galleryImageUrls;

	CoachAdapter coachAdapter;
	/**
	 * The full-size banner views in build order; BannerPagerAdapter hands them out by position,
	 * and the dot at the same index in pointGroup marks each one.
	 */
	ArrayList<ImageView> bannerViews;
	private int[] dynamicImageIds;
	PopupWindow invitePopup;
	MyHorizontalScrollView horizontalScrollView;
	protected int coachCount;
	Context context;
	private LinearLayout galleryLayout;
	private PopupWindow popupWindow;
	/**
	 * Sent as cityName to index.do; initViews overwrites this default with the stored city.
	 */
	String currentCity = "深圳";

	/**
	 * Local coach pictures, handed to every CoachAdapter together with the coach list.
	 */
	List<Integer> coachImageIds = new ArrayList<Integer>(Arrays.asList(
			R.drawable.jiaolian_1, R.drawable.jiaolian_2, R.drawable.jiaolian_3,
			R.drawable.jiaolian_4, R.drawable.jiaolian_5));
	PtrClassicFrameLayout refreshLayout;
	String adImageUrl;
	LinearLayout pointGroup;
	/**
	 * The advertisement picture last shown, read from the "adimg" preference in initData;
	 * AdCallback opens the dialog only for a different picture.
	 */
	String pendingAddress;
	AQuery aQuery;
	boolean loaded = false;

	/**
	 * Everything set here must exist before onCreateView runs: the inflater, AQuery, the
	 * preferences, the lists the callbacks fill and the database helper. getActivity() is already
	 * set after super.onAttach, so the database helper can be created from it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		inflater = LayoutInflater.from(activity);
		aQuery = new AQuery(context);
		prefs = MyApplication.getInstance().prefs;
		moduleItems = new ArrayList<Map<String, String>>();
		galleryImageUrls = new ArrayList<String>();
		notices = new ArrayList<Notice>();
		bannerItems = new ArrayList<Map<String, String>>();
		bannerViews = new ArrayList<ImageView>();
		dbUtils = DbUtils.create(getActivity());
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
	}

	private ImageView courseImage1;
	private ImageView courseImage2;
	private ImageView courseImage3;
	private ImageView stadiumImage1;
	private ImageView stadiumImage2;
	private ImageView stadiumImage3;

	/**
	 * The order matters. initViews runs first because loadStickyData, the banner callback and
	 * initData all write into views it finds, and they also need the handler it creates. The three
	 * lists are recreated here so that a rebuilt view starts empty before the database and the
	 * server fill them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(com.lorravia.uo.R.layout.fragment_home,
				container, false);
		coaches = new ArrayList<Coach>();
		courses = new ArrayList<Course>();
		stadiums = new ArrayList<Stadium>();
		initViews();
		loadStickyData();
		loadBeautifulPictures();
		initData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("HomeFragment"); // 统计页面
		// onSaveInstanceState took the dots and the automatic turn away; a page that kept its view
		// builds its banners again.
		if (pointGroup.getChildCount() == 0 && !bannerViews.isEmpty()) {
			bannerViews.clear();
			buildBannerViews();
			// A new adapter is needed here because message 2 only sets one when the banner count
			// changes, and here the count stays the same while the views are new.
			bannerPager.setAdapter(new BannerPagerAdapter());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("HomeFragment");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		handler.removeMessages(0);
		pointGroup.removeAllViews();
		super.onSaveInstanceState(outState);
	}

	/**
	 * Each findAll result is checked for null. A null result leaves the empty list made in
	 * onCreateView, so those views stay blank. A non-null result replaces the field itself, so
	 * later code works on the list the database helper returned.
	 */
	private void loadStickyData() {
		try {
			List<Coach> stickyCoaches = dbUtils.findAll(Selector.from(Coach.class)
					.where("stick", "=", 1));
			List<Stadium> stickyStadiums = dbUtils.findAll(Selector
					.from(Stadium.class).where("stick", "=", 1));
			List<Course> stickyCourses = dbUtils.findAll(Selector.from(Course.class)
					.where("stick", "=", 1));
			if (stickyCoaches != null) {
				coaches = stickyCoaches;
				coachAdapter = new CoachAdapter(context, coachImageIds,
						coaches);
				// The coach strip gets an adapter here only when cached coaches exist; otherwise
				// it waits for initDefaultState or IndexCallback.
				horizontalScrollView.setAdapter(coachAdapter);
			}
			if (stickyStadiums != null) {
				stadiums = stickyStadiums;
				showStadiumImages();
			}
			if (stickyCourses != null) {
				courses = stickyCourses;
				showCourseImages();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	final void loadBeautifulPictures() {
		// Both banner lists are cleared before the request, so BeautifulPictureCallback builds
		// only from this answer.
		bannerItems.clear();
		bannerViews.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		aQuery.ajax(AppUtils.apiBaseUrl + "beautiful_picture.do", params, JSONObject.class, new BeautifulPictureCallback(this));

	}

	/**
	 * Fills at most three course slots, one per course in list order. Each picture comes from
	 * AppUtils.apiBaseUrl plus the course's image path, with memory and file caching and error3 as
	 * the fallback. With two courses, only the first two slots load and the third keeps what it
	 * showed before.
	 */
	final void showCourseImages() {

		if (courses.size() > 0) {
			aQuery.id(courseImage1)
					.image(AppUtils.apiBaseUrl + courses.get(0).getImage1(), true,
							true, 0, R.drawable.error3);
		}
		if (courses.size() > 1) {
			aQuery.id(courseImage2)
					.image(AppUtils.apiBaseUrl + courses.get(1).getImage1(), true,
							true, 0, R.drawable.error3);
		}
		if (courses.size() > 2) {
			aQuery.id(courseImage3)
					.image(AppUtils.apiBaseUrl + courses.get(2).getImage1(), true,
							true, 0, R.drawable.error3);
		}

	}

	/**
	 * Works like showCourseImages but for venues, using each venue's getPdImg path and error1 as
	 * the fallback; in onClick, slot N opens the venue at index N - 1.
	 */
	final void showStadiumImages() {
		if (stadiums.size() > 0) {
			aQuery.id(stadiumImage1)
					.image(AppUtils.apiBaseUrl + stadiums.get(0).getPdImg(), true,
							true, 0, R.drawable.error1);
		}
		if (stadiums.size() > 1) {
			aQuery.id(stadiumImage2)
					.image(AppUtils.apiBaseUrl + stadiums.get(1).getPdImg(), true,
							true, 0, R.drawable.error1);
		}
		if (stadiums.size() > 2) {
			aQuery.id(stadiumImage3)
					.image(AppUtils.apiBaseUrl + stadiums.get(2).getPdImg(), true,
							true, 0, R.drawable.error1);
		}
	}

	/**
	 * Finds and wires every view, schedules the first automatic refresh and picks the city. The
	 * handler is created here, so nothing that posts to it may run before this method.
	 */
	private void initViews() {
		navIcon1 = (ImageView) rootView.findViewById(com.lorravia.uo.R.id.iv_1);
		navIcon2 = (ImageView) rootView.findViewById(com.lorravia.uo.R.id.iv_2);
		navIcon3 = (ImageView) rootView.findViewById(com.lorravia.uo.R.id.iv_3);
		navIcon4 = (ImageView) rootView.findViewById(com.lorravia.uo.R.id.iv_4);
		navIcon5 = (ImageView) rootView.findViewById(com.lorravia.uo.R.id.iv_5);
		navIcon6 = (ImageView) rootView.findViewById(com.lorravia.uo.R.id.iv_6);
		navIcon1.setOnClickListener(this);
		navIcon2.setOnClickListener(this);
		navIcon3.setOnClickListener(this);
		navIcon4.setOnClickListener(this);
		navIcon5.setOnClickListener(this);
		navIcon6.setOnClickListener(this);
		rootView.findViewById(R.id.stadium_more).setOnClickListener(this);
		rootView.findViewById(R.id.coach_more).setOnClickListener(this);

		refreshLayout = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.rotate_header_grid_view_frame);
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setPtrHandler(new RefreshHandler(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		// About 1.5 s after the views exist, DelayedRefreshTask starts a refresh by itself; it
		// does nothing if the fragment has lost its view by then.
		refreshLayout.postDelayed(new DelayedRefreshTask(this), 1500);

		courseImage1 = (ImageView) rootView.findViewById(R.id.course1);
		courseImage2 = (ImageView) rootView.findViewById(R.id.course2);
		courseImage3 = (ImageView) rootView.findViewById(R.id.course3);
		stadiumImage1 = (ImageView) rootView.findViewById(R.id.stadium1);
		stadiumImage2 = (ImageView) rootView.findViewById(R.id.stadium2);
		stadiumImage3 = (ImageView) rootView.findViewById(R.id.stadium3);

		stadiumImage2.setOnClickListener(this);
		stadiumImage1.setOnClickListener(this);
		stadiumImage3.setOnClickListener(this);

		horizontalScrollView = (MyHorizontalScrollView) rootView
				.findViewById(com.lorravia.uo.R.id.id_horizontalScrollView);
		bannerPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		pointGroup = (LinearLayout) rootView.findViewById(R.id.point_group);
		bannerPager.setOnPageChangeListener(new BannerPageListener(this));
		// Must be created before any banner is built, because buildBannerViews and the notice
		// rotation post to this handler.
		handler = new MessageHandler(this);
		searchEdit = (EditText) rootView.findViewById(R.id.et_search);
		searchEdit.setOnClickListener(new SearchClickListener(this));
		rootView.findViewById(R.id.sousuo).setOnClickListener(
				new SearchButtonListener(this));
		cityText = (TextView) rootView.findViewById(R.id.tv_city);
		// A city chosen in the city list ("selectcity") wins over the stored "city", which itself
		// falls back to 深圳. Either value goes through AppUtils.removeCitySuffix before it is shown
		// and sent to index.do.
		final String selectedCity = prefs.getString("selectcity", "");
		if (!TextUtils.isEmpty(selectedCity) && selectedCity != null) {
			currentCity = AppUtils.removeCitySuffix(selectedCity);
		} else {
			currentCity = AppUtils.removeCitySuffix(prefs.getString("city", "深圳"));
		}
		cityText.setText(currentCity);
		rootView.findViewById(R.id.city).setOnClickListener(
				new CityClickListener(this));
		rootView.findViewById(R.id.tv_map).setOnClickListener(
				new MapClickListener(this));
		noticeSwitcher = (AutoTextView) rootView.findViewById(R.id.switcher02);
	}

	/**
	 * Builds the invite popup 100 dp wide and as tall as its content, focusable, with its invite
	 * button routed to onClick.
	 */
	protected void createPopup() {
		View view = inflater.inflate(R.layout.home_pop, null, false);
		view.findViewById(R.id.yaoqing).setOnClickListener(this);
		invitePopup = new PopupWindow(view,
				AppUtils.dpToPx(getActivity(), 100.0f), ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		view.setOnTouchListener(new PopupTouchListener(this));
	}

	/**
	 * The "first" flag chooses the first load. When it is false, placeholder notices, gallery and
	 * coach strip are shown and the flag is set; later launches then show a waiting dialog and
	 * request index.do instead. Module data and the advertisement are requested on every call.
	 */
	private void initData() {

		loadModuleData();
		// Read before the request goes out, so AdCallback compares the new picture against the one
		// already shown.
		pendingAddress = prefs.getString("adimg", "");
		loadSuspendedAd();
		if (prefs.getBoolean("first", false)) {
			AppUtils.showProgressDialog(context, "正在加载,请稍候...", true);
			loadIndexData();

		} else {
			
			initDefaultState();
			MyApplication.getInstance().prefs.edit().putBoolean("first", true).commit();
		}

	}

	/**
	 * 异步加载广告
	 * */
	private void loadSuspendedAd() {
		aQuery.ajax(AppUtils.apiBaseUrl + "suspendedAdvertising.do", null, JSONObject.class,
				new AdCallback(this));
	}

	/**
	 * 加载首页导航数据
	 * */
	final void loadModuleData() {
		// Cleared before the request, so icons three to six read only this answer's modules, at
		// their position in moduleItems.
		moduleItems.clear();
		aQuery.ajax(AppUtils.apiBaseUrl + "moduleData.do", null, JSONObject.class,
				new ModuleCallback(this));
	}

	/**
	 * 加载本地数据
	 * */
	final void initDefaultState() {
		// Three placeholder notices with the same title, so the rotation starts with local
		// content; the shared noticeCount becomes 3.
		for (int i = 0; i < 3; i++) {
			Notice n = new Notice("aaaa", "1", "2", "你好");
			notices.add(n);
		}
		noticeCount = notices.size();
		noticeSwitcher.setText(notices.get(0).getTitle());
		// The first turn comes after 5 s; NoticeRotateTask then reposts itself every 5 s while
		// notices is non-empty.
		handler.postDelayed(noticeRotator, 5000);
		initGallery();
		setupCoachGallery();
	}

	private void setupCoachGallery() {
		coachAdapter = new CoachAdapter(context,
				coachImageIds, coaches);
		horizontalScrollView.setAdapter(coachAdapter);
	}

	/**
	 * Empties all four lists at once, so the page and the coming IndexCallback start from nothing;
	 * IndexCallback clears them again because two requests may overlap.
	 */
	final void loadIndexData() {
		courses.clear();
		stadiums.clear();
		notices.clear();
		coaches.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityName", currentCity);
		aQuery.ajax(AppUtils.apiBaseUrl + "index.do", params, JSONObject.class,
				new IndexCallback(this));
	}

	/**
	 * Adds one item per gallery URL, or one per local drawable (five) when there are none, to the
	 * id_gallery layout. Existing children are not removed, so each call appends a full set.
	 */
	final void initGallery() {
		dynamicImageIds = new int[] { com.lorravia.uo.R.drawable.dongtai_1,
				com.lorravia.uo.R.drawable.dongtai_2,
				com.lorravia.uo.R.drawable.dongtai_3,
				com.lorravia.uo.R.drawable.dongtai_4,
				com.lorravia.uo.R.drawable.dongtai_5, };
		int length = 0;
		if (galleryImageUrls.size() > 0) {
			length = galleryImageUrls.size();
		} else {
			length = dynamicImageIds.length;
		}
		galleryLayout = (LinearLayout) rootView.findViewById(R.id.id_gallery);
		for (int i = 0; i < length; i++) {
			View view = inflater.inflate(
					com.lorravia.uo.R.layout.item_scroll_img, null);
			ImageView img = (ImageView) view
					.findViewById(com.lorravia.uo.R.id.home_scroll_img);
			// The first item keeps the size from item_scroll_img; each later one is 72 dp square
			// with a 2 dp gap on its left.
			if (i != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(context, 72.0f),
						AppUtils.dpToPx(context, 72.0f));
				params.leftMargin = AppUtils.dpToPx(context, 2.0f);
				img.setLayoutParams(params);
			}
			if (galleryImageUrls.size() > 0) {
				aQuery.id(img).image(AppUtils.apiBaseUrl + galleryImageUrls.get(i),
						true, true, 0, R.drawable.error3);
			} else {
				img.setImageResource(dynamicImageIds[i]);
			}

			galleryLayout.addView(view);
		}
	}

	Runnable noticeRotator = new NoticeRotateTask(this);
	/**
	 * Static, so all instances share it. IndexCallback and initDefaultState set it to the current
	 * notice count, while NoticeRotateTask reads notices.size() instead.
	 */
	static int noticeCount = 0;
	AutoTextView noticeSwitcher;

	/**
	 * Pages come straight from bannerViews; the page count is bannerCount, which message 2 keeps
	 * equal to bannerViews.size().
	 */
	class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return bannerCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem leaves every page in the container, so adding a view that is still
			// attached throws. The empty catch keeps that view where it is, and the same view is
			// returned. The modulo keeps the index inside bannerViews; for example, position 4
			// with three views gives view 1.
			try {
				if (bannerViews != null) {
					container.addView(bannerViews.get(position
							% bannerViews.size()));
				}
			} catch (Exception e) {
			}
			return bannerViews.get(position % bannerViews.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

	}

	/**
	 * With no banner data, three copies of drawable c are shown, without click handling. For each
	 * banner, a full-size picture and a dot are added and message 2 is sent. All views are added
	 * before the first message is handled, so that message already sees the full list.
	 */
	final void buildBannerViews() {
		int[] uris = null;
		int count = 0;
		if (bannerItems.size() > 0) {
			count = bannerItems.size();
		} else {
			uris = new int[] { R.drawable.c, R.drawable.c,
					R.drawable.c };
			count = uris.length;
		}
		for (int i = 0; i < count; i++) {
			ImageView fullView = new ImageView(getActivity());
			fullView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (bannerItems.size() > 0) {
				aQuery.id(fullView).image(
						AppUtils.apiBaseUrl + bannerItems.get(i).get("url"), true,
						true, 0, R.drawable.error0);
				final String link = bannerItems.get(i).get("link");
				fullView.setOnClickListener(new BannerClickListener(this, link));
			} else {
				fullView.setImageResource(uris[i]);
			}
			bannerViews.add(fullView);
			ImageView imageView = new ImageView(getActivity());
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// This right margin of 8 is in pixels, not dp.
			params.rightMargin = 8;
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.point_bg);
			// Only the first dot starts lit, matching the pager's first page.
			if (i == 0) {
				imageView.setEnabled(true);
			} else {
				imageView.setEnabled(false);
			}
			pointGroup.addView(imageView);
			// With three banners, three messages 2 are queued: the first sets bannerCount to 3 and
			// the adapter, and the other two only restart the 4 s turn timer.
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * The page count BannerPagerAdapter reports; only message 2 writes it.
	 */
	int bannerCount = 0;

	/**
	 * Dismisses an existing popup or creates one; invitePopup is never set back to null here, so
	 * after the first creation every call dismisses.
	 */
	final void togglePopup() {
		if (invitePopup != null) {
			invitePopup.dismiss();
		} else {
			createPopup();
		}
	}

	/**
	 * Positions 0 and 1 send 0 and 1 to MainActivity.mainHandler, the same messages the first two
	 * icons send; any other position opens that module's address in HomeWebActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			MainActivity.mainHandler.sendEmptyMessage(0);
		} else if (position == 1) {
			MainActivity.mainHandler.sendEmptyMessage(1);
		} else {
			Intent intent = new Intent(context, HomeWebActivity.class);
			intent.putExtra("address", moduleItems.get(position)
					.get("address"));
			startActivity(intent);
		}
	}

	/**
	 * Icons one and two and the two "more" links forward to MainActivity.mainHandler: stadium_more
	 * sends 0 like icon one, and coach_more sends 1 like icon two. Icons three to six open the
	 * address of modules 2 to 5. Venue pictures open the venue detail, and the invite button goes
	 * to the invite or login screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case com.lorravia.uo.R.id.iv_1:
			MainActivity.mainHandler.sendEmptyMessage(0);
			break;
		case com.lorravia.uo.R.id.iv_2:
			MainActivity.mainHandler.sendEmptyMessage(1);
			break;
		case com.lorravia.uo.R.id.iv_3:
			if (moduleItems.size() > 2) {
				intent.setClass(context, HomeWebActivity.class);
				String url = moduleItems.get(2).get("address");
				// A null or "#" url opens nothing. The single & evaluates both sides, and
				// "#".equals(url) returns false for null without throwing.
				if (url != null & !"#".equals(url)) {
					intent.putExtra("address", url);
					intent.putExtra("tag", "banner");
					startActivity(intent);
				}
			}
			break;
		case com.lorravia.uo.R.id.iv_4:
			if (moduleItems.size() > 3) {
				intent.setClass(context, HomeWebActivity.class);
				String url = moduleItems.get(3).get("address");
				if (url != null & !"#".equals(url)) {
					intent.putExtra("address", url);
					intent.putExtra("tag", "banner");
					startActivity(intent);
				}
			}
			break;
		case com.lorravia.uo.R.id.iv_5:
			if (moduleItems.size() > 4) {
				intent.setClass(context, HomeWebActivity.class);
				String url = moduleItems.get(4).get("address");
				if (url != null & !"#".equals(url)) {
					intent.putExtra("address", url);
					intent.putExtra("tag", "banner");
					startActivity(intent);
				}
			}
			break;
		case com.lorravia.uo.R.id.iv_6:
			if (moduleItems.size() > 5) {
				intent.setClass(context, HomeWebActivity.class);
				String url = moduleItems.get(5).get("address");
				if (url != null & !"#".equals(url)) {
					intent.putExtra("address", url);
					intent.putExtra("tag", "banner");
					startActivity(intent);
				}
			}
			break;
		case R.id.coach_more:
			MainActivity.mainHandler.sendEmptyMessage(1);
			break;
		case R.id.stadium_more:
			MainActivity.mainHandler.sendEmptyMessage(0);
			break;

		case R.id.stadium1:
			// Each venue slot opens only if that venue exists, passing its id and the "stadium"
			// tag.
			if (stadiums.size() > 0) {
				intent.setClass(context, StadiumDetailActivity.class);
				intent.putExtra("id", stadiums.get(0).getId());
				intent.putExtra("tag", "stadium");
				startActivity(intent);
			}
			break;
		case R.id.stadium2:
			if (stadiums.size() > 1) {
				intent.setClass(context, StadiumDetailActivity.class);
				intent.putExtra("id", stadiums.get(1).getId());
				intent.putExtra("tag", "stadium");
				startActivity(intent);
			}
			break;

		case R.id.stadium3:
			if (stadiums.size() > 2) {
				intent.setClass(context, StadiumDetailActivity.class);
				intent.putExtra("id", stadiums.get(2).getId());
				intent.putExtra("tag", "stadium");
				startActivity(intent);
			}
			break;
		case R.id.yaoqing:
			// login_ok chooses the target screen; the popup is closed either way.
			if (prefs.getBoolean("login_ok", false)) {
				intent.setClass(getActivity(), InvitationActivity.class);
				startActivity(intent);
				invitePopup.dismiss();
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				invitePopup.dismiss();
			}
			break;
		}
	}


	// ------------------------------------------------------------------ helpers
	// Each holds the fragment weakly and does nothing once the fragment has no view, so a late
	// answer or message never touches a page that is gone.

	/** The fragment of ref when it still has its views. */
	static HomeFragment alive(WeakReference<HomeFragment> ref) {
		// Returns null when the fragment was collected, its rootView was never set, or it is no
		// longer attached to an activity; callers return at once on null.
		HomeFragment fragment = ref.get();
		if (fragment == null || fragment.rootView == null || fragment.getActivity() == null) {
			return null;
		}
		return fragment;
	}

	/** The objects of the answer's "data" array when its status is "0", else null. */
	static JSONArray dataArray(JSONObject object) {
		// optString gives "" for a missing status, so an answer without a status counts as a
		// failure; the array is also null when data is missing or is not an array.
		if (object == null || !"0".equals(object.optString("status"))) {
			return null;
		}
		return object.optJSONArray("data");
	}

	/**
	 * Banner pictures (beautiful_picture.do): each entry's picture path and link go into
	 * bannerItems, then the banner views and dots are built; with no answer the placeholders are
	 * built instead.
	 */
	static class BeautifulPictureCallback extends AjaxCallback<JSONObject> {
		private final WeakReference<HomeFragment> ref;

		BeautifulPictureCallback(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			HomeFragment fragment = alive(ref);
			if (fragment == null) {
				return;
			}
			JSONArray array = dataArray(object);
			if (array != null) {
				// Entries that are not objects are skipped, and a missing field becomes an empty
				// string.
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					if (item == null) {
						continue;
					}
					Map<String, String> banner = new HashMap<String, String>();
					banner.put("url", item.optString("ad_picture_url"));
					banner.put("link", item.optString("link"));
					fragment.bannerItems.add(banner);
				}
			}
			// The dots are cleared first because buildBannerViews always appends them.
			fragment.pointGroup.removeAllViews();
			fragment.buildBannerViews();
		}
	}

	/** Pull to refresh: allowed when the content is at its top; a refresh reloads index.do. */
	static class RefreshHandler extends DefaultRefreshHandler {
		private final WeakReference<HomeFragment> ref;

		RefreshHandler(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void onRefreshReset(PtrFrameLayout frame) {
			HomeFragment fragment = alive(ref);
			if (fragment == null) {
				// The frame is still told that the refresh ended, so its header closes even
				// without a fragment.
				frame.refreshComplete();
				return;
			}
			// IndexCallback calls refreshComplete once the answer arrives.
			fragment.loadIndexData();
		}
	}

	/** The refresh started automatically once the page is built. */
	static class DelayedRefreshTask implements Runnable {
		private final WeakReference<HomeFragment> ref;

		DelayedRefreshTask(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void run() {
			HomeFragment fragment = alive(ref);
			if (fragment != null) {
				fragment.refreshLayout.autoRefresh();
			}
		}
	}

	/** Lights the dot of the banner shown. */
	static class BannerPageListener implements ViewPager.OnPageChangeListener {
		private final WeakReference<HomeFragment> ref;

		BannerPageListener(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void onPageSelected(int position) {
			HomeFragment fragment = alive(ref);
			if (fragment == null) {
				return;
			}
			int count = fragment.pointGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				// The pager position is taken modulo the dot count; with three dots, position 4
				// lights dot 1. With no dots the loop never runs, so the modulo is never
				// evaluated.
				fragment.pointGroup.getChildAt(i).setEnabled(i == position % count);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Messages of the page: 2 (sent for each banner built) shows the built banners in the pager and
	 * starts the automatic turn; 0 turns to the next banner and schedules the next turn.
	 */
	static class MessageHandler extends Handler {
		private static final long BANNER_DELAY = 4000;
		private final WeakReference<HomeFragment> ref;

		MessageHandler(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			HomeFragment fragment = alive(ref);
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				if (fragment.bannerCount > 1) {
					// With three banners and page 2 showing, next is (2 + 1) % 3 = 0, which wraps
					// to the first banner. With one banner or none, the pager is left alone but
					// the timer keeps running.
					int next = (fragment.bannerPager.getCurrentItem() + 1) % fragment.bannerCount;
					fragment.bannerPager.setCurrentItem(next);
				}
				// Message 0 reschedules itself, so the turn repeats every 4 s until
				// removeMessages(0) runs in message 2 or in onSaveInstanceState.
				sendEmptyMessageDelayed(0, BANNER_DELAY);
				break;
			case 2:
				// A new adapter is set only when the count changed, which makes the pager read its
				// pages again.
				if (fragment.bannerCount != fragment.bannerViews.size()) {
					fragment.bannerCount = fragment.bannerViews.size();
					fragment.bannerPager.setAdapter(fragment.new BannerPagerAdapter());
				}
				// Removing pending turns before scheduling keeps one timer running, however many
				// messages 2 arrive.
				removeMessages(0);
				sendEmptyMessageDelayed(0, BANNER_DELAY);
				break;
			default:
				break;
			}
		}
	}

	/** A tap on the search field opens the search screen. */
	static class SearchClickListener implements View.OnClickListener {
		private final WeakReference<HomeFragment> ref;

		SearchClickListener(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void onClick(View v) {
			HomeFragment fragment = alive(ref);
			if (fragment != null) {
				fragment.startActivity(new Intent(fragment.context, HomeSearchActivity.class));
			}
		}
	}

	/** The search button opens the search screen with the words typed so far. */
	static class SearchButtonListener implements View.OnClickListener {
		private final WeakReference<HomeFragment> ref;

		SearchButtonListener(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void onClick(View v) {
			HomeFragment fragment = alive(ref);
			if (fragment != null) {
				Intent intent = new Intent(fragment.context, HomeSearchActivity.class);
				// The typed text is trimmed and sent as "key"; an empty field sends an empty
				// string.
				intent.putExtra("key", fragment.searchEdit.getText().toString().trim());
				fragment.startActivity(intent);
			}
		}
	}

	/** The city opens the city list. */
	static class CityClickListener implements View.OnClickListener {
		private final WeakReference<HomeFragment> ref;

		CityClickListener(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void onClick(View v) {
			HomeFragment fragment = alive(ref);
			if (fragment != null) {
				fragment.startActivity(new Intent(fragment.context, CityListActivity.class));
			}
		}
	}

	/** The map opens the venue map. */
	static class MapClickListener implements View.OnClickListener {
		private final WeakReference<HomeFragment> ref;

		MapClickListener(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void onClick(View v) {
			HomeFragment fragment = alive(ref);
			if (fragment != null) {
				Intent intent = new Intent(fragment.context, MyMapActivity.class);
				intent.putExtra("tag", "stadium");
				fragment.startActivity(intent);
			}
		}
	}

	/** A touch outside the invite popup closes it. */
	static class PopupTouchListener implements View.OnTouchListener {
		private final WeakReference<HomeFragment> ref;

		PopupTouchListener(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Uses ref.get() rather than alive, so it still dismisses the popup after the fragment
			// has lost its view; only ACTION_OUTSIDE touches are consumed.
			HomeFragment fragment = ref.get();
			if (fragment != null && fragment.invitePopup != null
					&& event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				fragment.invitePopup.dismiss();
				return true;
			}
			return false;
		}
	}

	/**
	 * The suspended advertisement (suspendedAdvertising.do): a picture other than the one last
	 * shown is remembered and shown once over the page.
	 */
	static class AdCallback extends AjaxCallback<JSONObject> {
		private final WeakReference<HomeFragment> ref;

		AdCallback(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			HomeFragment fragment = alive(ref);
			// Only the first entry of data is used.
			JSONArray array = dataArray(object);
			if (fragment == null || array == null || array.optJSONObject(0) == null) {
				return;
			}
			String imgurl = array.optJSONObject(0).optString("ad_picture_url");
			// An empty picture, or the one stored under "adimg", shows nothing. A new picture is
			// saved with commit before the dialog opens, so the next launch does not show it
			// again.
			if (TextUtils.isEmpty(imgurl) || imgurl.equals(fragment.pendingAddress)) {
				return;
			}
			fragment.pendingAddress = imgurl;
			fragment.prefs.edit().putString("adimg", imgurl).commit();
			Intent intent = new Intent(fragment.context, MyDialogActivity.class);
			intent.putExtra("imgurl", imgurl);
			fragment.startActivity(intent);
		}
	}

	/**
	 * The navigation modules (moduleData.do): one map per module with every field of its entry,
	 * "address" being the page a module opens.
	 */
	static class ModuleCallback extends AjaxCallback<JSONObject> {
		private final WeakReference<HomeFragment> ref;

		ModuleCallback(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			HomeFragment fragment = alive(ref);
			JSONArray array = dataArray(object);
			if (fragment == null || array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				Map<String, String> module = new HashMap<String, String>();
				Iterator<String> keys = item.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Every key is copied with optString, so numbers and nested values arrive as
					// text.
					module.put(key, item.optString(key));
				}
				fragment.moduleItems.add(module);
			}
		}
	}

	/**
	 * The page's content for the city (index.do): data holds "notices", "coaches", "stadiums" and
	 * "courses". The coaches, venues and courses replace the copies kept in the local database
	 * (shown first on the next start) and fill the page; the notices start rotating. The waiting
	 * dialog and the pull-to-refresh end whatever the answer.
	 */
	static class IndexCallback extends AjaxCallback<JSONObject> {
		private final WeakReference<HomeFragment> ref;

		IndexCallback(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			// Dismissed before the alive check, so the waiting dialog closes even if the page is
			// gone.
			AppUtils.dismissProgressDialog();
			HomeFragment fragment = alive(ref);
			if (fragment == null) {
				return;
			}
			// Ends the pull-to-refresh on every answer that reaches a living fragment, whether it
			// succeeded or failed.
			fragment.refreshLayout.refreshComplete();
			if (object == null) {
				AppUtils.showToast(fragment.context, "请检查网络连接");
				return;
			}
			JSONObject data = object.optJSONObject("data");
			// A status other than "0", or missing data, shows the server's msg, or 请求失败 when it
			// has none.
			if (!"0".equals(object.optString("status")) || data == null) {
				String msg = object.optString("msg");
				AppUtils.showToast(fragment.context, TextUtils.isEmpty(msg) ? "请求失败" : msg);
				return;
			}
			// A missing key parses as "[]", an empty list; parseArray may still return null, so
			// each list below is added only when it is non-null.
			List<Notice> notices = JSON.parseArray(data.optString("notices", "[]"), Notice.class);
			List<Coach> coaches = JSON.parseArray(data.optString("coaches", "[]"), Coach.class);
			List<Stadium> stadiums = JSON.parseArray(data.optString("stadiums", "[]"), Stadium.class);
			List<Course> courses = JSON.parseArray(data.optString("courses", "[]"), Course.class);
			// Another index request may have answered since this one was sent: its lists are replaced.
			fragment.coaches.clear();
			fragment.stadiums.clear();
			fragment.courses.clear();
			fragment.notices.clear();
			if (coaches != null) {
				fragment.coaches.addAll(coaches);
			}
			if (stadiums != null) {
				fragment.stadiums.addAll(stadiums);
			}
			if (courses != null) {
				fragment.courses.addAll(courses);
			}
			if (notices != null) {
				fragment.notices.addAll(notices);
			}
			try {
				// The three tables are emptied and refilled from the new lists; a DbException is
				// only printed, and the page is still updated from memory.
				fragment.dbUtils.deleteAll(Coach.class);
				fragment.dbUtils.deleteAll(Stadium.class);
				fragment.dbUtils.deleteAll(Course.class);
				fragment.dbUtils.saveAll(fragment.coaches);
				fragment.dbUtils.saveAll(fragment.stadiums);
				fragment.dbUtils.saveAll(fragment.courses);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// setupCoachGallery builds a new CoachAdapter over fragment.coaches, so the strip
			// shows the new list.
			fragment.setupCoachGallery();
			fragment.showStadiumImages();
			fragment.showCourseImages();
			noticeCount = fragment.notices.size();
			// Any pending rotation is removed first, so two refreshes do not leave two chains
			// running at once; with no notices, no chain is started.
			fragment.handler.removeCallbacks(fragment.noticeRotator);
			if (noticeCount > 0) {
				fragment.noticeSwitcher.setText(fragment.notices.get(0).getTitle());
				fragment.handler.postDelayed(fragment.noticeRotator, 5000);
			}
		}
	}

	/** Shows the next notice every five seconds, from the first again after the last. */
	static class NoticeRotateTask implements Runnable {
		private final WeakReference<HomeFragment> ref;
		/**
		 * Kept across refreshes and wrapped with the current size; for example, index 2 with two
		 * notices becomes (2 + 1) % 2 = 1. Other code sets the first title, so the first turn
		 * shows notices[index + 1], which is not always the second notice.
		 */
		private int index = 0;

		NoticeRotateTask(HomeFragment fragment) {
			ref = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void run() {
			HomeFragment fragment = alive(ref);
			// An empty list ends the chain, because the task is not reposted.
			if (fragment == null || fragment.notices.isEmpty()) {
				return;
			}
			index = (index + 1) % fragment.notices.size();
			fragment.noticeSwitcher.setText(fragment.notices.get(index).getTitle());
			fragment.handler.postDelayed(this, 5000);
		}
	}

	/** A banner with a page ("#" or empty means none) opens it. */
	static class BannerClickListener implements View.OnClickListener {
		private final WeakReference<HomeFragment> ref;
		/**
		 * Captured when the banner was built, so it keeps that banner's link even after
		 * bannerItems changes.
		 */
		private final String link;

		BannerClickListener(HomeFragment fragment, String link) {
			ref = new WeakReference<HomeFragment>(fragment);
			this.link = link;
		}

		@Override
		public void onClick(View v) {
			HomeFragment fragment = alive(ref);
			if (fragment == null || TextUtils.isEmpty(link) || "#".equals(link)) {
				return;
			}
			Intent intent = new Intent(fragment.context, HomeWebActivity.class);
			intent.putExtra("address", link);
			intent.putExtra("tag", "banner");
			fragment.startActivity(intent);
		}
	}
}
