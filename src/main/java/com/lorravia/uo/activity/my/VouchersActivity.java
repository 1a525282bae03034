/*
 * Shows the user's vouchers in a three-tab list with pull-to-refresh and load-more paging.
 * initView wires the tabs and the refresh layout so that each action first sets tabIndex and
 * pageIndex and then calls getData. getData posts the user id with both indices and merges the
 * parsed page into the vouchers list: page 1 replaces the list and builds a new adapter, and later
 * pages append and notify the existing adapter. onCreate must read the preferences and create the
 * vouchers list before initView and the first getData, because the request and its callback use
 * both.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.VouchersAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.VouchersBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the fields below and is changed only from the main thread: by click and
 * refresh listeners and by the EasyHttp callback.
 */
public class VouchersActivity extends BaseActivity {

    /**
     * emptyLayout is shown or hidden only by page-1 results, and noNetworkLayout is shown only by
     * onCreate when it starts offline.
     */
    private LinearLayout noNetworkLayout, emptyLayout, notUsedLayout, usedLayout, expiredLayout;
    private TextView notUsedText, usedText, expiredText;
    private View notUsedLine, usedLine, expiredLine;
    private SharedPreferences mSharedPrefs;
    /**
     * Stays null until a page-1 response with at least one voucher arrives, and each later
     * non-empty page 1 replaces it with a new adapter.
     */
    private VouchersAdapter vouchersAdapter;

    /**
     * One list instance for the activity's lifetime: page 1 clears and refills it, and later pages
     * append to it before notifying the current adapter.
     */
    private List<VouchersBean> vouchers;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 0, 1 and 2 are set by the not-used, used and expired tab listeners, then sent to the server
     * and passed to the adapter.
     */
    private int tabIndex = 0;
    /**
     * 1-based; a value of 1 tells the success callback to replace the list instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Taken from rowCount on every successful page and handed to the adapter when it is built.
     */
    private int totalCount;

