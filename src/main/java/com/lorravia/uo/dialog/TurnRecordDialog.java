/*
 * Lists a trainee's transfer records for a course. onCreate installs an empty adapter so the list
 * is valid at once, then posts both ids to the query endpoint with the stored token as the
 * Authorization header. On status "0" the parsed records get a new adapter, or the empty-state
 * text shows when none came back. Other statuses produce a toast, network errors toast the
 * exception message, and the OK button simply dismisses.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.TurnRecordAdapter;
import com.lorravia.uo.bean.TransferRecordBean;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TurnRecordDialog extends AlertDialog {
    @BindView(R.id.dialog_tip)
    TextView dialogTip;
    @BindView(R.id.dialog_list)
    ListView dialogList;
    @BindView(R.id.dialog_ok)
    TextView dialogOk;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;

    private Context context;
    private String traineeId;
    private String courseId;
    private SharedPreferences preferences;
    private List<TransferRecordBean> records;
    private TurnRecordAdapter adapter;

    public TurnRecordDialog(Context context, String traineeId, String courseId) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.traineeId = traineeId;
        this.courseId = courseId;
        // The preferences are captured once here. The token itself is read from them each time
        // loadRecords builds a request.
        this.preferences = MyApplication.getInstance().prefs;
    }

    private void loadRecords() {
        // Null or empty ids are sent as empty strings, and a missing token gives an empty
        // Authorization header. The request is therefore always made, and any rejection comes from
        // the server.
        EasyHttp.post("/webapi/course/review/queryTransferRecords.do").params("traineeId", !TextUtils.isEmpty(traineeId) ? traineeId : "")
                .params("courseId", !TextUtils.isEmpty(courseId) ? courseId : "")
                .headers("Authorization", preferences.getString("jwtToken", ""))
        .execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty body does nothing. A body that is not valid JSON only prints a stack
                // trace. Neither case shows a toast or changes the views.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject result = null;
                    try {
                        result = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        // optString returns "" when status is missing, so such a response takes
                        // the failure toast, like any status other than "0".
                        if (result.optString("status").equals("0")) {
                            // data is parsed as a JSON array of TransferRecordBean. A null or
                            // empty result shows noDataTv and hides the list; for example,
                            // "data":"[]" gives size 0 and the empty state.
                            records = JSON.parseArray(result.optString("data"), TransferRecordBean.class);
                            if (records != null && records.size() > 0) {
                                noDataTv.setVisibility(View.GONE);
                                dialogList.setVisibility(View.VISIBLE);
                                adapter = new TurnRecordAdapter(context, records);
                                dialogList.setAdapter(adapter);
                            }else{
                                noDataTv.setVisibility(View.VISIBLE);
                                dialogList.setVisibility(View.GONE);
                            }
                        } else {
                            AppUtils.showToast(context, "请求失败");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_turn_record);
        ButterKnife.bind(this);
        // The empty adapter keeps the list usable until the request returns. loadRecords runs
        // after binding because its callbacks touch the bound views.
        records = new ArrayList<>();
        adapter = new TurnRecordAdapter(context, records);
        dialogList.setAdapter(adapter);
        loadRecords();
    }

    @OnClick(R.id.dialog_ok)
    public void onViewClicked(View view) {
        AppUtils.debounceClick(view);
        switch (view.getId()) {
            case R.id.dialog_ok:
                dismiss();
                break;
        }
    }
}
