/*
 * Shows the detail page of one course: it fetches the course and its paged comments over HTTP,
 * fills the screen from the parsed bean, and lets the user pick a class option, apply, favourite
 * the course, follow the publisher, comment, call and share. onCreate reads the intent extras and
 * preferences, initView wires the static views, and initData starts loadCourseDetail and
 * loadComments side by side; processData runs after the detail arrives and rebuilds every dynamic
 * row. Most click handlers read courseDetail, which stays null until the first successful load, so
 * they do nothing before then. pageIndex, comments and commentAdapter hold the paging state shared
 * by loadComments, the load-more listener and the reload paths. On leaving, the comment count,
 * favourite count and favourite state go back to the caller through setResult, unless the page was
 * opened from LaunchActivity.
 */
package com.lorravia.uo.activity.course;

import android.Manifest;
import android.app.Activity;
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
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.lorravia.uo.activity.member.MemberActivity;
import com.lorravia.uo.activity.member.VipBuyActivity;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.CourseDetailBean;
import com.lorravia.uo.bean.VipCardBean;
import com.lorravia.uo.bean.VipClassBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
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

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, share, phone, comment, favourite and apply views
 * registered in initView; every other view gets its own anonymous listener.
 */
public class NewCourseDetailActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = "NewCourseDetailActivity";
    /**
     * 底部弹出对话框
     */
    private BottomTitleDialog actionDialog;

    /**
     * 背景图片
     */
    private ImageView posterImage;

    /**
     * 背景图片外套RelativeLayout
     */
    private RelativeLayout imageLayout;

    /**
     * 优惠banner
     */
    private ImageView bannerImage;

    /**
     * 优惠标签
     */
    private ImageView labelImage;

    /**
     * 课程标题
     */
    private TextView titleText;

    /**
     * 价格
     */
    private TextView priceText;

    /**
     * 已报名人数TextView
     */
    private TextView applyNumText;

    /**
     * 课程类型
     */
    private TextView classTypeText;

    /**
     * 课程状态
     */
    private TextView classStatusText;
    /**
     * 课程教练价格列表
     */
    private LinearLayout courseContainer;

    /**
     * 课程教练价格TextView
     */
    private TextView coachPriceText;

    /**
     * 优惠信息外框
     */
    private LinearLayout discountLayout;


    /**
     * vip卡标题
     */
    private TextView vipCardText;

    /**
     * 开通会员
     */
    private TextView openVipText;
    /**
     * 开通资格
     */
    private TextView openQualificationText;

    /**
     * 会员卡列表
     */
    private RelativeLayout vipCardLayout;

    /**
     * 资格卡标题
     */
    private TextView qualificationCardText;

    /**
     * 资格卡列表
     */
    private RelativeLayout qualificationCardLayout;

    /**
     * vip卡列表
     */
    private LinearLayout storedCardLayout;

    /**
     * 资格卡列表
     */
    private LinearLayout qualificationTypeLayout;

    /**
     * vip卡下划线
     */
    private View vipCardLine;

    /**
     * 资格卡下划线
     */
    private View qualificationCardLine;

    /**
     * 联系方式外框
     */
    private LinearLayout contactLayout;

    /**
     * 电话
     */
    private TextView phoneText;

    /**
     * 电话图标
     */
    private ImageView phoneIcon;

    /**
     * 地址
     */
    private TextView addressText;

    /**
     * 详情内容
     */
    private TextView descriptionText;

    /**
     * 空的布局
     */
    private View emptyView;
    /**
     * 发布评论图标
     */
    private ImageView commentIcon;

    /**
     * 评论
     */
    private ListViewForScrollView commentListView;

    /**
     * 收藏图标
     */
    private ImageView collectIcon;

    /**
     * 报名
     */
    private Button applyButton;

    /**
     * 分享图标
     */
    private ImageView shareIcon;

    /**
     * 用户图标
     */
    private ImageView userIcon;

    /**
     * 用户名
     */
    private TextView userNameText;

    /**
     * 关注
     */
    private TextView followText;

    /**
     * 取消关注
     */
    private ImageView cancelFollowIcon;

    /**
     * 发布时间
     */
    private TextView dateText;

    /**
     * 课程id
     */
    private String courseId;

    /**
     * 来源activity
     */
    private String sourceActivity;

    /**
     * 从“我的收藏”进入
     */
    private boolean fromCollection;

    /**
     * 是否有有效的banner
     */
    private boolean hasValidBanner = false;

    /**
     * 评论总数
     */
    private String commentNum;

    /**
     * 收藏总数
     */
    private String collectionNum;

    /**
     * 收藏状态 0：未收藏 1：已收藏
     */
    private String collectionStatus;

    /**
     * 课程列表中的位置
     */
    private int listPosition;

    /**
     * Set to this activity in onCreate, so anonymous listeners and callbacks can use it as a
     * Context.
     */
    private Context context;

    /**
     * Also this activity; the apply click is the only place that uses it, as the Intent's context.
     */
    private Activity activity;

    /**
     * The shared preferences file. The key "id" holds the logged-in user id, and every login check
     * here treats a missing or empty value as logged out. The same file carries the flags traded
     * with other screens: fromActivity, updateComment, sendComment and isCollectionFresh.
     */
    private SharedPreferences prefs;
    /**
     * Used once, in initView, to read the screen width that sets the poster height.
     */
    private WindowManager windowManager;

    /**
     * 当前页
     */
    private int pageIndex = 1;

    /**
     * 评论数据适配器
     */
    private CommentAdapter commentAdapter;

    /**
     * 监听scrollview滚动
     */
    private StickyScrollView2 scrollView;

    /**
     * 刷新加载布局
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * 评论数据
     */
    private List<CommentList2Bean> comments;

    /**
     * 无网络布局
     */
    private View noNetworkLayout;

    /**
     * 删除评论确认框
     */
    private CancelConfirmDialog confirmDialog;

    /**
     * Id of the comment last tapped in the list. A reply sends it as parentId, deleteComment sends
     * it as the id to delete, and a successful delete sets it back to "0".
     */
    private String commentId;

    /**
     * 分享相关
     */

    private UMImage shareImage;
    /**
     * Assembled by processShare: the H5 base URL plus the share path, the user id and the course
     * id.
     */
    private String shareLink;
    /**
     * Copied from courseDetail in processData so processShare can fall back on them when the
     * server sends no share text.
     */
    private String courseTitle;
    private String trainAddress;
    /**
     * Full poster URL. BannerCheckTask checks whether it can be reached, and processShare uses it
     * as the share thumbnail only when that check passed.
     */
    private String bannerUrl;
    /**
     * Chosen in processShare, either from the server's share fields, from the course title and
     * address, or from fixed defaults.
     */
    private String shareTitle;
    private String shareContent;


    /**
     * 标题栏分割线
     */
    private View topDivider;

    /**
     * 指定当前选中的可创建class
     */
    private int selectedIndex;
    /**
     * The text view of the class option that is highlighted now. processData starts it as a
     * detached TextView, so the first row click can grey it out without a null case.
     */
    private TextView selectedClassView;

    /**
     * 二次评论回复人Id
     */
    private String replyUserId;

    /**
     * 课程的可创建teacherId
     */
    private String teacherId = "";

    /**
     * 课程的可创建classNum
     */
    private String classNum = "";

    /**
     * 课程的可创建classTime
     */
    private String classTime = "";

    /**
     * 课程的可创建classPrice
     */
    private String classPrice = "";

    /**
     * 课程的可创建coachType
     */
    private String coachType = "";

    /**
     * course数据相关变量
     */
    private CourseDetailBean courseDetail;
    /**
     * 评论模块类型
     */
    private String commentMark = "12";
    /**
     * utype of the author of the last tapped comment, passed on to CommentActivity. It stays 0
     * until a comment is tapped, and the top-level comment button also sends its latest value.
     */
    private int userTypeOld = 0;

    /**
     * Display name of the author of the tapped comment, passed to CommentActivity as the name
     * being replied to.
     */
    private String replyUserName;

    /**
     * 存储权限请求码
     */
    public static final int REQUEST_CODE_STORAGE = 12;


    /**
     * Builds a new confirmation dialog on each call, so no listener from an earlier dialog is
     * reused. The left button confirms and the right one cancels.
     */
    private void cancleDialog() {
        confirmDialog = new CancelConfirmDialog(this);
        confirmDialog.setMessage("是否确定删除该评论？");
        confirmDialog.setLeftText("确定");
        confirmDialog.setRightText("取消");
        confirmDialog.setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // deleteComment reads the commentId field at the moment of the click, which is the
                // comment that was tapped to open this dialog.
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
     * Both requests go out only when a network is present. Otherwise the no-network layout is
     * shown, and its retry button calls this method again. The two requests run side by side:
     * comments may appear before the detail, but they cannot be tapped until processData has set
     * the item click listener.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            loadCourseDetail();
            loadComments();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView and after context, prefs and windowManager are set in
     * onCreate, because the listeners and sizing below use them.
     */
    private void initView() {
        noNetworkLayout = findViewById(R.id.no_network_layout);
        findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        scrollView = (StickyScrollView2) findViewById(R.id.ScrollView);
        topDivider = findViewById(R.id.activity_line1);
        scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
            @Override
            public void onSelect(int position) {
            }
        });
        // When the listener reports true, the light status bar style is turned on (skipped in
        // night mode) and the title divider is shown. When it reports false, both are turned off
        // again. The night-mode check applies only when turning the style on.
        scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
            @Override
            public void isScroll(boolean isScroll) {
                if (isScroll) {
                    if (!AppUtils.isNightMode(context)) {
                        AppUtils.setLightStatusBar(NewCourseDetailActivity.this, true);
                    }
                    topDivider.setVisibility(View.VISIBLE);
                } else {
                    AppUtils.setLightStatusBar(NewCourseDetailActivity.this, false);
                    topDivider.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(this);

        /**
         * 内容
         */
        imageLayout = (RelativeLayout) findViewById(R.id.item_image_layout);
        posterImage = (ImageView) findViewById(R.id.item_iv_poster);
        bannerImage = (ImageView) findViewById(R.id.iv_class_banner);
        labelImage = (ImageView) findViewById(R.id.iv_class_label);
        // The poster height is two thirds of the screen width, using integer division. For
        // example, a width of 1080 px gives 1080 * 2 / 3 = 720 px, and a width of 1000 gives 666.
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = width * 2 / 3;
        // The poster and its wrapper get the same height. Each LayoutParams class has to match the
        // type of that view's parent layout.
        posterImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        shareIcon = (ImageView) findViewById(R.id.item_iv_share);
        shareIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.course_tv_title);
        priceText = (TextView) findViewById(R.id.course_tv_price);
        applyNumText = (TextView) findViewById(R.id.course_tv_apply_num);
        userIcon = (ImageView) findViewById(R.id.item_iv_user_icon);
        userNameText = (TextView) findViewById(R.id.item_tv_user_name);
        dateText = (TextView) findViewById(R.id.item_tv_date);
        followText = (TextView) findViewById(R.id.item_iv_follow);
        cancelFollowIcon = (ImageView) findViewById(R.id.item_iv_cancle_follow);
        classTypeText = (TextView) findViewById(R.id.apply_tv_classtype);
        classStatusText = (TextView) findViewById(R.id.apply_tv_class_status);
        courseContainer = (LinearLayout) findViewById(R.id.course_ll_container);
        coachPriceText = (TextView) findViewById(R.id.course_tv_class_coach_price);
        discountLayout = (LinearLayout) findViewById(R.id.course_dis_layout);
        vipCardText = (TextView) findViewById(R.id.stadium_tv_vip_card);
        qualificationCardText = (TextView) findViewById(R.id.stadium_tv_qualification_card);

        /**
         * 会员卡布局
         */
        vipCardLayout = (RelativeLayout) findViewById(R.id.stadium_rl_vipcard);
        storedCardLayout = (LinearLayout) findViewById(R.id.stadium_ll_card_type);

        /**
         * 资格卡布局
         */
        qualificationCardLayout = (RelativeLayout) findViewById(R.id.stadium_rl_qualificationcard);
        qualificationTypeLayout = (LinearLayout) findViewById(R.id.stadium_ll_card_type1);
        openVipText = (TextView) findViewById(R.id.stadium_tv_open_vip);
        openQualificationText = (TextView) findViewById(R.id.stadium_tv_open_quavip);
        vipCardLine = findViewById(R.id.stadium_vip_card_line);
        qualificationCardLine = findViewById(R.id.stadium_qualification_card_line);

        // The two card tabs exclude each other. Tapping the VIP tab shows its underline, its card
        // list and its open button, and hides the qualification set. The next listener does the
        // reverse.
        vipCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipCardLine.setVisibility(View.VISIBLE);
                qualificationCardLine.setVisibility(View.GONE);
                vipCardLayout.setVisibility(View.VISIBLE);
                qualificationCardLayout.setVisibility(View.GONE);
                openVipText.setVisibility(View.VISIBLE);
                openQualificationText.setVisibility(View.GONE);
            }
        });

        qualificationCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipCardLine.setVisibility(View.GONE);
                qualificationCardLine.setVisibility(View.VISIBLE);
                vipCardLayout.setVisibility(View.GONE);
                qualificationCardLayout.setVisibility(View.VISIBLE);
                openVipText.setVisibility(View.GONE);
                openQualificationText.setVisibility(View.VISIBLE);
            }
        });

        // A logged-out user is sent to login. A logged-in user gets the purchase screen with
        // cardType 1 and the course's pgId, but only once the detail has loaded. processData
        // replaces this listener when the user already holds a type "1" card.
        openVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(NewCourseDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewCourseDetailActivity");
                    startActivity(intent);
                } else {
                    if (courseDetail != null) {
                        Intent intent = new Intent(NewCourseDetailActivity.this, VipBuyActivity.class);
                        intent.putExtra("cardType", 1);
                        intent.putExtra("fromActivity", "NewCourseDetailActivity");
                        intent.putExtra("id", courseDetail.getPgId());
                        startActivity(intent);
                    }
                }
            }
        });

        // Same flow as the VIP button but with cardType 2. processData replaces it when the user
        // already holds a type "2" card.
        openQualificationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(NewCourseDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewCourseDetailActivity");
                    startActivity(intent);
                } else {
                    if (courseDetail != null) {
                        Intent intent = new Intent(NewCourseDetailActivity.this, VipBuyActivity.class);
                        intent.putExtra("fromActivity", "NewCourseDetailActivity");
                        intent.putExtra("cardType", 2);
                        intent.putExtra("id", courseDetail.getPgId());
                        startActivity(intent);
                    }
                }
            }
        });

        /**
         * 联系方式
         */
        contactLayout = (LinearLayout) findViewById(R.id.item_rl_contact);
        phoneText = (TextView) findViewById(R.id.item_tv_phone);
        phoneIcon = (ImageView) findViewById(R.id.item_iv_phone);
        addressText = (TextView) findViewById(R.id.item_tv_address);
        // Handled in onClick, which dials only once the detail has loaded and a phone number is
        // present.
        phoneIcon.setOnClickListener(this);

        /**
         * 详情内容
         */
        descriptionText = (TextView) findViewById(R.id.course_tv_class_des);

        /**
         * 评论
         */
        emptyView = findViewById(R.id.item_empty_view);
        commentIcon = (ImageView) findViewById(R.id.item_iv_comment);
        commentIcon.setOnClickListener(this);
        commentListView = (ListViewForScrollView) findViewById(R.id.item_listview);
        collectIcon = (ImageView) findViewById(R.id.course_iv_shouchang);
        collectIcon.setOnClickListener(this);
        applyButton = (Button) findViewById(R.id.course_bt_apply);
        applyButton.setOnClickListener(this);

        // Pull-to-refresh is turned off. The layout serves only as the load-more footer for
        // comment paging, and loadComments ends the footer's loading state from onCompleted.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is advanced before the request, or page 1 is asked again if it
                // never loaded; loadComments steps it back on status "23" and when the request fails.
                if (commentAdapter != null) {
                    pageIndex++;
                }
                loadComments();
            }
        });
    }

    /**
     * 关注
     */
    private void followUser(String friendUserId) {
        // Sends the follow request with type "2". Status "0" records friendshipStatus "1" on the
        // bean and swaps the follow text for the unfollow icon. Any other status shows the
        // server's msg. An empty response does nothing, and an unparseable one shows the generic
        // failure toast.
        String userId = prefs.getString("id", "");
        EasyHttp.post("attention.do").params("userId", userId).params("friendUserId", friendUserId).params("type", "2").execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // jobj is null here only when the response body was not valid JSON.
                    if (jobj != null) {
                        if (jobj.optString("status").equals("0")) {
                            courseDetail.setFriendshipStatus("1");
                            // INVISIBLE rather than GONE keeps the space of both views reserved,
                            // so the header layout does not shift when they swap.
                            followText.setVisibility(View.INVISIBLE);
                            cancelFollowIcon.setVisibility(View.VISIBLE);
                        } else {
                            AppUtils.showToast(context, jobj.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 取消关注
     */
    private void unfollowUser(String friendUserId) {
        // Mirror of followUser. On status "0" it records friendshipStatus "0" and shows the follow
        // text again.
        String userId = prefs.getString("id", "");
        EasyHttp.post("cancelAttention.do").params("userId", userId).params("friendUserId", friendUserId).params("type", "2").execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jobj != null) {
                        if (jobj.optString("status").equals("0")) {
                            courseDetail.setFriendshipStatus("0");
                            followText.setVisibility(View.VISIBLE);
                            cancelFollowIcon.setVisibility(View.INVISIBLE);
                        } else {
                            AppUtils.showToast(context, jobj.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 收藏数据接口
     */
    private void saveCollection() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("activeId", courseId);
        params.put("userId", prefs.getString("id", ""));
        params.put("type", "12");
        // One endpoint toggles the favourite. Status "0" is treated as added: the filled icon is
        // shown and the count goes up. Status "33" is treated as removed: the empty icon is shown
        // and the count goes down. For example, collectionNum "5" becomes "6" with
        // collectionStatus "1". The count changes only when the caller passed one in, and it is
        // returned on back. When the page was opened from the favourites list, isCollectionFresh
        // records true for a removal and false for a re-add.
        EasyHttp.post("saveCollection.do").params("activeId", courseId).params("userId", prefs.getString("id", "")).params("type", "12").execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jobj != null) {
                        if (jobj.optString("status").equals("0")) {
                            collectIcon.setImageResource(R.drawable.bottom_yishouchang);
                            courseDetail.setIsCollection("1");
                            if (fromCollection) {
                                prefs.edit().putBoolean("isCollectionFresh", false).commit();
                            }
                            if (!TextUtils.isEmpty(collectionNum)) {
                                int tempCount = Integer.parseInt(collectionNum) + 1;
                                collectionNum = tempCount + "";
                                collectionStatus = "1";
                            }
                        } else if (jobj.optString("status").equals("33")) {
                            collectIcon.setImageResource(R.drawable.bottom_shouchang);
                            courseDetail.setIsCollection("0");
                            if (fromCollection) {
                                prefs.edit().putBoolean("isCollectionFresh", true).commit();
                            }
                            if (!TextUtils.isEmpty(collectionNum)) {
                                int tempCount = Integer.parseInt(collectionNum) - 1;
                                collectionNum = tempCount + "";
                                collectionStatus = "0";
                            }
                        } else {
                            Toast.makeText(NewCourseDetailActivity.this, jobj.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(NewCourseDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteComment() {
        // On success it clears the reply target back to the top-level values ("0", "0", "") and
        // reloads page 1, which replaces the list and its adapter. Failures show the server msg or
        // the generic toast and leave the list as it is.
        EasyHttp.post("mDelComment.do").params("id", commentId).params("mark", commentMark).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jobj != null) {
                        if (jobj.optString("status").equals("0")) {
                            commentId = "0";
                            replyUserId = "0";
                            replyUserName = "";
                            pageIndex = 1;
                            loadComments();
                        } else {
                            AppUtils.showToast(NewCourseDetailActivity.this, jobj.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(NewCourseDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void processData() {
        // Runs on every detail load (first load, retry, onNewIntent, onResume reload). The dynamic
        // containers are emptied first so rows are not duplicated.
        courseContainer.removeAllViews();
        storedCardLayout.removeAllViews();
        qualificationTypeLayout.removeAllViews();

        // Kept in fields so processShare can build the share text and image later.
        courseTitle = courseDetail.getTitle();
        bannerUrl = AppUtils.apiBaseUrl + courseDetail.getBannerImgSrc();
        trainAddress = courseDetail.getTrainAddress();

        // The reachability check runs off the main thread and writes only hasValidBanner. Until it
        // finishes with true, sharing uses the bundled icon.
        new BannerCheckTask().execute(bannerUrl);
        // A courseDiscount of 1 shows both the discount banner and the discount label. Any other
        // value hides both.
        if (courseDetail.getCourseDiscount() == 1) {
            bannerImage.setVisibility(View.VISIBLE);
            labelImage.setVisibility(View.VISIBLE);
        } else {
            bannerImage.setVisibility(View.GONE);
            labelImage.setVisibility(View.GONE);
        }

        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + courseDetail.getBannerImgSrc(), posterImage, R.drawable.error_750_430);

        titleText.setText(courseDetail.getTitle());

        priceText.setText("¥" + courseDetail.getPrice());

        // The count is written only when it is not "0". Otherwise the text keeps what the layout
        // or an earlier load put there. For example, "12" gives "已报12人".
        if (!"0".equals(courseDetail.getRegisterNum())) {
            applyNumText.setText("已报" + courseDetail.getRegisterNum() + "人");
        }

        classTypeText.setText(courseDetail.getCourseTypeName());

        /**
         * course状态：2：已下架
         */
        String courseStatus = courseDetail.getStatus();
        // Only status "2" changes the screen: it shows the off-shelf text and disables and greys
        // the apply button. Status "1" and any other value leave the screen as it is. A later
        // reload does not re-enable the button.
        switch (courseStatus) {
            case "1":
                break;
            case "2":
                classStatusText.setText("已下架");
                applyButton.setEnabled(false);
                applyButton.setBackgroundColor(Color.GRAY);
                break;
        }

        /**
         * 初始化课程时间和教练等数据
         */
        List<CourseDetailBean.TchBean> teacherList = courseDetail.getTch();
        // Clears the selection before the rows are rebuilt. The row at index 0 becomes the
        // selection and copies its values into teacherId, classNum, classTime, classPrice and
        // coachType, which the apply click sends. With no rows, selectedIndex stays -1 and those
        // fields keep their current values, which are empty strings on the first load.
        selectedIndex = -1;
        selectedClassView = new TextView(context);
        for (int i = 0; i < teacherList.size(); i++) {
            final CourseDetailBean.TchBean tch = teacherList.get(i);
            View view = View.inflate(this, R.layout.item_course_setting, null);
            final TextView detailView = (TextView) view.findViewById(R.id.item_tv_class_detail);
            // Label of class size and total hours. For example, classNum "6" with trainSumTime
            // "10" gives "6人班·10h".
            detailView.setText(tch.getClassNum() + "人班·" + tch.getTrainSumTime() + "h");
            // Final copy of the loop index so the click listener can compare it with
            // selectedIndex.
            final int index = i;
            if (i == 0) {
                detailView.setTextColor(ContextCompat.getColor(context, R.color.color_ff6809));
                detailView.setBackgroundResource(R.drawable.shape_biankuang_ff6809_40px);
                selectedIndex = 0;
                // Coach types "1" to "4" map to four fixed level and teacher labels, each followed
                // by the per-person price. Any other value leaves coachPriceText unchanged.
                String ct = tch.getCoachType();
                if ("1".equals(ct)) {
                    coachPriceText.setText("资深(中教)    ¥" + tch.getClassPrice() + "/人");
                } else if ("2".equals(ct)) {
                    coachPriceText.setText("资深(外教)    ¥" + tch.getClassPrice() + "/人");
                } else if ("3".equals(ct)) {
                    coachPriceText.setText("高级(中教)    ¥" + tch.getClassPrice() + "/人");
                } else if ("4".equals(ct)) {
                    coachPriceText.setText("高级(外教)    ¥" + tch.getClassPrice() + "/人");
                }
                selectedClassView = detailView;
                teacherId = tch.getTchId();
                classNum = tch.getClassNum();
                classTime = tch.getTrainSumTime();
                classPrice = tch.getClassPrice();
                coachType = tch.getCoachType();
            }
            // A tap on the row that is already selected is ignored. Otherwise this row is
            // highlighted, the previous one is greyed, and this row's values replace the selected
            // class fields that the apply click reads.
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndex != index) {
                        detailView.setTextColor(ContextCompat.getColor(context, R.color.color_ff6809));
                        detailView.setBackgroundResource(R.drawable.shape_biankuang_ff6809_40px);
                        if (selectedClassView != null) {
                            selectedClassView.setTextColor(ContextCompat.getColor(context, R.color.color_8E8E8E));
                            selectedClassView.setBackgroundResource(R.drawable.shape_bg_e5e5e5_40px);

                        }
                        selectedIndex = index;
                        selectedClassView = detailView;
                        teacherId = tch.getTchId();
                        classNum = tch.getClassNum();
                        classTime = tch.getTrainSumTime();
                        classPrice = tch.getClassPrice();
                        coachType = tch.getCoachType();
                        String ct = tch.getCoachType();
                        if ("1".equals(ct)) {
                            coachPriceText.setText("资深(中教)    ¥" + tch.getClassPrice() + "/人");
                        } else if ("2".equals(ct)) {
                            coachPriceText.setText("资深(外教)    ¥" + tch.getClassPrice() + "/人");
                        } else if ("3".equals(ct)) {
                            coachPriceText.setText("高级(中教)    ¥" + tch.getClassPrice() + "/人");
                        } else if ("4".equals(ct)) {
                            coachPriceText.setText("高级(外教)    ¥" + tch.getClassPrice() + "/人");
                        }
                    }
                }
            });
            courseContainer.addView(view);
        }

        // Only "1" switches to the filled icon here. Otherwise the icon stays as the layout or
        // saveCollection last set it.
        if ("1".equals(courseDetail.getIsCollection())) {
            collectIcon.setImageResource(R.drawable.bottom_yishouchang);
        }

        String contact = courseDetail.getContact();
        String phone = courseDetail.getPhone();
        // The contact row is hidden only when both the contact name and the phone number are
        // empty. If either one is present, the row shows both, separated by spaces.
        if (TextUtils.isEmpty(contact) && TextUtils.isEmpty(phone)) {
            contactLayout.setVisibility(View.GONE);
        } else {
            contactLayout.setVisibility(View.VISIBLE);
            phoneText.setText(courseDetail.getContact() + "    " + courseDetail.getPhone());
        }
        addressText.setText(courseDetail.getTrainAddress());

        descriptionText.setText(courseDetail.getExplan());

        /**
         * 处理优惠信息
         */
        List<VipClassBean> storeds = courseDetail.getStoreds();
        List<VipClassBean> quals = courseDetail.getQuals();
        // The discount section is hidden only when both lists are null. An empty but non-null list
        // keeps the section and the open button visible, with no rows.
        if (storeds == null && quals == null) {
            discountLayout.setVisibility(View.GONE);
            openVipText.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            openVipText.setVisibility(View.VISIBLE);
            if (storeds != null) {
                for (int i = 0; i < storeds.size(); i++) {
                    VipClassBean storedClass = storeds.get(i);
                    View view = View.inflate(this, R.layout.item_gird_textview3, null);
                    view.findViewById(R.id.item_tv_line1).setVisibility(View.GONE);
                    TextView cardText = (TextView) view.findViewById(R.id.item_tv_card);
                    TextView stadiumText = (TextView) view.findViewById(R.id.item_tv_stadium_dis);
                    TextView coachText = (TextView) view.findViewById(R.id.item_tv_coach_dis);
                    TextView goodsText = (TextView) view.findViewById(R.id.item_tv_goods_dis);
                    TextView courseText = (TextView) view.findViewById(R.id.item_tv_course_dis);

                    cardText.setText(storedClass.getClassName());
                    // Each rate is multiplied by 100 and cut to a whole number with ROUND_DOWN,
                    // then "折" is appended. For example, 0.75 gives 75.00 and then "75折", and
                    // 0.955 gives 95.5 and then "95折".
                    courseText.setText(new BigDecimal(storedClass.getCourseDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                    stadiumText.setText(new BigDecimal(storedClass.getFieldDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                    coachText.setText(new BigDecimal(storedClass.getCoachDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                    goodsText.setText(new BigDecimal(storedClass.getGoodDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");

                    storedCardLayout.addView(view);
                }
            }
            if (quals != null) {
                for (int i = 0; i < quals.size(); i++) {
                    VipClassBean qualClass = quals.get(i);
                    View view = View.inflate(this, R.layout.item_gird_textview3, null);
                    view.findViewById(R.id.item_tv_line1).setVisibility(View.GONE);
                    TextView cardText = (TextView) view.findViewById(R.id.item_tv_card);
                    TextView stadiumText = (TextView) view.findViewById(R.id.item_tv_stadium_dis);
                    TextView coachText = (TextView) view.findViewById(R.id.item_tv_coach_dis);
                    TextView goodsText = (TextView) view.findViewById(R.id.item_tv_goods_dis);
                    TextView courseText = (TextView) view.findViewById(R.id.item_tv_course_dis);
                    cardText.setText(qualClass.getClassName());
                    // Qualification rows use the same layout and the same rate-to-whole-number
                    // conversion as the stored-card rows. Only the order of the setText calls
                    // differs.
                    stadiumText.setText(new BigDecimal(qualClass.getFieldDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                    coachText.setText(new BigDecimal(qualClass.getCoachDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                    goodsText.setText(new BigDecimal(qualClass.getGoodDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                    courseText.setText(new BigDecimal(qualClass.getCourseDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                    qualificationTypeLayout.addView(view);
                }
            }
        }

        // Cards the user already holds. A type "1" card turns the VIP button into a "my stored
        // card" link to MemberActivity and hides both tab headers and underlines. A type "2" card
        // does the same for the qualification button and also shows the qualification pane while
        // hiding the VIP pane and button. The type "1" branch touches none of those panes, so
        // whenever a type "2" card is present the qualification pane ends up shown, whatever the
        // order.
        List<VipCardBean> cardList = courseDetail.getCards();
        if (cardList != null) {
            for (int i = 0; i < cardList.size(); i++) {
                String cardType = cardList.get(i).getCardType();
                if ("1".equals(cardType)) {
                    openVipText.setText("我的储蓄卡");
                    openVipText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewCourseDetailActivity.this, MemberActivity.class);
                            startActivity(intent);
                        }
                    });
                    vipCardLine.setVisibility(View.GONE);
                    qualificationCardLine.setVisibility(View.GONE);
                    vipCardText.setVisibility(View.GONE);//vip卡状态
                    qualificationCardText.setVisibility(View.GONE); //资格卡状态
                } else if ("2".equals(cardType)) {
                    openQualificationText.setText("我的资格卡");
                    openQualificationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewCourseDetailActivity.this, MemberActivity.class);
                            startActivity(intent);
                        }
                    });
                    vipCardText.setVisibility(View.GONE);//vip卡状态
                    qualificationCardText.setVisibility(View.GONE); //资格卡状态
                    vipCardLine.setVisibility(View.GONE);
                    qualificationCardLine.setVisibility(View.GONE);
                    vipCardLayout.setVisibility(View.GONE);
                    qualificationCardLayout.setVisibility(View.VISIBLE);
                    openVipText.setVisibility(View.GONE);
                    openQualificationText.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 处理评论
         */
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final CommentList2Bean comment = comments.get(position);
                if (comment != null && comment.getUserId() != null) {
                    // The tapped comment's id, author id, name and utype are stored in fields that
                    // the reply and delete paths read after the dialog closes.
                    commentId = comment.getId();
                    replyUserId = comment.getUserId();
                    replyUserName = comment.getName();
                    userTypeOld = comment.utype;
                    String unionId = prefs.getString("id", null);
                    String subTitle = "";
                    // The delete option text is set only when the logged-in id equals the comment
                    // author's id. Otherwise the subtitle is an empty string.
                    if (unionId != null && unionId.equals(comment.getUserId())) {
                        subTitle = "删除";
                    }
                    actionDialog = new BottomTitleDialog(NewCourseDetailActivity.this, "回复", subTitle, "");
                    actionDialog.setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Replying needs login. The reply carries the tapped comment as
                            // parentId, the course as eventsId and its author as the user being
                            // replied to. The dialog stays open if the login screen is shown
                            // instead.
                            if (TextUtils.isEmpty(prefs.getString("id", null))) {
                                Intent intent = new Intent(NewCourseDetailActivity.this, NewLoginActivity.class);
                                intent.putExtra("activity", "NewCourseDetailActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NewCourseDetailActivity.this, CommentActivity.class);
                                intent.putExtra("parentId", commentId);
                                intent.putExtra("mark", commentMark);
                                intent.putExtra("eventsId", courseId);
                                intent.putExtra("beReplyId", replyUserId);
                                intent.putExtra("beReplyName", replyUserName);
                                intent.putExtra("utype", userTypeOld);
                                startActivity(intent);
                                actionDialog.dismiss();
                            }
                        }
                    });
                    // Deleting goes through the separate confirmation dialog built by
                    // cancleDialog, and the bottom dialog closes at the same time.
                    actionDialog.setSubtitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancleDialog();
                            actionDialog.dismiss();
                        }
                    });
                    actionDialog.show();
                }
            }
        });
        /**
         * 处理用户信息
         */
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + courseDetail.getUserHead(), userIcon, R.drawable.usericon2x);
        userNameText.setText(courseDetail.getUserName());
        dateText.setText(AppUtils.toSlashDate(courseDetail.getTime()));
        // friendshipStatus "0" shows the follow text. Any other value, null included, shows the
        // unfollow icon instead.
        if ("0".equals(courseDetail.getFriendshipStatus())) {
            followText.setVisibility(View.VISIBLE);
            cancelFollowIcon.setVisibility(View.INVISIBLE);
        } else {
            followText.setVisibility(View.INVISIBLE);
            cancelFollowIcon.setVisibility(View.VISIBLE);
        }
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "NewCourseDetailActivity");
                    startActivity(intent);
                } else {
                    if (courseDetail != null) {
                        followUser(courseDetail.getUserId());
                    }
                }
            }
        });
        // Unfollowing asks for confirmation first: the bottom dialog's title runs unfollowUser and
        // closes the dialog, and its subtitle just closes it. No login check is made here, since
        // the icon shows only for a followed user.
        cancelFollowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog = new BottomTitleDialog(context, "取消关注", "", "");
                actionDialog.setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (courseDetail != null) {
                            unfollowUser(courseDetail.getUserId());
                        }
                        actionDialog.dismiss();
                    }
                });
                actionDialog.setSubtitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionDialog.dismiss();
                    }
                });
                actionDialog.show();
            }
        });
        // Opens the publisher's profile using the user id from courseDetail. A logged-out user is
        // sent to login instead.
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(NewCourseDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewCourseDetailActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PersonalCenter_B_Activity.class);
                    intent.putExtra("id", courseDetail.getUserId());
                    startActivity(intent);
                }
            }
        });
    }

    private void processShare() {
        // Does nothing until the detail has loaded. Here the user id defaults to "0" rather than
        // "", so a logged-out share link still has a value. For example, user 0 and course 15 give
        // "share/course?userId=0&dataId=15" appended to the H5 base URL.
        if (courseDetail != null) {
            String type = "share/course?";
            String id = courseId;
            String userId = getSharedPreferences("Diretor", Context.MODE_PRIVATE).getString("id", "0");
            String link = type + "userId=" + userId + "&dataId=" + id;

            String shareCourseTitle = courseDetail.getShareTitle();
            String shareCourseContent = courseDetail.getShareContent();
            // Text comes from three tiers. The server's share title and content are used only when
            // both are non-empty. Otherwise the course title is used with the address as content.
            // If the title is empty too, fixed default text is used. The link is the same in all
            // three tiers.
            if (shareCourseTitle == null || "".equals(shareCourseTitle) || shareCourseContent == null || "".equals(shareCourseContent)) {

                if (courseTitle == null || "".equals(courseTitle)) {
                    shareTitle = "我是你的运动圈子-Inside";
                    shareContent = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
                    shareLink = AppUtils.h5BaseUrl + link;
                } else {
                    shareTitle = courseTitle;
                    shareContent = "地址：" + trainAddress;
                    shareLink = AppUtils.h5BaseUrl + link;
                }
            } else {
                shareTitle = shareCourseTitle;
                shareContent = shareCourseContent;
                shareLink = AppUtils.h5BaseUrl + link;
            }

            // The banner is used as the thumbnail only when its URL is set and BannerCheckTask
            // found it reachable. Otherwise the bundled share icon is used.
            if (bannerUrl != null && !"".equals(bannerUrl) && hasValidBanner) {
                shareImage = new UMImage(context, bannerUrl);
            } else {
                shareImage = new UMImage(context, R.drawable.share_icon);
            }

            UMWeb web = new UMWeb(shareLink);
            web.setTitle(shareTitle);
            web.setDescription(shareContent);
            web.setThumb(shareImage);

            // The share board gets the web object plus a page path built from the course id, next
            // to the link and the course id.
            String path = "/pages/group/detail/course?id=" + courseId;
            new ShareBoardDialog(this, web, shareLink, path, "7", courseId, "").show();
        }
    }

    /**
     * 加载评论数据
     */
    private void loadComments() {
        // Requests the page held in pageIndex. Page 1 replaces the list and creates a new adapter.
        // Later pages append to the same list and notify the adapter. Because the adapter is
        // created only on page 1, load-more does not advance the page until page 1 has loaded
        // once.
        EasyHttp.post("mComments.do").params("id", courseId).params("mark", commentMark).params("pageIndex", pageIndex + "").params("userId", prefs.getString("id", "")).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Ends the load-more footer's loading state so the footer can trigger again.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(ApiException e) {
                // Steps the page back, but never below 1, so the next load-more asks for the same
                // page again. For example, a failed move from page 2 to page 3 returns pageIndex
                // to 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jobj != null) {
                        if (jobj.optString("status").equals("0")) {
                            JSONObject infoObj = jobj.optJSONObject("data");
                            String commentString = infoObj.optString("comments");
                            String countString = infoObj.optString("commentsCount");
                            if (!TextUtils.isEmpty(countString)) {
                                // The count goes through Integer.parseInt and back to a String, so
                                // for example "007" is stored as "7". An empty count is stored as
                                // "0". The count is sent back to the caller on leaving.
                                commentNum = Integer.parseInt(countString) + "";
                            } else {
                                commentNum = "0";
                            }
                            // Only page 1 updates the empty view: it shows when the first page has
                            // no comments and hides otherwise.
                            if (pageIndex == 1) {
                                comments.clear();
                                List<CommentList2Bean> tempList = JSON.parseArray(commentString, CommentList2Bean.class);
                                comments.addAll(tempList);
                                commentAdapter = new CommentAdapter(context, comments, courseId, commentMark);
                                commentListView.setAdapter(commentAdapter);
                                if (comments.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                List<CommentList2Bean> tempList = JSON.parseArray(commentString, CommentList2Bean.class);
                                comments.addAll(tempList);
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else if (jobj.optString("status").equals("23")) {
                            AppUtils.showToast(NewCourseDetailActivity.this, jobj.optString("msg"));
                            // Status "23" shows the server's message and steps the page back, so
                            // the page that was asked for can be requested again.
                            pageIndex--;
                        } else {
                            AppUtils.showToast(NewCourseDetailActivity.this, jobj.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(NewCourseDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void loadCourseDetail() {
        // Parses the "data" object into courseDetail and hands it to processData. Any status other
        // than "0" shows the generic failure toast, not the server's msg.
        EasyHttp.post("mCourseDetailNew.do").params("id", courseId).params("userId", prefs.getString("id", "")).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jobj != null) {
                        if (jobj.optString("status").equals("0")) {
                            String courseString = jobj.optString("data");
                            courseDetail = JSON.parseObject(courseString, CourseDetailBean.class);
                            processData();
                        } else {
                            AppUtils.showToast(NewCourseDetailActivity.this, "请求失败");
                        }
                    } else {
                        AppUtils.showToast(NewCourseDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void toggleCollection() {
        // Ignored until the detail has loaded. A logged-out user goes to login, and a logged-in
        // one sends the toggle request.
        if (courseDetail != null) {
            if (TextUtils.isEmpty(prefs.getString("id", null))) {
                Intent intent = new Intent(this, NewLoginActivity.class);
                intent.putExtra("activity", "NewCourseDetailActivity");
                startActivity(intent);
            } else {
                saveCollection();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result on to the share library, which uses them to complete the
        // share flows it starts.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // When opened from LaunchActivity, the main screen is started before finishing.
                // Otherwise result code 1 carries the comment count, favourite count, favourite
                // state and list position (-1 when none was given) back to the caller. onKeyDown
                // runs the same steps for the hardware back key.
                if (sourceActivity != null && sourceActivity.equals("LaunchActivity")) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    Intent intent = new Intent(this, CourseListFragment.class);
                    intent.putExtra("commentNum", commentNum);
                    intent.putExtra("collectionNum", collectionNum);
                    intent.putExtra("collectionStatus", collectionStatus);
                    intent.putExtra("position", listPosition);
                    setResult(1, intent);
                }
                finish();
                break;

            case R.id.course_bt_apply:
                // Applying needs login and a loaded detail. The intent carries the selected class
                // option chosen in processData, a few fields of the course, and the user's card
                // list cast to Serializable.
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewCourseDetailActivity");
                    startActivity(intent);
                } else if (courseDetail != null) {
                    Intent intent = new Intent(activity, CourseApplyActivity.class);
                    intent.putExtra("id", courseId);
                    intent.putExtra("tchId", teacherId);
                    intent.putExtra("classTime", classTime);
                    intent.putExtra("classNum", classNum);
                    intent.putExtra("classPrice", classPrice);
                    intent.putExtra("coachType", coachType);
                    intent.putExtra("imName", courseDetail.getImName());
                    intent.putExtra("pgName", courseDetail.getPgName());
                    intent.putExtra("pgHead", courseDetail.getPgHead());
                    intent.putExtra("agreementStatus", courseDetail.getAgreementStatus());
                    intent.putExtra("cardList", (Serializable) courseDetail.getCards());
                    startActivity(intent);
                }
                break;

            case R.id.course_iv_shouchang:
                // debounceClick is applied to the icon before each toggle request goes out.
                AppUtils.debounceClick(collectIcon);
                toggleCollection();
                break;

            case R.id.item_iv_comment:
                // A top-level comment uses parentId "0" and beReplyId "0", the same values
                // deleteComment restores after clearing a reply target.
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    intent.putExtra("activity", "NewCourseDetailActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("parentId", "0");
                    intent.putExtra("mark", commentMark);
                    intent.putExtra("eventsId", courseId);
                    intent.putExtra("beReplyId", "0");
                    intent.putExtra("beReplyName", "");
                    intent.putExtra("utype", userTypeOld);
                    startActivity(intent);
                }
                break;

            case R.id.item_iv_phone:
                if (courseDetail != null) {
                    String number = courseDetail.getPhone();
                    if (!TextUtils.isEmpty(number)) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    }
                }
                break;

            case R.id.item_iv_share:
                // Sharing needs write-storage permission. If shouldShowRequestPermissionRationale
                // is false (which includes a first request), the app asks and
                // onRequestPermissionsResult continues the share. If it is true, the user is shown
                // a toast and sent to the app settings page instead of being asked again.
                int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
                        return;
                    }
                    Toast.makeText(this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                    intent.setData(uri);
                    startActivity(intent);
                    return;
                }
                processShare();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: context, prefs and windowManager are set before initView uses them,
        // and comments is created before initData can start a load that fills it.
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_new_course_detail);
        context = this;
        activity = this;
        prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        courseId = getIntent().getStringExtra("id");
        sourceActivity = getIntent().getStringExtra("activity");
        fromCollection = getIntent().getBooleanExtra("isCollectionActivity", false);
        commentNum = getIntent().getStringExtra("commentNum");
        collectionNum = getIntent().getStringExtra("collectionNum");
        collectionStatus = getIntent().getStringExtra("collectionStatus");
        // The counts and the favourite state taken from the intent may be null. saveCollection
        // updates the favourite count only when one was given, and the values go back unchanged
        // otherwise.
        listPosition = getIntent().getIntExtra("position", -1);
        comments = new ArrayList<>();

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 返回键效果
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeated key event from a held key is ignored, so the page finishes only once. The
        // steps match the back button in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (sourceActivity != null && sourceActivity.equals("LaunchActivity")) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                Intent intent = new Intent(this, CourseListFragment.class);
                intent.putExtra("commentNum", commentNum);
                intent.putExtra("collectionNum", collectionNum);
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
    protected void onNewIntent(Intent intent) {
        // A new intent that names a course shows that course; one without an id (back from
        // login or paying) reloads the shown one. Paging is reset before reloading so the
        // comment list is replaced rather than appended to.
        if (intent.getStringExtra("id") != null) {
            courseId = intent.getStringExtra("id");
        }
        pageIndex = 1;
        initData();
        // setIntent is not called, so getIntent() still returns the launching intent. Only
        // courseId is taken from the new one.
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-analytics session that onResume started.
        MobclickAgent.onPageEnd("NewCourseDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request code is handled. When the first result is granted, the share
        // starts right away. Any other outcome shows a toast.
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processShare();
            } else {
                Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flags written to prefs by other screens. "Comment2Adapter" in fromActivity reloads both
        // the detail and the comments. updateComment and sendComment reload only page 1 of the
        // comments. Each flag is cleared with commit so it takes effect once. If both comment
        // flags are set, the comments load twice.
        String backClass = prefs.getString("fromActivity", "");
        if (backClass != null && backClass.equals("Comment2Adapter")) {
            prefs.edit().putString("fromActivity", "").commit();
            pageIndex = 1;
            initData();
        }
        /**
         * 修改评论回来
         */
        if (prefs.getBoolean("updateComment", false)) {
            pageIndex = 1;
            loadComments();
            prefs.edit().putBoolean("updateComment", false).commit();

        }
        /**
         * 发布评论回来
         */
        if (prefs.getBoolean("sendComment", false)) {
            pageIndex = 1;
            loadComments();
            prefs.edit().putBoolean("sendComment", false).commit();
        }
        // Starts the page-analytics session that onPause ends.
        MobclickAgent.onPageStart("NewCourseDetailActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Runs the URL reachability check on a background thread, since Android forbids network calls
     * on the main thread. The result is kept only in the hasValidBanner field, which processShare
     * reads later, and onPostExecute does nothing with it.
     */
    private class BannerCheckTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... url) {
            // Only the first URL passed to execute is checked.
            hasValidBanner = AppUtils.isUrlReachable(url[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
