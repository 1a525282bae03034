/*
 * Shows a paged list of courses under a banner advertisement, with a recommended-course list below
 * it, and city and filter controls in a header row. refreshAll starts three requests: the banner,
 * the current course page and the recommendations. pageIndex is shared state: pull-to-refresh and
 * filter or city changes reset it to 1, load-more raises it, and failed or empty responses lower
 * it again. Filter changes come back through onActivityResult with request code 1. Updated counts
 * from a course's detail screen come back with request code 2. A new city arrives as message 1 on
 * the static messageHandler.
 */
package com.lorravia.uo.activity.course;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.home.CityListActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.my.ExchangeVouchersActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.VouchersActivity;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.adapter.CourseListAdapter;
import com.lorravia.uo.adapter.CourseRecommendAdapter;
import com.lorravia.uo.base.MyLazyFragment;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.bean.CourseListBean;
import com.lorravia.uo.bean.CourseRecommendListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.view.ListViewForScrollView;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程列表fragment
 */
public class CourseListFragment extends MyLazyFragment {
	/**
	 * Used both as the analytics page name in onPauseLazy/onResumeLazy and as a log tag.
	 */
	protected static final String TAG = "CourseListFragment";
	/**
	 * Created in initViews. Message what == 1 re-reads the selected city and reloads page one of
	 * courses and the recommendations. Pending messages are cleared in onDestroyViewLazy.
	 */
	public static Handler messageHandler;
	private View view;
	private Context context;
	private Activity activity;
	/**
	 * Backs courseAdapter, so it must be created in onCreateViewLazy before initViews builds the
	 * adapter. List index i is shown at ListView row i + 1, because the header view occupies row
	 * 0.
	 */
	private List<CourseListBean> courseList;
	/**
	 * Created in initViews. The same instance is cleared and refilled on each response because
	 * recommendAdapter keeps a reference to it.
	 */
	private List<CourseRecommendListBean> recommendList;
	private CourseListAdapter courseAdapter;
	private CourseRecommendAdapter recommendAdapter;
	/**
	 * 1-based page number sent by loadCourseList. Load-more raises it before the request, and
	 * failures roll it back so the next attempt asks for the same page. Example: at 2, load-more
	 * makes it 3; an error returns it to 2.
	 */
	private int pageIndex = 1;
	private ListViewForScrollView courseListView;
	private ListViewForScrollView recommendListView;
	private TextView recommendTitleView;

	private String classType = "0"; // 课程类型
	/**
	 * The last* filter fields hold the filter values last applied. onActivityResult compares
	 * against them and skips reloading when nothing changed.
	 */
	private String lastClassType = "0";
	private String coachType = "0"; // 教练类型
	private String lastCoachType = "0";
	/**
	 * Sent with the city suffix appended but displayed with it removed; filled in initViews and by
	 * messageHandler.
	 */
	private String cityName = ""; // 城市名称
	/**
	 * Counts of the tapped course, captured just before its detail screen opens. They are compared
	 * with the values the detail screen returns.
	 */
	private String lastCommentNum = "";
	private String lastCollectionNum = "";
	private String lastCollectionStatus = "";
	private String searchKey = ""; // 搜索关键字
	private String lastSearchKey = "";

	private SmartRefreshLayout refreshLayout;
	private LinearLayout cityLayout; // 城市布局
	private LinearLayout typeLayout; // 状态布局
	private TextView cityTextView; // 城市
	private TextView typeTextView; // 状态
	private SharedPreferences preferences;

	private ImageView advertisementImage;
	private LinearLayout advertisementLayout;
	private AdvertisementBean advertisement;
	/**
	 * Screen width in pixels minus 15dp; the banner height is a quarter of it. Example: 1080 px at
	 * density 3 gives 1080 - 45 = 1035, so the height is 1035 / 4 = 258 by integer division.
	 */
	private int displayWidth;
	private LinearLayout noNetworkLayout;
	private TextView noNetworkRetryView;

