/*
 * Shows the current user's invited friends as a paged list loaded from the server. onStart resets
 * to page 1 and, when the network is up, calls requestInvites. Pulling the header reloads page 1
 * and pulling the footer asks for the next page, each after a one-second delay. The AQuery
 * callback parses the JSON data array into inviteList and then either posts message 1 to
 * MessageHandler, which builds a new InviteAdapter or shows the empty layout, or notifies the
 * existing adapter. pageIndex is shared by the pull listeners and the callback, which reads it
 * only when the reply arrives.
 */
package com.lorravia.uo.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.InviteAdapter;
import com.lorravia.uo.bean.InviteBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InviteActivity extends Activity {

	protected static final String LOG_TAG = "InviteActivity";
	private Context context;
	private PullToRefreshView refreshView;
	private ListView listView;
	private LinearLayout noNetworkLayout;
	private List<InviteBean> inviteList;
	/**
	 * Page number sent to the server, starting at 1; the footer pull raises it, and a failed
	 * request for a later page lowers it again.
	 */
	private int pageIndex = 1;
	private AQuery aquery;
	private SharedPreferences preferences;
	/**
	 * Holds the activity only through a weak reference so that queued messages do not keep it
	 * alive; its queue is emptied in onDestroy.
	 */
	private MessageHandler handler;
	private LinearLayout noDataLayout;
	private InviteAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_invite);
		context = this;
		aquery = new AQuery(context);
		preferences = MyApplication.getInstance().prefs;
		handler = new MessageHandler(this);
		inviteList = new ArrayList<InviteBean>();
		initViews();
	}

	private void initViews() {
		findViewById(R.id.travel_iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		((TextView) findViewById(R.id.title)).setText("已邀请");
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		listView = (ListView) findViewById(R.id.travel_list_listview);
		refreshView = (PullToRefreshView) findViewById(R.id.travel_list_refreshview);
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// After one second the page is incremented before the request goes out, so the
				// callback sees the new number and appends rather than replaces.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pageIndex++;
						requestInvites();

					}
				}, 1000);

			}
		});

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Resets to page 1 after the delay, so the reply clears inviteList instead of
				// appending to it.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						AppUtils.setRefreshTime(refreshView);
						pageIndex = 1;
						requestInvites();
					}
				}, 1000);

			}
		});
	}

	/**
	 * When the network is unavailable, only the no-network layout is shown and no request is made.
	 */
	private void checkNetworkAndLoad() {
		if (AppUtils.isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
			requestInvites();
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created in onCreate on the main thread, so it runs there. Message 1 rebuilds the list view
	 * from inviteList; any other code is ignored.
	 */
	static class MessageHandler extends Handler {

		WeakReference<Activity> activityRef;

		MessageHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the message is dropped without effect.
			final InviteActivity activity = (InviteActivity) activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1:
					if (activity.inviteList.size() > 0) {
						activity.noDataLayout.setVisibility(View.GONE);
						// A new adapter is built on every message 1, so it always wraps the
						// current inviteList, including after a page-1 reload.
						activity.adapter = new InviteAdapter(activity,
								activity.inviteList);
						activity.listView.setAdapter(activity.adapter);
					} else {
						activity.noDataLayout.setVisibility(View.VISIBLE);
					}
					break;

				default:
					break;
				}
			}
		}

	}

	private void requestInvites() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", pageIndex + "");
		// Sends an empty user id when no "id" preference is stored.
		params.put("userId", preferences.getString("id", ""));

		aquery.ajax(AppUtils.apiBaseUrl + "userInvitedFriends.do", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						handleResponse(url, json, status);
					}

					public void handleResponse(String url, JSONObject json,
							AjaxStatus status) {

						LogUtils.logDebug(LOG_TAG, url + "===" + json);
						if (json != null) {
							// Status "0" means success, with a JSON array string in data. Status
							// "29" empties the list, but only on page 1. Any other status shows
							// the server's msg as a toast.
							if (json.optString("status").equals("0")) {
								String data = json.optString("data");
								// Page 1 creates the adapter (through the handler). Later pages
								// call notifyDataSetChanged on that adapter, or go through the
								// handler when page 1 built none.
								if (pageIndex == 1) {
									inviteList.clear();
									List<InviteBean> list = parseInvites(data);
									inviteList.addAll(list);
									handler.sendEmptyMessage(1);

								} else {
									List<InviteBean> list = parseInvites(data);
									inviteList.addAll(list);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									} else {
										handler.sendEmptyMessage(1);
									}
								}

							} else if (json.optString("status").equals("29")) {
								if (pageIndex == 1) {
									inviteList.clear();
									handler.sendEmptyMessage(1);
								}
							} else {
								AppUtils.showToast(InviteActivity.this,
										json.optString("msg"));
							}
							// Ends the pull animation for every non-null reply, whatever its
							// status.
							refreshView.onRefreshComplete();

						} else {
							// A null JSON means the request failed, so a later page is rolled
							// back: if page 3 fails, pageIndex returns to 2 and the next footer
							// pull asks for 3 again.
							if (pageIndex > 1) {
								pageIndex--;
							}
							AppUtils.showToast(InviteActivity.this, "请求失败");
							refreshView.onRefreshComplete();

						}
						super.callback(url, json, status);
					}

					private List<InviteBean> parseInvites(String data) {
						// fastjson turns the data string into a list of InviteBean.
						return JSON.parseArray(data, InviteBean.class);
					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the start and end of this page to Umeng analytics under LOG_TAG.
		MobclickAgent.onPageStart(LOG_TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(LOG_TAG);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each return to the foreground restarts at page 1, so the list is reloaded from the
		// beginning.
		pageIndex = 1;
		checkNetworkAndLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes pending messages so none reach the handler after destruction.
		handler.removeCallbacksAndMessages(null);
	}

}
