/*
 * Shows a paged list of users being followed, fetched from userAttentions.do, for the signed-in
 * user or for the user in the Intent's "id" extra. onCreate binds the views; onStart resets
 * pageIndex to 1 and runs initData, which sets isMyAttention and, when online, calls loadFollows.
 * The request callback replaces followList on page 1 or appends later pages, and FollowHandler
 * builds a FollowAdapter2 or shows the no-data layout. pageIndex is shared by the refresh
 * listeners and the callback, which steps it back after a failed load-more.
 */
package com.lorravia.uo.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.FollowAdapter2;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.FollowBean;
import com.lorravia.uo.util.AppUtils;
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
import com.zhouyou.http.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注
 */
public class FollowActivity extends BaseActivity {
    /**
     * Preferences holding the signed-in user id under key "id"; an empty string is sent when it is
     * missing.
     */
    private SharedPreferences preferences;
    private Context context;

    protected static final String TAG = "FollowActivity";
    private FollowHandler handler;

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Requested page: 1 after onStart or pull-down, raised by pull-up, lowered by onError when
     * above 1.
     */
    private int pageIndex = 1;
    /**
     * Null until FollowHandler first builds it from a non-empty list; the callback notifies it for
     * later pages.
     */
    private FollowAdapter2 adapter;
    /**
     * Given to the adapter as is, so clear and addAll here change what the list shows after a
     * notify or rebuild.
     */
    private List<FollowBean> followList;
    private LinearLayout noNetworkLayout;//断网
    private LinearLayout noDataLayout;//没有数据
    private String otherUserId;//我的：0
    /**
     * Set by initData: "1" when no "id" extra is given, "0" otherwise.
     */
    private String isMyAttention;//查看自己的：1；查看他人的：0；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_invite);
        context = this;
        preferences = MyApplication.getInstance().prefs;
        // Bound to the thread running onCreate, where its messages are then handled.
        handler = new FollowHandler(this);
        followList = new ArrayList<>();
        // Views are bound here, before onStart calls initData, which needs noNetworkLayout.
        initView();
    }

    /**
     * On message what 1, shows followList: a non-empty list gets a new FollowAdapter2 and hides
     * the no-data layout, and an empty list shows it. Only a weak reference to the activity is
     * kept, so queued messages do not keep it alive.
     */
    static class FollowHandler extends Handler {
        WeakReference<Activity> activityRef;

        FollowHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FollowActivity ac = (FollowActivity) activityRef.get();// 通过弱引用来得到activity
            // Drops the message if the activity has already been collected.
            if(ac == null){
                return;
            }
            switch (msg.what) {
                case 1:
                    if (ac.followList.size() > 0) {
                        ac.noDataLayout.setVisibility(View.GONE);
                        ac.adapter = new FollowAdapter2(ac, ac.followList);
                        ac.listView.setAdapter(ac.adapter);
                    } else {
                        ac.noDataLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);//避免handler内存泄漏
    }

    /**
     * Runs on each onStart. Missing or empty "id" gives otherUserId "0" and isMyAttention "1";
     * e.g. "id" = "8" keeps "8" with isMyAttention "0".
     */
    private void initData() {
        otherUserId = getIntent().getStringExtra("id");//用户id，传入0则是查询用户自己
        if (TextUtils.isEmpty(otherUserId)) {
            otherUserId = "0";
            isMyAttention = "1";
        } else {
            isMyAttention = "0";
        }
        // When offline no request is made and the list keeps its old rows.
        if (AppUtils.isNetworkAvailable(this)) {
            //当网络处于可用状态
            noNetworkLayout.setVisibility(View.GONE);
            loadFollows();
        } else {
            //没有网络，显示无网络界面
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("关注");
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        listView = (ListView) findViewById(R.id.travel_list_listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));//下拉刷新头
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));//上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down restarts at page 1 so that the callback clears followList first.
                pageIndex = 1;
                loadFollows();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up requests the next page, e.g. 1 to 2; a failure moves it back.
                pageIndex++;
                loadFollows();
            }
        });
    }

    /**
     * Posts one page request; the callback updates followList, the views and pageIndex.
     */
    private void loadFollows() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageIndex", pageIndex + "");
        paramsMap.put("userId", preferences.getString("id", ""));
        // Both values are non-null because initData fills them before the first load.
        paramsMap.put("otherUserId", otherUserId);
        paramsMap.put("isMyAttention", isMyAttention);

        PostRequest postRequest = EasyHttp.post("userAttentions.do");
        postRequest.params(paramsMap).execute(new CallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // Ends both animations whichever one started the request, on every outcome.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // Steps back from a failed load-more so the same page is asked for again, e.g. 3
                // to 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }


            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        // Invalid JSON leaves jsonObject null, which leads to the "请求失败" toast.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // optString returns an empty string for a missing key. "0" brings rows in
                        // data, "29" means none, and other statuses show msg.
                        if (jsonObject.optString("status").equals("0")) {
                            String data = jsonObject.optString("data");

                            //刷新才需要清除,第一页数据就是为刷新
                            if (pageIndex == 1) {
                                followList.clear();
                                List<FollowBean> list = JSON.parseArray(data, FollowBean.class);
                                followList.addAll(list);
                                // Page 1 rows are shown through the handler, which builds the
                                // adapter or shows the no-data layout.
                                handler.sendEmptyMessage(1);
                            } else {
                                List<FollowBean> moreProductBeanList = JSON.parseArray(data, FollowBean.class);
                                followList.addAll(moreProductBeanList);
                                // Uses the adapter built from an earlier page-1 response, or has the handler build one.
                                if (adapter == null) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (jsonObject.optString("status").equals("29")) {
                            //没有关注用户
                            if (pageIndex == 1) {
                                // An empty result clears the screen only on page 1; later pages
                                // keep the rows already loaded.
                                followList.clear();
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            AppUtils.showToast(FollowActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(FollowActivity.this, "请求失败");
                    }
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view opened in onResume under TAG.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start, including a return from another screen, reloads from page 1.
        pageIndex = 1;
        initData();
    }

}
