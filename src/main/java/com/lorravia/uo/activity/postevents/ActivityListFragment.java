/*
 * Shows a paged, filterable list of activities in a lazily created fragment, with a tappable
 * advertisement banner in the list header. onAttach stores the context and preferences first.
 * onCreateViewLazy then builds the views in initViews and calls loadData, which fetches the banner
 * through loadAdvertisement and the current page through loadActivities. Pull-to-refresh,
 * load-more, the city message handler, the filter screen's result and a flag read on resume each
 * change pageIndex, cityName, status or typeId, then call loadActivities again, which replaces or
 * extends the shared activities list. onActivityResult uses the detail screen's result to patch
 * counts on one row or to remove rows.
 */
package com.lorravia.uo.activity.postevents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.home.CityListActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.my.ExchangeVouchersActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.VouchersActivity;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.adapter.ActivityListAdapter;
import com.lorravia.uo.base.MyLazyFragment;
import com.lorravia.uo.bean.ActivityBean;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListFragment extends MyLazyFragment {
	private String TAG = "ActivityListFragment";
	private Context context;
	private Activity activity;

	private List<ActivityBean> activities;
	private ListView listView;
	private SmartRefreshLayout refreshLayout;
	private ActivityListAdapter adapter;

	private SharedPreferences prefs;
	/**
	 * A 1-based page number sent as pageIndex. A successful response while it is 1 rebuilds the
	 * list from scratch, and any higher value appends to it.
	 */
	private int pageIndex = 1;
	/**
	 * Filter values sent as status and typeId, where "0" for both counts as unfiltered when the
	 * label is set in onActivityResult. lastStatus and lastTypeId hold the filter last applied, so
	 * that choosing the same filter again does not reload.
	 */
	private String status = "0";
	private String typeId = "0";
	private String lastStatus = "0";
	private String lastTypeId = "0";
	/**
	 * City sent to the server, stored with AppUtils.appendCitySuffix applied. The label shows it
	 * with the suffix removed.
	 */
	private String cityName = "";

	private LinearLayout cityLayout;
	private LinearLayout typeLayout;
	private TextView cityText;
	private TextView typeText;
	public static Handler messageHandler;

	private LinearLayout noNetworkLayout;
	private TextView retryText;

	private AdvertisementBean advertisement;
	private LinearLayout bannerLayout;
	private ImageView bannerImage;
	private int bannerHeight;

	/**
	 * Row values captured when a row is tapped, so the detail screen's result can be compared with
	 * what the row showed when that screen opened.
	 */
	private String lastCommentNum = "";
	private String lastCollectionNum = "";
	private String lastCollectionStatus = "";
	private View rootView;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		// rootView must exist before initViews runs, because every view is looked up through it.
		rootView = View.inflate(context, R.layout.fragment_activity_list, null);
		setContentView(rootView);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// bannerHeight is the screen width less AppUtils.dpToPx(context, 15). For example, a width
		// of 1080 and a returned 45 give 1035, and the banner image later gets 1035 / 4 = 258
		// pixels after integer division.
		bannerHeight = wm.getDefaultDisplay().getWidth() - AppUtils.dpToPx(context, 15.0F);

		initViews();
		// The list is filled by loadActivities. On page 1 that method builds a new adapter around
		// this same list.
		activities = new ArrayList<ActivityBean>();
		loadData();
		// listView的item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (activities != null && activities.size() > 0) {
					// Position 0 is the header view added in initViews, so rows start at 1.
					// Tapping position 3 opens activities.get(2), and 2 is the value sent as
					// "position" and later read back in onActivityResult.
					if (position >= 1) {
						ActivityBean item = activities.get(position - 1);
						Intent intent = new Intent(context,
								NewActivityDetailActivity.class);
						intent.putExtra("id", item.getId());
						intent.putExtra("commentNum", item.getCommentNum());
						intent.putExtra("collectionNum", item.getCollectionNum());
						intent.putExtra("collectionStatus", item.getIsCollection());
						intent.putExtra("position", position - 1);
						lastCommentNum = item.getCommentNum();
						lastCollectionNum = item.getCollectionNum();
						lastCollectionStatus = item.getIsCollection();
						// Request code 2 routes the detail screen's result to the row-update
						// branch of onActivityResult, and result code 3 routes it to row removal.
						startActivityForResult(intent, 2);
					}

				}

			}
		});
	}

	private void initViews() {
		noNetworkLayout = rootView.findViewById(R.id.no_network_layout);
		retryText = rootView.findViewById(R.id.no_network_tv_retry);

		listView = rootView.findViewById(R.id.match_listview);

		View topView = View.inflate(context,
				R.layout.item_activity_list_topview, null);
		cityLayout = topView.findViewById(R.id.match_layout_city);
		typeLayout = topView.findViewById(R.id.match_layout_type);
		cityText = topView.findViewById(R.id.match_tv_city);
		typeText = topView.findViewById(R.id.match_tv_type);

		bannerImage = topView.findViewById(R.id.item_iv_advertisement);
		bannerLayout = topView.findViewById(R.id.item_layout_advertisement);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(topView);
		adapter = new ActivityListAdapter(activities, context);
		listView.setAdapter(adapter);

		retryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying repeats the network check in loadData, which shows or hides
				// noNetworkLayout again.
				loadData();
			}
		});

		// 刷新
		refreshLayout = rootView.findViewById(R.id.refreshLayout);
		refreshLayout.setRefreshHeader(new ClassicsHeader(context));
		refreshLayout.setRefreshFooter(new ClassicsFooter(context));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// A refresh reloads the banner too and resets to page 1, so a successful response
				// replaces the list instead of appending to it.
				loadAdvertisement();
				pageIndex = 1;
				loadActivities();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// The page is advanced before the request; a failed request in loadActivities
				// steps it back.
				pageIndex++;
				loadActivities();
			}
		});

		typeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityStatusChoiceActivity.class);
				intent.putExtra("mStatus", status);
				intent.putExtra("mType", typeId);
				// Request code 1 routes the filter screen's result to the filter branch of
				// onActivityResult. The current filter is passed so that screen can start from it.
				startActivityForResult(intent, 1);
			}
		});

		// A city the user selected is preferred over the stored "city" key, with a fixed fallback
		// when neither is set. The handler below repeats the same lookup.
		String selectCity = prefs.getString("selectcity", "");
		if (!TextUtils.isEmpty(selectCity) && selectCity != null) {
			cityName = AppUtils.appendCitySuffix(selectCity);
		} else {
			cityName = AppUtils.appendCitySuffix(prefs.getString("city", "深圳"));
		}
		cityText.setText(AppUtils.removeCitySuffix(cityName));
		cityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CityListActivity.class);
				// This is a plain startActivity, so no result comes back here. The list picks up a
				// new city only when messageHandler receives what = 1.
				startActivity(intent);
			}
		});

		// This static handler lets another screen tell the list that the city changed, using what
		// = 1. Its pending messages are cleared in onDestroyViewLazy.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						String selectCity = prefs.getString("selectcity", "");
						if (!TextUtils.isEmpty(selectCity) && selectCity != null) {
							cityName = AppUtils.appendCitySuffix(selectCity);
						} else {
							cityName = AppUtils.appendCitySuffix(prefs.getString("city", "深圳"));
						}
						cityText.setText(AppUtils.removeCitySuffix(cityName));
						// Resetting to page 1 makes results for the new city replace the list
						// rather than append to it.
						pageIndex = 1;
						loadActivities();
						break;
				}
			}
		};

		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// References "1" to "10" open a detail screen and need a non-empty refId, passed
				// as "eventsId", "id" or "eventTicketId" depending on the screen. "30" to "32"
				// open screens with no extras, and "25" opens a web page. An empty or other
				// reference does nothing.
				if (advertisement != null) {
					if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("1")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, MatchDetailActivity.class);
							intent.putExtra("eventsId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("2")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, LevelMatchDetailActivity.class);
							intent.putExtra("eventsId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("3")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, NewActivityDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("4")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, NewCourseDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("5")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, SnatchTicketActivity.class);
							intent.putExtra("eventTicketId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("6")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, SellTicketActivity.class);
							intent.putExtra("eventTicketId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("7")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, NewTravelsDetailActivity.class);
							intent.putExtra("eventsId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("8")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, NewVideoDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("9")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, LiveDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("10")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, StadiumDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else
					if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("30")) {
						Intent intent = new Intent(context, VouchersActivity.class);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("31")) {
						Intent intent = new Intent(context, ExchangeVouchersActivity.class);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("32")) {
						Intent intent = new Intent().setClass(context, InvitationActivity.class);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("25")) {
						// Reference "25" goes ahead only inside its time window. A result of 1 for
						// the start time shows a toast and returns, as does -1 for the end time.
						// Otherwise the link, title and share fields are passed, and the screen is
						// started through context rather than through the fragment.
						String startTime = advertisement.getStartTime();
						String endTime = advertisement.getEndTime();
						int point1 = AppUtils.compareDateTimeWithDate(startTime, new Date());
						if (point1 == 1) {
							AppUtils.showToast(context, "活动未开始");
							return;
						}
						int point2 = AppUtils.compareDateTimeWithDate(endTime, new Date());
						if (point2 == -1) {
							AppUtils.showToast(context, "活动已结束");
							return;
						}
						Intent eventIntent = new Intent(context, HomeWeb2Activity.class);
						eventIntent.putExtra("address", advertisement.getLink());
						eventIntent.putExtra("banTitle", advertisement.getTitle());
						eventIntent.putExtra("shareDes", advertisement.getSharedDesc());
						eventIntent.putExtra("shareImg", advertisement.getSharedSrc());
						context.startActivity(eventIntent);
					}
				}
			}
		});
	}

	private void loadData() {
		// The network check chooses between starting both requests and showing noNetworkLayout.
		// The layout is hidden as soon as the requests start, not after they succeed.
		if (AppUtils.isNetworkAvailable(activity)) {
			loadAdvertisement();
			loadActivities();
			noNetworkLayout.setVisibility(View.GONE);
		}else {
			AppUtils.showToast(context, "请检查网络连接");
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	// 广告
	private void loadAdvertisement() {
		HashMap<String, String> params = new HashMap<>();
		// Because the default is "0", userId and token are left out only when an empty id is
		// actually stored.
		if (!TextUtils.isEmpty(prefs.getString("id", "0"))) {
			params.put("userId", prefs.getString("id", "0"));
			params.put("token",prefs.getString("token",""));
		}
		params.put("type", "2");
		params.put("module", "3");
		EasyHttp.post("queryPublicity.do").params(params)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}
					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject = null;
							try {
								// A body that is not valid JSON leaves jsonObject null, so the
								// banner stays as it was.
								jsonObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (jsonObject != null) {
								// Status "0" parses data into advertisement, which the banner
								// click listener reads later. Status "29" hides the banner, and
								// any other status leaves it unchanged.
								if (jsonObject.optString("status").equals("0")) {

									advertisement = JSON.parseObject(
											jsonObject.optString("data"),
											AdvertisementBean.class);
									if (advertisement != null) {
										// A banner without bannerSrc is hidden. Otherwise the
										// image is sized from bannerHeight and loaded from
										// apiBaseUrl joined with bannerSrc.
										if (TextUtils.isEmpty(advertisement
												.getBannerSrc())) {
											bannerLayout
													.setVisibility(View.GONE);
										} else {
											bannerLayout
													.setVisibility(View.VISIBLE);
											bannerImage
													.setLayoutParams(new LinearLayout.LayoutParams(
															ViewGroup.LayoutParams.MATCH_PARENT,
															bannerHeight / 4));
											ImageLoadUtils.displayImageWithOptions(
													context, AppUtils.apiBaseUrl
															+ advertisement
																	.getBannerSrc(),
													bannerImage,
													R.drawable.error_750_410);

										}
									}
								} else if (jsonObject.optString("status").equals(
										"29")) {
									bannerLayout.setVisibility(View.GONE);
								}
							}
						}
					}
				});
	}

	private void loadActivities() {
		HashMap<String, String> params = new HashMap<>();
		// Every load sends the current page, city, filter pair and stored user id. userId is an
		// empty string when no id is stored.
		params.put("pageIndex", "" + pageIndex);
		params.put("cityName", cityName);
		params.put("status", status);
		params.put("typeId", typeId);
		params.put("userId", prefs.getString("id", ""));

		EasyHttp.post("mActivityList.do").params(params)
				.execute(new CallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onCompleted() {
						// Both indicators are finished on every completion, because this one
						// method serves refresh, load-more and direct loads.
						refreshLayout.finishLoadMore();
						refreshLayout.finishRefresh();
					}

					@Override
					public void onError(ApiException e) {
						// An error on a later page undoes the increment from onLoadMore, so the
						// next load-more asks for the same page again. On page 1 the index stays
						// at 1.
						if (pageIndex > 1) {
							pageIndex--;
						}
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						// Logs the whole response body.
						LogUtils.logSevere("AAA", "s====" + response);
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (jsonObject != null) {
								if (jsonObject.optString("status").equals("0")) {

									String result = jsonObject.optString("data");
									// Page 1 clears the list and sets a fresh adapter around it.
									// Later pages append and notify the existing adapter, so if
									// page 3 returns 10 rows after 20 are shown, the list grows to
									// 30.
									if (pageIndex == 1) {
										activities.clear();
										List<ActivityBean> list = JSON
												.parseArray(
														result,
														ActivityBean.class);
										activities.addAll(list);
										adapter = new ActivityListAdapter(
												activities, context);
										listView.setAdapter(adapter);
									} else {
										List<ActivityBean> list = JSON
												.parseArray(
														result,
														ActivityBean.class);
										activities.addAll(list);
										adapter.notifyDataSetChanged();
									}

								} else if (jsonObject.optString("status").equals("29")) {
									// Status 29 on page 1 empties the list while keeping the
									// current adapter.
									if (pageIndex == 1) {
										activities.clear();
										adapter.notifyDataSetChanged();
									}
								} else if (jsonObject.optString("status").equals("23")) {
									// Status 23 steps the page back and shows the server's msg.
									pageIndex--;
									AppUtils.showToast(context,
											jsonObject.optString("msg"));
								} else {
									// Any other status steps the page back like the error path and
									// shows the server's msg.
									if (pageIndex > 1) {
										pageIndex--;
									}
									AppUtils.showToast(context,
											jsonObject.optString("msg"));
								}
							} else {
								// A body that cannot be parsed counts as a failed request, with
								// the same step back.
								if (pageIndex > 1) {
									pageIndex--;
								}
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	@Override
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
		// context, activity and prefs are set here because onCreateViewLazy and every loader rely on
		// them being set before use.
		prefs = MyApplication.getInstance().prefs;
	}

	private void recycleViews(View view) {
		// Clearing the callback drops the drawable's link back to this view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
		// Other groups are recursed into first and then emptied.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Drops queued city messages so none reach the views being torn down below.
		messageHandler.removeCallbacksAndMessages(null);
		recycleViews(rootView);
		LogUtils.logDebug("tag-------------------", "ACListFragment");
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		// The page end is paired with onPageStart in onResumeLazy under the same page name.
		MobclickAgent.onPageEnd("ActivityListFragment");
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		MobclickAgent.onPageStart("ActivityListFragment");
		// The "fromActivity" flag is cleared with a synchronous commit before reloading, so each
		// time it is set causes one reload from page 1 through loadData.
		String fromActivity = prefs.getString("fromActivity", "");
		if (fromActivity != null && fromActivity.equals("ActivityListAdapter")) {
			prefs.edit().putString("fromActivity", "").commit();
			pageIndex = 1;
			loadData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Activity.RESULT_CANCELED brings no data. Code 3 is a separate
		// removal request handled below. Any other code carries updated extras.
		if (resultCode != Activity.RESULT_CANCELED && resultCode != 3) {
			switch (requestCode) {
				case 1:
					// The filter screen returns mStatus and mType, and a reload happens only when
					// either differs from the last applied pair. Picking "0" and "0" again after
					// no filter sends no request. The unfiltered label is shown only when both
					// values are "0".
					Bundle data = intent.getExtras();
					status = data.getString("mStatus");
					typeId = data.getString("mType");
					if (!lastStatus.equals(status) || !lastTypeId.equals(typeId)) {
						lastStatus = status;
						lastTypeId = typeId;
						if ("0".equals(status) && "0".equals(typeId)) {
							typeText.setText("筛选");
						} else {
							typeText.setText("已筛选");
						}
						pageIndex = 1;
						loadActivities();
					}
					break;
				case 2:
					Bundle bundle = intent.getExtras();
					// Counts are compared with the values captured at tap time. If the comment
					// count came back "6" where "5" was captured, only that row's commentNum
					// changes. The collection status is updated only together with a changed
					// collection count.
					String comment = bundle.getString("commentNum");
					String collection = bundle.getString("collectionNum");
					String collectionStatus = bundle.getString("collectionStatus");
					int position = bundle.getInt("position");
					if (!lastCommentNum.equals(comment) || !lastCollectionNum.equals(collection)) {
						if (!lastCommentNum.equals(comment)) {
							activities.get(position).setCommentNum(comment);
						}
						if (!lastCollectionNum.equals(collection)) {
							ActivityBean activityBean = activities.get(position);
							activityBean.setCollectionNum(collection);
							activityBean.setIsCollection(collectionStatus);
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					break;
			}
		} else if (resultCode == 3) {
			Bundle bundle = intent.getExtras();
			// Removes every row whose userId matches that of the row at the given position, not
			// only that row. Removal goes through the Iterator so the list can shrink while it is
			// being walked.
			int position = bundle.getInt("position");

			String id = activities.get(position).getUserId();
			Iterator iterator = activities.iterator();
			while (iterator.hasNext()) {
				ActivityBean activityBean = (ActivityBean) iterator.next();
				if (id.equals(activityBean.getUserId())) {
					iterator.remove();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

}
