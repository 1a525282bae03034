/*
 * Drives a coach listing screen: a pull-to-refresh list with two headers, a banner carousel and a
 * filter bar with city, type, service and sort buttons. On attach it allocates its lists,
 * preferences and a local database helper. onCreateView inflates the layout and wires listeners,
 * mostly small helper classes that are handed this fragment. It then shows cached coaches from the
 * database and starts asynchronous requests for banners, city search data and a page of coaches.
 * The city, type and service buttons share one left popup fed from selectedItems, while the sort
 * button opens a right popup of toggle buttons whose on/off flags are mirrored to
 * SharedPreferences.
 */
package com.lorravia.uo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.CoachListAdapter;
import com.lorravia.uo.adapter.PopupAdapter;
import com.lorravia.uo.adapter.HomeViewPagerAdapter;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own OnClickListener, so one onClick serves the four filter-bar buttons and
 * all seventeen toggle buttons of the right popup; the suppression covers deprecated calls such as
 * getResources().getColor(int) and setOnPageChangeListener.
 */
@SuppressWarnings("deprecation")
public class CoachFragment extends Fragment implements OnClickListener {

	/**
	 * Set to the host activity in onAttach, before AQuery, the inflater and the list adapter are
	 * built from it.
	 */
	Context context;
	ViewPager viewPager;
	/**
	 * Inflated from R.layout.viewpager and added as the first list header, so the carousel scrolls
	 * together with the coach rows.
	 */
	View viewPagerHeader;
	LinearLayout pointGroup;// 轮播图片中的小点

	/**
	 * One ImageView per banner page, filled by buildBannerViews and emptied by loadBanners before
	 * each banner request.
	 */
	ArrayList<ImageView> bannerViews;

	private AQuery aQuery;
	/**
	 * Banner entries; buildBannerViews reads each map's "url" key, appended to
	 * AppUtils.apiBaseUrl, for the image and its "link" key for the click target.
	 */
	List<Map<String, String>> bannerData;
	/**
	 * Application-wide preferences from MyApplication, read for the city and location and used to
	 * keep the sort popup's toggle state.
	 */
	private SharedPreferences prefs;
	private HomeViewPagerAdapter homePagerAdapter;
	private ScrollView scrollView;

	boolean loaded = false;
	/**
	 * What BannerPagerAdapter.getCount reports, independent of bannerViews.size(); at its starting
	 * value of 0 the pager has no pages.
	 */
	int bannerCount = 0;

	PullToRefreshView pullToRefreshView;
	ListView coachList;
	private View rootView;
	TextView serviceText;
	private TextView sortText;
	private EditText searchEdit;
	private ImageView cityArrow, typeArrow, serviceArrow, sortArrow;
	TextView cityText, allCityText, typeText;
	/**
	 * Filter option lists, all emptied by loadCityData before it requests coachSearchData.do; the
	 * left popup is refilled from cityList, typeList or serviceList, with defaultServiceList as
	 * the fallback for services.
	 */
	List<Map<String, String>> serviceList, defaultServiceList, districtList, areaList, subwayList, priceList,
			levelList, cityList;
	private RadioGroup rg1, rg2, rg3, rg4, rg5;
	View rightPopupView;
	private RadioButton rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8, rb9, rb10, rb11, rb12, rb13, rb14, rb15, rb16;
	/**
	 * Public and static, so it is shared by all instances of this fragment; each initViews
	 * replaces it with a new CoachBannerHandler, and buildBannerViews posts SHOW_BANNERS messages
	 * to it.
	 */
	public static Handler bannerHandler;
	PopupWindow leftPopup, rightPopup;
	/**
	 * Holds the chosen sort-popup values, each followed by a comma; initRightPopup creates it
	 * empty and collectFilters appends to it.
	 */
	StringBuffer selectedFilters;

	/**
	 * Entries handed to the left popup's PopupAdapter; onClick empties it on every click and
	 * refills it from the list that matches the pressed filter button.
	 */
	List<Map<String, String>> selectedItems;
	private LayoutInflater inflater;
	List<Coach> coaches;
	/**
	 * Default city name, replaced in initViews from preferences and sent as the cityName parameter
	 * of both the search-data and coach requests.
	 */
	String cityName = "深圳";
	/**
	 * These four filters start empty and are sent unchanged by loadCoaches as areaid, screening,
	 * services and sort.
	 */
	String areaId = "";
	String screening = "";
	String services = "";
	String sortOrder = "";
	CoachListAdapter coachAdapter;
	/**
	 * Records which filter-bar button last opened a popup: R.id.all_city, R.id.coach_type,
	 * R.id.service or R.id.sort.
	 */
	int selectedMenuId;
	/**
	 * Static, so every instance shares it; onAttach assigns a fresh list on each attach, and
	 * loadCityData empties it.
	 */
	public static List<Map<String, String>> typeList;
	boolean loadingHeader, loadingFooter, refreshing, hasMoreData;
	protected int pageIndex;
	/**
	 * Page of coach results to request, starting at 1; loadCoaches sends it as a string, e.g. "1".
	 */
	int pageNumber = 1;
	DbUtils dbUtils;
	/**
	 * One in-memory flag per right-popup button rb1 to rb17; onClick flips them, saveSelections
	 * writes them under their isSelected... keys, and clearSavedSelections resets both flags and
	 * keys.
	 */
	private boolean rb1selected = false;
	private boolean rb2selected = false;
	private boolean rb3selected = false;
	private boolean rb4selected = false;
	private boolean rb5selected = false;
	private boolean rb6selected = false;
	private boolean rb7selected = false;
	private boolean rb8selected = false;
	private boolean rb9selected = false;
	private boolean rb10selected = false;
	private boolean rb11selected = false;
	private boolean rb12selected = false;
	private boolean rb13selected = false;
	private boolean rb14selected = false;
	private boolean rb15selected = false;
	private boolean rb16selected = false;
	private boolean rb17selected = false;
	/**
	 * Declared apart from rb1 to rb16 but handled with them as the sixth member of the rb12 to
	 * rb17 group.
	 */
	private RadioButton rb17;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		aQuery = new AQuery(context);
		prefs = MyApplication.getInstance().prefs;
		bannerData = new ArrayList<Map<String, String>>();
		bannerViews = new ArrayList<ImageView>();
		coaches = new ArrayList<Coach>();
		selectedItems = new ArrayList<Map<String, String>>();
		inflater = LayoutInflater.from(context);
		serviceList = new ArrayList<Map<String, String>>();
		defaultServiceList = new ArrayList<Map<String, String>>();
		districtList = new ArrayList<Map<String, String>>();
		areaList = new ArrayList<Map<String, String>>();
		subwayList = new ArrayList<Map<String, String>>();
		priceList = new ArrayList<Map<String, String>>();
		levelList = new ArrayList<Map<String, String>>();
		cityList = new ArrayList<Map<String, String>>();
		// Reassigning the static typeList here also replaces the list seen by any other instance
		// of this fragment.
		typeList = new ArrayList<Map<String, String>>();

