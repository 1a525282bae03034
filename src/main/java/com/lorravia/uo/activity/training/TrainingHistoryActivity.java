/*
 * Shows a user's training records in two tabs: a per-day detail list from getPlayListDetail.do,
 * and a full history with best-ever stats from getPlayList.do. Both tabs page through one shared
 * pageNo counter. Tab clicks, pull-down and pull-up set selectedTab, todayMode and pageNo, then
 * call the matching loader; the loader treats pageNo 1 as a fresh load that replaces the list and
 * adapter, and any later page as an append. Server status "0" fills the views, "29" shows the
 * empty layout or rolls the page back, and request failures roll the page back too. The share
 * button follows the selected tab: history shares a screenshot of a popup card that the history
 * loader fills, while the daily tab needs storage permission and then shares a web link, with
 * results coming back through ShareCallback and the forwarded activity results.
 */
package com.lorravia.uo.activity.training;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.TrainingHistoryAdapter;
import com.lorravia.uo.adapter.TrainingTodayAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TrainingHistoryBean;
import com.lorravia.uo.bean.TrainingTodayBean;
import com.lorravia.uo.bean.TrainingTodayListBean;
import com.lorravia.uo.umeng.SharePopupWindow;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 训练历史记录
 */
public class TrainingHistoryActivity extends BaseActivity {

    /**
     * Tab header views: the selected tab gets black 18sp bold text and a visible underline, and
     * the other tab gets gray 16sp plain text and an invisible one.
     */
    private LinearLayout todayTab;
    private TextView todayText;
    private View todayLine;
    private LinearLayout allTab;
    private TextView allText;
    private View allLine;
    /**
     * Best-stats block, visible only on the history tab; its text views are filled from the first
     * page of the history response.
     */
    private LinearLayout bestLevelLayout;
    private TextView bestLevel;
    private TextView bestType;
    private TextView bestCombo;
    private TextView bestSpeed;
    private TextView bestTime;
    /**
     * Shows the trainCount extra passed in by the caller, not a value from either loader.
     */
    private TextView totalTrainNum;
    /**
     * Its adapter is swapped between the daily and history adapters by whichever loader brings
     * back a first page.
     */
    private ListViewForScrollView listView;
    /**
     * Pull-up and pull-down on this view drive paging; it is hidden whenever noDataLayout is
     * shown.
     */
    private PullToRefreshView refreshView;
    /**
     * noNetworkLayout is shown when the first load is skipped offline; noDataLayout is shown when
     * a first page comes back empty, and it is toggled opposite refreshView.
     */
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private ImageView noDataIcon;
    private TextView noDataTip;
    private TextView titleView;
    private ImageView shareButton;
    public static final int REQUEST_STORAGE_PERMISSION = 12;
    /**
     * Same object as this; the tab listeners use it as the Context for color lookups.
     */
    private Activity hostActivity;
    /**
     * History share card, built once in initPopuptWindow. Its four stat views are refreshed by
     * each first-page history load, and popupScroll is the view captured as the shared image.
     */
    private PopupWindow sharePopup;
    private TextView popupLevelTv;
    private TextView popupComboTv;
    private TextView popupMaxSpeedTv;
    private TextView popupTrainTimeTv;
    private ScrollView popupScroll;

    /**
     * Each list instance lives as long as the activity and is handed to a new adapter on every
     * first page, so later pages can append to it and only notify the adapter.
     */
    private TrainingHistoryAdapter historyAdapter;
    private List<TrainingHistoryBean.HistoryList> historyList;
    private TrainingHistoryBean historyBean;
    private TrainingTodayAdapter todayAdapter;
    private List<TrainingTodayListBean> todayList;
    private TrainingTodayBean todayBean;
    /**
     * Also sent to getPlayList.do as its today parameter.
     */
    private int todayMode = 1; //0:历史 1:当日
    /**
     * Chooses the share path. The tab listeners set it together with todayMode, so selectedTab 0
     * always pairs with todayMode 1, and 1 with 0.
     */
    private int selectedTab = 0; //默认0：当日，1：训练历史

