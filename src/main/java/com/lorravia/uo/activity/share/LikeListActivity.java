/*
 * Shows who liked an event. It reads the event id from the intent, checks connectivity, posts the
 * id to getMatchLikeList.do and fills a list with the parsed LikeListBean entries. The network
 * callback only fills likeList and sends a message; LikeHandler then updates the count, the list
 * adapter or the empty-state layout. Without a connection a no-network layout is shown, and
 * tapping it repeats the check and the request. Umeng page statistics bracket the visible period
 * in onResume and onPause.
 */
package com.lorravia.uo.activity.share;

import android.app.Activity;
import android.content.Context;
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

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.LikeListAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.LikeListBean;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeListActivity extends BaseActivity {
    // 页面标识
    protected static final String PAGE_NAME = "LikeListActivity";
    // 请求状态标记
    private static final int REQUEST_LIKE_LIST = 1;
    private String eventId;
    private TextView likeCountView;
    private ListView listView;
    private LikeListAdapter adapter;
    // 网络请求无数据情况布局
    private LinearLayout noDataLayout;
    // 网络不可用情况布局
    private LinearLayout noNetworkLayout;
    private Context context;
    private LikeHandler handler;
    /**
     * Filled by the request callback and read by LikeHandler; it is cleared before each refill.
     */
    private List<LikeListBean> likeList;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_like_list);
        context = this;
        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventsId");
        prefs = MyApplication.getInstance().prefs;
        // Created in onCreate, so its messages are handled on the main thread.
        handler = new LikeHandler(this);
        likeList = new ArrayList<>();
        // initView has to run first, because initData uses noNetworkLayout, which initView looks
        // up.
        initView();
        initData();
    }

    private void initData() {
        // Offline, the request is skipped and the retry layout is shown; online, that layout is
        // hidden before the request goes out.
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            requestLikeList();
        } else {
            AppUtils.showToast(context, "请检查网络连接");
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
        TextView titleTextView = (TextView) findViewById(R.id.title);
        likeCountView = (TextView) findViewById(R.id.like_tv_num);
        titleTextView.setText("点赞");
        listView = (ListView) findViewById(R.id.like_list_listview);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        // 网络链接不可用下的刷新事件
        findViewById(R.id.no_network_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the whole check, so a tap while still offline only shows the toast
                // again.
                initData();
            }
        });
        // 无数据布局
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        ((TextView) findViewById(R.id.no_data_tip)).setText("亲，还没有人点赞");
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; messages that arrive after it is collected are dropped.
     */
    static class LikeHandler extends Handler {
        WeakReference<Activity> activityRef;

        LikeHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LikeListActivity activity = (LikeListActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case REQUEST_LIKE_LIST:
                        // A non-empty list sets the count text and builds a new adapter each time;
                        // an empty one only shows the no-data layout and leaves any earlier count
                        // and list untouched.
                        if (activity.likeList.size() > 0) {
                            activity.likeCountView.setText(activity.likeList.size() + "");
                            activity.noDataLayout.setVisibility(View.GONE);
                            activity.adapter = new LikeListAdapter(activity.likeList, activity);
                            activity.listView.setAdapter(activity.adapter);
                        } else {
                            activity.noDataLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }

    /*
    获取点赞列表
     */
    private void requestLikeList() {
        HashMap<String, String> params = new HashMap<>();
        // The event id is sent under the key mcId.
        params.put("mcId", eventId);
        EasyHttp.post("getMatchLikeList.do")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Transport failures only show the message; the layouts stay as they were.
                        LikeListActivity.this.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty body is ignored without any feedback.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Status 0 carries the list in data, status 29 clears the list so
                                // the empty state shows, and any other status shows the server's
                                // msg.
                                if (jsonObject.optString("status").equals("0")) {
                                    String data = jsonObject.optString("data");
                                    likeList.clear();
                                    // The parsed list is added as is; if parseArray returns null
                                    // for a missing "data", the list stays empty.
                                    List<LikeListBean> parsedList = JSON.parseArray(data, LikeListBean.class);
                                    if (parsedList != null) {
                                        likeList.addAll(parsedList);
                                    }
                                    handler.sendEmptyMessage(REQUEST_LIKE_LIST);
                                } else if (jsonObject.optString("status").equals("29")) {
                                    likeList.clear();
                                    handler.sendEmptyMessage(REQUEST_LIKE_LIST);
                                } else {
                                    AppUtils.showToast(LikeListActivity.this, jsonObject.optString("msg"));
                                }
                            } else {
                                // Reached when the body was not valid JSON.
                                AppUtils.showToast(LikeListActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }


    /**
     * function: 生命周期暂停时挂钩友盟统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
