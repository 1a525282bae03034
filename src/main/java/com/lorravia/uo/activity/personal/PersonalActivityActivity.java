/*
 * Shows a user's activities as a paged list with pull-to-refresh, split into two tabs: joined
 * (joinFlag "1") and published (joinFlag "0"). onCreate picks the tab and the user, falling back
 * to the logged-in user when no id extra is given, then calls getData. getData posts to
 * userActivity.do. For page 1 it fills activityList and sends handler message 1, which either
 * rebuilds the adapter or shows the no-data view; later pages append and notify the adapter. Tab
 * clicks, the header and footer listeners, and onNewIntent each set pageIndex or joinFlag before
 * calling getData again.
 */
package com.lorravia.uo.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.UserActivityAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.UserActivityBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivityActivity extends BaseActivity {
	protected static final String TAG = "PersonalActivityActivity";
	
	private SharedPreferences sharedPreferences;
	
	private LinearLayout joinLayout;
	private TextView joinText;
	private View joinLine;
	private LinearLayout releaseLayout;
	private TextView releaseText;
	private View releaseLine;
	private ListView listView;

	private UserActivityAdapter adapter;
	private List<UserActivityBean> activityList;
	private Handler handler;
	/**
	 * 上下拉刷新的view
	 */
	private PullToRefreshView pullToRefreshView;
	/**
	 * 没有网络的View
	 */
	private LinearLayout noNetworkLayout;
	/**
	 * 没有数据的View
	 */
	private LinearLayout noDataLayout;

	/**
	 * Name of the launching screen, passed as an extra. Only "PostEventActivity" changes anything,
	 * by opening the screen on the published tab.
	 */
	private String fromActivity;
	/**
	 * isJoin value sent to the server: "1" for the joined tab, "0" for the published tab.
	 */
	private String joinFlag = "1";
	/**
	 * Page to request, kept at least 1. Tab switches, header refresh and new intents reset it to
	 * 1, footer refresh raises it, and a failed request on a later page lowers it again.
	 */
	private int pageIndex = 1;
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalactivity);
		sharedPreferences = MyApplication.getInstance().prefs;
		activityList = new ArrayList<UserActivityBean>();
		fromActivity = getIntent().getStringExtra("fromActivity");
		userId = getIntent().getStringExtra("id");

		
		initView();
		bindListeners();

		// This styling must run after initView, which looks up these views. The flag is set before
		// getData, so the first request matches the highlighted tab.
		if (fromActivity != null && !"".equals(fromActivity)) {
			if (fromActivity.equals("PostEventActivity")) {
				joinText.setTextColor(getResources().getColor(R.color.color_666));
				joinLine.setVisibility(View.GONE);
				releaseText.setTextColor(getResources().getColor(R.color.color_ff6809));
				releaseLine.setVisibility(View.VISIBLE);
				joinFlag = "0";
			}
		}

		pageIndex = 1;
		// With no id extra, or an empty one, the screen shows the logged-in user read from
		// preferences and uses the 我的 labels; otherwise it uses the TA labels.
		if (TextUtils.isEmpty(userId)) {
			userId = sharedPreferences.getString("id", "");
			joinText.setText("我的参与");
			releaseText.setText("我的发布");
		} else {
			joinText.setText("TA的参与");
			releaseText.setText("TA的发布");
		}
		
		getData();
	}

	private void getData() {
		if (AppUtils.isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("pageIndex", pageIndex + "");
			params.put("isJoin", joinFlag);
			
			EasyHttp.post("userActivity.do").params(params).execute(new SimpleCallBack<String>() {
				@Override
				public void onError(ApiException e) {
					// Only pages after the first are stepped back; for example, a failed footer
					// load of page 2 returns pageIndex to 1.
					if (pageIndex > 1) {
						pageIndex--;
					}
					showToast(e.getMessage());
				}

				@Override
				public void onSuccess(String result) {
					// Empty bodies are dropped without a message. A body that fails to parse
					// leaves jobject null, and the 请求失败 toast is shown.
					if (!TextUtils.isEmpty(result)) {
						JSONObject jobject = null;
						try {
							jobject = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jobject != null) {
							if (jobject.optString("status").equals("0")) {
								String data = jobject.optString("data");
								
								// Page 1 replaces the contents of activityList in place rather
								// than assigning a new list, so later appends go into the same
								// object.
								if (pageIndex==1) {
									activityList.clear();
									List<UserActivityBean> activity = com.alibaba.fastjson.JSON.parseArray(data, UserActivityBean.class);
									activityList.addAll(activity);
									// Page 1, with data or status "29", goes through handler message 1.
									// That message rebuilds the adapter and chooses between the
									// list and the no-data view based on the list size.
									handler.sendEmptyMessage(1);
								} else {
									List<UserActivityBean> activity = com.alibaba.fastjson.JSON.parseArray(data, UserActivityBean.class);
									activityList.addAll(activity);
									// A page after the first that arrives before any page-1
									// adapter exists is routed through handler message 1.
									if (adapter == null) {
										handler.sendEmptyMessage(1);
									} else {
										adapter.notifyDataSetChanged();
									}
								}
							} else if(jobject.optString("status").equals("29")){
								// Status "29" on page 1 empties the list, so message 1 shows the
								// no-data view. On later pages it is ignored, and pageIndex keeps
								// its raised value.
								if (pageIndex == 1) {
									activityList.clear();
									handler.sendEmptyMessage(1);
								}
							} else {
								AppUtils.showToast(PersonalActivityActivity.this, jobject.optString("msg"));
							}
						} else {
							AppUtils.showToast(PersonalActivityActivity.this, "请求失败");							
						}
					}
				}
			});
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("活动");
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		TextView textTv = (TextView)findViewById(R.id.no_data_tip);
		textTv.setText("亲，暂无活动哟~");
		joinLayout = (LinearLayout) findViewById(R.id.join_layout);
		joinText = (TextView) findViewById(R.id.join_text);
		joinLine = findViewById(R.id.join_line);
		releaseLayout = (LinearLayout) findViewById(R.id.release_layout);
		releaseText = (TextView) findViewById(R.id.release_text);
		releaseLine = findViewById(R.id.release_line);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.PullToRefreshView);
		listView = (ListView) findViewById(R.id.listview);
		// The handler is created here, before the first getData call, so the callbacks have a
		// handler to send to.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==1) {
					// A non-empty list gets a new adapter set on the ListView each time, so tab
					// switches and refreshes redraw from the top. An empty list only swaps in the
					// no-data view.
					if (activityList.size() > 0) {
						noDataLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						adapter = new UserActivityAdapter(activityList, PersonalActivityActivity.this);
						listView.setAdapter(adapter);	
					}else {
						noDataLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}			
			}
		};		
	}
	
	private void bindListeners() {
		joinLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				joinText.setTextColor(getResources().getColor(R.color.color_ff6809));
				joinLine.setVisibility(View.VISIBLE);
				
				releaseText.setTextColor(getResources().getColor(R.color.color_666));
				releaseLine.setVisibility(View.GONE);
				
				// Switching tabs resets to page 1, so onSuccess clears the other tab's rows before
				// filling the list.
				pageIndex = 1;
				joinFlag = "1";
				getData();
			}
		});
		
		releaseLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				joinText.setTextColor(getResources().getColor(R.color.color_666));
				joinLine.setVisibility(View.GONE);
				
				releaseText.setTextColor(getResources().getColor(R.color.color_ff6809));
				releaseLine.setVisibility(View.VISIBLE);
				
				pageIndex = 1;
				joinFlag = "0";
				getData();
			}			
		});
		
		// Footer and header work is posted to a new Handler on the current thread, so it runs
		// after the listener returns. The indicator is stopped through AppUtils before the request
		// is sent, not when the response arrives.
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				new Handler().post(new Runnable() {
		                public void run() {
		                	AppUtils.stopLoadMoreDelayed(pullToRefreshView);
		            	// The page number is advanced before the request; a failed request steps
		            	// it back.
		            	pageIndex++;
							getData();
		                }
		        });							
			}
		});
		
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				new Handler().post(new Runnable() {
		                public void run() {
		                	AppUtils.stopRefreshDelayed(pullToRefreshView);
							// A header refresh reloads page 1 of the current tab and keeps
							// joinFlag.
							pageIndex = 1;
							getData();
		                }
		        });	
			}
		});
	}
	
	public void back(View v){
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When this activity is reused with a new intent, it always switches to the published tab
		// and reloads page 1, without reading the new intent's extras.
		super.onNewIntent(intent);

		joinText.setTextColor(getResources().getColor(R.color.color_666));
		joinLine.setVisibility(View.GONE);
		releaseText.setTextColor(getResources().getColor(R.color.color_ff6809));
		releaseLine.setVisibility(View.VISIBLE);
		joinFlag = "0";
		pageIndex = 1;
		
		getData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only session pause and resume are reported here, with no page name.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
