/*
 * Lets a user pick bookable time slots on the fields of one venue, across a strip of date tabs,
 * and then submit the chosen slots as an order. onCreate reads the venue and membership values
 * from the Intent, builds the date tabs and the repeat-booking popup, then calls getData to fetch
 * one date's grid; the response goes through the Handler to initData, which builds a
 * StadiumSelectAdapter. Picks are kept per date tab in the static selectArray. Each pick, removal,
 * coach result or repeat change runs addSelectStadium, which rebuilds the summary panel, the
 * totals and the static submit lists that confirmOrder posts.
 */
package com.lorravia.uo.activity.stadium;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ConfirmBean;
import com.lorravia.uo.bean.StadiumBean;
import com.lorravia.uo.bean.StadiumSelectBean;
import com.lorravia.uo.bean.StadiumSelectPrice;
import com.lorravia.uo.bean.SubmitCoachBean;
import com.lorravia.uo.bean.SubmitStadium2Bean;
import com.lorravia.uo.bean.SubmitStadiumBean;
import com.lorravia.uo.dialog.DateTimePickerDialog;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.CHScrollView;
import com.lorravia.uo.view.MyHScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered row scroll views are kept in mHScrollViews and aligned horizontally, so the field
 * columns stay lined up with the header while the user scrolls.
 */
public class StadiumSelectActivity extends BaseActivity {
    private static final String                    TAG                           = StadiumSelectActivity.class.getSimpleName();

    private LinearLayout                            member_tip_layout;
    private TextView                               member_tip,member_stored_card;
    private TextView                                member_qualifi_card;
    private LinearLayout                            cycle_select_layout;
    private TextView                                cycle_select;
    private ImageView                              cycle_select_image;
    private CHScrollView                            headerScroll;
    private ListView                               mListView;
    public HorizontalScrollView                    mTouchView;
    /**
     * Holds the header scroll view plus one scroll view per inflated list row. initData resets it,
     * addHViews appends to it, and onScrollChanged walks it.
     */
    protected List<CHScrollView>                   mHScrollViews                 = new ArrayList<>();
    private LinearLayout                            scroll_title_layout;
    private StadiumSelectAdapter                    adapter;//表格内容
    private LinearLayout                            stadium_selete_layout;      //已选场馆
    private ImageView                              stadium_selected_cancle;
    private LinearLayout                            stadium_select_date_layout;
    private LinearLayout                            stadium_date_layout;        //场馆日期
    private MyHScrollView                          stadium_date_scrollview;
    private TextView                               stadium_price,stadium_member_price;       //场馆总价
    private TextView                               stadium_service_text;
    private TextView                               stadium_submit;           //提交支付
    private String                                 isCycle                       = "0";   //默认为不循环
    private PopupWindow                            cyclePopWindow;
    private SharedPreferences                        mSp;
    private String                                 playgroundName;
    private String                                 playgroundAddress;
    private String                                 VipClassExist;
    /**
     * Membership values from the Intent, as strings. fieldDis and coachDis belong to the
     * stored-value card and the qual-prefixed ones to the qualification card. The discount values
     * are rates that BigDecimal must parse, such as "0.85". initData may blank the stored-card
     * ones, and addSelectStadium uses empty versus non-empty to choose cardType.
     */
    private String                                 balance, coachDis, fieldDis,svipId, className ,qualifiFieldDis, qualifiCoachDis ,qualBalance , qualName , qualId;
    private List<String>                           dateStrs;
    private String                                 nowDate;
    private String                                 selectDate;
    /**
     * One label per row of the grid, from the server's operationTimes. Position i here is matched
     * by position i in each field's daySource.
     */
    private List<String>                           timepoint;                  //时间点
    private List<StadiumSelectBean>                spaceArray;                 //场馆
    /**
     * Slot length from the server. It is used for the end time shown on each picked slot and is
     * passed to the coach and pay screens.
     */
    private int                                    period;
    private String                                 serviceRule;
    private String                                 hasService;
    /**
     * One list of picked slots per date tab, indexed by stadium_date_index. It is static, so it is
     * shared by every instance of this screen, and onCreate replaces all seven slots with empty
     * lists. The adapter stores its own selectList object into the current slot, so the slot and
     * the adapter then share one list.
     */
    public static List[]                           selectArray                   = new List[7];
    private TextView                               item_date;
    private TextView                               item_week;
    private RelativeLayout                         item_layout;
    /**
     * Index of the highlighted date tab and of its slot in selectArray. initViews sets it from
     * selectDate, or to 0 when no selectDate was passed.
     */
    private int                                    stadium_date_index            = -1;
    /**
     * Both submit lists are public static and are replaced with fresh lists on every
     * addSelectStadium run. onActivityResult reads coach choices back from submitStadiums by
     * space_time_price_id.
     */
    public static List<SubmitStadiumBean>             submitStadiums;
    public static List<SubmitStadium2Bean>             submitStadium2s;
    /**
     * Comma-joined ids of every picked slot, rebuilt by addSelectStadium. In this class it is read
     * only by the submit button, to test whether anything is picked.
     */
    private String                                 space_time_priceIds           = null;//空间ID，日期，时间
    private String                                 spaceTimeAndCoachJSonStr;
    /**
     * Pixel offset of the preselected date tab, worked out in initViews and used by message 2 of
     * the handler.
     */
    private int                                     scroll_x                      = 0;
    private StadiumBean stadiumBean;
    private String                                 playgroundId;
    private String                                 status;
    private String                                 totalPrice                     = "0";
    private String                                 totalMemberPrice                     ;
    private int                                    cardType                           =0;   //会员类型： 0：非会员；1：储值卡；2：资格卡；

