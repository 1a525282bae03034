/*
 * Shows one event's detail page with its comments. On create it reads the event id and the list
 * row's counts from the launching intent. When the network is up it posts two independent
 * requests, one for the event detail and one for a page of comments, and fills the views from
 * their JSON replies. The parsed detail is kept in the detail field: processData renders it, and
 * the click handlers for following, sharing, collecting and the gallery read it later. Comments
 * page through pageIndex. The back paths return the possibly updated comment and collection counts
 * with the row position to the caller.
 */
package com.lorravia.uo.activity.postevents;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ActivityDetailBean;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.RegisterBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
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
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch serves the back, comment, collect,
 * apply, applicants, share, delete and more-photos views registered in initView. Views that need
 * detail get their own listeners in processData.
 */
public class NewActivityDetailActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "NewActivityDetailActivity";
    /**
     * Request code sent with the storage permission request that the share button makes when the
     * permission is not yet granted.
     */
    public static final int REQUEST_STORAGE_CODE = 12;

    private RelativeLayout posterLayout;
    private ImageView posterImage;
    private ImageView shareButton;
    private ImageView deleteButton;
    private ImageView morePicButton;
    private TextView titleText;
    private TextView priceText;
    private ImageView userIcon;
    private TextView userNameText;
    private TextView dateText;
    private TextView followText;
    private ImageView cancelFollowIcon;
    private TextView typeText;
    private TextView timeText;
    private TextView applyEndText;
    private TextView addressText;
    private TextView applyNumText;
    private TextView descText;
    private ListViewForScrollView commentList;
    private ImageView collectionIcon;
    private Button applyButton;
    private LinearLayout applicantContainer;
    private RelativeLayout applicantLayout;
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    private StickyScrollView2 scrollView;

    private CommentAdapter commentAdapter;
    /**
     * One-based comment page to request next. Load-more raises it before the request, non-success
     * replies and errors step it back, and every reload sets it to 1 so that loadComments rebuilds
     * the list instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to CommentAdapter. Page 1 clears and refills it in place, later pages
     * append to it, and comment row clicks index into it by list position.
     */
    private List<CommentList2Bean> comments;
    /**
     * Preferences file that holds the logged-in user id under "id". An empty or absent id is
     * treated throughout as logged out and sends taps to the login screen. The same file also
     * carries the refresh flags read in onResume.
     */
    private SharedPreferences prefs;
    /**
     * Reply target captured from the tapped comment row. The reply intent uses all three values,
     * and deleteComment uses the id; after a successful delete the three are reset to "0", "0" and
     * "".
     */
    private String selectedCommentId;
    private String beReplyUserId;
    private String beReplyName;
    private CancelConfirmDialog confirmDialog;
    private String publisherId;
    /**
     * Fixed type code sent with the comment list and comment delete requests and passed to
     * CommentAdapter and CommentActivity.
     */
    private String mark = "3";
    private String activityId;
    private ImageView commentButton;
    /**
     * Shared by the comment row menu and the unfollow prompt. Each open replaces the previous
     * instance, and the listeners dismiss whichever instance is current at tap time.
     */
    private BottomTitleDialog replyDialog;
    private WindowManager windowManager;
    /**
     * Caller name from the "activity" extra. The value "LaunchActivity" makes both back paths open
     * MainActivity instead of setting a result.
     */
    private String sourceActivity;
    private Context context;
    private String activityTitle;
    private String activityStartDate;
    private String activityAddress;
    private UMImage shareImage;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private View noNetworkLayout;
    /**
     * Counts and state received from the list screen. commentNum is overwritten on each successful
     * comment load. collectionNum and collectionStatus change on each collect toggle, but only
     * when the list supplied a count. All three go back in the result intent.
     */
    private String commentNum;
    private String collectionNum;
    private String collectionStatus;
    /**
     * True when the screen was opened with the isCollectionActivity extra. Only then do collect
     * toggles write the isCollectionFresh preference.
     */
    private boolean isCollectionActivity;
    /**
     * Null until the detail request succeeds. The collect, share, gallery and follow handlers
     * check it for null, while the listeners set up inside processData can only run after it has
     * been assigned.
     */
    private ActivityDetailBean detail;
    private String bannerUrl;
    /**
     * Written by BannerCheckTask on a background thread and false until that check finishes. A
     * share started before then, or after a failed check, uses the bundled share icon as the
     * thumbnail.
     */
    private boolean bannerChecked = false;
    /**
     * Set from the tapped comment row's utype and passed as the "utype" extra on both reply and
     * top-level comment intents.
     */
    private int commentUserType = 0;//评论中用户被评论用户的身份属性
    /**
     * Row index in the calling list, or -1 when the extra is absent. It is echoed in every result
     * intent so the caller can match the returned data to a row.
     */
    private int position;
    /**
     * Divider under the title bar, shown only while the scroll view reports it has scrolled past
     * its threshold.
     */
    private View titleDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_new_activity_detail);
        context = NewActivityDetailActivity.this;
        // Every read of the login id and every refresh flag in this class goes through this
        // preferences file.
        prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        sourceActivity = getIntent().getStringExtra("activity");
        activityId = getIntent().getStringExtra("id");
        isCollectionActivity = getIntent().getBooleanExtra("isCollectionActivity", false);
        comments = new ArrayList<>();
        commentNum = getIntent().getStringExtra("commentNum");
        collectionNum = getIntent().getStringExtra("collectionNum");
        collectionStatus = getIntent().getStringExtra("collectionStatus");
        position = getIntent().getIntExtra("position", -1);
        // initView must run before initData, because initData toggles noNetworkLayout and the
        // request callbacks write into the views that initView looks up.
        initView();
        initData();
    }

    /**
     * Gates both first requests on connectivity. When offline it only shows the no-network layout
     * and a toast, and the retry button calls this method again. The detail and comment requests
     * run independently, so either one may finish first.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(NewActivityDetailActivity.this)) {
            loadActivityDetail();
            loadComments();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            Toast.makeText(NewActivityDetailActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        noNetworkLayout = findViewById(R.id.no_network_layout);
        View noNetworkTvRetry = findViewById(R.id.no_network_tv_retry);
        noNetworkTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry calls initData without resetting pageIndex, so it requests whatever page
                // was current when the connection dropped.
                initData();
            }
        });

        scrollView = (StickyScrollView2) findViewById(R.id.ScrollView);
        titleDivider = findViewById(R.id.activity_line1);
        scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
            @Override
            public void onSelect(int index) {

            }
        });
        // As the scroll view reports crossing its threshold, this switches the status bar icon
        // style and shows or hides the title divider. In night mode the light status bar is never
        // turned on, but the not-scrolled branch turns it off in either mode.
        scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
            @Override
            public void isScroll(boolean isScroll) {
                if (isScroll) {
                    if (!AppUtils.isNightMode(context)) {
                        AppUtils.setLightStatusBar(NewActivityDetailActivity.this, true);
                    }
                    titleDivider.setVisibility(View.VISIBLE);
                } else {
                    AppUtils.setLightStatusBar(NewActivityDetailActivity.this, false);
                    titleDivider.setVisibility(View.GONE);
                }
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        findViewById(R.id.back).setOnClickListener(this);
        posterLayout = findViewById(R.id.item_image_layout);
        posterImage = findViewById(R.id.item_iv_poster);
        // The poster height is two thirds of the screen width; for example, a 1080-pixel-wide
        // display gives 720. The same height is set on the image and on its wrapping layout so the
        // two stay the same size.
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = width * 2 / 3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        posterImage.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        posterLayout.setLayoutParams(layoutParams2);
        shareButton = findViewById(R.id.item_iv_share);
        deleteButton = findViewById(R.id.item_iv_delete);
        morePicButton = findViewById(R.id.item_iv_more_pic);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        morePicButton.setOnClickListener(this);
        titleText = findViewById(R.id.activity_tv_title);
        priceText = findViewById(R.id.activity_tv_price);
        userIcon = findViewById(R.id.item_iv_user_icon);
        userNameText = findViewById(R.id.item_tv_user_name);
        dateText = findViewById(R.id.item_tv_date);
        followText = findViewById(R.id.item_iv_follow);
        cancelFollowIcon = findViewById(R.id.item_iv_cancle_follow);
        typeText = findViewById(R.id.activity_tv_type);
        timeText = findViewById(R.id.activity_tv_start_end_time);
        applyEndText = findViewById(R.id.activity_tv_apply_end_time);
        addressText = findViewById(R.id.activity_tv_address);
        applyNumText = findViewById(R.id.activity_tv_apply_num);
        descText = findViewById(R.id.activity_tv_des);
        emptyView = findViewById(R.id.item_empty_view);
        commentButton = findViewById(R.id.item_iv_comment);
        commentButton.setOnClickListener(this);
        commentList = findViewById(R.id.item_listview);
        collectionIcon = findViewById(R.id.activity_iv_shouchang);
        collectionIcon.setOnClickListener(this);
        applyButton = findViewById(R.id.activity_bt_apply);
        applyButton.setOnClickListener(this);
        applicantLayout = findViewById(R.id.item_applicant_layout);
        applicantContainer = findViewById(R.id.activity_applicant_container);
        applicantLayout.setOnClickListener(this);

        //刷新上加载更多
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-down refresh is off and only load-more at the bottom is active. Full reloads happen
        // elsewhere, by resetting pageIndex to 1 and calling loadComments.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is advanced before the request; loadComments steps it back when
                // the server returns status "23", another error status, or the request fails.
                pageIndex++;
                loadComments();
            }
        });
    }

    /**
     * Posts a request for the current comment page of this event, sending the stored user id or an
     * empty string when logged out. The callback owns the list: page 1 rebuilds it, later pages
     * append to it, and the non-success paths adjust pageIndex so the next load-more asks for the
     * right page.
     */
    private void loadComments() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", activityId);
        map.put("mark", mark);
        map.put("pageIndex", pageIndex + "");
        map.put("userId", prefs.getString("id", ""));
        PostRequest post = EasyHttp.post("mComments.do").params(map);

    post.execute(new CallBack<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
            // Runs when the request ends, so the load-more footer stops spinning whether the reply
            // was a success, an error status or a failure.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

        @Override
        public void onSuccess(String response) {
            JSONObject json = null;

            // An empty response body does nothing: there is no toast, no page rollback and no list
            // change.
            if (!TextUtils.isEmpty(response)) {
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A body that is not valid JSON leaves json null and falls through to the generic
                // failure toast, without rolling back pageIndex.
                if (json != null) {
                    String status = json.optString("status");
                    // Status "0" is success, "23" means there are no more pages (the page number
                    // is rolled back so the next pull asks for the same page again), and any other
                    // status shows the server's message and rolls a later page back as well.
                    if (status.equals("0")) {
                        JSONObject jsonData = json.optJSONObject("data");
                        String comments = jsonData.optString("comments");
                        String size = jsonData.optString("commentsCount");
                        // The count is parsed and turned back into a string, so "007" becomes "7",
                        // and a missing count becomes "0". This value goes back to the list screen
                        // when the page closes.
                        if (!TextUtils.isEmpty(size)) {
                            commentNum = "" + Integer.parseInt(size);
                        } else {
                            commentNum = "0";
                        }
                        // Page 1 replaces the list and creates a new adapter; later pages append
                        // to the existing adapter, or create it when no page-1 load did.
                        if (pageIndex == 1) {
                            //清空原先数据
                            NewActivityDetailActivity.this.comments.clear();
                            //获取以后数据
                            List<CommentList2Bean> commentsList = JSON.parseArray(comments
                                    , CommentList2Bean.class);
                            NewActivityDetailActivity.this.comments.addAll(commentsList);

                            // Each page-1 load builds and sets a new adapter over the same backing
                            // list, replacing any adapter from an earlier load. The empty view is
                            // shown only when page 1 returns no comments.
                            commentAdapter = new CommentAdapter(context, NewActivityDetailActivity.this.comments, activityId, mark);
                            commentList.setAdapter(commentAdapter);
                            if (NewActivityDetailActivity.this.comments.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            List<CommentList2Bean> commentsList = JSON.parseArray(comments
                                    , CommentList2Bean.class);
                            NewActivityDetailActivity.this.comments.addAll(commentsList);
                            if (commentAdapter == null) {
                                commentAdapter = new CommentAdapter(context, NewActivityDetailActivity.this.comments, activityId, mark);
                                commentList.setAdapter(commentAdapter);
                            } else {
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (status.equals("23")) {
                        AppUtils.showToast(context, json.optString("msg"));
                        pageIndex--;
                    } else {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        AppUtils.showToast(NewActivityDetailActivity.this, json.optString("msg"));
                    }
                } else {
                    AppUtils.showToast(NewActivityDetailActivity.this, "请求失败");
                }
            }

        }

        @Override
        public void onError(ApiException e) {
            // Only pages above 1 are stepped back on a failed request, so a failed first load
            // leaves pageIndex at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToast(e.getMessage());
        }

    });
}

    /**
     * Requests the event detail. userId is added only when a login id is stored, and processData
     * later reads per-user fields from the reply, such as isRegistered, isCollection and
     * friendshipStatus. On status "0" the parsed bean replaces detail and is rendered.
     */
    private void loadActivityDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", activityId);
        if (!TextUtils.isEmpty(prefs.getString("id", ""))) {
            map.put("userId", prefs.getString("id", ""));
        }

        PostRequest post = EasyHttp.post("mActivityDetail.do").params(map);

        post.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = null;

                if (!TextUtils.isEmpty(response)) {
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {
                            String data = json.optString("data");
                            detail = JSON.parseObject(data, ActivityDetailBean.class);
                            processData();
                        } else {
                            AppUtils.showToast(NewActivityDetailActivity.this, "请求失败");
                        }
                    } else {
                        AppUtils.showToast(NewActivityDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Renders the whole page from detail and wires the listeners that depend on it. It runs after
     * each successful detail load, so it first clears the applicant avatars to keep a reload from
     * stacking duplicates.
     */
    private void processData() {
        applicantContainer.removeAllViews();
        List<RegisterBean> registers = detail.getRegisters();
        // Shows at most three avatars, because the loop breaks on reaching index 3. For example,
        // five applicants give avatars for indices 0, 1 and 2 followed by the ellipsis icon, and
        // one applicant gives one avatar plus the ellipsis.
        if (registers.size() > 0) {
            for (int i = 0; i < registers.size(); i++) {
                if (i != 3) {
                    RegisterBean item = registers.get(i);
                    CircleImageView imageView = new CircleImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 30), AppUtils.dpToPx(context, 30));
                    if (i == 0) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        // Every avatar after the first gets a -5dp left margin, so the 30dp
                        // circles overlap slightly from left to right.
                        params.setMargins(AppUtils.dpToPx(context, -5), 0, 0, 0);
                    }
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getHeader(), imageView, R.drawable.morentouxiang);
                    applicantContainer.addView(imageView);
                } else {
                    break;
                }
            }
            // The trailing ellipsis icon is added whenever the list is non-empty, whatever the
            // number of applicants, and it also uses the -5dp overlap.
            CircleImageView imageView = new CircleImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 30), AppUtils.dpToPx(context, 30));
            params.setMargins(AppUtils.dpToPx(context, -5), 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.shenglve_icon);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            applicantContainer.addView(imageView);
            View viewIndex0 = applicantContainer.getChildAt(0);
            if (viewIndex0 != null) {
                viewIndex0.setPadding(0, 0, 0, 0);
            }
        }
        // Keeps the full banner URL for sharing and starts a background reachability check on it.
        // processShare uses the banner as the share thumbnail only after that check has reported
        // true.
        bannerUrl = AppUtils.apiBaseUrl + detail.getBannerImgSrc();
        new BannerCheckTask().execute(bannerUrl);
        activityTitle = detail.getTitle();
        // Takes the first ten characters of the start time as the date used in the fallback share
        // text, so the start time must be at least ten characters long.
        activityStartDate = detail.getStartTime().substring(0, 10);
        activityAddress = detail.getAddress();
        ImageLoadUtils.displayImageWithOptions(NewActivityDetailActivity.this, AppUtils.apiBaseUrl + detail.getBannerImgSrc(), posterImage, R.drawable.error_750_430);
        titleText.setText(detail.getTitle());
        // Pay rule "0" shows a zero price, "1" shows one price per person, and "2" shows separate
        // male and female prices. Any other value leaves the price text as the layout set it.
        switch (detail.getPayRule()) {
            case "0":
                priceText.setText("¥0/人");
                break;

            case "1":
                priceText.setText("¥" + detail.getPrice() + "/人");
                break;

            case "2":
                priceText.setText("男(¥" + detail.getPrice() + "/人)" + "   女(¥" + detail.getFemalPrice() + "/人)");
                break;
        }
        typeText.setText(detail.getTypeDesc());
        timeText.setText(AppUtils.toMonthDayTime(detail.getStartTime()) + "—" + AppUtils.toMonthDayTime(detail.getEndTime()));
        applyEndText.setText(AppUtils.toMonthDayTime(detail.getRegistEndTime()));
        addressText.setText(detail.getAddress());
        applyNumText.setText(detail.getRegisterNum() + "/" + detail.getNum() + "人");
        if (TextUtils.isEmpty(detail.getExplains())) {
            descText.setText("无相关活动说明");
        } else {
            descText.setText(detail.getExplains());
        }
        // Only the collected state is set here. The uncollected icon is whatever the layout or the
        // last collect toggle left in place.
        if ("1".equals(detail.getIsCollection())) {
            collectionIcon.setImageResource(R.drawable.bottom_yishouchang);
        }
        // The registration state is saved to preferences with commit(), which writes
        // synchronously. A registered user sees the button disabled with the registered label.
        if ("1".equals(detail.getIsRegistered())) {
            applyButton.setText("已报名");
            prefs.edit().putString("isRegistered", "1").commit();
            applyButton.setEnabled(false);
        } else {
            prefs.edit().putString("isRegistered", "0").commit();
        }
        // This runs after the registration check, so whenever relationCount is not "0" its text
        // replaces the registered label and the button stays disabled.
        if (!"0".equals(detail.getRelationCount())) {
            applyButton.setEnabled(false);
            applyButton.setText("您已超过该活动系列报名次数");
        }
        // Inside this listener, the position parameter shadows the field of the same name and is
        // the row index into comments. Rows whose user id is null are ignored. The dialog gets the
        // delete subtitle only when the logged-in id matches the comment's author; otherwise the
        // subtitle is empty.
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentList2Bean item = comments.get(position);
                if (item != null && item.getUserId() != null) {
                    selectedCommentId = item.getId();
                    beReplyUserId = item.getUserId();
                    beReplyName = item.getName();
                    commentUserType = item.utype;
                    String loginId = prefs.getString("id", null);
                    String subtitle;
                    if (loginId != null && loginId.equals(item.getUserId())) {
                        subtitle = "删除";
                    } else {
                        subtitle = "";
                    }
                    replyDialog = new BottomTitleDialog(NewActivityDetailActivity.this, "回复", subtitle, "");
                    replyDialog.setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks for a login when the reply title is tapped. Without a login
                            // id it opens the login screen and leaves the dialog open. With one,
                            // it starts CommentActivity with the tapped comment as parent and its
                            // author as reply target, then dismisses the dialog.
                            if (TextUtils.isEmpty(prefs.getString("id", null))) {
                                Intent intent = new Intent(NewActivityDetailActivity.this, NewLoginActivity.class);
                                intent.putExtra("activity", "NewActivityDetailActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NewActivityDetailActivity.this, CommentActivity.class);
                                intent.putExtra("parentId", selectedCommentId);
                                intent.putExtra("mark", mark);
                                intent.putExtra("eventsId", activityId);
                                intent.putExtra("beReplyId", beReplyUserId);
                                intent.putExtra("beReplyName", beReplyName);
                                intent.putExtra("utype", commentUserType);
                                startActivity(intent);
                                replyDialog.dismiss();
                            }
                        }
                    });
                    // Opens the delete confirmation, which deletes by the selectedCommentId
                    // captured when this row was tapped.
                    replyDialog.setSubtitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancleDialog();
                            replyDialog.dismiss();
                        }
                    });
                    replyDialog.show();
                }
            }
        });
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + detail.getUserHead(), userIcon, R.drawable.usericon2x);
        publisherId = detail.getUserId();
        userNameText.setText(detail.getUserName());
        dateText.setText(AppUtils.toSlashDate(detail.getTime()));
        // The publisher flag controls whether the delete button appears and is also saved to
        // preferences with commit().
        String isPublisher = detail.getIsPublisher();
        if ("1".equals(isPublisher)) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        prefs.edit().putString("isPublisher", isPublisher).commit();
        // Friendship status "0" shows the follow text; any other value shows the unfollow icon.
        // followUser and unfollowUser swap the two views the same way after a successful request.
        if ("0".equals(detail.getFriendshipStatus())) { //0未关注 1已关注
            followText.setVisibility(View.VISIBLE);
            cancelFollowIcon.setVisibility(View.INVISIBLE);
        } else {
            followText.setVisibility(View.INVISIBLE);
            cancelFollowIcon.setVisibility(View.VISIBLE);
        }
        // Statuses "2", "3" and "4" disable the apply button and grey it with 0xff888888. Any
        // other status leaves the button as the earlier checks set it.
        String status = detail.getStatus();
        switch (status) {
            case "2":
            case "3":
            case "4":
                applyButton.setEnabled(false);
                applyButton.setBackgroundColor(0xff888888);
                break;
        }
        // Tapping follow needs a login. With one, it follows the publisher using the user type and
        // id from the current detail.
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "NewActivityDetailActivity");
                    startActivity(intent);
                } else {
                    if (detail != null) {
                        followUser(detail.getUserType(), detail.getUserId());
                    }
                }
            }
        });

        // The unfollow icon opens a confirmation dialog. Its title sends the unfollow request and
        // dismisses the dialog; its subtitle only dismisses it.
        cancelFollowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyDialog = new BottomTitleDialog(context, "取消关注", "", "");
                replyDialog.setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detail != null) {
                            unfollowUser(detail.getUserType(), detail.getUserId());
                        }
                        replyDialog.dismiss();
                    }
                });
                replyDialog.setSubtitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyDialog.dismiss();
                    }
                });
                replyDialog.show();
            }
        });

        // Tapping the publisher's avatar needs a login. User type "2" opens the
        // PersonalCenter_B_Activity profile screen and any other type opens
        // PersonalCenterActivity. Tapping your own avatar returns early in both cases, so nothing
        // opens.
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(NewActivityDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewActivityDetailActivity");
                    startActivity(intent);
                } else {
                    if (detail.getUserType() != null && detail.getUserType().equals("2")) {
                        Intent intent = new Intent(context, PersonalCenter_B_Activity.class);
                        String touserId = detail.getUserId();
                        if (prefs.getString("id", "").equals(touserId)) {
                            return;
                        }
                        intent.putExtra("id", touserId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PersonalCenterActivity.class);
                        String touserId = detail.getUserId();
                        if (prefs.getString("id", "").equals(touserId)) {
                            return;
                        }
                        intent.putExtra("id", touserId);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Posts a follow of the given user for the logged-in id. On status "0" it marks detail as
     * followed and swaps the follow text for the unfollow icon locally, without reloading the
     * detail. Other statuses show the server message.
     */
    private void followUser(String userType, String friendUserId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", prefs.getString("id", ""));
        map.put("friendUserId", friendUserId);
        map.put("type", userType);
        PostRequest post = EasyHttp.post("attention.do").params(map);

        post.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = null;

                if (!TextUtils.isEmpty(response)) {
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {
                            detail.setFriendshipStatus("1");
                            followText.setVisibility(View.INVISIBLE);
                            cancelFollowIcon.setVisibility(View.VISIBLE);
                        } else {
                            AppUtils.showToast(context, json.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Mirror of followUser using the cancel endpoint. On status "0" it marks detail as not
     * followed and shows the follow text again.
     */
    private void unfollowUser(String userType, String friendUserId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", prefs.getString("id", ""));
        map.put("friendUserId", friendUserId);
        map.put("type", userType);
        PostRequest post = EasyHttp.post("cancelAttention.do").params(map);

        post.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());

            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = null;

                if (!TextUtils.isEmpty(response)) {
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {
                            detail.setFriendshipStatus("0");
                            followText.setVisibility(View.VISIBLE);
                            cancelFollowIcon.setVisibility(View.INVISIBLE);
                        } else {
                            AppUtils.showToast(context, json.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event, with repeat count 0, and consumes it. Other keys
        // and repeated events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (sourceActivity != null && sourceActivity.equals("LaunchActivity")) {
                startActivity(new Intent(NewActivityDetailActivity.this, MainActivity.class));
            } else {
                // This intent is only the payload for setResult and is never started. Result code
                // 1 carries the counts and row position back to the caller, and finish follows in
                // both branches.
                Intent intent = new Intent(NewActivityDetailActivity.this, ActivityListFragment.class);
                intent.putExtra("commentNum", commentNum);
                intent.putExtra("collectionNum", collectionNum);
                intent.putExtra("collectionStatus", collectionStatus);
                intent.putExtra("position", position);
                setResult(1, intent);
            }
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share API so that the share flows it
        // launched can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Mirrors onKeyDown's back handling, so the toolbar back button and the system
                // back key return the same result.
                if (sourceActivity != null && sourceActivity.equals("LaunchActivity")) {
                    startActivity(new Intent(NewActivityDetailActivity.this, MainActivity.class));
                } else {
                    Intent intent = new Intent(NewActivityDetailActivity.this, ActivityListFragment.class);
                    intent.putExtra("commentNum", commentNum);
                    intent.putExtra("collectionNum", collectionNum);
                    intent.putExtra("collectionStatus", collectionStatus);
                    intent.putExtra("position", position);
                    setResult(1, intent);
                }
                finish();
                break;

            case R.id.item_iv_comment:
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(NewActivityDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewActivityDetailActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewActivityDetailActivity.this, CommentActivity.class);
                    // A top-level comment uses "0" as both parent id and reply target. utype still
                    // carries the type from the last tapped comment row, or 0 if no row was
                    // tapped.
                    intent.putExtra("parentId", "0");
                    intent.putExtra("mark", mark);
                    intent.putExtra("eventsId", activityId);
                    intent.putExtra("beReplyId", "0");
                    intent.putExtra("beReplyName", "");
                    intent.putExtra("utype", commentUserType);
                    startActivity(intent);
                }
                break;

            case R.id.activity_iv_shouchang:
                // Debounces the icon before the request, so a quick double tap does not send two
                // toggle requests.
                AppUtils.debounceClick(collectionIcon);
                collectIfLoggedIn();
                break;

            case R.id.activity_bt_apply:
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(NewActivityDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewActivityDetailActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewActivityDetailActivity.this, ActivityApplyActivity.class);
                    intent.putExtra("id", activityId);
                    startActivity(intent);
                }
                break;

            case R.id.item_applicant_layout:
                // The applicant list opens with only the event id and does not check for a login.
                Intent intent = new Intent(NewActivityDetailActivity.this, ActivityApplicantActivity.class);
                intent.putExtra("id", activityId);
                startActivity(intent);
                break;

            case R.id.item_iv_share:
                // Share proceeds only if storage permission is already granted at tap time. If a
                // rationale should be shown, the user is sent to this app's settings page with a
                // toast; otherwise permission is requested with REQUEST_STORAGE_CODE and this tap
                // shares nothing.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent2.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent2);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_CODE);
                    }
                } else {
                    processShare();
                }
                break;

            case R.id.item_iv_delete:
                // The delete confirmation uses its left button to confirm, which calls
                // deleteActivity before dismissing; the right button only dismisses.
                confirmDialog = new CancelConfirmDialog(this);
                confirmDialog.setMessage("是否删除活动？");
                confirmDialog.setLeftText("确定");
                confirmDialog.setRightText("取消");
                confirmDialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteActivity();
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
                break;

            case R.id.item_iv_more_pic:
                // Opens the gallery only after detail has loaded, passing the image URLs as a
                // string array extra.
                if (detail != null) {
                    List<String> imgs = detail.getImgs();
                    String[] urlList = imgs.toArray(new String[imgs.size()]);
                    Intent intent2 = new Intent(context, Gallery2Activity.class);
                    intent2.putExtra("activity", "NewActivityDetailActivity");
                    intent2.putExtra("imgUrls", urlList);
                    context.startActivity(intent2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds and shows the share board from detail; it does nothing before detail loads. The
     * thumbnail, title, description and link are stored in fields and then wrapped in a UMWeb.
     */
    private void processShare() {
        if (detail != null) {
            // The banner is used as the thumbnail only when its URL is non-empty and the
            // background check reported it reachable; otherwise the bundled share icon is used.
            if (bannerUrl == null || "".equals(bannerUrl) || !bannerChecked) {
                shareImage = new UMImage(context, R.drawable.share_icon);
            } else {
                shareImage = new UMImage(context, bannerUrl);
            }
            // The share link carries the sharer's id, or "0" when logged out, plus the event id,
            // and is appended to the H5 base URL in every branch below.
            final String url = "share/acti?userId=" + getSharedPreferences("Diretor", Context.MODE_PRIVATE).getString("id", "0") + "&dataId=" + activityId;
            final String title = detail.getShareTitle();
            final String content = detail.getShareContent();
            // The server's share title and content are used only when both are non-empty.
            // Otherwise the activity title with start date and address is used, and if the title
            // is also empty a fixed default title and description are used.
            if (title == null || "".equals(title) || content == null || "".equals(content)) {
                if (activityTitle == null || "".equals(activityTitle)) {
                    shareTitle = "我是你的运动圈子-Inside";
                    shareContent = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
                    shareUrl = AppUtils.h5BaseUrl + url;
                } else {
                    shareTitle = activityTitle;
                    shareContent = "时间：" + activityStartDate + "；\n地址：" + activityAddress;
                    shareUrl = AppUtils.h5BaseUrl + url;
                }
            } else {
                shareTitle = title;
                shareContent = content;
                shareUrl = AppUtils.h5BaseUrl + url;
            }
            final UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            web.setDescription(shareContent);
            web.setThumb(shareImage);
            String minProgramPath = "/pages/group/detail/activity?id=" + activityId;
            ShareBoardDialog dialog;
            // User type "2" passes an empty publisher id to the share board; any other type passes
            // publisherId.
            if (detail.getUserType() != null && detail.getUserType().equals("2")) {
                dialog = new ShareBoardDialog(NewActivityDetailActivity.this, web, shareUrl, minProgramPath, "5", activityId, "");
            } else {
                dialog = new ShareBoardDialog(NewActivityDetailActivity.this, web, shareUrl, minProgramPath, "5", activityId, publisherId);
            }
            dialog.show();
            // When the share board's block action succeeds, result code 3 with the row position
            // goes back and the screen closes without returning counts.
            dialog.setCallback2(new ShareBoardDialog.OnBlockSuccessListener() {
                @Override
                public void onBlockSuccess() {
                    Intent intent = new Intent(NewActivityDetailActivity.this, ActivityListFragment.class);
                    intent.putExtra("position", position);
                    setResult(3, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Does nothing until detail has loaded. After that it requires a login before posting the
     * collect request.
     */
    private void collectIfLoggedIn() {
        if (detail != null) {
            if (TextUtils.isEmpty(prefs.getString("id", null))) {
                Intent intent = new Intent(NewActivityDetailActivity.this, NewLoginActivity.class);
                intent.putExtra("activity", "NewActivityDetailActivity");
                startActivity(intent);
            } else {
                collectActivity();
            }
        }
    }

    /**
     * One request toggles collection. Status "0" means the event is now collected and "33" means
     * it was removed. For example, a passed count of "12" becomes "13" on collect and "12" again
     * on the next toggle. Counts and status change only when the list supplied a count.
     */
    private void collectActivity() {
        HashMap<String, String> map = new HashMap<>();
        map.put("activeId", activityId);
        map.put("userId", prefs.getString("id", ""));
        map.put("type", "3");
        PostRequest post = EasyHttp.post("saveCollection.do").params(map);

        post.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());

            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = null;

                if (!TextUtils.isEmpty(response)) {
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {
                            collectionIcon.setImageResource(R.drawable.bottom_yishouchang);
                            detail.setIsCollection("1");
                            if (isCollectionActivity) {
                                // The isCollectionFresh preference becomes false after a collect
                                // and true after a removal, and is written only when opened from a
                                // collection list.
                                prefs.edit().putBoolean("isCollectionFresh", false).commit();
                            }
                            if (!TextUtils.isEmpty(collectionNum)) {
                                collectionNum = "" + (Integer.parseInt(collectionNum) + 1);
                                collectionStatus = "1";
                            }
                        } else if (status.equals("33")) {
                            collectionIcon.setImageResource(R.drawable.bottom_shouchang);
                            detail.setIsCollection("0");
                            if (isCollectionActivity) {
                                prefs.edit().putBoolean("isCollectionFresh", true).commit();
                            }
                            if (!TextUtils.isEmpty(collectionNum)) {
                                collectionNum = "" + (Integer.parseInt(collectionNum) - 1);
                                collectionStatus = "0";
                            }
                        } else {
                            Toast.makeText(NewActivityDetailActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(NewActivityDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Deletes the event for the logged-in user. On status "0" it sends message 1 to the list's
     * static handler if one is set and then finishes without setting a result.
     */
    private void deleteActivity() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", activityId);
        map.put("userId", prefs.getString("id", ""));
        PostRequest post = EasyHttp.post("mDeleteActivity.do").params(map);

        post.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());

            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = null;

                if (!TextUtils.isEmpty(response)) {
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {
                            if (ActivityListFragment.messageHandler != null) {
                                ActivityListFragment.messageHandler.sendEmptyMessage(1);
                            }
                            finish();
                        } else {
                            Toast.makeText(NewActivityDetailActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(NewActivityDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Deletes the selected comment. On success it resets the reply target and reloads comments
     * from page 1, so the list is rebuilt without the removed row.
     */
    private void deleteComment() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", selectedCommentId);
        map.put("mark", mark);
        PostRequest post = EasyHttp.post("mDelComment.do").params(map);

        post.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());

            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = null;

                if (!TextUtils.isEmpty(response)) {
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {

                            selectedCommentId = "0";
                            beReplyUserId = "0";
                            beReplyName = "";
                            pageIndex = 1;
                            loadComments();
                        } else {
                            AppUtils.showToast(NewActivityDetailActivity.this, json.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(NewActivityDetailActivity.this, "请求失败");
                    }
                }

            }
        });
    }

    /**
     * Confirmation for comment deletion. The left button confirms and calls deleteComment, while
     * the right button only dismisses.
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

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session that onResume starts, so each visible period is counted
        // once.
        MobclickAgent.onPageEnd("NewActivityDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Restarts from page 1 and reloads detail and comments for the activityId already held.
        // The new intent's extras are not read here.
        pageIndex = 1;
        initData();
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is cleared after use so it triggers one reload. The fromActivity case reloads
        // both detail and comments, and the two comment flags reload only comments from page 1.
        // onResume also follows onCreate, so a flag left set causes an extra comment load right
        // after the first one.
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
        MobclickAgent.onPageStart("NewActivityDetailActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Checks whether the banner URL can be reached, off the main thread. The result is only stored
     * in bannerChecked, and onPostExecute does nothing with it.
     */
    private class BannerCheckTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected String doInBackground(String... url) {
            bannerChecked = AppUtils.isUrlReachable(url[0]);
            return null;
        }
    }
}
