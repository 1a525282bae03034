/*
 * Shows the user's block list as pages of 20 fetched with the stored JWT, inside a pull-to-refresh
 * layout. Pull-down resets pageNum to 1, and page 1 replaces the list and its adapter; load-more
 * asks for the next page only when the last parsed page reports hasNext, and later pages are
 * appended. Every failure path (offline, request error, non-"0" status, unparseable body) steps
 * pageNum back by one but not below 1, so the next load-more retries the same page. onCompleted,
 * or the offline branch, stops both spinners.
 */
package com.lorravia.uo.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.BlockListAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.DataBaseBean;
import com.lorravia.uo.bean.ShieldingBean;
import com.lorravia.uo.util.AppUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单列表
 *
 */
public class ShieldingActivity extends BaseActivity {

    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private TextView noDataTip;
    private ListView listView;
    /**
     * Backing list for the adapter; page 1 clears and refills it, and later pages append to it.
     */
    private List<ShieldingBean> shieldingList;
    private BlockListAdapter shieldingAdapter;
    private SharedPreferences prefs;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page parsed from a "0" response; load-more reads its hasNext. A failed request leaves
     * it as it was.
     */
    private DataBaseBean dataBean;
    /**
     * One-based page number sent with each request. Example: on page 3, load-more sets it to 4; if
     * that request fails it drops back to 3.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_shielding_list);
        // Shared preferences from MyApplication; supplies the "jwtToken" header value.
        prefs = MyApplication.getInstance().prefs;
        // Created before initView because the adapter is built on this list.
        shieldingList = new ArrayList<>();
        initView();
        initData();
    }

    /**
     * While offline no request is sent, the no-network layout is shown and the spinners are
     * finished. The list keeps whatever it last showed.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            // Undoes the increment from load-more, since no request is sent while offline.
            if (pageNum > 1) pageNum--;
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    private void getData() {

        // The token is sent as-is in Authorization, or as "" if none is stored; page size is fixed
        // at 20.
        PostRequest postRequest = EasyHttp.post("webapi/blackList/list.do")
                .headers("Authorization", prefs.getString("jwtToken", ""))
                .params("pageSize", "20")
                .params("pageNum", pageNum + "");
        postRequest.execute(new CallBack<String>() {
                         @Override
                         public void onStart() {

                         }

                         @Override
                         public void onCompleted() {
                             // Stops whichever spinner started the request.
                             refreshLayout.finishLoadMore();
                             refreshLayout.finishRefresh();
                         }

                         @Override
                         public void onError(com.zhouyou.http.exception.ApiException e) {
                             if (pageNum > 1) pageNum--;
                             showToast(e.getMessage());
                         }

                         @Override
                         public void onSuccess(String s) {
                             // An empty body changes nothing and does not step pageNum back.
                             if (!TextUtils.isEmpty(s)) {
                                 JSONObject jsResult = null;
                                 try {
                                     jsResult = new JSONObject(s);
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                                 if (jsResult != null) {
                                     if (jsResult.optString("status").equals("0")) {//请求成功
                                         // The "data" string is parsed with fastjson; a null
                                         // result leaves the list unchanged and shows "没有数据".
                                         dataBean = JSON.parseObject(jsResult.optString("data"), DataBaseBean.class);
                                         if (dataBean != null) {
                                             updateList();
                                         } else {
                                             AppUtils.showToast(ShieldingActivity.this, "没有数据");
                                         }
                                     } else {
                                         if (pageNum > 1) pageNum--;
                                         AppUtils.showToast(ShieldingActivity.this, jsResult.optString("msg"));
                                     }
                                 } else {
                                     if (pageNum > 1) pageNum--;
                                     AppUtils.showToast(ShieldingActivity.this, "请求失败");
                                 }
                             }
                         }
                     }

        );
    }


    /**
     * Wires the back button, title, empty-state text, the adapter and the refresh header and
     * footer, then the refresh and load-more listeners.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("屏蔽列表");

        noNetworkLayout = findViewById(R.id.no_network_layout);
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataTip = findViewById(R.id.no_data_tip);
        noDataTip.setText("暂无被屏蔽的人");

        listView = findViewById(R.id.listview);
        shieldingAdapter = new BlockListAdapter(shieldingList, this);
        listView.setAdapter(shieldingAdapter);

        //下拉刷新布局
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNum = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Before any successful load dataBean is null, so load-more reports that there is
                // no more data and stops its spinner.
                if (dataBean != null && dataBean.isHasNext()) {
                    pageNum++;
                    initData();
                } else {
                    AppUtils.showToast(ShieldingActivity.this, "没有更多数据了");
                    refreshlayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Page 1 replaces the list contents and sets a fresh adapter; any later page is appended and
     * the existing adapter notified. Relies on dataBean holding the page just received.
     */
    private void updateList() {
        if (pageNum == 1) {
            shieldingList.clear();
            List<ShieldingBean> dataList = dataBean.getDataList();
            shieldingList.addAll(dataList);
            shieldingAdapter = new BlockListAdapter(shieldingList, this);
            listView.setAdapter(shieldingAdapter);
        } else {
            List<ShieldingBean> dataList = dataBean.getDataList();
            shieldingList.addAll(dataList);
            shieldingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for the analytics library's screen
        // timing.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