	// 请求广告信息
	private void loadAdvertisement() {
		// The user id defaults to "0" when none is stored. A successful response replaces
		// advertisement, which the banner click handler reads later.
		EasyHttp.post("queryPublicity.do").params("userId", preferences.getString("id", "0"))
				.params("token", preferences.getString("token", "")).params("type", "2").params("module", "4")
				.execute(new SimpleCallBack<String>() {

					@Override
					public void onError(ApiException e) {
						// Only a toast; the banner keeps whatever visibility it already had.
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jObject = null;
							// A parse failure leaves jObject null, so the response is then ignored
							// without any message.
							try {
								jObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (jObject != null) {
								// Status "0" parses the data into advertisement and shows the
								// banner only when it has a banner path. Status "29" hides the
								// banner, and any other status leaves it as it was.
								if (jObject.optString("status").equals("0")) {
									advertisement = JSON.parseObject(jObject.optString("data"),
											AdvertisementBean.class);
									if (advertisement != null) {
										if (TextUtils.isEmpty(advertisement.getBannerSrc())) {
											advertisementLayout.setVisibility(View.GONE);
										} else {
											advertisementLayout.setVisibility(View.VISIBLE);
											advertisementImage.setLayoutParams(new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT, displayWidth / 4));
											// The image URL is the API base URL joined with the
											// relative banner path; the drawable is shown if
											// loading fails.
											ImageLoadUtils.displayImageWithOptions(context,
													AppUtils.apiBaseUrl + advertisement.getBannerSrc(),
													advertisementImage, R.drawable.error_750_410);
										}
									}
								} else if (jObject.optString("status").equals("29")) {
									advertisementLayout.setVisibility(View.GONE);
								}
							}
						}
					}
				});
	}

	// 请求课程列表
	private void loadCourseList() {
		// Latitude and longitude are sent as empty strings if never stored. All current filters
		// and the city go with the page number.
		String lat = preferences.getString("lat", "");
		String lon = preferences.getString("lon", "");
		EasyHttp.post("queryTCListNew.do").params("pageIndex", pageIndex + "")
				.params("userId", preferences.getString("id", "")).params("classType", classType)
				.params("coachType", coachType).params("cityName", cityName).params("searchKey", searchKey).params("latitude", lat)
				.params("longitude", lon).execute(new CallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onCompleted() {
						// Ends both the refresh and the load-more animations, whichever gesture
						// started this request.
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}

					@Override
					public void onError(ApiException e) {
						// Undoes the load-more increment; page 1 is never lowered below 1.
						if (pageIndex > 1) {
							pageIndex--;
						}
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jObject = null;
							try {
								jObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (jObject != null) {
								if (jObject.optString("status").equals("0")) {
									String data = jObject.optString("data");
									// Page 1 replaces the list and installs a fresh adapter. Later
									// pages append to the list and notify the existing adapter.
									if (pageIndex == 1) {
										courseList.clear();
										List<CourseListBean> tempList = JSON.parseArray(data, CourseListBean.class);
										courseList.addAll(tempList);
										courseAdapter = new CourseListAdapter(courseList, context, false);
										courseListView.setAdapter(courseAdapter);

										// Fewer than 10 items is taken as the last page, so the
										// recommended section is revealed below the list. Example:
										// 7 items show it, 10 hide it.
										if (tempList.size() < 10) {
											// 未满一页显示更多教练课程
											recommendListView.setVisibility(View.VISIBLE);
											recommendTitleView.setVisibility(View.VISIBLE);
										} else {
											recommendListView.setVisibility(View.GONE);
											recommendTitleView.setVisibility(View.GONE);
										}

									} else {
										List<CourseListBean> tempList = JSON.parseArray(data, CourseListBean.class);
										courseList.addAll(tempList);
										courseAdapter.notifyDataSetChanged();

										if (tempList.size() < 10) {
											// 未满一页显示更多教练课程
											recommendListView.setVisibility(View.VISIBLE);
											recommendTitleView.setVisibility(View.VISIBLE);
										} else {
											recommendListView.setVisibility(View.GONE);
											recommendTitleView.setVisibility(View.GONE);
										}
									}
								} else if (jObject.optString("status").equals("23")) {
									recommendListView.setVisibility(View.VISIBLE);
									recommendTitleView.setVisibility(View.VISIBLE);

									if (pageIndex == 1) {
										courseList.clear();
										courseAdapter.notifyDataSetChanged();
									} else {
										pageIndex--;
										AppUtils.showToast(context, "没有更多课程了");
									}
								} else {
									// Any other status rolls back a load-more and shows the
									// server's msg text.
									if (pageIndex > 1) {
										pageIndex--;
									}
									AppUtils.showToast(context, jObject.optString("msg"));
								}
							} else {
								// Shown only when the body could not be parsed; an empty body does
								// nothing.
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	// 请求推荐课程列表
	private void loadRecommendList() {
		String lat = preferences.getString("lat", "");
		String lon = preferences.getString("lon", "");
		// Not paged: every call replaces the whole list. It is issued alongside each course load,
		// including load-more. The user id goes under the key "weuserId".
		EasyHttp.post("course/recommend/list.do").params("weuserId", preferences.getString("id", ""))
				.params("latitude", lat).params("longitude", lon).execute(new CallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onCompleted() {
						// Both requests finish the same animations, so whichever of them completes
						// first ends the spinner.
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}

					// Failures are ignored, leaving the previous recommendations on screen.
					@Override
					public void onError(ApiException e) {
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jObject = null;
							try {
								jObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (jObject != null) {
								if (jObject.optString("status").equals("0")) {
									String data = jObject.optString("data");
									// Cleared and refilled in place so recommendAdapter, which
									// holds this list, sees the new items on notify.
									recommendList.clear();
									List<CourseRecommendListBean> tempList = JSON.parseArray(data,
											CourseRecommendListBean.class);
									recommendList.addAll(tempList);
									recommendAdapter.notifyDataSetChanged();

								} else {
									AppUtils.showToast(context, jObject.optString("msg"));
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	/**
	 * Does not touch pageIndex itself; callers set it first when they need page one. Without a
	 * network it only shows the no-network layout and a toast.
	 */
	private void refreshAll() {
		if (AppUtils.isNetworkAvailable(activity)) {
			noNetworkLayout.setVisibility(View.GONE);
			loadAdvertisement();
			loadCourseList();
			loadRecommendList();
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
			AppUtils.showToast(context, "请检查网络连接");
		}
	}

	/**
	 * Requires preferences from onAttach, the inflated view and courseList to exist. Wires the
	 * refresh layout, the list header, both adapters, the filter and city controls, messageHandler
	 * and the banner click.
	 */
	private void initViews() {
		noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_layout);
		noNetworkRetryView = (TextView) view.findViewById(R.id.no_network_tv_retry);
		courseListView = (ListViewForScrollView) view.findViewById(R.id.match_listview);

		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		refreshLayout.setRefreshHeader(new ClassicsHeader(context));
		refreshLayout.setRefreshFooter(new ClassicsFooter(context));
		// Pull-to-refresh resets to page one before loading. It is also the only gesture that
		// reloads the advertisement.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				loadAdvertisement();
				pageIndex = 1;
				loadCourseList();
				loadRecommendList();
			}

		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Raised before the request; loadCourseList lowers it again on failure or when
				// there are no more courses.
				pageIndex++;
				loadCourseList();
				loadRecommendList();
			}
		});

		// The header row is inflated separately and added as a list header, so it scrolls with the
		// courses and shifts item positions by one. It is added before setAdapter, which older
		// Android versions require.
		View courseListTopView = View.inflate(context, R.layout.item_couse_list_topview, null);
		cityLayout = (LinearLayout) courseListTopView.findViewById(R.id.match_layout_city);
		typeLayout = (LinearLayout) courseListTopView.findViewById(R.id.match_layout_type);
		cityTextView = (TextView) courseListTopView.findViewById(R.id.match_tv_city);
		typeTextView = (TextView) courseListTopView.findViewById(R.id.match_tv_type);
		advertisementImage = (ImageView) courseListTopView.findViewById(R.id.item_iv_advertisement);
		advertisementLayout = (LinearLayout) courseListTopView.findViewById(R.id.item_layout_advertisement);
		courseListView.addHeaderView(courseListTopView);

		recommendList = new ArrayList<CourseRecommendListBean>();
		recommendTitleView = (TextView) view.findViewById(R.id.tv_recommend);
		recommendListView = (ListViewForScrollView) view.findViewById(R.id.lv_recommend);
		recommendAdapter = new CourseRecommendAdapter(recommendList, activity);
		recommendListView.setAdapter(recommendAdapter);

		// Starts over the empty courseList; each successful page-1 load replaces this adapter.
		courseAdapter = new CourseListAdapter(courseList, context, false);
		courseListView.setAdapter(courseAdapter);

		noNetworkRetryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshAll();
			}
		});

		// Opens the filter screen with the current values; its result returns with request code 1.
		typeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CourseStatusChoiceActivity.class);
				intent.putExtra("classType", classType);
				intent.putExtra("coachType", coachType);
				intent.putExtra("searchKey", searchKey);
				startActivityForResult(intent, 1);
			}
		});

		// Uses the stored selected city if non-empty, otherwise the stored "city", otherwise the
		// given default. The suffix is added for requests and stripped for display.
		String selectcity = preferences.getString("selectcity", "");
		if (!TextUtils.isEmpty(selectcity) && null != selectcity) {
			cityName = AppUtils.appendCitySuffix(selectcity);
		} else {
			cityName = AppUtils.appendCitySuffix(preferences.getString("city", "深圳"));
		}
		cityTextView.setText(AppUtils.removeCitySuffix(cityName));

		cityLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started without a result; a new city comes back through messageHandler message 1
				// instead.
				startActivity(new Intent(context, CityListActivity.class));
			}
		});

		// Built with the no-argument constructor, so it runs on the looper of the thread calling
		// initViews. It repeats the city lookup above and reloads page one without reloading the
		// banner.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String selectcity = preferences.getString("selectcity", "");
					if (!TextUtils.isEmpty(selectcity) && null != selectcity) {
						cityName = AppUtils.appendCitySuffix(selectcity);
					} else {
						cityName = AppUtils.appendCitySuffix(preferences.getString("city", "深圳"));
					}
					cityTextView.setText(AppUtils.removeCitySuffix(cityName));
					pageIndex = 1;
					loadCourseList();
					loadRecommendList();
				}
			}
		};

		// Dispatches on the advertisement's reference code, as listed below. Codes 1 to 10 open a
		// detail screen only when refId is non-empty, and codes 30 to 32 open their screen without
		// one. Code 25 checks the time window, and unknown codes do nothing. The extra key varies:
		// "eventsId" for 1, 2 and 7, "eventTicketId" for 5 and 6, and "id" for the rest.
		advertisementImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != advertisement) {
					// 广告跳转对象(0:不跳转，1:约球详情，2:培训班约球详情,3:培训活动详情，4:课程详情，5:黄牛抢票，6:退票详情，7:球事详情，8:视频详情
					// 9:直播详情，10:场馆详情，25:广告形式，30:优惠券首页，31:兑换优惠券，32:分享好友)
					if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("1")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, MatchDetailActivity.class);
							intent.putExtra("eventsId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("2")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, LevelMatchDetailActivity.class);
							intent.putExtra("eventsId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("3")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, NewActivityDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("4")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, NewCourseDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("5")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, SnatchTicketActivity.class);
							intent.putExtra("eventTicketId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("6")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, SellTicketActivity.class);
							intent.putExtra("eventTicketId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("7")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, NewTravelsDetailActivity.class);
							intent.putExtra("eventsId", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("8")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, NewVideoDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("9")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, LiveDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("10")) {
						if (!TextUtils.isEmpty(advertisement.getRefId())) {
							Intent intent = new Intent(context, StadiumDetailActivity.class);
							intent.putExtra("id", advertisement.getRefId());
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("30")) {
						Intent intent = new Intent(context, VouchersActivity.class);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("31")) {
						startActivity(new Intent(context, ExchangeVouchersActivity.class));
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("32")) {
						startActivity(new Intent().setClass(context, InvitationActivity.class));
					} else if (!TextUtils.isEmpty(advertisement.getReference())
							&& advertisement.getReference().equals("25")) {
						// A result of 1 for the start time counts as not started, and -1 for the
						// end time as ended. Any other result falls through to opening the page.
						String startTime = advertisement.getStartTime();
						String endTime = advertisement.getEndTime();
						if ((AppUtils.compareDateTimeWithDate(startTime, new Date())) == 1) {
							AppUtils.showToast(context, "活动未开始");
							return;
						}
						if ((AppUtils.compareDateTimeWithDate(endTime, new Date())) == -1) {
							AppUtils.showToast(context, "活动已结束");
							return;
						}

						// Opens the web page with the ad's link, title and share text and image.
						Intent intent = new Intent(context, HomeWeb2Activity.class);
						intent.putExtra("address", advertisement.getLink());
						intent.putExtra("banTitle", advertisement.getTitle());
						intent.putExtra("shareDes", advertisement.getSharedDesc());
						intent.putExtra("shareImg", advertisement.getSharedSrc());
						context.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Inflates the layout and computes the banner width. courseList is created before initViews
	 * because the adapter built there wraps it. The first data load follows immediately.
	 */
	@Override
	protected void onCreateViewLazy(Bundle bundle) {
		super.onCreateViewLazy(bundle);
		view = View.inflate(context, R.layout.fragment_course, null);
		setContentView(view);

		displayWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
				- AppUtils.dpToPx(context, 15);
		courseList = new ArrayList<CourseListBean>();
		initViews();
		refreshAll();

		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the header, so row p maps to courseList index p - 1; for example,
				// tapping row 3 opens courseList.get(2). The current counts are saved in the last*
				// fields before launching with request code 2.
				if (null != courseList && courseList.size() > 0) {
					if (position >= 1) {
						CourseListBean bean = courseList.get(position - 1);
						Intent intent = new Intent(context, NewCourseDetailActivity.class);
						intent.putExtra("id", bean.getId());
						intent.putExtra("commentNum", bean.getCommentNum());
						intent.putExtra("collectionNum", bean.getCollectionNum());
						intent.putExtra("collectionStatus", bean.getIsCollection());
						intent.putExtra("position", position - 1);
						lastCommentNum = bean.getCommentNum();
						lastCollectionNum = bean.getCollectionNum();
						lastCollectionStatus = bean.getIsCollection();
						startActivityForResult(intent, 2);
					}
				}
			}
		});
	}

	/**
	 * Pending handler messages are dropped before the view tree is torn down.
	 */
	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		messageHandler.removeCallbacksAndMessages(null);
		recycleViews(view);
		LogUtils.logDebug("tag-------------------", TAG);
	}

	/**
	 * Pairs with onPageStart in onResumeLazy for analytics page timing.
	 */
	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		MobclickAgent.onPageStart(TAG);

		// When the stored flag equals "CourseListAdapter", it is cleared with commit first so
		// later resumes do not reload again. The whole page then reloads from page one.
		String from = preferences.getString("fromActivity", "");
		if (null != from && from.equals("CourseListAdapter")) {
			preferences.edit().putString("fromActivity", "").commit();
			pageIndex = 1;
			refreshAll();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is handled: request code 1 returns filters and 2
		// returns detail-screen counts.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 1:
				Bundle bundle1 = data.getExtras();
				classType = bundle1.getString("classType");
				coachType = bundle1.getString("coachType");
				searchKey = bundle1.getString("searchKey");
				// Reloads only when a filter value differs from the last applied one. The label
				// shows "筛选" when both type codes are "0", otherwise "已筛选"; the search key does
				// not affect the label.
				if (!lastClassType.equals(classType) || !lastCoachType.equals(coachType)
						|| !lastSearchKey.equals(searchKey)) {
					lastClassType = classType;
					lastCoachType = coachType;
					lastSearchKey = searchKey;
					if ("0".equals(classType) && "0".equals(coachType)) {
						typeTextView.setText("筛选");
					} else {
						typeTextView.setText("已筛选");
					}
					pageIndex = 1;
					loadCourseList();
					loadRecommendList();
				}
				break;
			case 2:
				// The returned position is already a courseList index, with no header offset. Only
				// changed fields are written, and collection status is updated only with the
				// collection count. Example: last comment count "5" and returned "6" sets the
				// comment count to "6" and leaves collection data untouched.
				Bundle bundleData = data.getExtras();
				String commentNum = bundleData.getString("commentNum");
				String collectionNum = bundleData.getString("collectionNum");
				String collectionStatus = bundleData.getString("collectionStatus");
				int listPosition = bundleData.getInt("position");
				if (!lastCommentNum.equals(commentNum) || !lastCollectionNum.equals(collectionNum)) {
					if (!lastCommentNum.equals(commentNum)) {
						courseList.get(listPosition).setCommentNum(commentNum);
					}
					if (!lastCollectionNum.equals(collectionNum)) {
						courseList.get(listPosition).setCollectionNum(collectionNum);
						courseList.get(listPosition).setIsCollection(collectionStatus);
					}
					if (null != courseAdapter) {
						courseAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Recurses into children first and then removes them. AdapterView is excluded because it does
	 * not support removeAllViews.
	 */
	private void recycleViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Runs before onCreateViewLazy, so activity, context and preferences are set before initViews
	 * reads them.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
		preferences = MyApplication.getInstance().prefs;
	}

}
