/*
 * Fetches the signed-in user's match history and shows it in a list, switching to a no-network or
 * no-data layout when there is nothing to list. onCreate binds title, back and the list through
 * ButterKnife and reads the user id from the "Diretor" preferences. It then runs initView before
 * initData, because initData toggles layouts that initView looks up. loadData posts the id and
 * replaces the adapter on status "0". It then picks the list or the empty layout from the size of
 * the held list.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.MatchHisAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.MatchHisBean;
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
 * 比赛历史
 *
 */
public class MatchHisActivity extends BaseActivity {

    /**
     * Rows currently shown; replaced wholesale by each successful load.
     */
    private List<MatchHisBean> matches;
    private MatchHisAdapter adapter;
    private SharedPreferences preferences;
    protected static final String TAG = "MatchHisActivity";
    private Context context;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.listview)
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_match_his);
        // Must follow setContentView, since the generated binding looks the views up in the
        // window's view tree; back is used in initView right after.
        ButterKnife.bind(this);

        context = this;
        preferences = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        matches = new ArrayList<MatchHisBean>();

        initView();
        initData();

    }

    private void initData() {

        // Offline, the list is hidden and the no-network layout shown, and no request is made.
        if (AppUtils.isNetworkAvailable(MatchHisActivity.this)) {
            listview.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);

            loadData();
        } else {
            listview.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);

        }

    }

    private void initView() {

        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("比赛历史记录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These layouts are looked up by hand rather than bound, and must be set before initData
        // touches noNetworkLayout.
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        TextView noDataTip = (TextView) findViewById(R.id.no_data_tip);
        noDataTip.setText("暂无比赛记录哟~");

    }

    private void loadData() {

        // Sends the stored id, or an empty string when none was saved.
        EasyHttp.post("getMyMatchRecord.do")
                .params("userId", preferences.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Empty body: neither the list nor the empty-state layouts change.
                        if (TextUtils.isEmpty(s)) { return; }
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (null != object) {

                            if (object.optString("status").equals("0")) {
                                List<MatchHisBean> matchs = JSON
                                        .parseArray(object.optString("data"), MatchHisBean.class);
                                matches.clear();
                                // A null parse result becomes an empty list, so zero rows reach
                                // the visibility check below and the no-data layout appears.
                                matches = matchs != null ? matchs : new ArrayList<MatchHisBean>();
                                adapter = new MatchHisAdapter(matches, MatchHisActivity.this);
                                listview.setAdapter(adapter);

                            } else if (object.optString("status").equals("29")) {

                            } else {
                                AppUtils.showToast(
                                        MatchHisActivity.this,
                                        object.optString("msg"));
                            }
                            // Runs for every parsed status, so with "29" or an error status the
                            // list kept from earlier decides the layout; on a first load that list
                            // is empty and the no-data layout appears.
                            if (matches.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                        } else {
                            // Unparseable JSON ends here with no layout change.
                            AppUtils.showToast(MatchHisActivity.this, "请求失败");
                        }
                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }


}
