/*
 * Shows the charge records for the user id stored in preferences as a paged list fetched from
 * getChargeRecordList.do. Pulling down resets pageNum to 1 and reloads, and pulling up advances
 * pageNum and appends; both go through getData. Its response handler either replaces the list
 * (page 1) or extends it (any later page). pageNum is the state shared by the two refresh
 * listeners and the callback, and the callback rolls it back when a later page fails, so the next
 * pull asks for that page again.
 */
package com.lorravia.uo.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.BalanceRecordAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.BalanceRecordBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRecordActivity extends BaseActivity {

	private LinearLayout noNetworkLayout, noDataLayout;
	private ListView listView;
	private PullToRefreshView refreshView;
	private SharedPreferences sharedPreferences;

	/**
	 * Backing list shared with every adapter; it must exist before initView hands it to the first
	 * one.
	 */
	private List<BalanceRecordBean> records;
	private BalanceRecordAdapter adapter;
	/**
	 * One-based page index sent with each request; page 1 means replace, any higher page means
	 * append.
	 */
	private int pageNum = 1;

	public void back(View v) {
		finish();
	}

	/**
	 * Posts the current pageNum and the stored user id (an empty string if none is saved); the
	 * outcome arrives later through the callback, not as a return value.
	 */
	private void getData() {
		EasyHttp.post("getChargeRecordList.do")
				.params("pageNum", pageNum + "")
				.params("userId", sharedPreferences.getString("id", ""))
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						// Undoes the footer listener's increment so a retry asks for the same
						// page, e.g. a failed page 3 leaves pageNum at 2 and the next pull
						// requests 3 again; page 1 is left as is.
						if (pageNum > 1) {
							pageNum--;
						}
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						// An empty body is ignored silently; an unparseable one leaves jsonObject
						// null and falls through to the generic failure toast.
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (null != jsonObject) {
								if (jsonObject.optString("status").equals("0")) {
									noDataLayout.setVisibility(View.GONE);
									String data = jsonObject.optString("data");
									// Page 1 clears the list and builds a fresh adapter over it;
									// later pages append in place and only notify the existing
									// adapter.
									if (pageNum == 1) {
										records.clear();
										List<BalanceRecordBean> recordBeens = JSON.parseArray(data, BalanceRecordBean.class);
										records.addAll(recordBeens);
										adapter = new BalanceRecordAdapter(records, BalanceRecordActivity.this);
										listView.setAdapter(adapter);
									} else {
										List<BalanceRecordBean> recordBeens = JSON.parseArray(data, BalanceRecordBean.class);
										records.addAll(recordBeens);
										adapter.notifyDataSetChanged();
									}
								} else if (jsonObject.optString("status").equals("23")) {
									AppUtils.showToast(BalanceRecordActivity.this, jsonObject.optString("msg"));
								} else if (jsonObject.optString("status").equals("29")) {
									// On the first page this status only reveals the no-data
									// layout; on a later page it rolls pageNum back, so repeated
									// pulls keep requesting the same page instead of climbing.
									if (pageNum == 1) {
										noDataLayout.setVisibility(View.VISIBLE);
									} else {
										pageNum--;
										AppUtils.showToast(BalanceRecordActivity.this, jsonObject.optString("msg"));
									}
								} else {
									AppUtils.showToast(BalanceRecordActivity.this, jsonObject.optString("msg"));
								}

							} else {
								AppUtils.showToast(BalanceRecordActivity.this, "请求失败");
							}
						}
					}
				});

	}

	/**
	 * Fetches only when a network is available; otherwise it shows the no-network layout and sends
	 * nothing.
	 */
	private void initData() {
		if (AppUtils.isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
			getData();
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("明细");
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		listView = (ListView) findViewById(R.id.listview);
		// An empty adapter is set up front so the list has one before the first response arrives.
		adapter = new BalanceRecordAdapter(records, this);
		listView.setAdapter(adapter);
		refreshView = (PullToRefreshView) findViewById(R.id.PullToRefreshView);
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The Handler is created on the UI thread, so the runnable runs there on a later
				// loop pass, after this listener returns.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						AppUtils.stopLoadMoreDelayed(refreshView);
						// Advance before fetching, since getData reads pageNum; the error paths in
						// the callback undo this step.
						pageNum += 1;
						getData();
					}
				});
			}

		});
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						AppUtils.stopRefreshDelayed(refreshView);
						// Reset so the response handler takes the replace branch.
						pageNum = 1;
						getData();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_balance_recird);

		sharedPreferences = MyApplication.getInstance().prefs;

		MyApplication.getInstance().addActivity(this);

		records = new ArrayList<>();
		initView();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
