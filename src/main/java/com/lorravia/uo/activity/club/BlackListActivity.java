/*
 * Loads the current user's blacklist from the server and shows it in a list, or a no-data tip when
 * it is empty. On creation the no-network banner is checked, and the request is sent only if a
 * network is available. The reply callback refills the shared blacklist list and posts message 1
 * to a handler that holds the screen weakly and rebuilds the adapter. Pending handler messages are
 * removed when the screen is destroyed.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.BlackListAdapter;
import com.lorravia.uo.bean.BlackMemberBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BlackListActivity extends Activity {
	protected static final String TAG = "BlackListActivity";
	private Context context;
	private SharedPreferences prefs;
	private ListView listView;
	private AQuery query;

	private BlackListHandler handler;
	private BlackListAdapter adapter;
	private List<BlackMemberBean> blacklist;
	private LinearLayout noNetworkLayout;
	private LinearLayout noDataLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		context = this;
		query = new AQuery(context);
		// Uses the application-wide preferences, from which the request reads the user's imId.
		prefs = MyApplication.getInstance().prefs;
		handler = new BlackListHandler(this);

		blacklist = new ArrayList<BlackMemberBean>();

		initViews();

		checkNetwork();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("黑名单");
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		ImageView noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
		TextView noDataTip = (TextView) findViewById(R.id.no_data_tip);
		noDataIcon.setBackgroundResource(R.drawable.stadium_success);
		noDataTip.setText("亲，没有黑名单哟~");

		listView = (ListView) findViewById(R.id.listview);
	}

	/**
	 * 检查网络
	 */
	private void checkNetwork() {
		// The load happens only here, once on creation; if the network is missing then, nothing is
		// requested until the screen is opened again.
		if (AppUtils.isNetworkAvailable(BlackListActivity.this)) {
			noNetworkLayout.setVisibility(View.GONE);
			loadBlacklist();
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载黑名单
	 */
	private void loadBlacklist() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A missing imId is sent as an empty string rather than skipping the request.
		params.put("imId", prefs.getString("imId", ""));
		query.ajax(AppUtils.apiBaseUrl + "getBlacklist.do",
				params, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						handleResult(url, json, status);
					}

					public void handleResult(String url, JSONObject json,
							AjaxStatus status) {
						LogUtils.logDebug("TAG", url + "===" + json);
						if (json != null) {
							// Status "0" replaces the list with the parsed data, status "29"
							// empties it, and any other status shows the server's msg as a toast
							// and leaves the list unchanged.
							if (json.optString("status").equals("0")) {
								String data = json.optString("data");
								// Clearing first means each load replaces the earlier contents
								// instead of appending to them.
								blacklist.clear();
								List<BlackMemberBean> tempList = parseBlacklist(data);
								blacklist.addAll(tempList);
								// The view update goes through the handler, which reads the same
								// blacklist field.
								handler.sendEmptyMessage(1);
							} else if (json.optString("status")
									.equals("29")) {
								blacklist.clear();
								handler.sendEmptyMessage(1);
							} else {
								AppUtils.showToast(
										BlackListActivity.this,
										json.optString("msg"));
							}
						} else {
							AppUtils.showToast(BlackListActivity.this,
									"请求失败");
						}
						super.callback(url, json, status);
					}

					/** 解析用户列表数据 **/
					private List<BlackMemberBean> parseBlacklist(
							String orders) {
						List<BlackMemberBean> orderList = new ArrayList<BlackMemberBean>();
						orderList = JSON.parseArray(orders,
								BlackMemberBean.class);
						return orderList;
					};
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BlackListActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BlackListActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued messages stops a result that arrives late from updating the views of a
		// destroyed screen.
		handler.removeCallbacksAndMessages(null);
	}

	static class BlackListHandler extends Handler {

		WeakReference<Activity> activityRef;

		BlackListHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the screen has already been collected the weak reference is empty and the message
			// is ignored.
			BlackListActivity activity = (BlackListActivity) activityRef
					.get();
			if (activity == null)
				return;

			switch (msg.what) {
			case 1:
				// A non-empty list hides the tip and installs a new adapter over the current list;
				// an empty list shows the no-data layout.
				if (activity.blacklist.size() > 0) {
					activity.noDataLayout.setVisibility(View.GONE);
					activity.adapter = new BlackListAdapter(activity,
							activity.blacklist);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.noDataLayout.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}

		}
	};
}
