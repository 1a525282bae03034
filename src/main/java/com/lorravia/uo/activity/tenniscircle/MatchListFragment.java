/*
 * Shows a paged, pull-to-refresh list of matches with a header row for choosing the city, a filter
 * entry and an optional banner ad. requestMatchList posts the current page, the city and four
 * filter values, then either replaces matchList (page 1) or appends to it, and the shared
 * TennisCircleListAdapter redraws from that list. The filter screen reports back through
 * onActivityResult with request code 1, and the match detail screens report changed comment and
 * like counts with request code 2. A city change from elsewhere arrives as a message on the static
 * cityHandler, which reloads page 1. pageIndex is shared state: every caller sets or steps it
 * before calling requestMatchList, and the response handlers roll it back when a page fails or is
 * empty.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lorravia.uo.activity.home.CityListActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.my.ExchangeVouchersActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.VouchersActivity;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.adapter.TennisCircleListAdapter;
import com.lorravia.uo.base.MyLazyFragment;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.bean.TennisCircleModel;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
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
 * Fragment：赛事列表
 */

public class MatchListFragment extends MyLazyFragment {

    /**
     * Used as the page name for the analytics page-start and page-end calls in onResumeLazy and
     * onPauseLazy.
     */
    protected static final String TAG = "MatchListFragment";

    /**
     * Both activity and context are set to the host in onAttach, before onCreateViewLazy uses them
     * to inflate views, measure the window and check the network.
     */
    private Activity activity;
    private Context context;
    /**
     * Supplies the user id, token, saved and located city and the fromActivity reload flag; it is
     * assigned in onAttach and again in onCreateViewLazy.
     */
    private SharedPreferences prefs;
    private View rootView;
    private LinearLayout noNetworkLayout;
    private TextView retryText;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    // Top布局
    private LinearLayout cityLayout;
    private TextView cityText;//城市
    private LinearLayout typeLayout;
    private TextView typeText;//类型
    private LinearLayout adLayout;
    private ImageView adImage; //图片
    private AdvertisementBean advertisement;
    /**
     * Screen width in pixels minus a 15dp margin; the banner height is a quarter of it.
     */
    private int bannerWidth;

    /**
     * Backing list of the adapter; list-view positions are offset by one from it because the
     * header view takes position 0.
     */
    private List<TennisCircleModel> matchList;
    /**
     * Raised before a load-more request and lowered again on error or status 23; refresh, filter
     * changes, city changes and the resume reload reset it to 1.
     */
    private int pageIndex = 1;//当前加载的页数
    private String status = "-1";//比赛状态(-1:全部，1:报名未开始，2：报名中，3：报名结束，4：比赛中，5：比赛结束)
    /**
     * The last* filter fields hold the values last applied, so a filter result that changes
     * nothing does not trigger a reload.
     */
    private String lastStatus = "-1";
    private String cityName = "";//城市，手动修改后更新
    private String mainType = "-1";//比赛主分类
    private String lastMainType = "-1";
    private String matchPtype = "-1";//比赛类别
    private String lastMatchPtype = "-1";
    private String matchLevel = "-1";//比赛分级
    private String lastMatchLevel = "-1";
    private TennisCircleListAdapter adapter;

    // 记录跳转到详情进行修改前数据，若有更改，需要更新列表
    private String lastCommentNum = "";
    private String lastLikeNum = "";
    private String lastIsLike = "";

