/*
 * Shows one venue's detail page: the venue id comes from the launching intent, and three
 * independent EasyHttp requests load the venue detail, its discount cards and a paged comment
 * list. A successful detail load stores the parsed bean in mStadiumDetailBean and posts messages 3
 * and 4 to MessageHandler2, which then builds the image carousel (processBanData) and fills every
 * other section (processData) on the main thread. processData also fills the card-related strings
 * (balance, discount, svipId, the qual* values) and dateStrs, and three booking entry points
 * forward these to StadiumSelectActivity. The logged-in user id is read from the "Diretor"
 * preferences at click time, and an empty id sends most actions to the login screen first. A
 * scroll listener restyles the top header, and onResume reloads data when preference flags set
 * elsewhere ask for it.
 */
package com.lorravia.uo.activity.stadium;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.card.CardPurchaseOrderActivity;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.member.MemberActivity;
import com.lorravia.uo.activity.member.VipBuyActivity;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.adapter.StadiumCardAdapter;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.bean.CardsBean;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.CourseDetailBean;
import com.lorravia.uo.bean.StadiumDateBean;
import com.lorravia.uo.bean.StadiumDetailBean;
import com.lorravia.uo.bean.StadiumHotInfo;
import com.lorravia.uo.bean.StadiumImgBean;
import com.lorravia.uo.bean.StadiumServerBean;
import com.lorravia.uo.bean.VipClassBean;
import com.lorravia.uo.dialog.ActiveDialog;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.FullScreenTipDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.LooperTextView;
import com.lorravia.uo.view.StickyScrollView3;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 介绍:场馆详情
 */
