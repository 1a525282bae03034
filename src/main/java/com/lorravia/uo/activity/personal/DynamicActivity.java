/*
 * Shows a paged list of a user's dynamics, or of the dynamics that user liked, with two tabs
 * choosing between them. onCreate reads the target user from the intent extra "id"; when it is
 * missing, the page shows the viewer's own data, sends "0" as the target and shows the count
 * labels. Tab clicks and pull-down reset pageIndex to 1 and pull-up adds one, and each then calls
 * loadDynamics, which posts the stored user id, target, page and likeFlag to
 * userDynamicAndLike.do. The success callback appends or replaces items in the shared dynamics
 * list and signals the handler, which rebuilds the adapter or shows the empty layout. A failed or
 * offline load-more steps pageIndex back, so the next pull-up asks for the same page again.
 */
package com.lorravia.uo.activity.personal;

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
import com.lorravia.uo.adapter.DynamicsAdapter2;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.DynamicsInfoBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表页
 */

public class DynamicActivity extends BaseActivity {
    private PullToRefreshView refreshView;
    private ListView listView;
    /**
     * A single list that the server callback changes and the adapter reads. Its items are replaced
     * on page 1 and appended on later pages.
     */
    private List<DynamicsInfoBean> dynamics;
    /**
     * Message what == 1 is the only one handled. It rebinds the list from dynamics or shows the
     * no-data layout.
     */
    private Handler handler;
    private SharedPreferences prefs;
    private String targetUserId;
    private TextView dynamicCountView;//动态数
    private TextView likeCountView;//点赞数
    private LinearLayout joinLayout;
    private TextView joinText;
    private View joinLine;
    private LinearLayout releaseLayout;
    private TextView releaseText;
    private View releaseLine;
    /**
     * One-based page number sent to the server. It is raised before a load-more request and
     * lowered again when that request fails.
     */
    private int pageIndex = 1;
    private DynamicsAdapter2 adapter;
    protected String logTag = DynamicActivity.class.getSimpleName();
    /**
     * Text from the server's quick_input_texts field, passed to each new adapter.
     */
    private String quickInputTexts = "";
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    /**
     * Sent as isLike: "0" asks for the target's dynamics and "1" for their likes. It is set by the
     * tab clicks.
     */
    private String likeFlag = "0";
    /**
     * Both totals are kept as the raw strings the server sent.
     */
    private String dynamicTotal;
    private String likeTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_dynamic_activity);
        prefs = MyApplication.getInstance().prefs;
        dynamics = new ArrayList<>();
        initView();
        initListeners();
        // Read after initView, because the branch below sets label text and visibility on views
        // that initView looked up.
        targetUserId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = "0";
            dynamicCountView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
            joinText.setText("我的动态");
            releaseText.setText("我的点赞");
        } else {
            dynamicCountView.setVisibility(View.GONE);
            likeCountView.setVisibility(View.GONE);
            joinText.setText("TA的动态");
            releaseText.setText("TA的点赞");
        }
        // First load: page 1 of the dynamics tab, because likeFlag starts at "0".
        loadDynamics();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("动态与点赞");
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        ((TextView) findViewById(R.id.no_data_tip)).setText("亲，暂无动态哟~");
        joinLayout = (LinearLayout) findViewById(R.id.join_layout);
        joinText = (TextView) findViewById(R.id.join_text);
        joinLine = findViewById(R.id.join_line);
        releaseLayout = (LinearLayout) findViewById(R.id.release_layout);
        releaseText = (TextView) findViewById(R.id.release_text);
        releaseLine = findViewById(R.id.release_line);
        dynamicCountView = (TextView) findViewById(R.id.dynamic_tv_dynamic_count);
        likeCountView = (TextView) findViewById(R.id.dynamic_tv_like_count);
        refreshView = (PullToRefreshView) findViewById(R.id.PullToRefreshView);
        listView = (ListView) findViewById(R.id.listview);
    }

    private void initListeners() {
        // Each tab highlights its own label and underline, dims the other, and restarts from page
        // 1 with its own likeFlag.
        joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinText.setTextColor(getResources().getColor(R.color.color_ff6809));
                joinLine.setVisibility(View.VISIBLE);

                releaseText.setTextColor(getResources().getColor(R.color.color_666));
                releaseLine.setVisibility(View.GONE);
                pageIndex = 1;
                likeFlag = "0";
                loadDynamics();
            }
        });
        releaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinText.setTextColor(getResources().getColor(R.color.color_666));
                joinLine.setVisibility(View.GONE);

                releaseText.setTextColor(getResources().getColor(R.color.color_ff6809));
                releaseLine.setVisibility(View.VISIBLE);
                pageIndex = 1;
                likeFlag = "1";
                loadDynamics();
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
                // The posted Runnable runs on a later pass of the main thread's loop, after the
                // pull callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The loading footer is stopped on a timer before the request is sent, so
                        // it does not wait for the response.
                        AppUtils.stopLoadMoreDelayed(refreshView);
                        //加载数据
                        pageIndex++;
                        // Example: on page 2 a pull-up sends page 3. If that request fails,
                        // onError sets pageIndex back to 2.
                        loadDynamics();
                    }
                });
            }
        });

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
                        AppUtils.stopRefreshDelayed(refreshView);
                        // A pull-down always reloads page 1 of the current tab, and the page-1
                        // branch then replaces the whole list.
                        pageIndex = 1;
                        loadDynamics();
                    }
                });
            }
        });
        // Created on the main thread in onCreate, so handleMessage runs where it can touch views.
        // Each message builds a new adapter over the current list.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (dynamics.size() > 0) {
                        adapter = new DynamicsAdapter2(dynamics, DynamicActivity.this, quickInputTexts, new ArrayList<>(), true);
                        listView.setAdapter(adapter);
                        noDataLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Sends one page request for the current tab, then updates the counts and the list from the
     * JSON reply.
     */
    private void loadDynamics() {
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            EasyHttp.post("userDynamicAndLike.do")
                    .params("userId", prefs.getString("id", ""))
                    .params("otherUserId", targetUserId)
                    .params("pageIndex", "" + pageIndex)
                    .params("isLike", likeFlag)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // Only a load-more is rolled back. Page 1 stays at 1 so a retry is
                            // still valid.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            showToast(e.getMessage());
                        }

                        // 获取服务器返回的结果
                        @Override
                        public void onSuccess(String result) {
                            // An empty body changes nothing and shows no message.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (json != null) {
                                    // Status "0" carries a page of items, which the server sends
                                    // as a JSON array string in data.data and fastjson parses
                                    // below.
                                    if (json.optString("status").equals("0")) {
                                        JSONObject data = null;
                                        try {
                                            data = json.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        quickInputTexts = data.optString("quick_input_texts");
                                        dynamicTotal = data.optString("DynaTotalNum");
                                        likeTotal = data.optString("isLikeTotalNum");
                                        // The totals are shown in parentheses. For example, a
                                        // DynaTotalNum of "12" is shown as "(12)".
                                        dynamicCountView.setText("(" + dynamicTotal + ")");
                                        likeCountView.setText("(" + likeTotal + ")");
                                        String s = data.optString("data");
                                        // Only page 1 clears the list; on later pages the adapter
                                        // is built here if page 1 did not create one.
                                        if (pageIndex == 1) {
                                            dynamics.clear();
                                            List<DynamicsInfoBean> myList = JSON.parseArray(s, DynamicsInfoBean.class);
                                            dynamics.addAll(myList);
                                            handler.sendEmptyMessage(1);
                                        } else {
                                            List<DynamicsInfoBean> myList = JSON.parseArray(s, DynamicsInfoBean.class);
                                            dynamics.addAll(myList);
                                            // When later pages arrive before any adapter exists,
                                            // the handler builds one; otherwise the existing
                                            // adapter only needs a refresh.
                                            if (adapter == null) {
                                                handler.sendEmptyMessage(1);
                                            } else {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
//======================暂无数据时 更新动态数据=================
                                    } else if (json.optString("status").equals("29")) {
                                        if (pageIndex == 1) {
                                            dynamics.clear();
                                        }
                                        JSONObject data = null;
                                        try {
                                            data = json.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        quickInputTexts = data.optString("quick_input_texts");
                                        dynamicTotal = data.optString("DynaTotalNum");
                                        likeTotal = data.optString("isLikeTotalNum");
                                        dynamicCountView.setText("(" + dynamicTotal + ")");
                                        likeCountView.setText("(" + likeTotal + ")");
                                        if (pageIndex == 1) {
                                            handler.sendEmptyMessage(1);
                                        }
                                    } else {
                                        // Any other status shows the server's msg text.
                                        AppUtils.showToast(DynamicActivity.this, json.optString("msg"));
                                    }
                                } else {
                                    AppUtils.showToast(DynamicActivity.this, "请求失败");
                                }
                            }
                        }
                    });
        } else {
            // Offline, the previous list stays under the no-network layout and a load-more page
            // is given back.
            noNetworkLayout.setVisibility(View.VISIBLE);
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    /**
     * Close handler with a View parameter, the form a layout click attribute calls.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session, which onPause closes.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