    @Override
    protected void onCreateViewLazy(Bundle bundle) {
        // Order matters here: matchList must exist before initViews builds the adapter over it,
        // prefs must be set before initViews reads the city, and initViews must run before
        // loadData touches noNetworkLayout and refreshLayout.
        super.onCreateViewLazy(bundle);
        // in here init your ui widget and inflate data from network
        rootView = View.inflate(context, R.layout.fragment_circle, null);
        setContentView(rootView);

        matchList = new ArrayList<>();
        prefs = MyApplication.getInstance().prefs;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Example: a 1080 px wide screen at density 3 gives 1080 - 45 = 1035 px, so the banner is
        // 1035/4 = 258 px tall after integer division.
        bannerWidth = wm.getDefaultDisplay().getWidth() - AppUtils.dpToPx(context, 15.0F);
        initViews();
        loadData();

        // Opens the detail screen for the tapped match with request code 2, so that changed counts
        // come back through onActivityResult.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the list against a burst of repeated taps opening the same detail screen
                // more than once.
                AppUtils.debounceClick(listView);
                // Position 0 is the header, so only positions from 1 up map to a match, at index
                // position - 1; tapping the first match gives position 1 and index 0.
                if (matchList != null && matchList.size() > 0 && position >= 1) {
                    TennisCircleModel matchModel = matchList.get(position - 1);
                    String main_type = matchModel.getMain_type();
                    // main_type "0" opens MatchDetailActivity and "1" opens
                    // LevelMatchDetailActivity; any other value ignores the tap.
                    if ("0".equals(main_type)) {
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra("eventsId", matchModel.getMatchId());
                        intent.putExtra("commentNum", matchModel.getCommentCount());
                        intent.putExtra("collectionNum", matchModel.getLikeCount());
                        intent.putExtra("collectionStatus", matchModel.getIsLike());
                        intent.putExtra("position", position - 1);//列表有头部，position从1开始计数
                        // The counts are saved before launch so that case 2 in onActivityResult
                        // can tell whether the detail screen changed them.
                        lastCommentNum = matchModel.getCommentCount();
                        lastLikeNum = matchModel.getLikeCount();
                        lastIsLike = matchModel.getIsLike();
                        startActivityForResult(intent, 2);
                    }else if ("1".equals(main_type)) {
                        Intent intent = new Intent(context, LevelMatchDetailActivity.class);
                        intent.putExtra("eventsId", matchModel.getMatchId());
                        intent.putExtra("commentNum", matchModel.getCommentCount());
                        intent.putExtra("collectionNum", matchModel.getLikeCount());
                        intent.putExtra("collectionStatus", matchModel.getIsLike());
                        intent.putExtra("position", position - 1);
                        lastCommentNum = matchModel.getCommentCount();
                        lastLikeNum = matchModel.getLikeCount();
                        lastIsLike = matchModel.getIsLike();
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
    }

    /**
     * Asks the server for a banner with fixed type and module values. Status "0" parses data into
     * advertisement and shows or hides the banner, and status "29" hides it; any other status, or
     * a body that fails to parse, leaves the banner as it was.
     */
    private void requestAdvertisement() {
        EasyHttp.post("queryPublicity.do")
                .params("userId", prefs.getString("id", ""))
                .params("token", prefs.getString("token", ""))
                .params("type", "2")
                .params("module", "2")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) return;

                        // If parsing fails, jsonObject stays null and the response is ignored
                        // without a toast.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (jsonObject.optString("status").equals("0")) {
                                advertisement = JSON.parseObject(jsonObject.optString("data"),
                                        AdvertisementBean.class);
                                if (advertisement != null) {
                                    // With no image path the banner row is hidden, so the image
                                    // that handles ad clicks cannot be tapped.
                                    if (TextUtils.isEmpty(advertisement.getBannerSrc())) {
                                        adLayout.setVisibility(View.GONE);
                                    } else {
                                        adLayout.setVisibility(View.VISIBLE);
                                        // Height is a quarter of bannerWidth; the width fills the
                                        // parent.
                                        adImage.setLayoutParams(new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT, bannerWidth/4));
                                        // bannerSrc is relative and is joined to the API base URL;
                                        // error_750_410 is the image shown when loading fails.
                                        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl
                                                + advertisement.getBannerSrc(), adImage, R.drawable.error_750_410);
                                    }
                                }
                            } else if (jsonObject.optString("status").equals("29")) {
                                adLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    // 获取赛事列表
    private void requestMatchList() {
        // Sends the current page, city and all four filter values, so callers must update
        // pageIndex and the filters before calling. onCompleted ends both the refresh and
        // load-more animations, whichever gesture started the request.
        EasyHttp.post("TennisMatchList.do")
                .params("pageIndex", pageIndex + "")
                .params("cityName", cityName)
                .params("status", status)
                .params("main_type", mainType)
                .params("match_ptype", matchPtype)
                .params("match_level", matchLevel)
                .params("userId", prefs.getString("id", ""))
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // Both indicators are finished because the same request serves
                        // pull-to-refresh, load-more and programmatic reloads.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Undoes the increment from load-more so the next load-more asks for the
                        // same page again; example: 2 was raised to 3, the request fails, and
                        // pageIndex returns to 2. Page 1 is never lowered.
                        if (pageIndex > 1) pageIndex = pageIndex-1;
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) return;

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (jsonObject.optString("status").equals("0")) {
                                String dataStr = jsonObject.optString("data");

                                // Page 1 replaces the whole list and sets a fresh adapter over the
                                // same list object; later pages append and only notify the
                                // existing adapter.
                                if (pageIndex == 1) {
                                    matchList.clear();
                                    List<TennisCircleModel> list = JSON.parseArray(dataStr,
                                            TennisCircleModel.class);
                                    if (list != null) matchList.addAll(list);
                                    adapter = new TennisCircleListAdapter(matchList, context);
                                    listView.setAdapter(adapter);
                                } else {
                                    List<TennisCircleModel> list = JSON.parseArray(dataStr,
                                            TennisCircleModel.class);
                                    if (list != null) matchList.addAll(list);
                                    // This adapter comes from the last page-1 load or from
                                    // initViews, so it already wraps matchList.
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (jsonObject.optString("status").equals("29")) {
                                // Status 29 is treated as an empty result: on page 1 the shown
                                // list is cleared instead of keeping stale rows; on later pages
                                // the rows already loaded stay.
                                if (pageIndex == 1) {
                                    matchList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (jsonObject.optString("status").equals("23")) {
                                pageIndex = pageIndex-1;//没有更多数据，页码回退
                                AppUtils.showToast(context, "没有更多赛事了");
                            } else {
                                // Any other status shows the server's msg text as a toast.
                                AppUtils.showToast(context, jsonObject.optString("msg"));
                            }
                        } else {
                            // Reached when a non-empty body is not valid JSON.
                            AppUtils.showToast(context, "请求失败");
                        }
                    }
                });
    }

    // 加载数据
    private void loadData() {
        // Both requests run only when the network is available; otherwise the no-network layout is
        // shown, and its retry text calls loadData again. loadData does not reset pageIndex, so
        // callers set it first.
        if (AppUtils.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            requestMatchList();
            requestAdvertisement();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(context, "请检查网络连接");
        }
    }

    private void initViews() {
        // Finds the views, adds the header, wires refresh, load-more, filter, city and banner
        // clicks, resolves the starting city and creates cityHandler.
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_layout);
        retryText = (TextView) rootView.findViewById(R.id.no_network_tv_retry);
        listView = (ListView) rootView.findViewById(R.id.match_listview);

        // The top view becomes the list header, which is why list positions start at 1 for
        // matches.
        View topView = View.inflate(context, R.layout.item_match_list_topview, null);
        cityLayout = (LinearLayout) topView.findViewById(R.id.match_layout_city);
        typeLayout = (LinearLayout) topView.findViewById(R.id.match_layout_type);
        cityText = (TextView) topView.findViewById(R.id.match_tv_city);
        typeText = (TextView) topView.findViewById(R.id.match_tv_type);
        adImage = (ImageView) topView.findViewById(R.id.item_iv_advertisement);
        adLayout = (LinearLayout) topView.findViewById(R.id.item_layout_advertisement);
        // The header is added before setAdapter, which older Android versions require for
        // ListView.
        listView.addHeaderView(topView);

        // An empty adapter is set at once so the header shows before the first response arrives.
        adapter = new TennisCircleListAdapter(matchList, context);
        listView.setAdapter(adapter);

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-to-refresh reloads the banner and page 1 of the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestAdvertisement();
                // pageIndex is reset before the request because requestMatchList reads it when
                // building the parameters.
                pageIndex = 1;
                requestMatchList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Steps to the next page before requesting it; the response handlers lower it
                // again if that page fails or returns status 23.
                pageIndex++;
                requestMatchList();
            }
        });

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen receives the current filter values and returns its choice with
                // request code 1.
                Intent intent = new Intent(context, MatchStatusChoiceActivity.class);
                intent.putExtra("mStatus", status);
                intent.putExtra("main_type", mainType);
                intent.putExtra("match_ptype", matchPtype);
                intent.putExtra("match_level", matchLevel);
                startActivityForResult(intent, 1);
            }
        });

        // 城市初始化，读取定位到的城市，若未修改则使用，若修改后使用选择的城市
        String userCity = prefs.getString("selectcity", "");
        // A saved "selectcity" takes precedence over the located "city", which in turn falls back
        // to a fixed default. The suffix is appended for requests and removed for display.
        if (!TextUtils.isEmpty(userCity) && userCity != null) {
            this.cityName = AppUtils.appendCitySuffix(userCity);
        } else {
            this.cityName = AppUtils.appendCitySuffix(prefs.getString("city", "深圳"));
        }
        cityText.setText(AppUtils.removeCitySuffix(cityName));

        // The city list is started without a result; a change of city comes back as a what == 1
        // message on cityHandler.
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CityListActivity.class);
                startActivity(intent);
            }
        });

        // Repeats the city resolution from the saved preferences and reloads page 1 of the list;
        // the banner is not requested again.
        cityHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1) {
                    String userCity = prefs.getString("selectcity", "");
                    if (!TextUtils.isEmpty(userCity) && userCity != null) {
                        cityName = AppUtils.appendCitySuffix(userCity);
                    } else {
                        cityName = AppUtils.appendCitySuffix(prefs.getString("city", "深圳"));
                    }
                    cityText.setText(AppUtils.removeCitySuffix(cityName));
                    pageIndex = 1;
                    requestMatchList();
                }
            }
        };

        // Dispatches on the ad's reference code. Codes 1 to 10 need a non-empty refId and open a
        // detail screen, passing refId under the extra key that screen reads. Codes 30 to 32 open
        // the voucher, exchange and invitation screens with no id. Code 25 checks the start and
        // end times and then opens a web page. An unknown code, or a null advertisement, does
        // nothing.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertisement != null) {
                    if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("1")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            // Codes 1 and 2 open the same two match screens as a list tap, but
                            // with no counts and no request code, so returning from them does not
                            // update the list.
                            Intent intent = new Intent(context, MatchDetailActivity.class);
                            intent.putExtra("eventsId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("2")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, LevelMatchDetailActivity.class);
                            intent.putExtra("eventsId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("3")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, NewActivityDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("4")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, NewCourseDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("5")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            // The ticket screens for codes 5 and 6 read the id under
                            // "eventTicketId" rather than "id" or "eventsId".
                            Intent intent = new Intent(context, SnatchTicketActivity.class);
                            intent.putExtra("eventTicketId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("6")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, SellTicketActivity.class);
                            intent.putExtra("eventTicketId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("7")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, NewTravelsDetailActivity.class);
                            intent.putExtra("eventsId", advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("8")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, NewVideoDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("9")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, LiveDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("10")) {
                        if (!TextUtils.isEmpty(advertisement.getRefId())) {
                            Intent intent = new Intent(context, StadiumDetailActivity.class);
                            intent.putExtra("id", advertisement.getRefId());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(advertisement.getReference())
                                && advertisement.getReference().equals("30")) {
                        // 我的代金券
                        Intent intent = new Intent(context, VouchersActivity.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisement.getReference())
                                && advertisement.getReference().equals("31")) {
                            // 兑换代金券
                            Intent intent = new Intent(context, ExchangeVouchersActivity.class);
                            startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisement.getReference())
                                && advertisement.getReference().equals("32")) {
                            // 邀请
                            Intent intent = new Intent();
                            intent.setClass(context, InvitationActivity.class);
                            startActivity(intent);
                    } else if (!TextUtils.isEmpty(advertisement.getReference())
                                && advertisement.getReference().equals("25")) {
                            // 活动
                            String strStartTime = advertisement.getStartTime();
                            String strEndTime = advertisement.getEndTime();
                            // A compare result of 1 for the start time stops with the not-started
                            // toast; a result of -1 for the end time below stops with the ended
                            // toast. Only when neither applies does the web page open.
                            if (AppUtils.compareDateTimeWithDate(strStartTime, new Date()) == 1){
                                AppUtils.showToast(context, "活动未开始");
                                return;
                            }
    
                            if (AppUtils.compareDateTimeWithDate(strEndTime, new Date()) == -1){
                                AppUtils.showToast(context, "活动已结束");
                                return;
                            }
                            // The web page receives the link plus the title and the share text and
                            // image that the ad supplies.
                            Intent intent = new Intent(context, HomeWeb2Activity.class);
                            intent.putExtra("address", advertisement.getLink());
                            intent.putExtra("banTitle", advertisement.getTitle());
                            intent.putExtra("shareDes", advertisement.getSharedDesc());
                            intent.putExtra("shareImg", advertisement.getSharedSrc());
                            context.startActivity(intent);
                    }
                }
            }
        });
    }

    /*
     *释放资源
     */
    private void recycleViews(View v) {
        /*! 释放背景Drawable的回调 */
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }

        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException,
        // so the list keeps its rows.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            // Children are recycled before the parent's removeAllViews, because afterwards they
            // can no longer be reached through getChildAt.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                recycleViews(((ViewGroup) v).getChildAt(i));
            ((ViewGroup) v).removeAllViews();
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Drops queued city reloads so that none runs against views that are being torn down; the
        // static field itself is left assigned.
        cityHandler.removeCallbacksAndMessages(null);
        recycleViews(rootView);
        LogUtils.logDebug("tag-------------------", "MatchListFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Pairs with onPageStart in onResumeLazy so the analytics tool times this page while it is
        // visible.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(TAG);

        // 用于赛事评论修改列表
        String fromActivity = prefs.getString("fromActivity", "");
        if (fromActivity != null && fromActivity.equals("TennisCircleListAdapter")) {
            // 更新数据
            prefs.edit().putString("fromActivity", "").commit();
            // loadData does not reset the page itself, so it is set here to reload from the first
            // page.
            pageIndex = 1;
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for both request codes, leaving the filters and counts
        // unchanged.
        if (resultCode == Activity.RESULT_CANCELED) return;

        switch (requestCode) {
            case 1: {
                Bundle bundle = data.getExtras();
                // Reads the four filter values returned by the chooser; a reload happens only if
                // at least one differs from the last applied set.
                status = bundle.getString("mStatus");
                mainType = bundle.getString("main_type");
                matchPtype = bundle.getString("match_ptype");
                matchLevel = bundle.getString("match_level");
                if (!lastStatus.equals(status)
                        || !lastMainType.equals(mainType)
                        || !lastMatchPtype.equals(matchPtype)
                        || !lastMatchLevel.equals(matchLevel)) {
                    lastStatus = status;
                    lastMainType = mainType;
                    lastMatchPtype = matchPtype;
                    lastMatchLevel = matchLevel;
                    // The label follows status alone: "-1" shows the generic filter text, and 1 to
                    // 5 show their state names. For example, a change from "-1" to "2" shows 报名中
                    // and reloads page 1.
                    if ("-1".equals(lastStatus))
                        typeText.setText("筛选");
                    else if ("1".equals(status)) {
                        typeText.setText("报名未开始");
                    } else if ("2".equals(status)) {
                        typeText.setText("报名中");
                    } else if ("3".equals(status)) {
                        typeText.setText("报名结束");
                    } else if ("4".equals(status)) {
                        typeText.setText("比赛中");
                    } else if ("5".equals(status)) {
                        typeText.setText("比赛结束");
                    }
                    pageIndex = 1;
                    requestMatchList();
                }
            }
            break;
            case 2: {
                Bundle bundle = data.getExtras();
                String upCommentNum = bundle.getString("commentNum");
                String upCollectionNum = bundle.getString("collectionNum");
                String upCollectionStatus = bundle.getString("collectionStatus");
                // This is the matchList index sent when the detail screen was opened, already
                // corrected for the header.
                int position = bundle.getInt("position");
                // Only a change in the comment count or like count triggers an update; the like
                // status is written together with the like count. For example, if the returned
                // commentNum is "5" and the saved count is "4", only the comment count is set.
                if (!lastCommentNum.equals(upCommentNum) || !lastLikeNum.equals(upCollectionNum)) {
                    if (!lastCommentNum.equals(upCommentNum))
                        matchList.get(position).setCommentCount(upCommentNum);
                    if (!lastLikeNum.equals(upCollectionNum)) {
                        TennisCircleModel item = matchList.get(position);
                        item.setLikeCount(upCollectionNum);
                        item.setIsLike(upCollectionStatus);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    /**
     * Stores the host as both activity and context before the lazy init runs, because onCreateViewLazy
     * inflates views and reads the window size through context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
        // prefs is set here as well as in onCreateViewLazy, so it is ready as soon as the fragment
        // is attached.
        prefs = MyApplication.getInstance().prefs;
    }

    /**
     * Static so that other screens can reach this fragment after a city change. A message with
     * what == 1 reloads page 1 for the newly saved city. Its pending messages are cleared in
     * onDestroyViewLazy.
     */
    public static Handler cityHandler = null;
}
