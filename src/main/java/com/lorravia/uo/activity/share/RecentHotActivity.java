/*
 * Lets the user choose a recent hot item from a server list and returns it, or null, to the
 * caller. onCreate reads the item chosen earlier, sets up the views and the confirm button, then
 * initData either requests the list or shows the no-network layout. On a successful response
 * getData replaces hotItems, and processData preselects entries whose id matches the earlier
 * choice, binds the adapter and installs a click handler that keeps just one row selected. The
 * confirm button returns the selected entry under the same "recentHot" key it was received with.
 */
package com.lorravia.uo.activity.share;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.RecentHotAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.RecentHotBean;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentHotActivity extends BaseActivity {

    private ListView listView;
    private TextView confirmButton;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private RecentHotAdapter adapter;
    /**
     * Starts empty so that confirming before any data arrives returns null; a successful response
     * then replaces it with a new list.
     */
    private List<RecentHotBean> hotItems;
    private SharedPreferences preferences;
    /**
     * The item chosen on an earlier visit; used only to preselect the matching row.
     */
    private RecentHotBean selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_recent_hot);
        preferences = MyApplication.getInstance().prefs;
        hotItems = new ArrayList<>();
        selectedItem = (RecentHotBean) getIntent().getSerializableExtra("recentHot");
        initView();
        setListeners();
        // Runs last because it toggles the views found by initView.
        initData();
    }

    private void getData() {
        String url = "getRecentHotActivity.do";
        EasyHttp.post(url)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject == null) {
                                AppUtils.showToast(RecentHotActivity.this, "请求失败");
                            } else {
                                String status = jsonObject.optString("status");
                                // Only status "0" with a "data" object is processed; if "data" is
                                // absent nothing happens, and every other status only shows the
                                // server's "msg".
                                if (status.equals("0")) {
                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    if (dataObject != null) {
                                        String result = dataObject.optString("hotList");
                                        // The list view stays unbound until processData runs,
                                        // which happens only for a non-empty list.
                                        hotItems = JSON.parseArray(result, RecentHotBean.class);
                                        if (hotItems != null && hotItems.size() > 0) {
                                            processData();
                                        } else {
                                            AppUtils.showToast(RecentHotActivity.this, jsonObject.optString("msg"));
                                        }
                                    }
                                } else if (jsonObject.optString("status").equals("29")) {
                                    AppUtils.showToast(RecentHotActivity.this, jsonObject.optString("msg"));
                                } else if (jsonObject.optString("status").equals("23")) {
                                    AppUtils.showToast(RecentHotActivity.this, jsonObject.optString("msg"));
                                } else {
                                    AppUtils.showToast(RecentHotActivity.this, jsonObject.optString("msg"));
                                }
                            }
                        }
                    }
                });
    }

    private void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop keeps the last selected entry it finds; with nothing selected, or no
                // list loaded, null is returned as "recentHot".
                RecentHotBean item = null;
                if (hotItems != null) {
                    for (int i = 0; i < hotItems.size(); i++) {
                        if (hotItems.get(i).isSelected()) {
                            item = hotItems.get(i);
                        }
                    }
                }
                Intent data = getIntent();
                data.putExtra("recentHot", item);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void initData() {
        // Chooses between the list and the no-network layout; offline, no request is sent and the
        // list is never filled.
        if (AppUtils.isNetworkAvailable(this)) {
            listView.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            getData();
        } else {
            listView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("近期热门");
        confirmButton = (TextView) findViewById(R.id.header_rigth);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        listView = (ListView) findViewById(R.id.list_view);
    }

    private void processData() {
        for (int i = 0; i < hotItems.size(); i++) {
            // Rows are matched by id equality, e.g. an earlier choice with id "5" over ids "3","5"
            // marks only the second row. A null selectedItem leaves every row unselected.
            if (selectedItem != null && selectedItem.getId().equals(hotItems.get(i).getId())) {
                hotItems.get(i).setSelected(true);
            } else {
                hotItems.get(i).setSelected(false);
            }
        }
        adapter = new RecentHotAdapter(hotItems, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row clears it, leaving nothing selected; tapping another
                // row selects it and clears the rest, so with A selected, tapping B leaves only B.
                if (hotItems.get(position).isSelected()) {
                    hotItems.get(position).setSelected(false);
                } else {
                    for (int j = 0; j < hotItems.size(); j++) {
                        if (j == position) {
                            hotItems.get(j).setSelected(true);
                        } else {
                            hotItems.get(j).setSelected(false);
                        }
                    }
                }
                // The adapter reads the same list objects, so a refresh redraws the rows from the
                // updated flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Finishes without a result, so the caller gets RESULT_CANCELED and keeps its previous choice.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
