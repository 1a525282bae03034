/*
 * Shows one sports venue's detail page. It loads the venue record and a paged comment list from
 * the server, fills the views, and lets the user call the venue, toggle it as a favourite, share
 * it, and post, reply to or delete comments. onCreate reads the venue id and saved coordinates,
 * initView wires the views, and initData starts both requests when a network is available. The
 * detail reply is parsed into mStadium2DetailBean and passed through DetailHandler to processData,
 * and the favourite and share actions check that bean before acting. Comment pages are tracked by
 * pageIndex, and preference flags checked in onResume reload comments after other screens change
 * them.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.CourseDetailBean;
import com.lorravia.uo.bean.Stadium2DetailBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.ListViewForScrollView;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, share, favourite and phone views; onClick picks the
 * action by view id.
 */
public class Stadium2DetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected static final String TAG = "Stadium2DetailActivity";
    /**
     * stadiumId comes from the "id" extra and is sent with the detail, comment-list, favourite and
     * share requests. lat and lon are read once from preferences in onCreate, default to empty
     * strings, and go only to the detail request. shareTitle, shareAddress and shareImgUrl are
     * filled by processData and read by processShare.
     */
    private String stadiumId, lat, lon, shareImgUrl, forActivity, desc, tartget, name, shareTitle, shareTime, shareAddress;
    /**
     * utype holds the value copied from the last tapped comment. It is forwarded to
     * CommentActivity both for replies and for new top-level comments, and starts at 0.
     */
    private int utype = 0, length;
    private View item_empty_view;
    private ImageView top_img, stadiu_telphone_iv, back, collection_iv, share_iv, item_iv_comment;
    private TextView pic_num_tv, stadiu_name_tv, title_tv, stadiu_address_tv, stadiu_distance_tv, stadiu_info_tv, stadiu_telphone_tv, stadiu_court_type_tv, stadiu_price_tv, stadiu_des_tv;
    /**
     * Stays null until the first successful detail reply, so the scroll listener, the favourite
     * click, processCollection and processShare each check it before use.
     */
    private Stadium2DetailBean mStadium2DetailBean;
    private CourseDetailBean mCourseDetailBean;
    private Activity activity;
    private Context mContext;
    private List<CommentList2Bean> mCommentList;
    private UMImage urlImage;
    private SharedPreferences mSp;
    private CommentAdapter adapter;
    private ListViewForScrollView item_listview;
    private SmartRefreshLayout refreshLayout;
    private BottomTitleDialog bottomDialog;
    private CancelConfirmDialog dialog;
    /**
     * Created in onCreate before any request starts, because the detail callback posts message 4
     * to it.
     */
    private DetailHandler mHandler;
    private LinearLayout no_network_layout, top_header_layout;
    private StickyScrollView3 mScrollView;
    private int[] banner_imgs = {R.drawable.c, R.drawable.c, R.drawable.c};
    /**
     * isHeaderWhite records whether the header currently has a white background, so reset
     * favourite icons use the black variant. isShareImgUrl is written by CheckShareImageTask and
     * decides whether the banner or the bundled icon becomes the share thumbnail.
     */
    private boolean isHeaderWhite = false, isShareImgUrl = false, isCollectionActivity;
    /**
     * One-based page number for comments. Load-more raises it, while new comments, deletions and
     * reloads set it back to 1.
     */
    private int pageIndex = 1;
    /**
     * parentId, beReplyId and beReplyName are set when a comment row is tapped and read by the
     * reply dialog and deleteComment. mark is sent with the comment list and delete requests and
     * handed to CommentActivity and the adapter.
     */
    private String parentId, mark = "25", beReplyId, beReplyName;
    /**
     * Ties the storage permission request in onClick to its handling in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_Permission_IMAGE = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_stadium2_detail);
        mContext = this;
        activity = this;
        mSp = MyApplication.getInstance().prefs;
        // The extras are read only here. "activity" decides whether closing the page reopens
        // MainActivity, and "isCollectionActivity" decides whether favourite changes write the
        // isCollectionFresh flag.
        stadiumId = getIntent().getStringExtra("id");
        forActivity = getIntent().getStringExtra("activity");
        isCollectionActivity = getIntent().getBooleanExtra("isCollectionActivity", false);
        lat = mSp.getString("lat", "");
        lon = mSp.getString("lon", "");
        // Must exist before initData, because the first comment reply clears and fills this list.
        mCommentList = new ArrayList<>();
        mHandler = new DetailHandler(this);
        // initView has to run before initData, because initData toggles no_network_layout and the
        // request callbacks write into the views found here.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These flags live in shared preferences. Each is cleared right after it is acted on, so
        // one flag triggers one reload. A "Comment2Adapter" marker reloads both the venue and the
        // comments, while the two comment flags reload only the first comment page.
        String fromActivity = mSp.getString("fromActivity", "");
        if (fromActivity != null && fromActivity.equals("Comment2Adapter")) {
            // commit writes synchronously, so the cleared flag is stored before the reload starts.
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
        // Analytics page timing opened here is closed by the matching onPageEnd and onPause calls
        // in onPause.
        MobclickAgent.onPageStart("Stadium2DetailActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Stadium2DetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished page alive. Messages are dropped once the reference has been cleared.
     */
    static class DetailHandler extends Handler {

        WeakReference<Activity> mActivityReference;

        DetailHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // The reference is typed as Activity but always holds this class, since onCreate is
            // the only place that builds the handler, so the cast is needed to reach processData.
            final Stadium2DetailActivity activity = (Stadium2DetailActivity) mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 4 is sent by loadNetData after the detail bean is parsed. Because
                    // the handler was created on the main thread in onCreate, processData runs
                    // there and can touch views.
                    case 4:
                        activity.processData();
                        break;
                    // Message 1 opens the login screen.
                    case 1:
                        activity.startActivity(new Intent(activity, NewLoginActivity.class));
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the share SDK so it can finish flows it launched from
        // the share board.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_Permission_IMAGE:
                // Only one permission is requested with this code, so the first grant result
                // decides. An empty result array, which happens when the request is interrupted,
                // counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    processShare();
                } else {
                    Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds a confirm dialog where the left button confirms and deletes the comment whose id was
     * stored in parentId by the last row tap, and the right button only closes it.
     */
    private void cancleDialog() {
        dialog = new CancelConfirmDialog(this);
        dialog.setMessage("是否确定删除该评论？");
        dialog.setLeftText("确定");
        dialog.setRightText("取消");
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment();
                dialog.dismiss();
            }
        });
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests the venue record for stadiumId with the saved coordinates, which presumably feed
     * the distance text shown later. An error shows the exception message, and an empty body is
     * ignored silently.
     */
    private void loadNetData() {
        EasyHttp.post("getThirdPgDescById.do")
                .params("id", stadiumId)
                .params("lat", lat)
                .params("lng", lon)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject result = null;
                            try {
                                result = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                // optString returns an empty string when "status" is missing, so a
                                // reply without it is treated as a failure rather than throwing.
                                if (result.optString("status").equals("0")) {
                                    String data = result.optString("data");
                                    // The bean is replaced on every successful reply, and
                                    // processData then reads it through the handler.
                                    mStadium2DetailBean = JSON.parseObject(data, Stadium2DetailBean.class);
                                    mHandler.sendEmptyMessage(4);
                                } else {
                                    AppUtils.showToast(Stadium2DetailActivity.this, "请求失败");
                                }
                            } else {
                                AppUtils.showToast(Stadium2DetailActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Copies the detail bean into the views and the share fields. Runs only from message 4, after
     * mStadium2DetailBean has been set.
     */
    private void processData() {
        // The banner path is appended to the API base URL even when empty, and R.drawable.c serves
        // as the placeholder image.
        ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + mStadium2DetailBean.getPgBannerImage(), top_img, R.drawable.c);
        // Only a non-empty banner path becomes the share image. The reachability check runs off
        // the main thread, and until it finishes isShareImgUrl stays at its previous value.
        if (!TextUtils.isEmpty(mStadium2DetailBean.getPgBannerImage())) {
            shareImgUrl = AppUtils.apiBaseUrl + mStadium2DetailBean.getPgBannerImage();
            new CheckShareImageTask().execute(shareImgUrl);
        }
        shareTitle = mStadium2DetailBean.getPgName();
        shareAddress = mStadium2DetailBean.getPgAddress();
        // Only the string "1" counts as a favourite. Any other value, including null, shows the
        // plain icon.
        if ("1".equals(mStadium2DetailBean.getIslove())) {
            collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
        } else {
            collection_iv.setImageResource(R.drawable.shouchang_top);
        }
        stadiu_name_tv.setText(mStadium2DetailBean.getPgName());
        title_tv.setText(mStadium2DetailBean.getPgName());
        stadiu_address_tv.setText(mStadium2DetailBean.getPgAddress());
        stadiu_distance_tv.setText(mStadium2DetailBean.getDistance());
        stadiu_telphone_tv.setText(mStadium2DetailBean.getPgPhone());
        stadiu_court_type_tv.setText(mStadium2DetailBean.getPgType());
        stadiu_price_tv.setText(mStadium2DetailBean.getPriceTxt());
        // A missing description is shown as empty text.
        String pgDesc = mStadium2DetailBean.getPgDesc();
        stadiu_des_tv.setText(pgDesc == null ? "" : pgDesc.trim());


    }

    /**
     * Used for the first load, the retry button, onNewIntent and the "Comment2Adapter" resume
     * path. Without a network it starts no requests, shows the offline panel and leaves existing
     * data on screen.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            loadNetData();
            loadCommentData();
            no_network_layout.setVisibility(View.GONE);
        } else {
            AppUtils.showToast(mContext, "请检查网络连接");
            no_network_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches comment page pageIndex for this venue and current user, sending an empty userId when
     * no one is logged in. Page 1 rebuilds the list, and later pages are appended.
     */
    private void loadCommentData() {
        EasyHttp.post("mComments.do")
                .params("id", stadiumId)
                .params("mark", mark)
                .params("pageIndex", pageIndex + "")
                .params("userId", mSp.getString("id", ""))
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        // Runs after both success and error, so the load-more footer always stops
                        // spinning. finishRefresh is harmless because pull-to-refresh is disabled
                        // in initView.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more gives its page number back so the next attempt asks
                        // for the same page. Page 1 is never stepped below.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject result = null;
                            try {
                                result = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                if (result.optString("status").equals("0")) {
                                    // The comments array is nested under data.comments.
                                    String commentData = result.optJSONObject("data").optString("comments");
                                    // The first page replaces the whole list and builds a new
                                    // adapter. Later pages append to the same list and notify the
                                    // adapter, creating it if no first-page load has.
                                    if (pageIndex == 1) {
                                        // Clearing before adding means page 1 never keeps rows
                                        // from an earlier load. The adapter is rebuilt around the
                                        // same list instance that later pages append to.
                                        mCommentList.clear();
                                        List<CommentList2Bean> mBbsLikeBeanList = JSON.parseArray(commentData, CommentList2Bean.class);
                                        mCommentList.addAll(mBbsLikeBeanList);
                                        adapter = new CommentAdapter(mContext, mCommentList, stadiumId, mark);
                                        item_listview.setAdapter(adapter);
                                        // The empty placeholder is only updated on page 1, because
                                        // an appended page cannot make the list empty.
                                        if (mCommentList.size() > 0) {
                                            item_empty_view.setVisibility(View.GONE);
                                        } else {
                                            item_empty_view.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        List<CommentList2Bean> mBbsLikeBeanList = JSON.parseArray(commentData, CommentList2Bean.class);
                                        mCommentList.addAll(mBbsLikeBeanList);
                                        // Covers a later page arriving when no page-1 load has
                                        // created an adapter yet.
                                        if (adapter == null) {
                                            adapter = new CommentAdapter(mContext, mCommentList, stadiumId, mark);
                                            item_listview.setAdapter(adapter);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (result.optString("status").equals("23")) {
                                    AppUtils.showToast(mContext, result.optString("msg"));
                                    pageIndex--;
                                } else {
                                    AppUtils.showToast(Stadium2DetailActivity.this, result.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(Stadium2DetailActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    private void initView() {
        no_network_layout = (LinearLayout) findViewById(R.id.no_network_layout);
        // Retry repeats the full initData check, so it hides the offline panel only when the
        // network is back.
        findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        top_header_layout = (LinearLayout) findViewById(R.id.top_header_layout);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        share_iv = (ImageView) findViewById(R.id.share_iv);
        share_iv.setOnClickListener(this);
        collection_iv = (ImageView) findViewById(R.id.collection_iv);
        collection_iv.setOnClickListener(this);
        mScrollView = (StickyScrollView3) findViewById(R.id.scrollView);
        // Switches the header between a solid white bar with dark icons near the top and a
        // transparent bar with light icons further down. With scrollY 100 the header is white at
        // alpha 155 with dark icons and the title visible. With 200 it is white at alpha 55 with
        // light icons and no title. With 300 it is fully transparent.
        mScrollView.setScrollChangeListener(new StickyScrollView3.ScrollChangeListener() {
            @Override
            public void onScroll(int scrollY) {
                // Past 80 pixels the transparent look is applied first, and the nested checks then
                // overwrite parts of it. At exactly 80 neither branch runs, so the header keeps
                // its previous look.
                if (scrollY > 80) {
                    isHeaderWhite = false;
                    back.setImageResource(R.drawable.arrow_left_while);
                    if (mStadium2DetailBean != null && TextUtils.equals(mStadium2DetailBean.getIslove(), "1")) {
                        collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
                    } else {
                        collection_iv.setImageResource(R.drawable.shouchang_top);
                    }
                    share_iv.setImageResource(R.drawable.match_share);
                    title_tv.setVisibility(View.INVISIBLE);
                    top_header_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    top_header_layout.getBackground().mutate().setAlpha(0);
                    AppUtils.setLightStatusBar(Stadium2DetailActivity.this, false);
                    // Between 81 and 255 the white background fades out as the page scrolls, with
                    // alpha 255 minus scrollY, so the alpha falls from 174 to 0.
                    if (scrollY <= 255) {
                        isHeaderWhite = true;
                        top_header_layout.setBackgroundColor(getResources().getColor(R.color.white));
                        top_header_layout.getBackground().mutate().setAlpha(255 - scrollY);
                        // Below 160 the title and dark back arrow return. In night mode the light
                        // status bar and the black share and favourite icons are skipped.
                        if (scrollY < 160) {
                            back.setImageResource(R.drawable.arrow_left);
                            title_tv.setVisibility(View.VISIBLE);
                            if (!AppUtils.isNightMode(mContext)) {
                                AppUtils.setLightStatusBar(Stadium2DetailActivity.this, true);
                                if (mStadium2DetailBean != null && TextUtils.equals(mStadium2DetailBean.getIslove(), "1")) {
                                    collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
                                } else {
                                    collection_iv.setImageResource(R.drawable.shouchang_top_black);
                                }
                                share_iv.setImageResource(R.drawable.match_share_black);
                            }
                        }
                    }
                } else if (scrollY < 80) {
                    isHeaderWhite = true;
                    back.setImageResource(R.drawable.arrow_left);
                    title_tv.setVisibility(View.VISIBLE);
                    top_header_layout.getBackground().mutate().setAlpha(255);
                    top_header_layout.setBackgroundColor(getResources().getColor(R.color.white));
                    if (!AppUtils.isNightMode(mContext)) {
                        AppUtils.setLightStatusBar(Stadium2DetailActivity.this, true);
                        if (mStadium2DetailBean != null && TextUtils.equals(mStadium2DetailBean.getIslove(), "1")) {
                            collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
                        } else {
                            collection_iv.setImageResource(R.drawable.shouchang_top_black);
                        }
                        share_iv.setImageResource(R.drawable.match_share_black);
                    }
                }
            }

            // The sticky scroll view's select and scroll-over callbacks need implementations but
            // do nothing here.
            @Override
            public void onSelect(int scrollY) {
            }
        });
        mScrollView.setScrollOverListener(new StickyScrollView3.ScrollOverListener() {
            @Override
            public void isScroll(boolean flag) {
            }
        });
        top_img = (ImageView) findViewById(R.id.top_img);
        pic_num_tv = (TextView) findViewById(R.id.pic_num_tv);
        stadiu_name_tv = (TextView) findViewById(R.id.stadiu_name_tv);
        stadiu_name_tv.getPaint().setFakeBoldText(true);
        stadiu_address_tv = (TextView) findViewById(R.id.stadiu_address_tv);
        stadiu_distance_tv = (TextView) findViewById(R.id.stadiu_distance_tv);
        stadiu_info_tv = (TextView) findViewById(R.id.stadiu_info_tv);
        stadiu_info_tv.getPaint().setFakeBoldText(true);
        stadiu_telphone_tv = (TextView) findViewById(R.id.stadiu_telphone_tv);
        stadiu_telphone_iv = (ImageView) findViewById(R.id.stadiu_telphone_iv);
        stadiu_telphone_iv.setOnClickListener(this);
        stadiu_court_type_tv = (TextView) findViewById(R.id.stadiu_court_type_tv);
        stadiu_price_tv = (TextView) findViewById(R.id.stadiu_price_tv);
        stadiu_des_tv = (TextView) findViewById(R.id.stadiu_des_tv);
        item_empty_view = findViewById(R.id.item_empty_view);
        item_iv_comment = (ImageView) findViewById(R.id.item_iv_comment);
        item_iv_comment.setOnClickListener(this);
        item_listview = (ListViewForScrollView) findViewById(R.id.item_listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off, so the layout serves only as the load-more footer for
        // comment paging.
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request. A status 23 reply or a request
                // error undoes the increment.
                pageIndex++;
                loadCommentData();
            }
        });
        // This listener replaces the activity listener attached earlier in initView, so taps on
        // the comment icon come here and not to onClick.
        item_iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing user id means no one is logged in, so the login screen opens
                // and is told to return to this page.
                if (TextUtils.isEmpty(mSp.getString("id", null))) {
                    Intent intent = new Intent(Stadium2DetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "Stadium2DetailActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Stadium2DetailActivity.this, CommentActivity.class);
                    // parentId "0" and beReplyId "0" mark a new top-level comment on this venue
                    // rather than a reply.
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
        // A tap stores the comment's ids in fields so the reply and delete actions in the dialog
        // can read them after the dialog closes.
        item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentList2Bean mBbsComment2Bean = mCommentList.get(position);
                // Rows with a null bean or no author id are ignored and open no dialog.
                if (mBbsComment2Bean != null && mBbsComment2Bean.getUserId() != null) {
                    parentId = mBbsComment2Bean.getId();
                    beReplyId = mBbsComment2Bean.getUserId();
                    beReplyName = mBbsComment2Bean.getName();
                    utype = mBbsComment2Bean.utype;
                    String userId = mSp.getString("id", null);
                    String subTitleTagString;
                    // The delete entry appears only when the logged-in user wrote the comment, and
                    // it stays empty for others or when no one is logged in.
                    if (userId != null && userId.equals(mBbsComment2Bean.getUserId())) {
                        subTitleTagString = "删除";
                    } else {
                        subTitleTagString = "";
                    }
                    bottomDialog = new BottomTitleDialog(Stadium2DetailActivity.this, "回复", subTitleTagString, "");
                    bottomDialog.setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(mSp.getString("id", null))) {
                                Intent intent = new Intent(Stadium2DetailActivity.this, NewLoginActivity.class);
                                intent.putExtra("activity", "Stadium2DetailActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Stadium2DetailActivity.this, CommentActivity.class);
                                intent.putExtra("parentId", parentId);
                                intent.putExtra("mark", mark);
                                intent.putExtra("eventsId", stadiumId);
                                intent.putExtra("beReplyId", beReplyId);
                                intent.putExtra("beReplyName", beReplyName);
                                intent.putExtra("utype", utype);
                                startActivity(intent);
                                // The dialog closes only after CommentActivity starts. When the
                                // user is sent to log in, it stays open.
                                bottomDialog.dismiss();
                            }
                        }
                    });
                    bottomDialog.setSubtitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the delete confirmation, which acts on the parentId stored by
                            // this tap.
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
     * Deletes the comment whose id is in parentId. On success the reply fields go back to the
     * top-level values and page 1 is reloaded, so the removed row disappears.
     */
    private void deleteComment() {
        EasyHttp.post("mDelComment.do")
                .params("id", parentId)
                .params("mark", mark)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject result = null;
                            try {
                                result = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                if (result.optString("status").equals("0")) {
                                    parentId = "0";
                                    beReplyId = "0";
                                    beReplyName = "";
                                    pageIndex = 1;
                                    loadCommentData();
                                } else {
                                    AppUtils.showToast(Stadium2DetailActivity.this, result.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(Stadium2DetailActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // A non-empty pgId in preferences makes back open MainActivity on tab 0 and clears
                // the key. The LaunchActivity check below can start MainActivity a second time.
                String pgId = mSp.getString("pgId", "");
                if (pgId != null && !"".equals(pgId)) {
                    mSp.edit().putString("pgId", "").commit();
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }
                if (forActivity != null && forActivity.equals("LaunchActivity")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                // The page always closes, whichever of the checks above ran.
                finish();
                break;
            case R.id.stadiu_telphone_iv:
                // The number comes from the text view filled by processData. ACTION_DIAL only
                // opens the dialer and needs no call permission.
                String phone = stadiu_telphone_tv.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone)));
                }
                break;
            case R.id.collection_iv:
                // 详情未加载时不处理收藏
                if (mStadium2DetailBean == null) {
                    // The icon is flipped before the request, and collectionTravel then sets both
                    // the icon and islove from the server reply.
                    break;
                }
                if ("1".equals(mStadium2DetailBean.getIslove())) {
                    // The black icon suits the white header and the white icon suits the
                    // transparent one, following the state the scroll listener last recorded.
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
            case R.id.share_iv:
                // Sharing needs external storage access. When rationale should be shown, the user
                // is sent to this app's system settings page; otherwise the system prompt is
                // raised and its answer arrives in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else { //申请授权
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_Permission_IMAGE);
                    }
                } else {//有权限直接操作
                    processShare();
                }
                break;
        }
    }

    /**
     * Does nothing before the detail bean has loaded. Without a logged-in user it opens the login
     * screen instead of calling the server.
     */
    private void processCollection() {
        if (mStadium2DetailBean != null) {
            String userId = mSp.getString("id", null);
            if (TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(this, NewLoginActivity.class);
                intent.putExtra("activity", "Stadium2DetailActivity");
                startActivity(intent);
            } else {
                collectionTravel();
            }
        }
    }

    /**
     * The same request is sent for both adding and removing a favourite. The reply's status tells
     * which happened: "0" marks the venue as a favourite and "33" marks it as removed.
     */
    private void collectionTravel() {
        EasyHttp.post("saveCollection.do")
                .params("activeId", stadiumId)
                .params("userId", mSp.getString("id", ""))
                .params("type", "25")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject result = null;
                            try {
                                result = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                if (result.optString("status").equals("0")) {
                                    // Only when opened from the collection list, this flag is set
                                    // to true after a removal and false after an add, which tells
                                    // the list whether to refresh.
                                    if (isCollectionActivity) {
                                        mSp.edit().putBoolean("isCollectionFresh", false).commit();
                                    }
                                    collection_iv.setImageResource(R.drawable.shouchang_top_likeed);
                                    mStadium2DetailBean.setIslove("1");
                                } else if (result.optString("status").equals("33")) {
                                    if (isCollectionActivity) {
                                        mSp.edit().putBoolean("isCollectionFresh", true).commit();
                                    }
                                    if (isHeaderWhite) {
                                        collection_iv.setImageResource(R.drawable.shouchang_top_black);
                                    } else {
                                        collection_iv.setImageResource(R.drawable.shouchang_top);
                                    }
                                    mStadium2DetailBean.setIslove("0");
                                } else {
                                    // Any other status shows the server message and leaves islove
                                    // unchanged, while the icon keeps whatever onClick set.
                                    Toast.makeText(Stadium2DetailActivity.this, result.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.showToast(Stadium2DetailActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Builds the share card from the loaded venue and opens the share board. Nothing happens while
     * the detail bean is null.
     */
    private void processShare() {
        if (mStadium2DetailBean != null) {
            // The user id for the share link is read from the "Diretor" preferences file, not from
            // the shared prefs used elsewhere in this class, and defaults to "0".
            SharedPreferences config = getSharedPreferences("Diretor", MODE_PRIVATE);
            config.getString("username", "");
            config.getString("phone", "");
            // With a venue name, the card shows the name and its address. Otherwise it uses the
            // fixed app title and description.
            if (shareTitle != null && !"".equals(shareTitle)) {
                name = shareTitle;
                desc = "地址：" + shareAddress;
            } else {
                name = "我是你的运动圈子-Inside";
                desc = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
            }
            // The banner is used as thumbnail only after CheckShareImageTask has reported it
            // reachable. Sharing before that check finishes falls back to R.drawable.share_icon.
            if (shareImgUrl != null && !"".equals(shareImgUrl) && isShareImgUrl) {
                urlImage = new UMImage(Stadium2DetailActivity.this, shareImgUrl);
            } else {
                urlImage = new UMImage(Stadium2DetailActivity.this, R.drawable.share_icon);
            }
            String dataId = stadiumId;
            // For user id 9 and venue 57 the path is share/venue?userId=9&dataId=57&type=new,
            // appended to AppUtils.h5BaseUrl.
            String url = "share/venue?userId=" + config.getString("id", "0") + "&dataId=" + dataId + "&type=new";
            tartget = AppUtils.h5BaseUrl + url;
            UMWeb web = new UMWeb(tartget);
            web.setTitle(name);//标题
            web.setDescription(desc);//描述
            web.setThumb(urlImage);//缩略图
            ShareBoardDialog dialog = new ShareBoardDialog(Stadium2DetailActivity.this, web, tartget, "");
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the hardware back key is handled. Unlike the on-screen back
        // arrow, this path does not check or clear pgId.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (forActivity != null && forActivity.equals("LaunchActivity")) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads page 1 of the venue and its comments with the stadiumId read in onCreate. The
        // new intent's extras are not read here.
        pageIndex = 1;
        initData();
        super.onNewIntent(intent);
    }

    /**
     * Reports the reachability of the share image by setting isShareImgUrl from the background
     * thread. It returns no result, and onPostExecute does nothing.
     */
    private class CheckShareImageTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            isShareImgUrl = AppUtils.isUrlReachable(uri[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued message 4, so processData cannot run after the page is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

}
