/*
 * Shows a doubles leaderboard that the user filters by city, year and level. Picker dialogs update
 * pending fields and tab labels. The confirm tab sends a new request only when the filters differ
 * from the last submitted set. initData checks the network, then getData posts the filters and
 * fills the list with ClassRankBean rows through a new ClassRankAdapter. onCreate runs one request
 * at startup with the initial filters. The adapter receives true as its third argument, where the
 * singles screen passes false.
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
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ClassRankAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ClassRankBean;
import com.lorravia.uo.dialog.CityPickerDialog;
import com.lorravia.uo.dialog.DateChooseDialog;
import com.lorravia.uo.dialog.WheelPickerDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wheelview.AddressPickerListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassMatchTwoPlayRankActivity extends BaseActivity implements AddressPickerListener {

    private Context context;
    private ListView listView;
    private TextView cityText, yearText, levelText, confirmText;
    private ImageView cityIcon, yearIcon, levelIcon;
    private LinearLayout cityTabLayout, yearTabLayout, levelTabLayout;
    private CityPickerDialog addressDialog;
    private List<ClassRankBean> rankList;
    private ClassRankAdapter adapter;
    /**
     * Pending fields hold the picker choices and queried fields hold the last submitted ones.
     * Level starts at "-2", so the first request sends "-2". Choosing "全部" later stores "-1",
     * which differs from queriedLevel, so confirm then refetches.
     */
    private String city = "", queriedCity = "", year = "", queriedYear = "", level = "-2", queriedLevel = "-2", addressText = "";

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("双打排行榜");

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
        // The dialog shown here is created in loadAddress during onCreate, before any tap can
        // reach this listener.
        cityTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressDialog.show();
            }
        });
        yearTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateChooseDialog(ClassMatchTwoPlayRankActivity.this, new DateChooseDialog.OnDateSelectedListener() {
                    @Override
                    public void getDateTime(String date) {
                        // The label shows the date with "年" appended, while year keeps the raw
                        // string that getData sends.
                        yearText.setText(date + "年");
                        year = date;
                    }
                }).showPicker();
            }
        });
        levelTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelPickerDialog dialog = new WheelPickerDialog(ClassMatchTwoPlayRankActivity.this);
                // Gravity and animation are set on the window before show(), so the wheel opens
                // from the bottom of the screen.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwin_anim_up_style);
                dialog.show();
                dialog.setOnSelectListener(new WheelPickerDialog.OnSelectListener() {
                    @Override
                    public void onClick(String value) {
                        // "全部" shows the label "级别" and sets level to "-1". Any other value is
                        // stored as is and labelled with "Lv", for example "2" becomes "Lv2".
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
                // This comparison skips the request when nothing changed since the last confirm.
                // The queried values are overwritten before the request, so the same filters are
                // not resent after a network or server failure.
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
     * The city list is read from the assets only when addressText is empty. The dialog then calls
     * onAddressSelected on this activity.
     */
    private void loadAddress() {
        if (TextUtils.isEmpty(addressText))
            addressText = AppUtils.readAssetText(context, "address.txt");
        addressDialog = new CityPickerDialog(this, addressText);
        addressDialog.setAddressPickerListener(this);
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        // All "市" characters are removed from the city name, for example "上海市" becomes "上海". The
        // province and district are not used.
        this.city = city;
        if (city.contains("市"))
            this.city = city.replace("市", "");
        cityText.setText(this.city);
    }

    /**
     * If no network is available, a toast is shown and no request is made.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(ClassMatchTwoPlayRankActivity.this)) {
            getData();
        } else {
            AppUtils.showToast(ClassMatchTwoPlayRankActivity.this, "请检查网络连接");
        }
    }

    private void getData() {
        // Empty city and year are sent as empty strings. level is sent exactly as stored,
        // including "-2" or "-1".
        EasyHttp.post("catf/client/queryMatchRankings.do").params("city", !TextUtils.isEmpty(city) ? city : "")
                .params("date", !TextUtils.isEmpty(year) ? year : "").params("level", level).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String datas) {
                // An empty body ends the callback without any message to the user.
                if (!TextUtils.isEmpty(datas)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(datas);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // object is null only when the body could not be parsed as JSON, which is
                    // shown as "请求失败".
                    if (object != null) {
                        if (object.optString("status").equals("0")) {
                            // Status "0" is treated as success. The "data" array becomes the new
                            // rankList and is shown through a freshly built adapter. Any other
                            // status shows the server's "msg".
                            rankList = JSON.parseArray(object.optString("data"), ClassRankBean.class);
                            adapter = new ClassRankAdapter(rankList, context, true);
                            listView.setAdapter(adapter);
                        } else {
                            AppUtils.showToast(ClassMatchTwoPlayRankActivity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(ClassMatchTwoPlayRankActivity.this, "请求失败");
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
        mSp = MyApplication.getInstance().prefs;
        context = this;
        // rankList is set before the first request so it is never null. initView and loadAddress
        // run before initData so the listeners and dialog exist when the response arrives.
        rankList = new ArrayList<>();
        initView();
        loadAddress();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session calls here and in onPause pair up to track how long this screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