    /**
     * App-wide preferences from MyApplication; their "id" value is the userId both loaders send,
     * or an empty string if it is absent.
     */
    private SharedPreferences preferences;
    private UMShareListener shareListener;
    /**
     * Set by the daily loader. hasHeadPhoto is written by HeadPhotoCheckTask on a background
     * thread and read by processShare to pick the link thumbnail.
     */
    private String headPhotoUrl;
    private boolean hasHeadPhoto = false;
    /**
     * Rebuilt by processShare for each daily share.
     */
    private UMImage shareThumb;
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareLogo;
    /**
     * 1-based page shared by both loaders. Tab clicks and pull-down reset it to 1, pull-up raises
     * it, and it is lowered again when a later page fails or returns status "29".
     */
    private int pageNo = 1;
    /**
     * Count from the starting Intent; null when the extra is missing.
     */
    private String trainCount;

    /**
     * The fields that views and loaders read (preferences, both lists, shareListener) are set
     * before initView. initPopuptWindow runs before initData so that sharePopup and the popup stat
     * views exist before any request or click can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppUtils.clearStatusBarTint runs before setContentView.
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_traininghistory);
        // Read before initView, which prints it into totalTrainNum.
        trainCount = getIntent().getStringExtra("trainCount");
        hostActivity = this;
        preferences = MyApplication.getInstance().prefs;
        historyList = new ArrayList<>();
        todayList = new ArrayList<>();
        shareListener = new ShareCallback(this);
        initView();
        initPopuptWindow();
        initData();
    }

    /**
     * Only the daily list is requested at start, matching the default selectedTab 0. When offline,
     * nothing is requested and only the no-network layout is shown; this method does not retry.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(TrainingHistoryActivity.this)) {
            loadToday();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one page of the full history. On status "0", page 1 fills the best-stats block and
     * the popup card and replaces the list and adapter, while later pages append. Status "29"
     * empties the screen on page 1 or undoes the page advance otherwise, and any other status
     * toasts the server's msg.
     */
    private void loadHistory() {
        // The today parameter carries todayMode, which is 0 on every path into this loader: the
        // all-tab click sets it first, and the refresh listeners call this only when it is 0.
        EasyHttp.post("getPlayList.do")
                .params("userId", preferences.getString("id", ""))
                .params("today", todayMode + "")
                .params("pageNo", pageNo + "")
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    // Undoes the page advance so the next pull-up asks for the same page again.
                    // For example, if page 3 fails, pageNo drops back to 2 and the next pull
                    // raises it to 3; page 1 stays at 1.
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // An empty body leaves the screen unchanged. An unparsable body leaves
                        // json null and ends in the "请求失败" toast.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                if (json.optString("status").equals("0")) {
                                    // The "data" field is mapped with fastjson; best stats are
                                    // read only from page 1, and later pages contribute only list
                                    // rows.
                                    historyBean = JSON.parseObject(json.optString("data"), TrainingHistoryBean.class);
                                    if (pageNo == 1) {
                                        bestLevel.setText(historyBean.getBest().getMaxClass().getModelClass());
                                        bestType.setText(historyBean.getBest().getMaxClass().getField() + historyBean.getBest().getMaxClass().getWay());
                                        bestCombo.setText(historyBean.getBest().getMaxBat() + "个");
                                        bestSpeed.setText(historyBean.getBest().getMaxSpeed() + "km/h");
                                        popupLevelTv.setText(historyBean.getBest().getMaxClass().getModelClass());
                                        popupComboTv.setText(historyBean.getBest().getMaxBat());
                                        popupMaxSpeedTv.setText(historyBean.getBest().getMaxSpeed() + "km/h");
                                        // Minutes above 10000 are shown in units of 10000, rounded
                                        // down: "25000" becomes 2.5, then 2, and displays as
                                        // 2万+分钟. Exactly 10000 is not above the limit and prints
                                        // as 10000分钟, and an empty value shows --分钟. The division
                                        // needs no scale, because dividing a finite decimal by
                                        // 10000 always terminates.
                                        if (!TextUtils.isEmpty(historyBean.getBest().getTrainTime())) {
                                            if (Double.valueOf(historyBean.getBest().getTrainTime()) > 10000) {
                                                BigDecimal bigDecimal = new BigDecimal(historyBean.getBest().getTrainTime());
                                                popupTrainTimeTv.setText(bigDecimal.divide(new BigDecimal("10000")).setScale(0, BigDecimal.ROUND_DOWN) + "万+分钟");
                                            } else
                                                popupTrainTimeTv.setText(historyBean.getBest().getTrainTime() + "分钟");
                                        } else
                                            popupTrainTimeTv.setText("--分钟");
                                        // Same formatting as the popup's time field, applied to
                                        // the on-screen best time.
                                        if (!TextUtils.isEmpty(historyBean.getBest().getTrainTime())) {
                                            if (Double.valueOf(historyBean.getBest().getTrainTime()) > 10000) {
                                                BigDecimal bigDecimal = new BigDecimal(historyBean.getBest().getTrainTime());
                                                bestTime.setText(bigDecimal.divide(new BigDecimal("10000")).setScale(0, BigDecimal.ROUND_DOWN) + "万+分钟");
                                            } else
                                                bestTime.setText(historyBean.getBest().getTrainTime() + "分钟");
                                        } else
                                            bestTime.setText("--分钟");
                                        // Clears and refills the kept list instead of replacing
                                        // it, then binds a fresh adapter and scrolls to the top so
                                        // a reload starts at the first row.
                                        historyList.clear();
                                        List<TrainingHistoryBean.HistoryList> lists = historyBean.getList();
                                        historyList.addAll(lists);
                                        bestLevelLayout.setVisibility(View.VISIBLE);
                                        historyAdapter = new TrainingHistoryAdapter(historyList, TrainingHistoryActivity.this);
                                        listView.setAdapter(historyAdapter);
                                        listView.scrollTo(0, 0);
                                        noDataLayout.setVisibility(View.GONE);
                                        refreshView.setVisibility(View.VISIBLE);
                                    } else {
                                        List<TrainingHistoryBean.HistoryList> lists = historyBean.getList();
                                        // A later page with no rows only toasts and redraws the
                                        // unchanged list.
                                        if (lists == null || lists.size() <= 0) {
                                            AppUtils.showToast(TrainingHistoryActivity.this, "没有更多数据了");
                                            historyAdapter.notifyDataSetChanged();
                                        } else {
                                            historyList.addAll(lists);
                                            historyAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (json.optString("status").equals("29")) {
                                    if (pageNo == 1) {
                                        historyBean = null;
                                        historyList.clear();
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        refreshView.setVisibility(View.GONE);
                                    } else {
                                        pageNo--;
                                        AppUtils.showToast(TrainingHistoryActivity.this, "没有更多数据了");
                                        historyAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    AppUtils.showToast(TrainingHistoryActivity.this, json.optString("msg"));
                                }
                            } else
                                AppUtils.showToast(TrainingHistoryActivity.this, "请求失败");
                        }
                    }
                });
    }

    /**
     * Requests one page of per-day records, with the same paging and status rules as loadHistory.
     * The differences: a null "data" under status "0" shows the empty layout on any page, and page
     * 1 hides the best-stats block and starts the avatar reachability check used for sharing.
     */
    private void loadToday() {
        EasyHttp.post("getPlayListDetail.do")
                .params("userId", preferences.getString("id", ""))
                .params("pageNo", pageNo + "")
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    // Same page rollback as in loadHistory.
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                if (json.optString("status").equals("0")) {
                                    String todayString = json.optString("data");
                                    todayBean = JSON.parseObject(todayString, TrainingTodayBean.class);
                                    if (todayBean != null) {
                                        if (pageNo == 1) {
                                            todayList.clear();
                                            List<TrainingTodayListBean> tlt = todayBean.getList();
                                            todayList.addAll(tlt);
                                            bestLevelLayout.setVisibility(View.GONE);
                                            todayAdapter = new TrainingTodayAdapter(todayList, TrainingHistoryActivity.this);
                                            listView.setAdapter(todayAdapter);
                                            listView.scrollTo(0, 0);
                                            noDataLayout.setVisibility(View.GONE);
                                            refreshView.setVisibility(View.VISIBLE);
                                            // The avatar URL is the API base plus the relative
                                            // path from the response; HeadPhotoCheckTask tests it
                                            // in the background and sets hasHeadPhoto, which
                                            // processShare reads.
                                            headPhotoUrl = AppUtils.apiBaseUrl + todayBean.getHeadPhoto();
                                            new TrainingHistoryActivity.HeadPhotoCheckTask().execute(headPhotoUrl);
                                        } else {
                                            // Later pages append to the list the current adapter
                                            // already holds, so only a notify is needed.
                                            List<TrainingTodayListBean> tLt = todayBean.getList();
                                            todayList.addAll(tLt);
                                            todayAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Clearing todayBean makes the daily share button report
                                        // no data.
                                        todayBean = null;
                                        todayList.clear();
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        refreshView.setVisibility(View.GONE);
                                    }
                                } else if (json.optString("status").equals("29")) {
                                    // Same handling as the history loader's status "29" branch.
                                    if (pageNo == 1) {
                                        todayBean = null;
                                        todayList.clear();
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        refreshView.setVisibility(View.GONE);
                                    } else {
                                        pageNo--;
                                        AppUtils.showToast(TrainingHistoryActivity.this, "没有更多数据了");
                                        todayAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    AppUtils.showToast(TrainingHistoryActivity.this, json.optString("msg"));
                                }
                            } else
                                AppUtils.showToast(TrainingHistoryActivity.this, "请求失败");
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Several listeners below use views (bestLevelLayout, listView, refreshView) that are
        // assigned further down; those views are dereferenced only when a click or pull happens,
        // after initView has finished.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noNetworkLayout = findViewById(R.id.no_network_layout);
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataIcon = findViewById(R.id.no_data_icon);
        noDataTip = findViewById(R.id.no_data_tip);
        // The empty layout is shared markup, so its icon and tip are set here for this screen.
        noDataIcon.setBackgroundResource(R.drawable.no_message_icon);
        noDataTip.setText("您暂无训练历史哦~");
        titleView = findViewById(R.id.title);
        titleView.setText("详细数据");
        shareButton = findViewById(R.id.header_share);
        shareButton.setVisibility(View.VISIBLE);
        // The history tab toggles the screenshot card; the daily tab needs write-storage
        // permission before processShare. With no loaded bean, either tab only shows a toast.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab == 1) {
                    if (historyBean != null) {
                        if (sharePopup.isShowing()) {
                            sharePopup.dismiss();
                        } else {
                            sharePopup.showAtLocation(shareButton, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        AppUtils.showToast(mContext, "暂无数据可分享");
                    }
                } else {
                    if (todayBean != null) {
                        // Checked on every click, so a permission revoked in settings is noticed.
                        if (ContextCompat.checkSelfPermission(TrainingHistoryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 权限没有被授权,需要检查权限
                            if (ActivityCompat.shouldShowRequestPermissionRationale(TrainingHistoryActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // shouldShowRequestPermissionRationale is true after an earlier
                                // denial; in that case the user is sent to this app's page in
                                // system settings instead of being asked again.
                                Toast.makeText(TrainingHistoryActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                                //跳转到系统设置页面中的应用管理
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package: URI carrying the app id makes
                                // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own page.
                                Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                                intent.setData(uri);
                                startActivity(intent);
                            } else {
                                // 请求存储权限
                                ActivityCompat.requestPermissions(TrainingHistoryActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                            }
                        } else {
                            // 权限已经授权
                            processShare();
                        }
                    } else {
                        AppUtils.showToast(mContext, "暂无数据可分享");
                    }
                }
            }
        });
        todayTab = findViewById(R.id.today_layout);
        todayText = findViewById(R.id.today_text);
        // Bold from the start because the daily tab is selected by default.
        todayText.getPaint().setFakeBoldText(true);
        todayLine = findViewById(R.id.today_line);
        allTab = findViewById(R.id.all_layout);
        allText = findViewById(R.id.all_text);
        allLine = findViewById(R.id.all_line);
        // Resets pageNo so loadToday treats the reply as a fresh first page, and empties the
        // history list right away so old rows don't show while the request runs.
        todayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 0;
                todayMode = 1;
                pageNo = 1;
                todayText.setTextColor(ContextCompat.getColor(hostActivity, R.color.black));
                todayText.setTextSize(18);
                todayText.getPaint().setFakeBoldText(true);
                todayLine.setVisibility(View.VISIBLE);
                allText.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_999));
                allText.setTextSize(16);
                allText.getPaint().setFakeBoldText(false);
                allLine.setVisibility(View.INVISIBLE);
                bestLevelLayout.setVisibility(View.GONE);
                historyList.clear();
                // The adapter is null until a first history page has loaded.
                if (historyAdapter != null)
                    historyAdapter.notifyDataSetChanged();
                loadToday();
            }
        });
        // Mirror of the daily tab: todayMode 0 makes refreshes call loadHistory, and selectedTab 1
        // routes the share button to the screenshot card.
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 1;
                todayMode = 0;
                pageNo = 1;
                todayText.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_999));
                todayText.setTextSize(16);
                todayText.getPaint().setFakeBoldText(false);
                todayLine.setVisibility(View.INVISIBLE);
                allText.setTextColor(ContextCompat.getColor(hostActivity, R.color.black));
                allText.setTextSize(18);
                allText.getPaint().setFakeBoldText(true);
                allLine.setVisibility(View.VISIBLE);
                bestLevelLayout.setVisibility(View.VISIBLE);
                todayList.clear();
                if (todayAdapter != null)
                    todayAdapter.notifyDataSetChanged();
                loadHistory();
            }
        });
        bestLevelLayout = findViewById(R.id.best_level_layout);
        bestLevel = findViewById(R.id.best_level);
        bestType = findViewById(R.id.best_type);
        bestCombo = findViewById(R.id.best_combo);
        bestSpeed = findViewById(R.id.best_speed);
        bestTime = findViewById(R.id.best_time);
        totalTrainNum = findViewById(R.id.total_train_num);
        // An empty or missing extra shows --次.
        if(!TextUtils.isEmpty(trainCount)){
            totalTrainNum.setText(trainCount+"次");
        }else{
            totalTrainNum.setText("--次");
        }
        listView = findViewById(R.id.listview);
        listView.setFocusable(false);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Posting to a Handler runs the load on a later pass of the calling thread's
                // message loop, after the refresh callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.stopLoadMoreDelayed(refreshView);
                        // The page counter is advanced before loading, and the loaders roll it
                        // back when the server answers "29" for a later page or the request fails.
                        pageNo++;
                        // Keeps paging on whichever tab was last selected.
                        if (todayMode == 0)
                            loadHistory();
                        else
                            loadToday();
                    }
                });
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.stopRefreshDelayed(refreshView);
                        // Pull-down always restarts from page 1, so the loader replaces the list
                        // and, for history, reloads the best stats.
                        pageNo = 1;
                        if (todayMode == 0)
                            loadHistory();
                        else
                            loadToday();
                    }
                });
            }
        });
    }

    /**
     * 自定义PopupWindow
     */
    protected void initPopuptWindow() {
        // Builds the history share card once. The card is five sixths of the screen width (900 px
        // on a 1080 px display), and its stat views stay empty until loadHistory fills them from
        // page 1.
        WindowManager manager = (WindowManager) TrainingHistoryActivity.this.getSystemService(Context.WINDOW_SERVICE);

        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();

        View popupWindow = View.inflate(this, R.layout.activity_popupwindow_trainhistory, null);
        LinearLayout popuLayout = popupWindow.findViewById(R.id.popu_layout);
        RelativeLayout popuRl = popupWindow.findViewById(R.id.rl_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 5 / 6, LinearLayout.
                LayoutParams.WRAP_CONTENT);
        popuRl.setLayoutParams(params);
        popupScroll = popupWindow.findViewById(R.id.scroll_layout);
        LinearLayout linear = popupWindow.findViewById(R.id.popu_bottom);
        CircleImageView popuImage = popupWindow.findViewById(R.id.popu_image);
        TextView popuName = popupWindow.findViewById(R.id.popu_name);
        popupLevelTv = popupWindow.findViewById(R.id.level_tv);
        popupComboTv = popupWindow.findViewById(R.id.combo_num_tv);
        popupMaxSpeedTv = popupWindow.findViewById(R.id.max_speed_tv);
        popupTrainTimeTv = popupWindow.findViewById(R.id.training_time_tv);
        final ImageView imageView = (ImageView) popupWindow.findViewById(R.id.popu_cancel);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
            }
        });
        //加载头像
        String headPhoto = AppUtils.apiBaseUrl + preferences.getString("head_photo", "");
        // The avatar and name come from saved preferences when the card is built, not from either
        // response; R.drawable.morentouxiang is passed as the default image.
        ImageLoadUtils.displayImageWithOptions(mContext, headPhoto, popuImage, R.drawable.morentouxiang);
        popuName.setText(preferences.getString("username", ""));
        TextView shareWechat = popupWindow.findViewById(R.id.wechat_tv);
        TextView shareWechatCircle = popupWindow.findViewById(R.id.wechat_circle_tv);
        TextView shareQzone = popupWindow.findViewById(R.id.qzone_tv);
        TextView shareWeibo = popupWindow.findViewById(R.id.weibo_tv);
        // Each platform button starts the screenshot share and then closes the card; performShare
        // captures popupScroll before dismiss runs, while the card is still on screen.
        shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performShare(SHARE_MEDIA.WEIXIN);
                sharePopup.dismiss();
            }
        });
        shareWechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                sharePopup.dismiss();
            }
        });
        shareQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performShare(SHARE_MEDIA.QZONE);
                sharePopup.dismiss();
            }
        });
        shareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performShare(SHARE_MEDIA.SINA);
                sharePopup.dismiss();
            }
        });
        // Full-screen and focusable, so the outer layout, whose click listener dismisses the
        // popup, fills the window around the card.
        sharePopup = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 获取焦点
        sharePopup.setTouchable(true);
        sharePopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        // PopupWindow handles back-key and outside-touch dismissal only when it has a background,
        // which this empty BitmapDrawable supplies.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * 开始分享
     */
    private void performShare(SHARE_MEDIA platform) {
        // Before capturing, the matching client app must be installed: SHARE_MEDIA.SINA, the two
        // WEIXIN targets and QQ/QZONE each have their own check, and a missing app ends in a toast
        // with no share. Other platforms skip every check.
        boolean isInstall = true;
        if (platform == SHARE_MEDIA.SINA) {
            isInstall = AppUtils.isAppInstalled(mContext, "com.sina.weibo");
            if (!isInstall) {
                AppUtils.showToast(mContext, "请您安装微博后再分享");
                return;
            }
        }
        if (platform == SHARE_MEDIA.WEIXIN | platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            isInstall = AppUtils.isWechatInstalled(mContext);
            if (!isInstall) {
                AppUtils.showToast(mContext, "请您安装微信后再分享");
                return;
            }
        }
        if (platform == SHARE_MEDIA.QQ | platform == SHARE_MEDIA.QZONE) {
            isInstall = AppUtils.isQqInstalled(mContext);
            if (!isInstall) {
                AppUtils.showToast(mContext, "请您安装QQ后再分享");
                return;
            }
        }
        //截图
        Bitmap bitmap = AppUtils.captureViewBitmap(popupScroll);
        // The card as currently drawn becomes the shared image, so it shows the stats from the
        // last first-page history load; results arrive in shareListener.
        UMImage image = new UMImage(mContext, bitmap);
        //分享
        new ShareAction(this).withMedia(image).setPlatform(platform).setCallback(shareListener).share();
    }

    /**
     * 开始分享
     */
    private void processShare() {
        // Shares a web link rather than an image. The thumbnail is the avatar URL only when
        // HeadPhotoCheckTask found it reachable; otherwise it is the bundled share_icon, which is
        // also used while the check has not yet set hasHeadPhoto.
        if (todayBean != null) {
            if (headPhotoUrl == null || "".equals(headPhotoUrl) || !hasHeadPhoto) {
                shareThumb = new UMImage(this, R.drawable.share_icon);
            } else {
                shareThumb = new UMImage(this, headPhotoUrl);
            }
            // The user id comes from the "Diretor" preferences file, or "0" when absent, and is
            // appended to the page path on h5BaseUrl.
            String sharePath = "data/train?userId=" + getSharedPreferences("Diretor", Context.MODE_PRIVATE).getString("id", "0");
            String sharetitle = todayBean.getUserName() + "的训练数据";
            if (sharetitle == null || "".equals(sharetitle)) {
                shareTitle = "我是你的运动圈子-Inside";
                shareDescription = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
                shareUrl = AppUtils.h5BaseUrl + sharePath;
            } else {
                shareTitle = sharetitle;
                shareDescription = "一起来看看我的训练数据吧";
                shareUrl = AppUtils.h5BaseUrl + sharePath;
            }
            // SharePopupWindow receives the finished UMWeb and is anchored to the bottom of the
            // decor view.
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);//标题
            web.setDescription(shareDescription);
            web.setThumb(shareThumb);  //缩略图
            SharePopupWindow popupWindow = new SharePopupWindow(this, web);
            View rootView = this.getWindow().getDecorView();
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 处理分享结果
     */
    private class ShareCallback implements UMShareListener {
        /**
         * Holds the activity weakly so a pending share callback does not keep a finished activity
         * alive; get() is passed straight to Toast as its Context.
         */
        private WeakReference<TrainingHistoryActivity> activityRef;

        private ShareCallback(TrainingHistoryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Nothing happens when a share starts.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform's enum name tells a favorite-save result apart from a share; each toast
            // prints the platform before its message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activityRef.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activityRef.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                // The throwable's message goes to the share library's Log under the tag "throw"; a
                // null throwable only shows the toast.
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查头像是否可以访问
     */
    private class HeadPhotoCheckTask extends AsyncTask<String, String, String> {

        /**
         * The result travels through the hasHeadPhoto field rather than the return value, so
         * onPostExecute has nothing to do; only strings[0] is checked.
         */
        @Override
        protected String doInBackground(String... strings) {
            hasHeadPhoto = AppUtils.isUrlReachable(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the share library receives the results of
        // activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On a grant, the daily share resumes at processShare. Any other outcome, including an
        // empty grantResults from a cancelled request, only shows a toast, and other request codes
        // go straight to the superclass.
        switch (requestCode) {
            // REQUEST_STORAGE_PERMISSION is the code used by the share button's
            // permission request.
            case REQUEST_STORAGE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 用户同意
                    // 进行下个操作
                    processShare();
                } else {// 用户不同意，向用户展示该权限作用
                    Toast.makeText(TrainingHistoryActivity.this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, pairing each visible
        // period for the analytics library.
        MobclickAgent.onPageStart("TrainingHistoryActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TrainingHistoryActivity");
    }
}
