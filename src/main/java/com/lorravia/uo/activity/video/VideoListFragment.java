/*
 * A lazily created fragment that shows a paged list of video series under a header row holding a
 * filter button and one advertisement banner. onAttach stores the activity, context and shared
 * preferences that every later step uses. onCreateViewLazy then builds the views and loads the
 * banner and the first page. Pull-to-refresh restarts at page 1 and load-more asks for the next
 * page, so loadVideoSeries replaces the list on page 1 and appends otherwise. Two screens opened
 * for a result feed back through onActivityResult: request 1 returns new filter values and request
 * 2 returns updated counts for one row.
 */
package com.lorravia.uo.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.my.ExchangeVouchersActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.VouchersActivity;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.adapter.VideoListAdapter;
import com.lorravia.uo.base.MyLazyFragment;
import com.lorravia.uo.bean.ActivityVideoListBean;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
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
 * Depends on the lazy hooks of MyLazyFragment: view creation, view destruction, pause and resume
 * all arrive through the *Lazy overrides below.
 */
public class VideoListFragment extends MyLazyFragment {

    /**
     * Root of the inflated layout; onDestroyViewLazy walks this same tree to release it.
     */
    private View rootView;

    /**
     * The list carries a header view as its first row, so list positions are one greater than
     * indexes into videoList.
     */
    private ListView listView;

    private LinearLayout typeLayout;
    private TextView typeText;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noNetworkLayout;
    private Activity activity;
    private Context context;
    private TextView noNetworkRetryText;
    /**
     * The one list instance shared with the adapter; it is cleared and refilled in place so every
     * adapter built here reads the same reference.
     */
    private List<ActivityVideoListBean> videoList;

    /**
     * One-based page number sent to the server. Page 1 replaces the list and any higher page
     * appends to it.
     */
    private int pageIndex = 1;

    private VideoListAdapter videoSeriesAdapter;

    /**
     * Assigned in onAttach; supplies the "id", "token" and "fromActivity" entries read below.
     */
    private SharedPreferences sharedPreferences;

    private ImageView advertisementImage;
    private LinearLayout advertisementLayout;

    /**
     * Screen width minus a 15dp margin; the banner height is a quarter of this value.
     */
    private int bannerWidth;

    /**
     * Last banner parsed from the server; it stays null until a successful response, and clicks on
     * the banner do nothing while it is null.
     */
    private AdvertisementBean advertisementBean;

    /**
     * Filter values sent with every list request. "0" for the first four and an empty level form
     * the unfiltered state that the header labels "筛选".
     */
    private String isHot = "0";
    private String suit = "0";
    private String trainType = "0";
    private String type = "0";
    private String level = "";
    /**
     * Copies of the last applied filter, compared against what the filter screen returns so that
     * an unchanged choice causes no reload.
     */
    private String lastSuit = "0";
    private String lastTrainType = "0";
    private String lastType = "0";
    private String lastLevel = "";
    /**
     * Counts of the row last opened, saved at click time and compared with the values returned
     * under request code 2.
     */
    private String lastCommentNum = "";
    private String lastCollectNum = "";
    private String lastCollectionStatus = "";

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Uses the context stored in onAttach, which the fragment lifecycle delivers before this
        // lazy view creation.
        rootView = View.inflate(context, R.layout.fragment_video_list, null);
        setContentView(rootView);
        videoList = new ArrayList<>();
//        以手机可视区域宽度为banner宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Example: on a 1080-pixel-wide screen with a 45-pixel margin, bannerWidth is 1035 and the
        // banner height later becomes 1035 / 4 = 258 by integer division.
        int width = wm.getDefaultDisplay().getWidth();
        bannerWidth = width - AppUtils.dpToPx(context, 15.0F);

