/*
 * Shows one flash-sale ticket's detail page with its comments, a collection toggle, a purchase
 * entry and sharing. onCreate reads the ticket id and the caller's list values from the intent,
 * wires the views, then initData starts the detail request and the first comment-page request side
 * by side when the network is up. The detail reply becomes ticketBean, and processData fills the
 * views from it and starts a countdown whose finish reloads the detail, so the page follows the
 * sale from upcoming to selling to ended as the server reports it. Comments are paged through the
 * shared pageIndex, which load-more steps forward and which deletes and onResume flags reset to 1.
 * Leaving the page returns the updated comment and collection counts to the caller through
 * setResult.
 */
package com.lorravia.uo.activity.ticket;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.SnatchTicketBean;
import com.lorravia.uo.bean.TicketTypeBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CustomDigitalClock;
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
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *抢票详情页
 */
public class SnatchTicketActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself; used wherever a Context is needed for adapters, toasts, inflation
     * and refresh headers.
     */
    private Context context;
    /**
     * Application-wide preferences: key "id" is the logged-in user id (empty or missing means a
     * guest), and keys such as "updateComment", "sendComment", "fromActivity" and
     * "isCollectionFresh" are flags traded with other screens.
     */
    private SharedPreferences prefs;
    private StickyScrollView2 scrollView;
    /**
     * Divider views made visible only while the scroll view reports it has scrolled past its
     * threshold.
     */
    private View line1,line2;
    /**
     * Used only for load-more; pull-to-refresh is switched off in initView.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Shown by initData when no network is available; its retry button runs initData again.
     */
    private View noNetworkLayout;
    private ListViewForScrollView commentListView;

    private ImageView posterImage;
    private ImageView shareButton;
    private TextView statusText;
    private TextView originalPriceText;
    private TextView snatchNumText;
    private TextView countDownText;
    /**
     * Counts down to the timestamp set in processData; its finish callback reloads the ticket
     * detail.
     */
    private CustomDigitalClock digitalClock;
    private TextView titleText;
    private TextView addressText;
    private TextView priceText;
    private TextView matchStartText;
    private TextView snatchTimeText;
    /**
     * Emptied and refilled with one inflated row per ticket type on each processData call.
     */
    private LinearLayout ticketTypeContainer;
    private LinearLayout descLayout;
    private TextView descText;
    private LinearLayout matchDescLayout;
    /**
     * Loads the page whose path comes from the ticket's description field, appended to apiBaseUrl.
     */
    private WebView matchDescWebView;
    /**
     * Visible only when the first comment page comes back with no comments.
     */
    private View emptyView;
    private ImageView commentIcon;
    private ImageView collectIcon;
    private Button buyButton;

    /**
     * 评论/回复所需的类型标记
     */
    private String commentMark = "10";
    /**
     * Taken from the "eventTicketId" extra; sent as the ticket key to the detail, comment,
     * collection and delete-free share requests and passed on to the comment screen.
     */
    private String ticketId;
    /**
     * 分享相关
     */
    private String bannerUrl;
    private String ticketTitle;
    private String matchTime;
    private String ticketAddress;
    /**
     * Filled by processShare just before the share board opens; the banner is used when reachable,
     * otherwise a bundled icon.
     */
    private UMImage shareImage;
    private String shareTitle;
    private String shareContent;
    /**
     * Full share address (h5BaseUrl plus the relative path); processShare has a local of the same
     * name holding only the relative part.
     */
    private String shareUrl;

    /**
     * One-based comment page: page 1 replaces the list, higher pages append to it.
     */
    private int pageIndex = 1;
    /**
     * 评论回复相关
     */
    private String replyCommentId; //回复的评论id
    private String replyUserId; //回复的用户id
    private String replyUserName;//被回复的用户昵称
    private int replyUserType = 0;//被回复者的用户类型
    /**
     * The same list object is handed to every CommentAdapter, so clearing or appending here
     * changes what the adapter shows.
     */
    private List<CommentList2Bean> commentList;
    private CommentAdapter commentAdapter;
    private BottomTitleDialog commentActionDialog;
    private CancelConfirmDialog confirmDialog;
    /**
     * 列表页传入的参数，返回时回传
     */
    private String commentNum;
    /**
     * Adjusted by one on each successful collection toggle, but only when the caller supplied it.
     */
    private String collectionNum;
    private String collectionStatus;
    /**
     * Defaults to -1 when the caller passes no "position" extra.
     */
    private int listPosition;
    /**
     * Written by ImageCheckTask on a background thread and read by processShare to pick the share
     * thumbnail.
     */
    private boolean posterReady;
    private WindowManager windowManager;
    /**
     * Value of the "activity" extra; "LaunchActivity" makes back open MainActivity instead of
     * returning a result.
     */
    private String fromActivity;
    /**
     * Null until the first successful detail load; share, collect and buy check it before use.
     */
    private SnatchTicketBean ticketBean;
    /**
     * 是否来自收藏列表
     */
    private boolean isCollectionActivity;

    // 从启动页进入时，返回跳转首页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back event of a press (repeat count 0) and returns true so the
        // default back handling does not also run; the branch mirrors the back button in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (fromActivity != null && fromActivity.equals("LaunchActivity")) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                // This intent is passed to setResult, not started, so it only carries the four
                // values back to the caller with result code 1.
                Intent intent = new Intent(this,TicketListFragment.class);
                intent.putExtra("commentNum",commentNum);
                intent.putExtra("collectionNum",collectionNum);
                intent.putExtra("collectionStatus",collectionStatus);
                intent.putExtra("position",listPosition);
                setResult(1,intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_snatch_ticket);
        // Assigned before initView because the refresh header, footer and adapter built there take
        // this context.
        context = this;
        prefs = MyApplication.getInstance().prefs;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ticketId = getIntent().getStringExtra("eventTicketId");
        fromActivity = getIntent().getStringExtra("activity");
        isCollectionActivity = getIntent().getBooleanExtra("isCollectionActivity", false);
        commentNum = getIntent().getStringExtra("commentNum");
        collectionNum = getIntent().getStringExtra("collectionNum");
        collectionStatus = getIntent().getStringExtra("collectionStatus");
        listPosition = getIntent().getIntExtra("position",-1);
        // Created before initView, which hands this same list to the first CommentAdapter.
        commentList = new ArrayList<>();
        // Views must exist before initData, since it toggles noNetworkLayout and the request
        // callbacks write into the views.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        scrollView = (StickyScrollView2) findViewById(R.id.ScrollView);
        line1 = findViewById(R.id.activity_line1);
        line2 = findViewById(R.id.activity_line2);
        // The position callback is left empty; only the scroll-over listener below changes the UI.
        scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
            @Override
            public void onSelect(int position) {

            }
        });
        scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
            @Override
            public void isScroll(boolean msg) {
                // Past the threshold the status bar switches to light mode (skipped in night mode)
                // and both dividers appear; back above it the light mode is cleared and the
                // dividers are removed from layout.
                if (msg) {
                    if (!AppUtils.isNightMode(context))
                        AppUtils.setLightStatusBar(SnatchTicketActivity.this, true);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                } else {
                    AppUtils.setLightStatusBar(SnatchTicketActivity.this, false);
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }
            }
        });
        //无网络界面
        noNetworkLayout = findViewById(R.id.no_network_layout);
        View retryButton = findViewById(R.id.no_network_tv_retry);
        // Retry reruns the network check and both requests; pageIndex is left as it is.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        //刷新
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-to-refresh is off, so the footer's load-more is the only gesture that requests
        // comments here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request. A failed page is undone when the
                // request fails or the server replies with status "23".
                pageIndex++;
                // loadComments closes the footer in onCompleted, which lets the next load-more
                // fire.
                loadComments();
            }
        });
        commentListView = (ListViewForScrollView) findViewById(R.id.item_listview_comment);
        // This adapter is replaced by a new one whenever page 1 loads; later pages notify
        // whichever adapter is current.
        commentAdapter = new CommentAdapter(context, commentList, ticketId, commentMark);
        commentListView.setAdapter(commentAdapter);
        posterImage = (ImageView) findViewById(R.id.item_iv_poster);
        // Poster height is two thirds of the screen width; multiplying before dividing keeps
        // integer precision, e.g. 1080 gives 2160 / 3 = 720 px, and 1000 gives 2000 / 3 = 666 px.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 2 / 3);
        posterImage.setLayoutParams(params);
        shareButton = (ImageView) findViewById(R.id.item_iv_share);
        statusText = (TextView) findViewById(R.id.item_tv_status);
        originalPriceText = (TextView) findViewById(R.id.sell_tv_original_price);
        snatchNumText = (TextView) findViewById(R.id.sell_tv_snatch_num);
        countDownText = (TextView) findViewById(R.id.sell_tv_count_down_time);
        digitalClock = (CustomDigitalClock) findViewById(R.id.customDigitalClock);
        titleText = (TextView) findViewById(R.id.sell_tv_title);
        addressText = (TextView) findViewById(R.id.sell_tv_address);
        priceText = (TextView) findViewById(R.id.sell_tv_price);
        matchStartText = (TextView) findViewById(R.id.sell_tv_match_start_time);
        snatchTimeText = (TextView) findViewById(R.id.sell_tv_snatch_time);
        ticketTypeContainer = (LinearLayout) findViewById(R.id.sell_ll_container);
        descLayout = (LinearLayout) findViewById(R.id.sell_layout_des);
        descText = (TextView) findViewById(R.id.sell_tv_des);
        matchDescLayout = (LinearLayout) findViewById(R.id.sell_layout_match_des);
        matchDescWebView = (WebView) findViewById(R.id.sell_wb_match_des);
        WebSettings webSettings = matchDescWebView.getSettings();
        // JavaScript is enabled so the description page loaded in processData can run its scripts;
        // the WebChromeClient handles its browser UI callbacks.
        webSettings.setJavaScriptEnabled(true);//可用JS
        matchDescWebView.setWebChromeClient(new WebChromeClient());
        emptyView = findViewById(R.id.item_empty_view);
        commentIcon = (ImageView) findViewById(R.id.item_iv_comment);
        collectIcon = (ImageView) findViewById(R.id.sell_iv_shouchang);
        buyButton = (Button) findViewById(R.id.sell_bt_buy);
        commentIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows with no bean or no user id open no dialog and leave the reply fields
                // unchanged.
                CommentList2Bean commentBean = commentList.get(position);
                if (commentBean == null || commentBean.getUserId() == null) {
                    return;
                }
                //被回复评论的id(回复评论的parentId)
                replyCommentId = commentBean.getId();
                //被回复评论的用户id
                replyUserId = commentBean.getUserId();
                //被回复评论的用户昵称
                replyUserName = commentBean.getName();
                // The reply fields are stored in the activity so the dialog listeners and
                // deleteComment can read them after this callback returns.
                replyUserType = commentBean.utype;
                // The second dialog label stays empty unless the stored "id" matches the comment's
                // author, e.g. id "42" on a comment by user "42" gets "删除".
                String deleteText = "";
                //判断当前用户是否为评论发布者，若是，显示删除
                String thisUserId = prefs.getString("id", null);
                if (thisUserId != null && thisUserId.equals(commentBean.getUserId())) {
                    deleteText = "删除";
                }
                // Kept in a field so both listeners below can dismiss it.
                commentActionDialog = new BottomTitleDialog(SnatchTicketActivity.this, "回复", deleteText, "");
                commentActionDialog.setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //判断是否登录
                        String thisUserId = prefs.getString("id", null);
                        // Login is checked at click time; a guest is sent to the login screen and
                        // the dialog stays open.
                        if (TextUtils.isEmpty(thisUserId)) {
                            Intent intent = new Intent(SnatchTicketActivity.this, NewLoginActivity.class);
                            intent.putExtra("activity", "SnatchTicketActivity");
                            startActivity(intent);
                        } else {
                            //点击回复进入评论页
                            Intent intent = new Intent(SnatchTicketActivity.this, CommentActivity.class);
                            // A reply carries the tapped comment as parent and its author as the
                            // one replied to, with commentMark marking the ticket comment type.
                            intent.putExtra("parentId", replyCommentId);
                            intent.putExtra("mark", commentMark);
                            intent.putExtra("eventsId", ticketId);
                            intent.putExtra("beReplyId", replyUserId);
                            intent.putExtra("beReplyName", replyUserName);
                            intent.putExtra("utype", replyUserType);
                            startActivity(intent);
                            commentActionDialog.dismiss();
                        }
                    }
                });
                // The delete label opens a confirmation; the comment id stored above is what
                // deleteComment will send.
                commentActionDialog.setSubtitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancleDialog();
                        commentActionDialog.dismiss();
                    }
                });
                commentActionDialog.show();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits until the detail has loaded with a non-empty shareLink; the link
                // itself is not used further, as processShare builds its own URL.
                if (ticketBean == null || ticketBean.getShareLink() == null
                        || "".equals(ticketBean.getShareLink())) {
                    return;
                }
                // Without storage permission: if the system says a rationale should be shown, a
                // toast explains and the app's settings page opens; otherwise the permission is
                // requested with STORAGE_PERMISSION_REQUEST.
                if (ContextCompat.checkSelfPermission(SnatchTicketActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SnatchTicketActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(SnatchTicketActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。",
                                Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a "package:" URI for this application id, which the app-details
                        // settings action expects.
                        intent.setData(Uri.parse("package" + ":" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(SnatchTicketActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
                    }
                } else {
                    // Permission already granted, so the share board opens right away.
                    processShare();
                }
            }
        });
    }

    /**
     * Request code matched in onRequestPermissionsResult to tell this storage request apart from
     * others.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 12;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_REQUEST) {
            // An empty result array, as from an interrupted request, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processShare();
            } else {
                Toast.makeText(SnatchTicketActivity.this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }
        // Called after the local handling so the base class still sees every permission result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 点击收藏按钮
     */
    private void requireLoginThenCollect() {
        // Tapping before the detail has loaded does nothing.
        if (ticketBean != null) {
            //判断用户是否为游客
            String THISUSERID = prefs.getString("id", null);
            // Guests are sent to login with this screen's name as the "activity" extra instead of
            // toggling.
            if (TextUtils.isEmpty(THISUSERID)) {
                Intent intent = new Intent(this, NewLoginActivity.class);
                intent.putExtra("activity", "SnatchTicketActivity");
                startActivity(intent);
            } else {
                toggleCollection();
            }
        }
    }

    /**
     * 收藏相关
     */
    private void toggleCollection() {
        // One endpoint toggles the state; the reply's status says which way it went: "0" means now
        // collected and "33" means now removed. Type "10" is the same value used for commentMark.
        EasyHttp.post("saveCollection.do")
                .params("activeId", ticketId)
                .params("userId", prefs.getString("id", ""))
                .params("type", "10")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty response body is ignored without any message.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                // A body that is not valid JSON leaves json null, which falls
                                // through to the "请求失败" toast below.
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                if (json.optString("status").equals("0")) {
                                    collectIcon.setImageResource(R.drawable.bottom_yishouchang);
                                    ticketBean.setIsCollection("1");
                                    // After collecting, the flag is set to false; after removing,
                                    // to true, so the collection list screen can tell whether an
                                    // entry disappeared.
                                    if (isCollectionActivity) {
                                        prefs.edit().putBoolean("isCollectionFresh", false).commit();
                                    }
                                    if (!TextUtils.isEmpty(collectionNum)) {
                                        // Count steps by one from the caller's value, e.g. "5"
                                        // becomes "6" here and "4" in the removal branch;
                                        // collectionStatus follows as "1" or "0".
                                        int num = Integer.parseInt(collectionNum) + 1;
                                        collectionNum = num + "";
                                        collectionStatus = "1";
                                    }
                                } else if (json.optString("status").equals("33")) {
                                    collectIcon.setImageResource(R.drawable.bottom_shouchang);
                                    ticketBean.setIsCollection("0");
                                    if (isCollectionActivity) {
                                        prefs.edit().putBoolean("isCollectionFresh", true).commit();
                                    }
                                    if (!TextUtils.isEmpty(collectionNum)) {
                                        int num = Integer.parseInt(collectionNum) - 1;
                                        collectionNum = num + "";
                                        collectionStatus = "0";
                                    }
                                } else {
                                    Toast.makeText(SnatchTicketActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.showToast(SnatchTicketActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * 点击删除评论弹出框
     */
    private void cancleDialog() {
        // A new dialog is built on each call; its left "确定" button confirms and its right "取消"
        // button only closes it.
        confirmDialog = new CancelConfirmDialog(this);
        confirmDialog.setMessage("是否确定删除该评论？");
        confirmDialog.setLeftText("确定");
        confirmDialog.setRightText("取消");
        confirmDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request starts before the dialog closes; its result arrives later in
                // deleteComment's callback.
                deleteComment();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 删除相关
     */
    private void deleteComment() {
        // Deletes the comment whose id was stored when its row was tapped; commentMark selects the
        // comment type.
        EasyHttp.post("mDelComment.do")
                .params("id", replyCommentId)
                .params("mark", commentMark)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                if (json.optString("status").equals("0")) {
                                    // Clears the reply target so a later reply cannot point at the
                                    // removed comment; replyUserType keeps its value.
                                    replyCommentId = "0";
                                    replyUserId = "0";
                                    replyUserName = "";
                                    // Goes back to page 1 so the reload replaces the whole list
                                    // rather than appending to it.
                                    pageIndex = 1;
                                    loadComments();
                                } else {
                                    AppUtils.showToast(SnatchTicketActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(SnatchTicketActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * 购买相关
     */
    private void buyTicket() {
        //判断用户是否为游客
        String THISUSERID = prefs.getString("id", null);
        // Guest check comes first, so a guest is sent to login even if the detail has not loaded
        // yet.
        if (TextUtils.isEmpty(THISUSERID)) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            intent.putExtra("activity", "SnatchTicketActivity");
            startActivity(intent);
        } else {
            // A missing detail at this point is reported as a network problem.
            if (ticketBean == null) {
                AppUtils.showToast(this, "请检查网络");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, SnatchTicketOrderActivity.class);
            // The order screen receives the round id, both prices, the address and the title
            // straight from the loaded detail.
            intent.putExtra("eventTicketLunId", ticketBean.getEventTicketLunId());
            intent.putExtra("price", ticketBean.getPrice());
            intent.putExtra("secKillPrice", ticketBean.getSecKillPrice());
            intent.putExtra("address", ticketBean.getAddress());
            intent.putExtra("title", ticketBean.getTitle());
            startActivity(intent);
        }
    }

    /**
     * 加载
     */
    private void initData() {
        // Both requests are started together and finish independently; the comment request uses
        // the current pageIndex, so callers that want a fresh list set it to 1 first.
        if (AppUtils.isNetworkAvailable(SnatchTicketActivity.this)) {
            loadTicketDetail();
            loadComments();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            // Without a network neither request is sent and the no-network layout with its retry
            // button is shown.
            AppUtils.showToast(context, "请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 详情相关
     */
    private void loadTicketDetail() {
        // Guests send an empty userId; the reply's isCollection value is read later by
        // processData.
        EasyHttp.post("rushTicketDetial.do")
                .params("eventTicketId", ticketId)
                .params("userId", prefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                if (json.optString("status").equals("0")) {
                                    String result = json.optString("data");
                                    // The "data" field is mapped onto SnatchTicketBean with
                                    // fastjson and replaces any earlier bean.
                                    ticketBean = JSON.parseObject(result, SnatchTicketBean.class);
                                    // Also reached when the countdown finishes, so processData
                                    // must cope with being run again on filled views.
                                    processData();
                                } else {
                                    Toast.makeText(SnatchTicketActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.showToast(SnatchTicketActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * 评论相关
     */
    private void loadComments() {
        EasyHttp.post("mComments.do")
                .params("id", ticketId)
                .params("mark", commentMark)
                .params("pageIndex", "" + pageIndex)
                .params("userId", prefs.getString("id", ""))
                .execute(new CallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed later page undoes the load-more increment, so the next
                        // load-more asks for the same page; page 1 stays 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                if (json.optString("status").equals("0")) {
                                    // The reply carries the comment array as "comments" and the
                                    // total as "commentsCount" inside "data".
                                    JSONObject jsonData = json.optJSONObject("data");
                                    String objString = jsonData.optString("comments");
                                    String temp = jsonData.optString("commentsCount");
                                    if (!TextUtils.isEmpty(temp)) {
                                        // The count is parsed and turned back into text, e.g. "12"
                                        // stays "12"; an empty count becomes "0".
                                        int i = Integer.parseInt(temp);
                                        commentNum = i + "";
                                    } else {
                                        commentNum = "0";
                                    }
                                    // Page 1 clears the list, refills it and sets a new adapter,
                                    // then shows the empty view only when nothing came back; later
                                    // pages append and notify the current adapter.
                                    if (pageIndex == 1) {
                                        commentList.clear();
                                        List<CommentList2Bean> tempData = JSON.parseArray(objString, CommentList2Bean.class);
                                        commentList.addAll(tempData);
                                        commentAdapter = new CommentAdapter(context, commentList, ticketId, commentMark);
                                        commentListView.setAdapter(commentAdapter);
                                        if (commentList.size() > 0) {
                                            emptyView.setVisibility(View.GONE);
                                        } else {
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        List<CommentList2Bean> tempData = JSON.parseArray(objString, CommentList2Bean.class);
                                        commentList.addAll(tempData);
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                } else if (json.optString("status").equals("23")) {
                                    AppUtils.showToast(context, json.optString("msg"));
                                    pageIndex -= 1;
                                } else {
                                    AppUtils.showToast(SnatchTicketActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(SnatchTicketActivity.this, "请求失败");
                            }
                        }
                    }

                    // Nothing happens at request start; no loading indicator is shown.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        // Closes the load-more footer once the request is done.
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * 展示抢票详情
     */
    private void processData() {
        //赛事图片
        String picString = AppUtils.apiBaseUrl + ticketBean.getBannerImgSrc();
        ImageLoadUtils.displayImageWithOptions(context, picString, posterImage, R.drawable.error_750_430);
        //判断是否收藏
        String collectionStatus = ticketBean.getIsCollection();
        if ("0".equals(collectionStatus)) {
            collectIcon.setImageResource(R.drawable.bottom_shouchang);
        } else {
            collectIcon.setImageResource(R.drawable.bottom_yishouchang);

        }
        //标题
        titleText.setText(ticketBean.getTitle());
        //地址
        addressText.setText(ticketBean.getAddress());
        //抢购价
        priceText.setText("今日秒杀  ¥" + ticketBean.getSecKillPrice());
        //原价
        originalPriceText.setText("原价¥" + ticketBean.getPrice());
        // setFlags replaces the paint flags with strike-through plus anti-alias to cross out the
        // original price.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalPriceText.getPaint().setAntiAlias(true);//抗锯齿
        //抢购轮数
        snatchNumText.setText("抢购轮数：" + ticketBean.getRushMax() + "次/人");
        //赛事比赛时间
        String startMatchTime = ticketBean.getEventsStartMatchDate();
        String endMatchTime = ticketBean.getEventsEndMatchDate();
        // Match time range is shown only when both ends are present; otherwise the text view keeps
        // what it had.
        if (!TextUtils.isEmpty(startMatchTime) && !TextUtils.isEmpty(endMatchTime)) {
            String startTime = AppUtils.toSlashDateMinute(startMatchTime);
            String endTime = AppUtils.toSlashDateMinute(endMatchTime);
            matchStartText.setText(startTime + "—" + endTime);
        }
        //赛事抢票时间
        String startTicketTime = ticketBean.getStartTime();
        String endTicketTime = ticketBean.getEndTime();
        if (!TextUtils.isEmpty(startTicketTime) && !TextUtils.isEmpty(endTicketTime)) {
            String startTime = AppUtils.toSlashDateMinute(startTicketTime);
            String endTime = AppUtils.toSlashDateMinute(endTicketTime);
            snatchTimeText.setText(startTime + "—" + endTime);
        }
        //简介
        String desString = ticketBean.getCaption();
        // The caption block is hidden when empty and shown again if a later reload brings a
        // caption.
        if (TextUtils.isEmpty(desString)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(desString);
        }
        //赛事详情
        if (TextUtils.isEmpty(ticketBean.getTicketDesc())) {
            matchDescLayout.setVisibility(View.GONE);
        } else {
            matchDescLayout.setVisibility(View.VISIBLE);
            String matchDescUrl = AppUtils.apiBaseUrl + ticketBean.getTicketDesc();
            matchDescWebView.loadUrl(matchDescUrl);
        }
        //票状态
        String status = ticketBean.getTicketState();
        // "1" enables the buy button in orange and "2" marks the sale ended with a gray, disabled
        // button; other values leave the button as it was.
        switch (status) {
            case "1":
                buyButton.setEnabled(true);
                buyButton.setBackgroundColor(getResources().getColor(R.color.color_ff6809));
                break;
            case "2":
                statusText.setText("抢票结束");
                buyButton.setEnabled(false);
                buyButton.setBackgroundColor(Color.GRAY);
                break;
        }
        if ("1".equals(status)) {
            String endTime2 = ticketBean.getEndTime();
            String beginTime2 = ticketBean.getStartTime();
            long timestamp = 0;
            // For an open sale the start is compared with now: 1 means the start is still ahead,
            // so the clock counts to the start and buying is disabled; -1 means it has begun, so
            // the clock counts to the end and buying is enabled.
            int temp = AppUtils.compareDateTimeWithDate(beginTime2,new Date());
            if (temp == 1){
                timestamp = AppUtils.parseDateMinute(beginTime2).getTime();
                statusText.setText("即将抢票");
                countDownText.setText("距离开始:");
                buyButton.setEnabled(false);
                buyButton.setBackgroundColor(Color.GRAY);
            }else if (temp == -1){
                timestamp = AppUtils.parseDateMinute(endTime2).getTime();
                statusText.setText("正在抢票");
                countDownText.setText("距离结束:");
                buyButton.setEnabled(true);
                buyButton.setBackgroundColor(getResources().getColor(R.color.color_ff6809));
            }
            // Any other comparison result leaves the timestamp at 0, which is what the clock then
            // receives.
            digitalClock.setEndTime(timestamp);
            digitalClock.setClockListener(new CustomDigitalClock.ClockListener() {
                @Override
                public void onTick() {
                }

                @Override
                public void onFinish() {
                    // Reloading on finish lets the server move the page to its next state, e.g.
                    // from "即将抢票" to "正在抢票" and then to "抢票结束".
                    loadTicketDetail();
                }
            });
        } else if ("2".equals(status)) {
            // An ended sale stops the clock and clears its text in place of a countdown.
            if (digitalClock != null) {
                digitalClock.stop();
            }
            countDownText.setText("活动已结束");
            digitalClock.setText("");
        }
        //票种
        List<TicketTypeBean> ticketList = ticketBean.getTicketTypes();
        // Old rows are removed first so a reload does not duplicate the ticket types.
        ticketTypeContainer.removeAllViews();
        for (int i = 0; i < ticketList.size(); i++) {
            TicketTypeBean bean = ticketList.get(i);
            View itemView = View.inflate(context, R.layout.item_ticket_type, null);
            View line = itemView.findViewById(R.id.item_line);
            TextView nameText = (TextView) itemView.findViewById(R.id.item_tv_ticket_name);
            TextView itemPriceText = (TextView) itemView.findViewById(R.id.item_tv_ticket_price);
            TextView timeText = (TextView) itemView.findViewById(R.id.item_tv_ticket_time);
            TextView startTimeText = (TextView) itemView.findViewById(R.id.item_tv_ticket_start_time);
            // The first row hides its divider line so the list does not start with a separator.
            if (i == 0) {
                line.setVisibility(View.GONE);
            }
            nameText.setText(bean.getTypeName());
            itemPriceText.setText("¥" + bean.getOriginalPrice());
            itemPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            itemPriceText.getPaint().setAntiAlias(true);//抗锯齿
            String startValidDate = bean.getUseStartDate();
            String endValidDate = bean.getUseEndDate();
            if (!TextUtils.isEmpty(startValidDate) && !TextUtils.isEmpty(endValidDate)) {
                // Equal start and end dates show one date with its weekday; different dates show a
                // range with a weekday on each end.
                if (startValidDate.equals(endValidDate)) {
                    String startDate = AppUtils.toSlashDate(bean.getUseStartDate());
                    String weekday = AppUtils.getWeekdayShort(AppUtils.parseDate(bean.getUseStartDate()));
                    timeText.setText("有效期：" + startDate + "(" + weekday + ")");
                } else {
                    String startDate = AppUtils.toSlashDate(bean.getUseStartDate());
                    String startWeekday = AppUtils.getWeekdayShort(AppUtils.parseDate(bean.getUseStartDate()));
                    String endDate = AppUtils.toSlashDate(bean.getUseEndDate());
                    String endWeekday = AppUtils.getWeekdayShort(AppUtils.parseDate(bean.getUseEndDate()));
                    timeText.setText("有效期：" + startDate + "(" + startWeekday + ")" + "至" + endDate + "(" + endWeekday + ")");
                }
            }
            // The start time text is shown as received, without formatting.
            startTimeText.setText("开始时间：" + bean.getUsrTime());
            ticketTypeContainer.addView(itemView);
        }
        // The banner URL is kept for sharing, and its reachability is checked off the main thread
        // before any share.
        bannerUrl = AppUtils.apiBaseUrl + ticketBean.getBannerImgSrc();
        new ImageCheckTask().execute(bannerUrl);
        ticketTitle = ticketBean.getTitle();
        // matchTime for the share text is built from the sale start and end times, formatted as
        // dates only.
        if (!TextUtils.isEmpty(ticketBean.getStartTime()) && !TextUtils.isEmpty(ticketBean.getEndTime())) {
            String startTime = AppUtils.toSlashDate(ticketBean.getStartTime());
            String endTime = AppUtils.toSlashDate(ticketBean.getEndTime());
            matchTime = startTime + "—" + endTime;
        }
        ticketAddress = ticketBean.getAddress();
    }

    // 检查海报图片能否用作分享缩略图
    private class ImageCheckTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread; the result goes straight into posterReady and nothing
            // is handed to onPostExecute.
            boolean res = AppUtils.isUrlReachable(params[0]);
            posterReady = res;
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    private void processShare() {
        // Relative share path with the user id (or "0" for a guest), the ticket id and type 2,
        // e.g. user "42" and ticket "7" give "share/ticket?userId=42&dataId=7&type=2".
        String shareUrl = "share/ticket?userId=" + prefs.getString("id", "0") +
                "&dataId=" + ticketId + "&type=2";
        String tempShareTitle = ticketBean.getShareTitle();
        String tempShareContent = ticketBean.getShareContent();
        prefs.getString("username", "");
        prefs.getString("phone", "");
        // The server's share title and content are used only when both are non-empty; otherwise
        // the text is built from the ticket title, sale dates and address, or a fixed app slogan
        // when the title is empty too.
        if (tempShareTitle == null || "".equals(tempShareTitle)
                || tempShareContent == null || "".equals(tempShareContent)) {
            if (ticketTitle != null && !"".equals(ticketTitle)) {
                shareTitle = ticketTitle;
                shareContent = "时间：" + matchTime + "；\n地址：" + ticketAddress;
                this.shareUrl = AppUtils.h5BaseUrl + shareUrl;
            } else {
                shareTitle = "我是你的运动圈子-Inside";
                shareContent = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
                this.shareUrl = AppUtils.h5BaseUrl + shareUrl;
            }

        } else {
            shareTitle = tempShareTitle;
            shareContent = tempShareContent;
            this.shareUrl = AppUtils.h5BaseUrl + shareUrl;
        }
        // The banner becomes the thumbnail only when ImageCheckTask found it reachable; if the
        // check has not finished yet, posterReady is still false and the bundled icon is used.
        if (bannerUrl != null && !"".equals(bannerUrl) && posterReady) {
            shareImage = new UMImage(this, bannerUrl);
        } else {
            shareImage = new UMImage(this, R.drawable.share_icon);
        }
        // The share card combines the full URL, title, description and thumbnail, and the board
        // dialog is given the same URL plus the ticket id.
        UMWeb web = new UMWeb(this.shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareContent);
        web.setThumb(shareImage);
        ShareBoardDialog shareBoardDialog = new ShareBoardDialog(this, web, this.shareUrl, "", "10", ticketId, "");
        shareBoardDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity is reused here, so the comment list is restarted from page 1; ticketId is
        // not read from the new intent, so the same ticket reloads.
        pageIndex = 1;
        initData();
        super.onNewIntent(intent);
    }

    /**
     * 评论成功的时候通过刷新评论数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Local value shadowing the field; "Comment2Adapter" requests a full reload of detail and
        // comments, and the key is cleared so it fires once.
        String fromActivity = prefs.getString("fromActivity", "");
        if (fromActivity != null && fromActivity.equals("Comment2Adapter")) {
            prefs.edit().putString("fromActivity", "").commit();
            pageIndex = 1;
            initData();
        }
        boolean updateComment = prefs.getBoolean("updateComment", false);
        // Set by other screens after comments change; each flag restarts the comment list at page
        // 1 and is cleared after use, so both set means two reloads.
        if (updateComment) {
            pageIndex = 1;
            loadComments();
            prefs.edit().putBoolean("updateComment", false).commit();
        }
        boolean sendComment = prefs.getBoolean("sendComment", false);
        if (sendComment) {
            pageIndex = 1;
            loadComments();
            prefs.edit().putBoolean("sendComment", false).commit();
        }
        // Starts the page timing for analytics; onPause ends it with the matching page name.
        MobclickAgent.onPageStart("SnatchTicketActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SnatchTicketActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in processData as the activity goes away.
        if (digitalClock != null) {
            digitalClock.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the sharing SDK receives replies from the share
        // platforms' screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same exit as the back key: MainActivity when opened from launch, otherwise the list
            // values are returned with result code 1.
            case R.id.back:
                if (fromActivity != null && fromActivity.equals("LaunchActivity")) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    Intent intent = new Intent(this, TicketListFragment.class);
                    intent.putExtra("commentNum", commentNum);
                    intent.putExtra("collectionNum", collectionNum);
                    intent.putExtra("collectionStatus", collectionStatus);
                    intent.putExtra("position", listPosition);
                    setResult(1, intent);
                }
                finish();
                break;
            case R.id.item_iv_comment:
                //判断用户是否为游客
                String THISUSERID = prefs.getString("id", null);
                if (TextUtils.isEmpty(THISUSERID)) {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    intent.putExtra("activity", "SnatchTicketActivity");
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(this, CommentActivity.class);
                // A top-level comment uses "0" as parent and replied-to user; utype carries the
                // value left by the last tapped comment, or 0.
                intent.putExtra("parentId", "0");
                intent.putExtra("mark", commentMark);
                intent.putExtra("eventsId", ticketId);
                intent.putExtra("beReplyId", "0");
                intent.putExtra("beReplyName", "");
                intent.putExtra("utype", replyUserType);
                startActivity(intent);
                break;
            case R.id.sell_iv_shouchang:
                // Debounces the icon before the login check and toggle so rapid taps do not send
                // repeated toggle requests.
                AppUtils.debounceClick(collectIcon);
                requireLoginThenCollect();
                break;
            case R.id.sell_bt_buy:
                buyTicket();
                break;
        }
    }
}
