/*
 * Lists fan users page by page from qureyBackUserFans.do, for the user id in the Intent's "id"
 * extra, or "0" when that extra is absent. onCreate binds the views and, for a message-center
 * launch, marks that message read; onStart resets pageIndex to 1 and runs initData. loadBackFans
 * posts the request, and its callback replaces or extends fansList. FansBHandler turns a page-1
 * result into a new adapter or the no-data layout, while later pages are appended and the existing
 * adapter is notified.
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

public class Fans_B_Activity extends BaseActivity {
    /**
     * Shared preferences; loadBackFans reads the signed-in user id from key "id", with an empty
     * string as default.
     */
    private SharedPreferences preferences;
    private Context context;

    /**
     * Page name passed to the analytics page-start and page-end calls in onResume and onPause.
     */
    protected static final String TAG = "FansActivity";
    private FansBHandler handler;

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Requested page, starting at 1. onStart and pull-down reset it, pull-up raises it, and
     * onError lowers it when above 1, e.g. a failed page 4 sets it back to 3.
     */
    private int pageIndex = 1;
    /**
     * Null until FansBHandler builds it from a non-empty list; the success callback uses null to
     * choose between building and notifying.
     */
    private FollowAdapter adapter;
    /**
     * The same list object is given to the adapter, so changes made here appear once the adapter
     * is notified or rebuilt.
     */
    private List<FollowBean> fansList;
    private LinearLayout noNetworkLayout;//断网
    private LinearLayout noDataLayout;//没有数据
    private String backUserId;//我的：0；
    private String isMyFans;//查看自己的：1；查看他人的：0；
    private String filterType;//过滤的用户类型，可为空
    private String readId;//只有用作消息中心的跳转的时候，才会传值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        context = this;
        preferences = MyApplication.getInstance().prefs;
        // Created on the thread running onCreate, so list updates sent through it run on that
        // thread.
        handler = new FansBHandler(this);
        fansList = new ArrayList<>();
        readId = getIntent().getStringExtra("idRead");//只有用作消息中心的跳转的时候，才会传值

        // initView must run before onStart calls initData, which uses the bound layouts.
        initView();
        // "idRead" is present only for a launch from the message center.
        if (!TextUtils.isEmpty(readId)) {
            markMessageRead();
        }
    }

    /**
     * On message what 1, shows fansList: a non-empty list gets a new FollowAdapter set on the
     * ListView and hides the no-data layout, and an empty list shows that layout. A weak reference
     * stops pending messages from holding on to a destroyed activity.
     */
    static class FansBHandler extends Handler {
        WeakReference<Activity> activityRef;

        FansBHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Fans_B_Activity ac = (Fans_B_Activity) activityRef.get();// 通过弱引用来得到activity
            // Messages that arrive after the activity was collected are ignored.
            if(ac == null){
                return;
            }
            switch (msg.what) {
                case 1:
                    if (ac.fansList.size() > 0) {
                        ac.noDataLayout.setVisibility(View.GONE);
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
     * Called from onStart on every visit. An empty or missing "id" extra becomes backUserId "0"
     * with isMyFans "1"; e.g. "id" = "12" keeps "12" with isMyFans "0".
     */
    private void initData() {
        backUserId = getIntent().getStringExtra("id");//用户id，传入0则是查询用户自己
        filterType = getIntent().getStringExtra("type");//过滤的用户类型，可为空
        LogUtils.logTagged("otherUserId===" + backUserId);
        if (TextUtils.isEmpty(backUserId)) {
            backUserId = "0";
            isMyFans = "1";
        } else {
            isMyFans = "0";
        }
        // Offline, the no-network layout is shown and nothing is requested, so old rows remain.
        if (AppUtils.isNetworkAvailable(this)) {
            //当网络处于可用状态
            noNetworkLayout.setVisibility(View.GONE);
            loadBackFans();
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
                // Refresh restarts at page 1; the callback then clears fansList before adding the
                // new rows.
                pageIndex = 1;
                loadBackFans();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more moves to the next page before the request; onError steps back if it
                // fails.
                pageIndex++;

                loadBackFans();
            }
        });
    }

    /**
     * Posts one page request; all list, view and pageIndex changes happen in the callback.
     */
    private void loadBackFans() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageIndex", pageIndex + "");
        paramsMap.put("userId", preferences.getString("id", ""));//用户id
        // backUserId is never null here, because initData replaces an empty value with "0" before
        // any load.
        paramsMap.put("backUserId", backUserId);//后台用户id

        PostRequest postRequest = EasyHttp.post("qureyBackUserFans.do");
        postRequest.params(paramsMap).execute(new CallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // Stops whichever animation, refresh or load-more, started this request, on
                // success and on failure alike.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // Lets the next pull retry the failed page instead of skipping it; page 1 stays at
                // 1.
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
                        // Unparseable JSON leaves jsonObject null and ends in the "请求失败" toast.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // optString gives an empty string for a missing key, so the status checks
                        // are null-free. "0" means rows in data, "29" means none, and other values
                        // show msg.
                        if (jsonObject.optString("status").equals("0")) {
                            String data = jsonObject.optString("data");
                            //刷新才需要清除,第一页数据就是为刷新
                            if (pageIndex == 1) {
                                fansList.clear();
                                // Page 1 replaces the list: it is cleared, then refilled from the
                                // data array.
                                List<FollowBean> list = JSON.parseArray(data, FollowBean.class);
                                fansList.addAll(list);
                                handler.sendEmptyMessage(1);
                            } else {
                                // Later pages are appended after the rows already shown.
                                List<FollowBean> moreProductBeanList = JSON.parseArray(data, FollowBean.class);
                                fansList.addAll(moreProductBeanList);
                                // Reuses the adapter from an earlier page-1 response, or builds one if none exists yet.
                                if (adapter == null) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (jsonObject.optString("status").equals("29")) {
                            //没有粉丝
                            if (pageIndex == 1) {
                                // Only page 1 clears the list on an empty result; later pages
                                // leave the loaded rows in place.
                                fansList.clear();
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            // Shows the server's message text for any status other than "0" or
                            // "29".
                            AppUtils.showToast(Fans_B_Activity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(Fans_B_Activity.this, "请求失败");
                    }
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view begun in onResume.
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
        // Each return to the foreground reloads from page 1.
        pageIndex = 1;
        initData();
    }

    //点击进入消息中心，查看消息，需要将消息置为已读状态
    private void markMessageRead() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", readId);
        // Marks the message-center entry with id "idRead" read; errors show a toast, and a success
        // body is only parsed.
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