    /**
     * Message 1 runs initData on the looper of the thread that built this Activity, after getData
     * has stored a response. Message 2 scrolls the date strip by scroll_x.
     */
    @SuppressLint("HandlerLeak") private Handler            handler              = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 2:
                    stadium_date_scrollview.scrollBy(scroll_x, 0);// 还需要维护当前位置，平滑滑动
                    stadium_date_scrollview.smoothScrollBy(scroll_x, 0);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_stadiumselect);

        // Shared preferences supply the user name, user id and jwtToken used later for display and
        // for the requests.
        mSp = MyApplication.getInstance().prefs;
        timepoint = new ArrayList<String>();
        playgroundName = getIntent().getStringExtra("playgroundName");
        playgroundAddress = getIntent().getStringExtra("playgroundAddress");
        status = getIntent().getStringExtra("Status");
        VipClassExist = getIntent().getStringExtra("VipClassExist");
        playgroundId = getIntent().getStringExtra("playgroundId");
        selectDate = getIntent().getStringExtra("selectDate");
        balance = getIntent().getStringExtra("balance");
        coachDis = getIntent().getStringExtra("coachdiscount");
        fieldDis = getIntent().getStringExtra("discount");
        className = getIntent().getStringExtra("className");
        svipId = getIntent().getStringExtra("svipId");
        qualifiFieldDis = getIntent().getStringExtra("qualFieldDis");
        qualifiCoachDis = getIntent().getStringExtra("qualCoachDis");
        qualName = getIntent().getStringExtra("qualName");
        qualId = getIntent().getStringExtra("qualId");
        qualBalance = getIntent().getStringExtra("qualBalance");
        dateStrs = getIntent().getStringArrayListExtra("dateStrs");
        serviceRule = getIntent().getStringExtra("serviceRule");
        hasService = getIntent().getStringExtra("hasService");
        nowDate = AppUtils.getTodayDate();
        // Starting with fresh empty lists throws away picks left in the static array by an earlier
        // instance. It also ensures that isCoachList, addSelectStadium and adapter.init never meet
        // a null slot.
        for (int i = 0; i < selectArray.length; i++) {
            List<StadiumSelectPrice> selectPrices = new ArrayList<>();
            selectArray[i] = selectPrices;
        }
        // initViews has to run before initCyclePopWindow, because the popup's buttons call
        // addSelectStadium, which needs the summary views that initViews finds. Both must run
        // before any response arrives, since initData writes to those views.
        initViews();
        initCyclePopWindow();
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            Toast.makeText(this,"请检查网络连接",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the repeat-booking popup. The start is fixed at today. The end defaults to the value
     * of AppUtils.addMonthsMinusOneDay(today, 2) and can be changed with the four preset buttons
     * or with the date picker. Only the OK and cancel buttons change isCycle and endTime.
     */
    private void initCyclePopWindow() {
        //有循环预定情况下，循环规则下拉框
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View cycleView = mLayoutInflater.inflate(R.layout.popupwindow_cycle_select, null);
        cyclePopWindow = new PopupWindow(cycleView);
        ImageView cancle = (ImageView) cycleView.findViewById(R.id.item_cancle_image);
        TextView item_starttime = (TextView) cycleView.findViewById(R.id.item_starttime);
        final TextView item_endtime = (TextView) cycleView.findViewById(R.id.item_endtime);
        final TextView item_2month = (TextView) cycleView.findViewById(R.id.item_2month);
        final TextView item_3month = (TextView) cycleView.findViewById(R.id.item_3month);
        final TextView item_6month = (TextView) cycleView.findViewById(R.id.item_6month);
        final TextView item_1year = (TextView) cycleView.findViewById(R.id.item_1year);
        TextView cycle_cancle = (TextView) cycleView.findViewById(R.id.item_cancle);
        TextView cycle_ok = (TextView) cycleView.findViewById(R.id.item_ok);
        final String startDay = AppUtils.getTodayDate();
        item_starttime.setText(startDay);
        // startTime is set here, so confirmOrder always sends today as the repeat start, even when
        // isCycle stays "0".
        startTime = startDay;
        String endDay = AppUtils.addMonthsMinusOneDay(startDay, 2);
        item_endtime.setText(endDay);
        // Tapping the end date opens the picker seeded with the current text. Picking a date
        // clears the highlight from all four presets, because the end no longer matches any of
        // them.
        item_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String endtime = item_endtime.getText().toString().trim();
                if (endtime != null && !"".equals(endtime)) {
                    DateTimePickerDialog endtimedialog = new DateTimePickerDialog(StadiumSelectActivity.this, endtime, new DateTimePickerDialog.OnDateTimeSetListener() {
                        @Override
                        public void getDateTime(String time) {
                            item_endtime.setText(time);
                            item_2month.setTextColor(getResources().getColor(R.color.color_333));
                            item_3month.setTextColor(getResources().getColor(R.color.color_333));
                            item_6month.setTextColor(getResources().getColor(R.color.color_333));
                            item_1year.setTextColor(getResources().getColor(R.color.color_333));
                            item_2month.setBackgroundColor(getResources().getColor(R.color.white));
                            item_3month.setBackgroundColor(getResources().getColor(R.color.white));
                            item_6month.setBackgroundColor(getResources().getColor(R.color.white));
                            item_1year.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    });
                    Window window = endtimedialog.getWindow();
                    window.setWindowAnimations(R.style.popwin_anim_style);
                    window.setBackgroundDrawableResource(R.color.transparent);
                    window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                    endtimedialog.showDialog();
                }
                }
        });
        // Checks the end date with AppUtils.compareDateTimes against startTime plus six days. When
        // that call returns 1 the choice is refused with a toast and the popup stays open.
        // Otherwise repeat booking is turned on, the end is stored and the summary is rebuilt.
        cycle_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String end = item_endtime.getText().toString().trim();
                String maxendtime = AppUtils.addDaysToDate(startTime, 6);
                if (AppUtils.compareDateTimes(maxendtime, end) == 1) {
                    Toast.makeText(StadiumSelectActivity.this, "结束时间选择错误", Toast.LENGTH_SHORT).show();
                } else {
                    isCycle = "1";
                    endTime = end;
                    cyclePopWindow.dismiss();
                    cycle_select_image.setBackgroundResource(R.drawable.cycle_select_true);
                    addSelectStadium();
                }
            }
        });
        // Turns repeat booking off and clears the end date. It then re-runs addSelectStadium so
        // the summary is rebuilt in the same way as after OK.
        cycle_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCycle = "0";
                endTime="";
                cyclePopWindow.dismiss();
                cycle_select_image.setBackgroundResource(R.drawable.cycle_select_false);
                addSelectStadium();
            }
        });
        // Each preset button highlights itself, resets the other three to plain, and writes the
        // end from AppUtils.addMonthsMinusOneDay with 2, 3, 6 or 12 months after startDay. isCycle
        // and endTime do not change until OK is pressed.
        item_2month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_2month.setTextColor(getResources().getColor(R.color.white));
                item_3month.setTextColor(getResources().getColor(R.color.color_333));
                item_6month.setTextColor(getResources().getColor(R.color.color_333));
                item_1year.setTextColor(getResources().getColor(R.color.color_333));
                item_2month.setBackgroundResource(R.drawable.button_corner_ffd300_bg_ffd300_line);
                item_3month.setBackgroundColor(getResources().getColor(R.color.white));
                item_6month.setBackgroundColor(getResources().getColor(R.color.white));
                item_1year.setBackgroundColor(getResources().getColor(R.color.white));
                String endDay2 = AppUtils.addMonthsMinusOneDay(startDay, 2);
                item_endtime.setText(endDay2);
            }
        });
        item_3month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_2month.setTextColor(getResources().getColor(R.color.color_333));
                item_3month.setTextColor(getResources().getColor(R.color.white));
                item_6month.setTextColor(getResources().getColor(R.color.color_333));
                item_1year.setTextColor(getResources().getColor(R.color.color_333));
                item_2month.setBackgroundColor(getResources().getColor(R.color.white));
                item_3month.setBackgroundResource(R.drawable.button_corner_ffd300_bg_ffd300_line);
                item_6month.setBackgroundColor(getResources().getColor(R.color.white));
                item_1year.setBackgroundColor(getResources().getColor(R.color.white));
                String endDay3 = AppUtils.addMonthsMinusOneDay(startDay, 3);
                item_endtime.setText(endDay3);
            }
        });
        item_6month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_2month.setTextColor(getResources().getColor(R.color.color_333));
                item_3month.setTextColor(getResources().getColor(R.color.color_333));
                item_6month.setTextColor(getResources().getColor(R.color.white));
                item_1year.setTextColor(getResources().getColor(R.color.color_333));
                item_2month.setBackgroundColor(getResources().getColor(R.color.white));
                item_3month.setBackgroundColor(getResources().getColor(R.color.white));
                item_6month.setBackgroundResource(R.drawable.button_corner_ffd300_bg_ffd300_line);
                item_1year.setBackgroundColor(getResources().getColor(R.color.white));
                String endDay6 = AppUtils.addMonthsMinusOneDay(startDay, 6);
                item_endtime.setText(endDay6);
            }
        });
        item_1year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_2month.setTextColor(getResources().getColor(R.color.color_333));
                item_3month.setTextColor(getResources().getColor(R.color.color_333));
                item_6month.setTextColor(getResources().getColor(R.color.color_333));
                item_1year.setTextColor(getResources().getColor(R.color.white));
                item_2month.setBackgroundColor(getResources().getColor(R.color.white));
                item_3month.setBackgroundColor(getResources().getColor(R.color.white));
                item_6month.setBackgroundColor(getResources().getColor(R.color.white));
                item_1year.setBackgroundResource(R.drawable.button_corner_ffd300_bg_ffd300_line);
                String endDay12 = AppUtils.addMonthsMinusOneDay(startDay, 12);
                item_endtime.setText(endDay12);
            }
        });
        // The close icon only dismisses the popup. isCycle and endTime keep their earlier values.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyclePopWindow.dismiss();
            }
        });
        // 需要设置一下此参数，点击外边可消失
        cyclePopWindow.setFocusable(true);
        cyclePopWindow.setWidth(ActionBar.LayoutParams.FILL_PARENT);
        cyclePopWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it. Every dismiss, however caused, restores the window alpha that the
        // opener lowered to 0.5.
        cyclePopWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击其他地方消失
        cyclePopWindow.setOutsideTouchable(true);
        cyclePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        cyclePopWindow.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * Runs on the handler after each successful getData. It updates the membership banner,
     * rebuilds the field header row, and builds a grid where each row is a list whose element 0
     * carries only the time label and whose elements 1..n are that time's cells, one per field in
     * spaceArray order. A new adapter is then set.
     */
    private void initData() {
        // The banner is filled only when VipClassExist is "1". Status "0" and "1" blank balance,
        // fieldDis, coachDis and svipId. addSelectStadium then finds no stored-card discount, so
        // these states fall back to the qualification-card price or to the full price.
        if ("1".equals(VipClassExist)) {//是否开通会员卡
            if(status != null && status.equals("0")){
                balance = "";//余额
                fieldDis = "";//会员场地标准
                coachDis = "";//会员教练标准
                svipId = "";//会员类型ID
                member_stored_card.setVisibility(View.GONE);
            }else if(status != null && status.equals("1")){
                member_stored_card.setVisibility(View.VISIBLE);
                member_stored_card.setText("您的储值卡已经失效，请联系场馆人员");
                balance = "";//余额
                fieldDis = "";//会员场地标准
                coachDis = "";//会员教练标准
                svipId = "";//会员类型ID
                member_tip_layout.setVisibility(View.VISIBLE);
                member_tip.setText(mSp.getString("username", "") + "，您的会员卡类型为：");
            }else if(status != null && status.equals("2")){
                // The rate is shown as a whole number of the kind used in "折" labels: 0.85 times
                // 100 is 85.00, and rounding down to scale 0 gives 85. A rate of 0.855 also shows
                // 85. coachDis must parse whenever fieldDis is non-empty.
                if (fieldDis != null && !"".equals(fieldDis)) {
                    member_tip_layout.setVisibility(View.VISIBLE);
                    member_tip.setText(mSp.getString("username", "") + "，您的会员卡类型为：");
                    member_stored_card.setVisibility(View.VISIBLE);
                    member_stored_card.setText("储值卡" + className + ":(场馆" + new BigDecimal(fieldDis)
                                .multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折,教练" + new BigDecimal(coachDis)
                                .multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折)");
                } else {
                    member_stored_card.setVisibility(View.GONE);
                }
            }else if(status != null && status.equals("3")){  //已过期
                member_tip_layout.setVisibility(View.VISIBLE);
                member_tip.setText(mSp.getString("username", "") + "，您的会员卡类型为：");
                member_stored_card.setVisibility(View.VISIBLE);
                member_stored_card.setText("您的会员卡已过期，请重新开通");
            }
            // The qualification-card line depends only on qualifiFieldDis, whatever the
            // stored-card status. When it is non-empty, qualifiCoachDis must also parse as a
            // number.
            if (qualifiFieldDis != null && !"".equals(qualifiFieldDis)) {
                member_tip_layout.setVisibility(View.VISIBLE);
                member_tip.setText(mSp.getString("username", "") + "，您的会员卡类型为：");
                member_qualifi_card.setVisibility(View.VISIBLE);
                member_qualifi_card.setText("资格卡" + qualName + ":(场馆" + new BigDecimal(qualifiFieldDis)
                        .multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折,教练" + new BigDecimal(qualifiCoachDis)
                        .multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折)");
            } else {
                member_qualifi_card.setVisibility(View.GONE);
            }
        }else{
            member_tip_layout.setVisibility(View.GONE);
        }
        // The list is reset to hold only the header. Setting a new adapter below discards the old
        // row views, and the rows inflated afterwards register again through addHViews.
        mHScrollViews = new ArrayList<CHScrollView>();
        mHScrollViews.add(headerScroll);
        headerScroll.scrollTo(0, 0);

        if (spaceArray != null && spaceArray.size() > 0) {
            scroll_title_layout.removeAllViews();
            for (int i = 0; i < spaceArray.size(); i++) {
                View textViewLayout = LayoutInflater.from(this).inflate(R.layout.item_stadium_title_text, null);
                TextView title_text = (TextView) textViewLayout.findViewById(R.id.item_title_text);
                TextView type_text = (TextView) textViewLayout.findViewById(R.id.item_type_text);
                title_text.setText(spaceArray.get(i).getFieldName());
                type_text.setText(spaceArray.get(i).getFieldType());
                scroll_title_layout.addView(textViewLayout);
            }
        }

        // Rows follow timepoint and columns follow spaceArray. Cell (i, j) is element i of field
        // j's daySource, so daySource must be in timepoint order and have at least
        // timepoint.size() entries. A field with an empty daySource gets blank cells that carry
        // ids but no price data.
        if (timepoint != null && timepoint.size() > 0) {
            List<List<StadiumSelectPrice>> dataList = new ArrayList<>();
            for (int i = 0; i < timepoint.size(); i++) {
                List<StadiumSelectPrice> stadiumSelectBeanList = new ArrayList<>();
                StadiumSelectPrice stadiumSelectBean = new StadiumSelectPrice();
                stadiumSelectBean.setTime(timepoint.get(i));
                stadiumSelectBeanList.add(stadiumSelectBean);
                if (spaceArray != null && spaceArray.size() > 0) {
                    for (int j = 0; j < spaceArray.size(); j++) {
                        List<StadiumSelectPrice> daySource = spaceArray.get(j).getDaySource();
                        if (daySource != null && daySource.size() > 0) {
                            StadiumSelectPrice stadiumSelectPrice = daySource.get(i);
                            // Ids take the form "date,fieldId,time". For example, date D, field 5
                            // and time "08:00" give "D,5,08:00". adapter.init and onActivityResult
                            // match picks by this string, and adapter.init also compares the date.
                            stadiumSelectPrice.setSpace_time_price_id(nowDate + "," + spaceArray.get(j).getFieldId() + "," + timepoint.get(i));
                            stadiumSelectPrice.setFieldId(spaceArray.get(j).getFieldId());
                            stadiumSelectPrice.setFieldName(spaceArray.get(j).getFieldName());
                            stadiumSelectPrice.setTime(timepoint.get(i));
                            stadiumSelectPrice.setDate(nowDate);
                            stadiumSelectPrice.setStadium_name(spaceArray.get(j).getFieldName());
                            stadiumSelectBeanList.add(stadiumSelectPrice);
                        }else{
                            StadiumSelectPrice stadiumSelectPrice = new StadiumSelectPrice();
                            stadiumSelectPrice.setSpace_time_price_id(nowDate + "," + spaceArray.get(j).getFieldId() + "," + timepoint.get(i));
                            stadiumSelectPrice.setFieldId(spaceArray.get(j).getFieldId());
                            stadiumSelectPrice.setFieldName(spaceArray.get(j).getFieldName());
                            stadiumSelectPrice.setTime(timepoint.get(i));
                            stadiumSelectPrice.setDate(nowDate);
                            stadiumSelectPrice.setStadium_name(spaceArray.get(j).getFieldName());
                            stadiumSelectBeanList.add(stadiumSelectPrice);
                        }
                    }
                }
                dataList.add(stadiumSelectBeanList);
            }
            // The adapter is created only when timepoint is non-empty. If a date has no times, the
            // list keeps the adapter from the previous date.
            adapter = new StadiumSelectAdapter(this, dataList);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Returns false as soon as any picked slot on any date tab is marked as needing a coach and
     * has no coach list, or an empty one. When nothing needs a coach, including when nothing is
     * picked, it returns true.
     */
    private boolean isCoachList() {
        for (int i = 0; i < selectArray.length; i++) {
            List   list = selectArray[i];
            for (int j = 0; j < list.size(); j++) {
                StadiumSelectPrice selectBean = (StadiumSelectPrice) list.get(j);
                if(selectBean.isNeedsCoach()){
                    if(selectBean.getCoachStr() == null || selectBean.getCoachStr().size() == 0){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Start and end of repeat booking, sent as-is by confirmOrder. endTime is null until the
     * popup's OK or cancel has been pressed once.
     */
    private String startTime;
    private String endTime;
    /**
     * Finds the views, creates one tab per entry of dateStrs and wires the submit button. The tab
     * that matches selectDate, or the first tab when selectDate is empty, is highlighted, and its
     * index becomes stadium_date_index.
     */
    private void initViews() {
        TextView gym_title = (TextView) findViewById(R.id.title);
        gym_title.setText(playgroundName);
        member_tip_layout = (LinearLayout) findViewById(R.id.member_tip_layout);
        member_tip = (TextView) findViewById(R.id.member_tip);
        member_stored_card = (TextView) findViewById(R.id.member_stored_card);
        member_qualifi_card = (TextView) findViewById(R.id.member_qualifi_card);
        cycle_select_layout = (LinearLayout) findViewById(R.id.cycle_select_layout);
        cycle_select_image = (ImageView) findViewById(R.id.cycle_select_image);
        cycle_select = (TextView) findViewById(R.id.cycle_select);
        // The same row both opens and closes the popup. Opening dims the window to half alpha, and
        // the popup's dismiss listener brings it back to 1.
        cycle_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cyclePopWindow.isShowing()) {
                    cyclePopWindow.dismiss();
                } else {
                    cyclePopWindow.showAtLocation(cycle_select_layout, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.5f);
                }
            }
        });

        headerScroll = (CHScrollView) findViewById(R.id.item_scroll_title);
        scroll_title_layout = (LinearLayout) findViewById(R.id.scroll_title_layout);
        mListView = (ListView) findViewById(R.id.scroll_list);
        stadium_selete_layout = (LinearLayout) findViewById(R.id.stadium_selete_layout);
        stadium_select_date_layout = (LinearLayout) findViewById(R.id.stadium_select_date_layout);
        stadium_selected_cancle = (ImageView) findViewById(R.id.stadium_selected_cancle);
        // Hiding the summary panel leaves the picks untouched. The next addSelectStadium makes the
        // panel visible again.
        stadium_selected_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stadium_selete_layout.setVisibility(View.GONE);
            }
        });

        stadium_date_layout = (LinearLayout) findViewById(R.id.stadium_date_layout);
        stadium_date_scrollview = (MyHScrollView) findViewById(R.id.stadium_date_scrollview);
        for (int i=0;i<dateStrs.size();i++) {
            final int position = i;
            View stadiumDateView = LayoutInflater.from(this).inflate(R.layout.item_stadium_selete_date, null);
            final RelativeLayout item_1_layout = (RelativeLayout) stadiumDateView.findViewById(R.id.item_layout);
            final TextView item_1_date = (TextView) stadiumDateView.findViewById(R.id.item_date);
            final TextView item_1_week = (TextView) stadiumDateView.findViewById(R.id.item_week);
            View itemline = stadiumDateView.findViewById(R.id.item_line);
            final String date = AppUtils.formatShortDate(dateStrs.get(i));
            item_1_date.setText(date);
            item_1_week.setText(AppUtils.getWeekdayShort(AppUtils.parseDate(dateStrs.get(i))));
            LogUtils.logDebug("AAA","selectDate========"+selectDate);
            LogUtils.logDebug("AAA","dateStrs.get(i)========"+dateStrs.get(i));
            // A matching selectDate also moves nowDate to that date, so getData fetches it. When
            // selectDate is empty, the first tab is highlighted but nowDate keeps today's value
            // from onCreate.
            if (selectDate != null && !"".equals(selectDate)){
                if(selectDate.equals(dateStrs.get(i))){
                    item_1_layout.setBackgroundColor(getResources().getColor(R.color.color_ff6809));
                    item_1_date.setTextColor(getResources().getColor(R.color.white));
                    item_1_week.setTextColor(getResources().getColor(R.color.white));
                    stadium_date_index = i;
                    item_layout = item_1_layout;
                    item_date = item_1_date;
                    item_week = item_1_week;
                    nowDate = dateStrs.get(i);
                    // The offset grows by 100 dp per tab before the matched one. For example, the
                    // fourth tab (i = 3) gives 300 dp converted to pixels.
                    scroll_x = AppUtils.dpToPx(this, i*100);
                }
            }else{
                if(i == 0){
                    item_1_layout.setBackgroundColor(getResources().getColor(R.color.color_ff6809));
                    item_1_date.setTextColor(getResources().getColor(R.color.white));
                    item_1_week.setTextColor(getResources().getColor(R.color.white));
                    stadium_date_index = 0;
                    item_layout = item_1_layout;
                    item_date = item_1_date;
                    item_week = item_1_week;
                }else{
                    item_1_layout.setBackgroundColor(getResources().getColor(R.color.white));
                    item_1_date.setTextColor(getResources().getColor(R.color.color_333));
                    item_1_week.setTextColor(getResources().getColor(R.color.color_999));
                }

            }
            if (i == dateStrs.size()-1){
                itemline.setVisibility(View.GONE);
            }
            // The previously highlighted tab is reset through the item_layout, item_date and
            // item_week references, which are then moved to this tab. Any tap, even on the tab
            // already chosen, sets nowDate and refetches, so the grid is rebuilt and its picks are
            // reloaded from this tab's slot.
            item_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(stadium_date_index != position){
                        item_1_layout.setBackgroundColor(getResources().getColor(R.color.color_ff6809));
                        item_1_date.setTextColor(getResources().getColor(R.color.white));
                        item_1_week.setTextColor(getResources().getColor(R.color.white));

                        if(item_layout!=null){
                            item_layout.setBackgroundColor(getResources().getColor(R.color.white));
                            item_date.setTextColor(getResources().getColor(R.color.color_333));
                            item_week.setTextColor(getResources().getColor(R.color.color_999));
                        }
                    }
                    stadium_date_index = position;
                    item_layout = item_1_layout;
                    item_date = item_1_date;
                    item_week = item_1_week;
                    nowDate = dateStrs.get(position);
                    getData();
                }
            });
            stadium_date_layout.addView(stadiumDateView);
        }

        stadium_price = (TextView) findViewById(R.id.stadium_price);
        stadium_member_price = (TextView) findViewById(R.id.stadium_member_price);
        stadium_service_text = (TextView) findViewById(R.id.stadium_service_text);
        stadium_submit = (TextView) findViewById(R.id.stadium_submit);
        // Submission needs at least one pick and a coach on every slot that needs one. Both are
        // checked before the click is debounced and the order is posted.
        stadium_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(space_time_priceIds == null || "".equals(space_time_priceIds)){
                    Toast.makeText(StadiumSelectActivity.this,"请选择时间",Toast.LENGTH_SHORT).show();
                }else{
                    if(isCoachList()){
                        AppUtils.debounceClick(stadium_submit);
                        confirmOrder();
                    }else{
                        Toast.makeText(StadiumSelectActivity.this,"请选择必选教练",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 滚动事件处理
     *
     * @param scrollX
     * @param scrollY
     * @param oldX
     * @param oldY
     */
    public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        // Moves every registered row to the given offset apart from the view held in mTouchView.
        // That view is skipped because it is already at that position.
        for (CHScrollView scrollView : mHScrollViews) {
            // 防止重复滑动
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(scrollX, scrollY);
        }
    }

    /**
     * 动态加入HScrollView
     *
     * @param scrollView
     */
    public void addHViews(CHScrollView scrollView) {
        // A newly inflated row starts at offset 0. Its scroll position is therefore copied from
        // the last registered view, and the scrollTo is posted to the list so that it runs after
        // the row has been laid out.
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            final CHScrollView scrollView2 = scrollView;
            final int scrollPos = mHScrollViews.get(size - 1).getScrollX();
            if (scrollPos != 0) {
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView2.scrollTo(scrollPos, 0);
                    }
                });
            }
        }
        mHScrollViews.add(scrollView);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        // Closes the screen without setting a result.
        finish();
    }

    /**
     * Adapter for the time-by-field grid. isSelected mirrors the datas matrix cell for cell, and
     * selectList holds the picks for the current date tab. init rebuilds both from selectArray,
     * and clicks keep both in step and write selectList back into that tab's slot.
     */
    class StadiumSelectAdapter extends BaseAdapter {

        private Context     context;
        private List<List<StadiumSelectPrice>> datas;
        private boolean     isSelected[][];
        private List<StadiumSelectPrice>       selectList;

        public StadiumSelectAdapter(Context context, List<List<StadiumSelectPrice>> datas) {
            this.context = context;
            this.datas = datas;
            init();
        }

        @Override
        public int getCount() {
            // One list row per time point. Each row draws its own field cells in a horizontal
            // scroll view.
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder mHolder;
            // The row's scroll view is registered only when the row is first inflated. A recycled
            // row is already in mHScrollViews and is not added again.
            if (view == null) {
                mHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_stadiumselect_list, null);
                StadiumSelectActivity.this.addHViews((CHScrollView) view.findViewById(R.id.item_scroll));
                mHolder.item_content_title = (TextView) view.findViewById(R.id.item_content_title);
                mHolder.scroll_layout = (LinearLayout) view.findViewById(R.id.scroll_layout);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
            final List<StadiumSelectPrice> list = datas.get(position);
            // Cells are inflated again on every bind, so a recycled row never keeps the click
            // listener of an earlier position. Element 0 of the row only fills the time label.
            mHolder.scroll_layout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    mHolder.item_content_title.setText(datas.get(position).get(i).getTime());
                } else {
                    View textViewLayout = LayoutInflater.from(context).inflate(R.layout.item_stadium_content_text, null);
                    final TextView item_content_text = (TextView) textViewLayout.findViewById(R.id.item_content_text);
                    if (datas.get(position).get(i).getSpace_time_price_id() != null && !"".equals(datas.get(position).get(i).getSpace_time_price_id())) {
                        item_content_text.setText("¥"+datas.get(position).get(i).getPrice());
                        // Only cells whose reserveType is "0" get a price colour and a click
                        // listener. Any other value leaves the cell grey and not clickable.
                        if(datas.get(position).get(i).getReserveType().equals("0")){//可预订
                            item_content_text.setBackgroundColor(getResources().getColor(R.color.stadium_free));
                            item_content_text.setTextColor(ContextCompat.getColor(mContext,R.color.white_F0F0F0));
                            if (isSelected[position][i])
                            {
                                item_content_text.setBackgroundColor(getResources().getColor(R.color.stadium_select));
                                item_content_text.setTextColor(ContextCompat.getColor(mContext,R.color.white_F0F0F0));
                            }else{
                                item_content_text.setBackgroundColor(getResources().getColor(R.color.stadium_free));
                                item_content_text.setTextColor(ContextCompat.getColor(mContext,R.color.white_F0F0F0));
                            }
                            final int positionItem = i;
                            item_content_text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Toggles the cell. Selecting adds that row's bean to
                                    // selectList and deselecting removes it, and the list goes
                                    // back into the current tab's slot. addSelectStadium then
                                    // rebuilds the panel and the totals from all tabs.
                                    if (!isSelected[position][positionItem])
                                    {
                                        isSelected[position][positionItem] = true;
                                        item_content_text.setBackgroundColor(getResources().getColor(R.color.stadium_select));
                                        item_content_text.setTextColor(ContextCompat.getColor(mContext,R.color.white_F0F0F0));
                                        selectList.add(list.get(positionItem));
                                        selectArray[stadium_date_index] = selectList;
                                    } else {
                                        isSelected[position][positionItem] = false;
                                        item_content_text.setBackgroundColor(getResources().getColor(R.color.stadium_free));
                                        item_content_text.setTextColor(ContextCompat.getColor(mContext,R.color.white_F0F0F0));
                                        selectList.remove(list.get(positionItem));
                                        selectArray[stadium_date_index] = selectList;
                                    }
                                    addSelectStadium();
                                }
                            });
                        }else{//不可预订
                            item_content_text.setBackgroundColor(getResources().getColor(R.color.e5e5e5));
                            item_content_text.setTextColor(ContextCompat.getColor(mContext,R.color.white_949494));
                        }
                    } else {
                        item_content_text.setBackgroundColor(getResources().getColor(R.color.e5e5e5));
                        item_content_text.setTextColor(ContextCompat.getColor(mContext,R.color.white_949494));
                    }
                    mHolder.scroll_layout.addView(textViewLayout);
                }
            }
            return view;
        }

        /**
         * Rebuilds the selection state for the current tab. A cell counts as picked when some
         * stored pick has an equal date and an equal space_time_price_id. The stored coach list is
         * copied onto the fresh bean, and that bean replaces the old one in selectList, so coach
         * choices survive a refetch.
         */
        public void init() {
            selectList = new ArrayList<>();
            isSelected = new boolean[datas.size()][];
            List selectData = selectArray[stadium_date_index];
            for (int p = 0; p < datas.size(); p++) {
                List<StadiumSelectPrice> list = datas.get(p);
                isSelected[p] = new boolean[list.size()];
                for (int q = 0; q < list.size(); q++) {
                    StadiumSelectPrice selectBean = list.get(q);
                    // The inner loop stops at the first match. A cell with no match stays false,
                    // which is also the default when the tab's slot is empty.
                    for (int k = 0; k < selectData.size(); k++) {
                        StadiumSelectPrice selectBean1 = (StadiumSelectPrice) selectData.get(k);
                        if (selectBean1.getDate().equals(selectBean.getDate()) && selectBean1.getSpace_time_price_id().equals(selectBean.getSpace_time_price_id())) {
                            isSelected[p][q] = true;
                            selectBean.setCoachStr(selectBean1.getCoachStr());
                            selectList.add(selectBean);
                            break;
                        } else {
                            isSelected[p][q] = false;
                        }
                    }
                }
            }
        }

        private final class ViewHolder {
            TextView  item_content_title;
            LinearLayout scroll_layout;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end and pause are paired with the page-start and resume calls in onResume, so
        // MobclickAgent times each visit to this screen.
        MobclickAgent.onPageEnd("StadiumSelectActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StadiumSelectActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Sets the alpha of the Activity's own window. 0.5 dims it while the popup is shown, and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Fetches the grid for playgroundId and nowDate, and stops with a toast when there is no venue
     * id. On status "0" it stores the times, fields and period, and then posts message 1 so that
     * initData builds the grid. An empty response does nothing, and an unparseable one shows
     * "请求失败".
     */
    private void getData() {
        if(playgroundId == null || "".equals(playgroundId)){
            AppUtils.showToast(this, "数据错误");
            return;
        }
        EasyHttp.post("/api/field/situation.do")
                .params("pgId", playgroundId)
                .params("dateStr", nowDate)
                .params("weuserId", mSp.getString("id", "0"))
                .execute(new SimpleCallBack<String>(){
                @Override
                public void onError(ApiException e) {
                    showToast(e.getMessage());
                }

                @Override
                public void onSuccess(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (object != null) {
                            if (object.optString("status").equals("0")) {
                                String data = object.optString("data");
                                stadiumBean = JSON.parseObject(data, StadiumBean.class);
                                timepoint = stadiumBean.getOperationTimes();
                                spaceArray = stadiumBean.getArray();
                                period = stadiumBean.getPeriod();
                                handler.sendEmptyMessage(1);
                            } else {
                                Toast.makeText(StadiumSelectActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.showToast(StadiumSelectActivity.this, "请求失败");
                        }
                    }
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on result code 2 with a non-empty submitStadiums. For each pick on every tab,
        // the coach list of the submitStadiums entry with the same id is copied onto it, and
        // addSelectStadium then shows the coach counts and the new prices.
        if (resultCode == 2) {
            if(submitStadiums!= null && submitStadiums.size()>0){
                for (int i = 0; i < selectArray.length; i++) {
                    List list = selectArray[i];
                    for (int j = 0; j < list.size(); j++) {
                        for (int k = 0; k < submitStadiums.size(); k++) {
                            if(submitStadiums.get(k).getSpace_time_price_id().equals(((StadiumSelectPrice) list.get(j)).getSpace_time_price_id())){
                                ((StadiumSelectPrice) list.get(j)).setCoachStr(submitStadiums.get(k).getCoachStr());
                            }
                        }
                    }
                }
                addSelectStadium();
            }
        }
    }

    /**
     * Rebuilds everything derived from the picks on all seven tabs: the summary rows, the id
     * string, the two static submit lists, the field and coach subtotals, the total, the member
     * price and cardType. Every caller that changes picks, coaches or the repeat setting relies on
     * this full rebuild.
     */
    private void addSelectStadium(){
        if(!TextUtils.isEmpty(hasService) && hasService.equals("1")){
            stadium_service_text.setVisibility(View.VISIBLE);
            stadium_service_text.setText("另+服务费，确认订单查看");
        }else{
            stadium_service_text.setVisibility(View.GONE);
        }
        submitStadiums = new ArrayList<>();
        submitStadium2s = new ArrayList<>();
        space_time_priceIds = "";
        totalPrice = "0";
        BigDecimal bigDecimal=new BigDecimal(totalPrice);
        BigDecimal  bdPrice = new BigDecimal(totalPrice);       //场地价格
        BigDecimal  bdCoachPricePrice = new BigDecimal(totalPrice);       //教练总价格
        stadium_selete_layout.setVisibility(View.VISIBLE);
        stadium_select_date_layout.removeAllViews();
        for (int i = 0; i < selectArray.length; i++) {
            List<StadiumSelectPrice> selectData = selectArray[i];
            for (int j=0;j<selectData.size();j++){
                View stadiumDateSelect = LayoutInflater.from(this).inflate(R.layout.item_stadium_select_time, null);
                final StadiumSelectPrice select_1_price = selectData.get(j);
                final TextView item_date = (TextView) stadiumDateSelect.findViewById(R.id.item_date);
                final TextView item_week = (TextView) stadiumDateSelect.findViewById(R.id.item_week);
                final TextView item_time = (TextView) stadiumDateSelect.findViewById(R.id.item_time);
                final TextView item_coach = (TextView) stadiumDateSelect.findViewById(R.id.item_coach);
                LinearLayout item_date_layout = (LinearLayout) stadiumDateSelect.findViewById(R.id.item_date_layout);
                // Joins the ids with commas, so two picks give "idA,idB". Each id already contains
                // commas.
                if(space_time_priceIds == null | space_time_priceIds.equals("")){
                    space_time_priceIds = selectData.get(j).getSpace_time_price_id();
                }else{
                    space_time_priceIds = space_time_priceIds+","+selectData.get(j).getSpace_time_price_id();
                }
                bdPrice = bdPrice.add(new BigDecimal(selectData.get(j).getPrice()));
                final int position = i;
                final List<StadiumSelectPrice> selectList = selectData;
                // Tapping a summary row removes that pick from its tab's list and rebuilds the
                // panel. It then re-runs adapter.init and redraws so that the grid drops the
                // highlight when the pick belongs to the current tab.
                item_date_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectList.remove(select_1_price);
                        selectArray[position] = selectList;
                        addSelectStadium();
                        if(adapter != null){
                            adapter.init();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // Opens the coach screen with request code 1. The discount passed depends on the
                // cardType left by the last rebuild: the qualification-card coach rate for 2, the
                // stored-card rate for 1, and an empty string otherwise.
                item_coach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StadiumSelectActivity.this, Coach2Activity.class);
                        intent.putExtra("playgroundId", playgroundId);
                        intent.putExtra("period", period);
                        if(cardType == 2){//2：资格卡；1：储值卡
                            intent.putExtra("discountCoach", qualifiCoachDis);
                        }else if(cardType == 1){
                            intent.putExtra("discountCoach", coachDis);
                        }else{
                            intent.putExtra("discountCoach", "");
                        }
                        startActivityForResult(intent,1);
                    }
                });
                item_date.setText(AppUtils.formatShortDate(select_1_price.getDate()));
                item_week.setText(select_1_price.getStadium_name());
                // The end of the slot is derived with AppUtils.addMinutesToTime from the start
                // time and the server's period.
                item_time.setText(select_1_price.getTime()+" - "+AppUtils.addMinutesToTime(select_1_price.getTime(), period));

                SubmitStadiumBean submitStadiumBean= new SubmitStadiumBean();
                submitStadiumBean.setSpace_time_price_id(select_1_price.getSpace_time_price_id());
                submitStadiumBean.setFieldId(select_1_price.getFieldId());
                submitStadiumBean.setFieldName(select_1_price.getFieldName());
                // recordDate comes from getToday on the bean, not from the date that initData set.
                // The same holds for the second submit list below.
                submitStadiumBean.setRecordDate(select_1_price.getToday());
                submitStadiumBean.setTime(select_1_price.getTime());
                submitStadiumBean.setItem(select_1_price.getItem());
                submitStadiumBean.setNeedsCoach(select_1_price.isNeedsCoach());

                // Coach prices are added to a separate subtotal so that the coach discount can be
                // applied to it apart from the field discount.
                if(select_1_price.getCoachStr() != null && select_1_price.getCoachStr().size() > 0){
                    List<SubmitCoachBean> coachStrs = select_1_price.getCoachStr();
                    if(coachStrs != null && coachStrs.size() >0){
                        for(SubmitCoachBean coachBean : coachStrs){
                            bdCoachPricePrice = bdCoachPricePrice.add(new BigDecimal(coachBean.getCoachPrice()));
                        }

                    }
                    item_coach.setText("已选"+coachStrs.size()+"位");
                    item_coach.setTextColor(getResources().getColor(R.color.color_333));
                }else{
                    if(select_1_price.isNeedsCoach()){
                        item_coach.setText("教练(必选)");
                        item_coach.setTextColor(getResources().getColor(R.color.coach_required));
                    }else{
                        item_coach.setText("教练(可选)");
                        item_coach.setTextColor(getResources().getColor(R.color.coach_optional));
                    }
                }
                submitStadiumBean.setCoachStr(select_1_price.getCoachStr());
                submitStadiums.add(submitStadiumBean);

                // This list is the payload confirmOrder serialises. Coach price is always sent as
                // "0", and the slot's coach list and period travel with it.
                SubmitStadium2Bean submitStadium2Bean= new SubmitStadium2Bean();
                submitStadium2Bean.setFieldId(select_1_price.getFieldId());
                submitStadium2Bean.setRecordDate(select_1_price.getToday());
                submitStadium2Bean.setStartTime(select_1_price.getItem());
                submitStadium2Bean.setPrice(select_1_price.getPrice());
                submitStadium2Bean.setFieldName(select_1_price.getFieldName());
                submitStadium2Bean.setCoachList(select_1_price.getCoachStr());
                submitStadium2Bean.setCoachPrice("0");
                submitStadium2Bean.setPeriod(period);
                submitStadium2s.add(submitStadium2Bean);

                stadium_select_date_layout.addView(stadiumDateSelect);
            }
        }
        // Full price is fields plus coaches, rounded half-up to two places. For example, slots of
        // 80 and 60 with one coach at 100 give 240.00.
        totalPrice = bdPrice.add(bdCoachPricePrice).setScale(2, BigDecimal.ROUND_HALF_UP)+"";
        // With both cards, the qualification rates win and the price is labelled as a starting
        // price ("元起"). With the earlier example and rates of 0.8 and 0.9, the price is 140 times
        // 0.8 plus 100 times 0.9, which is 202.00.
        if((fieldDis != null && !"".equals(fieldDis)) && (qualifiFieldDis != null && !"".equals(qualifiFieldDis))){
            cardType = 2;
            totalMemberPrice = (bdPrice.multiply(new BigDecimal(qualifiFieldDis)).add(bdCoachPricePrice.multiply(new BigDecimal(qualifiCoachDis)))
            ).setScale(2, BigDecimal.ROUND_HALF_UP)+"";//保留两位小数，四舍五入
            stadium_member_price.setText("¥"+totalMemberPrice+"元起");
            stadium_price.setVisibility(View.VISIBLE);
            stadium_price.setText("¥"+totalPrice+"元");
            stadium_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加横线
        }else if(fieldDis != null && !"".equals(fieldDis) && (qualifiFieldDis == null || "".equals(qualifiFieldDis))){
            cardType = 1;
            totalMemberPrice = (bdPrice.multiply(new BigDecimal(fieldDis)).add(bdCoachPricePrice.multiply(new BigDecimal(coachDis)))
            ).setScale(2, BigDecimal.ROUND_HALF_UP)+"";//保留两位小数，四舍五入
            stadium_member_price.setText("¥"+totalMemberPrice+"元");
            stadium_price.setVisibility(View.VISIBLE);
            stadium_price.setText("¥"+totalPrice+"元");
            stadium_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加横线
        }else{
            if((fieldDis == null || "".equals(fieldDis) ) && (qualifiFieldDis != null && !"".equals(qualifiFieldDis))){
                cardType = 2;
                totalMemberPrice = (bdPrice.multiply(new BigDecimal(qualifiFieldDis)).add(bdCoachPricePrice.multiply(new BigDecimal(qualifiCoachDis)))
                ).setScale(2, BigDecimal.ROUND_HALF_UP)+"";//保留两位小数，四舍五入
                stadium_member_price.setText("¥"+totalMemberPrice+"元");
                stadium_price.setVisibility(View.VISIBLE);
                stadium_price.setText("¥"+totalPrice+"元");
                stadium_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加横线
            }else{
                // With no card rate, cardType goes back to 0, the member label shows the full
                // total and the struck-through original price is hidden.
                cardType = 0;
                stadium_member_price.setText("¥"+totalPrice+"元");
                stadium_price.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the picks from the last addSelectStadium as fastjson text, together with the repeat
     * settings and the stored token. On status "0" it saves orderType and dataId to preferences
     * and opens the pay screen with the parsed ConfirmBean, serviceRule and period.
     */
    private void confirmOrder(){
        if(submitStadium2s != null && submitStadium2s.size() > 0){
            spaceTimeAndCoachJSonStr = JSON.toJSONString(submitStadium2s);
        }else{
            spaceTimeAndCoachJSonStr = "";
        }
        EasyHttp.post("webapi/order/confirm.do")
                .headers("Authorization", mSp.getString("jwtToken", ""))
                .headers("Source", "3")
                .params("dataType", "14")
                .params("data", spaceTimeAndCoachJSonStr)
                .params("isCycle", isCycle)
                .params("startTime", startTime)
                .params("endTime", endTime)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }


                    @Override
                            public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {

                            JSONObject object =null;
                            try {
                                object = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(object != null) {
                                if (object.optString("status").equals("0")) {
                                    String data = object.optString("data");
                                    ConfirmBean confirmBean = JSON.parseObject(data, ConfirmBean.class);
                                    // commit writes synchronously, so the values are in
                                    // preferences before the pay screen starts.
                                    mSp.edit().putString("orderType", confirmBean.getOrderType()).putString("dataId", confirmBean.getDataId()).commit();
                                    Intent intent = new Intent(StadiumSelectActivity.this, StadiumPayActivity.class);
                                    intent.putExtra("confirmBean", confirmBean);
                                    intent.putExtra("serviceRule",serviceRule);
                                    intent.putExtra("period",period);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(StadiumSelectActivity.this, object.optString("msg"),Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                AppUtils.showToast(StadiumSelectActivity.this, "请求失败");
                            }

                        }

                    }

                });
    }
}
