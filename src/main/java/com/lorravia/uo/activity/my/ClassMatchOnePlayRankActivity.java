/*
 * Shows a singles leaderboard that the user filters by city, year and level. Picker dialogs write
 * the chosen values into pending fields and update the tab labels. The confirm tab copies those
 * values into the queried fields and calls initData, which checks the network before getData posts
 * the filters. A successful response is parsed into ClassRankBean rows and shown through a new
 * ClassRankAdapter. onCreate runs one request at startup with the default filters: empty city,
 * empty year and level "-1".
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ClassRankAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ClassRankBean;
import com.lorravia.uo.dialog.CityPickerDialog;
import com.lorravia.uo.dialog.DateChooseDialog;
import com.lorravia.uo.dialog.RatingPickerDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wheelview.AddressPickerListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassMatchOnePlayRankActivity extends BaseActivity implements AddressPickerListener {

    private Context context;
    private ListView listView;
    private TextView cityText, yearText, levelText, confirmText;
    private ImageView cityIcon, yearIcon, levelIcon;
    private LinearLayout cityTabLayout, yearTabLayout, levelTabLayout;
    private CityPickerDialog addressDialog;
    private List<ClassRankBean> rankList;
    private ClassRankAdapter adapter;
    /**
     * Each filter has two fields: a pending value that the pickers change and a queried value that
     * records what was last submitted. Both level fields start at "-1", the same value the picker
     * stores for "全部", so the first request asks for all levels. addressText caches the city list
     * read from assets.
     */
    private String city = "", queriedCity = "", year = "", queriedYear = "", level = "-1", queriedLevel = "-1", addressText = "";

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("单打排行榜");

        cityTabLayout = (LinearLayout) findViewById(R.id.tab_ll_city);
        cityText = (TextView) findViewById(R.id.tab_tv_city);
        cityIcon = (ImageView) findViewById(R.id.tab_iv_city);
        yearTabLayout = (LinearLayout) findViewById(R.id.tab_ll_year);
        yearText = (TextView) findViewById(R.id.tab_tv_year);
        yearIcon = (ImageView) findViewById(R.id.tab_iv_year);
        levelTabLayout = (LinearLayout) findViewById(R.id.tab_ll_level);
        levelText = (TextView) findViewById(R.id.tab_tv_level);
        levelIcon = (ImageView) findViewById(R.id.tab_iv_level);
        confirmText = (TextView) findViewById(R.id.tab_tv_confirm);
        listView = (ListView) findViewById(R.id.tab_listview);
        // addressDialog is assigned in loadAddress, which onCreate calls straight after initView,
        // so the dialog exists before the user can tap this tab.
        cityTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressDialog.show();
            }
        });
        yearTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateChooseDialog(ClassMatchOnePlayRankActivity.this, new DateChooseDialog.OnDateSelectedListener() {
                    @Override
                    public void getDateTime(String date) {
                        yearText.setText(date + "年");
                        year = date;
                    }
                }).showPicker();
            }
        });
        levelTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatingPickerDialog dialog = new RatingPickerDialog(ClassMatchOnePlayRankActivity.this);
                // The window is anchored to the bottom with a slide-up animation before show(), so
                // the picker opens from the bottom edge.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwin_anim_up_style);
                dialog.show();
                dialog.setOnValueSelectListener(new RatingPickerDialog.OnValueSelectListener() {
                    @Override
                    public void onClick(String value) {
                        // "全部" resets the label to "级别" and the level to "-1". Any other value is
                        // stored unchanged and shown with a prefix, for example "3" becomes "Lv3".
                        if ("全部".equals(value)) {
                            levelText.setText("级别");
                            level = "-1";
                        } else {
                            levelText.setText("Lv" + value);
                            level = value;
                        }

                    }

                });
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only if at least one filter differs from the last submitted
                // set, so tapping confirm twice fetches once. The queried fields are updated
                // before the request, so a failed request still counts as submitted for the same
                // filters.
                if (!queriedCity.equals(city) || !queriedYear.equals(year) || !queriedLevel.equals(level)) {
                    queriedCity = city;
                    queriedYear = year;
                    queriedLevel = level;
                    initData();
                }
            }
        });
    }

    /**
     * The asset file is read only while addressText is empty. Its text is passed to
     * CityPickerDialog, and this activity is registered to receive the selection.
     */
    private void loadAddress() {
        if (TextUtils.isEmpty(addressText))
            addressText = AppUtils.readAssetText(context, "address.txt");
        addressDialog = new CityPickerDialog(this, addressText);
        addressDialog.setAddressPickerListener(this);
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        // Every "市" is removed from the selected city name, for example "北京市" becomes "北京". The
        // province and district are ignored.
        this.city = city;
        if (city.contains("市"))
            this.city = city.replace("市", "");
        cityText.setText(this.city);
    }

    /**
     * With no connection, only the toast is shown and the list keeps its current contents.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(ClassMatchOnePlayRankActivity.this)) {
            getData();
        } else {
            AppUtils.showToast(ClassMatchOnePlayRankActivity.this, "请检查网络连接");
        }
    }

    private void getData() {
        new HashMap<>();
        // A null or empty city or year is sent as an empty string rather than left out. The level
        // is always sent, "-1" when no level is chosen.
        EasyHttp.post("catf/client/queryMatchRankings.do").params("city", !TextUtils.isEmpty(city) ? city : "")
                .params("date", !TextUtils.isEmpty(year) ? year : "").params("level", level).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String datas) {
                // An empty response body is ignored silently and produces no toast.
                if (!TextUtils.isEmpty(datas)){
                    JSONObject object = null;
                    try {
                        object = new JSONObject(datas);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // object is still null only when the body was not valid JSON. That case is
                    // reported as "请求失败".
                    if (object != null) {
                        if (object.optString("status").equals("0")) {
                            // A status of "0" means success. The "data" array replaces rankList,
                            // and a new adapter is created on each request instead of updating the
                            // old list.
                            rankList = JSON.parseArray(object.optString("data"), ClassRankBean.class);
                            adapter = new ClassRankAdapter(rankList, context, false);
                            listView.setAdapter(adapter);
                        } else {
                            AppUtils.showToast(ClassMatchOnePlayRankActivity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(ClassMatchOnePlayRankActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_class_match_one_play_rank);
        context = this;
        // rankList starts empty, so it is non-null before the first response arrives. initData
        // runs last, after the views and the address dialog are ready.
        rankList = new ArrayList<>();
        initView();
        loadAddress();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics calls are paired here and in onPause so that time on this screen is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
