/*
 * Shows one user's activities as a paged list with pull-to-refresh and load-more: the ones they
 * joined (tag "1") or the ones they published (tag "2"). onCreate reads the viewed user id and the
 * tag from the intent, and the logged-in id from shared preferences. initView then sets the title
 * and the refresh listeners, and initData sends the first request. Every page goes through
 * loadActivities, which posts to myActivity.do. On status "0" it either replaces the list and
 * rebuilds the adapter for page 1, or appends to the list and notifies the adapter for later
 * pages. pageIndex is shared by the listeners and the network callbacks, so it tracks the page
 * being requested.
 */
package com.lorravia.uo.activity.personal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.PersonalActivityAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.PersonalActivityBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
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

public class MyActivityActivity extends BaseActivity{
	
	private SharedPreferences sharedPreferences;

	private SmartRefreshLayout refreshLayout;

	private ListView listView;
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

	private List<PersonalActivityBean> activityList;
	private Handler handler;
	private PersonalActivityAdapter adapter;
	/**
	 * Page number sent to the server, starting at 1. Refresh resets it to 1, load-more raises it,
	 * and an error on a later page lowers it again, so a failed load of page 3 returns it to 2.
	 */
	private int pageIndex = 1;
	private String userId;
	private String loginUserId;
	/**
	 * tag：1 查看参与的活动，2 查看发布的活动
	 */
	private String tag = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_new_dynamic);
		sharedPreferences = MyApplication.getInstance().prefs;
		activityList = new ArrayList<>();
		adapter = new PersonalActivityAdapter(activityList, this);
		userId = getIntent().getStringExtra("id");
		// Overwrites the default "1". initView and loadActivities call equals on this value, so
		// the intent must carry a "tag" extra.
		tag = getIntent().getStringExtra("tag");
		// The empty default keeps loginUserId non-null for the comparison in initView.
		loginUserId = sharedPreferences.getString("id", "");
		initView();
		initData();
	}

	/**
	 * initView：初始化布局
	 */
	private void initView(){
		TextView title = (TextView) findViewById(R.id.title);
		// Equal logged-in and viewed ids give the 我 wording, while a mismatch or a missing "id"
		// extra gives TA. A tag other than "1" or "2" leaves the layout's own title text.
		if(tag.equals("1")){
			if(loginUserId.equals(userId)){
				title.setText("我参与的活动");
			}else{
				title.setText("TA参与的活动");
			}
		}else if(tag.equals("2")){
			if(loginUserId.equals(userId)){
				title.setText("我发布的活动");
			}else{
				title.setText("TA发布的活动");
			}
		}
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		ImageView iconImg = (ImageView)findViewById(R.id.no_data_icon);
		iconImg.setBackgroundResource(R.drawable.no_person_data);
		TextView textTv = (TextView)findViewById(R.id.no_data_tip);
		textTv.setText("您暂无活动数据~");
		listView = (ListView) findViewById(R.id.listview);

		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		// The header and footer drive the two listeners below, and onCompleted closes both
		// whichever gesture started the request.
		refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
		refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A refresh restarts at page 1, so onSuccess replaces the list rather than
				// appending to it.
				pageIndex = 1;
				loadActivities();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// The page number is raised before the response arrives and is rolled back on
				// error, not on status "23".
				pageIndex++;
				loadActivities();
			}
		});

		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){

				}
			}
		};
	}

	/**
	 * initData：加载数据
	 */
	private void initData(){
		// Without a network no request is sent, and only a toast and the no-network view appear. A
		// later pull-to-refresh retries through loadActivities, which checks the network again.
		if(AppUtils.isNetworkAvailable(this)){
			loadActivities();
			noNetworkLayout.setVisibility(View.GONE);
		}else{
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * loadActivities：加载活动列表
	 */
	private void loadActivities() {
		if (AppUtils.isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
			Map<String, String> params = new HashMap<>();
			params.put("userId", userId);
			// isJoin is "1" for joined and "0" for published. With any other tag the parameter is
			// left out of the request.
			if(tag.equals("1")){
				params.put("isJoin", "1");
			}else if(tag.equals("2")){
				params.put("isJoin", "0");
			}
			params.put("pageIndex", pageIndex + "");
			params.put("userType", "1");
			EasyHttp.post("myActivity.do").params(params).execute(new CallBack<String>() {
				@Override
				public void onStart() {
				}
				@Override
				public void onCompleted() {
					// Both finish calls run after every request, success or error, so whichever
					// spinner started is stopped.
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
				}

				@Override
				public void onError(ApiException e) {
					// Page 1 is never lowered, so pageIndex stays at least 1.
					if (pageIndex > 1) {
						pageIndex--;
					}
					showToast(e.getMessage());
				}

				@Override
				public void onSuccess(String result) {
					// An empty body is ignored silently. A body that fails to parse leaves jobject
					// null, and the 请求失败 toast is shown.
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

								// Page 1 clears the list and sets a fresh adapter on the ListView,
								// which also undoes a no-data view left by an earlier status "29".
								if (pageIndex == 1) {
									activityList.clear();
									List<PersonalActivityBean> personalActivity = com.alibaba.fastjson.JSON
											.parseArray(data, PersonalActivityBean.class);
									activityList.addAll(personalActivity);
									adapter = new PersonalActivityAdapter(activityList, MyActivityActivity.this);
									listView.setAdapter(adapter);

									noDataLayout.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
								} else {
									// Later pages append to activityList and notify the current
									// adapter instead of replacing it.
									List<PersonalActivityBean> personalActivity = com.alibaba.fastjson.JSON
											.parseArray(data, PersonalActivityBean.class);
									activityList.addAll(personalActivity);
									adapter.notifyDataSetChanged();
								}

							}else if(jobject.optString("status").equals("29")){
								// Status "29" means no rows. It clears the list and shows the
								// no-data view only for page 1; on a later page nothing changes.
								if (pageIndex == 1) {
									activityList.clear();
									adapter.notifyDataSetChanged();
									noDataLayout.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								}
							} else if(jobject.optString("status").equals("23")){
								// Status "23" only shows a toast, and the list stays as it is.
								AppUtils.showToast(MyActivityActivity.this, "没有更多数据");
							} else {
								AppUtils.showToast(MyActivityActivity.this, jobject.optString("msg"));
							}
						} else {
							AppUtils.showToast(MyActivityActivity.this, "请求失败");
						}
					}
				}
			});
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	public void back(View v){
		finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Page analytics end here and start again in onResume, so each visible stretch of the
		// screen is reported under the same page name.
		MobclickAgent.onPageEnd("MyActivityActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyActivityActivity");
		MobclickAgent.onResume(this);
	}
}
