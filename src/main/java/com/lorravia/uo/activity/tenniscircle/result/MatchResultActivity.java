/*
 * Shows the results for one event in two areas: a tabbed pager with one ResultFragment per entry
 * of the "mdInfos" extra, and a paged picture-and-text list loaded from
 * "matchsImageDetailList.do". onCreate copies the entry names and ids into two parallel arrays
 * that the pager adapter reads. It then calls initView to wire the views and initData to attach
 * the pager and send the first request when a network is available. The "hasRankImage" extra picks
 * which area is visible at start, and two toggle views swap between them. Paging state lives in
 * pageNumber, which the load-more listener raises and the error callback lowers again.
 */
package com.lorravia.uo.activity.tenniscircle.result;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.PicTextReleaseAdapter;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.bean.MdInfoBean;
import com.lorravia.uo.bean.RealTimeResultBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.viewpagerindicator.TabPageIndicator;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//比赛结果
public class MatchResultActivity extends BaseFragmentActivity {

	private LinearLayout noNetworkLayout;// 没有网络

	private LinearLayout noDataLayout;// 没有数据

	private ViewPager viewPager;

	private TabPageIndicator tabIndicator;

	private List<MdInfoBean> mdInfos;

	/**
	 * Parallel to matchIds: index i of both arrays describes the same tab. Both start empty, so
	 * the pager reports zero pages when no entries are passed.
	 */
	private String[] matchNames = new String[0];

	private String[] matchIds = new String[0];

	private String eventsId;  //赛事id

	private String hasRankImage;

	private String matchTitle;

	private TextView picAndTextView;

	private TextView textOnlyView;   //文字模式

	private LinearLayout textLayout;   //  文字模式所在的布局

	private ListView listView;

	private PicTextReleaseAdapter resultAdapter;   //赛事结果适配器

	private List<RealTimeResultBean> resultList;  //赛事结果集合

	private SmartRefreshLayout refreshLayout;

	/**
	 * Sent as the "ordertype" request parameter and never changed in this class.
	 */
	private String orderType = "4";

