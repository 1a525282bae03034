/*
 * Shows a paged list of fan users fetched from the server, either for the signed-in user or for
 * another user named in the launching Intent. onCreate binds the views and, when the Intent
 * carries a message id, marks that message read. onStart resets to page 1 and calls initData,
 * which works out the query flags and, if the network is up, calls loadFans. The loadFans callback
 * fills fansList, then either asks FansHandler to build the adapter or notifies the existing one.
 * pageIndex is shared by the refresh listeners and the callback, which lowers it again when a
 * load-more request fails.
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
import com.lorravia.uo.adapter.FollowAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.FollowBean;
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
import com.zhouyou.http.callback.SimpleCallBack;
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
 * 粉丝
 */
public class FansActivity extends BaseActivity {
    /**
     * App-wide preferences; loadFans reads the signed-in user id from key "id", sending an empty
     * string when it is not stored.
     */
    private SharedPreferences preferences;
    private Context context;

    protected static final String TAG = "FansActivity";
    /**
     * The only path by which a page-1 result reaches the ListView; see FansHandler.
     */
    private FansHandler handler;

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page currently requested, starting at 1. Pull-to-refresh and onStart set it to 1, load-more
     * raises it, and a failed request lowers it again when it is above 1.
     */
    private int pageIndex = 1;
    /**
     * Stays null until FansHandler builds it from a non-empty list; later pages only call
     * notifyDataSetChanged when it exists.
     */
    private FollowAdapter adapter;
    /**
     * Backing list handed to the adapter itself, so clearing or appending here is what the adapter
     * shows after a notify or rebuild.
     */
    private List<FollowBean> fansList;
    private LinearLayout noNetworkLayout;//断网
    private LinearLayout noDataLayout;//没有数据
    private String otherUserId;//我的：0；
    private String isMyFans;//查看自己的：1；查看他人的：0；
    private String filterType;//过滤的用户类型，可为空
    private String readId;//只有用作消息中心的跳转的时候，才会传值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_invite);
        context = this;
        preferences = MyApplication.getInstance().prefs;
        // The handler is created on the thread running onCreate and handles its messages on that
        // thread's looper.
        handler = new FansHandler(this);
        fansList = new ArrayList<>();
        readId = getIntent().getStringExtra("idRead");//只有用作消息中心的跳转的时候，才会传值
        // Views must be bound here, before onStart runs initData, because initData sets the
        // visibility of noNetworkLayout.
        initView();
        // Only a launch from the message center carries "idRead", so ordinary launches send no
        // read-mark request.
        if (!TextUtils.isEmpty(readId)) {
            markMessageRead();
        }
    }

    /**
     * Handles message what 1 by applying fansList to the screen: a non-empty list gets a new
     * adapter and hides the no-data layout, and an empty list shows it. The activity is held only
     * weakly, so a queued message does not keep a finished activity alive.
     */
    static class FansHandler extends Handler {
        WeakReference<Activity> activityRef;

        FansHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FansActivity ac = (FansActivity) activityRef.get();// 通过弱引用来得到activity
            // The activity may already have been collected when a queued message runs; the message
            // is then dropped.
            if(ac == null){
                return;
            }
            switch (msg.what) {
                case 1:
                    if (ac.fansList.size() > 0) {
                        ac.noDataLayout.setVisibility(View.GONE);
                        // A new adapter over the same fansList is built on every message and
                        // replaces the one on the ListView.
                        ac.adapter = new FollowAdapter(ac, ac.fansList);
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
     * Runs on every onStart, so coming back to the screen reloads page 1. An absent or empty "id"
     * extra becomes otherUserId "0" with isMyFans "1"; an id such as "57" is kept, with isMyFans
     * "0".
     */
    private void initData() {
        otherUserId = getIntent().getStringExtra("id");//用户id，传入0则是查询用户自己
        filterType = getIntent().getStringExtra("type");//过滤的用户类型，可为空
        LogUtils.logTagged("otherUserId===" + otherUserId);
        if (TextUtils.isEmpty(otherUserId)) {
            otherUserId = "0";
            isMyFans = "1";
        } else {
            isMyFans = "0";
        }
        // With no network no request is sent, so the list and pageIndex stay as they were.
        if (AppUtils.isNetworkAvailable(this)) {
            //当网络处于可用状态
            noNetworkLayout.setVisibility(View.GONE);
            loadFans();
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
        ((TextView) findViewById(R.id.title)).setText("粉丝");
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        listView = (ListView) findViewById(R.id.travel_list_listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));//下拉刷新头
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));//上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down restarts at page 1 so that the success callback clears fansList before
                // adding rows.
                pageIndex = 1;
                loadFans();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up asks for the next page, for example 2 to 3; onError undoes the step if
                // the request fails.
                pageIndex++;

                loadFans();
            }
        });
    }

    /**
     * Posts one page request with the current pageIndex and flags; the callback, not this method,
     * changes the list, the views and pageIndex.
     */
    private void loadFans() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageIndex", pageIndex + "");
        paramsMap.put("userId", preferences.getString("id", ""));
        // Null or empty values are sent as empty strings; filterType is often empty because the
        // "type" extra is optional.
        paramsMap.put("otherUserId", !TextUtils.isEmpty(otherUserId) ? otherUserId : "");
        paramsMap.put("isMyFans", !TextUtils.isEmpty(isMyFans) ? isMyFans : "");
        paramsMap.put("type", !TextUtils.isEmpty(filterType) ? filterType : "");
        AppUtils.logStringMap(paramsMap);

        PostRequest postRequest = EasyHttp.post("userFans.do");
        postRequest.params(paramsMap).execute(new CallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // Both animations are ended on every outcome, since either a refresh or a
                // load-more may have started this request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // Undoes the load-more step so the next pull retries the same page, e.g. a failed
                // page 3 sets pageIndex back to 2; page 1 stays 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }


            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    // A body that is not valid JSON leaves jsonObject null and ends in the "请求失败"
                    // toast below.
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // optString returns an empty string for a missing key, so these checks
                        // never meet null. Status "0" carries a data array, "29" is the empty
                        // case, and any other status shows the server's msg as a toast.
                        if (jsonObject.optString("status").equals("0")) {
                            String data = jsonObject.optString("data");
                            //刷新才需要清除,第一页数据就是为刷新
                            if (pageIndex == 1) {
                                fansList.clear();
                                List<FollowBean> list = JSON.parseArray(data, FollowBean.class);
                                fansList.addAll(list);
                                // The list is applied through the handler, which builds the
                                // adapter or shows the no-data layout.
                                handler.sendEmptyMessage(1);
                            } else {
                                List<FollowBean> moreProductBeanList = JSON.parseArray(data, FollowBean.class);
                                fansList.addAll(moreProductBeanList);
                                // Uses the adapter created for an earlier page when there is one,
                                // otherwise the handler builds it.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        } else if (jsonObject.optString("status").equals("29")) {
                            //没有粉丝用户
                            if (pageIndex == 1) {
                                fansList.clear();
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            AppUtils.showToast(FansActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(FansActivity.this, "请求失败");
                    }
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page view opened in onResume under TAG.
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
        // Each start, including a return from another screen, begins again at page 1.
        pageIndex = 1;
        initData();
    }

    //点击进入消息中心，查看消息，需要将消息置为已读状态
    private void markMessageRead() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", readId);

        // Sends the message id from "idRead"; a failure shows the error text as a toast, and a
        // success body is only parsed.
        PostRequest postRequest = EasyHttp.post("updateMessageCenter.do");

        postRequest.params(paramsMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

}
