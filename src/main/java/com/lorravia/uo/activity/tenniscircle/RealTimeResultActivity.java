/*
 * Shows a match's real-time results from the server one page at a time, with a load-more footer
 * and no pull-to-refresh. onCreate reads the match id from the "eventsId" extra, builds the views,
 * then initData requests page 1, but only if the network is available. Each load-more raises
 * pageNumber and calls getData. The callback refills resultList for page 1 and appends to it for
 * later pages. resultList is the same list object the adapter holds, so after page 1 a
 * notifyDataSetChanged is enough to show new rows.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.RealTimeResultAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.RealTimeResultBean;
import com.lorravia.uo.util.AppUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeResultActivity extends BaseActivity {

    private static final String TAG = "CollectionActivity";

    private ListView listView;

    private TextView titleView;

    private SharedPreferences preferences;

    /**
     * One-based number of the page last asked for; getData sends it and onError rolls it back,
     * never below 1.
     */
    private int pageNumber = 1;

    private String eventId;

    /**
     * Created in onCreate before any request; it is cleared and appended to in place and never
     * replaced, so the adapter keeps seeing it.
     */
    private List<RealTimeResultBean> resultList;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private RealTimeResultAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    //主办方
    private int publisherId = 0;
    private int pageCount;

    private void getData() {
        // The page number goes out as a string built by concatenation.
        EasyHttp.post("rtMatchResultList.do")
                .params("pageNumber", "" + pageNumber)
                .params("matchId", eventId)
                .execute(new com.zhouyou.http.callback.CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        // Ends the footer's loading indicator that onLoadMore started; page 1
                        // requests pass through here as well.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        // For example, a failed request for page 3 sets pageNumber back to 2,
                        // while a failed page 1 leaves it at 1.
                        if (pageNumber > 1) pageNumber = pageNumber - 1;
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty response is ignored without any message or view change.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            JSONObject data = null;
                            try {
                                json = new JSONObject(response);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                // Only status "0" is handled; any other status leaves the screen
                                // as it was and shows nothing.
                                if (json.optString("status").equals("0")) {
                                    try {
                                        // getJSONObject throws when "data" is missing or not an
                                        // object, leaving data null and leading to the msg toast
                                        // below.
                                        data = json.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {

                                        publisherId = data.optInt("publisher");
                                        String list = data.optString("list");

                                        // Page 1 replaces the whole list, and later pages add to
                                        // its end.
                                        if (pageNumber == 1) {
                                            // Clearing in place keeps the same list object that an
                                            // existing adapter already holds.
                                            resultList.clear();
                                            List<RealTimeResultBean> loadResultList = JSON.parseArray(list, RealTimeResultBean.class);
                                            if (loadResultList != null) {
                                                resultList.addAll(loadResultList);
                                            }
                                            if (resultList.size() > 0) {
                                                noDataLayout.setVisibility(View.GONE);
                                                listView.setVisibility(View.VISIBLE);

                                                // A fresh adapter is built on every page-1 load, so
                                                // it takes the publisherId from that response.
                                                adapter = new RealTimeResultAdapter(resultList, RealTimeResultActivity.this,publisherId);
                                                listView.setAdapter(adapter);
                                            } else {
                                                // An empty first page swaps in the no-data layout.
                                                noDataLayout.setVisibility(View.VISIBLE);
                                                listView.setVisibility(View.GONE);

                                            }
                                        } else {
                                            List<RealTimeResultBean> loadResultList = JSON.parseArray(list, RealTimeResultBean.class);
                                            if (loadResultList != null) {
                                                resultList.addAll(loadResultList);
                                            }
                                            // Page 1 may not have built the adapter (no rows, an
                                            // error or no network), so it is built here if needed.
                                            if (adapter == null) {
                                                if (resultList.size() > 0) {
                                                    noDataLayout.setVisibility(View.GONE);
                                                    listView.setVisibility(View.VISIBLE);
                                                }
                                                adapter = new RealTimeResultAdapter(resultList, RealTimeResultActivity.this,publisherId);
                                                listView.setAdapter(adapter);
                                            } else {
                                                // The adapter wraps resultList itself, so the rows
                                                // just appended show after this notification.
                                                adapter.notifyDataSetChanged();
                                            }
                                        }

                                    } else {
                                        AppUtils.showToast(RealTimeResultActivity.this, json.optString("msg"));
                                    }

                                }
                            } else {
                                AppUtils.showToast(RealTimeResultActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    private void initData() {

        // The network check runs only before page 1; load-more requests go out without it.
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("实时赛况");


        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        TextView noDataTip = (TextView) findViewById(R.id.no_data_tip);

        noDataTip.setText("暂无赛况哟~");

        listView = (ListView) findViewById(R.id.listview);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-to-refresh is turned off, so page 1 is only loaded once, from onCreate.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The page advances before the request and is rolled back on error, so a
                // failed page is asked for again on the next load-more.
                pageNumber++;
                getData();

            }
        });
    }


    private void setItemClickListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Public with a single View parameter, the shape Android needs for a click handler named in a
     * layout's onClick attribute.
     */
    public void back(View view) {

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(RealTimeResultActivity.this);
        setContentView(R.layout.activity_collection);
        preferences = MyApplication.getInstance().prefs;
        eventId = getIntent().getStringExtra("eventsId");

        // The list must exist before initData, since the page-1 callback clears and fills it.
        resultList = new ArrayList<RealTimeResultBean>();
        MyApplication.getInstance().addActivity(this);
        initView();
        setItemClickListener();

        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call below, so the analytics library can time each visit to
        // this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
