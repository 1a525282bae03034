/*
 * Shows the user's activities as a paged list, lets the user toggle rows, and on confirm writes
 * the checked rows into the static relationList held by PostEventActivity before returning
 * RESULT_OK. onCreate runs initView to wire the adapter and the pull listeners, then initData,
 * which requests page 1 only when the network is available. getData posts the current pageIndex
 * and the stored user id. Its callback marks each returned row as selected when its id is already
 * in the shared list, so earlier picks show as checked again. A header pull resets to page 1 and
 * replaces the list, and a footer pull appends the next page.
 */
package com.lorravia.uo.activity.postevents;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.RelatedEventAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.RelevanceBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationEventActivity extends BaseActivity{
	
	private static final String TAG="RelationEventActivity";
	
	private SharedPreferences preferences;

	
	
	private LinearLayout noNetworkLayout;
	private LinearLayout noDataLayout;
	private TextView noDataTip;
	private int unusedCounter;
	private ListView listView;
	private RelatedEventAdapter adapter;
	
	/**
	 * Page number sent to the server. It starts at 1, a header pull resets it to 1, a footer pull
	 * raises it, and onError lowers it again only while it is above 1.
	 */
	private int pageIndex=1;
	
	private PullToRefreshView pullToRefreshView;
	/**
	 * 接口数据集合
	 */
	private List<RelevanceBean> relevanceList;
	
	/**
	 * Closes without setting a result and without touching the shared selection, so toggles made
	 * on this screen are discarded.
	 */
	public void back(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_event_relation);

		//初始化
		preferences = MyApplication.getInstance().prefs;
		//初始化接口数据集合
	    relevanceList=new ArrayList<RelevanceBean>();
	    //初始化视图
		initView();
		//初始化数据
		initData();
	}
	
	/**
	 * With no connection only the no-network layout is shown and no request is sent, so the list
	 * stays empty until a pull triggers getData.
	 */
	private void initData() {
		if (AppUtils.isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
			getData();
		}else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The user id is read under "id" and falls back to an empty string. The callback reads
	 * pageIndex to decide whether to replace the rows or append them.
	 */
	private void getData() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("pageIndex", pageIndex+"");
		params.put("userId", preferences.getString("id", ""));
		EasyHttp.post("mActivityRelationOrCopy.do")
				.params(params)
				.execute(new SimpleCallBack<String>() {
					
					@Override
					public void onSuccess(String t) {
						// An empty body is ignored without any message.
						if (!TextUtils.isEmpty(t)) {
							JSONObject jsonObject=null;
							try {
								jsonObject=new JSONObject(t);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A body that fails to parse leaves jsonObject null and falls through
							// to the failure toast.
							if (jsonObject!=null) {
								// Status "0" is success and "29" is treated as no data. "23" and
								// every other status only show the server's msg.
								if (jsonObject.optString("status").equals("0")) {
									//请求成功,关闭无数据布局
									noDataLayout.setVisibility(View.GONE);
									JSONObject data=null;
									try {
										data = jsonObject.getJSONObject("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// If data is missing or not an object, the list is left
									// unchanged.
									if (data!=null) {
										String activitys = data.optString("acvivitys");
										// Page 1 clears the list and rebuilds it with a new
										// adapter, while later pages append to the same list and
										// adapter.
										if (pageIndex==1) {
											//第一页，清空列表
											relevanceList.clear();
											List<RelevanceBean> relevancesArray = JSON.parseArray(activitys, RelevanceBean.class);
											for (int i = 0; i < relevancesArray.size(); i++) {
												// A row is selected if any shared entry has the same
												// id and cleared otherwise. For example, shared ids
												// [5, 9] and rows [9, 4] leave row 9 selected and
												// row 4 not. The break stops a later non-matching
												// entry from clearing a match.
												if (PostEventActivity.relationList!=null&&PostEventActivity.relationList.size()>0) {
													//筛选数据中打标记
													for (int j = 0; j < PostEventActivity.relationList.size(); j++) {
														if (PostEventActivity.relationList.get(j).getId().equals(relevancesArray.get(i).getId())) {
															relevancesArray.get(i).setSelected(true);
															break;
														}else{
															relevancesArray.get(i).setSelected(false);
														}
													}
												}else{
													relevancesArray.get(i).setSelected(false);
												}
											}
											relevanceList.addAll(relevancesArray);
											adapter=new RelatedEventAdapter(relevanceList, RelationEventActivity.this);
											listView.setAdapter(adapter);
										}else {
											List<RelevanceBean> relevances = JSON.parseArray(activitys, RelevanceBean.class);
											for (int i = 0; i < relevances.size(); i++) {
												if (PostEventActivity.relationList!=null&&PostEventActivity.relationList.size()>0) {
													//筛选数据中打标记
													for (int j = 0; j < PostEventActivity.relationList.size(); j++) {
														if (PostEventActivity.relationList.get(j).getId().equals(relevances.get(i).getId())) {
															relevances.get(i).setSelected(true);
															break;
														}else{
															relevances.get(i).setSelected(false);
														}
													}
												}else{
													relevances.get(i).setSelected(false);
												}
											}
											relevanceList.addAll(relevances);
											// The adapter built for page 1 sees the appended rows
											// through the shared list reference.
											adapter.notifyDataSetChanged();
										}
									}
								} else if(jsonObject.optString("status").equals("23")){
									AppUtils.showToast(RelationEventActivity.this, jsonObject.optString("msg"));
								}else if(jsonObject.optString("status").equals("29")){
									AppUtils.showToast(RelationEventActivity.this, jsonObject.optString("msg"));
									// A "29" on page 1 empties the list and shows the no-data
									// layout, but on a later page the loaded rows stay.
									if (pageIndex==1) {
										relevanceList.clear();
										adapter.notifyDataSetChanged();
										noDataLayout.setVisibility(View.VISIBLE);
									}
								} else {
									AppUtils.showToast(RelationEventActivity.this, jsonObject.optString("msg"));
								}
							}else {
								AppUtils.showToast(RelationEventActivity.this, "请求失败");
								
							}
						}
					}
					
					@Override
					public void onError(ApiException e) {
						// Undoes the footer pull's increment so the next pull asks for the same
						// page again.
						if (pageIndex > 1) {
							pageIndex--;
						}
						showToast(e.getMessage());
					}
				});
	}
	private void initView() {
		TextView tv_title=(TextView) findViewById(R.id.title);
		tv_title.setText("关联活动");
		TextView tv_submit=(TextView) findViewById(R.id.header_rigth);
		tv_submit.setText("确定");
		tv_submit.setVisibility(View.VISIBLE);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm replaces the loaded rows in the shared selection with the rows checked
				// here. Any earlier pick that is not in a loaded page is kept.
				for (int j = PostEventActivity.relationList.size()-1; j >= 0; j--) {
					for (int k = 0; k < relevanceList.size(); k++) {
						if (relevanceList.get(k).getId().equals(PostEventActivity.relationList.get(j).getId())) {
							// Removing index j while j counts down keeps the indexes still to be
							// visited unchanged.
							PostEventActivity.relationList.remove(j);
							break;
						}
					}
				}
				
				// Adds every row still checked, so a loaded row the user unchecked ends up out of
				// the shared list.
				for (int i = 0; i < relevanceList.size(); i++) {
					RelevanceBean bean=relevanceList.get(i);
					if (bean.isSelected()) {
						PostEventActivity.relationList.add(bean);
					}
				}
				
				// The intent carries no extras, because the caller gets the selection through the
				// static list.
				Intent intent=new Intent(RelationEventActivity.this, PostEventActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		//无网络与无数据布局
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		noDataTip = (TextView) findViewById(R.id.no_data_tip);
		noDataTip.setText("亲 发布个活动我们再来关联吧");
		//刷新布局
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.PullToRefreshView);
		//活动列表
		listView = (ListView) findViewById(R.id.listview);
		// An adapter over the still-empty list is set here so the list is attached before the
		// first response arrives.
		adapter=new RelatedEventAdapter(relevanceList, RelationEventActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the in-memory flag flips, and the shared list is not changed until confirm.
				RelevanceBean bean=relevanceList.get(position);
				if (bean.isSelected()) {
					bean.setSelected(false);
				}else {
					bean.setSelected(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Posting moves the work to a later turn of the main thread's message loop instead
				// of running it inside the listener call.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						AppUtils.stopLoadMoreDelayed(pullToRefreshView);
						// The page is bumped before the request and is rolled back when the
						// request fails.
						pageIndex += 1;
						getData();
					}
				});
			}
		});		
		
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {

				new Handler().post(new Runnable() {
					@Override
					public void run() {
						AppUtils.stopRefreshDelayed(pullToRefreshView);
						// Resetting to 1 makes the callback clear and rebuild the list instead of
						// appending.
						pageIndex = 1;
						getData();
					}
				});
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired with the lifecycle so each visit to this
		// screen is timed.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
