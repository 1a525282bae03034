/*
 * Shows one travel listing: its banner, prices, target groups, bookable dates, three web pages of
 * route, product and sign-up notes, and a paged comment list, plus collect, share, call, reply,
 * delete and apply actions. onCreate reads the listing id and the list counts from the intent,
 * sizes the layout, then initData starts the detail request (getData, which hands off to
 * processData) and the first comment page (loadComments) in parallel. Most fields are filled by
 * those async callbacks and read by click handlers, so handlers that need the listing return early
 * while detail is null. Back navigation and onResume exchange state with other screens through the
 * result intent and flags in the shared preferences.
 */
package com.lorravia.uo.activity.travel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.TravelDetailModel;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.StickyScrollView2;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTravelsDetailActivity extends BaseActivity {
    /**
     * Request code for the storage permission prompt started from the share button;
     * onRequestPermissionsResult only acts on this code.
     */
    public static final int PERMISSION_REQUEST_CODE = 12;
    private WebView routeWebView;
    /**
     * commentNum, collectionNum and collectionStatus arrive as intent extras from the launching
     * list. This screen keeps them current and sends them back in the result when the user leaves
     * with back.
     */
    private String commentNum;
    private WebView productWebView;
    private String collectionNum;
    private WebView notesWebView;
    private String collectionStatus;
    private View emptyView;
    /**
     * Row index in the launching list, returned with the counts so that row can be updated; -1
     * when the intent carries none.
     */
    private int position;
    private ImageView commentButton;
    /**
     * True when opened from the collection list; collect() then writes the isCollectionFresh
     * preference after each toggle.
     */
    private boolean isCollectionActivity;
    private ListViewForScrollView commentListView;
    private TextView bottomPriceText;
    private Button applyButton;
    /**
     * The application's shared preferences. The "id" key holds the signed-in user's id, and an
     * empty value is treated as signed out throughout.
     */
    private SharedPreferences prefs;
    /**
     * Name of the launching screen from the "activity" extra; "LaunchActivity" makes back open
     * MainActivity instead of returning a result.
     */
    private String fromActivity;
    /**
     * Listing id from the intent, sent as "id", "travel_id" or "eventsId" to the detail, collect
     * and comment endpoints and to the apply and comment screens.
     */
    private String eventsId;
    /**
     * Parsed listing; null until getData gets a status "0" answer, and replaced as a whole on
     * every reload.
     */
    private TravelDetailModel detail;
    /**
     * Display width in pixels, read in onCreate before initView because the poster height is
     * derived from it.
     */
    private int screenWidth;
    /**
     * Id of the chosen date, set by the default pick in processData or by a tap on a date; the
     * apply button refuses to continue while it is null or empty.
     */
    private String selectedCalendarId;
    private View noNetworkLayout;
    private StickyScrollView2 scrollView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout imageLayout;
    private ImageView posterImage;
    private ImageView shareButton;
    /**
     * Check icon of the date chosen now, kept so the next tap on another date can hide it.
     */
    private ImageView selectedStatusIcon;
    private ImageView collectButton;
    private TextView titleText;
    private TextView priceText;
    /**
     * Share title, text, link and thumbnail, rebuilt by processShare on every share tap.
     */
    private UMImage shareImage;
    private TextView prepayText;
    private String shareContent;
    private TextView bookText;
    private String shareUrl;
    private TextView startTimeText;
    private String shareTitle;
    private TextView applyTimeText;
    /**
     * topic, routeCityNames and registStartDate are copied from the detail in processData and used
     * as the share title and text when the listing has no share title of its own.
     */
    private String topic;
    private LinearLayout crowdContainer;
    private String registStartDate;
    private TextView phoneText;
    private String routeCityNames;
    private ImageView phoneButton;
    /**
     * Absolute banner address (API base plus the detail's path); UrlCheckTask checks it and
     * processShare uses it as the thumbnail.
     */
    private String bannerUrl;
    private LinearLayout calendarContainer;
    private LinearLayout tab1Layout;
    /**
     * Backing list of the comment adapter. The same instance is passed to every new
     * CommentAdapter, so adding to it and calling notifyDataSetChanged shows the new rows.
     */
    private List<CommentList2Bean> comments;
    private View tab1Line;
    private LinearLayout tab2Layout;
    private CommentAdapter commentAdapter;
    private View tab2Line;
    /**
     * replyParentId, replyUserId and replyUserName describe the comment tapped last. The reply
     * action sends them to CommentActivity, and deleteComment sends replyParentId as the id to
     * delete.
     */
    private String replyParentId;
    private LinearLayout tab3Layout;
    private String replyUserId;
    private View tab3Line;
    private String replyUserName;
    private TextView tab1Text;
    /**
     * Delete confirmation, rebuilt on every request by cancleDialog.
     */
    private CancelConfirmDialog deleteDialog;
    private TextView tab2Text;
    /**
     * Reply/delete sheet for a tapped comment, rebuilt on every tap.
     */
    private BottomTitleDialog commentActionDialog;
    private TextView tab3Text;
    /**
     * Set once processData preselects an open date; with travelStatus "1" it decides whether the
     * apply button is enabled.
     */
    private boolean hasSelectableDate = false;
    /**
     * Index of the chosen date in the calendar row; -1 means none yet.
     */
    private int selectedIndex = -1;
    /**
     * Written by UrlCheckTask; stays false until the check succeeds, so a share before then uses
     * the bundled icon.
     */
    private boolean bannerReachable = false;
    /**
     * One-based comment page. Load-more raises it before the request, loadComments lowers it again
     * on failure, and every full reload sets it back to 1 first.
     */
    private int pageIndex = 1;
    /**
     * Comment category code sent with every comment request and passed to CommentActivity and
     * CommentAdapter.
     */
    private String mark = "6";
    /**
     * User type of the last tapped comment, passed on to CommentActivity; it stays 0 until a
     * comment is tapped.
     */
    private int utype = 0;

    /**
     * Builds and shows a fresh confirmation dialog for deleting the comment in replyParentId. The
     * left button confirms and runs deleteComment; the right button only closes.
     */
    private void cancleDialog() {
        deleteDialog = new CancelConfirmDialog(this);
        deleteDialog.setMessage("是否确定删除该评论？");
        deleteDialog.setLeftText("确定");
        deleteDialog.setRightText("取消");
        deleteDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteComment reads replyParentId when called, so the id is the one set by the
                // last comment tap even though the request finishes after the dialog closes.
                NewTravelsDetailActivity.this.deleteComment();
                NewTravelsDetailActivity.this.deleteDialog.dismiss();
            }
        });
        deleteDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTravelsDetailActivity.this.deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Fetches the listing for eventsId with the current user id (empty when signed out, so the
     * server can report collect state). On status "0" the "data" object is parsed into detail and
     * processData fills the screen; otherwise the server message is shown.
     */
    private void getData() {
        EasyHttp.post("mTravelDetail.do").params("id", eventsId).params("user_id", prefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException apiException) {
                NewTravelsDetailActivity.this.showToast(apiException.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty body is ignored without feedback; a body that is not JSON leaves
                // jsonObject null and ends in the generic failure toast.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // Status "0" means success for every endpoint on this screen.
                        if (jsonObject.optString("status").equals("0")) {
                            String data = jsonObject.optString("data");
                            // detail is replaced before processData runs, because processData and
                            // every click handler read this field rather than a local copy.
                            NewTravelsDetailActivity.this.detail = JSON.parseObject(data, TravelDetailModel.class);
                            NewTravelsDetailActivity.this.processData();
                        } else {
                            // Any other status shows the server's own "msg" text, and detail keeps
                            // its previous value (null on first load).
                            Toast.makeText(NewTravelsDetailActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(NewTravelsDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Starts a full load when the network is available, else shows the no-network layout, whose
     * retry button calls this again.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            // getData and loadComments run in parallel and are independent, so comments can appear
            // before the detail does.
            getData();
            loadComments();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(this, "请检查网络连接");
        }
    }

    /**
     * Looks up every view and wires every click handler. It must run before initData, since the
     * async callbacks write into these view fields.
     */
    private void initView() {
        noNetworkLayout = findViewById(R.id.no_network_layout);
        // Retry re-runs initData, which hides this layout again once the network is back.
        findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTravelsDetailActivity.this.initData();
            }
        });
        scrollView = (StickyScrollView2) findViewById(R.id.ScrollView);
        // Tab selection by scrolling is not used; the listener is empty.
        scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
            @Override
            public void onSelect(int position) {
            }
        });
        // Switches to dark status bar icons once the page has scrolled past the point reported by
        // the scroll view, except in night mode, and back to light icons when it returns.
        scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
            @Override
            public void isScroll(boolean scrolled) {
                if (scrolled) {
                    if (!AppUtils.isNightMode(NewTravelsDetailActivity.this.mContext)) {
                        AppUtils.setLightStatusBar(NewTravelsDetailActivity.this, true);
                    }
                } else {
                    AppUtils.setLightStatusBar(NewTravelsDetailActivity.this, false);
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-to-refresh is off; only load-more at the bottom is used, and it feeds the comment
        // pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page is advanced before the request. loadComments steps it back when the
                // server answers status "23" or the request fails.
                NewTravelsDetailActivity.this.pageIndex++;
                NewTravelsDetailActivity.this.loadComments();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened from the launch screen there is nothing to return to, so MainActivity is
                // started. Otherwise the current counts go back as the result before finishing.
                if (NewTravelsDetailActivity.this.fromActivity != null && NewTravelsDetailActivity.this.fromActivity.equals("LaunchActivity")) {
                    Intent intent = new Intent(NewTravelsDetailActivity.this, MainActivity.class);
                    NewTravelsDetailActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(NewTravelsDetailActivity.this, TravelListFragment.class);
                    intent.putExtra("commentNum", NewTravelsDetailActivity.this.commentNum);
                    intent.putExtra("collectionNum", NewTravelsDetailActivity.this.collectionNum);
                    intent.putExtra("collectionStatus", NewTravelsDetailActivity.this.collectionStatus);
                    intent.putExtra("position", NewTravelsDetailActivity.this.position);
                    // Result code 1 with commentNum, collectionNum, collectionStatus and position
                    // lets the caller refresh the matching row.
                    NewTravelsDetailActivity.this.setResult(1, intent);
                }
                NewTravelsDetailActivity.this.finish();
            }
        });
        imageLayout = (RelativeLayout) findViewById(R.id.item_image_layout);
        posterImage = (ImageView) findViewById(R.id.item_iv_poster);
        // The poster and its container are 2/3 of the screen width tall; on a 1080-pixel-wide
        // display that is 1080 * 2 / 3 = 720 pixels.
        posterImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 2 / 3));
        imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 2 / 3));
        shareButton = (ImageView) findViewById(R.id.item_iv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewTravelsDetailActivity.this.detail != null) {
                    // Sharing starts only once storage access
                    // is held, and nothing happens until detail has loaded.
                    if (ContextCompat.checkSelfPermission(NewTravelsDetailActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // If the user has already refused once, a toast explains the refusal and
                        // the app's system settings page is opened instead of prompting again. On
                        // a first request the prompt is shown and the answer arrives in
                        // onRequestPermissionsResult.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(NewTravelsDetailActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            Toast.makeText(NewTravelsDetailActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                            NewTravelsDetailActivity.this.startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(NewTravelsDetailActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
                        }
                    } else {
                        NewTravelsDetailActivity.this.processShare();
                    }
                }
            }
        });
        collectButton = (ImageView) findViewById(R.id.item_iv_shouchang);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards the collect button against rapid repeat taps before any request goes out.
                AppUtils.debounceClick(NewTravelsDetailActivity.this.collectButton);
                if (NewTravelsDetailActivity.this.detail != null) {
                    // A signed-out user is sent to the login screen, tagged with this screen's
                    // name, and no request is sent.
                    if (TextUtils.isEmpty(NewTravelsDetailActivity.this.prefs.getString("id", null))) {
                        Intent intent = new Intent(NewTravelsDetailActivity.this, NewLoginActivity.class);
                        intent.putExtra("activity", "NewTravelsDetailActivity");
                        NewTravelsDetailActivity.this.startActivity(intent);
                        return;
                    }
                    NewTravelsDetailActivity.this.collect();
                }
            }
        });
        findViewById(R.id.item_iv_more_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewTravelsDetailActivity.this.detail == null) {
                    return;
                }
                if (!TextUtils.isEmpty(NewTravelsDetailActivity.this.detail.getSnapshotImgs())) {
                    // snapshotImgs is a comma-separated list of image addresses; the split array
                    // goes to the gallery, and an empty value shows a "no pictures" toast instead.
                    String[] imgUrls = NewTravelsDetailActivity.this.detail.getSnapshotImgs().split(",");
                    Intent intent = new Intent(NewTravelsDetailActivity.this, Gallery2Activity.class);
                    intent.putExtra("activity", "NewTravelsDetailActivity");
                    intent.putExtra("imgUrls", imgUrls);
                    NewTravelsDetailActivity.this.startActivity(intent);
                } else {
                    Toast.makeText(NewTravelsDetailActivity.this, "没有图片可浏览", Toast.LENGTH_SHORT).show();
                }
            }
        });
        titleText = (TextView) findViewById(R.id.travel_tv_title);
        priceText = (TextView) findViewById(R.id.travel_tv_price);
        prepayText = (TextView) findViewById(R.id.travel_tv_yufu_price);
        bookText = (TextView) findViewById(R.id.travel_tv_yuding);
        startTimeText = (TextView) findViewById(R.id.travel_tv_start_time);
        applyTimeText = (TextView) findViewById(R.id.travel_tv_apply_time);
        crowdContainer = (LinearLayout) findViewById(R.id.travel_object_container);
        phoneText = (TextView) findViewById(R.id.travel_tv_phone);
        phoneButton = (ImageView) findViewById(R.id.travel_iv_phone);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewTravelsDetailActivity.this.detail != null) {
                    String phone = NewTravelsDetailActivity.this.detail.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed; nothing happens when the phone is empty.
                        NewTravelsDetailActivity.this.startActivity(new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + phone)));
                    }
                }
            }
        });
        calendarContainer = (LinearLayout) findViewById(R.id.travel_time_container);
        tab1Layout = (LinearLayout) findViewById(R.id.travel_layout_tab1);
        tab1Line = findViewById(R.id.travel_line_tab1);
        tab2Layout = (LinearLayout) findViewById(R.id.travel_layout_tab2);
        tab2Line = findViewById(R.id.travel_line_tab2);
        tab3Layout = (LinearLayout) findViewById(R.id.travel_layout_tab3);
        tab3Line = findViewById(R.id.travel_line_tab3);
        tab1Text = (TextView) findViewById(R.id.travel_tv_tab1);
        tab2Text = (TextView) findViewById(R.id.travel_tv_tab2);
        tab3Text = (TextView) findViewById(R.id.travel_tv_tab3);
        routeWebView = (WebView) findViewById(R.id.travel_webview1);
        productWebView = (WebView) findViewById(R.id.travel_webview2);
        notesWebView = (WebView) findViewById(R.id.travel_webview3);
        routeWebView.setHorizontalScrollBarEnabled(false);
        routeWebView.setVerticalScrollBarEnabled(false);
        productWebView.setHorizontalScrollBarEnabled(false);
        productWebView.setVerticalScrollBarEnabled(false);
        notesWebView.setHorizontalScrollBarEnabled(false);
        notesWebView.setVerticalScrollBarEnabled(false);
        routeWebView.getSettings().setJavaScriptEnabled(true);
        routeWebView.setWebChromeClient(new WebChromeClient());
        productWebView.getSettings().setJavaScriptEnabled(true);
        productWebView.setWebChromeClient(new WebChromeClient());
        notesWebView.getSettings().setJavaScriptEnabled(true);
        notesWebView.setWebChromeClient(new WebChromeClient());
        // All three tabs load their page into routeWebView and switch only the highlight.
        // productWebView and notesWebView keep whatever processData loaded into them. These
        // handlers do nothing until the detail has loaded.
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewTravelsDetailActivity.this.detail == null) {
                    return;
                }
                NewTravelsDetailActivity.this.tab1Text.setTextColor(Color.parseColor("#ff6809"));
                NewTravelsDetailActivity.this.tab2Text.setTextColor(Color.parseColor("#999999"));
                NewTravelsDetailActivity.this.tab3Text.setTextColor(Color.parseColor("#999999"));
                NewTravelsDetailActivity.this.tab1Line.setVisibility(View.VISIBLE);
                NewTravelsDetailActivity.this.tab2Line.setVisibility(View.INVISIBLE);
                NewTravelsDetailActivity.this.tab3Line.setVisibility(View.INVISIBLE);
                NewTravelsDetailActivity.this.routeWebView.removeAllViews();
                NewTravelsDetailActivity.this.routeWebView.loadUrl(NewTravelsDetailActivity.this.detail.getRouteLink());
                // The client is set right after loadUrl. When the page finishes, the web view is
                // measured with UNSPECIFIED specs so it takes the size of its content inside the
                // scroll view.
                NewTravelsDetailActivity.this.routeWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        NewTravelsDetailActivity.this.routeWebView.measure(widthMeasureSpec, heightMeasureSpec);
                    }
                });
            }
        });
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewTravelsDetailActivity.this.detail == null) {
                    return;
                }
                NewTravelsDetailActivity.this.tab1Text.setTextColor(Color.parseColor("#999999"));
                NewTravelsDetailActivity.this.tab2Text.setTextColor(Color.parseColor("#ff6809"));
                NewTravelsDetailActivity.this.tab3Text.setTextColor(Color.parseColor("#999999"));
                NewTravelsDetailActivity.this.tab1Line.setVisibility(View.INVISIBLE);
                NewTravelsDetailActivity.this.tab2Line.setVisibility(View.VISIBLE);
                NewTravelsDetailActivity.this.tab3Line.setVisibility(View.INVISIBLE);
                NewTravelsDetailActivity.this.routeWebView.removeAllViews();
                NewTravelsDetailActivity.this.routeWebView.loadUrl(NewTravelsDetailActivity.this.detail.getProductLink());
                NewTravelsDetailActivity.this.routeWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        NewTravelsDetailActivity.this.routeWebView.measure(widthMeasureSpec, heightMeasureSpec);
                    }
                });
            }
        });
        tab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewTravelsDetailActivity.this.detail == null) {
                    return;
                }
                NewTravelsDetailActivity.this.tab1Text.setTextColor(Color.parseColor("#999999"));
                NewTravelsDetailActivity.this.tab2Text.setTextColor(Color.parseColor("#999999"));
                NewTravelsDetailActivity.this.tab3Text.setTextColor(Color.parseColor("#ff6809"));
                NewTravelsDetailActivity.this.tab1Line.setVisibility(View.INVISIBLE);
                NewTravelsDetailActivity.this.tab2Line.setVisibility(View.INVISIBLE);
                NewTravelsDetailActivity.this.tab3Line.setVisibility(View.VISIBLE);
                NewTravelsDetailActivity.this.routeWebView.removeAllViews();
                NewTravelsDetailActivity.this.routeWebView.loadUrl(NewTravelsDetailActivity.this.detail.getRegistNotesLink());
                NewTravelsDetailActivity.this.routeWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        NewTravelsDetailActivity.this.routeWebView.measure(widthMeasureSpec, heightMeasureSpec);
                    }
                });
            }
        });
        emptyView = findViewById(R.id.item_empty_view);
        commentButton = (ImageView) findViewById(R.id.item_iv_comment);
        commentListView = (ListViewForScrollView) findViewById(R.id.item_listview);
        bottomPriceText = (TextView) findViewById(R.id.travel_tv_price_bottom);
        applyButton = (Button) findViewById(R.id.travel_bt_apply);
        // Three outcomes: signed out opens the login screen; a chosen date opens
        // TravelApplyActivity with the listing and date ids; otherwise a toast asks the user to
        // pick a date.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(NewTravelsDetailActivity.this.prefs.getString("id", null))) {
                    Intent intent = new Intent(NewTravelsDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewTravelsDetailActivity");
                    NewTravelsDetailActivity.this.startActivity(intent);
                } else if (NewTravelsDetailActivity.this.selectedCalendarId != null && !"".equals(NewTravelsDetailActivity.this.selectedCalendarId)) {
                    Intent intent = new Intent(NewTravelsDetailActivity.this, TravelApplyActivity.class);
                    intent.putExtra("eventsId", NewTravelsDetailActivity.this.eventsId);
                    intent.putExtra("rili_id", NewTravelsDetailActivity.this.selectedCalendarId);
                    NewTravelsDetailActivity.this.startActivity(intent);
                } else {
                    AppUtils.showToast(NewTravelsDetailActivity.this, "请选择报名日期");
                }
            }
        });
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long itemId) {
                // The item position is used directly as the index into comments, which matches
                // because the adapter is built over this same list.
                CommentList2Bean bean = NewTravelsDetailActivity.this.comments.get(itemPosition);
                if (bean != null && bean.getUserId() != null) {
                    NewTravelsDetailActivity.this.replyParentId = bean.getId();
                    NewTravelsDetailActivity.this.replyUserId = bean.getUserId();
                    NewTravelsDetailActivity.this.replyUserName = bean.getName();
                    // The tapped comment's id, author and user type are stored in fields so both
                    // sheet actions, and a later delete, can read them.
                    NewTravelsDetailActivity.this.utype = bean.utype;
                    String userId = NewTravelsDetailActivity.this.prefs.getString("id", null);
                    // Only the author of a comment may delete it
                    String deleteText = userId != null && userId.equals(bean.getUserId()) ? "删除" : "";
                    // The second label is empty when the viewer did not write the comment, so only
                    // the author is offered delete.
                    NewTravelsDetailActivity.this.commentActionDialog = new BottomTitleDialog(NewTravelsDetailActivity.this, "回复", deleteText, "");
                    NewTravelsDetailActivity.this.commentActionDialog.setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Replying needs a signed-in user; the check is repeated here because
                            // the sheet can open while signed out.
                            if (TextUtils.isEmpty(NewTravelsDetailActivity.this.prefs.getString("id", null))) {
                                Intent intent = new Intent(NewTravelsDetailActivity.this, NewLoginActivity.class);
                                intent.putExtra("activity", "NewTravelsDetailActivity");
                                NewTravelsDetailActivity.this.startActivity(intent);
                                return;
                            }
                            Intent intent = new Intent(NewTravelsDetailActivity.this, CommentActivity.class);
                            // parentId and beReplyId tie the new comment to the tapped one; the
                            // top-level button sends "0" for both instead.
                            intent.putExtra("parentId", NewTravelsDetailActivity.this.replyParentId);
                            intent.putExtra("mark", NewTravelsDetailActivity.this.mark);
                            intent.putExtra("eventsId", NewTravelsDetailActivity.this.eventsId);
                            intent.putExtra("beReplyId", NewTravelsDetailActivity.this.replyUserId);
                            intent.putExtra("beReplyName", NewTravelsDetailActivity.this.replyUserName);
                            intent.putExtra("utype", NewTravelsDetailActivity.this.utype);
                            NewTravelsDetailActivity.this.startActivity(intent);
                            NewTravelsDetailActivity.this.commentActionDialog.dismiss();
                        }
                    });
                    NewTravelsDetailActivity.this.commentActionDialog.setSubtitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Delete first asks for confirmation; cancleDialog's confirm button
                            // calls deleteComment.
                            NewTravelsDetailActivity.this.cancleDialog();
                            NewTravelsDetailActivity.this.commentActionDialog.dismiss();
                        }
                    });
                    NewTravelsDetailActivity.this.commentActionDialog.show();
                }
            }
        });
        // Writes a top-level comment on the listing. After CommentActivity returns, onResume
        // reloads page 1 if the "sendComment" flag was set.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(NewTravelsDetailActivity.this.prefs.getString("id", null))) {
                    Intent intent = new Intent(NewTravelsDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewTravelsDetailActivity");
                    NewTravelsDetailActivity.this.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(NewTravelsDetailActivity.this, CommentActivity.class);
                intent.putExtra("parentId", "0");
                intent.putExtra("mark", NewTravelsDetailActivity.this.mark);
                intent.putExtra("eventsId", NewTravelsDetailActivity.this.eventsId);
                intent.putExtra("beReplyId", "0");
                intent.putExtra("beReplyName", "");
                intent.putExtra("utype", NewTravelsDetailActivity.this.utype);
                NewTravelsDetailActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Toggles the collect state through the server and mirrors the answer locally. Status "0"
     * counts as collected; any other status, including a failed toggle, is shown as not collected
     * and lowers the count by one.
     */
    private void collect() {
        String id = eventsId;
        // With no listing id no request is sent and a data-error toast is shown.
        if (id != null && !"".equals(id)) {
            EasyHttp.post("mCollectionTravel.do").params("travel_id", eventsId)
                    .params("user_id", prefs.getString("id", "")).execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException apiException) {
                    NewTravelsDetailActivity.this.showToast(apiException.getMessage());
                }

                @Override
                public void onSuccess(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (jsonObject.optString("status").equals("0")) {
                                // The local detail, the icon, collectionNum and collectionStatus
                                // are all updated so the result sent on back matches the screen
                                // without a reload.
                                NewTravelsDetailActivity.this.detail.setIs_collection("1");
                                NewTravelsDetailActivity.this.collectButton.setImageResource(R.drawable.shouchang_top_likeed);
                                // Only when opened from the collection list: false after
                                // collecting, true after removing, for that list to read when it
                                // comes back.
                                if (NewTravelsDetailActivity.this.isCollectionActivity) {
                                    NewTravelsDetailActivity.this.prefs.edit().putBoolean("isCollectionFresh", false)
                                            .commit();
                                }
                                // collectionNum is a decimal string; "12" becomes "13" here, or
                                // "11" in the branch below.
                                int count = Integer.parseInt(NewTravelsDetailActivity.this.collectionNum) + 1;
                                NewTravelsDetailActivity.this.collectionNum = "" + count;
                                NewTravelsDetailActivity.this.collectionStatus = "1";
                            } else {
                                NewTravelsDetailActivity.this.detail.setIs_collection("0");
                                NewTravelsDetailActivity.this.collectButton.setImageResource(R.drawable.shouchang_top);
                                if (NewTravelsDetailActivity.this.isCollectionActivity) {
                                    NewTravelsDetailActivity.this.prefs.edit().putBoolean("isCollectionFresh", true)
                                            .commit();
                                }
                                int count = Integer.parseInt(NewTravelsDetailActivity.this.collectionNum) - 1;
                                NewTravelsDetailActivity.this.collectionNum = "" + count;
                                NewTravelsDetailActivity.this.collectionStatus = "0";
                            }
                        } else {
                            AppUtils.showToast(NewTravelsDetailActivity.this, "请求失败");
                        }
                    }
                }
            });
        } else {
            AppUtils.showToast(this, "数据错误");
        }
    }

    private void deleteComment() {
        // Deletes the comment whose id is in replyParentId, within the mark category, then reloads
        // from page 1 so the list and empty view match the server.
        EasyHttp.post("mDelComment.do").params("id", replyParentId).params("mark", mark).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException apiException) {
                NewTravelsDetailActivity.this.showToast(apiException.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            // The reply fields go back to the top-level defaults so the deleted
                            // comment is no longer a reply target.
                            NewTravelsDetailActivity.this.replyParentId = "0";
                            NewTravelsDetailActivity.this.replyUserId = "0";
                            NewTravelsDetailActivity.this.replyUserName = "";
                            NewTravelsDetailActivity.this.pageIndex = 1;
                            NewTravelsDetailActivity.this.loadComments();
                        } else {
                            AppUtils.showToast(NewTravelsDetailActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(NewTravelsDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Requests one page of comments for eventsId and mark. Page 1 replaces the list and builds a
     * new adapter; later pages append to the shared list. It also refreshes commentNum from the
     * server's total.
     */
    private void loadComments() {
        EasyHttp.post("mComments.do").params("id", eventsId).params("mark", mark).params("pageIndex", "" + pageIndex)
                .params("userId", prefs.getString("id", "")).execute(new CallBack<String>() {
            @Override
            public void onCompleted() {
                // Runs after both success and error, so the load-more footer always stops
                // spinning.
                NewTravelsDetailActivity.this.refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(ApiException apiException) {
                // Undoes the increment from load-more; page 1 is never lowered, so a failed first
                // load stays at 1.
                if (NewTravelsDetailActivity.this.pageIndex > 1) {
                    NewTravelsDetailActivity.this.pageIndex--;
                }
                NewTravelsDetailActivity.this.showToast(apiException.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            String commentsJson = data.optString("comments");
                            String commentsCount = data.optString("commentsCount");
                            if (!TextUtils.isEmpty(commentsCount)) {
                                // The total is parsed and turned back into a string, so "007" is
                                // stored as "7"; an empty total becomes "0".
                                NewTravelsDetailActivity.this.commentNum = "" + Integer.parseInt(commentsCount);
                            } else {
                                NewTravelsDetailActivity.this.commentNum = "0";
                            }
                            // Page 1 means a fresh load (first open, delete, new comment or
                            // resume), so old rows are cleared and the empty view shows when
                            // nothing came back.
                            if (NewTravelsDetailActivity.this.pageIndex == 1) {
                                NewTravelsDetailActivity.this.comments.clear();
                                List<CommentList2Bean> list = JSON.parseArray(commentsJson, CommentList2Bean.class);
                                NewTravelsDetailActivity.this.comments.addAll(list);
                                // A new adapter is made over the same comments list on each
                                // first-page load; later pages rely on it to redraw appended rows.
                                NewTravelsDetailActivity.this.commentAdapter = new CommentAdapter(NewTravelsDetailActivity.this,
                                        NewTravelsDetailActivity.this.comments, NewTravelsDetailActivity.this.eventsId, NewTravelsDetailActivity.this.mark);
                                NewTravelsDetailActivity.this.commentListView.setAdapter(NewTravelsDetailActivity.this.commentAdapter);
                                if (NewTravelsDetailActivity.this.comments.size() > 0) {
                                    NewTravelsDetailActivity.this.emptyView.setVisibility(View.GONE);
                                } else {
                                    NewTravelsDetailActivity.this.emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Later pages append only; a page that arrives before any
                                // first-page adapter exists adds rows with nothing redrawn.
                                List<CommentList2Bean> list = JSON.parseArray(commentsJson, CommentList2Bean.class);
                                NewTravelsDetailActivity.this.comments.addAll(list);
                                if (NewTravelsDetailActivity.this.commentAdapter != null) {
                                    NewTravelsDetailActivity.this.commentAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (jsonObject.optString("status").equals("23")) {
                            // Status "23" shows the server message and steps the page back by one,
                            // so the next load-more asks for the same page again; page 3 becomes 2
                            // here.
                            AppUtils.showToast(NewTravelsDetailActivity.this.mContext, jsonObject.optString("msg"));
                            NewTravelsDetailActivity.this.pageIndex--;
                        } else {
                            AppUtils.showToast(NewTravelsDetailActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(NewTravelsDetailActivity.this, "请求失败");
                    }
                }
            }

            // Nothing is shown while a request starts; the load-more footer is the only progress
            // indicator.
            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Fills every detail view from the freshly parsed detail. It rebuilds the group rows and the
     * date cards, picks a default date, loads the three web pages and decides whether the apply
     * button is enabled.
     */
    private void processData() {
        bannerUrl = AppUtils.apiBaseUrl + detail.getBannerImgSrc();
        // The banner reachability check runs in the background and only sets bannerReachable,
        // which processShare reads later.
        new UrlCheckTask().execute(new String[]{bannerUrl});
        topic = detail.getTopic();
        routeCityNames = detail.getRouteCityNames();
        registStartDate = detail.getRegistStartDate();
        ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + detail.getBannerImgSrc(), posterImage, R.drawable.error_750_430);
        titleText.setText(detail.getTopic());
        // The top price starts as the base fee per person and is replaced by a date's fee when a
        // date is tapped; the bottom bar shows the prepaid amount.
        priceText.setText("¥" + detail.getFee() + "/人");
        prepayText.setText("预付" + detail.getPre_fee());
        bottomPriceText.setText("¥" + detail.getPre_fee() + "/人");
        phoneText.setText(detail.getPhone());
        // Each date range is written only when both ends are present, as formatted start date,
        // short weekday in brackets, a dash, then the end in the same form.
        if (!TextUtils.isEmpty(detail.getRouteStartDate()) && !TextUtils.isEmpty(detail.getRouteEndDate())) {
            startTimeText.setText(AppUtils.formatDate(detail.getRouteStartDate()) + "(" + AppUtils.getWeekdayShort(AppUtils.parseDate(detail.getRouteStartDate())) + ")—"
                    + AppUtils.formatDate(detail.getRouteEndDate()) + "(" + AppUtils.getWeekdayShort(AppUtils.parseDate(detail.getRouteEndDate())) + ")");
        }
        if (!TextUtils.isEmpty(detail.getRegistStartDate()) && !TextUtils.isEmpty(detail.getRegistEndDate())) {
            applyTimeText.setText(AppUtils.formatDate(detail.getRegistStartDate()) + "(" + AppUtils.getWeekdayShort(AppUtils.parseDate(detail.getRegistStartDate())) + ")—"
                    + AppUtils.formatDate(detail.getRegistEndDate()) + "(" + AppUtils.getWeekdayShort(AppUtils.parseDate(detail.getRegistEndDate())) + ")");
        }
        crowdContainer.removeAllViews();
        List crowds = detail.getCrowds();
        if (crowds != null && crowds.size() > 0) {
            for (int i = 0; i < crowds.size(); i++) {
                // One row per target group, inflated without a parent and added to crowdContainer,
                // which is emptied first so a reload does not duplicate rows.
                LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_duixiang_list, null);
                TextView numText = (TextView) itemView.findViewById(R.id.travel_tv_object_num);
                // A group "X" aged 18 to 60 with 20 places reads "X(18—60岁)    20人".
                numText.setText(((TravelDetailModel.Crowds) crowds.get(i)).getCrowd() + "("
                        + ((TravelDetailModel.Crowds) crowds.get(i)).getMinAge() + "—"
                        + ((TravelDetailModel.Crowds) crowds.get(i)).getMaxAge() + "岁)    "
                        + ((TravelDetailModel.Crowds) crowds.get(i)).getCrowdNum() + "人");
                // The first row drops its padding so the list lines up with the label before it.
                if (i == 0) {
                    numText.setPadding(0, 0, 0, 0);
                }
                crowdContainer.addView(itemView);
            }
        }
        // Only "1" shows the filled collect icon; null or any other value shows the outline.
        if (detail.getIs_collection() != null && detail.getIs_collection().equals("1")) {
            collectButton.setImageResource(R.drawable.shouchang_top_likeed);
        } else {
            collectButton.setImageResource(R.drawable.shouchang_top);
        }
        calendarContainer.removeAllViews();
        List feeCalendarVOs = detail.getFeeCalendarVOs();
        if (feeCalendarVOs != null && feeCalendarVOs.size() > 0) {
            // The first date that is still open gets preselected
            int pendingDefault = 1;
            // One card per calendar entry. Each card's listener captures its own entry, icon and
            // index through final locals.
            for (int i = 0; i < feeCalendarVOs.size(); i++) {
                final TravelDetailModel.FeeCalendarVOs calendarItem = (TravelDetailModel.FeeCalendarVOs) feeCalendarVOs.get(i);
                LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_rili_list, null);
                final ImageView statusIcon = (ImageView) itemView.findViewById(R.id.rili_status);
                ImageView expiredIcon = (ImageView) itemView.findViewById(R.id.rili_yuqi);
                LinearLayout itemBackground = (LinearLayout) itemView.findViewById(R.id.rili_item_bg);
                TextView weekText = (TextView) itemView.findViewById(R.id.xingqi);
                TextView dateText = (TextView) itemView.findViewById(R.id.riqi);
                TextView feeText = (TextView) itemView.findViewById(R.id.jiage);
                FrameLayout itemFrame = (FrameLayout) itemView.findViewById(R.id.rili_item);
                final int itemIndex = i;
                itemFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewTravelsDetailActivity.this.selectedCalendarId = calendarItem.getId();
                        // Tapping another date shows its check and hides the previous one; tapping
                        // the chosen date again only re-applies the same values.
                        if (NewTravelsDetailActivity.this.selectedIndex != itemIndex) {
                            statusIcon.setVisibility(View.VISIBLE);
                            if (NewTravelsDetailActivity.this.selectedStatusIcon != null) {
                                NewTravelsDetailActivity.this.selectedStatusIcon.setVisibility(View.GONE);
                            }
                        }
                        NewTravelsDetailActivity.this.selectedIndex = itemIndex;
                        NewTravelsDetailActivity.this.selectedStatusIcon = statusIcon;
                        // The top price switches to the tapped date's fee, such as "¥" + cal_fee +
                        // "/人".
                        NewTravelsDetailActivity.this.priceText.setText("¥" + calendarItem.getCal_fee() + "/人");
                    }
                });
                weekText.setText(((TravelDetailModel.FeeCalendarVOs) feeCalendarVOs.get(i)).getCal_week_day());
                feeText.setText("¥" + ((TravelDetailModel.FeeCalendarVOs) feeCalendarVOs.get(i)).getCal_fee());
                if (!TextUtils.isEmpty(((TravelDetailModel.FeeCalendarVOs) feeCalendarVOs.get(i)).getCal_date())) {
                    // Dates are selectable only when travelStatus is "1"; any other status greys
                    // every card and disables it, with no default pick.
                    if (detail.getTravelStatus() != null && detail.getTravelStatus().equals("1")) {
                        dateText.setText(AppUtils.formatDate(((TravelDetailModel.FeeCalendarVOs) feeCalendarVOs.get(i)).getCal_date()));
                        // A date for which compareDateTimes returns -1 against today's formatted
                        // date is marked expired: the expired badge shows, the card is disabled
                        // and its texts turn grey.
                        if (AppUtils.compareDateTimes(((TravelDetailModel.FeeCalendarVOs) feeCalendarVOs.get(i)).getCal_date(),
                                AppUtils.formatDate(Calendar.getInstance())) == -1) {
                            // Visibility 0 is VISIBLE and 4 is INVISIBLE, so hidden badges keep
                            // their space in the card.
                            expiredIcon.setVisibility(0);
                            statusIcon.setVisibility(4);
                            itemFrame.setEnabled(false);
                            itemBackground.setBackgroundResource(R.drawable.travel_detail_rili_yuqi_bg);
                            weekText.setTextColor(getResources().getColor(R.color.all_8e8e8e));
                            dateText.setTextColor(getResources().getColor(R.color.all_8e8e8e));
                            feeText.setTextColor(getResources().getColor(R.color.all_8e8e8e));
                        } else {
                            expiredIcon.setVisibility(4);
                            statusIcon.setVisibility(4);
                            itemFrame.setEnabled(true);
                            itemBackground.setBackgroundResource(R.drawable.travel_detail_rili_bg);
                            dateText.setTextColor(getResources().getColor(R.color.color_333));
                            // pendingDefault is cleared after the first open date, so only the
                            // earliest open card in list order is preselected and its id becomes
                            // selectedCalendarId.
                            if (pendingDefault != 0) {
                                hasSelectableDate = true;
                                selectedCalendarId = calendarItem.getId();
                                selectedIndex = i;
                                selectedStatusIcon = statusIcon;
                                statusIcon.setVisibility(0);
                                pendingDefault = 0;
                            }
                        }
                    } else {
                        expiredIcon.setVisibility(4);
                        statusIcon.setVisibility(4);
                        itemFrame.setEnabled(false);
                        itemBackground.setBackgroundResource(R.drawable.travel_detail_rili_yuqi_bg);
                        weekText.setTextColor(getResources().getColor(R.color.all_8e8e8e));
                        dateText.setTextColor(getResources().getColor(R.color.all_8e8e8e));
                        feeText.setTextColor(getResources().getColor(R.color.all_8e8e8e));
                    }
                }
                calendarContainer.addView(itemView);
            }
        }
        // All three pages load here, one per web view; the tab handlers later load into
        // routeWebView only.
        routeWebView.loadUrl(detail.getRouteLink());
        productWebView.loadUrl(detail.getProductLink());
        notesWebView.loadUrl(detail.getRegistNotesLink());
        // Applying needs travelStatus "1" and at least one open date; otherwise the button is
        // disabled.
        if (detail.getTravelStatus() != null && detail.getTravelStatus().equals("1") && hasSelectableDate) {
            applyButton.setBackgroundColor(Color.parseColor("#ff6809"));
            applyButton.setEnabled(true);
        } else {
            // -7829368 is the packed ARGB value of Color.GRAY, used as the disabled background.
            applyButton.setBackgroundColor(-7829368);
            applyButton.setEnabled(false);
        }
    }

    /**
     * Builds the share content and opens the share board. It reads detail directly, so it is only
     * reached after the share button's detail check or its permission grant.
     */
    private void processShare() {
        // The shared link carries the user id, or "0" when signed out, and the listing id as query
        // parameters.
        String sharePath = "share/travel?userId=" + prefs.getString("id", "0") + "&dataId=" + eventsId;
        String shareDetailTitle = detail.getShareDetailTitle();
        String shareDetaileContent = detail.getShareDetaileContent();
        // Title and text come from the listing's own share fields when a share title exists;
        // otherwise from the topic with sign-up date and cities; otherwise from fixed app texts.
        if (shareDetailTitle != null && !"".equals(shareDetailTitle)) {
            shareTitle = shareDetailTitle;
            shareContent = shareDetaileContent;
        } else {
            String topic = this.topic;
            if (topic != null && !"".equals(topic)) {
                shareTitle = this.topic;
                shareContent = "时间：" + registStartDate + "；\n地址：" + routeCityNames;
            } else {
                shareTitle = "我是你的运动圈子-Inside";
                shareContent = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
            }
        }
        // h5BaseUrl plus the path, for example base + "share/travel?userId=0&dataId=" + eventsId
        // for a signed-out user.
        shareUrl = AppUtils.h5BaseUrl + sharePath;
        String bannerUrl = this.bannerUrl;
        // The banner is used as the thumbnail only after UrlCheckTask has confirmed it; otherwise
        // the bundled share icon is used.
        if (bannerUrl != null && !"".equals(bannerUrl) && bannerReachable) {
            shareImage = new UMImage(this, this.bannerUrl);
        } else {
            shareImage = new UMImage(this, R.drawable.share_icon);
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareContent);
        web.setThumb(shareImage);
        new ShareBoardDialog(this, web, shareUrl, "", "11", eventsId, "").show();
    }

    /**
     * The share library opens other apps' share screens; forwarding their results here lets it
     * finish the share and report the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Reads the intent extras and screen width and creates the comment list before initView and
     * initData, which depend on all of them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_new_travel_detail);
        prefs = MyApplication.getInstance().prefs;
        fromActivity = getIntent().getStringExtra("activity");
        eventsId = getIntent().getStringExtra("eventsId");
        isCollectionActivity = getIntent().getBooleanExtra("isCollectionActivity", false);
        // "window" is the window service name; its default display width is in pixels, which is
        // what the poster height math uses.
        screenWidth = ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth();
        comments = new ArrayList<>();
        commentNum = getIntent().getStringExtra("commentNum");
        collectionNum = getIntent().getStringExtra("collectionNum");
        collectionStatus = getIntent().getStringExtra("collectionStatus");
        // Without a "position" extra the result carries -1.
        position = getIntent().getIntExtra("position", -1);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of BACK is handled, so a held key does not finish the
        // activity repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Same behaviour as the toolbar back button: MainActivity when launched from the
            // launch screen, otherwise a result with the counts.
            String from = fromActivity;
            if (from != null && from.equals("LaunchActivity")) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                Intent intent = new Intent(this, TravelListFragment.class);
                intent.putExtra("commentNum", commentNum);
                intent.putExtra("collectionNum", collectionNum);
                intent.putExtra("collectionStatus", collectionStatus);
                intent.putExtra("position", position);
                setResult(1, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A repeat launch into this instance reloads from page 1 for the eventsId already held, since
     * the new intent's extras are not read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pageIndex = 1;
        initData();
    }

    /**
     * Closes the page and session for the analytics library; onResume opens both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewTravelsDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Only the share permission code is handled. A grant starts processShare at once, and a denial
     * shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty results array (a cancelled prompt) counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processShare();
            } else {
                Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Picks up changes made on other screens through preference flags, each cleared after use so
     * it fires once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // "Comment2Adapter" in fromActivity triggers a full reload of detail and comments; the key
        // is reset to empty first.
        String string = prefs.getString("fromActivity", "");
        if (string != null && string.equals("Comment2Adapter")) {
            prefs.edit().putString("fromActivity", "").commit();
            pageIndex = 1;
            initData();
        }
        // "updateComment" and "sendComment" each reload only the comments from page 1. Both are
        // cleared right after the request starts, and the response arrives later.
        if (prefs.getBoolean("updateComment", false)) {
            pageIndex = 1;
            loadComments();
            prefs.edit().putBoolean("updateComment", false).commit();
        }
        if (prefs.getBoolean("sendComment", false)) {
            pageIndex = 1;
            loadComments();
            prefs.edit().putBoolean("sendComment", false).commit();
        }
        // Starts the analytics page and session that onPause ends.
        MobclickAgent.onPageStart("NewTravelsDetailActivity");
        MobclickAgent.onResume(this);
    }

    // Checks in the background whether the banner image can be used as share thumbnail
    private class UrlCheckTask extends AsyncTask<String, String, String> {
        /**
         * Runs off the main thread because checking the address needs network access; the result
         * goes into bannerReachable instead of the return value.
         */
        @Override
        protected String doInBackground(String... urls) {
            NewTravelsDetailActivity.this.bannerReachable = AppUtils.isUrlReachable(urls[0]);
            return null;
        }

        /**
         * Nothing to do on the main thread; processShare reads the flag when the user shares.
         */
        @Override
        protected void onPostExecute(String result) {
        }
    }
}
