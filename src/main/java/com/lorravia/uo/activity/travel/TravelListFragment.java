/*
 * Shows a paged list of travel items with an optional advertisement banner above it, fetched from
 * two server endpoints through EasyHttp. loadData checks the network and fires both requests;
 * pull-to-refresh resets pageIndex to 1, load-more increments it, and loadTravelList either
 * replaces the list for page 1 or appends to it, rolling pageIndex back when a later page fails or
 * returns status "23". Tapping a row opens the travel detail screen for a result with request code
 * 2, after saving that row's counts, and onActivityResult compares the returned counts and patches
 * the row in place. onAttach must run before the lazy view callbacks, because it supplies the
 * context, activity and preferences that every other method reads. onResumeLazy reloads page 1
 * when the shared preference "fromActivity" holds "TravelListAdapter".
 */
package com.lorravia.uo.activity.travel;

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
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.adapter.TravelListAdapter;
import com.lorravia.uo.base.MyLazyFragment;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.bean.TravelListBean;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.AppUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy fragment whose view is built only in onCreateViewLazy, so all view fields stay null until
 * that callback has run.
 */
public class TravelListFragment extends MyLazyFragment {
    private String tag = "TravelListFragment";
    /**
     * One-based page number read when each list request is built; it moves before the request is
     * sent and is stepped back on failure, so it tracks the last page loaded. Example: load-more
     * from page 2 sets it to 3, and if that request errors it returns to 2, so the next load-more
     * asks for page 3 again.
     */
    private int pageIndex = 1;
    private Context context;
    /**
     * Backing list shared with TravelListAdapter and changed in place; it is created in
     * onCreateViewLazy before initView, so the first adapter receives a non-null empty list.
     */
    private List<TravelListBean> travelList;
    private TravelListAdapter travelListAdapter;
    private ListView listView;
    private LinearLayout noNetworkLayout;
    private TextView retryTextView;
    private View rootView;
    /**
     * Counts of the tapped row, saved just before the detail screen opens, that onActivityResult
     * compares with the returned values to decide whether the row changes.
     */
    private String oldCommentNum = "", oldCollectedNum = "";
    private ImageView adImageView;
    private LinearLayout adLayout;
    private AdvertisementBean advertisement;
    private SharedPreferences preferences;
    /**
     * Screen width minus a 15dp margin, in pixels; the banner height is a quarter of this value.
     */
    private int bannerWidth;
    /**
     * Collection status of the tapped row, recorded alongside the two saved counts.
     */
    private String collectionStatus="";

