/*
 * Lists the user's earlier activities, page by page, so one can be picked as the source to copy.
 * getData posts the page number and the stored user id to the server and parses the JSON reply.
 * Page 1 replaces the list and later pages are appended to it, while pulls on the header and
 * footer reset or advance the page and fetch again. The pick is a single selection kept in
 * selectedRelevance; it is seeded from the static PostEventActivity.copiedRelevance and written
 * back to it, which is the state this screen shares with its caller. Confirm stores the pick
 * there, returns RESULT_OK and closes.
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
import com.lorravia.uo.adapter.RelevanceSelectAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.RelevanceBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyEventActivity extends BaseActivity {

    private static final String TAG = "CopyEventActivity";
    /**
     * Shared application preferences. Only the "id" entry is read, as the user id sent with each
     * request, and it falls back to an empty string when absent.
     */
    private SharedPreferences userPrefs;

    private PullToRefreshView refreshView;
    private ListView listView;
    private TextView noDataTipText;
    private LinearLayout networkErrorLayout;
    private LinearLayout noDataLayout;
    private RelevanceSelectAdapter relevanceAdapter;
    /**
     * Backing list for the adapter. It is created in onCreate before initView so the first adapter
     * wraps an existing, empty list.
     */
    private List<RelevanceBean> relevanceList;
    /**
     * 1-based number of the most recently requested page. A header pull resets it to 1, and a
     * footer pull increments it before fetching.
     */
    private int pageIndex = 1;
    private int pageCount;
    /**
     * The row picked for copying. It stays null until a row matches copiedRelevance or the user
     * taps a row.
     */
    private RelevanceBean selectedRelevance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_event_relation);

        userPrefs = MyApplication.getInstance().prefs;
        relevanceList = new ArrayList<RelevanceBean>();

        initView();
        initData();
    }



    /**
     * Fetches the page held in pageIndex asynchronously, and every view update happens in the
     * callbacks. Callers must therefore set pageIndex before calling and must not expect the list
     * to have changed when this returns.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("userId", userPrefs.getString("id", ""));
        PostRequest request = EasyHttp.post("mActivityRelationOrCopy.do").params(map);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Example: with pages 1 and 2 loaded, a footer pull sets 3; the request fails and
                // pageIndex drops back to 2. A failure on page 1 leaves it at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String res) {
                // An empty or null body does nothing at all: no toast appears and the list is not
                // changed.
                if (!TextUtils.isEmpty(res)) {
                    JSONObject jsonObject = null;
                    JSONObject jsonData = null;
                    // A body that is not JSON leaves jsonObject null, and the code then falls
                    // through to the generic failure toast below.
                    try {
                        jsonObject = new JSONObject(res);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // Status "0" is success. "29" means no data, and the list is then emptied
                        // when the first page was requested.
                        // Any other status only shows the server message.
                        if (jsonObject.optString("status").equals("0")) {
                            noDataLayout.setVisibility(View.GONE);
                            try {
                                // If "data" is missing or is not an object, the exception is
                                // swallowed here. The success reply then changes nothing except
                                // hiding the no-data layout.
                                jsonData = jsonObject.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonData != null) {
                                pageCount = jsonData.optInt("pageCount");
                                // The list is read from the "acvivitys" key exactly as written, so
                                // the key must match the server reply letter for letter.
                                String listStr = jsonData.optString("acvivitys");
                                // Page 1 replaces the whole list and installs a new adapter. Later
                                // pages append to the list and only notify the existing adapter.
                                if (pageIndex == 1) {
                                    relevanceList.clear();
                                    List<RelevanceBean> list = JSON.parseArray(listStr, RelevanceBean.class);
                                    for (int i = 0; i < list.size(); i++) {
                                        // A row whose id equals the id of the shared
                                        // copiedRelevance comes back selected and becomes
                                        // selectedRelevance, so an earlier pick stays marked after
                                        // a reload. Every other row is cleared.
                                        if (PostEventActivity.copiedRelevance != null && PostEventActivity.copiedRelevance.getId() != null && PostEventActivity.copiedRelevance.getId().equals(list.get(i).getId())) {
                                            list.get(i).setSelected(true);
                                            selectedRelevance = list.get(i);
                                        } else {
                                            list.get(i).setSelected(false);
                                        }
                                    }
                                    relevanceList.addAll(list);
                                    relevanceAdapter = new RelevanceSelectAdapter(relevanceList, CopyEventActivity.this);
                                    listView.setAdapter(relevanceAdapter);
                                } else {
                                    List<RelevanceBean> list = JSON.parseArray(listStr, RelevanceBean.class);
                                    for (int i = 0; i < list.size(); i++) {
                                        if (PostEventActivity.copiedRelevance != null && PostEventActivity.copiedRelevance.getId() != null && PostEventActivity.copiedRelevance.getId().equals(list.get(i).getId())) {
                                            list.get(i).setSelected(true);
                                            selectedRelevance = list.get(i);
                                        } else {
                                            list.get(i).setSelected(false);
                                        }
                                    }
                                    relevanceList.addAll(list);
                                    relevanceAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (jsonObject.optString("status").equals("23")) {
                            AppUtils.showToast(CopyEventActivity.this, jsonObject.optString("msg"));
                        } else if (jsonObject.optString("status").equals("29")) {
                            AppUtils.showToast(CopyEventActivity.this, jsonObject.optString("msg"));
                            if (pageIndex == 1) {
                                relevanceList.clear();
                                relevanceAdapter.notifyDataSetChanged();
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AppUtils.showToast(CopyEventActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(CopyEventActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void initData() {
        // No request is made while offline, and the error layout stays up. A later pull refresh
        // calls getData directly without this check.
        if (AppUtils.isNetworkAvailable(this)) {
            networkErrorLayout.setVisibility(View.GONE);
            getData();
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        ((TextView) findViewById(R.id.title)).setText("复制活动");

        TextView mConfirm = (TextView) findViewById(R.id.header_rigth);
        mConfirm.setText("确定");
        mConfirm.setVisibility(View.VISIBLE);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                PostEventActivity.copiedRelevance = selectedRelevance;
                Intent i = new Intent(CopyEventActivity.this, PostEventActivity.class);
                // The result intent carries no extras. The caller reads the pick from
                // PostEventActivity.copiedRelevance instead.
                setResult(RESULT_OK, i);
                finish();
            }
        });

        networkErrorLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataTipText = (TextView) findViewById(R.id.no_data_tip);

        noDataTipText.setText("亲 发布个活动我们再来复制吧");
        refreshView = (PullToRefreshView) findViewById(R.id.PullToRefreshView);
        listView = (ListView) findViewById(R.id.listview);
        // This first adapter shows the empty list until the page-1 reply in getData installs a new
        // one.
        relevanceAdapter = new RelevanceSelectAdapter(relevanceList, this);
        listView.setAdapter(relevanceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing, so a pick cannot be
                // cleared by tapping it again. For any other row, the loop leaves exactly one row
                // selected.
                if (!relevanceList.get(position).isSelected()) {
                    for (int i = 0; i < relevanceList.size(); i++) {
                        if (i == position) {
                            relevanceList.get(i).setSelected(true);
                            selectedRelevance = relevanceList.get(i);
                        } else {
                            relevanceList.get(i).setSelected(false);
                        }
                    }
                    relevanceAdapter.notifyDataSetChanged();
                }
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {

                // Posting to a Handler runs the fetch as a later main-thread message instead of
                // inside the pull callback itself.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.stopLoadMoreDelayed(refreshView);
                        // The page counter goes up before the request and is undone on error,
                        // so the next pull asks for the failed page again.
                        pageIndex = pageIndex + 1;
                        getData();
                    }
                });

            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.stopRefreshDelayed(refreshView);
                        // A header pull always restarts at page 1, so the next reply replaces the
                        // list instead of appending to it.
                        pageIndex = 1;
                        getData();
                    }
                });

            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics page tracking. This onPause call is paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
