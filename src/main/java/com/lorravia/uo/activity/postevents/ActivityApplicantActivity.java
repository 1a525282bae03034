/*
 * Shows the paged list of people registered for one event, fetched by POST with the page index,
 * the event id and a publisher flag. onCreate reads the id from the intent and the flag from
 * preferences, builds the views, then loads page 1 if the network is up. Pull-down resets to page
 * 1 and pull-up advances a page, and each response replaces or extends one shared list.
 * ApplicantHandler then builds ApplicantAdapter or ApplicantAdapter2 over that list, depending on
 * the flag. Failed pages roll the page counter back so the same page is requested again.
 */
package com.lorravia.uo.activity.postevents;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ApplicantAdapter;
import com.lorravia.uo.adapter.ApplicantAdapter2;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.RegisterBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名人
 */
public class ActivityApplicantActivity  extends BaseActivity {


    protected static final String TAG = "ActivityApplicantActivity";

    /**
     * Taken from the intent extra "id" and sent unchanged as the "id" request parameter.
     */
    private String activityId;
    private SharedPreferences preferences;
    private ApplicantAdapter applicantAdapter;
    private ApplicantAdapter2 publisherAdapter ;
    private ListView listView;
    private ApplicantHandler handler;
    private PullToRefreshView refreshView;
    private Context context;
    /**
     * Created once in onCreate and passed to whichever adapter is built; later pages append here
     * and then notify that adapter.
     */
    private List<RegisterBean> registerBeans;
    /**
     * Only "1" and "0" are handled; with any other value the header columns stay hidden and no
     * adapter is ever set.
     */
    private String isPublisher;
    /**
     * One-based; raised before a pull-up load and lowered again when that load fails.
     */
    private int pageIndex = 1;
    /**
     * Overwritten by each successful response, but handed to an adapter only when one is
     * constructed.
     */
    private String rowCount = "0";


    /**
     * Without a network only a toast is shown and nothing loads; a later pull to refresh still
     * calls loadRegisterList directly.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            loadRegisterList();
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("报名信息");


        listView = (ListView) findViewById(R.id.travel_list_listview);
        // Publishers get the extra name and gender header columns, matching the wider rows of
        // ApplicantAdapter2.
        if("1".equals(isPublisher)){
            findViewById(R.id.applicant_tv_name).setVisibility(View.VISIBLE);
            findViewById(R.id.applicant_tv_name_line).setVisibility(View.VISIBLE);
            findViewById(R.id.applicant_tv_gender).setVisibility(View.VISIBLE);
            findViewById(R.id.applicant_tv_gender_line).setVisibility(View.VISIBLE);

        }


        refreshView = (PullToRefreshView) findViewById(R.id.travel_list_refreshview);
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The counter is raised inside the delayed runnable, so a pull-up from page 1
                // requests page 2 one second later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pageIndex++;
                        loadRegisterList();
                    }
                }, 1000);
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Resetting to 1 makes the response clear the list and build a fresh
                        // adapter instead of appending.
                        AppUtils.stopRefreshDelayed(refreshView);
                        pageIndex = 1;
                        loadRegisterList();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 加载报名信息
     */
    private void loadRegisterList() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Sent as a string; after two pull-ups from the start it is "3".
        paramsMap.put("pageIndex", "" + pageIndex);
        paramsMap.put("id", activityId);
        paramsMap.put("isPublisher" , isPublisher);
        EasyHttp.post("mActivityRegisterList.do")
                .params(paramsMap).execute(new CallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                refreshView.onRefreshComplete();
            }

            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                // Rolls back the page that just failed so the next pull-up retries it; page 1 is
                // never lowered.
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
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // Status "0" means success, with data holding rowCount and dataList, a
                        // JSON array string parsed into RegisterBean items.
                        if (jsonObject.optString("status").equals("0")) {
                            JSONObject objectData = jsonObject.optJSONObject("data");
                            String dataList = objectData.optString("dataList");
                            rowCount = objectData.optString("rowCount");
                            List<RegisterBean> list = null;

                            // Page 1 replaces the list and builds a fresh adapter through the
                            // handler. Later pages append to the same list and notify the
                            // adapter created for page 1, or build one when page 1 built none.
                            if (pageIndex == 1) {
                                registerBeans.clear();
                                list = JSON.parseArray(dataList, RegisterBean.class);
                                registerBeans.addAll(list);
                                if("1".equals(isPublisher)){
                                    handler.sendEmptyMessage(2);
                                }else if("0".equals(isPublisher)){
                                    handler.sendEmptyMessage(1);
                                }

                            } else {
                                list = JSON.parseArray(dataList, RegisterBean.class);
                                registerBeans.addAll(list);
                                if("1".equals(isPublisher)){
                                    if (publisherAdapter == null) {
                                        handler.sendEmptyMessage(2);
                                    } else {
                                        publisherAdapter.notifyDataSetChanged();
                                    }
                                }else if("0".equals(isPublisher)){
                                    if (applicantAdapter == null) {
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        applicantAdapter.notifyDataSetChanged();
                                    }
                                }


                            }
                        } else if (jsonObject.optString("status").equals("23")) {
                            // Status "23" rolls back the page without a toast, so the next pull-up
                            // requests the same page again.
                            pageIndex--;
                        } else {
                            AppUtils.showToast(ActivityApplicantActivity.this, jsonObject.optString("msg"));
                        }
                        // Both the parsed and unparsed branches end the refresh animation here,
                        // and onCompleted ends it as well.
                        refreshView.onRefreshComplete();
                    } else {
                        AppUtils.showToast(ActivityApplicantActivity.this, "请求失败");
                        refreshView.onRefreshComplete();
                    }

                }

            }

        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_activity_applicant);
        context = this;
        // The publisher flag is stored in this preferences file under the key "isPublisher".
        preferences = context.getSharedPreferences("Diretor",
                Context.MODE_PRIVATE);
        activityId = getIntent().getStringExtra("id");
        // Must exist before initData, because the load callback posts adapter-building messages to
        // it.
        handler = new ApplicantHandler(this);
        registerBeans = new ArrayList<RegisterBean>();
        isPublisher = preferences.getString("isPublisher" , "0");
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued adapter-building messages so none run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);

    }


    /**
     * Static, holding the activity only weakly, so queued messages do not keep a finished activity
     * alive; what 1 builds the applicant adapter and what 2 builds the publisher adapter.
     */
    static class ApplicantHandler extends Handler {
        WeakReference<Activity> activityRef;

        ApplicantHandler(Activity aty) {
            activityRef = new WeakReference<Activity>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected, in which case the message is ignored.
            ActivityApplicantActivity aty = (ActivityApplicantActivity) activityRef.get();
            if (aty != null) {
                switch (msg.what) {
                    case 1:
                        // Each build replaces the list's adapter, which is how a page 1 reload
                        // resets the view.
                        aty.applicantAdapter = new ApplicantAdapter(aty.registerBeans, aty, aty.rowCount);
                        aty.listView.setAdapter(aty.applicantAdapter);
                        break;
                    case 2:
                        aty.publisherAdapter = new ApplicantAdapter2(aty.registerBeans, aty, aty.rowCount);
                        aty.listView.setAdapter(aty.publisherAdapter);
                        break;

                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same TAG, so each visible period is
        // reported as one page view.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
}
