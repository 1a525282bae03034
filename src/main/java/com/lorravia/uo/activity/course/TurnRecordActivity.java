/*
 * Shows the transfer records of one registration in a list. onCreate reads the two extras and ties
 * the list view to an adapter over the records list. loadRecords then asks the server once, if the
 * network is up. A usable answer replaces records as a whole, the adapter is told, and either the
 * list or the no-data text is shown. Analytics page timing runs from onResume to onPause under
 * TAG.
 */
package com.lorravia.uo.activity.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.TurnRecordAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TransferRecordBean;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转出记录: the transfers of one course registration (the "regId" and "courseId" extras, opened
 * from a row of 我的课程), asked from the same endpoint as the transfer record dialog. An empty
 * answer shows the no-data text.
 */
public class TurnRecordActivity extends BaseActivity {

    /**
     * Page name given to both MobclickAgent.onPageStart and onPageEnd; the two calls use the same
     * string.
     */
    private static final String TAG = "TurnRecordActivity";

    private ListView listView;
    private TextView noDataText;
    /**
     * The list handed to TurnRecordAdapter at creation; it is final and is only cleared and
     * refilled in place, so notifyDataSetChanged after a refill is what redraws the rows.
     */
    private final List<TransferRecordBean> records = new ArrayList<TransferRecordBean>();
    private TurnRecordAdapter adapter;
    private String regId;
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_turn_record);
        // Either extra may be missing; loadRecords then sends an empty string for it instead of
        // null.
        regId = getIntent().getStringExtra("regId");
        courseId = getIntent().getStringExtra("courseId");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("转出记录");
        listView = (ListView) findViewById(R.id.turn_record_list);
        noDataText = (TextView) findViewById(R.id.no_data_tv);
        adapter = new TurnRecordAdapter(this, records);
        listView.setAdapter(adapter);
        // Without a network no request is made, so the list stays empty and the list and no-data
        // views keep the visibility the layout gives them.
        if (AppUtils.isNetworkAvailable(this)) {
            loadRecords();
        } else {
            AppUtils.showToast(this, "请检查网络连接");
        }
    }

    private void loadRecords() {
        // regId is sent under the name "traineeId"; the stored JWT goes in the Authorization
        // header, or an empty string when none is stored.
        EasyHttp.post("/webapi/course/review/queryTransferRecords.do")
                .params("traineeId", TextUtils.isEmpty(regId) ? "" : regId)
                .params("courseId", TextUtils.isEmpty(courseId) ? "" : courseId)
                .headers("Authorization", mSp.getString("jwtToken", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body is dropped with no message, and the screen is left as it
                        // was.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A body that is not JSON leaves json null and gets the same generic toast
                        // as a status other than "0", so the server's msg is never shown on this
                        // screen.
                        if (json == null || !"0".equals(json.optString("status"))) {
                            AppUtils.showToast(TurnRecordActivity.this, "请求失败");
                            return;
                        }
                        // There is no paging: the whole answer replaces records. A null result
                        // from parseArray leaves records empty, which shows the no-data text.
                        List<TransferRecordBean> page = JSON.parseArray(json.optString("data"), TransferRecordBean.class);
                        records.clear();
                        if (page != null) {
                            records.addAll(page);
                        }
                        adapter.notifyDataSetChanged();
                        // After each successful load, only one of the list and the no-data text is
                        // visible.
                        boolean empty = records.isEmpty();
                        noDataText.setVisibility(empty ? View.VISIBLE : View.GONE);
                        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
