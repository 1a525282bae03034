/*
 * Shows a paged, pull-to-refresh list of live broadcasts under a header that holds a speed-rank
 * entry and an optional advertisement banner. When the lazy view is created, it builds the list,
 * inflates the header and wires the listeners, then calls loadData. loadData sends the banner and
 * list requests when the network is up, or shows a retry panel when it is not. List pages are
 * fetched by pageIndex: refresh resets it to 1, load-more advances it, and the list callbacks step
 * it back when a page fails or comes back empty. Tapping a row opens the broadcast for a result,
 * and onActivityResult writes the changed comment and collection counts back into that row.
 */
package com.lorravia.uo.activity.live;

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
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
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
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.adapter.LiveListAdapter;
import com.lorravia.uo.base.MyLazyFragment;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.bean.LiveListBean;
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

public class LiveListFragment extends MyLazyFragment {

    /**
     * Root view inflated in onCreateViewLazy; initViews finds every other view inside it, and
     * onDestroyViewLazy walks it to release its children.
     */
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Both are set to the same attached Activity in onAttach, which runs before onCreateViewLazy
     * uses them for inflation and requests.
     */
    private Activity activity;
    private Context context;
    private LinearLayout noNetWorkLayout;
    private TextView noNetWorkReTry;
    private SharedPreferences preferences;

    private LiveListAdapter adapter;

    /**
     * One-based number of the last page requested; the list request sends it as a string.
     */
    private int pageIndex = 1;
    /**
     * Backing list shared with LiveListAdapter; it is created in onCreateViewLazy before initViews
     * so the first adapter gets a real list, and a row's index is its ListView position minus one
     * because of the header.
     */
    private List<LiveListBean> liveList;

    /**
     * Counts and collection flag of the row last opened, copied at click time so onActivityResult
     * can tell whether the detail screen changed them; they hold empty strings until a row is
     * opened.
     */
    private String commentNum = "";
    private String collectionNum = "";
    private String collectionStatus = "";

    private LinearLayout speedRankLayout;
    private ImageView adImageView;
    /**
     * Last banner parsed from a status-0 response; the banner click listener reads it, and a later
     * status-29 response hides the layout without clearing it.
     */
    private AdvertisementBean advertisement;
    private LinearLayout adLayout;
    /**
     * Display width minus a 15 dp margin, worked out once in onCreateViewLazy and used only to
     * size the banner.
     */
    private int screenWidth;

