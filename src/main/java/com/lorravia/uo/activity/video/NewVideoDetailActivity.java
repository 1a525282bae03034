/*
 * Shows one video series. On start it reads the caller's extras, then initData fetches the series
 * detail and the first page of comments side by side. bindVideoDetail then fills the header,
 * builds one row per video and decides which rows play, offer a trial or open a purchase dialog.
 * Buying runs showPayDialog, then createOrder and fetchShareLink, with Pay instances built around
 * payHandler. Cross-screen state lives in SharedPreferences: the user id for sign-in checks, plus
 * flags that onResume reads and clears to reload. Back navigation returns updated comment and
 * collection counts for the caller's list position.
 */
package com.lorravia.uo.activity.video;

import android.Manifest;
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
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.activity.tenniscircle.TennisBalancePayDialog;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.VideoDetailBean;
import com.lorravia.uo.bean.VideoInfoBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.FullScreenTipDialog;
import com.lorravia.uo.dialog.OkCancelTitledDialog;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.StickyScrollView2;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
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
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情
 */
public class NewVideoDetailActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before initView runs, because initView and the network
     * callbacks use it to build refresh headers, dialogs, toasts and image loads.
     */
    private Context context;

    /**
     * Read once in onCreate; initView uses its default display width to size the poster area.
     */
    private WindowManager windowManager;

    /**
     * Request code for the storage permission asked for by the share button;
     * onRequestPermissionsResult acts only on results carrying this code.
     */
    public static final int requestCodeStorage = 12;

    // 收到 what == 0 的消息时重新获取视频详情
    public static Handler refreshHandler;

    private ImageView shareButton;   // 右上角图标分享

    private ImageView collectButton; // 右上角图标收藏

    /**
     * The header views below are looked up once in initView and filled by bindVideoDetail after
     * each successful detail request, so they show their layout defaults until the first response
     * arrives.
     */
    private ImageView userIconView;
    private TextView userNameView;
    private ImageView posterView;
    private TextView titleView;
    private TextView peopleTypeView;
    private TextView videoTypeView;
    private TextView levelTypeView;
    private TextView levelView;
    private TextView timeView;
    private TextView playTimeView;
    private TextView videoNumView;
    private TextView descView;

    /**
     * Parent of the per-video rows; bindVideoDetail removes all its children before inflating new
     * rows, so a repeated detail request does not stack duplicate rows.
     */
    private LinearLayout videoContainer;

    private ImageView levelInfoIcon; // 显示水平说明

    private ImageView commentButton; // 评论按钮

    /**
     * Made visible when the first page of comments comes back empty and hidden when it has
     * entries; later pages never change it.
     */
    private View emptyView;

    private ListView commentListView;

    /**
     * Series id from the "id" extra. It is sent with the detail, comment, collection, order and
     * share-link requests and is used in the share path. It is read only in onCreate, so
     * onNewIntent reloads with the value already held.
     */
    private String videoId;

    /**
     * Value of the "activity" extra. Only "LaunchActivity" changes behaviour: back navigation then
     * opens MainActivity instead of returning a result.
     */
    private String fromActivity;

    /**
     * Rebuilt by cancleDialog on every delete request, so it refers to the latest confirmation
     * dialog.
     */
    private CancelConfirmDialog confirmDialog;

    private View noNetworkLayout;

    /**
     * Rebuilt on each comment tap; its title and subtitle listeners read the reply fields stored
     * by that tap.
     */
    private BottomTitleDialog commentMenu;

    // 评论数量
    private String commentCount;

    // 收藏数量
    private String collectionCount;

    // 收藏状态
    private String collectionStatus;

    // 记录选中的课程位置
    private int listPosition;

    // 判断是否是从收藏Activity过来的
    private boolean fromCollectionPage;

    /**
     * 回复内容对应的id
     */
    private String replyId;

    /**
     * 回复引用的用户id
     */
    private String replyUserId;

    /**
     * 回复引用的用户昵称
     */
    private String replyUserName;

    /**
     *  回复引用的用户类型
     */
    private int replyUserType = 0;

    /**
     * Application-wide preferences. Key "id" holds the signed-in user id, and an empty or missing
     * value is treated as signed out. Other keys carry flags and order data between this screen
     * and others. Writes here use commit, which saves synchronously before returning.
     */
    private SharedPreferences prefs;

    // 页面title头部的一条线
    private View dividerLine;

    // 底部布局
    private LinearLayout bottomLayout;

    private TextView priceView;

    private TextView buyButton;

    private String videoName;

    private String videoDesc;

    private String shareImageUrl;

    /**
     * Written on a background thread by UrlFetchTask and read by processShare. It stays false
     * until that check returns true, so a share started before then uses the bundled icon.
     */
    private boolean imageReady = false;

    /**
     * Text of the level view, captured when the level info icon is tapped; buildLevelDescription
     * matches it exactly.
     */
    private String levelText = "";

    /**
     * Keeps its previous value when the level text matches no known case. An unknown level
     * therefore shows the last description built, or an empty one on the first tap.
     */
    private String levelDescription = "";

    private String levelTitle = "";

    /**
     * Null until the first successful detail request; the buy button and the row click handlers
     * read price, purchase and free flags from it.
     */
    private VideoDetailBean videoDetail;

    private StickyScrollView2 scrollView;

    /**
     * One-based comment page. Page 1 replaces the list and the adapter, while higher pages append.
     * Every full reload sets it back to 1 before calling loadComments.
     */
    private int pageIndex = 1;

    /**
     * Sent unchanged as "mark" to the comment list and delete requests, and handed to
     * CommentActivity and CommentAdapter; toggleCollect sends the same literal as "type".
     */
    private String mark = "16";

    /**
     * The same list instance is given to CommentAdapter, so appending to it and calling
     * notifyDataSetChanged updates the ListView without a new adapter.
     */
    private List<CommentList2Bean> commentList;

    private CommentAdapter commentAdapter;

    /**
     * Only load-more is enabled on this layout; pull-to-refresh is turned off in initView.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享描述
     */
    private String shareDesc;

    /**
     * 分享链接
     */
    private String shareUrl;

    /**
     * Relative share path built in bindVideoDetail from the user id and series id; processShare
     * prefixes it with the H5 base URL.
     */
    private String shareLinkPath;

    private UMImage shareImage;

    // 后台扣费有关

    private Pay payHelper;

    /**
     * Payment method chosen in the pay dialog. createOrder sends it and branches on "0", "1" and
     * "2"; the balance check in showPayDialog applies only to "0".
     */
    private String payType;

    /**
     * Recreated on each tap of a locked row. Its listeners dismiss whatever this field holds, so
     * it must point at the dialog currently showing.
     */
    private OkCancelTitledDialog buyDialog;

    // 支付完成的回调函数
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 3 is handled; any other message is ignored. The map in msg.obj is
            // wrapped in PayResult. Success and failure both open WXPayEntryActivity with payType
            // "zhifubao" and errCode "0" or "1", while status "8000" only shows a toast and opens
            // nothing.
            switch (msg.what) {
                case 3: {
                    // The cast is unchecked because Message.obj is typed as Object.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(NewVideoDetailActivity.this, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        Intent intent = new Intent(NewVideoDetailActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(NewVideoDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他值就是失败
                        Toast.makeText(NewVideoDetailActivity.this, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                        Intent intent = new Intent(NewVideoDetailActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "1");
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    };

    /**
     * Reads the caller's extras, then calls initView before initData, because initData toggles
     * noNetworkLayout, which initView looks up. A missing "position" extra gives -1 and missing
     * string extras stay null; toggleCollect adjusts the collection count only when it is
     * non-empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_new_video_detail);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        context = this;
        prefs = MyApplication.getInstance().prefs;
        commentList = new ArrayList<>();

        videoId = getIntent().getStringExtra("id");
        fromActivity = getIntent().getStringExtra("activity");
        fromCollectionPage = getIntent().getBooleanExtra("isCollectionActivity", false);
        commentCount = getIntent().getStringExtra("commentNum");
        collectionCount = getIntent().getStringExtra("collectionNum");
        collectionStatus = getIntent().getStringExtra("collectionStatus");
        listPosition = getIntent().getIntExtra("position", -1);

        initView();
        initData();
    }

    /**
     * A new intent for the running activity resets paging, so loadComments replaces the list
     * instead of appending, then reloads detail and comments. The new intent's extras are not read
     * here, so videoId and the other extra-based fields keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        pageIndex = 1;
        initData();
        super.onNewIntent(intent);
    }

    /**
     * Forwards every activity result to the Umeng share API, so results from share targets it
     * started reach its callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Looks up views and wires listeners. It must run before initData and bindVideoDetail, which
     * use the views found here. It also replaces the static refreshHandler with one bound to this
     * instance.
     */
    private void initView() {
        // 返回上一页
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When launched from LaunchActivity there is no list to return to, so MainActivity
                // is opened. Otherwise the intent only carries result data under code 1 and is
                // never started. It holds the current comment count, collection count, collection
                // status and the caller's list position. onKeyDown repeats this logic, so the two
                // must change together.
                if (fromActivity != null && fromActivity.equals("LaunchActivity")) {
                    Intent intent = new Intent(NewVideoDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewVideoDetailActivity.this, VideoListFragment.class);
                    intent.putExtra("commentNum", commentCount);
                    intent.putExtra("collectionNum", collectionCount);
                    intent.putExtra("collectionStatus", collectionStatus);
                    intent.putExtra("position", listPosition);
                    setResult(1, intent);
                }
                finish();
            }
        });

        // 显示无网络布局
        noNetworkLayout = findViewById(R.id.no_network_layout);
        // Retry simply reruns initData, which hides this layout and reloads only when the network
        // check now passes.
        findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        scrollView = findViewById(R.id.ScrollView);
        dividerLine = findViewById(R.id.activity_line1);

        /**********************************************  屏幕滑动监听器 ************************************************/

        scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
            @Override
            public void onSelect(int tabNum) {
            }
        });

        // Past the threshold, the status bar switches to dark text unless night mode is on, and
        // the title divider appears. Below it, the bar goes back to light text in either mode and
        // the divider hides.
        scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
            @Override
            public void isScroll(boolean flag) {
                // 滚动距离大于设置值
                if (flag) {
                    // 不是夜间模式，就设置状态栏字体为暗色调
                    if (!AppUtils.isNightMode(context)) {
                        AppUtils.setLightStatusBar(NewVideoDetailActivity.this, true);
                    }
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    // 滑动距离小于设置值,设置状态栏字体为亮色调
                    AppUtils.setLightStatusBar(NewVideoDetailActivity.this, false);
                    dividerLine.setVisibility(View.GONE);
                }
            }
        });
        /**********************************************  上拉加载下拉刷新控件 ************************************************/

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // With refresh disabled, page 1 is reloaded only through initData, the onResume flags or a
        // successful delete.
        refreshLayout.setEnableRefresh(false);
        //设置上拉加载事件监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. loadComments undoes this on status "23"
                // and when the request fails.
                pageIndex = pageIndex + 1;
                loadComments();
            }
        });

        // ================================== 标题栏 ====================================

        shareButton = (ImageView) findViewById(R.id.item_iv_share);
        collectButton = (ImageView) findViewById(R.id.item_iv_shouchang);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs storage permission. If it is missing and the system says a
                // rationale should be shown, meaning the user refused before, a toast appears and
                // this app's settings page opens. Otherwise the system prompt is shown and
                // onRequestPermissionsResult continues. With the permission held, sharing starts
                // at once.
                if (ContextCompat.checkSelfPermission(NewVideoDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NewVideoDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(NewVideoDetailActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings URI is built from a fixed package name, which must match
                        // the app's package for its details page to open.
                        Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(NewVideoDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCodeStorage);
                    }
                } else {
                    processShare();
                }
            }
        });

        // 点击事件防抖处理
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.debounceClick(collectButton);

                // Collecting requires a signed-in user. Without an id, the login screen opens with
                // this screen's name as the "activity" extra and no request is sent.
                String id = prefs.getString("id", null);
                if (TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(NewVideoDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewVideoDetailActivity");
                    startActivity(intent);
                } else {
                    toggleCollect();
                }
            }
        });

        /*************************************  布局实例化 ****************************************************/

        // 根据手机屏幕宽度动态设置图片大小
        int width = windowManager.getDefaultDisplay().getWidth();
        // Poster height is two thirds of the display width, so a 1080 px wide screen gives 720 px.
        // Both the poster and its enclosing layout get this height so they stay the same size.
        int height = width * 2 / 3;

        posterView = (ImageView) findViewById(R.id.item_iv_poster);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        posterView.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        RelativeLayout imageLayout = (RelativeLayout) findViewById(R.id.item_image_layout);
        imageLayout.setLayoutParams(params2);

        userIconView = (ImageView) findViewById(R.id.item_iv_user_icon);
        userNameView = (TextView) findViewById(R.id.item_tv_user_name);
        titleView = (TextView) findViewById(R.id.video_tv_title);
        peopleTypeView = (TextView) findViewById(R.id.video_tv_people_type);
        videoTypeView = (TextView) findViewById(R.id.video_tv_video_type);
        levelTypeView = (TextView) findViewById(R.id.video_tv_video_level_type);
        levelView = (TextView) findViewById(R.id.video_tv_level);
        timeView = (TextView) findViewById(R.id.video_tv_time);
        playTimeView = (TextView) findViewById(R.id.video_tv_play_time);
        videoNumView = (TextView) findViewById(R.id.video_tv_video_num);
        descView = (TextView) findViewById(R.id.video_tv_des);

        videoContainer = (LinearLayout) findViewById(R.id.video_container);
        levelInfoIcon = (ImageView) findViewById(R.id.level_info_iv);

        // 评论按钮
        commentButton = (ImageView) findViewById(R.id.item_iv_comment);
        commentListView = (ListView) findViewById(R.id.item_listview);

        emptyView = findViewById(R.id.item_empty_view);

        // 底部布局
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        priceView = (TextView) findViewById(R.id.video_detail_tv_price);
        buyButton = (TextView) findViewById(R.id.video_detail_tv_buy);

        /*************************************  事件点击监听 ****************************************************/
        // 评论模块
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting a comment also requires a signed-in user; otherwise the login screen
                // opens as for collecting.
                String id = prefs.getString("id", null);
                if (TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(NewVideoDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewVideoDetailActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewVideoDetailActivity.this, CommentActivity.class);
                    // A new top-level comment passes "0" for parentId and beReplyId and an empty
                    // name, unlike the reply path in bindVideoDetail, which passes the tapped
                    // comment's fields. replyUserType is sent too; it is 0 until a comment has
                    // been tapped and then keeps that comment's type.
                    intent.putExtra("parentId", "0");
                    intent.putExtra("mark", mark + "");
                    intent.putExtra("eventsId", videoId);
                    intent.putExtra("beReplyId", "0");
                    intent.putExtra("beReplyName", "");
                    intent.putExtra("utype", replyUserType);

                    startActivity(intent);
                }
            }
        });

        // 底部立即购买按钮
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件防抖处理
                AppUtils.debounceClick(buyButton);
                // The default here is an empty string and elsewhere null; TextUtils.isEmpty treats
                // both as signed out.
                String id = prefs.getString("id", "");

                if (TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "NewVideoDetailActivity");
                    context.startActivity(intent);
                } else {
                    // Before the first detail response videoDetail is null, so the tap does
                    // nothing.
                    if (videoDetail != null) {
                        showPayDialog(videoDetail.getPrice(), videoId);
                    }
                }
            }
        });

        // Static so other code can reach it; each initView replaces it with a handler bound to the
        // newest instance. A message with what == 0 refetches only the series detail, not the
        // comments.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    getData();
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 实现数据的获取和处理
     */
    private void initData() {
        // getData and loadComments are both asynchronous and run side by side, so their callbacks
        // can arrive in either order. Without a network neither request starts and the no-network
        // layout is shown instead.
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            getData();
            loadComments();
        } else {
            AppUtils.showToast(context, "请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取视频系列数据
     */
    private void getData() {
        // Fetches the series with the user id, or an empty id when signed out. Status "0" parses
        // "data" into VideoDetailBean with fastjson and binds it; any other status shows the
        // server's msg. An empty body is ignored silently, and a body that is not JSON shows a
        // generic failure toast.
        PostRequest request = EasyHttp
                .post("mVideoSeriesDetail.do")
                .params("id", videoId)
                .params("userId", prefs.getString("id", ""));
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        jsonObject = null;
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            videoDetail = JSON.parseObject(jsonObject.optString("data"), VideoDetailBean.class);
                            if (videoDetail != null) {
                                bindVideoDetail();
                            }

                        } else {
                            AppUtils.showToast(NewVideoDetailActivity.this, jsonObject.optString("msg"));
                        }

                    } else {
                        AppUtils.showToast(NewVideoDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void loadComments() {
        // Requests page pageIndex of the comments; the caller sets it first, with load-more
        // advancing it and full reloads setting 1. On a transport error or status "23" the page
        // steps back. Example: after page 1, a pull that fails on page 2 leaves pageIndex at 1, so
        // the next pull asks for page 2 again. onCompleted stops the load-more animation.
        PostRequest request = EasyHttp
                .post("mComments.do")
                .params("id", videoId)
                .params("mark", mark)
                .params("pageIndex", pageIndex + "")
                .params("userId", prefs.getString("id", ""));

        request.execute(new CallBack<String>() {

            @Override
            public void onCompleted() {
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(ApiException e) {
                // The guard keeps the page from dropping below 1 when the first page fails.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        jsonObject = null;
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {

                            // 分页获取评论列表
                            JSONObject commentsObject = jsonObject.optJSONObject("data");
                            String comments = commentsObject.optString("comments");
                            String commentsCount = commentsObject.optString("commentsCount");

                            // Parsing and reformatting normalizes the server's count, so "007"
                            // becomes "7", and an empty value becomes "0". commentCount is what
                            // back navigation returns to the caller.
                            if (!TextUtils.isEmpty(commentsCount)) {
                                int commentsNum = Integer.parseInt(commentsCount);
                                commentCount = commentsNum + "";
                            } else {
                                commentCount = "0";
                            }

                            // The first page clears the list and creates a fresh adapter, so a
                            // reload after deletes or new comments shows no stale rows.
                            if (pageIndex == 1) {
                                commentList.clear();

                                // json字符串转列表
                                List<CommentList2Bean> tmpList = JSON.parseArray(comments, CommentList2Bean.class);
                                commentList.addAll(tmpList);

                                commentAdapter = new CommentAdapter(context, commentList, videoId, mark);
                                commentListView.setAdapter(commentAdapter);

                                if (commentList.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // json字符串转列表
                                List<CommentList2Bean> tmpList = JSON.parseArray(comments, CommentList2Bean.class);
                                // Later pages append to the shared list and reuse the adapter
                                // built for page 1; notifyDataSetChanged redraws the ListView.
                                commentList.addAll(tmpList);

                                commentAdapter.notifyDataSetChanged();
                            }

                        } else if (jsonObject.optString("status").equals("23")) {
                            AppUtils.showToast(context, jsonObject.optString("msg"));
                            // 分页页码回退
                            pageIndex--;
                        } else {
                            AppUtils.showToast(NewVideoDetailActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(NewVideoDetailActivity.this, "请求失败");
                    }
                }
            }

        });
    }

    /**
     * 切换收藏状态
     */
    private void toggleCollect() {
        // Sends one request that the server treats as a toggle. Status "0" is handled as now
        // collected and "33" as removed; each updates the icon and videoDetail. When the caller
        // passed a collection count, it moves with the result: "5" becomes "6" with status "1", or
        // "4" with status "0". Other statuses show the server's msg.
        PostRequest request = EasyHttp
                .post("saveCollection.do")
                .params("activeId", videoId)
                .params("userId", prefs.getString("id", ""))
                .params("type", "16");

        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        jsonObject = null;
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {

                            collectButton.setImageResource(R.drawable.shouchang_top_likeed);
                            // 更新数据
                            videoDetail.setIsCollect("1");

                            // 如果是收藏页面过来的，如果有内容变化，则直接刷新收藏列表
                            if (fromCollectionPage) {
                                // When opened from the collection list, collecting stores false
                                // and removing stores true under "isCollectionFresh".
                                prefs.edit().putBoolean("isCollectionFresh", false).commit();
                            }

                            // 改变上个活动页面收藏图标和收藏数量
                            if (!TextUtils.isEmpty(collectionCount)) {
                                int collectNum = Integer.parseInt(collectionCount);
                                collectNum++;
                                collectionCount = collectNum + "";

                                collectionStatus = "1";
                            }
                        } else if (jsonObject.optString("status").equals("33")) {
                            // 取消收藏
                            collectButton.setImageResource(R.drawable.shouchang_top);
                            // 更新数据
                            videoDetail.setIsCollect("0");

                            // 如果是收藏页面过来的，如果有内容变化，则直接刷新收藏列表
                            if (fromCollectionPage) {
                                prefs.edit().putBoolean("isCollectionFresh", true).commit();
                            }

                            // 改变上个活动页面收藏图标和收藏数量
                            if (!TextUtils.isEmpty(collectionCount)) {
                                int collectNum = Integer.parseInt(collectionCount);
                                collectNum--;
                                collectionCount = collectNum + "";

                                collectionStatus = "0";
                            }

                        } else {
                            Toast.makeText(NewVideoDetailActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        AppUtils.showToast(NewVideoDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 初始化布局（根据从服务器获取到的数据）
     */
    private void bindVideoDetail() {
        // Fills the header from videoDetail, prefixing every relative image path with the API base
        // URL. It then rebuilds the video rows, sets the comment and level listeners and decides
        // whether the purchase bar shows.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + videoDetail.getSeriesImg(), posterView, R.drawable.error_750_430);

        titleView.setText(videoDetail.getName());
        peopleTypeView.setText(videoDetail.getSuit());
        videoTypeView.setText(videoDetail.getTrainType());
        levelTypeView.setText(videoDetail.getType());
        levelView.setText(videoDetail.getTennisLevel());

        // Html.fromHtml renders the server's HTML description. videoDesc below turns the same
        // Spanned into plain text by string concatenation, which calls toString and drops the
        // tags, for use as the share description.
        descView.setText(Html.fromHtml(videoDetail.getDesc()));
        timeView.setText(AppUtils.formatDurationChinese(videoDetail.getSumTime()));

        // 获取课程名称和描述
        videoName = videoDetail.getName();
        // 注意转型
        videoDesc = Html.fromHtml(videoDetail.getDesc()) + "";

        // 获取分享图片并判断图片可用性
        shareImageUrl = AppUtils.apiBaseUrl + videoDetail.getSeriesImg();
        // The reachability check runs off the main thread; its result lands in imageReady for
        // processShare.
        new UrlFetchTask().execute(shareImageUrl);
        // A signed-out user gets "0" as the user id in the share path.
        shareLinkPath = "share/video?userId=" + prefs.getString("id", "0") + "&dataId=" + videoId;

        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + videoDetail.getPubFace(), userIconView, R.drawable.error3);
        userNameView.setText(videoDetail.getPubName());
        playTimeView.setText(videoDetail.getSumPlay() + "次播放");

        // 设置收藏状态
        if (videoDetail.getIsCollect() != null && videoDetail.getIsCollect().equals("1")) {
            collectButton.setImageResource(R.drawable.shouchang_top_likeed);
        }

        // 动态填充子视频信息
        final List<VideoInfoBean> videos = videoDetail.getVideos();
        if (videos != null && videos.size() > 0) {
            // 清空容器父布局内容
            videoContainer.removeAllViews();

            // The count text and the rows change only when the list has entries; an empty or
            // missing list leaves both as they were.
            videoNumView.setText(videos.size() + "个");

            for (int i = 0; i < videos.size(); i++) {
                final VideoInfoBean videoInfo = videos.get(i);

                View videoView = LayoutInflater.from(this).inflate(R.layout.item_video_detail_info, null);

                ImageView imageView = (ImageView) videoView.findViewById(R.id.item_video_img);
                TextView titleTextView = (TextView) videoView.findViewById(R.id.item_video_title);
                TextView isFreeView = (TextView) videoView.findViewById(R.id.item_video_first_free);
                TextView timeTextView = (TextView) videoView.findViewById(R.id.item_video_time);

                ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + videoInfo.getCoverImg(), imageView, R.drawable.error1);
                titleTextView.setText(videoInfo.getName());

                // Copied into a final local so each row's click handler keeps its own index.
                final int position = i;

                // Only the first row's badge is changed. Other rows keep the visibility from the
                // item layout, and so does the first row when isFree is neither "1" nor "2".
                if (i == 0) {
                    // 全课程免费 ，隐藏标识
                    if ("1".equals(videoDetail.getIsFree())) {
                        isFreeView.setVisibility(View.INVISIBLE);
                        // 首课免费，显示标识
                    } else if ("2".equals(videoDetail.getIsFree())) {
                        isFreeView.setVisibility(View.VISIBLE);
                    }
                }

                timeTextView.setText(AppUtils.formatDurationChinese(videoInfo.getVideoTime()));

                // A row is locked when the price is not "0" and isBuy is "0". For a locked
                // three-video series with isFree "2", row 0 opens VideoActivity with isfree true
                // and isBuy false, and rows 1 and 2 open the purchase dialog. Free or bought
                // series, and any isBuy value other than "0", play every row with isBuy true.
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 如果是收费课程，并且当前用户没有购买，那么只有第一个视频是免费的
                        if (!"0".equals(videoDetail.getPrice()) && "0".equals(videoDetail.getIsBuy())) {
                            // 首课免费情况下，点击第一个视频，跳转到试看页面
                            if (position == 0 && "2".equals(videoDetail.getIsFree())) {
                                Intent intent = new Intent(NewVideoDetailActivity.this, VideoActivity.class);
                                intent.putExtra("id", videoInfo.getId());
                                intent.putExtra("isfree", true);
                                // With a single video the free first lesson is the whole series,
                                // so the player is told it is bought.
                                if (videos.size() == 1) {
                                    intent.putExtra("isBuy", true);
                                } else {
                                    intent.putExtra("isBuy", false);
                                }
                                intent.putExtra("videoId", videoId);
                                startActivity(intent);

                                // 否则，需要购买课程
                            } else {
                                buyDialog = new OkCancelTitledDialog(NewVideoDetailActivity.this);
                                buyDialog.setTitle("购买整套课程");
                                buyDialog.setMessage("¥" + videoDetail.getPrice());
                                buyDialog.setMessageVisible(true);
                                buyDialog.setCancelText("取消");
                                buyDialog.setOkText("确定");
                                buyDialog.setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        buyDialog.dismiss();
                                    }
                                });
                                buyDialog.setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        buyDialog.dismiss();

                                        // The row itself does not check sign-in, so the confirm
                                        // button checks before opening the pay dialog.
                                        String id = prefs.getString("id", "");

                                        if (TextUtils.isEmpty(id)) {
                                            Intent intent = new Intent(context, NewLoginActivity.class);
                                            intent.putExtra("activity", "NewVideoDetailActivity");
                                            context.startActivity(intent);
                                        } else {
                                            if (videoDetail != null) {
                                                showPayDialog(videoDetail.getPrice(), videoId);
                                            }
                                        }
                                    }
                                });

                                buyDialog.show();
                            }

                            // 已购买，可以随意播放所有视频
                        } else {
                            Intent intent = new Intent(NewVideoDetailActivity.this, VideoActivity.class);
                            intent.putExtra("id", videoInfo.getId());
                            // A bought or free series still marks the first lesson as free when
                            // isFree is "2".
                            if (position == 0 && "2".equals(videoDetail.getIsFree())) {
                                intent.putExtra("isfree", true);
                            }
                            intent.putExtra("videoId", videoId);
                            intent.putExtra("isBuy", true);
                            startActivity(intent);
                        }
                    }
                });

                videoContainer.addView(videoView);
            }
        }

        // 点击评论项进行回复操作
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Set here rather than in initView, so comment taps do nothing until the first detail
            // response has been bound. The position indexes commentList directly, so the list must
            // match what the adapter shows.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentList2Bean item = commentList.get(position);

                if (item != null && item.getUserId() != null) {
                    // The tapped comment's id, author id, name and type are kept in fields because
                    // the menu's reply and delete listeners run later and read them.
                    replyId = item.getId();
                    replyUserId = item.getUserId();
                    replyUserName = item.getName();
                    replyUserType = item.utype;

                    String userId = prefs.getString("id", null);

                    // 如果是点击自己的评论，就弹出删除选项，否则不显示
                    String deleteText = "";
                    // The delete option gets a label only when the signed-in user wrote the tapped
                    // comment.
                    if (userId != null && userId.equals(item.getUserId())) {
                        deleteText = "删除";
                    }

                    commentMenu = new BottomTitleDialog(NewVideoDetailActivity.this, "回复", deleteText, "");
                    commentMenu
                            .setTitleClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String userId = prefs.getString("id", null);

                                    if (TextUtils.isEmpty(userId)) {
                                        Intent intent = new Intent(NewVideoDetailActivity.this, NewLoginActivity.class);
                                        intent.putExtra("activity", "NewVideoDetailActivity");
                                        startActivity(intent);

                                    } else {
                                        Intent intent = new Intent(NewVideoDetailActivity.this, CommentActivity.class);
                                        intent.putExtra("parentId", replyId);
                                        intent.putExtra("mark", mark + "");
                                        intent.putExtra("eventsId", videoId);
                                        intent.putExtra("beReplyId", replyUserId);
                                        intent.putExtra("beReplyName", replyUserName);
                                        intent.putExtra("utype", replyUserType);

                                        startActivity(intent);
                                        commentMenu.dismiss();
                                    }
                                }
                            });

                    commentMenu
                            .setSubtitleClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Delete first asks for confirmation; deleteComment later uses
                                    // the replyId stored by this tap.
                                    cancleDialog();
                                    commentMenu.dismiss();
                                }
                            });

                    commentMenu.show();
                }
            }
        });

        levelInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据级别填充信息
                levelText = levelView.getText().toString();
                // The level text is read from the view at tap time, so it reflects the last bound
                // detail.
                buildLevelDescription();
                FullScreenTipDialog dialog = new FullScreenTipDialog(context, levelTitle, levelDescription);
                dialog.show();
            }
        });

        // 判断课程是否为免费课程，动态控制底部布局显示
        if ("0".equals(videoDetail.getPrice())) {
            // Purchase bar rules: a price of "0" hides it. If unbought with one video and isFree
            // "2", it is hidden because that video is already free. If unbought otherwise, it
            // shows the price, so "29.9" reads "¥29.9". isBuy "1" hides it, and any other isBuy
            // value leaves its visibility as it was.
            bottomLayout.setVisibility(View.GONE);

        } else {
            // 当前用户未购买，动态控制购买布局情况
            if ("0".equals(videoDetail.getIsBuy())) {
                // 首课免费，并且只有一节课情况下，不用显示购买按钮
                if (videos != null && videos.size() == 1 && "2".equals(videoDetail.getIsFree())) {
                    bottomLayout.setVisibility(View.GONE);

                } else {
                    bottomLayout.setVisibility(View.VISIBLE);

                    // 购买价格栏
                    priceView.setText("¥" + videoDetail.getPrice());
                }

                // 已经购买了课程，底部不再显示购买按钮
            } else if ("1".equals(videoDetail.getIsBuy())) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 构建显示水平弹窗文本
     */
    private void buildLevelDescription() {
        // Builds the dialog title as "Lv" plus the level text, so "3.5" gives "Lv3.5", then picks
        // a fixed description by exact string match. Values such as "3" or "3.50" match no case
        // and keep the previous description.
        levelTitle = "Lv" + levelText;

        if (levelText.equals("1.0")) {
            levelDescription = "特征： 初学者（包括第一次打网球的人）。";

        } else if (levelText.equals("1.5")) {
            levelDescription = "特征： 打球时间不长，还只顾得上把球来回打起来而不能控制球的落点。";

        } else if (levelText.equals("2.0")) {
            levelDescription = "正手： 挥拍动作不完整，不容易控制击球方向。"
                    + "\n\n" + "反手： 不愿意用反手接球，偶尔接一下也感觉没有把握。" + "\n\n"
                    + "发球/接发球： 发球动作不完整，抛球不稳定，经常双误；接发球容易失误。"
                    + "\n\n" + "网前： 还没有主动上网的意识，不会用反手截击，网前脚步跟不上。"
                    + "\n\n" + "特征： 虽然正、反手都有明显弱点，但已初步了解单、双打中的基本站位。";

        } else if (levelText.equals("2.5")) {
            levelDescription = "正手： 动作有所改进，开始能够慢节奏对攻。" + "\n\n"
                    + "反手： 握拍还有问题，击球准备不够早，喜欢用正手去接本该反手接的球。"
                    + "\n\n" + "发球/接发球： 挥拍动作趋于完整，可以发出速度慢的好球，抛球仍不稳定；能接好速度不快的发球。"
                    + "\n\n" + "网前： 网前感到不舒服，尤其是反手截击，经常用正手拍面打反手位截击。"
                    + "\n\n" + "特征： 与水平相当的人能打出几个回合的慢速对攻，但还难以覆盖整个场地。能主动挑高球，但还不能控制球的高度和深度；能打到过顶球，但对能否打好没有把握。双打中还不会调整站位。";

        } else if (levelText.equals("3.0")) {
            levelDescription = "正手： 有较好的稳定性，也基本能控制方向，但还缺乏击球深度。"
                    + "\n\n" + "反手： 能提早准备，可以打出比较稳定的中速球。"
                    + "\n\n" + "发球/接发球： 发球的节奏感开始出来了，但大力发球时稳定性差，二发明显慢于一发；接发球比较稳定。"
                    + "\n\n" + "网前： 正手截击已经比较稳定，反手差一些，对低球和远身球还很头疼。"
                    + "\n\n" + "特征： 已经能打出比较稳定的中速球，但并不是每一拍都很舒服。在控制击球的深度和力量时还显得力不从心。能挑出比较稳定的高球。双打中与同伴的战位组合基本上是一前一后，上网还不积极，网前攻击力也不强。";

        } else if (levelText.equals("3.5")) {
            levelDescription = "正手： 能打出稳定而有变化的中速球，能很好地控制击球方向，上旋球水平提高。"
                    + "\n\n" + "反手： 回中速球时能控制方向，但还处理不好高球、快球。"
                    + "\n\n" + "发球/接发球： 开始能控制落点并加力，也能发出上旋球；能稳定地接中速发球并控制回球方向。"
                    + "\n\n" + "网前： 上网更积极，步伐正确，能截击部分远身球。正手截击稳定，反手还不理想。接对方的截击球还有困难。"
                    + "\n\n" + "特征： 对中速球的方向控制已经不错，但击球的深度和变化还不够。能在跑动中稳定地回击过顶球，开始能随球上网、放小球和打反弹球。二发基本能控制落点。双打中网前更积极，对场地的覆盖和与同伴的配合能力也在提高。";

        } else if (levelText.equals("4.0")) {
            levelDescription = "正手： 击球已经有相当的把握，回击中速球有深度，能对付难接的球。"
                    + "\n\n" + "反手： 能稳定地回击中速球，能加上旋，也有深度。"
                    + "\n\n" + "发球/接发球： 一发和二发都能控制落点，一发力量大，能带旋转发球；接发球稳定，极少出现主动失误；单打接发球有深度，双打接发球能根据需要而变化。"
                    + "\n\n" + "网前： 正手截击能够控制并有深度，反手截击有方向但缺乏深度，学会截击远身球和低网球。"
                    + "\n\n" + "特征： 已能打出有把握的中速正、反手边线球，也能控制击球的深度和方向。能够抓住机会或是对手的弱点打出得分球。已经会使用挑高球、放小球和截击技术，而且其中有些球能够得分。发球偶尔也能直接得分。在多拍拉锯对攻中，可能会因为不够耐心而丢分。双打中能抢网，随球上网，也明显能够与同伴配合。水平达到这一级别的球员，在目前（中国）国内的业余网球赛中一般都能拿名次。";

        } else if (levelText.equals("4.5")) {
            levelDescription = "正手： 非常有把握，能充分使用速度和旋转，良好的深度控制，回击中速球有攻击力。"
                    + "\n\n" + "反手： 能控制方向和深度，但在受迫时会失误，回击中速球能加力。"
                    + "\n\n" + "发球/接发球： 发球有攻击力，能同时运用力量和旋转；二发能发到希望的位置，极少出现双误。能接好对手的大力发球；能抓住对方二发软的机会，打出有深度和落点的回球。"
                    + "\n\n" + "网前： 能连续截击对方的回球，步伐到位，反手截击能控制方向和深度，网前的力量使用能轻重结合。常犯错误还是拉拍动作过大。"
                    + "\n\n" + "特征： 能有意识地在打出有攻击力的落点球（如对方反手位）后随球上网，并靠连续的截击或高压球得分。击球速度加快，能避开自身弱点，但在处理难接的球时往往过于发力。比赛中能打出各种变化的球，开始针对不同对手来调整每盘的节奏；双打中网前能提早判断，回球更具进攻力，开始控制比赛节奏。";

        } else if (levelText.equals("5.0")) {
            levelDescription = "正手： 在大力击球时能控制方向、深度和旋转，落点准确，能利用正手取得进攻优势；也能根据需要打出轻球。"
                    + "\n\n" + "反手： 能打出稳定的进攻球，多数情况下能控制好方向和深度，并有不同的旋转。"
                    + "\n\n" + "发球/接发球： 能发到对方的弱点位置上，为进攻取得优势；能有把握地变化发球；二发能利用深度、旋转和落点使对手回球软，为自己下一拍做准备；接发球能控制好深度和旋转，并能根据情况选择大力进攻或减速。"
                    + "\n\n" + "网前： 截击有深度、速度和方向，难截的球也能打出深度；能抓住机会靠截击得分。"
                    + "\n\n" + "特征： 球员对来球能做出很好的提前判断，在比赛的关键球上经常有出色的表现并能拿下关键分。能够稳定地打出得分球，能救起小球和化解对方的截击球，也能成功地挑高球、放小球、打反弹球和高压球。能根据对手情况变化战术，双打中与同伴配合默契。随着经验的增加，不像4.5级球员那样容易败给自己；与5.5级的选手相比，输球更多是由于心理或体力原因。";

        } else if (levelText.equals("5.5")) {
            levelDescription = "特征： 力量和稳定性（或二者之一）已经成为该级别选手的主要武器。能根据对手的抛球、站位、拉拍等动作进行判断，为自己下一拍进攻提前准备。在激烈的比赛中能变化战术和风格，在紧急关头能打出有把握的球。";

        } else if (levelText.equals("6.0")) {
            levelDescription = "特征： 这一级别的选手一般在高中、大学期间就为参加国内（指美国）比赛而接受过强化训练，并在选拔赛或全国（指美国）比赛中拿过名次。";

        } else if (levelText.equals("7.0")) {
            levelDescription = "特征： 这已是国际级别的选手，他们参加国际大赛并以比赛奖金为收入来源。";
        }
    }



    /**
     * Acts on flags that other screens leave in preferences, clearing each after use so it
     * triggers one reload. "fromActivity" equal to "Comment2Adapter" reloads detail and comments.
     * "updateComment" and "sendComment" each reload comments from page 1, so if both are set
     * loadComments runs twice.
     */
    @Override
    public void onResume() {
        super.onResume();

        // This local shadows the field of the same name and holds the preference value, not the
        // intent extra. createOrder stores "NewVideoDetailActivity" under this key, which matches
        // nothing here and is not cleared.
        String fromActivity = prefs.getString("fromActivity", "");

        if (fromActivity != null && fromActivity.equals("Comment2Adapter")) {
            prefs.edit().putString("fromActivity", "").commit();
            pageIndex = 1;

            initData();
        }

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

        // Umeng page tracking started here is paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("NewVideoDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewVideoDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 判断远程图片是否存在
     */
    private class UrlFetchTask extends AsyncTask<String, String, String> {

        /**
         * Stores the result of AppUtils.isUrlReachable for the share image URL in imageReady from
         * the background thread. It returns nothing, and onPostExecute does no work.
         */
        @Override
        protected String doInBackground(String... args) {
            String urlStr = args[0];
            imageReady = AppUtils.isUrlReachable(urlStr);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Shows the pay dialog pinned to the bottom, where an outside touch cannot cancel it. Choosing
     * a method needs a network; balance payment "0" first compares the cached "amount" preference,
     * default "0", with the price. Every path that passes starts createOrder and fetchShareLink
     * together, and neither waits for the other.
     */
    public void showPayDialog(final String price, final String id) {
        TennisBalancePayDialog dialog = new TennisBalancePayDialog(this, price, true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_up_style); // 添加动画
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // 处理支付选择按钮
        dialog.setSelectListener(new TennisBalancePayDialog.BalancePaySelectListener() {
            @Override
            public void onClick(String selectedType) {
                payType = selectedType;

                if (AppUtils.isNetworkAvailable(NewVideoDetailActivity.this)) {
                    if (payType != null && payType.equals("0")) {
                        String amount = prefs.getString("amount", "0");
                        // BigDecimal compares the decimal strings exactly, without floating-point
                        // rounding.
                        BigDecimal oldbalance = new BigDecimal(amount);
                        BigDecimal dPrice = new BigDecimal(price);

                        // compareTo returns -1 only when the balance is smaller. A balance of
                        // "20.00" against a price of "29.9" stops with a toast, while an equal
                        // balance such as "29.90" goes on to create the order.
                        if (oldbalance.compareTo(dPrice) == -1) {
                            AppUtils.showToast(NewVideoDetailActivity.this, "余额不足，请立即充值");
                        } else {
                            createOrder(id);
                            fetchShareLink(id);
                        }
                    } else {
                        createOrder(id);
                        fetchShareLink(id);
                    }
                } else {
                    Toast.makeText(NewVideoDetailActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 创建订单
     *
     * @param id
     */
    private void createOrder(String id) {
        // Creates the order for the chosen payType behind a progress dialog. On status "0", the
        // "1" and "2" branches hand server data to a Pay instance built with payHandler, and the
        // "0" branch goes straight to the result screen. Status "1000" gives no feedback. Other
        // statuses show msg, except under balance payment, where "7" and "51" toast and the rest
        // open the result screen with errCode "1".
        PostRequest request = EasyHttp
                .post("mCreateVideoOrder.do")
                .params("id", id)
                .params("userId", prefs.getString("id", ""))
                .params("payType", payType);
        request.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = null;

                if (!TextUtils.isEmpty(response)) {
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    if (jsonObject != null) {
                        // Stored for every parsed response, success or not, before the status is
                        // checked.
                        prefs.edit().putString("fromActivity", "NewVideoDetailActivity").commit();

                        if (jsonObject.optString("status").equals("0")) {
                            // 微信支付
                            if (payType.equals("1")) {
                                JSONObject result = null;
                                try {
                                    result = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                payHelper = new Pay(NewVideoDetailActivity.this, NewVideoDetailActivity.this, payHandler);

                                if (result != null) {
                                    // 获取需要放在请求体里面的字段
                                    String prepayid = result.optString("prepayid");
                                    String outTradeNo = result.optString("out_trade_no");
                                    String totalFee = result.optString("total_fee");
                                    String orderMainNo = result.optString("orderMainNo");

                                    // Order identifiers are saved to preferences for the result
                                    // screen to read; "isweixin" is set true only in this branch.
                                    prefs.edit().putBoolean("isweixin", true).putString("out_trade_no", outTradeNo).putString("total_fee", totalFee).putString("orderMainNo", orderMainNo).commit();

                                    payHelper.weixin3(prepayid);
                                }

                                // 支付宝支付
                            } else if (payType.equals("2")) {
                                JSONObject result = null;

                                try {
                                    result = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                payHelper = new Pay(NewVideoDetailActivity.this, NewVideoDetailActivity.this, payHandler);

                                if (result != null) {
                                    // 获取需要放在请求体里面的字段
                                    String payInfo = result.optString("payInfo");
                                    String outTradeNo = result.optString("out_trade_no");
                                    String totalFee = result.optString("total_fee");
                                    String orderMainNo = result.optString("orderMainNo");

                                    prefs.edit().putString("out_trade_no", outTradeNo)
                                            .putString("total_fee", totalFee)
                                            .putString("orderMainNo", orderMainNo).commit();
                                    payHelper.zhifubao2(payInfo);
                                }

                                // 余额支付
                            } else if (payType.equals("0")) {
                                JSONObject object = null;

                                try {
                                    object = jsonObject.getJSONObject("data");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                // Balance payment has no external payment step: the order number
                                // is saved and the result screen opens with errCode "0" and no
                                // payType extra.
                                String orderMainNo = object.optString("orderMainNo");
                                prefs.edit().putString("orderMainNo", orderMainNo).commit();

                                Intent intent = new Intent(NewVideoDetailActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "0");
                                startActivity(intent);

                            }
                        } else if (!jsonObject.optString("status").equals("1000")) {
                            if (payType.equals("0")) {
                                if (jsonObject.optString("status").equals("7")) {
                                    Toast.makeText(NewVideoDetailActivity.this, jsonObject.optString("msg"),
                                            Toast.LENGTH_SHORT).show();

                                } else if (jsonObject.optString("status").equals("51")) {
                                    Toast.makeText(NewVideoDetailActivity.this, jsonObject.optString("msg"),
                                            Toast.LENGTH_SHORT).show();

                                } else {
                                    Intent intent = new Intent(NewVideoDetailActivity.this,
                                            WXPayEntryActivity.class);
                                    intent.putExtra("errCode", "1");
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(NewVideoDetailActivity.this, jsonObject.optString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        AppUtils.showToast(NewVideoDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 获取分享链接
     */
    private void fetchShareLink(String id) {
        // Requests share data for the purchased series and stores link, title, content, order type
        // and data id in preferences for later screens; it does not touch this activity's share
        // fields. It runs alongside createOrder and does not depend on its outcome.
        PostRequest request = EasyHttp
                .post("mGetVideoShareLink.do")
                .params("id", id)
                .params("userId", prefs.getString("id", ""));
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = null;

                if (!TextUtils.isEmpty(response)) {
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            JSONObject object = null;

                            try {
                                object = jsonObject.getJSONObject("data");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            if (object != null) {
                                String orderType = object.optString("orderType");
                                String dataId = object.optString("dataId");
                                String shareLink = object.optString("shareLink");
                                // These locals shadow the shareTitle field, which stays unchanged.
                                String shareTitle = object.optString("shareTitle");
                                String shareContent = object.optString("shareContent");

                                prefs.edit().putString("shareLink", shareLink)
                                        .putString("shareTitle", shareTitle)
                                        .putString("shareContent", shareContent)
                                        .putString("orderType", orderType)
                                        .putString("dataId", dataId).commit();
                            }

                        } else {
                            Toast.makeText(NewVideoDetailActivity.this, jsonObject.optString("msg"),
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        AppUtils.showToast(NewVideoDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh confirmation dialog. The left button, labelled as confirm, deletes the
     * comment; the right one only closes the dialog.
     */
    private void cancleDialog() {
        confirmDialog = new CancelConfirmDialog(this);
        confirmDialog.setMessage("是否确定删除该评论？");
        confirmDialog.setLeftText("确定");
        confirmDialog.setRightText("取消");

        confirmDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment();
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }


    /**
     * 删除评论
     */
    private void deleteComment() {
        // Deletes the comment whose id was stored by the last comment tap. On success the reply
        // fields go back to "0", "0" and empty while replyUserType keeps its value. Comments then
        // reload from page 1 so the deleted row disappears.
        PostRequest request = EasyHttp
                .post("mDelComment.do")
                .params("id", replyId)
                .params("mark", mark + "");
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        jsonObject = null;
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {

                            replyId = "0";
                            replyUserId = "0";
                            replyUserName = "";

                            // 刷新评论列表
                            pageIndex = 1;
                            loadComments();

                        } else {
                            AppUtils.showToast(NewVideoDetailActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(NewVideoDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    // 判断返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event; a held key repeats with a nonzero count and falls
        // through. The branch mirrors the toolbar back button, and returning true consumes the key
        // so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (fromActivity != null && fromActivity.equals("LaunchActivity")) {
                Intent intent = new Intent(NewVideoDetailActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(NewVideoDetailActivity.this, VideoListFragment.class);
                intent.putExtra("commentNum", commentCount);
                intent.putExtra("collectionNum", collectionCount);
                intent.putExtra("collectionStatus", collectionStatus);
                intent.putExtra("position", listPosition);
                setResult(1, intent);
            }

            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击分享
     */
    private void processShare() {
        // Uses the bound title and plain-text description, or fixed fallback texts when no detail
        // has been bound. The thumbnail is the remote image only when its URL is set and
        // UrlFetchTask found it reachable; otherwise the bundled share icon is used.
        if (videoName != null && !"".equals(videoName)) {
            shareTitle = videoName;
            shareDesc = videoDesc;
        } else {
            shareTitle = "我是你的运动圈子-Inside";
            shareDesc = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
        }

        shareUrl = AppUtils.h5BaseUrl + shareLinkPath;

        if (shareImageUrl == null || "".equals(shareImageUrl) || !imageReady) {
            shareImage = new UMImage(this, R.drawable.share_icon);
        } else {
            shareImage = new UMImage(this, shareImageUrl);
        }

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareDesc);
        web.setThumb(shareImage);

        ShareBoardDialog dialog = new ShareBoardDialog(this, web, shareUrl, "", "8", videoId, "");
        dialog.show();
    }

    /**
     * Continues a share only for this screen's storage request. An empty result array, as when the
     * prompt is dismissed, counts as a refusal and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == requestCodeStorage) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processShare();
            } else {
                Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