		// getActivity() already returns the host after super.onAttach; the helper has transactions
		// enabled and debug logging on.
		dbUtils = DbUtils.create(getActivity());
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CoachFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CoachFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_coach, container, false);
		initViews();
		loadData();
		initLeftPopup();
		return rootView;
	}

	/**
	 * Shows whatever coaches the local database already holds before any network reply. findAll
	 * returns every stored Coach row, which replaces coaches and gets a new CoachListAdapter. When
	 * findAll returns null, the list and adapter stay as they were. A DbException is only printed,
	 * so a failed read leaves an empty or previous list.
	 */
	private void loadCoachesFromDb() {
		try {
			List<Coach> dbCoaches = dbUtils.findAll(Coach.class);
			if (dbCoaches != null) {
				coaches = dbCoaches;
				// The adapter also receives the static typeList alongside the coaches.
				coachAdapter = new CoachListAdapter(coaches, context, typeList);
				coachList.setAdapter(coachAdapter);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		pullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);

		// Footer refresh (pull up) and header refresh (pull down) are handled by separate listener
		// objects that each hold this fragment.
		pullToRefreshView.setOnFooterRefreshListener(new CoachFooterRefreshListener(CoachFragment.this));

		pullToRefreshView.setOnHeaderRefreshListener(new CoachHeaderRefreshListener(CoachFragment.this));

		coachList = (ListView) rootView.findViewById(R.id.coach_list);
		// coachList is passed only so the filter bar gets list layout params; with attachToRoot
		// false, addHeaderView attaches it below.
		View shai = inflater.inflate(R.layout.layout_type2, coachList, false);
		viewPagerHeader = inflater.inflate(R.layout.viewpager, null);
		// Header order matters: the banner header is added first, so it sits above the filter bar.
		coachList.addHeaderView(viewPagerHeader);
		coachList.addHeaderView(shai);
		// On first run leftPopup is null, so this call creates the left popup before any filter
		// button can be pressed.
		prepareLeftPopup();
		shai.findViewById(R.id.all_city).setOnClickListener(this);
		shai.findViewById(R.id.coach_type).setOnClickListener(this);
		shai.findViewById(R.id.service).setOnClickListener(this);
		shai.findViewById(R.id.sort).setOnClickListener(this);
		cityArrow = (ImageView) rootView.findViewById(R.id.img_city);
		typeArrow = (ImageView) rootView.findViewById(R.id.img_type);
		serviceArrow = (ImageView) rootView.findViewById(R.id.img_service);
		sortArrow = (ImageView) rootView.findViewById(R.id.img_sort);
		allCityText = (TextView) rootView.findViewById(R.id.tv_allcity);
		serviceText = (TextView) rootView.findViewById(R.id.tv_service);
		sortText = (TextView) rootView.findViewById(R.id.tv_sort);
		typeText = (TextView) rootView.findViewById(R.id.tv_type);
		viewPager = (ViewPager) viewPagerHeader.findViewById(R.id.viewpager);
		pointGroup = (LinearLayout) viewPagerHeader.findViewById(R.id.point_group);
		// The page-change listener and the banner handler both receive this fragment, so they work
		// on its viewPager and pointGroup.
		viewPager.setOnPageChangeListener(new CoachBannerPageChangeListener(CoachFragment.this));
		bannerHandler = new CoachBannerHandler(CoachFragment.this);

		searchEdit = (EditText) rootView.findViewById(R.id.et_search);
		searchEdit.setOnClickListener(new CoachSearchClickListener(CoachFragment.this));
		cityText = (TextView) rootView.findViewById(R.id.tv_city);
		rootView.findViewById(R.id.city).setOnClickListener(new CoachCityClickListener(CoachFragment.this));
		rootView.findViewById(R.id.tv_map).setOnClickListener(new CoachMapClickListener(CoachFragment.this));
		coachList.setOnItemClickListener(new CoachItemClickListener(CoachFragment.this));

		// A city the user picked under "selectcity" wins. Otherwise the "city" preference is used,
		// with the default city name when it is missing. TextUtils.isEmpty is true for null as
		// well, so a null value also takes the else branch. removeCitySuffix is applied in both
		// cases.
		String currentCity = prefs.getString("selectcity", "");
		if (!(TextUtils.isEmpty(currentCity)) && currentCity != null) {
			cityName = AppUtils.removeCitySuffix(currentCity);
		} else {
			cityName = AppUtils.removeCitySuffix(prefs.getString("city", "深圳"));
		}
		cityText.setText(cityName);
	}

	/**
	 * The cache is shown first, then three requests start. AQuery's ajax returns before the reply
	 * arrives, so this order only sets when each request starts, not the order in which the
	 * callbacks run.
	 */
	private void loadData() {
		loadCoachesFromDb();
		loadBanners();
		loadCityData();
		loadCoaches();
	}

	/**
	 *
	 * 加载数据（包含轮播图）
	 *
	 */
	final void loadBanners() {
		// Both lists are emptied before the request, so the callback starts from no data and no
		// old page views.
		bannerData.clear();
		bannerViews.clear();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "6");
		// The request carries type "6" to beautiful_picture.do under the API base URL, and
		// CoachBannerCallback receives the JSON reply.
		String url = AppUtils.apiBaseUrl + "beautiful_picture.do";
		aQuery.ajax(url, params, JSONObject.class, new CoachBannerCallback(CoachFragment.this));

	}

	/**
	 * Empties every filter list, including the shared static typeList, and then asks
	 * coachSearchData.do for the options of the current cityName. CoachSearchDataCallback handles
	 * the JSON reply. Between the clear and the reply, the left popup has only empty lists to
	 * show.
	 */
	final void loadCityData() {
		cityList.clear();
		serviceList.clear();
		defaultServiceList.clear();
		districtList.clear();
		areaList.clear();
		subwayList.clear();
		priceList.clear();
		levelList.clear();
		typeList.clear();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cityName", cityName);
		String url = AppUtils.apiBaseUrl + "coachSearchData.do";
		aQuery.ajax(url, params, JSONObject.class, new CoachSearchDataCallback(CoachFragment.this));
	}

	/**
	 *
	 * 加载教练列表
	 *
	 */
	final void loadCoaches() {
		// A loading dialog is shown before the request is sent; the callback is the only code that
		// can close it.
		AppUtils.showProgressDialog(getActivity(), "正在加载", false);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cityName", cityName);
		params.put("areaid", areaId);
		params.put("screening", screening);
		params.put("services", services);
		params.put("sort", sortOrder);
		// Location comes from the "lat" and "lon" preferences and is sent as lat and lng, each an
		// empty string when the preference is absent.
		params.put("lat", prefs.getString("lat", ""));
		params.put("lng", prefs.getString("lon", ""));
		params.put("pageNumber", pageNumber + "");
		String url = AppUtils.apiBaseUrl + "coachData.do";
		aQuery.ajax(url, params, JSONObject.class, new CoachDataCallback(CoachFragment.this));
	}

	/**
	 * Builds one page image and one indicator dot per banner. With server data, count is
	 * bannerData.size(), and each image loads from the API base URL plus its "url" entry and opens
	 * its "link" on click. With no data, three copies of R.drawable.c are used, so count is 3.
	 * Example: 2 entries give 2 remote images, 2 dots and 2 SHOW_BANNERS messages.
	 */
	final void buildBannerViews() {
		int count = 0;
		int[] images = null;
		if (bannerData.size() > 0) {
			count = bannerData.size();
		} else {
			images = new int[] { R.drawable.c, R.drawable.c, R.drawable.c };
			count = images.length;
		}
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(getActivity());
			image.setScaleType(ScaleType.FIT_XY);
			if (bannerData.size() > 0) {
				// The two true flags turn on AQuery's memory and file caches, 0 requests no target
				// width, and R.drawable.error0 is shown if the load fails.
				aQuery.id(image).image(AppUtils.apiBaseUrl + bannerData.get(i).get("url"), true, true, 0,
						R.drawable.error0);

				// Captured per iteration, so each image's listener keeps its own link.
				final String url = bannerData.get(i).get("link");
				image.setOnClickListener(new CoachBannerClickListener(CoachFragment.this, url));
			} else {
				image.setImageResource(images[i]);
			}
			bannerViews.add(image);

			// 初始化小点的参数，用来显示点
			ImageView point = new ImageView(getActivity());
			// Each dot wraps its drawable and has an 8 pixel right margin that spaces the row.
			LayoutParams ly = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ly.rightMargin = 8;
			point.setLayoutParams(ly);
			point.setBackgroundResource(R.drawable.point_bg);
			// Only the first dot is enabled, so point_bg can draw the first page as current.
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			pointGroup.addView(point);
			// Sent on every loop pass, so the handler receives one SHOW_BANNERS message per image
			// built.
			bannerHandler.sendEmptyMessage(CoachBannerHandler.SHOW_BANNERS);
		}
	}

	/**
	 * Sets all four filter-bar labels and arrows back to the grey idle look; onClick calls it
	 * first, so at most one button is highlighted after a click.
	 */
	final void resetFilterColors() {
		allCityText.setTextColor(getResources().getColor(R.color.all_666666));
		cityArrow.setImageResource(R.drawable.xiala_black);
		typeText.setTextColor(getResources().getColor(R.color.all_666666));
		typeArrow.setImageResource(R.drawable.xiala_black);
		serviceText.setTextColor(getResources().getColor(R.color.all_666666));
		serviceArrow.setImageResource(R.drawable.xiala_black);
		sortText.setTextColor(getResources().getColor(R.color.all_666666));
		sortArrow.setImageResource(R.drawable.xiala_black);
	}

	/**
	 * 根据点击显示筛选条件亮框
	 *
	 * @param id 为当前点击的某一项id
	 *
	 */
	private void highlightFilter(int id) {
		// Any id other than the four filter-bar buttons matches no case and changes nothing.
		switch (id) {
			case R.id.all_city:
				allCityText.setTextColor(getResources().getColor(R.color.all_FE4919));
				cityArrow.setImageResource(R.drawable.xiala_p);
				break;
			case R.id.coach_type:
				typeText.setTextColor(getResources().getColor(R.color.all_FE4919));
				typeArrow.setImageResource(R.drawable.xiala_p);
				break;
			case R.id.service:
				serviceText.setTextColor(getResources().getColor(R.color.all_FE4919));
				serviceArrow.setImageResource(R.drawable.xiala_p);
				break;
			case R.id.sort:
				sortText.setTextColor(getResources().getColor(R.color.all_FE4919));
				sortArrow.setImageResource(R.drawable.xiala_p);
				break;
		}
	}

	/**
	 * 点击筛选条件出事
	 */
	@Override
	public void onClick(View v) {
		// Every click, including toggle clicks inside the sort popup, resets the filter-bar
		// highlight and empties selectedItems before the switch.
		resetFilterColors();
		selectedItems.clear();
		switch (v.getId()) {
		// Toggle rule for every button case: pressing a selected button turns it off; pressing an
		// unselected one turns it on and turns off the others in its group. In both paths the
		// other members' backgrounds are set white. The groups are rb1–rb2, rb3–rb4, rb5–rb7,
		// rb8–rb11 and rb12–rb17.
		case R.id.nan:
			if (rb1selected) {
				rb1.setBackgroundColor(getResources().getColor(R.color.white));
				rb1selected = false;
				rb1.setChecked(false);
			} else {
				rb1.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb1selected = true;
				rb2selected = false;
				rb1.setChecked(true);
				rb2.setChecked(false);
			}
			// rb2's background is reset in both paths, whichever way rb1 moved.
			rb2.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.nv:

			if (rb2selected) {
				rb2.setChecked(false);
				rb2.setBackgroundColor(getResources().getColor(R.color.white));
				rb2selected = false;
			} else {
				rb2.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb2selected = true;
				rb1selected = false;
				rb2.setChecked(true);
				rb1.setChecked(false);
			}
			rb1.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.zj:
			if (rb3selected) {
				rb3.setChecked(false);
				rb3.setBackgroundColor(getResources().getColor(R.color.white));
				rb3selected = false;
			} else {
				rb3.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb4selected = false;
				rb3selected = true;
				rb4.setChecked(false);
				rb3.setChecked(true);
			}
			rb4.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.wj:
			if (rb4selected) {
				rb4.setChecked(false);
				rb4.setBackgroundColor(getResources().getColor(R.color.white));
				rb4selected = false;
			} else {
				rb4.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb4selected = true;
				rb3selected = false;
				rb4.setChecked(true);
				rb3.setChecked(false);
			}
			rb3.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.xys:
			if (rb5selected) {
				rb5.setChecked(false);
				rb5.setBackgroundColor(getResources().getColor(R.color.white));
				rb5selected = false;
			} else {
				rb5.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb6selected = false;
				rb5selected = true;
				rb7selected = false;
				rb5.setChecked(true);
				rb6.setChecked(false);
				rb7.setChecked(false);
			}
			rb6.setBackgroundColor(getResources().getColor(R.color.white));
			rb7.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		// Example: with rb5 on, pressing rb6 takes the else branch, sets rb6selected true, clears
		// rb5selected and rb7selected, checks only rb6, paints rb6 red and paints rb5 and rb7
		// white.
		case R.id.sdw:
			if (rb6selected) {
				rb6.setChecked(false);
				rb6.setBackgroundColor(getResources().getColor(R.color.white));
				rb6selected = false;
			} else {
				rb6.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb6selected = true;
				rb5selected = false;
				rb7selected = false;
				rb5.setChecked(false);
				rb6.setChecked(true);
				rb7.setChecked(false);
			}
			rb5.setBackgroundColor(getResources().getColor(R.color.white));
			rb7.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.dyw:
			if (rb7selected) {
				rb7.setChecked(false);
				rb7.setBackgroundColor(getResources().getColor(R.color.white));
				rb7selected = false;
			} else {
				rb7.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb6selected = false;
				rb5selected = false;
				rb7selected = true;
				rb5.setChecked(false);
				rb6.setChecked(false);
				rb7.setChecked(true);
			}
			rb5.setBackgroundColor(getResources().getColor(R.color.white));
			rb6.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		// Four-member group: choosing rb8 clears rb9, rb10 and rb11, both their flags and their
		// checked state.
		case R.id.shaoer:
			if (rb8selected) {
				rb8.setChecked(false);
				rb8.setBackgroundColor(getResources().getColor(R.color.white));
				rb8selected = false;
			} else {
				rb8.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb9selected = false;
				rb11selected = false;
				rb10selected = false;
				rb8selected = true;
				rb9.setChecked(false);
				rb11.setChecked(false);
				rb10.setChecked(false);
				rb8.setChecked(true);
			}
			rb9.setBackgroundColor(getResources().getColor(R.color.white));
			rb11.setBackgroundColor(getResources().getColor(R.color.white));
			rb10.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.young:
			if (rb9selected) {
				rb9.setChecked(false);
				rb9.setBackgroundColor(getResources().getColor(R.color.white));
				rb9selected = false;
			} else {
				rb9.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb9selected = true;
				rb11selected = false;
				rb10selected = false;
				rb8selected = false;
				rb11.setChecked(false);
				rb10.setChecked(false);
				rb9.setChecked(true);
				rb8.setChecked(false);
			}
			rb11.setBackgroundColor(getResources().getColor(R.color.white));
			rb10.setBackgroundColor(getResources().getColor(R.color.white));
			rb8.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.all:
			if (rb10selected) {
				rb10.setChecked(false);
				rb10.setBackgroundColor(getResources().getColor(R.color.white));
				rb10selected = false;
			} else {
				rb10.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb9selected = false;
				rb10selected = true;
				rb11selected = false;
				rb8selected = false;
				rb11.setChecked(false);
				rb10.setChecked(true);
				rb9.setChecked(false);
				rb8.setChecked(false);
			}
			rb9.setBackgroundColor(getResources().getColor(R.color.white));
			rb11.setBackgroundColor(getResources().getColor(R.color.white));
			rb8.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.zhiye:
			if (rb11selected) {
				rb11.setChecked(false);
				rb11.setBackgroundColor(getResources().getColor(R.color.white));
				rb11selected = false;
			} else {
				rb11.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb9selected = false;
				rb10selected = false;
				rb11selected = true;
				rb8selected = false;
				rb9.setChecked(false);
				rb11.setChecked(true);
				rb10.setChecked(false);
				rb8.setChecked(false);
			}
			rb9.setBackgroundColor(getResources().getColor(R.color.white));
			rb10.setBackgroundColor(getResources().getColor(R.color.white));
			rb8.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		// Six-member group rb12 to rb17, which follows the same rule with five buttons to clear.
		case R.id.ph1:
			if (rb12selected) {
				rb12.setChecked(false);
				rb12.setBackgroundColor(getResources().getColor(R.color.white));
				rb12selected = false;
			} else {
				rb12.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb13selected = false;
				rb12selected = true;
				rb14selected = false;
				rb15selected = false;
				rb16selected = false;
				rb17selected = false;
				rb13.setChecked(false);
				rb12.setChecked(true);
				rb14.setChecked(false);
				rb15.setChecked(false);
				rb16.setChecked(false);
				rb17.setChecked(false);
			}
			rb13.setBackgroundColor(getResources().getColor(R.color.white));
			rb14.setBackgroundColor(getResources().getColor(R.color.white));
			rb15.setBackgroundColor(getResources().getColor(R.color.white));
			rb16.setBackgroundColor(getResources().getColor(R.color.white));
			rb17.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.ph2:
			if (rb13selected) {
				rb13.setChecked(false);
				rb13.setBackgroundColor(getResources().getColor(R.color.white));
				rb13selected = false;
			} else {
				rb13.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb13selected = true;
				rb12selected = false;
				rb14selected = false;
				rb15selected = false;
				rb16selected = false;
				rb17selected = false;
				rb13.setChecked(true);
				rb12.setChecked(false);
				rb14.setChecked(false);
				rb15.setChecked(false);
				rb16.setChecked(false);
				rb17.setChecked(false);
			}
			rb12.setBackgroundColor(getResources().getColor(R.color.white));
			rb14.setBackgroundColor(getResources().getColor(R.color.white));
			rb15.setBackgroundColor(getResources().getColor(R.color.white));
			rb16.setBackgroundColor(getResources().getColor(R.color.white));
			rb17.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.ph3:
			if (rb14selected) {
				rb14.setChecked(false);
				rb14.setBackgroundColor(getResources().getColor(R.color.white));
				rb14selected = false;
			} else {
				rb14.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb14selected = true;
				rb12selected = false;
				rb13selected = false;
				rb15selected = false;
				rb16selected = false;
				rb17selected = false;
				rb14.setChecked(true);
				rb12.setChecked(false);
				rb13.setChecked(false);
				rb15.setChecked(false);
				rb16.setChecked(false);
				rb17.setChecked(false);
			}
			rb12.setBackgroundColor(getResources().getColor(R.color.white));
			rb13.setBackgroundColor(getResources().getColor(R.color.white));
			rb15.setBackgroundColor(getResources().getColor(R.color.white));
			rb16.setBackgroundColor(getResources().getColor(R.color.white));
			rb17.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.ph4:
			if (rb15selected) {
				rb15.setChecked(false);
				rb15.setBackgroundColor(getResources().getColor(R.color.white));
				rb15selected = false;
			} else {
				rb15.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb15selected = true;
				rb12selected = false;
				rb13selected = false;
				rb14selected = false;
				rb16selected = false;
				rb17selected = false;
				rb15.setChecked(true);
				rb12.setChecked(false);
				rb13.setChecked(false);
				rb14.setChecked(false);
				rb16.setChecked(false);
				rb17.setChecked(false);
			}
			rb12.setBackgroundColor(getResources().getColor(R.color.white));
			rb13.setBackgroundColor(getResources().getColor(R.color.white));
			rb14.setBackgroundColor(getResources().getColor(R.color.white));
			rb16.setBackgroundColor(getResources().getColor(R.color.white));
			rb17.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.ph5:
			if (rb16selected) {
				rb16.setChecked(false);
				rb16.setBackgroundColor(getResources().getColor(R.color.white));
				rb16selected = false;
			} else {
				rb16.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb16selected = true;
				rb12selected = false;
				rb13selected = false;
				rb14selected = false;
				rb15selected = false;
				rb17selected = false;
				rb16.setChecked(true);
				rb12.setChecked(false);
				rb13.setChecked(false);
				rb14.setChecked(false);
				rb15.setChecked(false);
				rb17.setChecked(false);
			}
			rb12.setBackgroundColor(getResources().getColor(R.color.white));
			rb13.setBackgroundColor(getResources().getColor(R.color.white));
			rb14.setBackgroundColor(getResources().getColor(R.color.white));
			rb15.setBackgroundColor(getResources().getColor(R.color.white));
			rb17.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.ph6:
			if (rb17selected) {
				rb17.setChecked(false);
				rb17.setBackgroundColor(getResources().getColor(R.color.white));
				rb17selected = false;
			} else {
				rb17.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
				rb17selected = true;
				rb12selected = false;
				rb13selected = false;
				rb14selected = false;
				rb15selected = false;
				rb16selected = false;
				rb17.setChecked(true);
				rb12.setChecked(false);
				rb13.setChecked(false);
				rb14.setChecked(false);
				rb15.setChecked(false);
				rb16.setChecked(false);
			}
			rb12.setBackgroundColor(getResources().getColor(R.color.white));
			rb13.setBackgroundColor(getResources().getColor(R.color.white));
			rb14.setBackgroundColor(getResources().getColor(R.color.white));
			rb15.setBackgroundColor(getResources().getColor(R.color.white));
			rb16.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		// prepareLeftPopup runs first so leftPopup exists; the list is refilled from cityList, and
		// the button is highlighted only on the path that shows the popup below it.
		case R.id.all_city:
			prepareLeftPopup();
			selectedMenuId = R.id.all_city;
			selectedItems.addAll(cityList);
			if (leftPopup.isShowing()) {
				leftPopup.dismiss();
			} else {
				leftPopup.showAsDropDown(v);
				highlightFilter(R.id.all_city);
			}
			break;
		case R.id.coach_type:

			prepareLeftPopup();
			selectedMenuId = R.id.coach_type;
			// The type menu is filled from the static typeList, which loadCityData empties before
			// each search-data request.
			selectedItems.addAll(typeList);
			if (leftPopup.isShowing()) {
				leftPopup.dismiss();
			} else {
				leftPopup.showAsDropDown(v);
				highlightFilter(R.id.coach_type);
			}
			break;
		case R.id.service:
			prepareLeftPopup();
			selectedMenuId = R.id.service;
			// An empty serviceList is first filled with defaultServiceList, so the service menu is
			// empty only when both lists are empty.
			if (serviceList.size() <= 0) {
				serviceList.addAll(defaultServiceList);
			}
			selectedItems.addAll(serviceList);
			if (leftPopup.isShowing()) {
				leftPopup.dismiss();
			} else {
				highlightFilter(R.id.service);
				leftPopup.showAsDropDown(v);
			}
			break;
		case R.id.sort:
			// The sort button uses the right popup, so selectedItems stays as emptied at the top
			// of onClick.
			prepareRightPopup();
			selectedMenuId = R.id.sort;
			if (rightPopup.isShowing()) {
				rightPopup.dismiss();
			} else {
				highlightFilter(R.id.sort);
				rightPopup.showAsDropDown(v);
			}
			break;
		}
	}

	/**
	 * Creates the dropdown shared by the city, type and service buttons: a full-width,
	 * wrap-height, focusable PopupWindow whose list shows selectedItems through a PopupAdapter.
	 * Item picks go to CoachFilterItemClickListener, and touches on the popup root go to
	 * CoachLeftPopupTouchListener.
	 */
	protected void initLeftPopup() {

		View popView = inflater.inflate(R.layout.activity_popupwindow_left, null, false);
		ListView listView = (ListView) popView.findViewById(R.id.fenlei_list);
		listView.setAdapter(new PopupAdapter(selectedItems));
		leftPopup = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		listView.setOnItemClickListener(new CoachFilterItemClickListener(CoachFragment.this));// 条件的监听
		popView.setOnTouchListener(new CoachLeftPopupTouchListener(CoachFragment.this));
	}
	/**
	 * Resets all seventeen in-memory flags but leaves the preferences and the buttons' checked
	 * state unchanged; clearSavedSelections does the same and also writes false under every key.
	 */
	public void clearSelections(){
		rb1selected = false;
		rb2selected = false;
		rb3selected = false;
		rb4selected = false;
		rb5selected = false;
		rb6selected = false;
		rb7selected = false;
		rb8selected = false;
		rb9selected = false;
		rb10selected = false;
		rb11selected = false;
		rb12selected = false;
		rb13selected = false;
		rb14selected = false;
		rb15selected = false;
		rb16selected = false;
		rb17selected = false;
	}

	/**
	 * 右侧的弹出框
	 *
	 *
	 */
	protected void initRightPopup() {
		// Builds the right popup: a new selectedFilters buffer, default, cancel and confirm
		// buttons, a touch listener on the root, and seventeen toggle buttons. Each button's
		// checked state and color come back from the preferences that saveSelections writes. Only
		// the buttons are restored from preferences; the rbNselected flags keep their in-memory
		// values.
		selectedFilters = new StringBuffer();
		rightPopupView = inflater.inflate(R.layout.activity_popupwindow_right, null, false);
		rightPopup = new PopupWindow(rightPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		rightPopupView.findViewById(R.id.moren).setOnClickListener(new CoachDefaultClickListener(CoachFragment.this));
		rightPopupView.findViewById(R.id.cancle).setOnClickListener(new CoachCancelClickListener(CoachFragment.this));
		rightPopupView.findViewById(R.id.sure).setOnClickListener(new CoachConfirmClickListener(CoachFragment.this));

		rightPopupView.setOnTouchListener(new CoachRightPopupTouchListener(CoachFragment.this));

		// The five RadioGroups are looked up, but all selection logic below and in onClick works
		// on the single buttons.
		rg1 = (RadioGroup) rightPopupView.findViewById(R.id.sex);
		rg2 = (RadioGroup) rightPopupView.findViewById(R.id.guoji);
		rg3 = (RadioGroup) rightPopupView.findViewById(R.id.zjjy);
		rg4 = (RadioGroup) rightPopupView.findViewById(R.id.jlzy);
		rg5 = (RadioGroup) rightPopupView.findViewById(R.id.zgrz);

		rb1 = (RadioButton) rightPopupView.findViewById(R.id.nan);
		rb2 = (RadioButton) rightPopupView.findViewById(R.id.nv);
		rb3 = (RadioButton) rightPopupView.findViewById(R.id.zj);
		rb4 = (RadioButton) rightPopupView.findViewById(R.id.wj);
		rb5 = (RadioButton) rightPopupView.findViewById(R.id.xys);
		rb6 = (RadioButton) rightPopupView.findViewById(R.id.sdw);
		rb7 = (RadioButton) rightPopupView.findViewById(R.id.dyw);
		rb8 = (RadioButton) rightPopupView.findViewById(R.id.shaoer);
		rb9 = (RadioButton) rightPopupView.findViewById(R.id.young);
		rb10 = (RadioButton) rightPopupView.findViewById(R.id.all);
		rb11 = (RadioButton) rightPopupView.findViewById(R.id.zhiye);
		rb12 = (RadioButton) rightPopupView.findViewById(R.id.ph1);
		rb13 = (RadioButton) rightPopupView.findViewById(R.id.ph2);
		rb14 = (RadioButton) rightPopupView.findViewById(R.id.ph3);
		rb15 = (RadioButton) rightPopupView.findViewById(R.id.ph4);
		rb16 = (RadioButton) rightPopupView.findViewById(R.id.ph5);
		rb17 = (RadioButton) rightPopupView.findViewById(R.id.ph6);

		// Each button is checked and painted red when its key holds true, and unchecked and white
		// otherwise; a missing key reads as false.
		if(prefs.getBoolean("isSelectedNan", false)){
			rb1.setChecked(true);
			rb1.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb1.setChecked(false);
			rb1.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedNv", false)){
			rb2.setChecked(true);
			rb2.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb2.setChecked(false);
			rb2.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedZj", false)){
			rb3.setChecked(true);
			rb3.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb3.setChecked(false);
			rb3.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedWj", false)){
			rb4.setChecked(true);
			rb4.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb4.setChecked(false);
			rb4.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedx3", false)){
			rb5.setChecked(true);
			rb5.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb5.setChecked(false);
			rb5.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelected3_5", false)){
			rb6.setChecked(true);
			rb6.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb6.setChecked(false);
			rb6.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedd5", false)){
			rb7.setChecked(true);
			rb7.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb7.setChecked(false);
			rb7.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedser", false)){
			rb8.setChecked(true);
			rb8.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb8.setChecked(false);
			rb8.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedcr", false)){
			rb9.setChecked(true);
			rb9.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb9.setChecked(false);
			rb9.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedall", false)){
			rb10.setChecked(true);
			rb10.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb10.setChecked(false);
			rb10.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedzy", false)){
			rb11.setChecked(true);
			rb11.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb11.setChecked(false);
			rb11.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedph1", false)){
			rb12.setChecked(true);
			rb12.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb12.setChecked(false);
			rb12.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedph2", false)){
			rb13.setChecked(true);
			rb13.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb13.setChecked(false);
			rb13.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedph3", false)){
			rb14.setChecked(true);
			rb14.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb14.setChecked(false);
			rb14.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedph4", false)){
			rb15.setChecked(true);
			rb15.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb15.setChecked(false);
			rb15.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedph5", false)){
			rb16.setChecked(true);
			rb16.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb16.setChecked(false);
			rb16.setBackgroundColor(getResources().getColor(R.color.white));
		}
		if(prefs.getBoolean("isSelectedph6", false)){
			rb17.setChecked(true);
			rb17.setBackgroundColor(getResources().getColor(R.color.all_ED4232));
		}else{
			rb17.setChecked(false);
			rb17.setBackgroundColor(getResources().getColor(R.color.white));
		}

		// Every toggle is sent to this fragment's onClick, which applies the group rules.
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);
		rb4.setOnClickListener(this);
		rb5.setOnClickListener(this);
		rb6.setOnClickListener(this);
		rb7.setOnClickListener(this);
		rb8.setOnClickListener(this);
		rb9.setOnClickListener(this);
		rb10.setOnClickListener(this);
		rb11.setOnClickListener(this);
		rb12.setOnClickListener(this);
		rb13.setOnClickListener(this);
		rb14.setOnClickListener(this);
		rb15.setOnClickListener(this);
		rb16.setOnClickListener(this);
		rb17.setOnClickListener(this);


	}
	/**
	 * Writes each flag to its key in button order rb1 to rb17, with a separate edit and
	 * synchronous commit per key; initRightPopup reads the same keys back.
	 */
	final void saveSelections(){
		prefs.edit().putBoolean("isSelectedNan", rb1selected).commit();
		prefs.edit().putBoolean("isSelectedNv", rb2selected).commit();
		prefs.edit().putBoolean("isSelectedZj", rb3selected).commit();
		prefs.edit().putBoolean("isSelectedWj", rb4selected).commit();
		prefs.edit().putBoolean("isSelectedx3", rb5selected).commit();
		prefs.edit().putBoolean("isSelected3_5", rb6selected).commit();
		prefs.edit().putBoolean("isSelectedd5", rb7selected).commit();
		prefs.edit().putBoolean("isSelectedser", rb8selected).commit();
		prefs.edit().putBoolean("isSelectedcr", rb9selected).commit();
		prefs.edit().putBoolean("isSelectedall", rb10selected).commit();
		prefs.edit().putBoolean("isSelectedzy", rb11selected).commit();
		prefs.edit().putBoolean("isSelectedph1", rb12selected).commit();
		prefs.edit().putBoolean("isSelectedph2", rb13selected).commit();
		prefs.edit().putBoolean("isSelectedph3", rb14selected).commit();
		prefs.edit().putBoolean("isSelectedph4", rb15selected).commit();
		prefs.edit().putBoolean("isSelectedph5", rb16selected).commit();
		prefs.edit().putBoolean("isSelectedph6", rb17selected).commit();
	}
	/**
	 * After resetting the flags, false is stored under all seventeen keys, so a later
	 * initRightPopup shows every toggle unchecked and white.
	 */
	final void clearSavedSelections(){
		rb1selected = false;
		rb2selected = false;
		rb3selected = false;
		rb4selected = false;
		rb5selected = false;
		rb6selected = false;
		rb7selected = false;
		rb8selected = false;
		rb9selected = false;
		rb10selected = false;
		rb11selected = false;
		rb12selected = false;
		rb13selected = false;
		rb14selected = false;
		rb15selected = false;
		rb16selected = false;
		rb17selected = false;
		prefs.edit().putBoolean("isSelectedNan", false).commit();
		prefs.edit().putBoolean("isSelectedNv", false).commit();
		prefs.edit().putBoolean("isSelectedZj", false).commit();
		prefs.edit().putBoolean("isSelectedWj", false).commit();
		prefs.edit().putBoolean("isSelectedx3", false).commit();
		prefs.edit().putBoolean("isSelected3_5", false).commit();
		prefs.edit().putBoolean("isSelectedd5", false).commit();
		prefs.edit().putBoolean("isSelectedser", false).commit();
		prefs.edit().putBoolean("isSelectedcr", false).commit();
		prefs.edit().putBoolean("isSelectedall", false).commit();
		prefs.edit().putBoolean("isSelectedzy", false).commit();
		prefs.edit().putBoolean("isSelectedph1", false).commit();
		prefs.edit().putBoolean("isSelectedph2", false).commit();
		prefs.edit().putBoolean("isSelectedph3", false).commit();
		prefs.edit().putBoolean("isSelectedph4", false).commit();
		prefs.edit().putBoolean("isSelectedph5", false).commit();
		prefs.edit().putBoolean("isSelectedph6", false).commit();
	}
	/**
	 * Appends a value and a comma for each checked toggle in button order rb1 to rb17, reading the
	 * buttons' checked state rather than the flags. The buffer is not cleared here and the view
	 * argument is not read. Example: on an empty buffer, rb1 and rb12 checked give "男,ph1,", with
	 * the trailing comma.
	 */
	void collectFilters(View v){
		if (rb1.isChecked()) {// 男
			selectedFilters.append("男");
			selectedFilters.append(",");
		}
		if (rb2.isChecked()) {// 女
			selectedFilters.append("女");
			selectedFilters.append(",");
		}
		if (rb3.isChecked()) {// 中教
			selectedFilters.append("中教");
			selectedFilters.append(",");
		}
		if (rb4.isChecked()) {// 外教
			selectedFilters.append("外教");
			selectedFilters.append(",");
		}
		if (rb5.isChecked()) {
			selectedFilters.append("3");
			selectedFilters.append(",");
		}
		if (rb6.isChecked()) {
			selectedFilters.append("3_5");
			selectedFilters.append(",");
		}
		if (rb7.isChecked()) {
			selectedFilters.append("5");
			selectedFilters.append(",");
		}

		if (rb8.isChecked()) {
			// rb8 to rb11 take their text from string resources, so the sent value follows the
			// app's resources.
			selectedFilters.append(getResources().getString(R.string.shaoer));
			selectedFilters.append(",");
		}

		if (rb9.isChecked()) {
			selectedFilters.append(getResources().getString(R.string.young));
			selectedFilters.append(",");
		}

		if (rb10.isChecked()) {
			selectedFilters.append(getResources().getString(R.string.all));
			selectedFilters.append(",");
		}

		if (rb11.isChecked()) {
			selectedFilters.append(getResources().getString(R.string.zhiye));
			selectedFilters.append(",");
		}

		if (rb12.isChecked()) {
			selectedFilters.append("ph1");
			selectedFilters.append(",");
		}
		if (rb13.isChecked()) {
			selectedFilters.append("ph2");
			selectedFilters.append(",");
		}
		if (rb14.isChecked()) {
			selectedFilters.append("ph3");
			selectedFilters.append(",");
		}
		if (rb15.isChecked()) {
			selectedFilters.append("ph4");
			selectedFilters.append(",");
		}
		if (rb16.isChecked()) {
			selectedFilters.append("ph5");
			selectedFilters.append(",");
		}
		if (rb17.isChecked()) {
			selectedFilters.append("ph6");
			selectedFilters.append(",");
		}
	}


	/**
	 * Makes sure leftPopup exists: an existing popup is dismissed and a missing one is created.
	 * Callers test isShowing right after this call.
	 */
	private void prepareLeftPopup() {
		if (leftPopup != null) {
			leftPopup.dismiss();
		} else {
			initLeftPopup();
		}
	}

	/**
	 * initRightPopup runs only while rightPopup is null, so the restore from preferences and the
	 * new selectedFilters buffer happen only then.
	 */
	private void prepareRightPopup() {
		if( rightPopup != null ) {
			rightPopup.dismiss();
		} else {
			initRightPopup();
		}
	}

	@Override
	public void onDestroy() {
		clearSavedSelections();
		super.onDestroy();
	}


	/**
	 * Pager adapter over bannerViews that reports bannerCount pages and reuses the views in a
	 * cycle; destroyItem is empty, so pages are never removed from the container.
	 */
	class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// bannerCount may be larger than the number of views; instantiateItem maps each
			// position back to a view with a modulo.
			return bannerCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// Example: with 3 views, position 7 maps to 7 % 3 = 1, the second image. If that
				// view is already attached, addView throws IllegalStateException, which the empty
				// catch absorbs, and the attached view is still returned.
				if (bannerViews != null) {
					container.addView(bannerViews.get(position % bannerViews.size()));
				}
			} catch (Exception e) {

			}

			// Returns the same view object that isViewFromObject later compares by identity.
			return bannerViews.get(position % bannerViews.size());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

}