    /**
     * 加载广告
     */
    private void loadAdvertisement() {
        // Posts the banner query with the stored user id (default "0"), the token (default empty)
        // and fixed type and module values; org.json reads the status and fastjson maps the data
        // object.
        EasyHttp.post("queryPublicity.do").params("userId",
                preferences.getString("id", "0")).params("token",
                preferences.getString("token", "")).params("type", "2").params("module", "8")
                .execute(new SimpleCallBack<String>() {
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
                                if (jsonObject.optString("status").equals("0")) {
                                    advertisement = JSON.parseObject(jsonObject.optString("data"), AdvertisementBean.class);

                                    if (advertisement != null) {
                                        // An empty banner path hides the whole banner area rather
                                        // than showing the placeholder image.
                                        if (TextUtils.isEmpty(advertisement.getBannerSrc())) {
                                            adLayout.setVisibility(View.GONE);
                                        } else {
                                            adLayout.setVisibility(View.VISIBLE);

                                            // The banner fills the width and is a quarter of
                                            // screenWidth high; for example, a 1080-pixel display
                                            // with 15 dp converted to 45 pixels gives 1035, and
                                            // integer division sets the height to 258.
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 4);
                                            adImageView.setLayoutParams(params);

                                            // The banner path is relative and is appended to the
                                            // shared API base URL; error_750_410 is the fallback
                                            // image.
                                            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl
                                                    + advertisement.getBannerSrc(), adImageView, R.drawable.error_750_410);
                                        }
                                    }
                                } else if (jsonObject.optString("status").equals("29")) {
                                    // Status 29 hides the banner; any other status leaves it as it
                                    // was.
                                    adLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A banner failure only shows the error message; the list request is
                        // independent and goes on.
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 请求直播列表数据
     */
    private void loadLiveList() {
        // Requests one page of broadcasts for pageIndex with the stored user id (default empty)
        // and a fixed status value; page 1 replaces the list and later pages append to it.
        EasyHttp.post(
                "liveList.do").params("pageIndex", "" + pageIndex).params("userId",
                preferences.getString("id", "")).params("status", "0")
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed load-more undoes the increment made in onLoadMore, while a
                        // failed refresh leaves pageIndex at 1 so it never reaches 0.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        // Runs once the request ends, on success or failure, and stops whichever
                        // header or footer animation started it.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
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
                                if (jsonObject.optString("status").equals("0")) {
                                    String data = jsonObject.optString("data");

                                    // Page 1 clears the list before adding, so a refresh never
                                    // duplicates rows; after pages 1 and 2 with 10 rows each, a
                                    // refresh leaves just the 10 rows of the new page 1.
                                    if (pageIndex == 1) {
                                        liveList.clear();

                                        List<LiveListBean> liveTempList = JSON.parseArray(data, LiveListBean.class);

                                        liveList.addAll(liveTempList);

                                        // The first page builds a fresh adapter and sets it again;
                                        // later pages only notify the existing adapter, because
                                        // liveList is the same instance that adapter holds.
                                        adapter = new LiveListAdapter(liveList, activity);
                                        listView.setAdapter(adapter);
                                    } else {
                                        List<LiveListBean> liveTempList = JSON.parseArray(data, LiveListBean.class);

                                        liveList.addAll(liveTempList);

                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (jsonObject.optString("status").equals("29")) {
                                    // Status 29 on page 1 empties the list and redraws it through
                                    // the adapter made in initViews or in the last refresh.
                                    if (pageIndex == 1) {
                                        liveList.clear();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // On a later page, status 29 adds nothing, so pageIndex
                                        // steps back; if load-more had raised it to 4, it returns
                                        // to 3 and the next load-more asks for 4 again.
                                        pageIndex--;
                                        AppUtils.showToast(context, "没有更多直播了");
                                    }
                                } else {
                                    // Any other status shows the server's msg text as it is.
                                    AppUtils.showToast(context, jsonObject.optString("msg"));
                                }
                            } else {
                                // Reached only when the body failed to parse as JSON; an empty
                                // body skips every branch and shows nothing.
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    private void loadData() {
        // Both requests start together and finish independently; the retry text on the no-network
        // panel calls this again without resetting pageIndex.
        if (AppUtils.isNetworkAvailable(activity)) {
            loadAdvertisement();
            loadLiveList();

            noNetWorkLayout.setVisibility(View.GONE);
        } else {
            AppUtils.showToast(context, "请检查网络连接");
            // Without a network, the retry panel is shown and neither request is sent, so the list
            // keeps whatever it already shows.
            noNetWorkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        noNetWorkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_layout);
        noNetWorkReTry = (TextView) rootView.findViewById(R.id.no_network_tv_retry);
        noNetWorkReTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        listView = (ListView) rootView.findViewById(R.id.match_listview);
        // The header is inflated on its own and added to the ListView, which moves every data row
        // one position down; the item click handler relies on this.
        View topView = View.inflate(context, R.layout.item_live_list_topview, null);
        speedRankLayout = (LinearLayout) topView.findViewById(R.id.item_speed_rank_layout);
        adImageView = (ImageView) topView.findViewById(R.id.item_iv_advertisement);
        adLayout = (LinearLayout) topView.findViewById(R.id.item_layout_advertisement);
        // The header is added before setAdapter, and an adapter over the still-empty list is set
        // here so the header shows before the first page arrives.
        listView.addHeaderView(topView);
        adapter = new LiveListAdapter(liveList, activity);
        listView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the banner and restarts paging at 1, without the network
                // check that loadData makes.
                loadAdvertisement();

                pageIndex = 1;
                loadLiveList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageIndex is advanced before the request, and the "no more" branch or a failed
                // request in loadLiveList undoes this.
                pageIndex++;
                loadLiveList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // Position 0 is the header, so pos >= 1 keeps it out; row pos maps to liveList
                // index pos - 1, so tapping position 3 opens the item at index 2.
                if (liveList != null && liveList.size() > 0 && pos >= 1) {
                    final LiveListBean liveListBean = liveList.get(pos - 1);

                    String status = liveListBean.getStatus();

                    // A status of "1" only shows a not-started message and opens nothing; every
                    // other status, including null, opens the detail screen.
                    if ("1".equals(status)) {
                        AppUtils.showToast(context, "直播尚未开始");
                    } else {
                        Intent detailIntent = new Intent(context,
                                LiveDetailActivity.class);
                        detailIntent.putExtra("id", liveListBean.getId());
                        detailIntent.putExtra("name", liveListBean.getName());
                        detailIntent.putExtra("time",
                                liveListBean.getStartTime());
                        detailIntent.putExtra("url", liveListBean.getPicture());
                        detailIntent.putExtra("commentNum",
                                liveListBean.getCommentNum());
                        detailIntent.putExtra("collectionNum",
                                liveListBean.getCollectedNum());
                        detailIntent.putExtra("collectionStatus",
                                liveListBean.getIsCollection());
                        // The list index travels with the request so that onActivityResult knows
                        // which row to update when the detail screen returns it.
                        detailIntent.putExtra("position", pos - 1);

                        // Snapshot of the values sent, compared with the returned ones in
                        // onActivityResult.
                        commentNum = liveListBean.getCommentNum();
                        collectionNum = liveListBean.getCollectedNum();
                        collectionStatus = liveListBean.getIsCollection();

                        // Request code 2 is the only code onActivityResult handles.
                        startActivityForResult(detailIntent, 2);
                    }
                }
            }
        });

        speedRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null default, a missing or empty user id sends the user to login, tagged
                // with this screen's name, instead of to the ranking.
                String userId = preferences.getString("id", null);

                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "LiveListFragment");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SpeedRankActivity.class);
                    startActivity(intent);
                }
            }
        });

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes on the banner's reference code: codes 1 to 10 need a non-empty refId and
                // do nothing without it, codes 30 to 32 open fixed screens, 25 opens a web page,
                // and any other code is ignored.
                if (advertisement != null) {
                    if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("1")) {
                        //赛事
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, MatchDetailActivity.class);
                            // Match, graded match and travel targets take the id as "eventsId",
                            // the two ticket targets as "eventTicketId", and the rest as "id".
                            intent.putExtra("eventsId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("2")) {
                        //分级赛事
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context,LevelMatchDetailActivity.class);
                            intent.putExtra("eventsId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("3")) {
                        //活动
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context,NewActivityDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("4")) {
                        //课程
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, NewCourseDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("5")) {
                        //赛事门票（购票）
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, SnatchTicketActivity.class);
                            intent.putExtra("eventTicketId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("6")) {
                        //赛事门票（卖票）
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, SellTicketActivity.class);
                            intent.putExtra("eventTicketId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("7")) {
                        //旅游
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context,NewTravelsDetailActivity.class);
                            intent.putExtra("eventsId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    }  else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("8")) {
                        //视频
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, NewVideoDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("9")) {
                        //直播
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, LiveDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("10")) {
                        //场馆
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, StadiumDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("30")) {
                        //代金券
                        Intent intent = new Intent(context,VouchersActivity.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("31")) {
                        //乐分兑换
                        startActivity(new Intent(context, ExchangeVouchersActivity.class));
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("32")) {
                        //邀请有奖
                        startActivity(new Intent()
                                .setClass(context, InvitationActivity.class));
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("25")) {
                        //网页活动
                        String startDate = advertisement.getStartTime();
                        String endDate = advertisement.getEndTime();

                        // The web campaign opens only inside its time window: a compare result of
                        // 1 for the start time gives a not-started message, -1 for the end time
                        // gives an ended message, and otherwise the link, title and share fields
                        // go to the web screen.
                        if (AppUtils.compareDateTimeWithDate(startDate, new Date()) == 1) {
                            AppUtils.showToast(context, "活动未开始");
                        } else if (AppUtils.compareDateTimeWithDate(endDate, new Date()) == -1) {
                            AppUtils.showToast(context, "活动已结束");
                        } else {
                            Intent intent = new Intent(context, HomeWeb2Activity.class);
                            intent.putExtra("address", advertisement.getLink());
                            intent.putExtra("banTitle", advertisement.getTitle());
                            intent.putExtra("shareDes", advertisement.getSharedDesc());
                            intent.putExtra("shareImg", advertisement.getSharedSrc());
                            // Launched through the context rather than through the fragment,
                            // unlike the other targets.
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
        // Preferences come from the application instance and hold the user id, token and the
        // reload flag read in onFragmentStartLazy.
        preferences = MyApplication.getInstance().prefs;
    }

    @Override
    protected void onCreateViewLazy(Bundle state) {
        super.onCreateViewLazy(state);

        // liveList is created before initViews because the first adapter is built from it, and
        // initViews runs before loadData because both callbacks use the views it finds.
        rootView = View.inflate(context, R.layout.fragment_live_list, null);
        setContentView(rootView);
        liveList = new ArrayList<LiveListBean>();

        // Read once from the default display when the lazy view is created.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() - AppUtils.dpToPx(context, 15.0F);

        initViews();
        loadData();
    }

    // Drops background callbacks and child views so the view tree can be released
    private void releaseView(View v) {
        // Clearing the drawable callback drops the drawable's link back to this view.
        if (v.getBackground() != null)
            v.getBackground().setCallback(null);

        // AdapterView subclasses are skipped because removeAllViews throws
        // UnsupportedOperationException on them; every other group has its children released
        // recursively before they are removed.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                releaseView(((ViewGroup) v).getChildAt(i));
            ((ViewGroup) v).removeAllViews();
        }

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Releases the whole tree built in onCreateViewLazy once the lazy view is destroyed.
        releaseView(rootView);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reports the analytics page start under this fragment's name each time the lazy fragment
        // resumes.
        MobclickAgent.onPageStart("LiveListFragment");
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        MobclickAgent.onPageStart("LiveListFragment");
        // A "LiveListAdapter" value in fromActivity asks for a reload from page 1; the flag is
        // cleared with a synchronous commit first, so each setting of it causes one reload.
        String fromActivity = preferences.getString("fromActivity", "");
        if (fromActivity != null && fromActivity.equals("LiveListAdapter")) {
            preferences.edit()
                    .putString("fromActivity", "").commit();
            pageIndex = 1;
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On Activity.RESULT_CANCELED there may be no result
        // Intent, so the method returns before reading any extras.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else if (requestCode == 2) {
            // For request code 2, the extras carry the counts and collection flag from the detail
            // screen, plus the row position sent with the request.
            Bundle bundle = data.getExtras();

            String newCommentNum = bundle.getString("commentNum");
            String newCollectionNum = bundle.getString("collectionNum");
            String collectionStatus = bundle.getString("collectionStatus");
            // getInt returns 0 when "position" is absent.
            int position = bundle.getInt("position");

            // The row changes only if a count changed; the collection flag is written only
            // together with a changed collection count.
            if (!commentNum.equals(newCommentNum) || !collectionNum.equals(newCollectionNum)) {
                if (!commentNum.equals(newCommentNum))
                    liveList.get(position).setCommentNum(newCommentNum);

                if (!collectionNum.equals(newCollectionNum)) {
                    LiveListBean listBean = liveList.get(position);
                    listBean.setCollectedNum(newCollectionNum);
                    listBean.setIsCollection(collectionStatus);
                }

                // The adapter shares liveList, so a notify is enough to redraw the updated row.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
    }
}