    /**
     * Requests the banner with the stored user id and token, falling back to "0" and an empty
     * token when nothing is stored; type and module are fixed request values.
     */
    private void loadAdvertisement() {
        EasyHttp.post("queryPublicity.do").params("userId", preferences.getString("id", "0")).params("token", preferences.getString("token", "")).params("type", "2").params("module", "6")
        .execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // An empty body is ignored, and a body that fails to parse only prints the stack
                // trace, leaving jsonObject null so the banner is left as it was.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (null != jsonObject) {
                        // On status "0" the parsed bean is kept in the field that the banner click
                        // handler reads later, so a tap always uses the most recent response.
                        if (jsonObject.optString("status").equals("0")) {
                            advertisement = JSON.parseObject(jsonObject.optString("data"), AdvertisementBean.class);
                            if (advertisement != null) {
                                // An ad without an image source is hidden, even though its
                                // reference fields are still kept for the click handler.
                                if (TextUtils.isEmpty(advertisement.getBannerSrc())) {
                                    adLayout.setVisibility(View.GONE);
                                } else {
                                    adLayout.setVisibility(View.VISIBLE);
                                    // Example: on a 1080 px wide screen at density 3, 15dp is 45
                                    // px, so bannerWidth is 1035 and the height is 1035 / 4 = 258
                                    // after integer division.
                                    adImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (bannerWidth / 4)));
                                    // The banner source is appended to the API base URL, so the
                                    // server is expected to send a relative path; the drawable is
                                    // shown if loading fails.
                                    ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + advertisement.getBannerSrc(), adImageView, R.drawable.error_750_410);
                                }
                            }
                        } else if (jsonObject.optString("status").equals("29")) {
                            // Status "29" hides the banner; any other status leaves its visibility
                            // unchanged.
                            adLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Assigned in initView; loadTravelList's onCompleted depends on it being set before any list
     * request finishes.
     */
    SmartRefreshLayout refreshLayout;

    /**
     * Uses the full CallBack rather than SimpleCallBack to get onCompleted, which stops the
     * refresh indicators; the user id falls back to an empty string.
     */
    private void loadTravelList() {
        EasyHttp.post("mTravelList.do").params("pageIndex", pageIndex + "").params("userId", preferences.getString("id", ""))
        .execute(new com.zhouyou.http.callback.CallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // Both indicators are finished whichever gesture started the request, so neither
                // can stay spinning after a refresh or a load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // The page is stepped back only above 1, so a failed first page leaves pageIndex
                // at 1 instead of 0.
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
                    if (null != jsonObject) {
                        if (jsonObject.optString("status").equals("0")) {
                            String gc = jsonObject.optString("data");
                            // Page 1 clears the list and sets a new adapter, which also returns
                            // the ListView to its top; later pages append and only notify the
                            // existing adapter.
                            if (pageIndex == 1) {
                                travelList.clear();
                                List<TravelListBean> lis = JSON.parseArray(gc, TravelListBean.class);
                                travelList.addAll(lis);
                                travelListAdapter = new TravelListAdapter(travelList, context);
                                listView.setAdapter(travelListAdapter);
                            } else {
                                List<TravelListBean> lis = JSON.parseArray(gc, TravelListBean.class);
                                travelList.addAll(lis);
                                travelListAdapter.notifyDataSetChanged();
                            }
                        } else if (jsonObject.optString("status").equals("23")) {
                            // On status "23" the first page empties the list, while later pages
                            // step pageIndex back and show a toast so the next load-more retries
                            // the same page.
                            if (pageIndex == 1) {
                                travelList.clear();
                                travelListAdapter.notifyDataSetChanged();
                            } else {
                                pageIndex--;
                                AppUtils.showToast(context, "没有更多旅游了");
                                travelListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any other status shows the server's own "msg" text.
                            AppUtils.showToast(context, jsonObject.optString("msg"));
                        }
                    } else {
                        // A non-empty body that is not valid JSON reaches this branch.
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Uses the current pageIndex as it stands; callers that want a fresh list, such as
     * onResumeLazy, set it to 1 first. The retry button also calls this, so the no-network layout
     * hides as soon as a later check passes.
     */
    private void loadData() {
        if (AppUtils.isNetworkAvailable(activity)) {
            loadAdvertisement();
            loadTravelList();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            AppUtils.showToast(context, "请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs rootView and travelList to be set already, so it must run after the inflation in
     * onCreateViewLazy.
     */
    private void initView() {
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_layout);
        retryTextView = (TextView) rootView.findViewById(R.id.no_network_tv_retry);
        listView = (ListView) rootView.findViewById(R.id.match_listview);
        adImageView = (ImageView) findViewById(R.id.item_iv_advertisement);
        adLayout = (LinearLayout) findViewById(R.id.item_layout_advertisement);
        // An adapter over the empty list is set straight away so the ListView has one before the
        // first response arrives; a successful page 1 then swaps in a new one.
        travelListAdapter = new TravelListAdapter(travelList, context);

        listView.setAdapter(travelListAdapter);

        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshly) {
                loadAdvertisement();
                // The page is reset before the request because loadTravelList reads pageIndex when
                // it builds its parameters.
                pageIndex = 1;
                loadTravelList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {


            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshally) {
                // The page is increased before the request; loadTravelList steps it back if that
                // page fails or has no data.
                pageIndex++;
                loadTravelList();
            }
        });
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the ad's reference code; detail targets need a non-empty refId,
                // codes 30, 31 and 32 open their screens without one, and code 25 also checks a
                // time window. Extra keys differ by target: "eventsId", "id" or "eventTicketId".
                if (advertisement != null) {
                    if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("1")) {//比赛
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent it = new Intent(context, MatchDetailActivity.class);
                            it.putExtra("eventsId", advertisement.getRefId());
                            startActivity(it);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("2")) {//比赛活动
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent it = new Intent(context, LevelMatchDetailActivity.class);
                            it.putExtra("eventsId", advertisement.getRefId());
                            startActivity(it);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("3")) {//活动
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent it = new Intent(context, NewActivityDetailActivity.class);
                            it.putExtra("id", advertisement.getRefId());
                            startActivity(it);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("4")) {
                        //课程
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent it = new Intent(context, NewCourseDetailActivity.class);
                            it.putExtra("id", advertisement.getRefId());
                            startActivity(it);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("5")) {
                        //抢票
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent it = new Intent(context, SnatchTicketActivity.class);
                            it.putExtra("eventTicketId", advertisement.getRefId());
                            startActivity(it);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("6")) {
                        //售票
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent it = new Intent(context, SellTicketActivity.class);
                            it.putExtra("eventTicketId", advertisement.getRefId());
                            startActivity(it);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("7")) {
                        //旅游
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            //旅游的广告详情
                            Intent it = new Intent(context, NewTravelsDetailActivity.class);
                            // The banner passes only the id to the detail screen, unlike a row
                            // tap, which also passes counts and a position.
                            it.putExtra("eventsId", advertisement.getRefId());
                            startActivity(it);
                        }

                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("8")) {
                        //视频
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent it = new Intent(context, NewVideoDetailActivity.class);
                            it.putExtra("id", advertisement.getRefId());
                            startActivity(it);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("9")) {
                        //直播
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, LiveDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("10")) {
                        //场地
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, StadiumDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("30")) {
                        //我的代金券
                        Intent intent = new Intent(context, VouchersActivity.class);

                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("31")) {
                        //兑换代金券
                        Intent intent = new Intent(context, ExchangeVouchersActivity.class);

                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("32")) {
                        //邀请码
                        Intent intent = new Intent().setClass(context, InvitationActivity.class);

                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("25")) {
                        //限时网页活动
                        String startTime = advertisement.getStartTime();
                        String endTime = advertisement.getEndTime();
                        // The shown branches treat a result of 1 against the start time as not yet
                        // started and -1 against the end time as already ended; only a time
                        // between the two opens HomeWeb2Activity.
                        int compareStarTime = AppUtils.compareDateTimeWithDate(startTime, new Date());
                        if (compareStarTime == 1) {
                            AppUtils.showToast(context, "活动未开始");
                        } else if (AppUtils.compareDateTimeWithDate(endTime, new Date()) == -1) {
                            AppUtils.showToast(context, "活动已结束");
                        } else {
                            Intent it = new Intent(context, HomeWeb2Activity.class);
                            // The web screen receives the ad's link, title and share text and
                            // image under the keys it reads.
                            it.putExtra("address", advertisement.getLink());
                            it.putExtra("banTitle", advertisement.getTitle());
                            it.putExtra("shareDes", advertisement.getSharedDesc());
                            it.putExtra("shareImg", advertisement.getSharedSrc());
                            context.startActivity(it);
                        }
                    }
                }
            }
        });
    }

    /**
     * Set in onAttach; loadData passes it to the network check.
     */
    private Activity activity;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Inflated with the context from onAttach and no parent, then set as the fragment content
        // before the lists and views are wired up.
        rootView = View.inflate(context, R.layout.fragment_travel_list, null);
        setContentView(rootView);
        travelList = new ArrayList<TravelListBean>();
        //得到手机的宽度，适配手机尺寸
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // Computed before initView and loadData so the banner height is ready when the first ad
        // response arrives.
        bannerWidth = width - AppUtils.dpToPx(context, 15.0F);

        initView();
        // The first load happens here, when the lazy view is created, and not in onAttach.
        loadData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This skips clicks when the list is empty, such as right after a page-1 clear.
                // The position is still assumed to be inside the list.
                if (travelList!=null&&travelList.size()>0){
                    TravelListBean travelListBean =travelList.get(position);
                    Intent it = new Intent(context, NewTravelsDetailActivity.class);
                    it.putExtra("eventsId", travelListBean.getId());
                    it.putExtra("commentNum", travelListBean.getCommentNum());
                    it.putExtra("collectionNum", travelListBean.getCollectedNum());
                    it.putExtra("collectionStatus", travelListBean.getIsCollection());
                    // The row position is sent out and read back in onActivityResult to find the
                    // row to patch, which relies on the list not being reloaded while the detail
                    // screen is open.
                    it.putExtra("position", position);
                    oldCommentNum = travelListBean.getCommentNum();
                    oldCollectedNum = travelListBean.getCollectedNum();
                    collectionStatus=travelListBean.getIsCollection();
                    // Request code 2 matches the only case handled in onActivityResult.
                    startActivityForResult(it, 2);
                }
            }
        });
    }

    // 递归解除背景回调并移除子视图，AdapterView 除外
    private void releaseViews(View view) {
        // Clearing the background callback stops the drawable from holding a reference back to its
        // view once the view is destroyed.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // its rows belong to the adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Runs after the base teardown and walks the whole view tree inflated in onCreateViewLazy.
        releaseViews(rootView);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Ends the analytics page view begun in onResumeLazy under the same tag, so the two calls
        // stay paired.
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(tag);
        // Another screen can ask this list to reload by writing this flag; the default keeps a
        // missing flag from matching.
        String from = preferences.getString("fromActivity", "");
        //列表适配器标记需要刷新时，清除标记并重新加载第一页
        if (from != null) {
            if (from.equals("TravelListAdapter")) {
                // The flag is cleared before reloading, so a later resume does not reload the list
                // again.
                preferences.edit().putString("fromActivity", "").commit();
                pageIndex = 1;
                loadData();
            }
        }

    }

    /**
     * 从旅游详情返回后，同步评论数、收藏数和收藏状态
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning on Activity.RESULT_CANCELED also guards the
        // data.getExtras() call below, which would fail on a null Intent when the detail screen
        // closes without setting a result.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 2:
                // Reads the values the detail screen put in its result Intent; a missing
                // "position" yields 0 from getInt.
                Bundle extras = data.getExtras();
                String commentNum = extras.getString("commentNum");
                String collectionNum = extras.getString("collectionNum");
                String collectionStatus = extras.getString("collectionStatus");
                int posi = extras.getInt("position");
                //比较传过来的数据和更改前的是否一致，不一致就更改
                if (!oldCommentNum.equals(commentNum) || !oldCollectedNum.equals(collectionNum)) {
                    // Each count is replaced only when it differs. Example: saved counts "3" and
                    // "5", returned "3" and "6": only the collected count and the collection
                    // status change.
                    if (!oldCommentNum.equals(commentNum)) {
                        TravelListBean travelListBean = travelList.get(posi);
                        //更改评论显示的数字
                        travelListBean.setCommentNum(commentNum);
                    }
                    if (!oldCollectedNum.equals(collectionNum)) {
                        TravelListBean travelListBean = travelList.get(posi);
                        //更改收藏显示的数字
                        travelListBean.setCollectedNum(collectionNum);
                        // The collection status is copied only when the collected count changed,
                        // so a returned status with an unchanged count is not applied.
                        travelListBean.setIsCollection(collectionStatus);
                    }
                    // The adapter is refreshed once after both updates, and only when at least one
                    // value changed.
                    if (null != travelListAdapter) {
                        travelListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 当Fragment和Activity建立关联时调用
     */
    @Override
    public void onAttach(Activity activity) {
        // Uses the Activity overload of onAttach; the activity serves as both the context and the
        // network-check argument, and preferences come from the application instance.
        super.onAttach(activity);
        // 获取activity
        this.activity = activity;
        // 获取context
        context = activity;
        preferences = MyApplication.getInstance().prefs;
    }
}
