/*
 * Shows a paged list of circle entries under a swiping banner header, first from the rows cached
 * in the local database and then from the server. onCreate builds the views, then loadData shows
 * the cached rows, requests the banner pictures and, when the network is up, requests page
 * pageIndex of the list. Each network callback accepts a reply only when
 * "yiIllegal_pic"."status_googo_phone" is "0". It then posts message 3, 4 or 5 to
 * TennisCircleHandler, which builds the banner, refreshes the list or sets the empty view.
 * Pull-down reloads page 1 and rewrites the cache, while pull-up appends the next page.
 * TennisCircleAutoScrollHandler turns the banner every 4000 ms and is paused while a finger is on
 * it.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.WebViewActivity;
import com.lorravia.uo.adapter.TennisCircleListAdapter;
import com.lorravia.uo.bean.TennisCircleModel;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.lorravia.uo.view.PullToRefreshView.OnFooterRefreshListener;
import com.lorravia.uo.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the pager's page-change listener, which moves the dots, and its touch listener,
 * which pauses auto-scroll; the static handler classes read its package-visible fields directly.
 */
public class TennisCircleActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {
	protected static final String TAG = "TennisCircleActivity";
	private ViewPager viewPager;
	private ListView listView;
	PullToRefreshView refreshView;
	/**
	 * This is the 1-based page requested from the server. Pull-up increments it before the
	 * request, pull-down resets it to 1, and a failed request for a page above 1 steps it back
	 * one.
	 */
	int pageIndex = 1;
	/**
	 * Number of real banner pages, set by setupBanner; pager positions and selected positions are
	 * reduced modulo this value.
	 */
	private int pageCount;
	/**
	 * Backing list of the list adapter. loadFromDb replaces it with the cached rows, and page 1
	 * clears and refills it in place, so an adapter built on it keeps seeing the current rows.
	 */
	List<TennisCircleModel> circles;
	/**
	 * Filled together by loadBanners, so entry i here and entry i of linkUrls describe the same
	 * banner.
	 */
	List<String> imageUrls;
	List<String> linkUrls;
	TennisCircleListAdapter adapter;
	private int[] defaultImages = { R.drawable.c, R.drawable.c, R.drawable.c };
	TennisCircleHandler handler;
	Context context;
	private LayoutInflater inflater;
	DbUtils dbUtils;
	private AQuery aQuery;
	private LinearLayout dotContainer;
	private TennisCircleAutoScrollHandler slideHandler;
	private View emptyView;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_circle);
		context = this;
		imageUrls = new ArrayList<String>();
		linkUrls = new ArrayList<String>();
		aQuery = new AQuery(context);
		inflater = LayoutInflater.from(context);
		circles = new ArrayList<TennisCircleModel>();
		dbUtils = DbUtils.create(this);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		prefs = MyApplication.getInstance().prefs;
		handler = new TennisCircleHandler(this);
		// initViews must run before loadData, because loadFromDb sets the adapter on listView,
		// which initViews looks up.
		initViews();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("TennisCircleActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("TennisCircleActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending banner or list message so that none is handled after destruction.
		handler.removeCallbacksAndMessages(null);
		if (slideHandler != null) {
			slideHandler.stop();
			slideHandler = null;
		}
	}

	private void loadData() {

		loadFromDb();

		loadBanners();

		if (AppUtils.isNetworkAvailable(this)) {

			loadCircleList();
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	private void loadFromDb() {
		try {
			List<TennisCircleModel> dbCircles = dbUtils
					.findAll(TennisCircleModel.class);
			// When findAll gives null, adapter stays null and message 4 creates it after the first
			// successful page.
			if (dbCircles != null) {
				circles = dbCircles;
				adapter = new TennisCircleListAdapter(circles, this);
				listView.setAdapter(adapter);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (slideHandler != null) {
			// Down and move pause auto-scroll while a finger is on the banner. Up or cancel
			// restarts it with a full 4000 ms delay, so the banner does not jump right after
			// release.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				slideHandler.stop();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				slideHandler.start();
				break;
			case MotionEvent.ACTION_MOVE:
				slideHandler.stop();
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event to the ViewPager, so swiping still works.
		return false;
	}

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("赛事");
		listView = (ListView) findViewById(R.id.tennis_circles_list);
		// The banner layout is inflated without a parent and added as a list header, so it scrolls
		// with the rows. It is added before loadFromDb sets an adapter, which older platform
		// versions require.
		View view = inflater.inflate(R.layout.view_pager, null);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		dotContainer = (LinearLayout) view.findViewById(R.id.dot_container);
		viewPager.setOnTouchListener(this);
		listView.addHeaderView(view);
		refreshView = (PullToRefreshView) findViewById(R.id.tennis_circles_refresh_view);
		refreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Pull-up asks for the next page; loadCircleList appends it, or steps pageIndex
				// back when there is no reply.
				pageIndex = pageIndex + 1;
				loadCircleList();
			}
		});
		refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pull-down restarts at page 1, which replaces both the list and the cached rows.
				pageIndex = 1;
				loadCircleList();
			}
		});
	}

	private void loadBanners() {
		imageUrls.clear();
		linkUrls.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "3");
		aQuery.ajax(AppUtils.apiBaseUrl + "beautiful_picture.do", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						if (object != null) {
							try {
								JSONObject statusObject = object
										.getJSONObject("yiIllegal_pic");
								String message = statusObject
										.optString("status_googo_phone");
								// Status "0" means success; any other value is itself shown as the
								// toast text.
								if ("0".equals(message)) {
									JSONArray array = object
											.getJSONArray("dataString");
									// Each array element adds one image and one link at the same
									// index. optString yields a blank value instead of throwing
									// when a key is missing.
									for (int i = 0; i < array.length(); i++) {
										imageUrls
												.add(((JSONObject) array
														.get(i))
														.optString("picture_url"));
										linkUrls.add(((JSONObject) array.get(i))
												.optString("connecting_url"));
									}
									handler.sendEmptyMessage(3);
								} else {
									Toast.makeText(context, message,
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// A null object means the request or the JSON parsing failed; the
							// AjaxStatus text is shown instead.
							Toast.makeText(context, status.toString(),
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@SuppressWarnings("deprecation")
	protected void setupBanner() {
		// Old dots and the old auto-scroller are removed, so a rebuild neither stacks dots nor
		// runs two scrollers at once.
		dotContainer.removeAllViews();
		if (slideHandler != null) {
			slideHandler.stop();
			slideHandler = null;
		}
		pageCount = 0;
		if (imageUrls.size() > 0) {
			pageCount = imageUrls.size();
		} else {
			pageCount = defaultImages.length;
		}
		for (int i = 0; i < pageCount; i++) {
			View view = new View(TennisCircleActivity.this);
			// Dots are 20 by 20 pixels with 10 pixels between them. The first is drawn selected to
			// match the starting page.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			if (i != 0) {
				params.leftMargin = 10;
				view.setBackgroundResource(R.drawable.dian);
			} else {
				view.setBackgroundResource(R.drawable.dian_p);
			}
			view.setLayoutParams(params);
			dotContainer.addView(view);
		}
		viewPager.setAdapter(new TennisCirclePagerAdapter());
		viewPager.setOnPageChangeListener(this);
		// The pager starts near position 50 at a multiple of pageCount, so the first banner shows
		// and the user can also swipe left. For example, pageCount 3 gives 50 - 2 = 48, and 48 % 3
		// = 0.
		viewPager.setCurrentItem(50 - 50 % pageCount);
		if (slideHandler == null) {
			slideHandler = new TennisCircleAutoScrollHandler(this);
		}
		slideHandler.start();
	}

	/**
	 * A Handler that is also its own runnable: each run moves the banner one position on and
	 * reposts itself 4000 ms later, until stop removes it. The activity is held only weakly.
	 */
	private static class TennisCircleAutoScrollHandler extends Handler implements
			Runnable {

		WeakReference<Activity> activityRef;

		TennisCircleAutoScrollHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void run() {
			TennisCircleActivity activity = (TennisCircleActivity) activityRef
					.get();
			int npos = activity.viewPager.getCurrentItem() + 1;
			if (npos == activity.viewPager.getAdapter().getCount()) {
				npos = 0;
			}
			activity.viewPager.setCurrentItem(npos);
			postDelayed(this, 4000);
		}

		public void start() {
			// Removing first keeps at most one pending step, so repeated start calls do not speed
			// up scrolling.
			removeCallbacks(this);
			postDelayed(this, 4000);
		}

		public void stop() {
			removeCallbacks(this);
		}

	}

	class TennisCirclePagerAdapter extends PagerAdapter {

		private TennisCirclePagerAdapter() {
		}

		@Override
		public int getCount() {
			// An effectively endless count lets the banner loop in both directions;
			// instantiateItem maps each position back to a real page.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// For example, position 49 with pageCount 3 gives index 1, the second banner.
			int index = position % pageCount;
			ImageView view = new ImageView(TennisCircleActivity.this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			if (imageUrls.size() > 0) {
				String imageUrl = imageUrls.get(index);
				// The URL is relative to apiBaseUrl. AQuery caches the image in memory and on
				// file, does not downsample it (width 0), and shows error_750_410 if loading
				// fails.
				aQuery.id(view).image(AppUtils.apiBaseUrl + imageUrl, true, true,
						0, R.drawable.error_750_410);
				final String linkUrl = linkUrls.get(index);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								WebViewActivity.class);
						intent.putExtra("title", "赛事");
						intent.putExtra("url", linkUrl);
						startActivity(intent);
					}
				});
			} else {
				view.setImageResource(defaultImages[index]);
			}
			if (container != null) {
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the virtual position to a real page and highlights its dot. setupBanner builds
		// exactly pageCount dots, so each index read here exists.
		position = position % pageCount;
		for (int i = 0; i < pageCount; i++) {
			if (i == position) {
				dotContainer.getChildAt(i).setBackgroundResource(
						R.drawable.dian_p);
			} else {
				dotContainer.getChildAt(i).setBackgroundResource(
						R.drawable.dian);
			}
		}
	}

	final void loadCircleList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", String.valueOf(pageIndex));
		// The user id stored under "id" in the shared preferences is sent, with an empty default
		// when none is stored.
		params.put("userId", prefs.getString("id", ""));

		aQuery.ajax(AppUtils.apiBaseUrl + "TennisCircleList.do", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
						if (object != null) {
							try {
								JSONObject statusObject = object
										.getJSONObject("yiIllegal_pic");
								String message = statusObject
										.optString("status_googo_phone");
								if ("0".equals(message)) {
									// optJSONArray gives null when the key is missing or is not an
									// array. In that case page 1 shows the empty view and later
									// pages change nothing.
									JSONArray array = object.optJSONArray("dataString");
									if (array != null) {
										// Page 1 replaces the cache: the table is emptied, circles
										// is refilled in place, and only these rows are saved, so
										// the database holds the first page only.
										if (pageIndex == 1) {
											dbUtils.deleteAll(TennisCircleModel.class);
											circles.clear();
											List<TennisCircleModel> dbCircles = new ArrayList<TennisCircleModel>();
											for (int i = 0; i < array.length(); i++) {
												JSONObject objJson = array
														.getJSONObject(i);
												TennisCircleModel tennisCircleModel = new TennisCircleModel();
												tennisCircleModel
														.setId(objJson
																.optString("id"));
												tennisCircleModel
														.setImage(objJson
																.optString("head_portrait_url"));
												tennisCircleModel
														.setName(objJson
																.optString("user_name"));
												tennisCircleModel
														.setType(objJson
																.optString("circle_attribute"));
												tennisCircleModel
														.setContent(objJson
																.optString("active_information"));
												tennisCircleModel
														.setTime(objJson
																.optString("lastly_time"));
												tennisCircleModel
														.setCountGood(objJson
																.optString("count_good"));
												tennisCircleModel
														.setCountLookover(objJson
																.optString("count_lookover"));
												tennisCircleModel
														.setCountRemark(objJson
																.optString("count_remark"));
												circles.add(tennisCircleModel);
												dbCircles
														.add(tennisCircleModel);
											}
											dbUtils.saveAll(dbCircles);
										} else {
											for (int i = 0; i < array.length(); i++) {
												JSONObject objJson = array
														.getJSONObject(i);
												TennisCircleModel tennisCircleModel = new TennisCircleModel();
												tennisCircleModel
														.setId(objJson
																.optString("id"));
												tennisCircleModel
														.setImage(objJson
																.optString("head_portrait_url"));
												tennisCircleModel
														.setName(objJson
																.optString("user_name"));
												tennisCircleModel
														.setType(objJson
																.optString("circle_attribute"));
												tennisCircleModel
														.setContent(objJson
																.optString("active_information"));
												tennisCircleModel
														.setTime(objJson
																.optString("lastly_time"));
												tennisCircleModel
														.setCountGood(objJson
																.optString("count_good"));
												tennisCircleModel
														.setCountLookover(objJson
																.optString("count_lookover"));
												tennisCircleModel
														.setCountRemark(objJson
																.optString("count_remark"));
												circles.add(tennisCircleModel);
											}
										}
										// Message 4 shows the list: the adapter that already holds
										// circles is told it changed, so the scroll position stays.
										handler.sendEmptyMessage(4);
									} else {
										if (pageIndex == 1) {
											handler.sendEmptyMessage(5);
										}
									}
								} else {
									// Stepping back lets the next pull-up request the same page
									// again. For example, a failed page 3 leaves pageIndex at 2,
									// and the next pull-up asks for 3.
									if (pageIndex > 1) {
										pageIndex--;
									}
									Toast.makeText(context, message,
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (DbException e) {
								e.printStackTrace();
							}
						} else {
							if (pageIndex > 1) {
								pageIndex--;
							}
							Toast.makeText(context, status.toString(),
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * Applies the network callbacks' results to the activity's views. The weak reference lets the
	 * activity be collected, and messages that arrive after that are ignored.
	 */
	static class TennisCircleHandler extends Handler {
		WeakReference<Activity> activityRef;

		TennisCircleHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TennisCircleActivity activity = (TennisCircleActivity) activityRef
					.get();
			if (activity != null) {
				switch (msg.what) {
				case 3:
					activity.setupBanner();
					break;
				case 4:
					// adapter is still null only when loadFromDb got null, and it is then built
					// here on circles.
					if (activity.adapter == null) {
						activity.adapter = new TennisCircleListAdapter(
								activity.circles, activity.context);
						activity.listView.setAdapter(activity.adapter);
					} else {
						activity.adapter.notifyDataSetChanged();
					}
					break;
				case 5:
					activity.listView.setEmptyView(activity.emptyView);
					break;
				default:
					break;
				}
			}
		}
	}
}
