/*
 * Shows a paged list of stadiums fetched by a POST to queryThirdPgInfoList.do, filtered by area,
 * court type and sort order chosen from one shared drop-down popup. Each of the three filter tabs
 * refills the `type` list that the popup's adapter and item clicks read from, and records its own
 * id in `selectedid` so an item click knows which filter to set. Picking an item, pull-to-refresh
 * or the no-network retry restarts at page 1, while load-more advances `currentPage` and appends
 * results. The response's status string decides whether the list, the empty view or a toast is
 * shown.
 */
package com.lorravia.uo.activity.stadium;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.PopupAdapter;
import com.lorravia.uo.adapter.StadiumAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Stadium2;
import com.lorravia.uo.util.AppUtils;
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
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场馆查找列表
 */
public class Stadium2ListActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "StadiumFindActivity";
	private TextView siteType_tv, spaceType_tv, all_city, tv_sort, title, courtType_tv, tv_type;
	private PopupWindow popupWindow;
	private View layout_type_top_line, no_network_layout;
	private List<Stadium2> staList;
	private LayoutInflater mInflater;
	private String areaid, areaName, locity, spaceType, siteType, type2, sort, services;
	private List<Map<String, String>> siteTypeList, type, sortList;
	/**
	 * `selectedid` holds the view id of the last tapped filter tab; `currentPage` is the 1-based
	 * page sent as pageNumber and starts at 1.
	 */
	private int selectedid, currentPage = 1;
	private ImageView img_city, img_type, img_sort;
	private SharedPreferences mSp;
	private List<Map<String, String>> areList;
	private SmartRefreshLayout refreshLayout;
	private LinearLayout stadium_paixu, no_data_layout;
	private ListView list_view;
	private Context mContext;
	private StadiumAdapter stadiumListAdapter;

	/**
	 * Resets all three filter tabs to the unselected colour and arrow, so at most one tab is
	 * highlighted after setBackground runs.
	 */
	private void clearback() {
		all_city.setTextColor(getResources().getColor(R.color.color_333));
		img_city.setImageResource(R.drawable.arrow);

		tv_type.setTextColor(getResources().getColor(R.color.color_333));
		img_type.setImageResource(R.drawable.arrow);

		tv_sort.setTextColor(getResources().getColor(R.color.color_333));
		img_sort.setImageResource(R.drawable.arrow);
	}

	//已存在则关闭popw，否则创建
	private void getPopupWindow() {
		// The popup is first created from initView, so later calls from the tab clicks only
		// dismiss it before it is reopened with a new list.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 获取场馆列表
	 */
	private void getStadiumList() {
		// Every filter field is sent as it stands, so a choice stays in effect until another popup
		// pick replaces it; lat and lng come from shared preferences with "" when absent, and the
		// stored "lon" key is sent as lng.
		EasyHttp.post("queryThirdPgInfoList.do")
				.params("cityName", locity)
				.params("areaid", areaid)
				.params("areaName", areaName)
				.params("type", type2)
				.params("services", services)
				.params("sort", sort)
				.params("lat", mSp.getString("lat", ""))
				.params("lng", mSp.getString("lon", ""))
				.params("pageNumber", currentPage + "")
				.execute(new CallBack<String>() {

					@Override
					public void onCompleted() {
						// Runs after success or failure, so both the pull-to-refresh header and
						// the load-more footer stop spinning either way.
						refreshLayout.finishLoadMore();
						refreshLayout.finishRefresh();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String response) {
						// An empty response changes nothing; a body that is not valid JSON leaves
						// jsonObject null and falls through to the failure toast below.
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(response);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (jsonObject != null) {
								if (jsonObject.optString("status").equals("0")) {
									String data = jsonObject.optString("data");
									list_view.setVisibility(View.VISIBLE);
									no_data_layout.setVisibility(View.GONE);
									// Page 1 replaces the whole list and installs a fresh adapter;
									// later pages append to the same list and only notify the
									// existing adapter, which therefore must have been set by an
									// earlier page-1 load.
									if (currentPage == 1) {
										staList.clear();
										List<Stadium2> l = JSON.parseArray(data, Stadium2.class);
										staList.addAll(l);
										stadiumListAdapter = new StadiumAdapter(staList, Stadium2ListActivity.this);
										list_view.setAdapter(stadiumListAdapter);
									} else {
										List<Stadium2> l = JSON.parseArray(data, Stadium2.class);
										staList.addAll(l);
										stadiumListAdapter.notifyDataSetChanged();
									}
								} else if (jsonObject.optString("status").equals("29")) {
									AppUtils.showToast(Stadium2ListActivity.this, "没有找到相应场馆");
									if (currentPage == 1) {
										list_view.setVisibility(View.GONE);
										no_data_layout.setVisibility(View.VISIBLE);
									}
								} else if (jsonObject.optString("status").equals("23")) {
									AppUtils.showToast(Stadium2ListActivity.this, "没有更多数据");
								}
							} else {
								AppUtils.showToast(Stadium2ListActivity.this, "请求失败");
							}
						}
					}

					@Override
					public void onError(ApiException e) {
						// Undoes the load-more increment so the next load-more asks for the same
						// page again, e.g. page 2 fails, currentPage returns to 1 and the next
						// pull-up requests 2 again; a failed page 1 stays at 1.
						if (currentPage > 1) {
							currentPage--;
						}
						showToast(e.getMessage());
					}
				});
	}

	private void initData() {
		// On no network the request is skipped and the no-network view is shown; tapping it calls
		// this method again as a retry.
		if (AppUtils.isNetworkAvailable(this)) {
			getStadiumList();
			no_network_layout.setVisibility(View.GONE);
		} else {
			no_network_layout.setVisibility(View.VISIBLE);
			AppUtils.showToast(this, "请检查网络连接");
		}

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("订场馆");
		no_network_layout = findViewById(R.id.no_network_layout);
		no_network_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		no_data_layout = findViewById(R.id.no_data_layout);
		list_view = findViewById(R.id.list_view);
		refreshLayout = findViewById(R.id.refreshLayout);
		//设置 Header 为 经典样式
		refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
		//设置 Footer 为 经典样式
		refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// A refresh always restarts at page 1, which makes onSuccess clear and replace the
				// list.
				currentPage = 1;
				getStadiumList();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// The page is advanced before the request; onError steps it back if the request
				// fails.
				currentPage++;
				getStadiumList();
			}
		});

		// The tab bar is inflated with list_view only for layout parameters (not attached) and
		// then added to tab_layout, so its three tabs deliver clicks to onClick below.
		View layout_type3 = mInflater.inflate(R.layout.layout_type3, list_view, false);
		stadium_paixu = findViewById(R.id.tab_layout);
		stadium_paixu.addView(layout_type3);
		getPopupWindow();

		layout_type_top_line = findViewById(R.id.layout_type_top_line);
		layout_type_top_line.setVisibility(View.GONE);

		layout_type3.findViewById(R.id.all_city).setOnClickListener(this);
		layout_type3.findViewById(R.id.coach_type).setOnClickListener(this);
		layout_type3.findViewById(R.id.sort).setOnClickListener(this);

		img_city = findViewById(R.id.img_city);
		img_type = findViewById(R.id.img_type);
		img_sort = findViewById(R.id.img_sort);

		all_city = findViewById(R.id.tv_allcity);//地区
		tv_sort = findViewById(R.id.tv_sort);//排序
		tv_type = findViewById(R.id.tv_type);//球场类型
	}

	public void back(View v) {
		finish();
	}

	protected void initPopuptWindow() {
		View contentView = mInflater.inflate(R.layout.activity_popupwindow_left, null, false);
		ListView ltv = (ListView) contentView.findViewById(R.id.fenlei_list);
		PopupAdapter adapter = new PopupAdapter(type);
		ltv.setAdapter(adapter);
		// Passing true makes the popup focusable, so a tap outside it can close it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// Returning false lets each touch continue normally; clearback just un-highlights the tabs
		// on any touch, including the outside tap that closes the popup.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearback();
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		ltv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Each branch takes the label and key of the tapped row from `type`, which onClick
				// refilled for the current tab. For example, picking "距离从近到远" under sort sets sort
				// to "distance_nearlyToFar"; picking "不限" gives s = "不限", so sort becomes its key
				// "" and the tab shows "不限".
				switch (selectedid) {
					case R.id.all_city:
						String s = type.get(position).get("value");
						String key = type.get(position).get("key");
						all_city.setText(s);
						if (s.equals("默认")) {
							areaid = "";
							areaName = "";
							all_city.setText("全城");
						} else {
							areaid = key;
							areaName = s;
						}
						break;
					case R.id.coach_type:
						s = type.get(position).get("value");
						key = type.get(position).get("key");
						tv_type.setText(s);
						if (s.equals("默认")) {
							type2 = "";
							tv_type.setText("球场类型");
						} else {
							type2 = key;
						}
						break;
					case R.id.sort:
						s = type.get(position).get("value");
						key = type.get(position).get("key");
						tv_sort.setText(s);
						if (s.equals("默认")) {
							sort = "";
							tv_sort.setText("排序");
						} else {
							sort = key;
						}
						break;
					default:
						break;
				}
				// After any choice the popup closes, the tabs are un-highlighted and the list
				// reloads from page 1 with the new filter.
				popupWindow.dismiss();
				clearback();
				currentPage = 1;
				getStadiumList();
			}
		});
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
	}

	/**
	 * Highlights only the tab whose id is passed; unknown ids change nothing.
	 */
	private void setBackground(int id) {
		switch (id) {
			case R.id.all_city:
				all_city.setTextColor(getResources().getColor(R.color.color_ff6809));
				img_city.setImageResource(R.drawable.arrow_selected);
				break;
			case R.id.coach_type:
				tv_type.setTextColor(getResources().getColor(R.color.color_ff6809));
				img_type.setImageResource(R.drawable.arrow_selected);
				break;
			case R.id.sort:
				tv_sort.setTextColor(getResources().getColor(R.color.color_ff6809));
				img_sort.setImageResource(R.drawable.arrow_selected);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The three cases share one pattern: close any open popup, reset the tabs, swap the
		// popup's rows into `type`, record the tab in selectedid, then highlight the tab and show
		// the popup under it.
		switch (v.getId()) {
			case R.id.all_city:
				getPopupWindow();
				clearback();
				type.clear();
				selectedid = R.id.all_city;
				type.addAll(areList);
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					setBackground(R.id.all_city);
					popupWindow.showAsDropDown(v);
				}
				break;
			case R.id.coach_type:
				getPopupWindow();
				clearback();
				type.clear();
				selectedid = R.id.coach_type;
				type.addAll(siteTypeList);
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					setBackground(R.id.coach_type);
					popupWindow.showAsDropDown(v);
				}
				break;
			case R.id.sort:
				getPopupWindow();
				clearback();
				type.clear();
				selectedid = R.id.sort;
				type.addAll(sortList);
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					setBackground(R.id.sort);
					popupWindow.showAsDropDown(v);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_stadium2_find);
		mContext = Stadium2ListActivity.this;
		mInflater = LayoutInflater.from(this);
		// Preferences are read here before initData, since getStadiumList reads the stored
		// location from them.
		mSp = MyApplication.getInstance().prefs;
		locity = getIntent().getStringExtra("locity");
		// areList from the launching intent supplies the area rows for the area tab; each row
		// needs "value" and "key" entries for the popup item click.
		areList = (List<Map<String, String>>) getIntent().getSerializableExtra("areList");
		LogUtils.logInfo("TAG", "areList======" + areList.toString());

		staList = new ArrayList<>();
		type = new ArrayList<>();
		sortList = new ArrayList<>();

		// Each sort row carries a display "value" and a "key" sent as the sort parameter; an empty
		// key means no sorting.
		Map<String, String> map11 = new HashMap<String, String>();
		map11.put("type", "");
		map11.put("value", "不限");
		map11.put("key", "");
		sortList.add(map11);

		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		map.put("value", "距离从近到远");
		map.put("key", "distance_nearlyToFar");
		sortList.add(map);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("type", "2");
		map2.put("value", "距离从远到近");
		map2.put("key", "distance_farToNearly");
		sortList.add(map2);

		// Court type rows use the same Chinese text as label and key, so the key sent as the type
		// parameter is that text.
		siteTypeList = new ArrayList<>();

		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("value", "不限");
		map6.put("key", "");
		siteTypeList.add(map6);


		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("value", "红土");
		map4.put("key", "红土");
		siteTypeList.add(map4);

		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("value", "硬地");
		map5.put("key", "硬地");
		siteTypeList.add(map5);

		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("value", "草地");
		map7.put("key", "草地");
		siteTypeList.add(map7);

		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("value", "室内");
		map8.put("key", "室内");
		siteTypeList.add(map8);


		// The option lists, inflater and adapter are all set up before initView, because initView
		// builds the popup from `type` and initData may start the first request.
		stadiumListAdapter = new StadiumAdapter(staList, this);
		initView();
		initData();
	}


	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so the analytics library can track time spent
		// on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