	/**
	 * Page of the picture-and-text list, counted from 1. It is raised before each load-more
	 * request and lowered by one when that request fails.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_match_result);
		MyApplication.getInstance().addActivity(this);
		eventsId = getIntent().getStringExtra("eventsId");
		hasRankImage = getIntent().getStringExtra("hasRankImage");
		resultList = new ArrayList<>();
		// Unchecked cast of the serialized extra; when it is absent or empty, the name and id
		// arrays stay empty.
		mdInfos = (List<MdInfoBean>) getIntent().getSerializableExtra("mdInfos");
		if (mdInfos != null && mdInfos.size() > 0) {
			matchNames = new String[mdInfos.size()];
			matchIds = new String[mdInfos.size()];
			for (int i = 0; i < mdInfos.size(); i++) {
				matchNames[i] = mdInfos.get(i).getName();
				matchIds[i] = mdInfos.get(i).getId();
			}
		}

		// initView must run first, because initData and getData use noNetworkLayout and
		// refreshLayout, which initView looks up.
		initView();
		initData();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("比赛结果");
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		// Retrying runs initData again, which sets a new pager adapter and resends the request for
		// the current pageNumber.
		findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		textLayout = (LinearLayout) findViewById(R.id.text_layout);
		picAndTextView = (TextView) findViewById(R.id.edit_tv_pic_and_text);
		textOnlyView = (TextView) findViewById(R.id.edit_tv_text);
		listView = (ListView) findViewById(R.id.listview);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setRefreshFooter(new ClassicsFooter(this));
		// Pull-to-refresh is off, so only the footer's load-more triggers further requests.
		refreshLayout.setEnableRefresh(false);

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// The page is advanced before the request so getData asks for the next page;
				// onError undoes the increment if the request fails.
				pageNumber++;
				getData();
			}
		});

		// Values "0" and "1" show only the text area, "2" also shows the picture-and-text toggle,
		// and "3" opens on the list. Any other value, including null, leaves the visibility set in
		// the layout.
		if ("0".equals(hasRankImage)) {
			textLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			picAndTextView.setVisibility(View.GONE);
		} else if ("1".equals(hasRankImage)) {
			textLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			picAndTextView.setVisibility(View.GONE);
		} else if ("2".equals(hasRankImage)) {
			textLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			picAndTextView.setVisibility(View.VISIBLE);
		} else if ("3".equals(hasRankImage)) {
			textLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
			picAndTextView.setVisibility(View.GONE);
		}

		// Switches to the list and shows the text-only toggle; the listener below reverses each of
		// these four changes.
		picAndTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textOnlyView.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.GONE);
				picAndTextView.setVisibility(View.GONE);
			}
		});
		textOnlyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picAndTextView.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				textLayout.setVisibility(View.VISIBLE);
				textOnlyView.setVisibility(View.GONE);
			}
		});
	}

	private void initData() {
		// A new adapter is set on every call, including retries from the no-network view.
		viewPager = (ViewPager) findViewById(R.id.pager);
		MatchPagerAdapter adapter = new MatchPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		// When offline, no request is sent and the retry view stays visible until a retry finds a
		// network.
		if (AppUtils.isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
			getData();
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
			AppUtils.showToast(this, "请检查网络连接");
		}
	}

	class MatchPagerAdapter extends FragmentPagerAdapter {

		public MatchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Returns zero when no entries were passed, so getItem and getPageTitle, whose modulo
			// would then divide by zero, are not called.
			return matchNames.length;
		}

		@Override
		public Fragment getItem(int position) {
			// position is always below getCount, so the modulo leaves it unchanged; with 3 names,
			// position 2 maps to index 2.
			return ResultFragment.newInstance(matchNames[position % matchNames.length], matchIds[position % matchNames.length]);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return matchNames[position % matchNames.length].toUpperCase();
		}
	}

	private void getData() {
		EasyHttp.post("matchsImageDetailList.do")
				.params("pageNumber", pageNumber + "")//当前页
				.params("matchId", eventsId)
				.params("ordertype", orderType)
		.execute(new CallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onCompleted() {
				// Ends the footer's loading state once the request completes.
				refreshLayout.finishLoadMore();
			}

			@Override
			public void onError(ApiException e) {
				// Undoes the increment made in onLoadMore so the next load-more asks for the same
				// page again; page 1 is never lowered.
				if (pageNumber > 1) pageNumber = pageNumber - 1;
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = null;
					try {
						json = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json != null) {
						String status = json.optString("status");
						// Only status "0" is handled; any other status leaves the list as it is.
						if (status.equals("0")) {
							JSONObject data = null;
							try {
								data = json.getJSONObject("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (data != null) {
								String listJson = data.optString("list");
								// The adapter is only created on page 1 when that page is
								// non-empty. A later page with an empty first page creates it
								// there instead.
								if (pageNumber == 1) {
									// Page 1 replaces the list contents, so a first load or a
									// retry does not duplicate earlier rows.
									resultList.clear();
									List<RealTimeResultBean> resultBeanList = JSON.parseArray(listJson, RealTimeResultBean.class);
									// fastjson returns null when "list" is absent or empty, so
									// the result is only added when present.
									if (resultBeanList != null) {
										resultList.addAll(resultBeanList);
									}
									if (resultList.size() > 0) {
										resultAdapter = new PicTextReleaseAdapter(resultList, MatchResultActivity.this);
										listView.setAdapter(resultAdapter);
									}
								} else {
									// Later pages append to resultList, the list given to the
									// adapter's constructor, and the adapter is then told the data
									// changed.
									List<RealTimeResultBean> resultBeanList = JSON.parseArray(listJson, RealTimeResultBean.class);
									if (resultBeanList != null) {
										resultList.addAll(resultBeanList);
									}
									if (resultAdapter == null) {
										resultAdapter = new PicTextReleaseAdapter(resultList, MatchResultActivity.this);
										listView.setAdapter(resultAdapter);
									} else {
										resultAdapter.notifyDataSetChanged();
									}
								}
							} else {
								// Reached when "data" is missing or not an object; the server's
								// "msg" text is shown.
								AppUtils.showToast(MatchResultActivity.this, json.optString("msg"));
							}
						}
					} else {
						// Reached when the body cannot be parsed as JSON.
						AppUtils.showToast(MatchResultActivity.this, "请求失败");
					}
				}
			}
		});


	}

	/**
	 * Closes the screen; the View parameter lets it serve as a click handler.
	 */
	public void back(View view) {
		finish();
	}

}