public class StadiumDetailActivity extends BaseFragmentActivity implements OnTouchListener, ViewPager.OnPageChangeListener, OnClickListener {
    protected static final String TAG = "StadiumDetailActivity";
    /**
     * Request code for the storage permission asked before sharing; onRequestPermissionsResult
     * shares only when the result carries this code and a grant.
     */
    public static final int REQUEST_CODE_Permission_IMAGE = 12;
    /**
     * The "Diretor" preferences: "id" is the logged-in user id (empty or missing means logged
     * out), "lat"/"lon" the stored position, and several one-shot flags are read and cleared in
     * onResume and onClick.
     */
    private SharedPreferences mSp;
    private ViewPager mViewPager;
    private StickyScrollView3 mScrollView;
    /**
     * Fallback carousel images used when the venue has no pictures; processBanData then takes its
     * length (3) as the page count, and instantiateItem indexes it with position % length.
     */
    private int[] banner_imgs = {R.drawable.c, R.drawable.c, R.drawable.c};
    /**
     * Number of distinct carousel pages, set in processBanData before the adapter is attached;
     * onPageSelected and instantiateItem take positions modulo it, and it is at least 1 because
     * the fallback array has three entries.
     */
    private int length;//广告条数量
    /**
     * Relative image paths from the detail response; instantiateItem prefixes each with
     * AppUtils.apiBaseUrl before loading it.
     */
    private List<String> mBanData;
    private ImageView back;//返回
    private ImageView share_iv;//分享
    private ImageView collection_iv;//收藏
    private TextView stadiu_name_tv;
    private TextView stadiu_address_tv;
    private TextView stadiu_distance_tv;
    private LinearLayout stadiu_activity_layout;
    private TextView stadiu_booking_onling_tv;
    private LinearLayout stadium_booking_date_layout;
    private TextView stadiu_telphone_tv;
    private TextView stadiu_court_type_tv;
    private TextView stadiu_des_tv;
    private LinearLayout stadiu_server_container_layout;
    private LinearLayout stadiu_related_layout;
    private TextView stadiu_discount_tv;
    private TextView opening_member_tv;
    private LinearLayout top_header_layout;
    // 是否深色bar
    private boolean isHeaderWhite = false;
    //map
    private String lat;
    private String lon;
    /**
     * Receives the messages posted after the detail request succeeds; onDestroy removes its
     * pending messages.
     */
    private MessageHandler2 mHandler;
    private String stadiumId;//场馆id
    /**
     * Name of the screen that opened this one; when it is "LaunchActivity", both the back button
     * and the back key start MainActivity before finishing.
     */
    private String forActivity;//点击场馆详情的上一级页面
    /**
     * Null until the detail request succeeds; most click handlers check it before use, and
     * processData and processBanData assume it is set.
     */
    private StadiumDetailBean mStadiumDetailBean;
    private LinearLayout matches_ll;
    private TextView matches_title_tv;
    private TextView matches_more_tv;
    private View matches_line;
    private LinearLayout courses_ll;
    private TextView courses_title_tv;
    private TextView courses_more_tv;
    private View courses_line;
    private LinearLayout weActivity_ll;
    private TextView weActivity_title_tv;
    private TextView weActivity_more_tv;
    private View weActivity_line;
    private LinearLayout live_ll;
    private TextView live_title_tv;
    private TextView live_more_tv;
    private LinearLayout stadiu_discount_layout;
    private LinearLayout stadiu_member_tab_layout;
    private LinearLayout stadiu_member_layout;
    private TextView stadiu_member_tv;
    private View stadiu_member_line;
    private LinearLayout stadiu_qualifi_layout;
    private TextView stadiu_qualifi_tv;
    private View stadiu_qualifi_line;
    /**
     * Which card tab is active: "1" membership cards, "2" qualification cards, "0" when the venue
     * offers neither. processData and the two tab clicks set it; the opening_member_tv click
     * branches on it.
     */
    private String cardType = "1";//1会员卡 2资格卡
    private LinearLayout stadium_member_info_layout;
    private LinearLayout stadium_member_card_type_layout;
    private LinearLayout stadium_qualifi_info_layout;
    private LinearLayout stadium_qualifi_card_type_layout;
    /**
     * Set to true by processData when the venue lists at least one membership card class; together
     * with isQualifi it selects one of the four tab layouts.
     */
    private boolean isMember = false;
    private boolean isQualifi = false;
    /**
     * The user's own membership card values: copied from the bean when the card status is "2" or
     * "3", set to "" for status "0" or "1", and left null otherwise. They are passed unchanged to
     * StadiumSelectActivity.
     */
    private String discount;
    private String coachdiscount;
    private String balance;
    private String svipId;
    private TextView stadium_buy_card_tv;
    private RecyclerView stadium_buy_card_rv;
    private ImageView stadium_buy_card_iv;
    private StadiumCardAdapter stadiumCardAdapter;
    private View stadium_buy_card_line2;
    /**
     * Raw list parsed from the discount card response; its entries are copied into cards, which is
     * the list the adapter actually shows.
     */
    private List<CardsBean> datas;
    /**
     * Shared with stadiumCardAdapter, so getData clears and refills this same list instead of
     * assigning a new one; a new list would not reach the adapter.
     */
    private ArrayList<CardsBean> cards;
    private Activity activity;
    /**
     * True when the screen was opened from the collection list; only then do collect and uncollect
     * results write the "isCollectionFresh" flag.
     */
    private boolean isCollectionActivity;
    private ImageView stadiu_telphone_iv;
    private ImageView stadiu_service_iv;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based comment page to request. Load-more increments it before the request, failures step
     * it back, and every full reload sets it to 1 first.
     */
    private int pageIndex = 1;
    private View item_empty_view;
    private CommentAdapter adapter;
    private List<CommentList2Bean> mCommentList;
    /**
     * Comment category sent with every comment request and passed to CommentActivity and
     * CommentAdapter; it stays "1" here.
     */
    private String mark = "1";
    private ImageView item_iv_comment;
    private ListViewForScrollView item_listview;
    /**
     * Reply target captured when a comment row is tapped: parentId is the tapped comment's id
     * (also the id deleteComment removes), beReplyId and beReplyName its author; a successful
     * delete resets them to "0", "0" and "".
     */
    private String parentId;
    private String beReplyId;
    private String beReplyName;
    private int utype = 0;
    private BottomTitleDialog bottomDialog;
    private CancelConfirmDialog dialog;
    private ActiveDialog activeDialog;
    /**
     * The user's qualification card values, copied from the bean in processData when a
     * qualification card id is present and qualOver is "0" or "1"; forwarded to
     * StadiumSelectActivity.
     */
    private String qualBalance;
    private String qualFieldDis;
    private String qualCoachDis;
    private LinearLayout no_network_layout;
    private TextView pic_num_tv;
    private Context mContext;
    //=================分享===============
    private String shareTitle;
    private String shareAddress;
    private CourseDetailBean mCourseDetailBean;
    private String desc;
    private String name;
    private String tartget;
    private String shareTime;
    private UMImage urlImage;
    //=============end====================
    private String isUse;
    private String qualId;
    /**
     * Written by ImageShareTask on a background thread; processShare uses the remote image only
     * when it is true, so a share tapped before the check ends uses the bundled icon.
     */
    private boolean isShareImgUrl = false;//网络图片是否能访问成功，只有成功才传参
    private String shareImgUrl;
    private LooperTextView stadium_activity_ltv;
    /**
     * Auto-advance driver for the carousel; processBanData stops and replaces it on each load,
     * onTouch pauses it, and onDestroy stops it.
     */
    private AutoScrollHandler switchTask;
    /**
     * Dates shown in the booking strip, in display order; processData clears and refills it, and
     * every booking entry point passes it to StadiumSelectActivity (empty before the detail
     * loads).
     */
    private ArrayList<String> dateStrs=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_stadium_detail);
        mContext = this;
        activity = this;
        mSp = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        stadiumId = getIntent().getStringExtra("id");
        forActivity = getIntent().getStringExtra("activity");
        isCollectionActivity = getIntent().getBooleanExtra("isCollectionActivity", false);
        lat = mSp.getString("lat", "");
        lon = mSp.getString("lon", "");
        mBanData = new ArrayList<>();
        mCommentList = new ArrayList<>();
        mHandler = new MessageHandler2(this);
        initView();
        initData();
    }

    /**
     * Builds and shows an ActiveDialog whose close action dismisses it and whose banner action
     * does nothing; the dialog is kept in activeDialog so the close callback can reach it.
     */
    private void ActiveDialog() {
        activeDialog = new ActiveDialog(this, new ActiveDialog.OnActiveDialogListener() {
            @Override
            public void close() {
                activeDialog.dismiss();
            }

            @Override
            public void banner() {

            }
        });
        activeDialog.show();
    }

    /**
     * Starts the detail, discount card and comment requests together when the network is up; they
     * finish in any order and each updates only its own views. With no network it shows the retry
     * layout, whose button calls this method again.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            loadNetData();
            getData();
            loadCommentData();

            no_network_layout.setVisibility(View.GONE);
        } else {
            AppUtils.showToast(mContext, "请检查网络连接");
            no_network_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views and installs listeners only; no listener needs data yet because each reads
     * mStadiumDetailBean, cards or mCommentList when it fires.
     */
    private void initView() {
        no_network_layout = findViewById(R.id.no_network_layout);
        TextView no_network_tv_retry = findViewById(R.id.no_network_tv_retry);
        no_network_tv_retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        top_header_layout = findViewById(R.id.top_header_layout);
        title_tv = findViewById(R.id.title_tv);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        share_iv = findViewById(R.id.share_iv);
        share_iv.setOnClickListener(this);

        collection_iv = findViewById(R.id.collection_iv);
        collection_iv.setOnClickListener(this);

        mScrollView = findViewById(R.id.scrollView);
        mScrollView.setScrollChangeListener(new StickyScrollView3.ScrollChangeListener() {
            // Restyles the header by scroll offset. Below 80: opaque white, dark icons, title
            // shown. From 81 to 255 the white background's alpha is 255 - scrollY, so 100 gives
            // 155 and 200 gives 55; below 160 the icons turn dark and the title shows, from 160
            // they stay light and the title hides. Above 255 the header is fully transparent.
            // Exactly 80 matches neither branch, so the previous style stays.
            @Override
            public void onScroll(int scrollY) {
                // UI透明度过渡
                if (scrollY > 80) {

                    isHeaderWhite = false;
                    back.setImageResource(R.drawable.arrow_left_while);
                    // The collected icon is the same in both header styles, so the bean's islove
                    // flag ("1" means collected) is checked before choosing between the light and
                    // dark plain icons.
                    if (mStadiumDetailBean != null && TextUtils.equals(mStadiumDetailBean.getIslove(), "1")) {
                        collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
                    } else {
                        collection_iv.setImageResource(R.drawable.shouchang_top);
                    }
                    share_iv.setImageResource(R.drawable.match_share);
                    title_tv.setVisibility(View.INVISIBLE);
                    // Starts from the transparent style with alpha 0; mutate() gives this view its
                    // own drawable state, so changing the alpha does not reach other views that
                    // share the same drawable.
                    top_header_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    //隐藏状态栏区域
                    top_header_layout.getBackground().mutate().setAlpha(0);
                    AppUtils.setLightStatusBar(StadiumDetailActivity.this, false);
                    if (scrollY <= 255) {
                        isHeaderWhite = true;
                        // Repaints the header white for 81 to 255 and fades it as the page
                        // scrolls, e.g. scrollY 120 gives alpha 135.
                        top_header_layout.setBackgroundColor(getResources().getColor(R.color.white));
                        top_header_layout.getBackground().mutate().setAlpha(255 - scrollY);
                        // Within 81 to 159 the header is still mostly opaque, so it switches to
                        // dark icons and shows the title; the status bar and collection/share
                        // icons switch only in day mode and stay light at night.
                        if (scrollY < 160) {
                            back.setImageResource(R.drawable.arrow_left);
                            title_tv.setVisibility(View.VISIBLE);
                            // 仅在日间模式下切换
                            if (!AppUtils.isNightMode(mContext)) {
                                AppUtils.setLightStatusBar(StadiumDetailActivity.this, true);

                                if (mStadiumDetailBean != null && TextUtils.equals(mStadiumDetailBean.getIslove(), "1")) {
                                    collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
                                } else {
                                    collection_iv.setImageResource(R.drawable.shouchang_top_black);
                                }
                                share_iv.setImageResource(R.drawable.match_share_black);
                            }
                        }
                    }
                } else if (scrollY < 80) {
                    // Near the top of the page the header is fully white; in night mode the status
                    // bar and the collection/share icons are left as they are.
                    isHeaderWhite = true;
                    back.setImageResource(R.drawable.arrow_left);
                    title_tv.setVisibility(View.VISIBLE);
                    //隐藏状态栏区域
                    top_header_layout.getBackground().mutate().setAlpha(255);
                    top_header_layout.setBackgroundColor(getResources().getColor(R.color.white));
                    // 仅在日间模式下切换
                    if (!AppUtils.isNightMode(mContext)) {
                        AppUtils.setLightStatusBar(StadiumDetailActivity.this, true);

                        if (mStadiumDetailBean != null && TextUtils.equals(mStadiumDetailBean.getIslove(), "1")) {
                            collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
                        } else {
                            collection_iv.setImageResource(R.drawable.shouchang_top_black);
                        }
                        share_iv.setImageResource(R.drawable.match_share_black);
                    }
                }
            }

            @Override
            public void onSelect(int scrollState) {

            }
        });
        // Installed with an empty callback; scroll-over events are ignored.
        mScrollView.setScrollOverListener(new StickyScrollView3.ScrollOverListener() {

            @Override
            public void isScroll(boolean isScroll) {
            }
        });
        mViewPager = findViewById(R.id.view_pager_0);
        pic_num_tv = findViewById(R.id.pic_num_tv);
        stadiu_name_tv = findViewById(R.id.stadiu_name_tv);
        stadiu_name_tv.getPaint().setFakeBoldText(true);
        // Tapping the name opens the venue owner's personal page, only when logged in and the bean
        // carries a non-empty owner id; logged-out users go to login.
        stadiu_name_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mSp.getString("id", null))) {
                    Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "StadiumDetailActivity");
                    startActivity(intent);
                } else {
                    if (mStadiumDetailBean != null && !TextUtils.isEmpty(mStadiumDetailBean.getPgUserId())) {
                        Intent intent = new Intent(StadiumDetailActivity.this, PersonalCenter_B_Activity.class);
                        intent.putExtra("id", mStadiumDetailBean.getPgUserId());
                        startActivity(intent);
                    }
                }
            }
        });
        stadiu_address_tv = findViewById(R.id.stadiu_address_tv);
        stadiu_distance_tv = findViewById(R.id.stadiu_distance_tv);
        stadiu_activity_layout = findViewById(R.id.stadiu_activity_layout);
        stadiu_activity_layout.setOnClickListener(this);
        stadium_activity_ltv = findViewById(R.id.stadium_activity_ltv);
        stadiu_booking_onling_tv = findViewById(R.id.stadiu_booking_onling_tv);
        stadiu_booking_onling_tv.setOnClickListener(this);
        stadiu_booking_onling_tv.getPaint().setFakeBoldText(true);
        stadium_booking_date_layout = findViewById(R.id.stadium_booking_date_layout);
        stadium_buy_card_tv = findViewById(R.id.stadium_buy_card_tv);
        stadium_buy_card_rv = findViewById(R.id.stadium_buy_card_rv);
        stadium_buy_card_iv = findViewById(R.id.stadium_buy_card_iv);
        //这里是购买月卡预约场馆RecyclerView
        stadium_buy_card_line2 = findViewById(R.id.stadium_buy_card_line2);
        cards = new ArrayList<>();
        // Horizontal row of purchasable discount cards; the adapter reads from cards, which stays
        // empty until getData fills it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stadium_buy_card_rv.setLayoutManager(linearLayoutManager);
        stadiumCardAdapter = new StadiumCardAdapter(cards, new StadiumCardAdapter.OnCardClickListener() {
            @Override
            public void callback(int position) {
                // A tapped card opens the purchase order screen with the card id converted to a
                // string; logged-out users go to login instead.
                if (TextUtils.isEmpty(mSp.getString("id", null))) {
                    Intent intent = new Intent(StadiumDetailActivity.this,
                            NewLoginActivity.class);
                    intent.putExtra("activity",
                            "StadiumDetailActivity");
                    startActivity(intent);
                } else {
                    // position comes from the adapter and indexes the same cards list it displays.
                    int product_id = cards.get(position).getId();
                    CardPurchaseOrderActivity.start(StadiumDetailActivity.this, product_id + "");

                }

            }
        });
        stadium_buy_card_rv.setAdapter(stadiumCardAdapter);
        // Opens the slot picker with the venue, the user's card values and all booking dates but
        // no selectDate, using the same extras as the booking button.
        stadium_buy_card_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mSp.getString("id", null))) {
                    Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "StadiumDetailActivity");
                    startActivity(intent);
                    AppUtils.showToast(StadiumDetailActivity.this, "请登录");
                } else {
                    Intent intent = new Intent(StadiumDetailActivity.this, StadiumSelectActivity.class);
                    intent.putExtra("playgroundName", mStadiumDetailBean.getPgName());
                    intent.putExtra("playgroundAddress", mStadiumDetailBean.getPgAddress());
                    intent.putExtra("VipClassExist", mStadiumDetailBean.getVipClassExist());
                    intent.putExtra("Status", mStadiumDetailBean.getStatus());
                    intent.putExtra("playgroundId", stadiumId);
                    intent.putExtra("balance", balance);
                    intent.putExtra("discount", discount);
                    intent.putExtra("coachdiscount", coachdiscount);
                    intent.putExtra("svipId", svipId);
                    // dateStrs holds whatever the latest processData produced.
                    intent.putStringArrayListExtra("dateStrs",dateStrs);
                    intent.putExtra("qualCoachDis",qualCoachDis);
                    intent.putExtra("qualId",qualId);
                    intent.putExtra("qualBalance",qualBalance);
                    intent.putExtra("qualFieldDis",qualFieldDis);

                    intent.putExtra("className", mStadiumDetailBean.getClassName());
                    intent.putExtra("qualName", mStadiumDetailBean.getQualName());
                    // The service rule is added only when non-empty, so the picker sees the extra
                    // missing rather than an empty string.
                    if (!TextUtils.isEmpty(mStadiumDetailBean.getServiceRule())) {
                        intent.putExtra("serviceRule", mStadiumDetailBean.getServiceRule());
                    }
                    intent.putExtra("hasService", mStadiumDetailBean.getHasService());
                    startActivity(intent);
                }

            }
        });
        // Section title for the venue information block, drawn bold.
        stadiu_info_tv = findViewById(R.id.stadiu_info_tv);//场馆资料
        stadiu_info_tv.getPaint().setFakeBoldText(true);
        stadiu_telphone_tv = findViewById(R.id.stadiu_telphone_tv);
        stadiu_telphone_iv = findViewById(R.id.stadiu_telphone_iv);
        stadiu_telphone_iv.setOnClickListener(this);
        stadiu_court_type_tv = findViewById(R.id.stadiu_court_type_tv);
        stadiu_server_container_layout = findViewById(R.id.stadiu_server_container_layout);
        stadiu_des_tv = findViewById(R.id.stadiu_des_tv);
        stadiu_service_iv = findViewById(R.id.stadiu_service_iv);
        stadiu_service_iv.setOnClickListener(this);
        // Container for the matches, courses, activities and live rows; processData hides it when
        // all four are absent.
        stadiu_related_layout = findViewById(R.id.stadiu_related_layout);//相关链接
        stadiu_related_tv = findViewById(R.id.stadiu_related_tv);
        stadiu_related_tv.getPaint().setFakeBoldText(true);//设置场馆相关字体加粗
        matches_ll = findViewById(R.id.matches_ll);
        matches_title_tv = findViewById(R.id.matches_title_tv);
        matches_more_tv = findViewById(R.id.matches_more_tv);
        matches_line = findViewById(R.id.matches_line);
        courses_ll = findViewById(R.id.courses_ll);
        courses_title_tv = findViewById(R.id.courses_title_tv);
        courses_more_tv = findViewById(R.id.courses_more_tv);
        courses_line = findViewById(R.id.courses_line);
        weActivity_ll = findViewById(R.id.weActivity_ll);
        weActivity_title_tv = findViewById(R.id.weActivity_title_tv);
        weActivity_more_tv = findViewById(R.id.weActivity_more_tv);
        weActivity_line = findViewById(R.id.weActivity_line);
        live_ll = findViewById(R.id.live_ll);
        live_title_tv = findViewById(R.id.live_title_tv);
        live_more_tv = findViewById(R.id.live_more_tv);

        stadiu_discount_layout = findViewById(R.id.stadiu_discount_layout);
        stadiu_discount_tv = findViewById(R.id.stadiu_discount_tv);//场馆会员卡相关
        stadiu_discount_tv.getPaint().setFakeBoldText(true);//设置字体加粗
        stadiu_member_tab_layout = findViewById(R.id.stadiu_member_tab_layout);
        stadiu_member_layout = findViewById(R.id.stadiu_member_layout);
        stadiu_member_layout.setOnClickListener(this);
        stadiu_member_tv = findViewById(R.id.stadiu_member_tv);
        stadiu_member_line = findViewById(R.id.stadiu_member_line);
        stadiu_qualifi_layout = findViewById(R.id.stadiu_qualifi_layout);
        stadiu_qualifi_layout.setOnClickListener(this);
        stadiu_qualifi_tv = findViewById(R.id.stadiu_qualifi_tv);
        stadiu_qualifi_line = findViewById(R.id.stadiu_qualifi_line);
        stadium_member_info_layout = findViewById(R.id.stadium_member_info_layout);
        stadium_member_card_type_layout = findViewById(R.id.stadium_member_card_type_layout);
        stadium_qualifi_info_layout = findViewById(R.id.stadium_qualifi_info_layout);
        stadium_qualifi_card_type_layout = findViewById(R.id.stadium_qualifi_card_type_layout);
        opening_member_tv = findViewById(R.id.opening_member_tv);
        opening_member_tv.setOnClickListener(this);
        item_empty_view = findViewById(R.id.item_empty_view);
        item_iv_comment = findViewById(R.id.item_iv_comment);
        item_listview = findViewById(R.id.item_listview);
        // Pull-down refresh is turned off; the layout only pages older comments through load-more.
        refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader mClassicsHeader = new ClassicsHeader(mContext);
        refreshLayout.setRefreshHeader(mClassicsHeader);
        ClassicsFooter mClassicsFooter = new ClassicsFooter(mContext);
        refreshLayout.setRefreshFooter(mClassicsFooter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The page counter moves before the request; loadCommentData's error path and
                // status "23" move it back so the same page can be asked for again.
                pageIndex++;
                loadCommentData();
            }
        });
        // Writes a top-level comment: parentId and beReplyId are "0" and the reply name is empty,
        // unlike the reply path below.
        item_iv_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mSp.getString("id", null))) {
                    Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "StadiumDetailActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StadiumDetailActivity.this, CommentActivity.class);
                    intent.putExtra("parentId", "0");
                    intent.putExtra("mark", mark);
                    intent.putExtra("eventsId", stadiumId);
                    intent.putExtra("beReplyId", "0");
                    intent.putExtra("beReplyName", "");
                    intent.putExtra("utype", utype);
                    startActivity(intent);
                }


            }
        });
        // Records the tapped comment as the reply/delete target. The dialog subtitle reads "删除"
        // (delete) only when the comment's author id equals the logged-in id; otherwise it is
        // empty.
        item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a user id are ignored, so the dialog opens only for comments with
                // an author.
                CommentList2Bean item = mCommentList.get(position);
                if (item != null && item.getUserId() != null) {
                    parentId = item.getId();
                    beReplyId = item.getUserId();
                    beReplyName = item.getName();
                    utype = item.utype;
                    String currentId = mSp.getString("id", null);
                    String subTitle = "";
                    if (currentId != null && currentId.equals(item.getUserId())) {//这个在评论的时候可以删除id为当前的userid的回复
                        subTitle = "删除";
                    }
                    bottomDialog = new BottomTitleDialog(StadiumDetailActivity.this, "回复", subTitle, "");
                    // Reply opens CommentActivity with the captured target; the dialog stays open
                    // when the user must log in first.
                    bottomDialog.setTitleClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(mSp.getString("id", null))) {
                                Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                                intent.putExtra("activity", "StadiumDetailActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(StadiumDetailActivity.this, CommentActivity.class);
                                intent.putExtra("parentId", parentId);
                                intent.putExtra("mark", mark);
                                intent.putExtra("eventsId", stadiumId);
                                intent.putExtra("beReplyId", beReplyId);
                                intent.putExtra("beReplyName", beReplyName);
                                intent.putExtra("utype", utype);
                                startActivity(intent);
                                bottomDialog.dismiss();
                            }
                        }
                    });
                    // Delete first asks for confirmation; cancleDialog and deleteComment then use
                    // the parentId captured above.
                    bottomDialog.setSubtitleClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancleDialog();
                            bottomDialog.dismiss();
                        }
                    });
                    bottomDialog.show();
                }

            }
        });
    }


    /**
     * Requests one comment page for this venue, sending an empty userId when logged out.
     * onCompleted ends the load-more footer animation. Status "0" loads the page, "23" shows the
     * server message and steps pageIndex back, e.g. a load-more to page 3 that gets "23" returns
     * the counter to 2; any other status only shows the message.
     */
    private void loadCommentData() {
        PostRequest request = EasyHttp.post("mComments.do").params("id", stadiumId).params("mark", mark);
        request.params("pageIndex", pageIndex + "");
        request.params("userId", mSp.getString("id", ""));
        request.execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(ApiException e) {
                // Rolls the counter back only above page 1, so this path never takes it below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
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
                    if (jsonObject != null) {
                        // Status "0" marks success; the comments array sits under data.comments.
                        if (jsonObject.optString("status").equals("0")) {
                            JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                            String commentsJson = jsonObject2.optString("comments");
                            // Page 1 replaces the list and creates a fresh adapter. Later pages
                            // append to mCommentList and notify the adapter, creating it if no
                            // page-1 load has.
                            if (pageIndex == 1) {
                                // Clears before adding so a reload after a delete, a new comment
                                // or onResume does not show rows twice.
                                mCommentList.clear();
                                List<CommentList2Bean> commentBeans = JSON.parseArray(commentsJson, CommentList2Bean.class);
                                mCommentList.addAll(commentBeans);
                                // A new adapter per first page keeps the ListView bound to the
                                // same mCommentList that later pages append to.
                                adapter = new CommentAdapter(mContext, mCommentList, stadiumId, mark);
                                item_listview.setAdapter(adapter);
                                // The empty placeholder is updated only on page 1; later empty
                                // pages leave it alone.
                                if (mCommentList.size() > 0) {
                                    item_empty_view.setVisibility(View.GONE);
                                } else {
                                    item_empty_view.setVisibility(View.VISIBLE);
                                }

                            } else {
                                List<CommentList2Bean> commentBeans = JSON.parseArray(commentsJson, CommentList2Bean.class);
                                mCommentList.addAll(commentBeans);
                                // Create the adapter here if no page-1 load has set it.
                                if (adapter == null) {
                                    adapter = new CommentAdapter(mContext, mCommentList, stadiumId, mark);
                                    item_listview.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } else if (jsonObject.optString("status").equals("23")) {
                            AppUtils.showToast(mContext, jsonObject.optString("msg"));
                            pageIndex--;
                        } else {
                            AppUtils.showToast(StadiumDetailActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(StadiumDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }


    /**
     * Fetches the venue detail with the user id, position and version "1". On status "0" it stores
     * the bean and posts message 3 then 4; the handler runs them in that order, so the carousel is
     * built before processData fills the rest.
     */
    private void loadNetData() {
        PostRequest request = EasyHttp.post("playGroundInfo.do").params("playgroundId", stadiumId).params("userId", mSp.getString("id", ""));
        request.params("lat", lat).params("lng", lon).params("version", "1");
        request.execute(new SimpleCallBack<String>() {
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
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            String dataJson = jsonObject.optString("data");
                            mStadiumDetailBean = JSON.parseObject(dataJson, StadiumDetailBean.class);
                            // Both steps run later on the handler's thread instead of inside this
                            // callback.
                            mHandler.sendEmptyMessage(3);
                            mHandler.sendEmptyMessage(4);
                        } else {
                            AppUtils.showToast(StadiumDetailActivity.this, "请求失败");
                        }
                    } else {
                        AppUtils.showToast(StadiumDetailActivity.this, "请求失败");
                    }
                }
            }
        });

    }

    /**
     * Does nothing before the detail has loaded; logged-out users are sent to login instead of
     * toggling.
     */
    private void processCollection() {
        if (mStadiumDetailBean != null) {
            if (TextUtils.isEmpty(mSp.getString("id", null))) {
                Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                intent.putExtra("activity", "StadiumDetailActivity");
                startActivity(intent);
            } else {
                collectionTravel();

            }
        }
    }

    /**
     * One request toggles the collection state. Status "0" means the venue is now collected and
     * "33" that it was removed; the icon and the bean's islove follow, and any other status shows
     * the server message.
     */
    private void collectionTravel() {
        PostRequest request = EasyHttp.post("saveCollection.do").params("activeId", stadiumId);
        request.params("userId", mSp.getString("id", "")).params("type", "1");
        request.execute(new SimpleCallBack<String>() {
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
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            if (isCollectionActivity) {
                                // When opened from the collection list, collecting writes
                                // "isCollectionFresh" false and removing writes true; commit
                                // writes synchronously.
                                mSp.edit().putBoolean("isCollectionFresh", false).commit();
                            }
                            collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
                            mStadiumDetailBean.setIslove("1");
                        } else if (jsonObject.optString("status").equals("33")) {
                            if (isCollectionActivity) {
                                mSp.edit().putBoolean("isCollectionFresh", true).commit();
                            }
                            // The plain icon must match the header colour chosen by the scroll
                            // listener: dark on white, light on the image.
                            if (isHeaderWhite) {
                                collection_iv.setImageResource(R.drawable.shouchang_top_black);
                            } else {
                                collection_iv.setImageResource(R.drawable.shouchang_top);
                            }
                            mStadiumDetailBean.setIslove("0");
                        } else {
                            Toast.makeText(StadiumDetailActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(StadiumDetailActivity.this, "请求失败");
                    }
                }

            }
        });
    }

    private TextView stadiu_related_tv;
    private TextView stadiu_info_tv;


    /**
     * Fills every section from mStadiumDetailBean and must run only after it is set. The four
     * containers that receive generated rows are emptied first, so a second load (retry,
     * onNewIntent, onResume) replaces rows instead of appending them.
     */
    private void processData() {
        stadiu_server_container_layout.removeAllViews();
        stadium_booking_date_layout.removeAllViews();
        stadium_member_card_type_layout.removeAllViews();
        stadium_qualifi_card_type_layout.removeAllViews();
        //这里判断是否显示预购月卡预订场馆  getHalfDiscount为1时显示
        if (mStadiumDetailBean.getHalfDiscount() == 1) {
            stadium_buy_card_iv.setVisibility(View.VISIBLE);
        } else {
            stadium_buy_card_iv.setVisibility(View.GONE);
        }
        // Saved as processShare's fallback title and address when the bean has no share text.
        shareTitle = mStadiumDetailBean.getPgName();
        shareAddress = mStadiumDetailBean.getPgAddress();
        // islove "1" means collected; this runs before any scroll, so it always uses the light
        // header icons.
        if ("1".equals(mStadiumDetailBean.getIslove())) {
            collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
        } else {
            collection_iv.setImageResource(R.drawable.shouchang_top);
        }
        stadiu_name_tv.setText(mStadiumDetailBean.getPgName());
        title_tv.setText(mStadiumDetailBean.getPgName());
        stadiu_address_tv.setText(mStadiumDetailBean.getPgAddress());
        //设置场馆距离

        String interval = mStadiumDetailBean.getInterval();
        // interval is shown exactly as the server sends it; no distance is computed here.
        stadiu_distance_tv.setText(interval);
        final List<StadiumHotInfo> hotInfo = mStadiumDetailBean.getHotInfo();
        // The ticker shows one title per hot item; an empty or missing list hides the whole row.
        if (hotInfo != null && hotInfo.size() > 0) {
            stadiu_activity_layout.setVisibility(View.VISIBLE);
            List<String> info = new ArrayList<>();
            for (int i = 0; i < hotInfo.size(); i++) {
                info.add(hotInfo.get(i).getTitle());
            }
            stadium_activity_ltv.setTipList(info);
            stadium_activity_ltv.setOnChildClicklistener(new LooperTextView.OnChildClickListener() {
                @Override
                public void onclick(String content) {
                    // The ticker reports only the text it shows, so the item is found by title;
                    // every item with that title is checked, and each match with a known type
                    // starts a screen.
                    if (!TextUtils.isEmpty(content)) {
                        for (int i = 0; i < hotInfo.size(); i++) {
                            if (TextUtils.equals(content, hotInfo.get(i).getTitle())) {
                                // dataType "3" opens an activity detail, "22" a level match, "5" a
                                // match; other types do nothing.
                                if (hotInfo.get(i).getDataType().equals("3")) {
                                    Intent intent = new Intent(StadiumDetailActivity.this, NewActivityDetailActivity.class);
                                    intent.putExtra("id", hotInfo.get(i).getDataId());
                                    startActivity(intent);
                                } else if (hotInfo.get(i).getDataType().equals("22")) {
                                    Intent intent = new Intent(StadiumDetailActivity.this, LevelMatchDetailActivity.class);
                                    intent.putExtra("eventsId", hotInfo.get(i).getDataId());
                                    startActivity(intent);
                                } else if (hotInfo.get(i).getDataType().equals("5")) {
                                    Intent intent = new Intent(StadiumDetailActivity.this, MatchDetailActivity.class);
                                    intent.putExtra("eventsId", hotInfo.get(i).getDataId());
                                    startActivity(intent);
                                }

                            }
                        }
                    }

                }
            });
        } else {
            stadiu_activity_layout.setVisibility(View.GONE);
        }

        stadiu_telphone_tv.setText(mStadiumDetailBean.getPgPhone());
        // Site, court and space types are joined by two spaces each, in that fixed order.
        stadiu_court_type_tv.setText(mStadiumDetailBean.getPg_site_type()
                + "  " + mStadiumDetailBean.getPg_court_type() + "  " + mStadiumDetailBean.getPg_space_type());
        stadiu_des_tv.setText(mStadiumDetailBean.getPgDetail().trim());//去掉首尾空白
        // 显示服务费按钮
        if (!TextUtils.isEmpty(mStadiumDetailBean.getServiceRule())) {
            stadiu_service_iv.setVisibility(View.VISIBLE);
        } else {
            stadiu_service_iv.setVisibility(View.GONE);
        }
        //服务器--->服务设施界面
        StadiumServerBean stadiumServerBean = mStadiumDetailBean.getPgServers();
        //是否有淋浴
        if ("1".equals(stadiumServerBean.getShower())) {
            // Each facility flag equal to "1" adds a 16sp grey label with 8dp left padding, in
            // fixed order: shower, locker room, lockers, equipment, equipment shop, food, WIFI,
            // VIP room, parking; other values add nothing.
            TextView textView = new TextView(mContext);
            textView.setText("淋浴");
            textView.setTextSize(16);
            textView.setPadding(AppUtils.dpToPx(mContext, 8), 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            stadiu_server_container_layout.addView(textView);
        }
        if ("1".equals(stadiumServerBean.getLocker_room())) {
            TextView textView = new TextView(mContext);
            textView.setText("更衣室");
            textView.setTextSize(16);
            textView.setPadding(AppUtils.dpToPx(mContext, 8), 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            stadiu_server_container_layout.addView(textView);
        }
        if ("1".equals(stadiumServerBean.getLockers())) {
            TextView textView = new TextView(mContext);
            textView.setText("储物柜");
            textView.setTextSize(16);
            textView.setPadding(AppUtils.dpToPx(mContext, 8), 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            stadiu_server_container_layout.addView(textView);
        }
        if ("1".equals(stadiumServerBean.getEquipment())) {
            TextView textView = new TextView(mContext);
            textView.setText("器材");
            textView.setTextSize(16);
            textView.setPadding(AppUtils.dpToPx(mContext, 8), 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            stadiu_server_container_layout.addView(textView);
        }
        if ("1".equals(stadiumServerBean.getEquipment_shop())) {
            TextView textView = new TextView(mContext);
            textView.setText("装备店");
            textView.setTextSize(16);
            textView.setPadding(AppUtils.dpToPx(mContext, 8), 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            stadiu_server_container_layout.addView(textView);
        }
        if ("1".equals(stadiumServerBean.getFood())) {
            TextView textView = new TextView(mContext);
            textView.setText("美食");
            textView.setTextSize(16);
            textView.setPadding(AppUtils.dpToPx(mContext, 8), 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            stadiu_server_container_layout.addView(textView);
        }
        if ("1".equals(stadiumServerBean.getWifi())) {
            TextView textView = new TextView(mContext);
            textView.setText("WIFI");
            textView.setTextSize(16);
            textView.setPadding(AppUtils.dpToPx(mContext, 8), 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            stadiu_server_container_layout.addView(textView);
        }
        if ("1".equals(stadiumServerBean.getVip_room())) {
            TextView textView = new TextView(mContext);
            textView.setText("贵宾室");
            textView.setTextSize(16);
            textView.setPadding(AppUtils.dpToPx(mContext, 8), 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            stadiu_server_container_layout.addView(textView);
        }
        if ("1".equals(stadiumServerBean.getParking_lot())) {
            TextView textView = new TextView(mContext);
            textView.setText("停车场");
            textView.setTextSize(16);
            textView.setPadding(AppUtils.dpToPx(mContext, 8), 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            stadiu_server_container_layout.addView(textView);
        }
        // Only the first label loses its left padding, so the row lines up with the section's left
        // edge.
        if (stadiu_server_container_layout != null) {
            View view = stadiu_server_container_layout.getChildAt(0);
            if (view != null) {
                view.setPadding(0, 0, 0, 0);//去掉第一个TextView的左侧padding
            }
        }
        // 设置预订日期
        List<String> oneWeekDates = AppUtils.getWeekDates(AppUtils.getTodayDate());


        //预定情况
        List<StadiumDateBean> reserveList = mStadiumDetailBean.getReserveList();
        // With no reservation list from the server, one entry per date from
        // AppUtils.getWeekDates(today) is built, each marked "0" so every day shows as bookable. A
        // non-null but empty list is kept as it is and leaves the strip empty.
        if(reserveList == null){
            reserveList = new ArrayList<>();
            for (int i = 0;i<oneWeekDates.size();i++){
               StadiumDateBean bean = new StadiumDateBean();
               bean.setDate(oneWeekDates.get(i));
               bean.setIsReserve("0");
               reserveList.add(bean);
            }
        }

        if (reserveList != null && reserveList.size() > 0) {
            // Cleared here so dateStrs always matches the strip being built, in the same order.
            dateStrs.clear();
            for (int i = 0; i < reserveList.size(); i++) {
                //每个日期显示日期、星期和是否满场
                final StadiumDateBean dateBean = reserveList.get(i);
                dateStrs.add(dateBean.getDate());
                View item = getLayoutInflater().inflate(R.layout.item_stadium_date,null);
                LinearLayout rili_item_bg = (LinearLayout) item.findViewById(R.id.rili_item_bg);
                // A tapped day opens the slot picker with the same extras as the booking button
                // plus selectDate set to that day's date.
                rili_item_bg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(mSp.getString("id", null))) {
                            Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                            intent.putExtra("activity", "StadiumDetailActivity");
                            startActivity(intent);
                            AppUtils.showToast(StadiumDetailActivity.this, "请登录");
                        } else {
                            Intent intent = new Intent(StadiumDetailActivity.this, StadiumSelectActivity.class);
                            intent.putExtra("playgroundName", mStadiumDetailBean.getPgName());
                            intent.putExtra("playgroundAddress", mStadiumDetailBean.getPgAddress());
                            intent.putExtra("VipClassExist", mStadiumDetailBean.getVipClassExist());
                            intent.putExtra("Status", mStadiumDetailBean.getStatus());
                            intent.putExtra("playgroundId", stadiumId);
                            intent.putExtra("balance", balance);
                            intent.putExtra("discount", discount);
                            intent.putExtra("coachdiscount", coachdiscount);
                            intent.putExtra("svipId", svipId);
                            intent.putExtra("selectDate", dateBean.getDate());
                            intent.putStringArrayListExtra("dateStrs",dateStrs);
                            intent.putExtra("qualCoachDis",qualCoachDis);
                            intent.putExtra("qualId",qualId);
                            intent.putExtra("qualBalance",qualBalance);
                            intent.putExtra("qualFieldDis",qualFieldDis);

                            intent.putExtra("className", mStadiumDetailBean.getClassName());
                            intent.putExtra("qualName", mStadiumDetailBean.getQualName());
                            if (!TextUtils.isEmpty(mStadiumDetailBean.getServiceRule())) {
                                intent.putExtra("serviceRule", mStadiumDetailBean.getServiceRule());
                            }
                            intent.putExtra("hasService", mStadiumDetailBean.getHasService());
                            startActivity(intent);
                        }
                    }
                });
                TextView riqiTv = item.findViewById(R.id.riqi);
                TextView xingqiTv  = item.findViewById(R.id.xingqi);
                TextView statusTv = item.findViewById(R.id.status);

                // The row shows a short month-day form and the long weekday name of the same date
                // string.
                riqiTv.setText(AppUtils.toShortMonthDay(dateBean.getDate()));
                xingqiTv.setText(AppUtils.getWeekdayLong(AppUtils.parseDate(dateBean.getDate())));
                // isReserve "1" and "2" both show the grey "满场" (full) label; any other value,
                // including null, shows the orange "预订" (book) label.
                if(dateBean.getIsReserve() != null && dateBean.getIsReserve().equals("1")){//1为已经满场的状态
                    statusTv.setText("满场");
                    statusTv.setTextColor(getResources().getColor(R.color.text_8e));
                }else if(dateBean.getIsReserve() != null && dateBean.getIsReserve().equals("2")){
                    statusTv.setText("满场");
                    statusTv.setTextColor(getResources().getColor(R.color.text_8e));
                }else{
                    statusTv.setText("预订");
                    statusTv.setTextColor(getResources().getColor(R.color.color_ff6809));
                }
                stadium_booking_date_layout.addView(item);
            }
        }
        // Centres the date items vertically and removes the first item's left padding, as for the
        // facility labels.
        if (stadium_booking_date_layout != null) {
            View view = stadium_booking_date_layout.getChildAt(0);
            stadium_booking_date_layout.setGravity(Gravity.CENTER_VERTICAL);
            if (view != null) {
                view.setPadding(0, 0, 0, 0);//去掉第一个TextView的左侧padding
            }
        }

        //===============================  相关链接 ===============================
        if (mStadiumDetailBean.getMatches() == null && mStadiumDetailBean.getCourses() == null && mStadiumDetailBean.getWeActivity() == null && mStadiumDetailBean.getLive() == null) {
            // The related-links block hides only when all four entries are null; otherwise each
            // row below is shown or hidden on its own.
            stadiu_related_layout.setVisibility(View.GONE);
        } else {
            stadiu_related_layout.setVisibility(View.VISIBLE);
            if (mStadiumDetailBean.getMatches() != null) {
                matches_ll.setVisibility(View.VISIBLE);
                matches_line.setVisibility(View.VISIBLE);
                matches_title_tv.setText("赛事：" + mStadiumDetailBean.getMatches().getMatchName());
                matches_title_tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // main_type "1" opens the level match screen; an empty or other value
                        // opens the regular match screen.
                        if (!TextUtils.isEmpty(mStadiumDetailBean.getMatches().getMain_type()) && mStadiumDetailBean.getMatches().getMain_type().equals("1")) {
                            Intent intent = new Intent(StadiumDetailActivity.this, LevelMatchDetailActivity.class);
                            intent.putExtra("eventsId", mStadiumDetailBean.getMatches().getMatchId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(StadiumDetailActivity.this, MatchDetailActivity.class);
                            intent.putExtra("eventsId", mStadiumDetailBean.getMatches().getMatchId());
                            startActivity(intent);
                        }

                    }
                });
                // The "more" link appears only when the count string is above 1, e.g. "1" hides it
                // and "3" shows it; an empty count hides it.
                if (!TextUtils.isEmpty(mStadiumDetailBean.getMatches().getMatchCount())
                        && Integer.valueOf(mStadiumDetailBean.getMatches().getMatchCount()) > 1) {
                    matches_more_tv.setVisibility(View.VISIBLE);
                    matches_more_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(mSp.getString("id", null))) {
                                Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                                intent.putExtra("activity", "StadiumDetailActivity");
                                startActivity(intent);
                            } else {
                                // "More" opens the venue owner's personal page with tag "matches";
                                // the courses, activities and live rows pass "courses",
                                // "weActivity" and "live".
                                Intent intent = new Intent(StadiumDetailActivity.this, PersonalCenter_B_Activity.class);
                                intent.putExtra("id", mStadiumDetailBean.getPgUserId());
                                intent.putExtra("tag", "matches");
                                startActivity(intent);
                            }

                        }
                    });
                } else {
                    matches_more_tv.setVisibility(View.GONE);
                }
            } else {
                matches_ll.setVisibility(View.GONE);
                matches_line.setVisibility(View.GONE);
            }
            if (mStadiumDetailBean.getCourses() != null) {
                courses_ll.setVisibility(View.VISIBLE);
                courses_line.setVisibility(View.VISIBLE);
                courses_title_tv.setText("课程：" + mStadiumDetailBean.getCourses().getCourseName());
                courses_title_tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StadiumDetailActivity.this, NewCourseDetailActivity.class);
                        intent.putExtra("id", mStadiumDetailBean.getCourses().getCourseId());
                        startActivity(intent);

                    }
                });
                if (!TextUtils.isEmpty(mStadiumDetailBean.getCourses().getCourseCount())
                        && Integer.valueOf(mStadiumDetailBean.getCourses().getCourseCount()) > 1) {
                    courses_more_tv.setVisibility(View.VISIBLE);
                    courses_more_tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(mSp.getString("id", null))) {
                                Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                                intent.putExtra("activity", "StadiumDetailActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(StadiumDetailActivity.this, PersonalCenter_B_Activity.class);
                                intent.putExtra("id", mStadiumDetailBean.getPgUserId());
                                intent.putExtra("tag", "courses");
                                startActivity(intent);
                            }


                        }
                    });
                } else {
                    courses_more_tv.setVisibility(View.GONE);
                }
            } else {
                courses_ll.setVisibility(View.GONE);
                courses_line.setVisibility(View.GONE);
            }
            if (mStadiumDetailBean.getWeActivity() != null) {
                weActivity_ll.setVisibility(View.VISIBLE);
                weActivity_line.setVisibility(View.VISIBLE);
                weActivity_title_tv.setText("活动：" + mStadiumDetailBean.getWeActivity().getActivityName());
                weActivity_title_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StadiumDetailActivity.this, NewActivityDetailActivity.class);
                        intent.putExtra("id", mStadiumDetailBean.getWeActivity().getActivityId());
                        startActivity(intent);
                    }
                });
                if (!TextUtils.isEmpty(mStadiumDetailBean.getWeActivity().getActivityCount())
                        && Integer.valueOf(mStadiumDetailBean.getWeActivity().getActivityCount()) > 1) {
                    weActivity_more_tv.setVisibility(View.VISIBLE);
                    weActivity_more_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(mSp.getString("id", null))) {
                                Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                                intent.putExtra("activity", "StadiumDetailActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(StadiumDetailActivity.this, PersonalCenter_B_Activity.class);
                                intent.putExtra("id", mStadiumDetailBean.getPgUserId());
                                intent.putExtra("tag", "weActivity");
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    weActivity_more_tv.setVisibility(View.GONE);
                }
            } else {
                weActivity_ll.setVisibility(View.GONE);
                weActivity_line.setVisibility(View.GONE);
            }
            // The live row has no separator line of its own, so only its container is toggled.
            if (mStadiumDetailBean.getLive() != null) {
                live_ll.setVisibility(View.VISIBLE);
                live_title_tv.setText("直播：" + mStadiumDetailBean.getLive().getLiveName());
                live_title_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StadiumDetailActivity.this, LiveDetailActivity.class);
                        intent.putExtra("id", mStadiumDetailBean.getLive().getLiveId());
                        intent.putExtra("name", mStadiumDetailBean.getLive().getLiveName());
                        startActivity(intent);
                    }
                });
                if (!TextUtils.isEmpty(mStadiumDetailBean.getLive().getLiveCount())
                        && Integer.valueOf(mStadiumDetailBean.getLive().getLiveCount()) > 1) {
                    live_more_tv.setVisibility(View.VISIBLE);
                    live_more_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(mSp.getString("id", null))) {
                                Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                                intent.putExtra("activity", "StadiumDetailActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(StadiumDetailActivity.this, PersonalCenter_B_Activity.class);
                                intent.putExtra("id", mStadiumDetailBean.getPgUserId());
                                intent.putExtra("tag", "live");
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    live_more_tv.setVisibility(View.GONE);
                }
            } else {
                live_ll.setVisibility(View.GONE);
            }
        }


        //===================设置会员卡相关==================
        List<VipClassBean> vipClass = mStadiumDetailBean.getVipClass();//等级会员卡
        // Each membership class becomes one grid row. Rates are multiplied by 100 and truncated to
        // a whole number before "折": "0.85" shows 85, "0.855" also 85, "0.9" shows 90.
        if (vipClass != null && vipClass.size() > 0) {
            isMember = true;
            for (int i = 0; i < vipClass.size(); i++) {
                final VipClassBean vipClassBean = vipClass.get(i);
                View item = View.inflate(this, R.layout.item_gird_textview, null);
                item.findViewById(R.id.item_tv_line1).setVisibility(View.GONE);
                TextView item_tv_card = (TextView) item.findViewById(R.id.item_tv_card);
                TextView item_tv_stadium_dis = (TextView) item.findViewById(R.id.item_tv_stadium_dis);
                TextView item_tv_coach_dis = (TextView) item.findViewById(R.id.item_tv_coach_dis);
                TextView item_tv_shop_dis = (TextView) item.findViewById(R.id.item_tv_shop_dis);
                item_tv_card.setText(vipClassBean.getClassName());
                item_tv_stadium_dis.setText(new BigDecimal(vipClassBean.getFieldDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                item_tv_coach_dis.setText(new BigDecimal(vipClassBean.getCoachDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                item_tv_shop_dis.setText(new BigDecimal(vipClassBean.getGoodDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                stadium_member_card_type_layout.addView(item);
            }
        }
        // Qualification cards use the same row layout and rate formatting in their own container.
        List<VipClassBean> qualsBeans = mStadiumDetailBean.getQuals();
        if (qualsBeans != null && qualsBeans.size() > 0) {
            isQualifi = true;
            for (int i = 0; i < qualsBeans.size(); i++) {
                final VipClassBean qualsBean = qualsBeans.get(i);
                View item = View.inflate(this, R.layout.item_gird_textview, null);
                item.findViewById(R.id.item_tv_line1).setVisibility(View.GONE);
                TextView item_tv_card = (TextView) item.findViewById(R.id.item_tv_card);
                TextView item_tv_stadium_dis = (TextView) item.findViewById(R.id.item_tv_stadium_dis);
                TextView item_tv_coach_dis = (TextView) item.findViewById(R.id.item_tv_coach_dis);
                TextView item_tv_shop_dis = (TextView) item.findViewById(R.id.item_tv_shop_dis);
                item_tv_card.setText(qualsBean.getClassName());
                item_tv_stadium_dis.setText(new BigDecimal(qualsBean.getFieldDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                item_tv_coach_dis.setText(new BigDecimal(qualsBean.getCoachDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                item_tv_shop_dis.setText(new BigDecimal(qualsBean.getGoodDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                stadium_qualifi_card_type_layout.addView(item);
            }
        }
        // Picks the tab layout: both lists show both tabs with membership active; only one list
        // shows just that tab; neither sets cardType "0" and hides the whole discount section.
        if (isMember && isQualifi) {//情况1显示
            stadiu_discount_layout.setVisibility(View.VISIBLE);
            setTextBold(stadiu_member_tv, true);
            stadiu_member_layout.setVisibility(View.VISIBLE);
            stadium_member_info_layout.setVisibility(View.VISIBLE);
            stadium_qualifi_info_layout.setVisibility(View.GONE);
            stadiu_qualifi_layout.setVisibility(View.VISIBLE);
            cardType = "1";
            stadiu_member_line.setVisibility(View.VISIBLE);
            stadiu_qualifi_line.setVisibility(View.INVISIBLE);
        } else if (isMember && !isQualifi) {//情况2显示
            stadiu_discount_layout.setVisibility(View.VISIBLE);
            setTextBold(stadiu_member_tv, true);
            stadiu_member_layout.setVisibility(View.VISIBLE);
            stadiu_qualifi_layout.setVisibility(View.GONE);
            stadium_member_info_layout.setVisibility(View.VISIBLE);
            stadium_qualifi_info_layout.setVisibility(View.GONE);
            cardType = "1";
            stadiu_member_line.setVisibility(View.VISIBLE);
        } else if (isQualifi && !isMember) {//情况3显示
            stadiu_discount_layout.setVisibility(View.VISIBLE);
            setTextBold(stadiu_qualifi_tv, true);
            stadiu_qualifi_layout.setVisibility(View.VISIBLE);
            stadiu_member_layout.setVisibility(View.GONE);
            stadium_qualifi_info_layout.setVisibility(View.VISIBLE);
            stadium_member_info_layout.setVisibility(View.GONE);
            cardType = "2";
            stadiu_member_line.setVisibility(View.VISIBLE);
            stadiu_qualifi_line.setVisibility(View.INVISIBLE);
        } else {
            cardType = "0";
            stadiu_discount_layout.setVisibility(View.GONE);
        }
        //我的会员卡或者我的资格卡
        if ("1".equals(mStadiumDetailBean.getVipClassExist())) {//-----查看此场馆是否含有会员卡或者资格卡
            // The button appears only when VipClassExist is "1" and at least one of the two card
            // lists is non-empty.
            if ((qualsBeans != null && qualsBeans.size() > 0) || (vipClass != null && vipClass.size() > 0)) {
                opening_member_tv.setVisibility(View.VISIBLE);
                // A non-empty qualification id means the user holds a qualification card: the
                // membership tab hides, cardType becomes "2", and qualOver "0" or "1" copies the
                // four qual values; any other qualOver keeps the previous ones.
                if (!TextUtils.isEmpty(mStadiumDetailBean.getQualId())) {//资格卡存在
                    stadiu_member_tab_layout.setVisibility(View.VISIBLE);
                    stadiu_member_layout.setVisibility(View.GONE);
                    setTextBold(stadiu_qualifi_tv, true);
                    cardType = "2";
                    opening_member_tv.setText("我的资格卡");
                    if (mStadiumDetailBean.getQualOver() != null && mStadiumDetailBean.getQualOver().equals("0")) {
                        qualCoachDis=mStadiumDetailBean.getQualCoachDis();
                        qualId=mStadiumDetailBean.getQualId();
                        qualFieldDis=mStadiumDetailBean.getQualFieldDis();
                        qualBalance=mStadiumDetailBean.getQualBalance();
                    } else if (mStadiumDetailBean.getQualOver() != null && mStadiumDetailBean.getQualOver().equals("1")) {
                        qualCoachDis=mStadiumDetailBean.getQualCoachDis();
                        qualId=mStadiumDetailBean.getQualId();
                        qualFieldDis=mStadiumDetailBean.getQualFieldDis();
                        qualBalance=mStadiumDetailBean.getQualBalance();
                    }
                } else if (TextUtils.isEmpty(mStadiumDetailBean.getQualId()) && !TextUtils.isEmpty(mStadiumDetailBean.getSvipId())) {//资格卡id为空，会员卡id不为空 ----会员卡存在
                    stadiu_member_tab_layout.setVisibility(View.VISIBLE);
                    stadiu_qualifi_layout.setVisibility(View.GONE);
                    setTextBold(stadiu_member_tv, true);
                    if (mStadiumDetailBean.getStatus() != null && mStadiumDetailBean.getStatus().equals("0")) {
                        balance = "";
                        discount = "";
                        coachdiscount = "";
                        svipId = "";
                        opening_member_tv.setText("开通会员卡");
                    } else if (mStadiumDetailBean.getStatus() != null && mStadiumDetailBean.getStatus().equals("1")) {
                        balance = "";
                        discount = "";
                        coachdiscount = "";
                        svipId = "";
                        opening_member_tv.setText("开通会员卡");
                    } else if (mStadiumDetailBean.getStatus() != null && mStadiumDetailBean.getStatus().equals("2")) {
                        balance = mStadiumDetailBean.getBalance();
                        discount = mStadiumDetailBean.getFieldDis();
                        coachdiscount = mStadiumDetailBean.getCoachDis();
                        svipId = mStadiumDetailBean.getSvipId();

                        opening_member_tv.setText("我的会员卡");
                    } else if (mStadiumDetailBean.getStatus() != null && mStadiumDetailBean.getStatus().equals("3")) {
                        balance = mStadiumDetailBean.getBalance();
                        discount = mStadiumDetailBean.getFieldDis();
                        coachdiscount = mStadiumDetailBean.getCoachDis();
                        svipId = mStadiumDetailBean.getSvipId();
                        opening_member_tv.setText("我的会员卡");
                    }
                } else {
                    // 资格卡和会员卡id均为空
                    stadiu_member_tab_layout.setVisibility(View.VISIBLE);
                    opening_member_tv.setText("开通会员卡");
                }
            } else {
                opening_member_tv.setVisibility(View.GONE);
            }
        } else {
            opening_member_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets fake bold on the view's paint; a paint change does not request a redraw by itself, so
     * postInvalidate schedules one.
     */
    private void setTextBold(TextView textView, boolean isBold) {
        textView.getPaint().setFakeBoldText(isBold);
        textView.postInvalidate();
    }



    /*=========================================================================================*/



    private void processShare() {
        // Builds share text from the bean: with a share title and content, a logged-in user's name
        // is prefixed, otherwise "我". Without them it falls back to the venue name and address,
        // then to fixed text. The remote image is used only if the reachability check passed;
        // otherwise the bundled icon is.
        if (mStadiumDetailBean != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("Diretor", Activity.MODE_PRIVATE);
            mStadiumDetailBean.getShareLink();
            String shareTitle = mStadiumDetailBean.getShareTitle();
            String shareContent = mStadiumDetailBean.getShareContent();
            String username = sharedPreferences.getString("username", "");
            String phone = sharedPreferences.getString("phone", "");
            if (shareTitle != null && !"".equals(shareTitle) && shareContent != null && !"".equals(shareContent)) {
                if (username != null && !"".equals(username)) {
                    StringBuffer sb = new StringBuffer(phone);
                    // Masks the middle four digits of the phone number: characters 3 to 6 become
                    // "****", so "13812345678" becomes "138****5678". A phone with fewer than 3
                    // characters is used as it is.
                    String tempPhone = phone.length() >= 3 ? sb.replace(3, 7, "****").toString() : phone;
                    // Example: username "Ann", phone "13812345678", title "T" gives
                    // "Ann(138****5678)T". StringBuffer.replace stops at the end, so phone "12345"
                    // becomes "123****"; an empty phone gives "Ann()T".
                    name = username + "(" + tempPhone + ")" + shareTitle;
                    desc = shareContent;
                } else {
                    name = "我" + shareTitle;
                    desc = shareContent;
                }
            } else {
                // The local shareTitle above hides the field; this.shareTitle is the venue name
                // saved by processData.
                if (this.shareTitle != null && !"".equals(this.shareTitle)) {
                    name = this.shareTitle;
                    desc = "地址：" + shareAddress;
                } else {
                    name = "我是你的运动圈子-Inside";
                    desc = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
                }
            }
            if (shareImgUrl != null && !"".equals(shareImgUrl)&&isShareImgUrl) {
                urlImage = new UMImage(StadiumDetailActivity.this, shareImgUrl);
            } else {
                urlImage = new UMImage(StadiumDetailActivity.this, R.drawable.share_icon);
            }
            // A logged-out user is sent as userId "0" in the share link; the link is
            // AppUtils.h5BaseUrl plus the venue share path with the user and venue ids.
            String userId = sharedPreferences.getString("id", "0");
            String shareUrl = "share/venue"+"?userId=" + userId + "&dataId=" + stadiumId;
            tartget = AppUtils.h5BaseUrl + shareUrl;
            UMWeb web = new UMWeb(tartget);
            web.setTitle(name);
            web.setDescription(desc);
            web.setThumb(urlImage);
            String miniProgramPageStr = "/pages/venues/detail/venue?id=" + stadiumId;

            ShareBoardDialog shareBoardDialog = new ShareBoardDialog(StadiumDetailActivity.this, web,
                    tartget, miniProgramPageStr, "1", stadiumId, "");
            shareBoardDialog.show();
        }

    }


    /**
     * 加载场馆折扣卡列表
     */
    public void getData() {
        // Loads this venue's discount cards. A non-empty list shows the title, row and divider and
        // refills cards; a null or empty list hides all three; another status shows the server
        // message.
        PostRequest request = EasyHttp.post("discountCard/list.do").params("pgId", stadiumId);
        request.execute(new SimpleCallBack<String>() {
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
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            datas = JSON.parseArray(jsonObject.optString("data"), CardsBean.class);
                            if (datas != null && datas.size() > 0) {
                                stadium_buy_card_tv.setVisibility(View.VISIBLE);
                                stadium_buy_card_rv.setVisibility(View.VISIBLE);
                                cards.clear();
                                cards.addAll(datas);
                                stadiumCardAdapter.notifyDataSetChanged();
                                stadium_buy_card_line2.setVisibility(View.VISIBLE);
                            } else {
                                stadium_buy_card_tv.setVisibility(View.GONE);
                                stadium_buy_card_rv.setVisibility(View.GONE);
                                stadium_buy_card_line2.setVisibility(View.GONE);
                            }
                        } else {
                            AppUtils.showToast(StadiumDetailActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(StadiumDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK, which needs them to finish shares
        // that return through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }






    // 异步检测分享图片地址是否可访问
    private class ImageShareTask extends AsyncTask<String, String, String> {
        /**
         * Runs the URL check off the main thread and stores the result in isShareImgUrl; nothing
         * is returned and onPostExecute does no more than the base class.
         */
        @Override
        protected String doInBackground(String... params) {
            String urlStr = params[0];
            isShareImgUrl = AppUtils.isUrlReachable(urlStr);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    // 刷新轮播图
    protected void processBanData() {

        // Rebuilds the carousel: the first picture (if any) starts the share image check, all
        // paths go into mBanData, the old auto-scroller stops, and the page count falls back to
        // the three bundled images.
        mBanData.clear();
        List<StadiumImgBean> list = mStadiumDetailBean.getPgImgs();
        if (list != null && list.size() > 0) {
            shareImgUrl = AppUtils.apiBaseUrl + list.get(0).getImg();
            new ImageShareTask().execute(shareImgUrl);

        }

        if (list != null) {
            for (StadiumImgBean stadiumImgBean : list) {

                mBanData.add(stadiumImgBean.getImg());
            }
        }

        if (switchTask != null) {
            switchTask.stop();
            switchTask = null;
        }
        length = 0;
        if (mBanData.size() > 0) {
            length = mBanData.size();
        } else {
            length = banner_imgs.length;
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setOnPageChangeListener(this);
        // Starts at a multiple of length near 50 so page 0 shows first with room to swipe
        // backwards, e.g. length 3 gives 48, 4 gives 48, 7 gives 49.
        int autoSwitchStartPos = 50 - 50 % length;
        mViewPager.setCurrentItem(autoSwitchStartPos);
        if (switchTask == null) {
            // A new scroller each time, after the old one was stopped above, so only one advance
            // chain runs.
            switchTask = new AutoScrollHandler(this);
        }
        switchTask.start();
    }

    /**
     * Posts itself to the handler to move the carousel one page every 4000 ms. It holds the
     * activity weakly and reposts on every run, even if the activity is gone, so only stop() ends
     * the chain.
     */
    private static class AutoScrollHandler extends Handler implements Runnable {
        WeakReference<Activity> mActivityReference;

        AutoScrollHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            StadiumDetailActivity activity = (StadiumDetailActivity) mActivityReference.get();
            if (activity != null && activity.mViewPager != null) {
                int cur = activity.mViewPager.getCurrentItem();
                int next = cur + 1;
                // Wraps to page 0 at the adapter's count; with Integer.MAX_VALUE pages this is
                // reached only after that many advances.
                if (next == activity.mViewPager.getAdapter().getCount()) {
                    next = 0;
                }
                activity.mViewPager.setCurrentItem(next);
            }
            postDelayed(this, 4000);
        }

        public void start() {
            // Removes any pending run first, so calling start twice leaves one chain at a 4-second
            // delay.
            removeCallbacks(this);
            postDelayed(this, 4000);
        }

        public void stop() {
            removeCallbacks(this);
        }
    }


    // 轮播图切换事件
    public void onPageSelected(int position) {
        // Maps the virtual page to 1-based image numbers: with 3 images, page 48 shows "1/3" and
        // 49 shows "2/3".
        int currItem = (position % length) + 1;
        pic_num_tv.setText(currItem + "/" + length);

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageScrollStateChanged(int state) {

    }

    // 轮播图适配器
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A very large count lets the user swipe without reaching an end; instantiateItem maps
            // every position back into the real images.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example with 3 images: position 49 becomes index 1. The same index serves mBanData
            // or banner_imgs, whichever set length.
            position = position % length;
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ScaleType.FIT_XY);
            if (mBanData.size() > 0) {
                String imagePath = mBanData.get(position);
                // Remote pictures load with the bundled image as placeholder.
                ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + imagePath, iv, R.drawable.c);
            } else {
                iv.setImageResource(banner_imgs[position]);
            }
            if (container != null) {
                container.addView(iv);
            }
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //清空Sp值
                String scspid=mSp.getString("pgId","");
                // A non-empty "pgId" in preferences is cleared and MainActivity is opened at index
                // 0; the LaunchActivity check can then start MainActivity again before this screen
                // finishes.
                if (scspid!=null && !"".equals(scspid)){
                    mSp.edit().putString("pgId","").commit();
                    Intent intent=new Intent(activity,MainActivity.class);
                    intent.putExtra("index",0);
                    startActivity(intent);
                }
                if (forActivity!=null&&forActivity.equals("LaunchActivity")){
                    Intent i=new Intent(this,MainActivity.class);
                    startActivity(i);
                }
                finish();
                break;
            case R.id.share_iv:
                // 检查存储权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Without the storage permission: when the system says a rationale should be
                    // shown, the user gets a toast and the app's settings page; otherwise the
                    // permission is requested and onRequestPermissionsResult resumes the share.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        //跳转权限到相应的权限页面
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_Permission_IMAGE);
                    }
                } else {
                    processShare();
                }
                break;
            case R.id.collection_iv:
                // Ignored before the detail loads. The icon flips before the request;
                // collectionTravel sets it again when the server answers "0" or "33".
                if (mStadiumDetailBean == null) {
                    break;
                }
                if ("1".equals(mStadiumDetailBean.getIslove())) {
                    if (isHeaderWhite) {
                        collection_iv.setImageResource(R.drawable.shouchang_top_black);
                    } else {
                        collection_iv.setImageResource(R.drawable.shouchang_top);
                    }
                    processCollection();
                } else {
                    collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
                    processCollection();
                }
                break;
            // Opens the slot picker with the venue, the user's card values and all booking dates;
            // it needs both a login and a loaded bean.
            case R.id.stadiu_booking_onling_tv:// 在线预订
                if (TextUtils.isEmpty(mSp.getString("id", null))) {
                    Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "StadiumDetailActivity");
                    startActivity(intent);
                } else {
                    if (mStadiumDetailBean != null) {
                        Intent intent = new Intent(StadiumDetailActivity.this, StadiumSelectActivity.class);
                        intent.putExtra("playgroundName", mStadiumDetailBean.getPgName());
                        intent.putExtra("playgroundAddress", mStadiumDetailBean.getPgAddress());
                        intent.putExtra("VipClassExist", mStadiumDetailBean.getVipClassExist());
                        intent.putExtra("Status", mStadiumDetailBean.getStatus());
                        intent.putExtra("playgroundId", stadiumId);
                        intent.putExtra("balance", balance);
                        intent.putExtra("discount", discount);
                        intent.putExtra("coachdiscount", coachdiscount);
                        intent.putExtra("svipId", svipId);
                        intent.putStringArrayListExtra("dateStrs",dateStrs);
                        intent.putExtra("qualCoachDis",qualCoachDis);
                        intent.putExtra("qualId",qualId);
                        intent.putExtra("qualBalance",qualBalance);
                        intent.putExtra("qualFieldDis",qualFieldDis);


                        intent.putExtra("className", mStadiumDetailBean.getClassName());
                        intent.putExtra("qualName", mStadiumDetailBean.getQualName());
                        if (!TextUtils.isEmpty(mStadiumDetailBean.getServiceRule())) {
                            intent.putExtra("serviceRule", mStadiumDetailBean.getServiceRule());
                        }
                        intent.putExtra("hasService", mStadiumDetailBean.getHasService());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.stadiu_telphone_iv:
                // Dials the number shown on screen; ACTION_DIAL only opens the dialer, so no call
                // permission is needed.
                String telphone = stadiu_telphone_tv.getText().toString().trim();
                if (!TextUtils.isEmpty(telphone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telphone));
                    startActivity(intent);
                }
                break;
            case R.id.opening_member_tv:

                if (TextUtils.isEmpty(mSp.getString("id", null))) {
                    Intent intent = new Intent(StadiumDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "StadiumDetailActivity");
                    startActivity(intent);
                } else {
                    if (mStadiumDetailBean != null) {
                        // cardType "1": status "0" or "1" opens the membership purchase screen
                        // (cardType 1) and "2" or "3" the member screen. cardType "2": an existing
                        // qualification id opens the member screen, otherwise qualification
                        // purchase (cardType 2). Any other value does nothing.
                        if ("1".equals(cardType)) {//会员卡情况
                            if (mStadiumDetailBean.getStatus() != null && mStadiumDetailBean.getStatus().equals("0")) {
                                Intent intent = new Intent(StadiumDetailActivity.this, VipBuyActivity.class);
                                intent.putExtra("cardType", 1);
                                intent.putExtra("id", stadiumId);
                                startActivity(intent);
                            } else if (mStadiumDetailBean.getStatus() != null && mStadiumDetailBean.getStatus().equals("1")) {
                                Intent intent = new Intent(StadiumDetailActivity.this, VipBuyActivity.class);
                                intent.putExtra("cardType", 1);
                                intent.putExtra("id", stadiumId);
                                startActivity(intent);
                            } else if (mStadiumDetailBean.getStatus() != null && mStadiumDetailBean.getStatus().equals("2")) {
                                Intent intent = new Intent(StadiumDetailActivity.this, MemberActivity.class);
                                startActivity(intent);
                            } else if (mStadiumDetailBean.getStatus() != null && mStadiumDetailBean.getStatus().equals("3")) {
                                Intent intent = new Intent(StadiumDetailActivity.this, MemberActivity.class);
                                startActivity(intent);
                            }
                        } else if ("2".equals(cardType)) {//资格卡情况
                            if (!TextUtils.isEmpty(mStadiumDetailBean.getQualId())) {
                                Intent intent = new Intent(StadiumDetailActivity.this, MemberActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(StadiumDetailActivity.this, VipBuyActivity.class);
                                intent.putExtra("cardType", 2);
                                intent.putExtra("id", stadiumId);
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
            case R.id.stadiu_member_layout:
                LogUtils.logSevere("AAA", "stadiu_member_layout=====");
                // Switches to the membership tab: its underline and bold text on, the
                // qualification ones off, and only the membership grid shown.
                cardType = "1";
                stadiu_member_line.setVisibility(View.VISIBLE);
                stadiu_qualifi_line.setVisibility(View.INVISIBLE);
                setTextBold(stadiu_member_tv, true);
                setTextBold(stadiu_qualifi_tv, false);
                stadium_member_info_layout.setVisibility(View.VISIBLE);
                stadium_qualifi_info_layout.setVisibility(View.GONE);
                break;
            case R.id.stadiu_qualifi_layout:
                LogUtils.logSevere("AAA", "stadiu_qualifi_layout=====");
                // Switches to the qualification tab, the mirror of the membership case.
                cardType = "2";
                stadiu_member_line.setVisibility(View.INVISIBLE);
                stadiu_qualifi_line.setVisibility(View.VISIBLE);
                setTextBold(stadiu_member_tv, false);
                setTextBold(stadiu_qualifi_tv, true);
                stadium_member_info_layout.setVisibility(View.GONE);
                stadium_qualifi_info_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.stadiu_service_iv:
                // Shows the service fee rule full-screen only when the detail has loaded and the
                // rule is non-empty.
                if (mStadiumDetailBean != null && !TextUtils.isEmpty(mStadiumDetailBean.getServiceRule())) {
                    String serviceRule = mStadiumDetailBean.getServiceRule();
                    new FullScreenTipDialog(mContext, "服务费收取规则", serviceRule).show();
                }
                break;
            default:

        }
    }

    private void cancleDialog() {
        // The left button confirms and deletes the comment captured as parentId; the right button
        // only closes the dialog.
        dialog = new CancelConfirmDialog(StadiumDetailActivity.this);
        dialog.setMessage("是否确定删除该评论？");
        dialog.setLeftText("确定");
        dialog.setRightText("取消");
        dialog.setLeftListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteComment();
                dialog.dismiss();
            }
        });
        dialog.setRightListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteComment() {
        // Deletes the comment with id parentId in category mark. On success the reply target
        // resets to top-level values and the list reloads from page 1; failures only show a
        // message.
        PostRequest request = EasyHttp.post("mDelComment.do").params("id", parentId).params("mark", mark);
        request.execute(new SimpleCallBack<String>() {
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
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            parentId = "0";
                            beReplyId = "0";
                            beReplyName = "";
                            pageIndex = 1;
                            loadCommentData();
                        } else {
                            AppUtils.showToast(StadiumDetailActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(StadiumDetailActivity.this, "请求失败");
                    }

                }

            }
        });
    }


    private TextView title_tv;

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("StadiumDetailActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending message 3 or 4, so processBanData and processData never run after the
        // screen is gone, and stops the carousel chain, which would otherwise repost itself.
        mHandler.removeCallbacksAndMessages(null);
        if (switchTask != null){
            switchTask.stop();
            switchTask = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, so a held key cannot repeat. Unlike the back button, this
        // path does not clear "pgId" before finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {//&&event.getRepeatCount() == 0表示事件没有重复
            if (forActivity!=null&&forActivity.equals("LaunchActivity")){
                Intent i=new Intent(this,MainActivity.class);
                startActivity(i);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A "fromActivity" of "Comment2Adapter" triggers a full reload once and is cleared. The
        // "updateComment" and "sendComment" flags each reload comments from page 1 and are
        // cleared, so each set flag causes one reload.
        String fromActivity = mSp.getString("fromActivity", "");
        if (fromActivity != null && fromActivity.equals("Comment2Adapter")) {
            mSp.edit().putString("fromActivity", "").commit();
            pageIndex = 1;
            initData();
        }
        if (mSp.getBoolean("updateComment", false)) {
            pageIndex = 1;
            loadCommentData();
            mSp.edit().putBoolean("updateComment", false).commit();
        }
        if (mSp.getBoolean("sendComment", false)) {
            pageIndex = 1;
            loadCommentData();
            mSp.edit().putBoolean("sendComment", false).commit();
        }
        // 友盟统计
        MobclickAgent.onPageStart("StadiumDetailActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads with the stadiumId read in onCreate; the new intent's extras are not read here.
        pageIndex = 1;
        initData();
        super.onNewIntent(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pauses auto-advance while a finger is down or moving and restarts it on release or
        // cancel; returning false leaves the event to the touched view.
        if (switchTask != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switchTask.stop();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    switchTask.start();
                    break;
                case MotionEvent.ACTION_MOVE:
                    switchTask.stop();
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    //消息队列
    static class MessageHandler2 extends Handler {
        /**
         * Held weakly so queued messages do not keep a finished activity alive; a collected
         * activity makes handleMessage do nothing.
         */
        WeakReference<Activity> mActivityReference;

        MessageHandler2(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StadiumDetailActivity activity = (StadiumDetailActivity) mActivityReference.get();
            if (activity != null) {
                // 3 builds the carousel, 4 fills the page from the detail bean, 1 opens the login
                // screen; loadNetData posts 3 and 4 in that order.
                switch (msg.what) {
                    case 3://轮播图加载及显示
                        activity.processBanData();
                        break;
                    case 4://数据加载及显示
                        activity.processData();
                        break;
                    case 1:
                        activity.startActivity(new Intent(activity, NewLoginActivity.class));
                        break;
                    default:
                        break;
                }

            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_Permission_IMAGE) {
            // Shares only when the storage request made from onClick was granted; an empty result
            // (an interrupted request) counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processShare();
            } else {
                // Permission Denied
                Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
