/*
 * Shows a paged list of posts for one city, fetched by POST from getDynamicsInfoList.do, with
 * pull-to-refresh and load-more. onAttach supplies context and preferences, onCreateView wires the
 * views and picks the city, and onResume, through preference flags and the network check, decides
 * when to load. A response for page 1 replaces the list and builds a new adapter; later pages
 * append to it. Tapping a post, or a user in the adapter, starts a screen with request code 2, and
 * onActivityResult patches or removes list items from what that screen returns.
 */
package com.lorravia.uo.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.share.ShareDetailActivity;
import com.lorravia.uo.adapter.DynamicsAdapter2;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.DynamicsInfoBean;
import com.lorravia.uo.bean.RecommendUserBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicFragment extends BaseFragment {

	private static final String CONTENT_KEY = "TestFragment:Content";
	protected static final String TAG = "DynamicFragment";

	/**
	 * Kept across recreation under CONTENT_KEY by onSaveInstanceState and onCreate.
	 */
	private String arg = "";
	private View rootView;
	private ListView listView;
	private SharedPreferences preferences;
	private SmartRefreshLayout refreshLayout;
	private List<DynamicsInfoBean> dynamicsList;
	private String quickInputTexts;
	private DynamicsAdapter2 adapter;
	private Context context;
	/**
	 * One-based page sent to the server. It is reset to 1 on refresh, raised before load-more, and
	 * lowered again when a later page fails or comes back empty.
	 */
	private int pageIndex = 1;
	/**
	 * Result of the last network check. onResume retries the load whenever it is false.
	 */
	private boolean hasNetwork = false;
	private String cityName = "";
	/**
	 * This and the next two fields hold the tapped post's values at click time. onActivityResult
	 * compares the returned values with them to decide which fields to update.
	 */
	private String commentCount = "";
	private String likeCount = "";
	private String isLike = "";
	private String isFocus = "";
	private View noNetworkLayout;

	public static DynamicFragment newInstance(String content) {
		DynamicFragment fragment = new DynamicFragment();
		fragment.arg = content;
		return fragment;
	}

	/**
	 * 检查网络状态并加载数据
	 */
	private void checkNetworkAndLoad() {
		// Loads whatever page pageIndex holds, so callers that want a fresh list set it to 1
		// first.
		if (AppUtils.isNetworkAvailable(getActivity())) {
			hasNetwork = true;
			requestDynamicsList();
			noNetworkLayout.setVisibility(View.GONE);
		} else {
			hasNetwork = false;
			noNetworkLayout.setVisibility(View.VISIBLE);
			AppUtils.showToast(context, "请检查网络连接");
		}
	}

	/**
	 * Needs rootView and context, so it runs from onCreateView after inflation, which in turn
	 * comes after onAttach.
	 */
	private void initViews() {
		noNetworkLayout = rootView.findViewById(R.id.no_network_layout);
		noNetworkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkNetworkAndLoad();
			}
		});
		this.listView = (ListView) this.rootView.findViewById(R.id.dynamic_list);
		this.refreshLayout = (SmartRefreshLayout) this.rootView.findViewById(R.id.refreshLayout);
		ClassicsHeader classicsHeader = new ClassicsHeader(this.context);
		ClassicsFooter classicsFooter = new ClassicsFooter(this.context);
		this.refreshLayout.setRefreshHeader(classicsHeader);
		this.refreshLayout.setRefreshFooter(classicsFooter);
		this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// Setting page 1 makes onSuccess clear the list and rebuild the adapter instead of
				// appending.
				pageIndex = 1;
				requestDynamicsList();
			}
		});
		this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// If this page errors or is empty, the callbacks step pageIndex back, so the next
				// load-more asks for the same page again.
				pageIndex++;
				requestDynamicsList();
			}
		});
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used directly as an index into dynamicsList. The guard ignores taps
				// while the list is empty.
				if (dynamicsList != null && dynamicsList.size() > 0) {
					DynamicsInfoBean dataBean = dynamicsList.get(position);
					Intent intent = new Intent(context, ShareDetailActivity.class);
					intent.putExtra("dynamics_id", dataBean.getDynamics_id());
					intent.putExtra("commentNum", dataBean.getComment_count());
					intent.putExtra("collectionNum", dataBean.getLike_count());
					intent.putExtra("collectionStatus", dataBean.getIs_like());
					intent.putExtra("focusStatus", dataBean.getIs_focus());
					intent.putExtra("position", position);
					// Snapshot of the post's values, kept for comparison when the detail screen
					// returns.
					commentCount = dataBean.getComment_count();
					likeCount = dataBean.getLike_count();
					isLike = dataBean.getIs_like();
					isFocus = dataBean.getIs_focus();
					// Request code 2 is the one onActivityResult checks in its second branch.
					startActivityForResult(intent, 2);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.logSevere("TAG", "requestCode==========" + requestCode + "===========resultCode===" + resultCode);
		if (resultCode != Activity.RESULT_CANCELED) {
			// resultCode 2 is handled whatever the request code. Every post by the same user as
			// the post at the returned position is dropped; if that user has posts at positions 1
			// and 4, both go. Iterator.remove avoids a ConcurrentModificationException during the
			// loop.
			if (resultCode == 2) {
				int position = data.getExtras().getInt("position");
				DynamicsInfoBean ci = this.dynamicsList.get(position);
				String id = ci.getUser_id();
				Iterator<DynamicsInfoBean> it = this.dynamicsList.iterator();
				while (it.hasNext()) {
					DynamicsInfoBean cti = it.next();
					if (id.equals(cti.getUser_id())) {
						it.remove();
					}
				}
				this.adapter.notifyDataSetChanged();// 通知适配器更改
			} else if (requestCode == 2) {
				Bundle extras = data.getExtras();
				String newCommentNum = extras.getString("commentNum");
				String newLikeCount = extras.getString("collectionNum");
				String newLikeStatus = extras.getString("collectionStatus");
				String newFocusStatus = extras.getString("focusStatus");
				String isRemove = extras.getString("isRemove");
				int position = extras.getInt("position");

				// "1" removes only the post at the returned position.
				if ("1".equals(isRemove)) {
					this.dynamicsList.remove(position); // 移除当前被操作的item的数据
					if (this.adapter != null) this.adapter.notifyDataSetChanged();
				} else {
					// Items change only when comment count, like count or focus status differ from
					// the snapshot. The like status is written only together with a changed like
					// count.
					if (!commentCount.equals(newCommentNum) ||
							!likeCount.equals(newLikeCount) || !isFocus.equals(newFocusStatus)) {
						if (!commentCount.equals(newCommentNum)) {
							this.dynamicsList.get(position).setComment_count(newCommentNum);
						}

						if (!likeCount.equals(newLikeCount)) {
							DynamicsInfoBean ci = this.dynamicsList.get(position);
							ci.setLike_count(newLikeCount);
							ci.setIs_like(newLikeStatus);
						}

						// Focus belongs to a user, not a post, so one change updates every post by
						// that user. If the same user wrote posts 0 and 3 and focus went from "0"
						// to "1", both become "1".
						if (!isFocus.equals(newFocusStatus)) {
							DynamicsInfoBean ci = this.dynamicsList.get(position);
							if (dynamicsList != null && dynamicsList.size() > 0) { //关注状态更行时，查找所有列表中相同ID的，进行更新
								for (int i = 0; i < dynamicsList.size(); i++) {
									if (dynamicsList.get(i).getUser_id().equals(ci.getUser_id())) {
										dynamicsList.get(i).setIs_focus(newFocusStatus);
									}
								}

							}
						}
						if (this.adapter != null)
							this.adapter.notifyDataSetChanged();// 通知适配器更改
					}
				}
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both context and preferences are read by later callbacks, so onAttach must run first, as
		// the fragment lifecycle ensures.
		this.context = activity;
		this.preferences = MyApplication.getInstance().prefs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores arg only when a saved state holds the key.
		if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_KEY)) {
			this.arg = savedInstanceState.getString(CONTENT_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
		this.initViews();
		// The list is created here, but loading starts only in onResume, so it exists before any
		// response arrives.
		this.dynamicsList = new ArrayList<>();
		// The chosen city comes from "selectcity", or, if that is empty, from "city" with a
		// built-in default, and appendCitySuffix is then applied.
		String selectcity = this.preferences.getString("selectcity", "");
		if (TextUtils.isEmpty(selectcity) || selectcity == null) {
			selectcity = this.preferences.getString("city", "深圳");
			cityName = AppUtils.appendCitySuffix(selectcity);
		} else {
			cityName = AppUtils.appendCitySuffix(selectcity);
		}
		return this.rootView;
	}

	@Override
	public void onResume() {
		// One-shot flag. It is cleared with commit before reloading page 1, so it triggers only
		// once per setting.
		String fromActivity = this.preferences.getString("fromActivity", "");
		if (fromActivity != null && fromActivity.equals("DynamicAdapter")) {
			this.preferences.edit().putString("fromActivity", "").commit();
			this.pageIndex = 1;
			checkNetworkAndLoad();
		}
		// Also one-shot. The reload runs only when the last check had found a network; otherwise
		// the offline branch below handles it.
		if (this.preferences.getBoolean("isDynamicReFresh", false)) {
			this.preferences.edit().putBoolean("isDynamicReFresh", false).commit();
			if (hasNetwork) {// 有网络时才重新下拉刷新
				this.pageIndex = 1;
				checkNetworkAndLoad();
			}
		}
		// hasNetwork starts false, so the first resume performs the initial load here. While
		// offline, every resume checks again.
		if (!hasNetwork) {
			checkNetworkAndLoad();
		}
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(CONTENT_KEY, this.arg);
	}

	public void requestDynamicsList() {

		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("userId", this.preferences.getString("id", ""));
		hashMap.put("pageIndex", pageIndex + "");
		hashMap.put("cityName", cityName);
		EasyHttp.post("getDynamicsInfoList.do").params(hashMap).execute(new CallBack<String>() {
			@Override
			public void onCompleted() {
				// Runs after success or error, so both refresh and load-more indicators stop
				// either way.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
			}

			@Override
			public void onError(ApiException e) {
				// Undoes the increment from load-more; page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				showToast(e.getMessage());
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String body) {
				JSONObject msg = null;
				// An empty body changes nothing, and only onCompleted runs.
				if (!TextUtils.isEmpty(body)) {
					try {
						msg = new JSONObject(body);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (msg != null) {
						String status = msg.optString("status");
						// "0" means success. Any other status shows the server's "msg" text.
						if (status.equals("0")) {
							JSONObject data = null;
							try {
								data = msg.getJSONObject("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (data != null) {
								quickInputTexts = data.optString("quick_input_texts");
								String dataArray = data.optString("dataArray");
								String recommendUsers = data.optString("recommendUser"); // 推荐关注用户
								// Only page 1 builds the adapter, passing the quick-input texts
								// and recommended users. Later pages reuse it, so a load-more
								// before any successful page 1 would find no adapter.
								if (pageIndex == 1) {
									refreshLayout.finishRefresh();
									dynamicsList.clear();
									List<DynamicsInfoBean> listData = JSON.parseArray(dataArray, DynamicsInfoBean.class);
									List<RecommendUserBean> recommend = JSON.parseArray(recommendUsers, RecommendUserBean.class);
									dynamicsList.addAll(listData);
									adapter = new DynamicsAdapter2(dynamicsList, context, quickInputTexts, recommend, false);
									adapter.setListener(new DynamicsAdapter2.UserActionListener() {
										@Override
										public void onUserAction(String userId, int action, int position) {
											// Both branches open the user's page with request code
											// 2. The second also passes "activity" as
											// "DynamicAdapter". Results come back through
											// onActivityResult.
											if (action == 0) {// 打开用户详情
												Intent intent = new Intent(context, PersonalCenterActivity.class);
												intent.putExtra("id", userId);
												intent.putExtra("position", position);
												startActivityForResult(intent, 2);
											} else {
												Intent intent = new Intent(context, PersonalCenterActivity.class);
												intent.putExtra("activity", "DynamicAdapter");
												intent.putExtra("id", userId);
												intent.putExtra("position", position);
												startActivityForResult(intent, 2);
											}
										}
									});
									listView.setAdapter(adapter);
								} else {
									List<DynamicsInfoBean> listData = JSON.parseArray(dataArray, DynamicsInfoBean.class);
									// An empty later page steps the index back and tells the user
									// there are no more posts.
									if (listData.size() == 0) {
										pageIndex--;
										AppUtils.showToast(context, "没有更多动态了");
										adapter.notifyDataSetChanged();
									} else {
										dynamicsList.addAll(listData);
										adapter.notifyDataSetChanged();
									}
								}

							}
						} else {
							AppUtils.showToast(context, msg.optString("msg"));
						}
					} else {
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		});
	}
}