        // Views must be found before loading, because both loaders write to listView,
        // refreshLayout and advertisementLayout.
        initViews();
        loadPageData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps on an empty list, where only the header row exists.
                if (videoList != null && videoList.size() > 0) {
                    // Position 0 is the header row. Tapping the third video row gives position 3,
                    // which maps to videoList index 2, and that index is sent as "position".
                    if (position >= 1) {
                        ActivityVideoListBean listBean = videoList.get(position - 1);
                        Intent intent = new Intent(context, NewVideoDetailActivity.class);
                        intent.putExtra("id", listBean.getId());
                        intent.putExtra("commentNum", listBean.getCommentNum());
                        intent.putExtra("collectionNum", listBean.getCollectNum());
                        intent.putExtra("collectionStatus", listBean.getIsCollection());
                        intent.putExtra("position", position - 1);
                        // Snapshot the counts so onActivityResult can tell whether the detail
                        // screen changed them.
                        lastCommentNum = listBean.getCommentNum();
                        lastCollectNum = listBean.getCollectNum();
                        lastCollectionStatus = listBean.getIsCollection();
                        // Request code 2 sends the result to the count-update branch of
                        // onActivityResult.
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
    }

    /**
     * Finds the views, attaches the header row, installs the adapter, and wires retry, refresh,
     * load-more, filter and banner clicks.
     */
    private void initViews() {
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_layout);
        noNetworkRetryText = (TextView) rootView.findViewById(R.id.no_network_tv_retry);
        listView = (ListView) rootView.findViewById(R.id.match_listview);
        View headerView = View.inflate(context, R.layout.item_video_list_topview, null);
        typeLayout = (LinearLayout) headerView.findViewById(R.id.match_layout_type);
        typeText = (TextView) headerView.findViewById(R.id.match_tv_type);
        //广告
        advertisementImage = (ImageView) headerView.findViewById(R.id.item_iv_advertisement);
        advertisementLayout = (LinearLayout) headerView.findViewById(R.id.item_layout_advertisement);

        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        // The adapter wraps the same videoList reference that the loaders fill.
        videoSeriesAdapter = new VideoListAdapter(videoList, context);
        listView.setAdapter(videoSeriesAdapter);
        noNetworkRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the full page load again, including the connectivity check.
                loadPageData();
            }
        });
        //下拉刷新
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        //设置经典样式的 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        //设置经典样式的 Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads the banner as well. It resets pageIndex before the request so
                // that the response replaces the list instead of appending to it.
                loadAdvertisement();
                pageIndex = 1;
                loadVideoSeries();
            }
        });
        //加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; loadVideoSeries steps it back when the
                // request errors or the server reports no more videos.
                pageIndex++;
                loadVideoSeries();
            }
        });

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current filter so the selection screen opens with it preset.
                Intent intent = new Intent(context, VideoStatusChoiceActivity.class);
                intent.putExtra("suit", suit);
                intent.putExtra("trainType", trainType);
                intent.putExtra("type", type);
                intent.putExtra("level", level);
                startActivityForResult(intent, 1);
            }
        });

        //广告点击事件
        advertisementImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference code chooses the target screen. Codes 1 to 10 open only when refId
                // is non-empty, codes 30 to 32 need no id, and 25 opens a web page within its time
                // window. Any other code does nothing.
                if (advertisementBean != null) {
                    // The isEmpty test runs before equals, so a null reference never reaches
                    // equals.
                    if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("1")) {
                        //赛事
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            // Match, level-match and travel screens take the id under "eventsId",
                            // ticket screens take it under "eventTicketId", and the others take it
                            // under "id".
                            Intent intent = new Intent(context, MatchDetailActivity.class);
                            intent.putExtra("eventsId", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("2")) {
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            Intent intent = new Intent(context, LevelMatchDetailActivity.class);
                            intent.putExtra("eventsId", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("3")) {
                        //活动
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            Intent intent = new Intent(context, NewActivityDetailActivity.class);
                            intent.putExtra("id", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("4")) {
                        //课程
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            Intent intent = new Intent(context, NewCourseDetailActivity.class);
                            intent.putExtra("id", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("5")) {
                        //求购票
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            Intent intent = new Intent(context, SnatchTicketActivity.class);
                            intent.putExtra("eventTicketId", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("6")) {
                        //转让票
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            Intent intent = new Intent(context, SellTicketActivity.class);
                            intent.putExtra("eventTicketId", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("7")) {
                        //行程
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            Intent intent = new Intent(context, NewTravelsDetailActivity.class);
                            intent.putExtra("eventsId", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("8")) {
                        //视频
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            Intent intent = new Intent(context, NewVideoDetailActivity.class);
                            intent.putExtra("id", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("9")) {
                        //直播
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            Intent intent = new Intent(context, LiveDetailActivity.class);
                            intent.putExtra("id", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("10")) {
                        //球馆
                        if (!TextUtils.isEmpty(advertisementBean.getRefId())) {
                            Intent intent = new Intent(context, StadiumDetailActivity.class);
                            intent.putExtra("id", advertisementBean.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("30")) {
                        //优惠券
                        Intent intent = new Intent(context, VouchersActivity.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("31")) {
                        //兑换优惠券
                        Intent intent = new Intent(context, ExchangeVouchersActivity.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("32")) {
                        //好友邀请
                        Intent intent = new Intent().setClass(context, InvitationActivity.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisementBean.getReference()) && advertisementBean.getReference().equals("25")) {
                        //超链接
                        String startTime = advertisementBean.getStartTime();
                        String endTime = advertisementBean.getEndTime();
                        // Only a result of 1 for the start time or -1 for the end time stops the
                        // launch; every other result lets the page open.
                        int resultWithStart = AppUtils.compareDateTimeWithDate(startTime, new Date());
                        if (resultWithStart == 1) {
                            //开始时间大于当前时间，活动未开始
                            AppUtils.showToast(context, "活动未开始");
                            return;
                        }
                        int resultWithEnd = AppUtils.compareDateTimeWithDate(endTime, new Date());
                        if (resultWithEnd == -1) {
                            //截至时间小于当前时间，活动已结束
                            AppUtils.showToast(context, "活动已结束");
                            return;
                        }
                        Intent intent = new Intent(context, HomeWeb2Activity.class);
                        intent.putExtra("address", advertisementBean.getLink());
                        intent.putExtra("banTitle", advertisementBean.getTitle());
                        intent.putExtra("shareDes", advertisementBean.getSharedDesc());
                        intent.putExtra("shareImg", advertisementBean.getSharedSrc());
                        // Started through the context, not the fragment, and no result is expected
                        // back.
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * When offline, shows the no-network layout and a toast and sends no request; when online,
     * hides that layout and requests the banner and the current page.
     */
    private void loadPageData() {
        if (AppUtils.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            loadAdvertisement();
            loadVideoSeries();
        } else {
            AppUtils.showToast(context, "请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    //加载广告
    private void loadAdvertisement() {
        // Fixed type "2" and module "7" select the banner for this list. userId and token fall
        // back to empty strings when the preferences lack them.
        EasyHttp.post("queryPublicity.do").params("userId", sharedPreferences.getString("id", "")).params("token", sharedPreferences.getString("token", "")).params("type", "2").params("module", "7")
        .execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty or unparseable response is dropped, and the banner keeps its previous
                // state.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // Status "0" stores and shows the banner and "29" hides it; any other
                        // status leaves the layout unchanged.
                        if (jsonObject.optString("status").equals("0")) {
                            String data = jsonObject.optString("data");
                            advertisementBean = JSON.parseObject(data, AdvertisementBean.class);
                            if (advertisementBean != null) {
                                if (TextUtils.isEmpty(advertisementBean.getBannerSrc())) {
                                    advertisementLayout.setVisibility(View.GONE);
                                } else {
                                    advertisementLayout.setVisibility(View.VISIBLE);
                                    // Full width, with height a quarter of bannerWidth, so the
                                    // banner's 4:1 shape follows the screen width.
                                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            (bannerWidth) / 4);
                                    advertisementImage.setLayoutParams(layoutParams1);
                                    // bannerSrc is a path appended to apiBaseUrl; the error
                                    // drawable is passed as the fallback image.
                                    ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + advertisementBean.getBannerSrc(), advertisementImage, R.drawable.error_750_410);
                                }
                            }
                        } else if (jsonObject.optString("status").equals("29")) {
                            advertisementLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the page number, the user id and the five filter values. The reply either replaces or
     * extends videoList, or reports that no more data exists.
     */
    private void loadVideoSeries() {
        EasyHttp.post("mVideoSeries.do").params("pageIndex", pageIndex + "")
                .params("userId", sharedPreferences.getString("id", ""))
                .params("isHot", isHot)
                .params("suit", suit)
                .params("type", type)
                .params("trainType", trainType)
                .params("level", level)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // Both indicators are finished because either a refresh or a load-more
                        // could have started this request.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Stepping back lets the next load-more retry the same page; page 1 is
                        // never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Status "0" carries data.series, "23" means no further page and
                                // undoes the load-more step, "29" means an empty result, and any
                                // other status shows the server's msg.
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject body = jsonObject.optJSONObject("data");
                                    String videoListJson = body.optString("series");
                                    // Page 1 clears the list and installs a fresh adapter. The
                                    // field is reassigned because load-more and onActivityResult
                                    // notify that field.
                                    if (pageIndex == 1) {
                                        videoList.clear();
                                        List<ActivityVideoListBean> newVideoList = JSON.parseArray(videoListJson, ActivityVideoListBean.class);
                                        videoList.addAll(newVideoList);
                                        videoSeriesAdapter = new VideoListAdapter(videoList, context);
                                        listView.setAdapter(videoSeriesAdapter);
                                    } else {
                                        // Later pages append to the same list and notify the
                                        // current adapter.
                                        List<ActivityVideoListBean> newVideoList = JSON.parseArray(videoListJson, ActivityVideoListBean.class);
                                        videoList.addAll(newVideoList);
                                        videoSeriesAdapter.notifyDataSetChanged();
                                    }
                                } else if (jsonObject.optString("status").equals("23")) {
                                    //没有更多视频
                                    pageIndex--;
                                    AppUtils.showToast(context, "没有更多视频");
                                } else if (jsonObject.optString("status").equals("29")) {
                                    // Status "29" empties the list on page 1; a later page keeps
                                    // what was loaded. The page index is left unchanged.
                                    if (pageIndex == 1) {
                                        videoList.clear();
                                        videoSeriesAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Shows the server's own message for unhandled status codes.
                                    AppUtils.showToast(context, jsonObject.optString("msg"));
                                }
                            } else {
                                // Reached when the body is non-empty but is not valid JSON.
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * The same activity is kept both as activity (for the network check) and as context (for views
     * and intents). Preferences come from the application singleton.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
        this.sharedPreferences = MyApplication.getInstance().prefs;
    }

    //解除背景回调并移除子视图
    private void releaseViews(View v) {
        // Detaching the drawable callback stops a background from keeping a reference to its view.
        if (v.getBackground() != null)
            v.getBackground().setCallback(null);
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            // Children are released before removeAllViews; removing first would leave the child
            // count at zero and skip them.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                releaseViews(((ViewGroup) v).getChildAt(i));
            ((ViewGroup) v).removeAllViews();
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Releases the whole inflated tree once the lazy view is destroyed.
        releaseViews(rootView);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Pairs with the onPageStart call in onResumeLazy under the same page name for analytics.
        MobclickAgent.onPageEnd("VideoListFragment");
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("VideoListFragment");
        /*
          判断页面跳转，更新界面点赞评论数据
         */
        String fromActivity = sharedPreferences.getString("fromActivity", "");
        // When the flag reads "VideoListAdapter", the flag is cleared and the page reloads, so
        // each setting of the flag causes one reload.
        if (fromActivity != null && fromActivity.equals("VideoListAdapter")) {
            // commit writes synchronously, so the flag is already cleared before the reload
            // starts.
            sharedPreferences.edit().putString("fromActivity", "").commit();
            // Resetting to page 1 makes the reload replace the list, not append to it.
            pageIndex = 1;
            loadPageData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except RESULT_CANCELED is processed, whatever its request code.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    // Filter result: the four values returned by the selection screen become the
                    // current filter.
                    Bundle bundle1 = data.getExtras();
                    suit = bundle1.getString("suit");
                    trainType = bundle1.getString("trainType");
                    type = bundle1.getString("type");
                    level = bundle1.getString("level");
                    // Reloads only when at least one value differs from the last applied set;
                    // returning the same choice leaves the list and label untouched.
                    if (!(lastSuit.equals(suit) && lastTrainType.equals(trainType) && lastType.equals(type) && lastLevel.equals(level))) {
                        lastSuit = suit;
                        lastTrainType = trainType;
                        lastType = type;
                        lastLevel = level;
                        // All four values at their defaults counts as no filter.
                        if ("0".equals(lastSuit) && "0".equals(lastTrainType) && "0".equals(lastType) && "".equals(lastLevel)) {
                            typeText.setText("筛选");
                        } else {
                            typeText.setText("已筛选");
                        }
                        // A new filter restarts at page 1; the banner is not reloaded here.
                        pageIndex = 1;
                        loadVideoSeries();
                    }
                    break;
                case 2:
                    /*
                      更新收藏数评论数
                     */
                    Bundle bundle2 = data.getExtras();
                    // Count result from the detail screen opened by a row tap.
                    String commentNum = bundle2.getString("commentNum");
                    String collectionNum = bundle2.getString("collectionNum");
                    String collectionStatus = bundle2.getString("collectionStatus");
                    // This is the videoList index the row click sent, already shifted past the
                    // header.
                    int position = bundle2.getInt("position");
                    // Example: if lastCommentNum is "3" and "4" comes back while the collect count
                    // is unchanged, only the comment count is written. Collection status is
                    // updated only when the collect count changed.
                    if (!(lastCommentNum.equals(commentNum) && lastCollectNum.equals(collectionNum))) {
                        if (!lastCommentNum.equals(commentNum)) {
                            videoList.get(position).setCommentNum(commentNum);
                        }
                        if (!lastCollectNum.equals(collectionNum)) {
                            videoList.get(position).setCollectNum(collectionNum);
                            videoList.get(position).setIsCollection(collectionStatus);
                        }
                        // Redraws the rows so the edited counts show without a reload.
                        if (videoSeriesAdapter != null) {
                            videoSeriesAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }
}
