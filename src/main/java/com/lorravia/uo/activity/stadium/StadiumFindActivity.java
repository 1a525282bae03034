/*
 * Shows a paged list of venues fetched from the server and lets the user narrow it by area, venue
 * type, nearby services, sort order, and a chosen date and hour. onCreate reads the option lists
 * and any preselected time from the launching Intent, prepares the date and hour wheel data, wires
 * the views, then asks initData for the first page. The filters, the time dialog, the hour-step
 * buttons and pull-to-refresh store their choice in shared fields, set currentPage to 1 and call
 * getStadiumList. getStadiumList reads those fields when it builds each request, then replaces
 * staList for page 1 or appends to it for later pages. Area, service and sort share one popup
 * whose list is refilled before it opens; venue type uses a second popup whose rows are rebuilt
 * each time it opens.
 */
package com.lorravia.uo.activity.stadium;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.PopupAdapter;
import com.lorravia.uo.adapter.StadiumListAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Stadium;
import com.lorravia.uo.dialog.TwoWheelChooseDialog;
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
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：查找场馆界面
 */

public class StadiumFindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list of the list adapter. Page 1 clears and refills this same instance, and each new
     * StadiumListAdapter is given it. Later pages append to it.
     */
    private List<Stadium> staList;
    private Context mContext;
    private SharedPreferences mSp;
    /**
     * Entries of the shared filter popup. The list object is handed to PopupAdapter once, in
     * initPopuptWindow. onClick clears and refills it rather than replacing it, and the item click
     * reads an entry back by position.
     */
    private List<Map<String, String>> type;
    private StadiumListAdapter stadiumListAdapter;

    private PopupWindow popupWindow;
    private PopupWindow typePopupWindow;
    private ListView list_view;
    private LinearLayout stadium_paixu;
    private LayoutInflater mInflater;

    private TextView title;
    private ImageView img_city;
    private ImageView img_type;
    private ImageView img_service;
    private ImageView img_sort;
    private TextView all_city;
    private TextView tv_type;
    private TextView tv_service;
    private TextView tv_sort;
    private TextView header_rigth;
    private View layout_type_top_line;

    private SmartRefreshLayout refreshLayout;

    /**
     * One-based page number sent as pageNumber. Load-more raises it before requesting, and onError
     * lowers it again when it is above 1.
     */
    private int currentPage = 1;
    private String areaid = "";  //地址id
    /**
     * Venue type filter sent as "type". The type popup's OK button sets it to a comma-joined list
     * of keys; the shared popup can set a single key. Empty means no filter.
     */
    private String type2 = "";
    private String services = "";
    private String sort = "";
    /**
     * Option lists taken from the Intent. Each entry is a map whose "key" is the id sent to the
     * server and whose "value" is the label shown. sortList is the sort list currently offered;
     * sortList0 to sortList3 are the lists swapped into it.
     */
    private List<Map<String, String>> areList;
    private List<Map<String, String>> sortList;
    private List<Map<String, String>> sortList0;
    private List<Map<String, String>> sortList1;
    private List<Map<String, String>> sortList2;
    private List<Map<String, String>> sortList3;
    private List<Map<String, String>> courtTypeList;
    private List<Map<String, String>> spaceTypeList;
    private List<Map<String, String>> siteTypeList;
    private List<Map<String, String>> serviceList;
    /**
     * Id of the tab that last opened the shared popup. The popup's item click switches on it to
     * decide which filter the picked entry sets.
     */
    private int selectedid;
    /**
     * selectDate and selectTime are the labels from the Intent. selectedDate and selectedTime are
     * the labels picked in the dialog. The courtType, spaceType and siteType pending keys and
     * their labels stay in these fields until the type popup's OK button applies them.
     */
    private String locity, nowDate, nowTime, selectDate, selectTime, selectedDate, selectedTime,
            courtType, spaceType, siteType, courtTypeValue, spaceTypeValue,
            siteTypeValue, pgIdList, haveAct, isClosest;
    protected static final String TAG = "StadiumFindActivity";

    /**
     * dateList and timeList feed the dialog's two wheels. The dialog's date position indexes
     * dateList2, and the hour position indexes time2, to get the values sent to the server.
     */
    private List<String> dateList;
    private List<String> dateList2;
    private List<String> timeList;
    private String[] time2;
    /**
     * submitData and submitTime are the date and hour currently sent. The underscore copies keep
     * the Intent's values, and the request falls back to them when the current ones are empty.
     */
    private String submitData, submitTime, submitData_ = "", submitTime_ = "";
    private LinearLayout no_data_layout;
    private LinearLayout no_data2_layout;
    private TextView before_hour_tv;
    private TextView after_hour_tv;
    private TextView selected_date;
    private TextView selected_time;
    /**
     * Gate the hour-step buttons. Only initNoDataLayout changes them, based on where the shown
     * slot sits in timeList.
     */
    private boolean isBeforeHourClick = true;
    private boolean isAfterHourClick = true;
    /**
     * Row currently highlighted in each group of the type popup. A click compares its own row with
     * this one by identity to decide whether to select or deselect.
     */
    private TextView courtType_tv, spaceType_tv, siteType_tv;
    private LinearLayout ll_type_1;
    private LinearLayout ll_type_2;
    private LinearLayout ll_type_3;
    private View no_network_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_stadium_find);

        mContext = this;
        mInflater = LayoutInflater.from(this);
        mSp = MyApplication.getInstance().prefs;

        // Any of these extras may be missing. getStringExtra then returns null, which the
        // TextUtils.isEmpty checks further down treat like an empty string.
        locity = getIntent().getStringExtra("locity");
        sortList = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "sortList");
        sortList0 = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "sortList0");
        sortList1 = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "sortList1");
        sortList2 = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "sortList2");
        sortList3 = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "sortList3");

        siteTypeList = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "siteTypeList");
        courtTypeList = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "courtTypeList");
        spaceTypeList = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "spaceTypeList");
        areList = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "areList");
        serviceList = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "serviceList");
        selectDate = getIntent().getStringExtra("selectDate");
        submitData_ = getIntent().getStringExtra("submitData_");
        selectTime = getIntent().getStringExtra("selectTime");
        submitTime_ = getIntent().getStringExtra("submitTime_");
        pgIdList = getIntent().getStringExtra("pgIdList");
        haveAct = getIntent().getStringExtra("haveAct");
        isClosest = getIntent().getStringExtra("isClosest");

        // The working copies start from the Intent values. The dialog then opens on them, and
        // requests send them until the user changes something.
        selectedDate = selectDate;
        selectedTime = selectTime;
        submitData = submitData_;
        submitTime = submitTime_;

        // staList is created before the adapter so the adapter receives this exact list instance.
        staList = new ArrayList<>();
        type = new ArrayList<>();
        stadiumListAdapter = new StadiumListAdapter(staList, this);

        // Builds the label shown when no time has been chosen: the current date plus a window from
        // the first offset hour to the second. For example, hours 15 and 16 give "15:00 - 16:00".
        Date now = new Date();
        nowDate = AppUtils.formatChineseMonthDay(now);
        int nowHour = AppUtils.getHourOffset(now, 1);
        int nowHour2 = AppUtils.getHourOffset(now, 2);
        nowTime = nowHour + ":00 - " + nowHour2 + ":00";

        // Both arrays cover the same hours in the same order. time holds two-digit text used to
        // build the wheel labels; time2 holds the unpadded hour sent as "time".
        String[] time = {"08", "09", "10", "11", "12", "13", "14",
                "15", "16", "17", "18", "19", "20", "21", "22"};
        time2 = new String[]{"8", "9", "10", "11", "12", "13", "14",
                "15", "16", "17", "18", "19", "20", "21","22"};

        dateList = AppUtils.getWeekDateLabels(AppUtils.getTodayDate());
        dateList2 = AppUtils.getWeekDates(AppUtils.getTodayDate());
        timeList = AppUtils.buildTimeSlots(time);
        // initView must run before initData, because initData toggles no_network_layout and the
        // request callback touches views that initView looks up.
        initView();

        initData();
    }

    /**
     * 功能：初始化数据
     */
    private void initData() {
        // When offline, no request is made and the overlay is shown instead. Tapping the overlay
        // calls initData again.
        if (AppUtils.isNetworkAvailable(this)) {
            //初始化球场数据
            getStadiumList();
            no_network_layout.setVisibility(View.GONE);
        } else {
            no_network_layout.setVisibility(View.VISIBLE);
            AppUtils.showToast(this, "请检查网络连接");
        }
    }


    /**
     * 功能：初始化控件数据
     */
    private void initView() {
        title = findViewById(R.id.title);
        title.setText("订场馆");
        //头部右边按钮
        header_rigth = findViewById(R.id.header_rigth);
        header_rigth.setVisibility(View.VISIBLE);
        header_rigth.setText("指定时间");
        Drawable drawableDown = getResources().getDrawable(R.drawable.arrow_down_smoll);
        header_rigth.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
        header_rigth.setCompoundDrawablePadding(3);
        header_rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the picked labels, or on today's default labels if nothing
                // has been picked yet.
                String date = TextUtils.isEmpty(selectedDate) ? nowDate : selectedDate;
                String time = TextUtils.isEmpty(selectedTime) ? nowTime : selectedTime;
                TwoWheelChooseDialog dialog = new TwoWheelChooseDialog(StadiumFindActivity.this, "时间", date, time,
                        dateList, timeList, new TwoWheelChooseDialog.TwoChooseListener() {
                    @Override
                    public void getData(String content, int position, String content1, int position1) {
                        selectedDate = content;
                        selectedTime = content1;
                        // A position of -1 from the dialog clears the sent date and hour, so the
                        // request falls back to the Intent's values. Otherwise the positions map
                        // across. For example, positions 2 and 3 give dateList2.get(2) and
                        // time2[3], which is "11".
                        if (position != -1) {
                            submitData = dateList2.get(position);
                            submitTime = time2[position1];
                        } else {
                            submitData = "";
                            submitTime = "";
                        }

                        currentPage = 1;
                        getStadiumList();
                    }
                });
                dialog.show();
            }
        });
        //无网络界面
        no_network_layout = findViewById(R.id.no_network_layout);
        no_network_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        no_data_layout = findViewById(R.id.no_data_layout);
        no_data2_layout = findViewById(R.id.no_data2_layout);
        before_hour_tv = findViewById(R.id.before_hour_tv);
        after_hour_tv = findViewById(R.id.after_hour_tv);
        selected_date = findViewById(R.id.selected_date);
        selected_time = findViewById(R.id.selected_time);
        before_hour_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the selected slot one hour earlier, moving the label and the sent hour to
                // the same lower index. For example, index 3 becomes index 2, so submitTime
                // becomes "10". The page is reset before reloading.
                if (!isBeforeHourClick) {
                    AppUtils.showToast(StadiumFindActivity.this, "过不去了");
                } else {
                    if (!TextUtils.isEmpty(selectedTime)) {
                        int index = timeList.indexOf(selectedTime);
                        selectedTime = timeList.get(index - 1);
                        submitTime = time2[index - 1];
                        currentPage = 1;
                        getStadiumList();
                    } else {
                        AppUtils.showToast(StadiumFindActivity.this, "请指定时间");
                    }
                }
            }
        });
        after_hour_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the earlier-hour button. It moves both the label and the sent hour one
                // index later, then reloads from page 1.
                if (!isAfterHourClick) {
                    AppUtils.showToast(StadiumFindActivity.this, "不能后退了");
                } else {
                    if (!TextUtils.isEmpty(selectedTime)) {
                        int index = timeList.indexOf(selectedTime);
                        selectedTime = timeList.get(index + 1);
                        submitTime = time2[index + 1];
                        currentPage = 1;
                        getStadiumList();
                    } else {
                        AppUtils.showToast(StadiumFindActivity.this, "请指定时间");
                    }
                }
            }
        });

        list_view = findViewById(R.id.list_view);//列表

        //获取刷新控件
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        // Pull-down reloads the first page. Pull-up asks for the next page, and the response
        // appends to staList.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getStadiumList();
            }
        });



        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                getStadiumList();
            }
        });



        // The list view is passed only for layout parameters (attach is false). The tab strip is
        // then added to tab_layout instead.
        View zhucaidan = mInflater.inflate(R.layout.layout_type, list_view,
                false);
        stadium_paixu = (LinearLayout) this.findViewById(R.id.tab_layout);
        stadium_paixu.addView(zhucaidan);//添加分类等控件布局

        // Both popups are created here, once. After this, getPopupWindow and getTypePopupWindow
        // find the windows already built and only dismiss them.
        getPopupWindow();//创建分类列表弹窗
        getTypePopupWindow();//创建类型列表弹窗
        layout_type_top_line = findViewById(R.id.layout_type_top_line);
        layout_type_top_line.setVisibility(View.GONE);

        //分类等View
        zhucaidan.findViewById(R.id.all_city).setOnClickListener(this);
        zhucaidan.findViewById(R.id.coach_type).setOnClickListener(this);
        zhucaidan.findViewById(R.id.service).setOnClickListener(this);
        zhucaidan.findViewById(R.id.sort).setOnClickListener(this);

        //分类等TextView和ImageView
        img_city = (ImageView) findViewById(R.id.img_city);
        img_type = (ImageView) findViewById(R.id.img_type);
        img_service = (ImageView) findViewById(R.id.img_service);
        img_sort = (ImageView) findViewById(R.id.img_sort);

        all_city = (TextView) findViewById(R.id.tv_allcity);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_sort = ((TextView) findViewById(R.id.tv_sort));
        tv_type = ((TextView) findViewById(R.id.tv_type));
    }

    /**
     * 功能：设置分类等控件选中图片
     */
    private void setBackground(int id) {
        // Marks one tab as active with the highlight colour and the selected arrow. clearback is
        // the reverse and resets all four tabs.
        switch (id) {
            case R.id.all_city:
                all_city.setTextColor(getResources().getColor(R.color.color_ff6809));
                img_city.setImageResource(R.drawable.arrow_selected);
                break;
            case R.id.coach_type:
                tv_type.setTextColor(getResources().getColor(R.color.color_ff6809));
                img_type.setImageResource(R.drawable.arrow_selected);
                break;
            case R.id.service:
                tv_service.setTextColor(getResources().getColor(R.color.color_ff6809));
                img_service.setImageResource(R.drawable.arrow_selected);
                break;
            case R.id.sort:
                tv_sort.setTextColor(getResources().getColor(R.color.color_ff6809));
                img_sort.setImageResource(R.drawable.arrow_selected);
                break;
        }
    }

    /**
     * 功能：获取球场列表信息
     */
    private void getStadiumList() {
        // Every call sends the full set of current filters, with empty strings for anything unset.
        // The coordinates come from the shared preferences keys "lat" and "lon".
        EasyHttp.post("queryPgInfoListBycondition.do")
                .params("cityName", locity)//城市名
                .params("areaid", areaid)//地址id
                .params("type", type2)//球场类型
                .params("services", services)//周边服务
                .params("sort", sort)//排序
                .params("lat", mSp.getString("lat", ""))//经纬度 纬度
                .params("lng", mSp.getString("lon", ""))//经纬度 经度
                .params("pageNumber", currentPage + "")//当前页码
                .params("dateStr", !TextUtils.isEmpty(submitData) ?
                        submitData : (!TextUtils.isEmpty(submitData_) ? submitData_ : ""))//日期
                .params("time", !TextUtils.isEmpty(submitTime) ?
                        submitTime : (!TextUtils.isEmpty(submitTime_) ? submitTime_ : ""))//时
                .params("pgIdList", !TextUtils.isEmpty(pgIdList) ?
                        pgIdList : "")
                .params("haveAct", !TextUtils.isEmpty(haveAct) ?
                        haveAct : "")//是否有活动状态
                .params("isClosest", !TextUtils.isEmpty(isClosest) ?
                        isClosest : "")//是否按最近查询的球馆推荐状态
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        // Both indicators are stopped here, whichever one started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed load-more goes back to the last page shown, so the next attempt asks for it again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty body changes nothing on screen. A body that is not JSON leaves
                        // jsonObject null and ends in the "请求失败" toast.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Status "0" hides both empty views and shows the list. Page 1
                                // replaces the contents and sets a new adapter; later pages append
                                // and notify the existing adapter.
                                if (jsonObject.optString("status").equals("0")) {
                                    String data = jsonObject.optString("data");

                                    list_view.setVisibility(View.VISIBLE);
                                    no_data2_layout.setVisibility(View.GONE);
                                    no_data_layout.setVisibility(View.GONE);

                                    if (currentPage == 1) {
                                        staList.clear();//模型清空操作
                                        List<Stadium> staList1 = JSON.parseArray(
                                                data, Stadium.class);
                                        staList.addAll(staList1);

                                        stadiumListAdapter = new StadiumListAdapter(
                                                staList, StadiumFindActivity.this);
                                        list_view.setAdapter(stadiumListAdapter);
                                    } else {
                                        List<Stadium> staList1 = JSON.parseArray(
                                                data, Stadium.class);
                                        staList.addAll(staList1);
                                        stadiumListAdapter.notifyDataSetChanged();
                                    }
                                } else if (jsonObject.optString("status").equals("29")) { //29没找到相应场馆
                                    AppUtils.showToast(StadiumFindActivity.this, "没有找到相应场馆");
                                    // Only a first-page miss hides the list. When a later page
                                    // fails to find venues, the rows already loaded stay visible.
                                    if (currentPage == 1) {
                                        list_view.setVisibility(View.GONE);
                                        initNoDataLayout();
                                    }
                                } else if (jsonObject.optString("status").equals("23")) { //返回没有更多数据
                                    AppUtils.showToast(StadiumFindActivity.this, "没有更多数据");
                                }
                            } else {
                                AppUtils.showToast(StadiumFindActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * 功能：初始化列表无数据view
     */
    private void initNoDataLayout() {
        // With no date from either the dialog or the Intent, the plain empty view is shown.
        // Otherwise the second empty view is shown with the searched date, the time and the
        // hour-step buttons.
        if (TextUtils.isEmpty(submitData_) && TextUtils.isEmpty(submitData)) {
            no_data_layout.setVisibility(View.VISIBLE);
        } else {
            no_data2_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(submitData)) {
                // The labels shown fall back to today's defaults when the dialog has not supplied
                // both a date and a time.
                if (TextUtils.isEmpty(selectedDate) || TextUtils.isEmpty(selectedTime)) {
                    selected_date.setText(nowDate);
                    selected_time.setText(nowTime);
                } else {
                    selected_date.setText(selectedDate);
                    selected_time.setText(selectedTime);
                }
                // The shown time label decides which step buttons work. On timeList.get(0) only
                // "later" is enabled, on the last slot only "earlier", and in between both. If the
                // label is not in timeList at all, both are disabled and greyed.
                String hour = selected_time.getText().toString().trim();
                if (timeList.contains(hour)) {
                    if (hour != null && hour.equals(timeList.get(0))) {
                        isBeforeHourClick = false;
                        before_hour_tv.setBackgroundResource(R.drawable.bg_bbb_8);
                        isAfterHourClick = true;
                        after_hour_tv.setBackgroundResource(R.drawable.bg_4d8_8);
                    } else if (hour != null && hour.equals(timeList.get(timeList.size() - 1))) {
                        isBeforeHourClick = true;
                        before_hour_tv.setBackgroundResource(R.drawable.bg_4d8_8);
                        isAfterHourClick = false;
                        after_hour_tv.setBackgroundResource(R.drawable.bg_bbb_8);
                    } else {
                        isBeforeHourClick = true;
                        before_hour_tv.setBackgroundResource(R.drawable.bg_4d8_8);
                        isAfterHourClick = true;
                        after_hour_tv.setBackgroundResource(R.drawable.bg_4d8_8);
                    }
                } else {
                    isBeforeHourClick = false;
                    before_hour_tv.setBackgroundResource(R.drawable.bg_bbb_8);
                    isAfterHourClick = false;
                    after_hour_tv.setBackgroundResource(R.drawable.bg_bbb_8);
                }
            } else {
                // With only the Intent's date set, the Intent's labels are shown and the button
                // flags are left as they were.
                selected_date.setText(selectDate);
                selected_time.setText(selectTime);
            }
        }
    }

    /**
     * 功能：清除分类控件选中图片
     */
    private void clearback() {
        all_city.setTextColor(getResources().getColor(R.color.color_333));
        img_city.setImageResource(R.drawable.arrow);
        tv_type.setTextColor(getResources().getColor(R.color.color_333));
        img_type.setImageResource(R.drawable.arrow);
        tv_service.setTextColor(getResources().getColor(R.color.color_333));
        img_service.setImageResource(R.drawable.arrow);
        tv_sort.setTextColor(getResources().getColor(R.color.color_333));
        img_sort.setImageResource(R.drawable.arrow);
    }

    /**
     * 功能：获取分类弹窗对象
     */
    private void getPopupWindow() {
        // The first call, from initView, creates the window. Every later call only dismisses the
        // existing one and returns.
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        }

        initPopuptWindow();
    }


    /**
     * 功能：获取类型弹窗对象
     */
    private void getTypePopupWindow() {
        // Same rule as getPopupWindow, applied to the venue type popup.
        if (typePopupWindow != null) {
            typePopupWindow.dismiss();
            return;
        }

        initTypePopuptWindow();
    }

    /**
     * 功能：初始化分类弹窗
     */
    protected void initPopuptWindow() {
        // The layout is inflated with no parent because the PopupWindow supplies the container.
        View popupwindwow = mInflater.inflate(
                R.layout.activity_popupwindow_left, null, false);
        ListView coach_list = (ListView) popupwindwow
                .findViewById(R.id.fenlei_list);
        coach_list.setAdapter(new PopupAdapter(type));
        // The final true makes the window focusable, and the window fills the screen width.
        popupWindow = new PopupWindow(popupwindwow,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

                clearback();
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ic_launcher)); // 设置背景图片，不能在布局中设置，要通过代码来设置

        coach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The picked entry applies to the tab recorded in selectedid. An entry whose value
                // is "默认" clears that filter and restores the tab's default label; any other entry
                // stores its key.
                switch (selectedid) {
                    case R.id.all_city:
                        String city = type.get(position).get("value");
                        String cityid = type.get(position).get("key");
                        all_city.setText(city);
                        if (city.equals("默认")) {
                            areaid = "";
                            all_city.setText("全城");
                        } else {
                            areaid = cityid;
                        }
                        break;
                    case R.id.coach_type:
                        String type1 = type.get(position).get("value");
                        String typeid1 = type.get(position).get("key");
                        tv_type.setText(type1);
                        if (type1.equals("默认")) {
                            type2 = "";
                            tv_type.setText("球场类型");
                        } else {
                            type2 = typeid1;
                        }
                        break;
                    case R.id.service:
                        String service = type.get(position).get("value");
                        String serviceid = type.get(position).get("key");
                        tv_service.setText(service);
                        if (service.equals("默认")) {
                            services = "";
                            tv_service.setText("周边服务");
                        } else {
                            services = serviceid;
                        }
                        break;
                    case R.id.sort:
                        String sort1 = type.get(position).get("value");
                        String sortid1 = type.get(position).get("key");
                        tv_sort.setText(sort1);
                        if (sort1.equals("默认")) {
                            sort = "";
                            tv_sort.setText("排序");
                        } else {
                            // Positions 1 to 3 alternate sortList between sortList0 and the
                            // matching alternative list on each pick. For example, the first pick
                            // of position 1 with juli false loads sortList1 and sets juli true;
                            // the next pick loads sortList0 again. The new list appears the next
                            // time the sort tab opens.
                            switch (position) {
                                case 1: // 距离
                                    sortList.clear();
                                    if (juli) {
                                        sortList.addAll(sortList0);
                                        juli = false;
                                    } else {
                                        sortList.addAll(sortList1);
                                        juli = true;
                                    }
                                    break;
                                case 2: // 价格
                                    sortList.clear();
                                    if (jiage) {
                                        sortList.addAll(sortList0);
                                        jiage = false;
                                    } else {
                                        sortList.addAll(sortList2);
                                        jiage = true;
                                    }
                                    break;
                                case 3: // 评价
                                    sortList.clear();
                                    if (pingjia) {
                                        sortList.addAll(sortList0);
                                        pingjia = false;
                                    } else {
                                        sortList.addAll(sortList3);
                                        pingjia = true;
                                    }
                                    break;
                            }
                            // The key comes from the entry that was tapped, read from type before
                            // sortList was swapped.
                            sort = sortid1;
                        }
                        break;
                }
                // After any pick, the popup closes, the highlight resets, and the list reloads
                // from page 1.
                popupWindow.dismiss();
                clearback();
                currentPage = 1;
                getStadiumList();
            }
        });
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * Alternation flags for the distance, price and rating sort entries. They start false, so the
     * first pick loads the alternative list.
     */
    private boolean juli, jiage, pingjia;

    /**
     * 功能：初始化类型弹窗
     */
    protected void initTypePopuptWindow() {
        View popupwindwow = mInflater.inflate(
                R.layout.activity_popupwindow_left2, null, false);
        // These three containers are emptied and refilled by updateTypePopupWindow each time the
        // type tab opens.
        ll_type_1 = (LinearLayout) popupwindwow.findViewById(R.id.ll_type_1);
        ll_type_2 = (LinearLayout) popupwindwow.findViewById(R.id.ll_type_2);
        ll_type_3 = (LinearLayout) popupwindwow.findViewById(R.id.ll_type_3);
        TextView tv = (TextView) popupwindwow.findViewById(R.id.tv_type_ok);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the pending selections. Non-empty keys are joined with commas in the
                // order court, space, site, and their labels are concatenated without a separator
                // for the tab text. For example, court key k1 plus site key k3 sends "k1,k3".
                type2 = "";
                String typeAll = "";
                if (!TextUtils.isEmpty(courtType)) {
                    type2 = courtType;
                    typeAll = courtTypeValue;
                }
                if (!TextUtils.isEmpty(spaceType)) {
                    if (TextUtils.isEmpty(type2)) {
                        type2 = spaceType;
                        typeAll = spaceTypeValue;
                    } else {
                        type2 = type2 + "," + spaceType;
                        typeAll = typeAll + spaceTypeValue;
                    }
                }
                if (!TextUtils.isEmpty(siteType)) {
                    if (TextUtils.isEmpty(type2)) {
                        type2 = siteType;
                        typeAll = siteTypeValue;
                    } else {
                        type2 = type2 + "," + siteType;
                        typeAll = typeAll + siteTypeValue;
                    }
                }
                if (!TextUtils.isEmpty(typeAll)) {
                    tv_type.setText(typeAll);
                } else {
                    // With nothing selected, the filter is sent empty and the tab shows its
                    // default label.
                    tv_type.setText("场馆类型");
                }
                typePopupWindow.dismiss();
                clearback();
                currentPage = 1;
                getStadiumList();
            }
        });
        typePopupWindow = new PopupWindow(popupwindwow,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        typePopupWindow.setTouchable(true);
        // As with the shared popup, returning false lets the window handle outside touches itself,
        // while the highlight is still reset on each touch.
        typePopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

                clearback();
                return false;
            }
        });

        typePopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ic_launcher)); // 设置背景图片，不能在布局中设置，要通过代码来设置

        typePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
    }


    /**
     * 功能：返回
     */
    public void back(View view) {
        // Closes this screen.
        finish();
    }

    @Override
    public void onClick(View v) {

        // For area, service and sort: the shared popup is ensured, its entries are replaced with
        // that tab's list, and selectedid records the tab so the item click knows which filter to
        // set.
        switch (v.getId()) {
            case R.id.all_city:
                getPopupWindow();

                clearback();
                type.clear();
                selectedid = R.id.all_city;
                type.addAll(areList);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    setBackground(R.id.all_city);
                    popupWindow.showAsDropDown(v);
                }
                break;
            case R.id.coach_type:
                // The type rows are rebuilt before showing so the highlights match the selections
                // stored in the fields.
                getTypePopupWindow();
                selectedid = R.id.coach_type;

                updateTypePopupWindow();

                if (typePopupWindow.isShowing()) {
                    typePopupWindow.dismiss();
                } else {
                    setBackground(R.id.coach_type);
                    typePopupWindow.showAsDropDown(v);
                }

                break;
            case R.id.service:
                getPopupWindow();

                clearback();
                type.clear();
                selectedid = R.id.service;
                type.addAll(serviceList);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    setBackground(R.id.service);
                    popupWindow.showAsDropDown(v);
                }

                break;
            case R.id.sort:
                getPopupWindow();

                clearback();
                type.clear();
                selectedid = R.id.sort;
                // An empty sortList is seeded from sortList0 on first use. After that, the list
                // left by the last alternation is shown.
                if (sortList.size() <= 0) {
                    sortList.addAll(sortList0);
                }
                type.addAll(sortList);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    setBackground(R.id.sort);
                    popupWindow.showAsDropDown(v);
                }

                break;
        }
    }

    /**
     * Rebuilds all three groups from scratch, so rows from an earlier opening are discarded along
     * with their listeners.
     */
    private void updateTypePopupWindow() {
        ll_type_1.removeAllViews();
        ll_type_2.removeAllViews();
        ll_type_3.removeAllViews();

        if (courtTypeList != null && courtTypeList.size() > 0) {
            for (int i = 0; i < courtTypeList.size(); i++) {
                final int index = i;
                View view = mInflater.inflate(R.layout.item_type_text1, null, false);
                final TextView tv = (TextView) view.findViewById(R.id.tv_type_name);
                tv.setText(courtTypeList.get(i).get("value"));
                // A row is highlighted when its label equals the stored value. The matching new
                // TextView then becomes courtType_tv, because the old rows were just removed.
                if (!TextUtils.isEmpty(courtTypeValue) && courtTypeValue.equals(courtTypeList.get(i).get("value"))) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.text_3aaff4));
                    courtType_tv = tv;
                } else {
                    tv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the highlighted row deselects it and clears the pending key.
                        // Tapping another row moves the highlight there. Nothing is sent until the
                        // OK button is pressed.
                        if (courtType_tv == tv) {
                            tv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                            courtType_tv = null;
                            courtType = "";
                            courtTypeValue = "";
                        } else {
                            tv.setTextColor(mContext.getResources().getColor(R.color.text_3aaff4));
                            if (courtType_tv != null) {
                                courtType_tv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                            }
                            courtType_tv = tv;
                            String courtTypeValue1 = courtTypeList.get(index).get("value");
                            String courtTypeKey1 = courtTypeList.get(index).get("key");
                            // Picking the "默认" row highlights it but stores empty key and label,
                            // so OK treats that group as unselected.
                            if (courtTypeValue1.equals("默认")) {
                                courtType = "";
                                courtTypeValue = "";
                            } else {
                                courtType = courtTypeKey1;
                                courtTypeValue = courtTypeValue1;
                            }
                        }
                    }
                });

                ll_type_1.addView(view);
            }
        }

        if (spaceTypeList != null && spaceTypeList.size() > 0) {
            for (int i = 0; i < spaceTypeList.size(); i++) {
                final int index = i;
                View view = mInflater.inflate(R.layout.item_type_text1, null, false);
                final TextView tv = (TextView) view.findViewById(R.id.tv_type_name);
                tv.setText(spaceTypeList.get(i).get("value"));
                // Same select and deselect rules as the court group, applied to spaceType and its
                // label.
                if (!TextUtils.isEmpty(spaceTypeValue) && spaceTypeValue.equals(spaceTypeList.get(i).get("value"))) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.text_3aaff4));
                    spaceType_tv = tv;
                } else {
                    tv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (spaceType_tv == tv) {
                            tv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                            spaceType_tv = null;
                            spaceType = "";
                            spaceTypeValue = "";
                        } else {
                            tv.setTextColor(mContext.getResources().getColor(R.color.text_3aaff4));
                            if (spaceType_tv != null) {
                                spaceType_tv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                            }
                            spaceType_tv = tv;
                            String spaceTypeValue1 = spaceTypeList.get(index).get("value");
                            String spaceTypeKey1 = spaceTypeList.get(index).get("key");
                            if (spaceTypeValue1.equals("默认")) {
                                spaceType = "";
                                spaceTypeValue = "";
                            } else {
                                spaceType = spaceTypeKey1;
                                spaceTypeValue = spaceTypeValue1;
                            }
                        }
                    }
                });

                ll_type_2.addView(view);
            }
        }

        if (siteTypeList != null && siteTypeList.size() > 0) {
            for (int i = 0; i < siteTypeList.size(); i++) {
                final int index = i;
                View view = mInflater.inflate(R.layout.item_type_text1, null, false);
                final TextView tv = (TextView) view.findViewById(R.id.tv_type_name);
                tv.setText(siteTypeList.get(i).get("value"));
                // Same select and deselect rules as the court group, applied to siteType and its
                // label.
                if (!TextUtils.isEmpty(siteTypeValue) && siteTypeValue.equals(siteTypeList.get(i).get("value"))) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.text_3aaff4));
                    siteType_tv = tv;
                } else {
                    tv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (siteType_tv == tv) {
                            tv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                            siteType_tv = null;
                            siteType = "";
                            siteTypeValue = "";
                        } else {
                            tv.setTextColor(mContext.getResources().getColor(R.color.text_3aaff4));
                            if (siteType_tv != null) {
                                siteType_tv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                            }
                            siteType_tv = tv;
                            String siteTypeValue1 = siteTypeList.get(index).get("value");
                            String siteTypeKey1 = siteTypeList.get(index).get("key");
                            if (siteTypeValue1.equals("默认")) {
                                siteType = "";
                                siteTypeValue = "";
                            } else {
                                siteType = siteTypeKey1;
                                siteTypeValue = siteTypeValue1;
                            }
                        }
                    }
                });
                ll_type_3.addView(view);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-view record opened in onResume under TAG, so each visit is counted as one
        // start and end pair.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under TAG, matched by the end call in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
