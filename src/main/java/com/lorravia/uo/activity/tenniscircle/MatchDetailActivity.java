/*
 * Shows one match's detail page, its paged comments, and actions for sharing, collecting,
 * following the organiser, commenting and applying. onCreate reads the match id and the list-row
 * counters from the launching intent, initView wires the views and listeners, and initData starts
 * two independent requests. matchDetail.do fills gameDetail and processData paints it, while
 * mComments.do fills commentList page by page through the shared pageIndex. Many click handlers
 * need gameDetail to have arrived, and several need a logged-in user id from the shared
 * preferences, opening the login screen without one. On back, the comment and collection counters
 * and the row position go back to the caller through setResult, unless the activity was launched
 * from the launch screen.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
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
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.mywebview.MyEditTextActivity;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.activity.tenniscircle.result.MatchResultActivity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.GameDetailBean;
import com.lorravia.uo.bean.MdInfoBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.StickyScrollView2;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method further down can serve every view
 * registered with setOnClickListener(this), choosing its action by view id.
 */
public class MatchDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions for the storage permission.
     * onRequestPermissionsResult continues to processShare only when the code it receives equals
     * this one.
     */
    public static final int REQUEST_CODE_STORAGE = 12;

    private Context context;
    private SharedPreferences prefs;
    /**
     * True when this screen was opened from the collection list. Only then does toggleCollection
     * write the isCollectionFresh preference after a successful reply.
     */
    private boolean fromCollection;
    /**
     * Comment count for the caller's list row. It starts from the intent extra, is overwritten
     * with the server's count by each successful comment load, and is returned to the caller on
     * back.
     */
    private String commentCount;
    /**
     * Collection count and status kept as strings, starting from the intent. toggleCollection
     * moves the count up or down by one and sets the status, and both go back to the caller
     * through setResult.
     */
    private String collectionCount;
    private String collectionStatus;
    /**
     * Row position of this match in the caller's list, or -1 when the extra is missing. It is
     * passed back unchanged so the caller can find the row to update.
     */
    private int listPosition;
    private WindowManager windowManager;
    private UMImage shareImage;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * Written by ImageCheckTask once the poster URL has been checked. processShare uses the poster
     * as the share thumbnail only when this is true, so it stays false until the check ends.
     */
    private boolean imageCached = false;
    /**
     * eventsId is the match id sent with every request and passed to every screen opened from
     * here. fromActivity names the launching screen and decides where both back paths go.
     */
    private String eventsId, fromActivity;

    /**
     * Parsed match detail. It is null until loadMatchDetail first succeeds and is replaced on each
     * later successful load.
     */
    private GameDetailBean gameDetail;

    private StickyScrollView2 scrollView;
    private View titleLine;
    private String matchTitle;
    private String regStartDate;
    private String posterUrl;
    private String matchAddress;
    private ImageView shareButton;
    private ImageView collectButton;
    private ImageView liveStatusIcon;
    private RelativeLayout ruleLayout;
    private RelativeLayout nameListLayout;
    private RelativeLayout signLayout;
    private RelativeLayout realtimeLayout;
    private RelativeLayout resultLayout;
    private View emptyView;

    private TextView titleText;
    private TextView subTitleText;
    private TextView teamNumText;
    private TextView userNameText;
    private TextView dateText;
    private TextView applyDateText;
    private TextView statusText;
    private TextView applyEndText;
    private TextView matchStartText;
    private TextView matchEndText;
    private TextView signTypeText;
    private TextView phoneText;
    private TextView addressText;
    private TextView noticeText;

    private ImageView userIcon;
    private TextView followText;
    private ImageView cancelFollowIcon;
    private ImageView phoneIcon;
    private ImageView commentIcon;
    private ImageView realtimeIcon;
    private ImageView signNoticeIcon;
    private ImageView posterImage;

    private ListViewForScrollView commentListView;
    private Button applyButton;
    private SmartRefreshLayout refreshLayout;

    /**
     * 1-based page number that the next loadComments call asks for. Every reload meant to replace
     * the list sets it back to 1 before calling.
     */
    private int pageIndex = 1;
    /**
     * Backing list shared with commentAdapter. Loads of page 1 clear it, later pages append to it,
     * and the item click handler indexes it by row position.
     */
    private List<CommentList2Bean> commentList;
    private CommentAdapter commentAdapter;
    private BottomTitleDialog commentActionDialog;
    private RelativeLayout imageLayout;
    private View noNetworkLayout;
    /**
     * utype of the last tapped comment, 0 until a comment is tapped. It is passed to
     * CommentActivity both for replies and for new top-level comments.
     */
    private int selectedUtype = 0;
    /**
     * Id, author id and author name of the last tapped comment. The reply and delete actions read
     * them after the dialog closes, and a successful delete resets them.
     */
    private String selectedCommentId, selectedUserId, selectedUserName;
    private CancelConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_match_detail);

        context = this;
        // Shared preferences that hold the logged-in user's id under the key "id". An empty or
        // missing id is treated as logged out everywhere in this screen.
        prefs = MyApplication.getInstance().prefs;
        Intent intent = getIntent();
        eventsId = intent.getStringExtra("eventsId");
        fromActivity = intent.getStringExtra("activity");
        fromCollection = intent.getBooleanExtra("isCollectionActivity", false);
        commentCount = intent.getStringExtra("commentNum");
        collectionCount = intent.getStringExtra("collectionNum");
        collectionStatus = intent.getStringExtra("collectionStatus");
        listPosition = intent.getIntExtra("position", -1);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // The list must exist before initView runs, because initView hands it to the first
        // CommentAdapter.
        commentList = new ArrayList<>();

        // initView has to come first, since initData touches noNetworkLayout and the request
        // callbacks write to views found there.
        initView();
        initData();
    }

    /**
     * Shows the no-network layout and stops when the device is offline. Otherwise it hides that
     * layout and starts the detail and comment requests side by side, so either reply may arrive
     * first.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            AppUtils.showToast(context, "请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
            // Nothing is requested while offline. The retry button wired in initView calls this
            // method again, and that call checks the network afresh.
            return;
        }

        // The two loads are independent: comments do not wait for gameDetail, and neither callback
        // starts the other request.
        loadMatchDetail();
        loadComments();
    }

    /**
     * Finds every view and attaches the listeners. It reads windowManager and commentList, so
     * onCreate sets both of those before calling it.
     */
    private void initView() {
        scrollView = findViewById(R.id.ScrollView);
        titleLine = findViewById(R.id.activity_line1);

        // The select callback is left empty; only the scroll-over callback below changes the UI.
        scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
            @Override
            public void onSelect(int position) {

            }
        });

        scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
            @Override
            public void isScroll(boolean isScroll) {
                // Once the content has scrolled past the header, the title divider appears and
                // dark status-bar icons are used unless night mode is on. Scrolling back always
                // resets the status bar flag to false and hides the divider.
                if (isScroll) {
                    if (!AppUtils.isNightMode(context)) {
                        AppUtils.setLightStatusBar(MatchDetailActivity.this, true);
                    }
                    titleLine.setVisibility(View.VISIBLE);
                } else {
                    AppUtils.setLightStatusBar(MatchDetailActivity.this, false);
                    titleLine.setVisibility(View.GONE);
                }
            }
        });

        noNetworkLayout = findViewById(R.id.no_network_layout);
        // Retry runs the whole initData again, including the network check, so a still-offline
        // device just shows the layout again.
        findViewById(R.id.no_network_tv_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        commentListView = findViewById(R.id.match_detail_list_view);
        applyButton = findViewById(R.id.item_bt_apply);
        // First adapter over the still-empty list. A successful load of page 1 replaces it with a
        // new adapter over the same list.
        commentAdapter = new CommentAdapter(context, commentList, eventsId, "5");
        commentListView.setAdapter(commentAdapter);

        // The refresh layout gets both a header and a footer, but only the footer's load-more is
        // enabled below.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-to-refresh is switched off, so new pages come only from load-more, which feeds the
        // pageIndex paging.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // The page number goes up before the request is made. A status "23" reply or a
                // failed request rolls it back.
                pageIndex += 1;
                loadComments();
            }
        });

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched from the launch screen there is no caller list to update, so the main
                // screen is started instead. Otherwise the counters and row position go back with
                // result code 1. onKeyDown makes the same choice for the hardware back key.
                if (fromActivity != null && fromActivity.equals("LaunchActivity")) {
                    Intent intent = new Intent(MatchDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MatchDetailActivity.this, MatchListFragment.class);
                    intent.putExtra("commentNum", commentCount);
                    intent.putExtra("collectionNum", collectionCount);
                    intent.putExtra("collectionStatus", collectionStatus);
                    intent.putExtra("position", listPosition);
                    setResult(1, intent);
                }
                finish();
            }
        });

        shareButton = findViewById(R.id.item_iv_share);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the detail to be loaded with a non-empty share link; without one
                // the tap does nothing at all.
                if (gameDetail != null && gameDetail.getShareDetailLink() != null && !"".equals(gameDetail.getShareDetailLink())) {
                    // processShare runs straight away only when storage permission is already
                    // granted. Otherwise the outcome of the request arrives later through
                    // onRequestPermissionsResult.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(MatchDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // When the system says a rationale should be shown, a long toast appears
                        // and the app's settings page is opened instead of asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MatchDetailActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(MatchDetailActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                            startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(MatchDetailActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CODE_STORAGE);
                        }
                    } else {
                        processShare();
                    }
                }
            }
        });

        liveStatusIcon = findViewById(R.id.live_status_iv);
        collectButton = findViewById(R.id.item_iv_shouchang);
        posterImage = findViewById(R.id.item_iv_poster);
        // The poster box is two thirds of the screen width high; for example a 1080 px wide
        // display gives 1080 * 2 / 3 = 720 px. The image and its surrounding layout both get that
        // height.
        int width = windowManager.getDefaultDisplay().getWidth();
        posterImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 2 / 3));
        imageLayout = findViewById(R.id.item_image_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 2 / 3);
        imageLayout.setLayoutParams(layoutParams);
        noticeText = findViewById(R.id.item_tv_gonggao);

        titleText = findViewById(R.id.apply_tv_title);
        subTitleText = findViewById(R.id.apply_tv_title2);
        teamNumText = findViewById(R.id.apply_tv_team_num);
        userNameText = findViewById(R.id.item_tv_user_name);
        dateText = findViewById(R.id.item_tv_date);
        applyDateText = findViewById(R.id.item_tv_apply_date);
        statusText = findViewById(R.id.item_tv_status);
        applyEndText = findViewById(R.id.item_tv_apply_end_date);
        matchStartText = findViewById(R.id.item_tv_match_start_date);
        matchEndText = findViewById(R.id.item_tv_match_end_date);
        signTypeText = findViewById(R.id.item_tv_sign_type);
        phoneText = findViewById(R.id.item_tv_phone);
        addressText = findViewById(R.id.item_tv_address);

        userIcon = findViewById(R.id.item_iv_user_icon);
        followText = findViewById(R.id.item_iv_follow);
        cancelFollowIcon = findViewById(R.id.item_iv_cancle_follow);
        phoneIcon = findViewById(R.id.item_iv_phone);
        commentIcon = findViewById(R.id.item_iv_comment);
        realtimeIcon = findViewById(R.id.item_iv_realtime_new);
        signNoticeIcon = findViewById(R.id.item_iv_sign_notice);
        ruleLayout = findViewById(R.id.item_rule_layout);
        nameListLayout = findViewById(R.id.item_namelist_layout);
        signLayout = findViewById(R.id.item_sign_layout);
        resultLayout = findViewById(R.id.item_result_layout);
        realtimeLayout = findViewById(R.id.item_realtime_layout);
        emptyView = findViewById(R.id.item_empty_view);

        // These views share the onClick dispatcher further down, which picks the action by view
        // id.
        collectButton.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        nameListLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        realtimeLayout.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes commentList directly. Rows whose comment or author id
                // is null do nothing.
                CommentList2Bean comment = commentList.get(position);
                if (comment == null || comment.getUserId() == null) {
                    return;
                }

                selectedCommentId = comment.getId();
                selectedUserId = comment.getUserId();
                selectedUserName = comment.getName();

                selectedUtype = comment.utype;
                // The delete entry appears only when the logged-in id equals the comment's author
                // id; otherwise the dialog's subtitle text is empty.
                String userId = prefs.getString("id", null);
                String subTitle = "";
                if (userId != null && userId.equals(comment.getUserId())) {
                    subTitle = "删除";
                }
                // The dialog is kept in a field so that its own listeners can dismiss it; the
                // cancel-follow control reuses the same field.
                commentActionDialog = new BottomTitleDialog(MatchDetailActivity.this, "回复", subTitle, "");
                commentActionDialog.setTitleClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replying needs a login. The login screen is told this activity's name,
                        // and the dialog stays open on that path.
                        if (TextUtils.isEmpty(prefs.getString("id", null))) {
                            Intent intent = new Intent(MatchDetailActivity.this, NewLoginActivity.class);
                            intent.putExtra("activity", "MatchDetailActivity");
                            startActivity(intent);
                            return;
                        }

                        // parentId is the tapped comment's id, so the reply is attached to that
                        // comment instead of to the match itself.
                        Intent intent = new Intent(MatchDetailActivity.this, CommentActivity.class);
                        intent.putExtra("parentId", selectedCommentId);
                        intent.putExtra("mark", "5");
                        intent.putExtra("eventsId", eventsId);
                        intent.putExtra("beReplyId", selectedUserId);
                        intent.putExtra("beReplyName", selectedUserName);
                        intent.putExtra("utype", selectedUtype);
                        startActivity(intent);
                        commentActionDialog.dismiss();
                    }
                });

                commentActionDialog.setSubtitleClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion goes through a confirm dialog, which then calls deleteComment
                        // with the comment id stored above.
                        cancleDialog();
                        commentActionDialog.dismiss();
                    }
                });

                commentActionDialog.show();
            }
        });

        // The scroll listener passes the list's scroll states to this BitmapUtils, so its image
        // loads can be paused while rows move, as the two flags select.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        PauseOnScrollListener listener = new PauseOnScrollListener(bitmapUtils,
                false, true);
        commentListView.setOnScrollListener(listener);
    }

    /**
     * Paints gameDetail into the views and sets matchTitle, regStartDate, posterUrl and
     * matchAddress, which processShare reads later. It is only called from the success branch of
     * loadMatchDetail, right after gameDetail is assigned.
     */
    private void processData() {
        ImageLoadUtils.displayImageWithOptions(
                context,
                AppUtils.apiBaseUrl + gameDetail.getPsImg(),
                posterImage,
                R.drawable.error_750_430
        );

        // The live badge needs both a live status and a live id. Status 2 and status 3 each pick
        // their own badge, and the tap that opens the live page is attached whenever both values
        // are non-empty, whatever the status.
        if (!TextUtils.isEmpty(gameDetail.getLiveStatus()) && !TextUtils.isEmpty(gameDetail.getLiveId())) {
            if (gameDetail.getLiveStatus().equals("2")) {//直播中
                liveStatusIcon.setVisibility(View.VISIBLE);
                liveStatusIcon.setBackgroundResource(R.drawable.liveing);
            } else if (gameDetail.getLiveStatus().equals("3")) {//直播回放
                liveStatusIcon.setVisibility(View.VISIBLE);
                liveStatusIcon.setBackgroundResource(R.drawable.live_back);
            }
            liveStatusIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LiveDetailActivity.class);
                    intent.putExtra("id", gameDetail.getLiveId());
                    intent.putExtra("name", gameDetail.getLiveName());
                    startActivity(intent);
                }
            });
        }

        titleText.setText(gameDetail.getMcTitle());
        subTitleText.setText(gameDetail.getMcSubTitle());

        String mcType = gameDetail.getMcType();
        // Team matches (type 2) show the registered and remaining counts. For example sumNum 16
        // and regNum 10 give remaining 16 - 10 = 6, so the text ends in 10/6.
        if ("2".equals(mcType)) {
            teamNumText.setVisibility(View.VISIBLE);
            int remaining = Integer.parseInt(gameDetail.getSumNum()) - Integer.parseInt(gameDetail.getRegNum());
            String restNum = "" + remaining;
            teamNumText.setText("已报/剩余：" + gameDetail.getRegNum() + "/" + restNum);
        }

        // These four fields feed processShare's fallback text and its thumbnail choice.
        matchTitle = gameDetail.getMcTitle();
        // Only the first ten characters of the registration start time are kept for the share
        // text.
        regStartDate = gameDetail.getRegStartTime().substring(0, 10);
        posterUrl = AppUtils.apiBaseUrl + gameDetail.getPsImg();
        // City and address are joined with no separator, the same way as in the address text
        // further down.
        matchAddress = gameDetail.getCity() + gameDetail.getAddress();

        // Starts the background reachability check for the poster. Its result lands in imageCached
        // later, so a share made before it finishes uses the bundled icon.
        new ImageCheckTask().execute(posterUrl);

        String status = gameDetail.getMcStatus();
        // Status 2 shows a highlighted label and leaves the apply button enabled. Statuses 1, 3,
        // 4, 5 and 6 use the plain label style and disable and grey the button, and any other
        // value changes neither.
        switch (status) {
            case "2":
                statusText.setText("报名中");
                statusText.setBackgroundResource(R.drawable.level_match_status_ing);
                statusText.setTextColor(getResources().getColor(R.color.white_1));
                break;
            case "6":
                statusText.setText("已满额");
                statusText.setBackgroundResource(R.drawable.level_match_status_end);
                statusText.setTextColor(getResources().getColor(R.color.color_333));
                applyButton.setEnabled(false);
                applyButton.setBackgroundColor(Color.GRAY);
                break;
            case "3":
                statusText.setText("已截止");
                statusText.setBackgroundResource(R.drawable.level_match_status_end);
                statusText.setTextColor(getResources().getColor(R.color.color_333));
                applyButton.setEnabled(false);
                applyButton.setBackgroundColor(Color.GRAY);
                break;
            case "4":
                statusText.setText("比赛中");
                statusText.setBackgroundResource(R.drawable.level_match_status_ing);
                statusText.setTextColor(getResources().getColor(R.color.white_1));
                applyButton.setEnabled(false);
                applyButton.setBackgroundColor(Color.GRAY);
                break;
            case "5":
                statusText.setText("已结束");
                statusText.setBackgroundResource(R.drawable.level_match_status_end);
                statusText.setTextColor(getResources().getColor(R.color.color_333));
                applyButton.setEnabled(false);
                applyButton.setBackgroundColor(Color.GRAY);
                break;
            case "1":
                statusText.setText("未开始");
                statusText.setBackgroundResource(R.drawable.level_match_status_end);
                statusText.setTextColor(getResources().getColor(R.color.color_333));
                applyButton.setEnabled(false);
                applyButton.setBackgroundColor(Color.GRAY);
                break;

            default:
                break;
        }

        // Rule 1 and rule 2 each choose a draw-method label; any other value leaves the text as
        // laid out.
        if ("1".equals(gameDetail.getRule())) {
            signTypeText.setText("排签方式：" + "系统自动排签");
        } else if ("2".equals(gameDetail.getRule())) {
            signTypeText.setText("排签方式：" + "现场排签");
        }


        // All four times go through AppUtils.toSlashDateMinute before their labels are put in
        // front of them.
        applyDateText.setText("报名日期：" + AppUtils.toSlashDateMinute(gameDetail.getRegStartTime()));
        applyEndText.setText("报名截止：" + AppUtils.toSlashDateMinute(gameDetail.getRegEndTime()));
        matchStartText.setText("比赛开始：" + AppUtils.toSlashDateMinute(gameDetail.getMcStartTime()));
        matchEndText.setText("比赛结束：" + AppUtils.toSlashDateMinute(gameDetail.getMcEndTime()));
        addressText.setText(gameDetail.getCity() + gameDetail.getAddress());
        phoneText.setText("举办方电话：" + gameDetail.getPhone());

        // INVISIBLE rather than GONE keeps the notice's space in the layout when there is no
        // notice.
        if (TextUtils.isEmpty(gameDetail.getNotice())) {
            noticeText.setVisibility(View.INVISIBLE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(gameDetail.getNotice());
        }

        // Liked value 1 shows the filled collect icon. toggleCollection later keeps gameDetail's
        // liked value and this icon in step.
        if ("1".equals(gameDetail.getLiked())) {
            collectButton.setImageResource(R.drawable.shouchang_top_likeed);
        } else {
            collectButton.setImageResource(R.drawable.shouchang_top);
        }

        // A non-empty first registration message on a team match marks the user as already
        // registered. The button is disabled and relabelled, even if the status switch above has
        // already greyed it.
        if (!TextUtils.isEmpty(gameDetail.getRegMsg().get(0)) && "2".equals(mcType)) {
            applyButton.setEnabled(false);
            applyButton.setText("已报名");
            applyButton.setBackgroundColor(Color.GRAY);
        }

        // Any matchSign other than 0, null included, shows the draw notice icon. The sign row in
        // onClick uses the same test.
        String matchSign = gameDetail.getMatchSign();
        if (!"0".equals(matchSign)) {
            signNoticeIcon.setVisibility(View.VISIBLE);
        } else {
            signNoticeIcon.setVisibility(View.GONE);
        }

        // The organiser's avatar is loaded from the API base URL, with a default icon used in case
        // the load fails.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + gameDetail.getUserHead(), userIcon, R.drawable.usericon2x);
        userNameText.setText(gameDetail.getUserName());
        dateText.setText(AppUtils.toSlashDate(gameDetail.getTime()));

        // Friendship 0 shows the follow control; any other value, null included, shows the
        // cancel-follow icon instead.
        if ("0".equals(gameDetail.getFriendshipStatus())) {
            followText.setVisibility(View.VISIBLE);
            cancelFollowIcon.setVisibility(View.INVISIBLE);
        } else {
            followText.setVisibility(View.INVISIBLE);
            cancelFollowIcon.setVisibility(View.VISIBLE);
        }

        String matchRealTime = gameDetail.getMatchRealTime();
        // Only the values 0 and 1 change the real-time icon; any other value leaves its visibility
        // as it was.
        if ("0".equals(matchRealTime)) {
            realtimeIcon.setVisibility(View.INVISIBLE);
        } else if ("1".equals(matchRealTime)) {
            realtimeIcon.setVisibility(View.VISIBLE);
        }

        // Following needs a login. After a successful reply, followUser swaps the follow control
        // for the cancel-follow icon.
        followText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = prefs.getString("id", null);
                if (TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "MatchDetailActivity");
                    startActivity(intent);
                    return;
                }

                if (gameDetail != null) {
                    followUser(gameDetail.getUserId());
                }
            }
        });

        cancelFollowIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the commentActionDialog field for the unfollow confirmation. Its title
                // entry runs the unfollow, and the empty subtitle only closes the dialog.
                commentActionDialog = new BottomTitleDialog(context, "取消关注", "", "");
                commentActionDialog.setTitleClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameDetail != null) {
                            cancelFollowUser(gameDetail.getUserId());
                        }
                        commentActionDialog.dismiss();
                    }
                });

                commentActionDialog.setSubtitleClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentActionDialog.dismiss();
                    }
                });
                commentActionDialog.show();
            }
        });

        // Tapping the organiser's avatar opens their personal page, once the login check passes
        // and the detail has loaded.
        userIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = prefs.getString("id", null);
                if (TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(MatchDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "MatchDetailActivity");
                    startActivity(intent);
                    return;
                }

                if (gameDetail != null) {
                    Intent intent = new Intent(context, PersonalCenter_B_Activity.class);
                    intent.putExtra("id", gameDetail.getUserId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the share card and opens the share board. Title and description come from the
     * server's share fields when both are non-empty, otherwise from the match title with its date
     * and address, and otherwise from fixed app text. The link is the same H5 page in all three
     * cases. It reads gameDetail, which the share button has already checked.
     */
    private void processShare() {
        // The sharer's id goes into the link, or 0 when logged out, next to the match id.
        String page = "share/game?userId=" + prefs.getString("id", "0") + "&dataId=" + eventsId;
        String shareDetailTitle = gameDetail.getShareDetailTitle();
        String shareDetaileContent = gameDetail.getShareDetaileContent();

        if (shareDetailTitle != null && !"".equals(shareDetailTitle)
                && (shareDetaileContent != null && !"".equals(shareDetaileContent))) {
            shareTitle = shareDetailTitle;
            shareContent = shareDetaileContent;
            shareUrl = AppUtils.h5BaseUrl + page;
        } else {
            if (matchTitle != null && !"".equals(matchTitle)) {
                shareTitle = matchTitle;
                // Fallback description: the registration start date (the first ten characters of
                // the start time) and then the joined city and address, on two lines.
                shareContent = "时间：" + regStartDate + "；\n地址：" + matchAddress;
                shareUrl = AppUtils.h5BaseUrl + page;
            } else {
                shareTitle = "我是你的运动圈子-Inside";
                shareContent = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
                shareUrl = AppUtils.h5BaseUrl + page;
            }
        }

        // The poster is used as the thumbnail only after ImageCheckTask has set imageCached;
        // otherwise the bundled share icon is used.
        if (posterUrl != null && !"".equals(posterUrl) && imageCached) {
            shareImage = new UMImage(context, posterUrl);
        } else {
            shareImage = new UMImage(context, R.drawable.share_icon);
        }

        UMWeb shareWeb = new UMWeb(shareUrl);
        shareWeb.setTitle(shareTitle);
        shareWeb.setDescription(shareContent);
        shareWeb.setThumb(shareImage);

        // A second path, built from this match's id, is given to the share board alongside the web
        // link.
        String path = "/pages/group/detail/match?id=" + eventsId;
        ShareBoardDialog shareBoardDialog = new ShareBoardDialog(
                this,
                shareWeb,
                shareUrl,
                path,
                "6",
                eventsId,
                "");
        shareBoardDialog.show();
    }

    /**
     * Requests page pageIndex of this match's comments. On status 0, page 1 replaces the list with
     * a new adapter and switches the empty view, while later pages are appended and the adapter is
     * notified. Status 23 and failed requests move pageIndex back one page, and the server's
     * commentsCount updates commentCount for the caller.
     */
    private void loadComments() {
        com.zhouyou.http.EasyHttp.post("mComments.do")
                .params("id", eventsId)
                .params("mark", "5")
                .params("pageIndex", pageIndex + "")
                .params("userId", prefs.getString("id", "0"))
                .execute(new com.zhouyou.http.callback.CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // An empty body is ignored without a toast; onCompleted still ends the
                        // load-more animation.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonResult != null) {
                            String status = jsonResult.optString("status");
                            if (status.equals("0")) {
                                JSONObject jsonObject = jsonResult.optJSONObject("data");
                                // The comments array and the total count are both read from the
                                // data object of the reply.
                                String jsonComments = jsonObject.optString("comments");
                                String commentsCountString = jsonObject.optString("commentsCount");
                                if (!TextUtils.isEmpty(commentsCountString)) {
                                    // Parsing and formatting again gives a plain number string;
                                    // for example 012 becomes 12.
                                    commentCount = "" + Integer.parseInt(commentsCountString);
                                } else {
                                    commentCount = "0";
                                }

                                // Page 1 means a first load or a reload, so the old rows are
                                // dropped before the new ones are added.
                                if (pageIndex == 1) {
                                    commentList.clear();
                                    List<CommentList2Bean> beans = JSON.parseArray(jsonComments, CommentList2Bean.class);
                                    commentList.addAll(beans);
                                    commentAdapter = new CommentAdapter(context, commentList, eventsId, "5");
                                    commentListView.setAdapter(commentAdapter);
                                    if (commentList.size() > 0) {
                                        emptyView.setVisibility(View.GONE);
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Later pages keep the existing adapter and rows; for example
                                    // page 2's items are added after page 1's.
                                    List<CommentList2Bean> beans = JSON.parseArray(jsonComments, CommentList2Bean.class);
                                    commentList.addAll(beans);
                                    commentAdapter.notifyDataSetChanged();
                                }
                            } else if (status.equals("23")) {
                                AppUtils.showToast(context, jsonResult.optString("msg"));
                                // Status 23 gives back the page that load-more added; for example
                                // 3 drops to 2, so the next load-more asks for page 3 again.
                                pageIndex--;
                            } else {
                                AppUtils.showToast(MatchDetailActivity.this, jsonResult.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(MatchDetailActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        // Only pages above 1 are rolled back here, so a failed first load leaves
                        // pageIndex at 1, while a failed page 3 leaves 2.
                        if (pageIndex > 1) pageIndex--;
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after both success and error, so the footer always leaves its
                        // loading state.
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Fetches the match by mcId together with the user id, which is 0 when logged out. On status 0
     * it parses the reply into gameDetail and paints it through processData. Any other outcome
     * only shows a toast, and gameDetail keeps its earlier value.
     */
    private void loadMatchDetail() {
        com.zhouyou.http.EasyHttp.post("matchDetail.do")
                .params("mcId", eventsId)
                .params("userId", prefs.getString("id", "0"))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonResult != null) {
                            String status = jsonResult.optString("status");
                            if (status.equals("0")) {
                                // gameDetail stays null until this point, and every click handler
                                // that reads it checks it for null first and shows the network
                                // toast if it is missing; the favourite reply then only skips it.
                                gameDetail = JSON.parseObject(jsonResult.optString("data"), GameDetailBean.class);
                                processData();
                            } else {
                                AppUtils.showToast(MatchDetailActivity.this, jsonResult.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(MatchDetailActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Opens the registration flow. Team matches (type 2) go to the team apply screen with the team
     * size limits as ints, and all other types go to GameChoiceActivity. It needs a login and does
     * nothing while gameDetail is null.
     */
    private void openApply() {
        String userId = prefs.getString("id", null);
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(MatchDetailActivity.this, NewLoginActivity.class);
            intent.putExtra("activity", "MatchDetailActivity");
            startActivity(intent);
            return;
        }

        if (gameDetail != null) {
            if ("2".equals(gameDetail.getMcType())) {
                Intent intent = new Intent();
                intent.setClass(this, EventRegistrationTeamApplyActivity.class);
                intent.putExtra("eventsId", eventsId);
                intent.putExtra("regAmount", gameDetail.getRegAmount());
                intent.putExtra("mcdId", gameDetail.getMcdId());
                intent.putExtra("isIdNum", gameDetail.getIsIdNum());
                intent.putExtra("identityImg", gameDetail.getIdentityImg());
                // Team limits arrive as strings and are sent on as ints; for example a teamMax of
                // 5 becomes the int 5.
                int teamMaxPersonNum = Integer.parseInt(gameDetail.getTeamMax());
                intent.putExtra("teamMaxPersonNum", teamMaxPersonNum);
                int teamMinPersonNum = Integer.parseInt(gameDetail.getTeamMin());
                intent.putExtra("teamMinPersonNum", teamMinPersonNum);
                intent.putExtra("isAudit", gameDetail.getIsAudit());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, GameChoiceActivity.class);
                intent.putExtra("isIdNum", gameDetail.getIsIdNum());
                intent.putExtra("identityImg", gameDetail.getIdentityImg());
                intent.putExtra("mcType", gameDetail.getMcType());
                intent.putExtra("eventsId", eventsId);
                intent.putExtra("isAudit", gameDetail.getIsAudit());
                startActivity(intent);
            }
        }
    }

    /**
     * Sends one request whose reply decides the new state: status 0 is handled as now collected
     * and 33 as now removed. The icon, gameDetail's liked value and the counters follow the reply,
     * and any other status only shows its message.
     */
    private void toggleCollection() {
        String id = prefs.getString("id", null);
        if (TextUtils.isEmpty(id)) {
            Intent intent = new Intent(MatchDetailActivity.this, NewLoginActivity.class);
            intent.putExtra("activity", "MatchDetailActivity");
            startActivity(intent);
            return;
        }

        com.zhouyou.http.EasyHttp.post("saveCollection.do")
                .params("activeId", eventsId)
                .params("userId", prefs.getString("id", ""))
                .params("type", "18")
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonResult != null) {
                            String status = jsonResult.optString("status");
                            if (status.equals("0")) {
                                collectButton.setImageResource(R.drawable.shouchang_top_likeed);
                                if (gameDetail != null) {
                                    gameDetail.setLiked("1");
                                }
                                // Only when opened from the collection list is isCollectionFresh
                                // written: false after collecting here, true after removing
                                // further down.
                                if (fromCollection) {
                                    prefs.edit().putBoolean("isCollectionFresh", false).commit();
                                }
                                // The counter moves only when the caller passed one; for example 7
                                // becomes 8 and the status becomes 1.
                                if (!TextUtils.isEmpty(collectionCount)) {
                                    int num = Integer.parseInt(collectionCount);
                                    num++;
                                    collectionCount = "" + num;
                                    collectionStatus = "1";
                                }
                            } else if (status.equals("33")) {
                                collectButton.setImageResource(R.drawable.shouchang_top);
                                if (gameDetail != null) {
                                    gameDetail.setLiked("0");
                                }
                                if (fromCollection) {
                                    prefs.edit().putBoolean("isCollectionFresh", true).commit();
                                }
                                // Removal goes the other way; for example 8 becomes 7 and the
                                // status becomes 0.
                                if (!TextUtils.isEmpty(collectionCount)) {
                                    int num = Integer.parseInt(collectionCount);
                                    num--;
                                    collectionCount = "" + num;
                                    collectionStatus = "0";
                                }
                            } else {
                                Toast.makeText(MatchDetailActivity.this, jsonResult.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.showToast(MatchDetailActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Follows the organiser. On status 0 it records friendship 1 and shows the cancel-follow icon
     * in place of the follow control. It is only reached from the follow control, which checks
     * gameDetail first.
     */
    private void followUser(String friendUserId) {
        com.zhouyou.http.EasyHttp.post("attention.do")
                .params("userId", prefs.getString("id", ""))
                .params("friendUserId", friendUserId)
                .params("type", "2")
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonResult != null) {
                            String status = jsonResult.optString("status");
                            if (status.equals("0")) {
                                gameDetail.setFriendshipStatus("1");
                                followText.setVisibility(View.INVISIBLE);
                                cancelFollowIcon.setVisibility(View.VISIBLE);
                            } else {
                                AppUtils.showToast(context, jsonResult.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(context, "请求失败");
                        }
                    }

                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Undoes followUser: on status 0 it records friendship 0 and brings back the follow control.
     */
    private void cancelFollowUser(String friendUserId) {
        com.zhouyou.http.EasyHttp.post("cancelAttention.do")
                .params("userId", prefs.getString("id", ""))
                .params("friendUserId", friendUserId)
                .params("type", "2")
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonResult != null) {
                            String status = jsonResult.optString("status");
                            if (status.equals("0")) {
                                gameDetail.setFriendshipStatus("0");
                                followText.setVisibility(View.VISIBLE);
                                cancelFollowIcon.setVisibility(View.INVISIBLE);
                            } else {
                                AppUtils.showToast(context, jsonResult.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(context, "请求失败");
                        }
                    }

                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Deletes the comment stored in selectedCommentId. On success it clears the selection and
     * reloads comments from page 1, so the list is rebuilt rather than edited in place.
     */
    private void deleteComment() {
        com.zhouyou.http.EasyHttp.post("mDelComment.do")
                .params("id", selectedCommentId)
                .params("mark", "5")
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonResult != null) {
                            String status = jsonResult.optString("status");
                            if (status.equals("0")) {
                                // The reset values are the same ones a new top-level comment sends
                                // for its parent and reply target.
                                selectedCommentId = "0";
                                selectedUserId = "0";
                                selectedUserName = "";
                                pageIndex = 1;
                                loadComments();
                            } else {
                                AppUtils.showToast(MatchDetailActivity.this, jsonResult.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(MatchDetailActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Builds a new confirm dialog on each call for deleting the selected comment. The left button
     * confirms and calls deleteComment, and the right one only closes. It is kept in confirmDialog
     * so both listeners can dismiss it.
     */
    private void cancleDialog() {
        confirmDialog = new CancelConfirmDialog(this);
        confirmDialog.setMessage("是否确定删除该评论？");
        confirmDialog.setLeftText("确定");
        confirmDialog.setRightText("取消");

        confirmDialog.setLeftListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setRightListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view registered with setOnClickListener(this). Each case
        // first passes its own view to AppUtils.debounceClick.
        switch (v.getId()) {
            case R.id.item_iv_shouchang:
                AppUtils.debounceClick(collectButton);
                // toggleCollection does its own login check and does not read gameDetail, so no
                // network toast is needed here.
                toggleCollection();
                break;
            case R.id.item_rule_layout:
                AppUtils.debounceClick(ruleLayout);

                if (gameDetail != null) {
                    Intent intent = new Intent(this, MyEditTextActivity.class);
                    intent.putExtra("title", "比赛介绍及章程");
                    intent.putExtra("content", gameDetail.getExplains());
                    intent.putExtra("eventsId", eventsId);
                    startActivity(intent);
                } else {
                    AppUtils.showToast(MatchDetailActivity.this, "请检查网络连接");
                }
                break;
            case R.id.item_namelist_layout:
                AppUtils.debounceClick(nameListLayout);
                if (gameDetail != null) {
                    String mcStatus = gameDetail.getMcStatus();
                    // The name list opens only for statuses 3, 4 and 5; any earlier status gets a
                    // toast asking the user to check back later.
                    if ((mcStatus != null && mcStatus.equals("5")) || (mcStatus != null && mcStatus.equals("3")) || (mcStatus != null && mcStatus.equals("4"))) {
                        List<MdInfoBean> mdInfoBeans = gameDetail.getMdInfo();
                        Intent intent = new Intent(this, VPIListActivity.class);
                        intent.putExtra("eventsId", eventsId);
                        intent.putExtra("isHasPicAndText", gameDetail.getMatchesRegister());
                        // The detail's mdInfo list is passed as a Serializable extra, together
                        // with the matchesRegister value.
                        intent.putExtra("mdInfos", (Serializable) mdInfoBeans);
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(MatchDetailActivity.this, "报名尚未结束，请稍后查看名单公示！");
                    }
                } else {
                    AppUtils.showToast(MatchDetailActivity.this, "请检查网络连接");
                }
                break;
            case R.id.item_result_layout:
                AppUtils.debounceClick(resultLayout);
                if (gameDetail != null) {
                    String mcStatus = gameDetail.getMcStatus();
                    // Results, like the real-time page below, open only for statuses 4 and 5.
                    if ((mcStatus != null && mcStatus.equals("5")) || (mcStatus != null && mcStatus.equals("4"))) {
                        List<MdInfoBean> mdInfoBeans = gameDetail.getMdInfo();
                        Intent intent = new Intent(this, MatchResultActivity.class);
                        intent.putExtra("eventsId", eventsId);
                        intent.putExtra("hasRankImage", gameDetail.getHasRankImage());
                        intent.putExtra("mdInfos", (Serializable) mdInfoBeans);
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(MatchDetailActivity.this, "比赛尚未开始，请稍后查看比赛结果！");
                    }
                } else {
                    AppUtils.showToast(MatchDetailActivity.this, "请检查网络连接");
                }
                break;
            case R.id.item_realtime_layout:
                AppUtils.debounceClick(realtimeLayout);
                if (gameDetail != null) {
                    String mcStatus = gameDetail.getMcStatus();
                    if ((mcStatus != null && mcStatus.equals("5")) || (mcStatus != null && mcStatus.equals("4"))) {
                        Intent intent = new Intent(this, RealTimeResultActivity.class);
                        intent.putExtra("eventsId", eventsId);
                        intent.putExtra("managerId", gameDetail.getManagerId());
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(MatchDetailActivity.this, "比赛尚未开始，请稍后查看实时赛况！");
                    }
                } else {
                    AppUtils.showToast(MatchDetailActivity.this, "请检查网络连接");
                }
                break;
            case R.id.item_sign_layout:
                AppUtils.debounceClick(signLayout);
                if (gameDetail != null) {
                    String matchSign = gameDetail.getMatchSign();
                    // The draw table opens when matchSign is not 0, and the value itself is passed
                    // on as isHasPicAndText.
                    if (!"0".equals(matchSign)) {
                        List<MdInfoBean> mdInfoBeans = gameDetail.getMdInfo();
                        Intent intent = new Intent(this, VPIListActivity.class);
                        intent.putExtra("eventsId", eventsId);
                        intent.putExtra("mdInfos", (Serializable) mdInfoBeans);
                        intent.putExtra("isTable", true);
                        intent.putExtra("isHasPicAndText", matchSign);
                        intent.putExtra("title", gameDetail.getMcTitle());
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(MatchDetailActivity.this, "尚未排签，请稍后查看对阵表！");
                    }

                } else {
                    AppUtils.showToast(MatchDetailActivity.this, "请检查网络连接");
                }
                break;
            case R.id.item_iv_comment:
                AppUtils.debounceClick(commentIcon);

                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(MatchDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "MatchDetailActivity");
                    startActivity(intent);
                    return;
                }

                // A top-level comment: parent and reply target are 0 and the name is empty, unlike
                // replies made from the comment dialog.
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("parentId", "0");
                intent.putExtra("mark", "5");
                intent.putExtra("eventsId", eventsId);
                intent.putExtra("beReplyId", "0");
                intent.putExtra("beReplyName", "");
                intent.putExtra("utype", selectedUtype);
                startActivity(intent);
                break;
            case R.id.item_iv_phone:
                AppUtils.debounceClick(phoneIcon);

                if (gameDetail != null) {
                    String phone = gameDetail.getPhone();
                    // ACTION_DIAL opens the dialer with the number filled in; an empty phone
                    // number does nothing.
                    if (!TextUtils.isEmpty(phone)) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                } else {
                    AppUtils.showToast(MatchDetailActivity.this, "请检查网络连接");
                }
                break;
            case R.id.item_bt_apply:
                AppUtils.debounceClick(applyButton);
                openApply();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that it receives the results of screens it started
        // during a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent that names a match shows that match; one without an id (back from login)
        // reloads the shown one. The page is reset before the reload so that the comment list is
        // replaced instead of appended to.
        if (intent.getStringExtra("eventsId") != null) {
            eventsId = intent.getStringExtra("eventsId");
        }
        pageIndex = 1;
        initData();
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, not repeats from a held key. The branch matches the
        // back button in initView, and returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (fromActivity != null && fromActivity.equals("LaunchActivity")) {
                Intent intent = new Intent(MatchDetailActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MatchDetailActivity.this, MatchListFragment.class);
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

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page end and pause here pair with the page start and resume at the end of
        // onResume.
        MobclickAgent.onPageEnd("MatchDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This local fromActivity hides the field. It holds a one-shot preference value that is
        // cleared as soon as it is seen, so the full reload happens only once.
        String fromActivity = prefs.getString("fromActivity", "");
        if (fromActivity != null && fromActivity.equals("Comment2Adapter")) {
            prefs.edit().putString("fromActivity", "").commit();
            pageIndex = 1;
            initData();
        }

        // updateComment and sendComment are one-shot flags. Each one triggers a comment reload
        // from page 1 and is then reset to false, so a resume with neither set requests nothing.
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

        MobclickAgent.onPageStart("MatchDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE) {
            // Only one permission was requested, so the first result decides; an empty result
            // array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processShare();
            } else {
                Toast.makeText(MatchDetailActivity.this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Checks in the background whether the poster can be used as the share thumbnail
    private class ImageCheckTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            // Runs off the main thread and stores the reachability result in the field that
            // processShare reads. The outcome travels only through imageCached, since
            // doInBackground returns null.
            imageCached = AppUtils.isUrlReachable(url);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