    /***
     * 获取代金券列表
     */
    private void getData() {
        // userId falls back to an empty string when the preferences hold no "id", and both indices
        // are sent as decimal strings.
        EasyHttp.post("userHoldCashCouponList.do")
                .params("userId", mSharedPrefs.getString("id", ""))
                .params("tabIndex", tabIndex + "")
                .params("pageIndex", pageIndex + "")
                .execute(new CallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        // Both calls run after every request, whichever gesture started it, so the
                        // header or footer spinner stops on success and on error alike.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Undoes the increment made by load-more so the failed page is asked for
                        // again; for example, a failure on page 3 sets pageIndex back to 2, and
                        // the next pull-up requests 3. Page 1 is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {

                        // An empty body ends the callback silently, without a toast and without
                        // touching the list.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                String status = jsonObject.optString("status");
                                // Status "0" means success; optString returns an empty string when
                                // the key is missing, so the equals call cannot throw, and any
                                // other status shows the server's msg.
                                if (status.equals("0")) {
                                    JSONObject data = null;
                                    try {
                                        data = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {
                                        String userHoldVos = data.optString("userHoldVos");
                                        totalCount = data.optInt("rowCount");
                                        // Page 1 comes from the first load, from a pull-down
                                        // refresh or from a tab switch, and each of these replaces
                                        // the old contents.
                                        if (pageIndex == 1) {
                                            vouchers.clear();
                                            List<VouchersBean> newVouchers = JSON.parseArray(userHoldVos, VouchersBean.class);
                                            vouchers.addAll(newVouchers);
                                            if (vouchers.size() > 0) {
                                                emptyLayout.setVisibility(View.GONE);
                                                // A fresh adapter is built so that it receives the
                                                // current tabIndex and totalCount, which it cannot
                                                // learn from notifyDataSetChanged alone.
                                                vouchersAdapter = new VouchersAdapter(vouchers, tabIndex, totalCount, VouchersActivity.this);
                                                listView.setAdapter(vouchersAdapter);
                                            } else {
                                                emptyLayout.setVisibility(View.VISIBLE);
                                                // After the clear above, the previous adapter, if
                                                // any, is notified so its rows are redrawn from the
                                                // cleared list under the empty view.
                                                if (vouchersAdapter != null) {
                                                    vouchersAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            // Later pages only append, so the adapter keeps the
                                            // tabIndex and totalCount it was built with.
                                            List<VouchersBean> newVouchers = JSON.parseArray(userHoldVos, VouchersBean.class);
                                            vouchers.addAll(newVouchers);
                                            if (vouchersAdapter != null) {
                                                vouchersAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } else {
                                    AppUtils.showToast(VouchersActivity.this, jsonObject.optString("msg"));
                                }
                            } else {
                                // A null object here means the body failed to parse as JSON.
                                AppUtils.showToast(VouchersActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    private void initView() {
        TextView title = findViewById(com.lorravia.uo.R.id.title);
        title.setText("代金券");
        TextView headerRigth = findViewById(com.lorravia.uo.R.id.header_rigth);
        headerRigth.setVisibility(View.VISIBLE);
        headerRigth.setText("兑换券");
        headerRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VouchersActivity.this, ExchangeVouchersActivity.class));
            }
        });
        notUsedLayout = findViewById(R.id.not_used_layout);
        notUsedText = findViewById(R.id.not_used_text);
        notUsedLine = findViewById(R.id.not_used_line);
        usedLayout = findViewById(R.id.used_layout);
        usedText = findViewById(R.id.used_text);
        usedLine = findViewById(R.id.used_line);
        expiredLayout = findViewById(R.id.expired_layout);
        expiredText = findViewById(R.id.expired_text);
        expiredLine = findViewById(R.id.expired_line);
        listView = findViewById(com.lorravia.uo.R.id.list_view);
        // 加下拉刷新
        refreshLayout = findViewById(com.lorravia.uo.R.id.refreshLayout);
        // Header and footer must be set so that the refresh and load-more gestures below have
        // indicators to drive.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this.mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this.mContext));
        // 设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down always restarts at page 1, so the list is replaced rather than
                // extended.
                pageIndex = 1;
                getData();
            }
        });
        // 设置上拉加载更多监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number moves forward before the request, and onError moves it back if
                // that page fails.
                pageIndex++;
                getData();
            }
        });
        emptyLayout = findViewById(com.lorravia.uo.R.id.list_null);
        noNetworkLayout = findViewById(com.lorravia.uo.R.id.no_network_layout);
        //设置切换事件
        notUsedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click sets the tab, recolours the tab titles, resets to page 1 and
                // reloads, so the list never mixes two tabs.
                tabIndex = 0;
                showTitleColor(tabIndex);
                pageIndex = 1;
                getData();
            }
        });
        usedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 1;
                showTitleColor(tabIndex);
                pageIndex = 1;
                getData();
            }
        });
        expiredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 2;
                showTitleColor(tabIndex);
                pageIndex = 1;
                getData();
            }
        });
    }

    /**
     * Three independent switches each highlight one tab title and underline only when the index
     * matches and grey it otherwise; for tabIndex 1, not-used and expired turn grey while used is
     * highlighted, and a value outside 0 to 2 greys all three.
     */
    private void showTitleColor(int tabIndex) {
        switch (tabIndex) {
            case 0:
                notUsedText.setTextColor(getResources().getColor(R.color.color_ff6809));
                notUsedLine.setVisibility(View.VISIBLE);
                break;
            default:
                notUsedText.setTextColor(getResources().getColor(R.color.color_666));
                notUsedLine.setVisibility(View.INVISIBLE);
                break;
        }
        switch (tabIndex) {
            case 1:
                usedText.setTextColor(getResources().getColor(R.color.color_ff6809));
                usedLine.setVisibility(View.VISIBLE);
                break;
            default:
                usedText.setTextColor(getResources().getColor(R.color.color_666));
                usedLine.setVisibility(View.INVISIBLE);
                break;
        }
        switch (tabIndex) {
            case 2:
                expiredText.setTextColor(getResources().getColor(R.color.color_ff6809));
                expiredLine.setVisibility(View.VISIBLE);
                break;
            default:
                expiredText.setTextColor(getResources().getColor(R.color.color_666));
                expiredLine.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Public with a single View parameter, the form a layout's android:onClick attribute needs.
     */
    public void back(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_vouchers);
        // Must be set before initView and getData, since the request reads the user id from it.
        mSharedPrefs = MyApplication.getInstance().prefs;
        vouchers = new ArrayList<>();
        initView();
        // When offline, no request is made and noNetworkLayout is shown; nothing in this class
        // hides it again.
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session, which onResume starts again.
        MobclickAgent.onPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
