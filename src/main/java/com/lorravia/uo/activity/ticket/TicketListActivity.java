/*
 * Shows a paged list of tickets under an auto-scrolling banner header, starting from rows cached
 * in the local database and then replacing or extending them from the server. onCreate sets up the
 * views before loadData, which shows the cached rows, requests the banner pictures and, if the
 * network is up, requests page pageIndex. Each network callback accepts a reply only when
 * "yiIllegal_pic"."status_googo_phone" equals "0". It then posts message 3, 4 or 5 to
 * TicketListHandler, which builds the banner, rebuilds the list adapter or sets the empty view.
 * Pull-down reloads page 1 and rewrites the cache; pull-up appends the next page.
 * TicketListAutoScrollHandler turns the banner every 4000 ms and is paused while it is touched.
 */
package com.lorravia.uo.activity.ticket;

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
import com.lorravia.uo.adapter.TicketListAdapter;
import com.lorravia.uo.bean.TicketListBean;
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
 * Acts as the banner's page-change listener to move the dots and as its touch listener to pause
 * scrolling; the static handlers read its package-visible fields.
 */
public class TicketListActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {
	private ViewPager viewPager;
	private ListView listView;
	PullToRefreshView refreshView;
	/**
	 * Page number sent as pageIndex, starting at 1. Pull-down sets it to 1, pull-up adds one
	 * before the request, and a request that gets no reply object subtracts one again for pages
	 * above 1.
	 */
	int pageIndex = 1;
	/**
	 * Count of real banner pages. Pager positions are reduced modulo this value, so setupBanner
	 * sets it before attaching the pager adapter.
	 */
	private int pageCount;
	private int[] defaultImages = { R.drawable.c, R.drawable.c, R.drawable.c };
	TicketListHandler handler;
	Context context;
	private LayoutInflater inflater;
	DbUtils dbUtils;
	private AQuery aQuery;
	private LinearLayout dotContainer;
	private TicketListAutoScrollHandler slideHandler;
	private View emptyView;
	private SharedPreferences prefs;
	/**
	 * Parallel lists filled by loadBanners: index i of each belongs to the same banner.
	 */
	List<String> imageUrls;
	List<String> linkUrls;
	/**
	 * Current rows. Page 1 swaps in a new list, so message 4 must build a new adapter on it rather
	 * than notify the old one.
	 */
	List<TicketListBean> tickets;
	TicketListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_list);
		context = this;
		imageUrls = new ArrayList<String>();
		linkUrls = new ArrayList<String>();
		aQuery = new AQuery(context);
		inflater = LayoutInflater.from(context);
		tickets = new ArrayList<TicketListBean>();
		dbUtils = DbUtils.create(this);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		prefs = MyApplication.getInstance().prefs;
		handler = new TicketListHandler(this);
		// Views are looked up before loading, because loadFromDb puts its adapter on listView.
		initViews();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("TicketListActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("TicketListActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending banner and list messages.
		handler.removeCallbacksAndMessages(null);
		// With the reference cleared, handleMessage gets null and ignores any message still
		// delivered.
		handler.activityRef.clear();
		if (slideHandler != null) {
			// Stops the self-reposting banner step.
			slideHandler.stop();
			slideHandler = null;
		}
	}

	private void loadData() {

		// Cached rows appear before any network reply arrives.
		loadFromDb();

		loadBanners();

		if (AppUtils.isNetworkAvailable(this)) {

			loadList();
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	private void loadFromDb() {
		try {
			List<TicketListBean> dbTickets = dbUtils
					.findAll(TicketListBean.class);
			// When findAll gives null, adapter stays null; message 4 creates one later.
			if (dbTickets != null) {
				tickets = dbTickets;
				adapter = new TicketListAdapter(tickets, this);
				listView.setAdapter(adapter);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (slideHandler != null) {
			// Touching the banner pauses auto-scroll; lifting or cancelling restarts it with a
			// fresh 4000 ms wait.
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
		// Returning false leaves the event to the ViewPager, so swipes still work.
		return false;
	}

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("门票");
		listView = (ListView) findViewById(R.id.ticket_list);
		// Inflated without a parent and added as a header, so the banner scrolls with the list. It
		// is added before any setAdapter call, which older platform versions require.
		View view = inflater.inflate(R.layout.view_pager, null);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		dotContainer = (LinearLayout) view.findViewById(R.id.dot_container);
		viewPager.setOnTouchListener(this);
		listView.addHeaderView(view);
		refreshView = (PullToRefreshView) findViewById(R.id.ticket_list_refresh_view);
		refreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Pull-up fetches the next page, which loadList appends.
				pageIndex = pageIndex + 1;
				loadList();
			}
		});
		refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pull-down fetches page 1, which replaces the rows and the cache.
				pageIndex = 1;
				loadList();
			}
		});
	}

	private void loadBanners() {
		// Reset before each request so that URLs from an earlier load are dropped.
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
								// Only status "0" counts as success; any other value becomes the
								// toast text.
								if ("0".equals(message)) {
									JSONArray array = object
											.getJSONArray("dataString");
									// Each element gives one image URL and one link, kept at
									// matching indexes; optString does not throw on a missing key.
									for (int i = 0; i < array.length(); i++) {
										imageUrls
												.add(((JSONObject) array
														.get(i))
														.optString("picture_url"));
										linkUrls.add(((JSONObject) array.get(i))
												.optString("connecting_url"));
									}
									// Message 3 makes the handler call setupBanner.
									handler.sendEmptyMessage(3);
								} else {
									Toast.makeText(context, message,
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// No object means the request or the parsing failed, so the status
							// text is shown.
							Toast.makeText(context, status.toString(),
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@SuppressWarnings("deprecation")
	protected void setupBanner() {
		// Clears the old dots and stops the old scroller, so a second banner load neither adds
		// dots nor runs two scrollers.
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
			View view = new View(TicketListActivity.this);
			// Dots are 20 by 20 pixels and 10 pixels apart; dot 0 starts selected to match the
			// first page.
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
		viewPager.setAdapter(new TicketListPagerAdapter());
		viewPager.setOnPageChangeListener(this);
		// Starts at the largest multiple of pageCount not above 50, so page 0 shows with room to
		// swipe back. For example, pageCount 4 gives 50 - 2 = 48, and 48 % 4 = 0.
		viewPager.setCurrentItem(50 - 50 % pageCount);
		if (slideHandler == null) {
			slideHandler = new TicketListAutoScrollHandler(this);
		}
		slideHandler.start();
	}

	/**
	 * A Handler that runs itself: each run shows the next position and reposts after 4000 ms. The
	 * activity is held by a weak reference.
	 */
	private static class TicketListAutoScrollHandler extends Handler implements
			Runnable {

		WeakReference<Activity> activityRef;

		TicketListAutoScrollHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void run() {
			TicketListActivity activity = (TicketListActivity) activityRef
					.get();
			int npos = activity.viewPager.getCurrentItem() + 1;
			// The wrap to 0 happens only at Integer.MAX_VALUE, the adapter count.
			if (npos == activity.viewPager.getAdapter().getCount()) {
				npos = 0;
			}
			activity.viewPager.setCurrentItem(npos);
			postDelayed(this, 4000);
		}

		public void start() {
			// Removing before posting keeps at most one step pending.
			removeCallbacks(this);
			postDelayed(this, 4000);
		}

		public void stop() {
			removeCallbacks(this);
		}

	}

	class TicketListPagerAdapter extends PagerAdapter {

		private TicketListPagerAdapter() {
		}

		@Override
		public int getCount() {
			// An endless count lets the banner loop; instantiateItem folds positions back with
			// pageCount.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// For example, position 50 with pageCount 3 gives index 2.
			int index = position % pageCount;
			ImageView view = new ImageView(TicketListActivity.this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			if (imageUrls.size() > 0) {
				String imageUrl = imageUrls.get(index);
				// The relative URL is joined to apiBaseUrl and loaded with memory and file cache
				// and no target width; error_750_410 is shown on failure.
				aQuery.id(view).image(AppUtils.apiBaseUrl + imageUrl, true, true,
						0, R.drawable.error_750_410);
				// Captured in a final local so each page opens its own link in WebViewActivity.
				final String linkUrl = linkUrls.get(index);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("title", "门票");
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
			// Pages are compared by identity, so the returned view is the one that gets removed.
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
		// Folds the virtual position to a page index and marks only that dot; for example,
		// position 49 with 3 pages marks dot 1.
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

	final void loadList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", String.valueOf(pageIndex));
		// The user id is read from shared preferences under "id", with an empty default.
		params.put("userId", prefs.getString("id", ""));

		aQuery.ajax(AppUtils.apiBaseUrl + "ticketList.do", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						// Both refresh indicators end on every reply.
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
						if (object != null) {
							try {
								JSONObject statusObject = object
										.getJSONObject("yiIllegal_pic");
								String message = statusObject
										.optString("status_googo_phone");
								if ("0".equals(message)) {
									// When the data array is missing, only page 1 shows the empty
									// view.
									JSONArray array = object.optJSONArray("dataString");
									if (array != null) {
										// Page 1 clears the table and saves just these rows, so
										// only the first page is cached for the next start.
										if (pageIndex == 1) {
											dbUtils.deleteAll(TicketListBean.class);
											tickets = new ArrayList<TicketListBean>();
											List<TicketListBean> dbCircles = new ArrayList<TicketListBean>();
											for (int i = 0; i < array.length(); i++) {
												JSONObject objJson = array
														.getJSONObject(i);
												TicketListBean ticketListBean = new TicketListBean();
												ticketListBean
														.setId(objJson
																.optString("id"));
												ticketListBean
														.setAddress(objJson
																.optString("address"));
												ticketListBean
														.setCity(objJson
																.optString("city"));
												ticketListBean
														.setContact(objJson
																.optString("contactor"));
												ticketListBean
														.setCondition(objJson
																.optString("game_condition"));
												ticketListBean
														.setContactName(objJson
																.optString("contactor_name"));
												ticketListBean
														.setEventType(objJson
																.optString("game_eventType"));
												ticketListBean
														.setName(objJson
																.optString("game_name"));
												ticketListBean
														.setRegisterTime(objJson
																.optString("game_registrationTime"));
												ticketListBean
														.setStartTime(objJson
																.optString("game_startTime"));
												ticketListBean
														.setTicketState(objJson
																.optString("ticket_state"));
												// Appended to a fresh in-memory list that replaces
												// the cached rows from loadFromDb.
												tickets.add(ticketListBean);
												dbCircles
														.add(ticketListBean);
											}
											dbUtils.saveAll(dbCircles);
										} else {
											// Later pages go to memory only.
											for (int i = 0; i < array.length(); i++) {
												JSONObject objJson = array
														.getJSONObject(i);
												TicketListBean ticketListBean = new TicketListBean();
												ticketListBean
														.setId(objJson
																.optString("id"));
												ticketListBean
														.setAddress(objJson
																.optString("address"));
												ticketListBean
														.setCity(objJson
																.optString("city"));
												ticketListBean
														.setContact(objJson
																.optString("contactor"));
												ticketListBean
														.setCondition(objJson
																.optString("game_condition"));
												ticketListBean
														.setContactName(objJson
																.optString("contactor_name"));
												ticketListBean
														.setEventType(objJson
																.optString("game_eventType"));
												ticketListBean
														.setName(objJson
																.optString("game_name"));
												ticketListBean
														.setRegisterTime(objJson
																.optString("game_registrationTime"));
												ticketListBean
														.setStartTime(objJson
																.optString("game_startTime"));
												ticketListBean
														.setTicketState(objJson
																.optString("ticket_state"));
												tickets.add(ticketListBean);
											}
										}
										// Message 4 rebuilds the adapter on the current tickets
										// list.
										handler.sendEmptyMessage(4);
									} else {
										if (pageIndex == 1) {
											handler.sendEmptyMessage(5);
										}
									}
								} else {
									Toast.makeText(context, message,
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								// A JSON or database error skips message 4.
								e.printStackTrace();
							} catch (DbException e) {
								e.printStackTrace();
							}
						} else {
							// Steps back after a failed request so the next pull-up asks for the
							// same page; page 1 is never lowered.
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
	 * Applies the callbacks' results to the activity's views and does nothing once the activity is
	 * gone.
	 */
	static class TicketListHandler extends Handler {
		WeakReference<Activity> activityRef;

		TicketListHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TicketListActivity activity = (TicketListActivity) activityRef
					.get();
			if (activity != null) {
				switch (msg.what) {
				case 3:
					activity.setupBanner();
					break;
				case 4: {
					// The top row's position and pixel offset are saved because setAdapter scrolls
					// back to the top. They are restored for pages above 1: for example, first 12
					// and offset -30 give setSelectionFromTop(12, -30). With no child, the offset
					// is 0.
					int first = activity.listView.getFirstVisiblePosition();
					View top = activity.listView.getChildAt(0);
					int offset = top == null ? 0 : top.getTop();
					activity.adapter = new TicketListAdapter(
							activity.tickets, activity);
					activity.listView.setAdapter(activity.adapter);
					// A page-1 reload is left at the top.
					if (activity.pageIndex > 1) {
						activity.listView.setSelectionFromTop(first, offset);
					}
					break;
				}
				case 5:
					// Reached only for page 1 with no data array.
					activity.listView.setEmptyView(activity.emptyView);
					break;
				default:
					break;
				}
			}
		}
	}

}
