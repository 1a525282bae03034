/*
 * Shows the venues of one city in a paged list, with a filter bar (area, venue type, services,
 * sort), a date and time picker, shortcut cards and a banner carousel. onAttach creates the shared
 * lists and the local database handle, and onCreateView builds the time tables. initViews wires
 * every view and the static handler, and loadAllData then shows cached rows and sends the network
 * requests. Responses fill the shared lists and post to the handler: what 3 rebuilds the carousel
 * and what 4 rebinds the venue list. Every filter choice writes a request string, resets
 * pageNumber to 1 and calls loadStadiums again, while pulling up loads the next page.
 */
package com.lorravia.uo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.card.TenYearActiveActivity;
import com.lorravia.uo.activity.home.CityListActivity;
import com.lorravia.uo.activity.home.MyMapActivity;
import com.lorravia.uo.activity.home.SearchActivity;
import com.lorravia.uo.activity.mywebview.HomeWebActivity;
import com.lorravia.uo.activity.stadium.Stadium2ListActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumFindActivity;
import com.lorravia.uo.adapter.PopupAdapter;
import com.lorravia.uo.adapter.StadiumAdapter;
import com.lorravia.uo.adapter.StadiumListAdapter;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.BannerBean;
import com.lorravia.uo.bean.Stadium;
import com.lorravia.uo.bean.Stadium2;
import com.lorravia.uo.dialog.PickerDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.StickyScrollView2;
import com.lorravia.uo.view.WindowStyler;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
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
import com.zhouyou.http.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for three things: clicks on the four filter-bar items
 * (onClick), page changes of the banner pager (onPageSelected, which moves the dot indicator) and
 * touches on the pager (onTouch, which pauses auto-scroll).
 */
public class StadiumFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener,
        View.OnTouchListener {
    protected String tag = "StadiumFragment";

    private Context context;
    private SharedPreferences prefs;
    private LayoutInflater inflater;
    private View rootView;

    // handler and request code
    public static Handler handler;
    /**
     * Compared in onRequestPermissionsResult, where a grant of the first requested permission
     * opens the map screen with tag "stadium".
     */
    private static final int REQUEST_CODE_LOCATION = 0x0b;

    // adapters & popups
    private StadiumAdapter otherStadiumAdapter;
    /**
     * Adapter of the main list; loadStadiumsFromDb and handler case 4 each replace it with a new
     * instance over the stadiums list, and loadStadiums only notifies it for appended pages.
     */
    private StadiumListAdapter stadiumAdapter;
    /**
     * Holds the three-group type picker; showTypePopup builds it and fillTypeLayouts refills its
     * groups each time the type item is tapped.
     */
    private PopupWindow typePopup;
    /**
     * One popup shared by the area, service and sort filters; its adapter reads popupItems, and
     * selectedFilterId tells the item click which request field to write.
     */
    private PopupWindow listPopup;

    private ImageView searchImage;
    private TextView cityNameText;
    private TextView dateText;
    private TextView weekText;
    private TextView timeText;
    private TextView findText;
    private TextView closestText;
    private TextView distanceText;
    private TextView activityText;
    private TextView activityNumText;
    private TextView selectionText;
    private LinearLayout selectionAllLayout;
    private LinearLayout selectionLayout;
    private ImageView activeImage;
    private ImageView fiveOffImage;
    private LinearLayout closestLayout;
    private LinearLayout activityLayout;
    private LinearLayout noDataLayout;
    private TextView noDataTip;

    // layouts of the type popup
    private LinearLayout typeLayout1;
    private LinearLayout typeLayout2;
    private LinearLayout typeLayout3;

    // banner carousel
    private RelativeLayout headerLayout;
    private ViewPager bannerPager;
    private LinearLayout dotContainer;
    private ImageView headerImage;
    /**
     * Number of real pages in the carousel; pager positions are taken modulo this value to pick a
     * banner and a dot, so it must be non-zero before the pager adapter is set.
     */
    private int bannerCount;
    /**
     * Null whenever no carousel is running, which covers the single-banner case and the time
     * before the first showBanners call; onTouch and onDestroy check for this.
     */
    private AutoScrollHandler autoScroller;

    /**
     * Local database that keeps every Stadium row received, so loadStadiumsFromDb can show the
     * last results before the network answers.
     */
    private DbUtils dbUtils;

    /**
     * Only load-more is enabled, because pull-to-refresh is switched off in initViews; onCompleted
     * in loadStadiums ends both indicators either way.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * After the first page arrives, this is the same list object the current adapter wraps, so
     * results are written with clear/addAll into it and then the adapter is notified or rebuilt.
     */
    private List<Stadium> stadiums;
    /**
     * Replaced by the parsed thirdPgList on each response, and a new StadiumAdapter is then set on
     * otherStadiumList.
     */
    private List<Stadium2> otherStadiums;

    // filter option data
    private List<Map<String, String>> spaceTypeList;
    /**
     * This and the next three option lists are filled by loadFilterData from the venueSearchData
     * response; each entry is a map with "key" (sent to the server) and "value" (shown).
     */
    private List<Map<String, String>> courtTypeList;
    private List<Map<String, String>> siteTypeList;
    private List<Map<String, String>> areaList;
    private List<Map<String, String>> serviceList;
    /**
     * Sort entries currently offered in the sort popup. The first opening seeds it from
     * sortOptionsBase when it is empty, and picking sort position 1, 2 or 3 swaps it for another
     * subset.
     */
    private List<Map<String, String>> selectedSortList;
    /**
     * The four sort subsets are split by each entry's "type" in loadFilterData; the find screen
     * also receives all four.
     */
    private List<Map<String, String>> sortOptionsBase;
    private List<Map<String, String>> sortOptionsOne;
    private List<Map<String, String>> sortOptionsTwo;
    private List<Map<String, String>> sortOptionsThree;
    /**
     * Backing list of the list popup's adapter; onClick clears it and copies the area, service or
     * sort entries in before showing.
     */
    private List<Map<String, String>> popupItems;
    private List<BannerBean> banners;
    /**
     * dateLabels and dateValues are parallel by index: the picker shows a label, and the value at
     * the same position becomes submitDate.
     */
    private List<String> dateLabels;
    /**
     * timeLabels and timeValues are parallel by index in the same way; timeValues holds hours
     * without leading zeros.
     */
    private List<String> timeLabels;
    private List<String> dateValues;
    private String[] timeValues;

    // view references
    private ListView stadiumList;
    /**
     * The second, embedded list shows the thirdPgList venues; its "more" link opens the full list
     * screen.
     */
    private ListViewForScrollView otherStadiumList;
    /**
     * Reports when the sticky filter bar has been scrolled past; this drives the status bar style,
     * the top divider and the popup placement.
     */
    private StickyScrollView2 scrollView;
    /**
     * Container into which initViews inflates the type bar layout.
     */
    private LinearLayout tabLayout_;
    private TextView otherStadiumMore;

    // filter bar arrows and labels
    private ImageView cityArrow;
    private ImageView typeArrow;
    private ImageView serviceArrow;
    private ImageView sortArrow;
    private TextView allCityText;
    private TextView serviceText;
    private TextView sortText;
    private TextView typeText;
    /**
     * Divider above the type bar; hidden while scrolled past the sticky point in day mode and
     * shown again when scrolled back.
     */
    private View topLine;

    /**
     * Holds one of R.id.all_city, coach_type, service or sort, set in onClick before a popup opens
     * and read by the list popup's item click.
     */
    private int selectedFilterId;
    /**
     * Used when the server returns no banners, which gives three pages of the same drawable.
     */
    private int[] defaultBanners = {
            R.drawable.c,
            R.drawable.c,
            R.drawable.c
    };

    // selected filter keys & values
    private String closestDistance;
    /**
     * haveAct, pgIdList and closestDistance come from the last page-1 success response; they fill
     * the shortcut cards and are passed on to the find screen.
     */
    private String haveAct;
    private String pgIdList;
    /**
     * Placeholder only; initViews replaces it from the "selectcity" or "city" preference before
     * any request is sent.
     */
    private String cityName = "深圳";
    /**
     * Starts as AppUtils.getTodayDate() and afterwards takes the dateValues entry at the picked
     * position; it is passed to the find screen as "submitData_".
     */
    private String submitDate;
    /**
     * Start hour of the chosen slot, for example "9" rather than "09", taken from timeValues.
     */
    private String submitTime;
    /**
     * The four request filters are sent as they are; an empty string means no filter, which is
     * what the 默认 entries and a city change restore.
     */
    private String areaId = "";
    private String typeFilter = "";
    private String serviceFilter = "";
    private String sortFilter = "";
    // selections in the type popup
    private String selectedSiteKey;
    /**
     * Choices pending in the type popup; they only reach typeFilter when its OK button is pressed,
     * and they stay set between openings so the same items are highlighted again.
     */
    private String selectedCourtKey;
    private String selectedSpaceKey;
    private String selectedSiteName;
    private String selectedCourtName;
    private String selectedSpaceName;

    // pagination & sort toggles
    private int pageNumber = 1;
    /**
     * Set by the refresh listener so that the next banner message waits 2 seconds before
     * rebuilding the carousel; case 3 clears it.
     */
    private boolean refreshingValue = false;
    /**
     * Each flag flips every time its sort position is picked, so a second pick of the same
     * position switches the offered sort list back to sortOptionsBase.
     */
    private boolean sortToggle1;
    private boolean sortToggle2;
    private boolean sortToggle3;
    /**
     * Last value from the scroll-over listener; when true, popups are placed 60 dp from the window
     * top instead of dropping down under the tapped item.
     */
    private boolean isScrolledOver;

    /**
     * Posts the current city, filters, stored location and pageNumber, then updates the lists by
     * response status. Status "0" fills or appends venues, "1000" means no rows, and "29"/"23"
     * carry only the thirdPgList list. Page 1 replaces the list and later pages append to it;
     * whenever a page brings nothing, pageNumber is stepped back so the next pull-up asks for the
     * same page again.
     */
    private void loadStadiums() {
        // Latitude and longitude come from the "lat" and "lon" preferences, with fixed fallback
        // coordinates when absent; the timestamp parameter is turned off and the connect timeout
        // is 4 seconds.
        PostRequest request = EasyHttp.post("queryPgInfoListData.do")
                .params("cityName", this.cityName)
                .params("areaid", this.areaId)
                .params("type", this.typeFilter)
                .params("services", this.serviceFilter)
                .params("sort", this.sortFilter)
                .params("lat", this.prefs.getString("lat", "22.55327"))
                .params("lng", this.prefs.getString("lon", "114.019267"))
                .params("pageNumber", "" + this.pageNumber)
                .timeStamp(false)
                .connectTimeout(4000L);
        request.execute(new CallBack<String>() {
            public void onStart() {
            }

            // Runs after both success and error, so the load-more footer (and the refresh header
            // if used) never stays spinning.
            public void onCompleted() {
                StadiumFragment.this.refreshLayout.finishLoadMore();
                StadiumFragment.this.refreshLayout.finishRefresh();
            }

            // Undoes the increment made by onLoadMore; for example, a failed request for page 3
            // sets pageNumber back to 2, so the next pull-up requests page 3 again. A page-1
            // failure leaves the number at 1.
            public void onError(ApiException ex) {
                if (StadiumFragment.this.pageNumber > 1) {
                    StadiumFragment.this.pageNumber = StadiumFragment.this.pageNumber - 1;
                }
                AppUtils.showToast(StadiumFragment.this.getActivity(), ex.getMessage());
            }

            public void onSuccess(String result) {
                // An empty body is ignored without a toast, and the list keeps what it had.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    if (json != null) {
                        // "0" is the normal success path handled in the final else branch; the
                        // other statuses are checked here in turn, and any status not listed
                        // changes nothing.
                        if (!json.optString("status").equals("0")) {
                            // No rows: on the first page the list is emptied and the no-data
                            // layout shown with the server's msg; on later pages the counter is
                            // rolled back and a "no more data" toast shown.
                            if (json.optString("status").equals("1000")) {
                                if (StadiumFragment.this.pageNumber == 1) {
                                    StadiumFragment.this.stadiums.clear();
                                    StadiumFragment.this.stadiumAdapter.notifyDataSetChanged();
                                    AppUtils.showToast(StadiumFragment.this.context, json.optString("msg"));
                                    StadiumFragment.this.noDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    StadiumFragment.this.pageNumber = StadiumFragment.this.pageNumber - 1;
                                    AppUtils.showToast(StadiumFragment.this.context, "没有更多数据了");
                                    StadiumFragment.this.stadiumAdapter.notifyDataSetChanged();
                                }
                            } else if (json.optString("status").equals("29")) {
                                // Status "29": when thirdPgList parses to at least one entry, the
                                // second list is shown and the main list is left as it was. When
                                // it is empty or unparseable, both lists are cleared, the shortcut
                                // cards are hidden and the no-data layout is shown.
                                JSONObject data = json.optJSONObject("data");
                                String thirdPgList = data.optString("thirdPgList");
                                if (!TextUtils.isEmpty(thirdPgList)) {
                                    // fastjson maps each array element onto Stadium2; the result
                                    // replaces the previous list object, so a new adapter must be
                                    // set rather than just notified.
                                    StadiumFragment.this.otherStadiums = JSON.parseArray(thirdPgList, Stadium2.class);
                                    // A null or empty parse still gets a fresh empty list and
                                    // adapter, so the second list shows nothing and the "more"
                                    // link is hidden.
                                    if (StadiumFragment.this.otherStadiums == null || StadiumFragment.this.otherStadiums.size() <= 0) {
                                        StadiumFragment.this.otherStadiums = new ArrayList<>();
                                        StadiumFragment.this.otherStadiumAdapter = new StadiumAdapter(StadiumFragment.this.otherStadiums, StadiumFragment.this.context);
                                        StadiumFragment.this.otherStadiumList.setAdapter(StadiumFragment.this.otherStadiumAdapter);
                                        StadiumFragment.this.otherStadiumMore.setVisibility(View.GONE);

                                        StadiumFragment.this.stadiums.clear();
                                        StadiumFragment.this.stadiumAdapter.notifyDataSetChanged();
                                        AppUtils.showToast(StadiumFragment.this.context, "没有找到相应场馆");
                                        StadiumFragment.this.selectionAllLayout.setVisibility(View.GONE);
                                        StadiumFragment.this.noDataLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        StadiumFragment.this.otherStadiumList.setVisibility(View.VISIBLE);
                                        StadiumFragment.this.otherStadiumMore.setVisibility(View.VISIBLE);
                                        StadiumFragment.this.otherStadiumAdapter = new StadiumAdapter(StadiumFragment.this.otherStadiums, StadiumFragment.this.context);
                                        StadiumFragment.this.otherStadiumList.setAdapter(StadiumFragment.this.otherStadiumAdapter);
                                    }
                                } else {
                                    // Clearing the existing list works even before any parse,
                                    // because onAttach already built this list together with its
                                    // adapter.
                                    StadiumFragment.this.otherStadiums.clear();
                                    StadiumFragment.this.otherStadiumAdapter.notifyDataSetChanged();
                                    StadiumFragment.this.otherStadiumMore.setVisibility(View.GONE);

                                    StadiumFragment.this.stadiums.clear();
                                    StadiumFragment.this.stadiumAdapter.notifyDataSetChanged();
                                    AppUtils.showToast(StadiumFragment.this.context, "没有找到相应场馆");
                                    StadiumFragment.this.selectionAllLayout.setVisibility(View.GONE);
                                    StadiumFragment.this.noDataLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (json.optString("status").equals("23")) {
                                // Status "23" handles thirdPgList exactly like "29" but never
                                // touches the main list, the shortcut cards or the no-data layout.
                                JSONObject data = json.optJSONObject("data");
                                String thirdPgList = data.optString("thirdPgList");
                                if (!TextUtils.isEmpty(thirdPgList)) {
                                    StadiumFragment.this.otherStadiums = JSON.parseArray(thirdPgList, Stadium2.class);
                                    if (StadiumFragment.this.otherStadiums == null || StadiumFragment.this.otherStadiums.size() <= 0) {
                                        StadiumFragment.this.otherStadiums = new ArrayList<>();
                                        StadiumFragment.this.otherStadiumAdapter = new StadiumAdapter(StadiumFragment.this.otherStadiums, StadiumFragment.this.context);
                                        StadiumFragment.this.otherStadiumList.setAdapter(StadiumFragment.this.otherStadiumAdapter);
                                        StadiumFragment.this.otherStadiumMore.setVisibility(View.GONE);
                                    } else {
                                        StadiumFragment.this.otherStadiumList.setVisibility(View.VISIBLE);
                                        StadiumFragment.this.otherStadiumMore.setVisibility(View.VISIBLE);
                                        StadiumFragment.this.otherStadiumAdapter = new StadiumAdapter(StadiumFragment.this.otherStadiums, StadiumFragment.this.context);
                                        StadiumFragment.this.otherStadiumList.setAdapter(StadiumFragment.this.otherStadiumAdapter);
                                    }
                                } else {
                                    StadiumFragment.this.otherStadiums.clear();
                                    StadiumFragment.this.otherStadiumAdapter.notifyDataSetChanged();
                                    StadiumFragment.this.otherStadiumMore.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Success: the empty state is hidden first, then the shortcut-card
                            // values are stored for handler case 4 to display.
                            StadiumFragment.this.noDataLayout.setVisibility(View.GONE);
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                StadiumFragment.this.haveAct = data.optString("haveAct");
                                StadiumFragment.this.pgIdList = data.optString("pgIdList");
                                String dataList = data.optString("dataList");
                                String thirdPgList = data.optString("thirdPgList");
                                StadiumFragment.this.closestDistance = data.optString("closest");

                                // The second list is refreshed on every successful page, including
                                // appended pages, from the thirdPgList of that response.
                                if (!TextUtils.isEmpty(thirdPgList)) {
                                    StadiumFragment.this.otherStadiums = JSON.parseArray(thirdPgList, Stadium2.class);
                                    if (StadiumFragment.this.otherStadiums == null || StadiumFragment.this.otherStadiums.size() <= 0) {
                                        StadiumFragment.this.otherStadiums = new ArrayList<>();
                                        StadiumFragment.this.otherStadiumAdapter = new StadiumAdapter(StadiumFragment.this.otherStadiums, StadiumFragment.this.context);
                                        StadiumFragment.this.otherStadiumList.setAdapter(StadiumFragment.this.otherStadiumAdapter);
                                        StadiumFragment.this.otherStadiumMore.setVisibility(View.GONE);
                                    } else {
                                        StadiumFragment.this.otherStadiumList.setVisibility(View.VISIBLE);
                                        StadiumFragment.this.otherStadiumMore.setVisibility(View.VISIBLE);
                                        StadiumFragment.this.otherStadiumAdapter = new StadiumAdapter(StadiumFragment.this.otherStadiums, StadiumFragment.this.context);
                                        StadiumFragment.this.otherStadiumList.setAdapter(StadiumFragment.this.otherStadiumAdapter);
                                    }
                                } else {
                                    StadiumFragment.this.otherStadiums.clear();
                                    StadiumFragment.this.otherStadiumAdapter.notifyDataSetChanged();
                                    StadiumFragment.this.otherStadiumMore.setVisibility(View.GONE);
                                }

                                // The first page replaces the cached or previous rows; later pages
                                // are appended at 363.
                                if (StadiumFragment.this.pageNumber == 1) {
                                    if (!TextUtils.isEmpty(dataList)) {
                                        StadiumFragment.this.stadiumList.setVisibility(View.VISIBLE);
                                        StadiumFragment.this.stadiums.clear();
                                        // The parsed page is saved to the database as well as
                                        // shown, so the cache follows the latest results for these
                                        // filters.
                                        List<Stadium> list = JSON.parseArray(dataList, Stadium.class);
                                        StadiumFragment.this.stadiums.addAll(list);
                                        AppUtils.dismissLoadingDialog();
                                        try {
                                            // saveOrUpdateAll writes each row, and a DbException
                                            // is only printed, so the list still shows even when
                                            // caching fails.
                                            StadiumFragment.this.dbUtils.saveOrUpdateAll(list);
                                        } catch (DbException ex) {
                                            ex.printStackTrace();
                                        }
                                        // Instead of notifying, page 1 asks handler case 4 to bind
                                        // a new adapter and fill the shortcut cards; this also
                                        // covers the case where no cached adapter was bound.
                                        StadiumFragment.handler.sendEmptyMessage(4);
                                    } else {
                                        // A success with an empty dataList on page 1 hides the
                                        // list but keeps its old contents; a later non-empty page
                                        // 1 makes it visible again.
                                        StadiumFragment.this.noDataLayout.setVisibility(View.VISIBLE);
                                        StadiumFragment.this.stadiumList.setVisibility(View.GONE);
                                    }
                                } else if (!TextUtils.isEmpty(dataList)) {
                                    // Appended pages are also saved to the database and shown by
                                    // notifying the existing adapter.
                                    List<Stadium> list = JSON.parseArray(dataList, Stadium.class);
                                    StadiumFragment.this.stadiums.addAll(list);
                                    try {
                                        StadiumFragment.this.dbUtils.saveOrUpdateAll(list);
                                    } catch (DbException ex) {
                                        ex.printStackTrace();
                                    }
                                    StadiumFragment.this.stadiumAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // Reached when the body was not valid JSON.
                        AppUtils.showToast(StadiumFragment.this.context, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Shows whatever rows are stored before the network answers by binding a new adapter over the
     * stored list. That stored list then becomes the stadiums object that later responses clear
     * and add to. When findAll gives null, stadiums keeps the empty list from onAttach and no
     * adapter is bound here, so the first page-1 success binds one via handler case 4.
     */
    private void loadStadiumsFromDb() {
        try {
            List<Stadium> list = this.dbUtils.findAll(Stadium.class);
            if (list != null) {
                this.stadiums = list;
                this.stadiumAdapter = new StadiumListAdapter(this.stadiums, this.context);
                this.stadiumList.setAdapter(this.stadiumAdapter);
            }
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the option lists for the filter popups and the find screen for the current city. All
     * lists are cleared at once, before the request, so until the response arrives (or for good,
     * on error) the popups and the find screen get empty lists.
     */
    private void loadFilterData() {
        this.areaList.clear();
        this.selectedSortList.clear();
        this.sortOptionsBase.clear();
        this.sortOptionsOne.clear();
        this.sortOptionsTwo.clear();
        this.sortOptionsThree.clear();
        this.siteTypeList.clear();
        this.courtTypeList.clear();
        this.spaceTypeList.clear();
        this.serviceList.clear();

        PostRequest request = EasyHttp.post("venueSearchData.do")
                .params("cityName", this.cityName);
        request.execute(new SimpleCallBack<String>() {
            // Errors are ignored; the option lists stay empty until the next call.
            public void onError(ApiException ex) {
            }

            public void onSuccess(String result) {
                Map<String, String> item;
                LogUtils.logTagged(result.toString());
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    if (json != null && json.optString("status").equals("0")) {
                        JSONObject data = json.optJSONObject("data");
                        // Each sort entry goes into a subset of the four sort lists by its "type".
                        // An empty type goes into all four; "2" into base, two and three; "3" into
                        // base, one and three; "5" into base, one and two; "1", "4" and "6" into
                        // one, two and three respectively. Any other type is dropped.
                        JSONArray sortArr = data.optJSONArray("Sort");
                        if (sortArr != null) {
                            for (int i = 0; i < sortArr.length(); i++) {
                                // The same map instance is added to every list it belongs to, so
                                // the sort lists share entries rather than copies.
                                item = new HashMap<>();
                                JSONObject obj = sortArr.optJSONObject(i);
                                item.put("value", obj.optString("value"));
                                item.put("key", obj.optString("key"));
                                item.put("type", obj.optString("type"));
                                if (obj.optString("type").equals("") || obj.optString("type").equals("2") || obj.optString("type").equals("3") || obj.optString("type").equals("5")) {
                                    StadiumFragment.this.sortOptionsBase.add(item);
                                }
                                if (obj.optString("type").equals("") || obj.optString("type").equals("1") || obj.optString("type").equals("3") || obj.optString("type").equals("5")) {
                                    StadiumFragment.this.sortOptionsOne.add(item);
                                }
                                if (obj.optString("type").equals("") || obj.optString("type").equals("2") || obj.optString("type").equals("4") || obj.optString("type").equals("5")) {
                                    StadiumFragment.this.sortOptionsTwo.add(item);
                                }
                                if (obj.optString("type").equals("") || obj.optString("type").equals("2") || obj.optString("type").equals("3") || obj.optString("type").equals("6")) {
                                    StadiumFragment.this.sortOptionsThree.add(item);
                                }
                            }
                        }
                        // "CourtType" carries three sub-arrays that feed the three groups of the
                        // type popup; each is optional.
                        JSONObject courtType = data.optJSONObject("CourtType");
                        if (courtType != null) {
                            JSONArray arr = courtType.optJSONArray("siteTypeList");
                            if (arr != null) {
                                for (int i = 0; i < arr.length(); i++) {
                                    item = new HashMap<>();
                                    JSONObject obj = arr.optJSONObject(i);
                                    item.put("value", obj.optString("value"));
                                    item.put("key", obj.optString("key"));
                                    StadiumFragment.this.siteTypeList.add(item);
                                }
                            }
                            arr = courtType.optJSONArray("courtTypeList");
                            if (arr != null) {
                                for (int i = 0; i < arr.length(); i++) {
                                    item = new HashMap<>();
                                    JSONObject obj = arr.optJSONObject(i);
                                    item.put("value", obj.optString("value"));
                                    item.put("key", obj.optString("key"));
                                    StadiumFragment.this.courtTypeList.add(item);
                                }
                            }
                            arr = courtType.optJSONArray("spaceTypeList");
                            if (arr != null) {
                                for (int i = 0; i < arr.length(); i++) {
                                    item = new HashMap<>();
                                    JSONObject obj = arr.optJSONObject(i);
                                    item.put("value", obj.optString("value"));
                                    item.put("key", obj.optString("key"));
                                    StadiumFragment.this.spaceTypeList.add(item);
                                }
                            }
                        }
                        // Services and Area entries keep only key and value.
                        JSONArray servicesArr = data.optJSONArray("Services");
                        if (servicesArr != null) {
                            for (int i = 0; i < servicesArr.length(); i++) {
                                item = new HashMap<>();
                                JSONObject obj = servicesArr.optJSONObject(i);
                                item.put("value", obj.optString("value"));
                                item.put("key", obj.optString("key"));
                                StadiumFragment.this.serviceList.add(item);
                            }
                        }
                        JSONArray areaArr = data.optJSONArray("Area");
                        if (areaArr != null) {
                            for (int i = 0; i < areaArr.length(); i++) {
                                item = new HashMap<>();
                                JSONObject obj = areaArr.optJSONObject(i);
                                item.put("value", obj.optString("value"));
                                item.put("key", obj.optString("key"));
                                StadiumFragment.this.areaList.add(item);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the banner set with type "12" and then always posts what 3, even when the body is
     * empty or not JSON. In that case banners keeps its previous value, and showBanners falls back
     * to the default images when it is null or empty. On a network error nothing is posted, so no
     * carousel is built.
     */
    private void loadBanners() {
        PostRequest request = EasyHttp.post("beautiful_picture.do")
                .params("type", "12");
        request.execute(new SimpleCallBack<String>() {
            public void onError(ApiException ex) {
                LogUtils.logTagged("onError========" + ex.getCode());
            }

            public void onSuccess(String result) {
                LogUtils.logTagged(result.toString());
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    if (json != null && json.optString("status").equals("0")) {
                        String data = json.optString("data");
                        // The whole list is replaced; showBanners reads it when handler case 3
                        // runs.
                        StadiumFragment.this.banners = JSON.parseArray(data, BannerBean.class);
                    }
                }
                StadiumFragment.handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * The banner request and the cached list are started without a network check; the venue page
     * and the filter options are only requested when a network is available, otherwise a toast is
     * shown.
     */
    private void loadAllData() {
        loadBanners();
        loadStadiumsFromDb();
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadStadiums();
            loadFilterData();
        } else {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up and wires every view, reads the city from preferences and creates the static
     * handler that the response callbacks post to. It must run before loadAllData, because those
     * callbacks use these views and the handler.
     */
    private void initViews() {
        this.noDataLayout = (LinearLayout) this.rootView.findViewById(R.id.no_data_layout);
        this.noDataTip = (TextView) this.rootView.findViewById(R.id.no_data_tip);

        this.fiveOffImage = (ImageView) this.rootView.findViewById(R.id.iv_five_off);
        this.activeImage = (ImageView) this.rootView.findViewById(R.id.iv_active);
        // Opens the TenYearActive screen.
        this.activeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TenYearActiveActivity.start(StadiumFragment.this.context);
            }
        });

        this.noDataTip.setText("没有搜索到场馆");

        this.selectionText = (TextView) this.rootView.findViewById(R.id.stadiu_selection_tv);
        this.selectionAllLayout = (LinearLayout) this.rootView.findViewById(R.id.stadiu_selection_all_layout);
        this.selectionLayout = (LinearLayout) this.rootView.findViewById(R.id.stadiu_selection_layout);
        // Shows or hides the shortcut cards row on each tap.
        this.selectionText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StadiumFragment.this.selectionLayout.getVisibility() == View.VISIBLE) {
                    StadiumFragment.this.selectionLayout.setVisibility(View.GONE);
                } else {
                    StadiumFragment.this.selectionLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        this.searchImage = (ImageView) this.rootView.findViewById(R.id.stadiu_search_iv);
        this.searchImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Called before starting the search screen so that repeated fast taps do not open
                // it twice; the intent is marked with tag "stadium".
                AppUtils.debounceClick(StadiumFragment.this.searchImage);
                Intent intent = new Intent(StadiumFragment.this.context, SearchActivity.class);
                intent.putExtra("tag", "stadium");
                StadiumFragment.this.startActivity(intent);
            }
        });

        this.cityNameText = (TextView) this.rootView.findViewById(R.id.stadiu_city_tv);
        this.cityNameText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StadiumFragment.this.startActivity(new Intent(StadiumFragment.this.context, CityListActivity.class));
            }
        });

        this.dateText = (TextView) this.rootView.findViewById(R.id.stadiu_date_tv);
        this.weekText = (TextView) this.rootView.findViewById(R.id.stadiu_week_tv);
        // One Date is used for both the default day label and the default hour slot, so the two
        // agree.
        Date today = new Date();
        this.submitDate = AppUtils.getTodayDate();
        this.dateText.setText(AppUtils.formatChineseMonthDay(today));
        this.weekText.setText("(今天)");
        // Opens a picker over dateLabels, preselecting the label rebuilt from the current date and
        // week texts.
        this.dateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String currentDate = StadiumFragment.this.dateText.getText().toString().trim();
                String currentWeek = StadiumFragment.this.weekText.getText().toString().trim();

                new PickerDialog(StadiumFragment.this.context, "日期", currentDate + currentWeek, StadiumFragment.this.dateLabels, new PickerDialog.OnPickListener() {
                    @Override
                    public void onPick(String selectedValue, int position) {
                        // The picked label is split after its last "日": the part up to and
                        // including it becomes the date text, the rest the week text. If a label
                        // had no "日", lastIndexOf gives -1, so the date text would be empty and
                        // the whole label would go to the week text.
                        StadiumFragment.this.dateText.setText(selectedValue.substring(0, selectedValue.lastIndexOf("日") + 1));
                        StadiumFragment.this.weekText.setText(selectedValue.substring(selectedValue.lastIndexOf("日") + 1, selectedValue.length()));
                        // The position indexes dateValues, so the labels and values lists must
                        // stay the same length and order.
                        StadiumFragment.this.submitDate = StadiumFragment.this.dateValues.get(position);
                    }
                }).show();
            }
        });

        this.timeText = (TextView) this.rootView.findViewById(R.id.stadiu_time_tv);
        // The default slot starts one hour after now and ends two hours after, as computed by
        // AppUtils.getHourOffset; for example, values 15 and 16 give "15:00 - 16:00", and
        // submitTime becomes "15".
        String startTime = String.valueOf(AppUtils.getHourOffset(today, 1));
        String endTime = String.valueOf(AppUtils.getHourOffset(today, 2));
        this.timeText.setText(startTime + ":00 - " + endTime + ":00");
        this.submitTime = startTime;
        this.timeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.debounceClick(StadiumFragment.this.timeText);
                String currentTime = StadiumFragment.this.timeText.getText().toString().trim();
                new PickerDialog(StadiumFragment.this.context, "时间", currentTime, StadiumFragment.this.timeLabels, new PickerDialog.OnPickListener() {
                    @Override
                    public void onPick(String selectedValue, int position) {
                        StadiumFragment.this.timeText.setText(selectedValue);
                        // The position indexes timeValues, so timeLabels must keep one entry per
                        // key of timeKeys in the same order.
                        StadiumFragment.this.submitTime = StadiumFragment.this.timeValues[position];
                    }
                }).show();
            }
        });

        this.findText = (TextView) this.rootView.findViewById(R.id.stadiu_find_tv);
        // Opens the find screen with every option list, the selected date and time labels and
        // their submit values, so it can start with the same choices.
        this.findText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.debounceClick(StadiumFragment.this.findText);
                Intent intent = new Intent(StadiumFragment.this.context, StadiumFindActivity.class);
                intent.putExtra("locity", StadiumFragment.this.cityName);
                intent.putExtra("sortList", (Serializable) StadiumFragment.this.selectedSortList);
                intent.putExtra("sortList0", (Serializable) StadiumFragment.this.sortOptionsBase);
                intent.putExtra("sortList1", (Serializable) StadiumFragment.this.sortOptionsOne);
                intent.putExtra("sortList2", (Serializable) StadiumFragment.this.sortOptionsTwo);
                intent.putExtra("sortList3", (Serializable) StadiumFragment.this.sortOptionsThree);
                intent.putExtra("siteTypeList", (Serializable) StadiumFragment.this.siteTypeList);
                intent.putExtra("courtTypeList", (Serializable) StadiumFragment.this.courtTypeList);
                intent.putExtra("spaceTypeList", (Serializable) StadiumFragment.this.spaceTypeList);
                intent.putExtra("areList", (Serializable) StadiumFragment.this.areaList);
                intent.putExtra("serviceList", (Serializable) StadiumFragment.this.serviceList);
                intent.putExtra("selectDate", StadiumFragment.this.dateText.getText().toString().trim() + StadiumFragment.this.weekText.getText().toString().trim());
                intent.putExtra("submitData_", StadiumFragment.this.submitDate);
                intent.putExtra("selectTime", StadiumFragment.this.timeText.getText().toString().trim());
                intent.putExtra("submitTime_", StadiumFragment.this.submitTime);
                StadiumFragment.this.startActivity(intent);
            }
        });

        this.closestLayout = (LinearLayout) this.rootView.findViewById(R.id.stadiu_closest_layout);
        this.closestText = (TextView) this.rootView.findViewById(R.id.stadiu_closest_tv);
        this.distanceText = (TextView) this.rootView.findViewById(R.id.stadiu_distance_tv);
        // Same extras as the find button minus the date and time, plus isClosest "1".
        this.closestLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.debounceClick(StadiumFragment.this.findText);
                Intent intent = new Intent(StadiumFragment.this.context, StadiumFindActivity.class);
                intent.putExtra("locity", StadiumFragment.this.cityName);
                intent.putExtra("sortList", (Serializable) StadiumFragment.this.selectedSortList);
                intent.putExtra("sortList0", (Serializable) StadiumFragment.this.sortOptionsBase);
                intent.putExtra("sortList1", (Serializable) StadiumFragment.this.sortOptionsOne);
                intent.putExtra("sortList2", (Serializable) StadiumFragment.this.sortOptionsTwo);
                intent.putExtra("sortList3", (Serializable) StadiumFragment.this.sortOptionsThree);
                intent.putExtra("siteTypeList", (Serializable) StadiumFragment.this.siteTypeList);
                intent.putExtra("courtTypeList", (Serializable) StadiumFragment.this.courtTypeList);
                intent.putExtra("spaceTypeList", (Serializable) StadiumFragment.this.spaceTypeList);
                intent.putExtra("areList", (Serializable) StadiumFragment.this.areaList);
                intent.putExtra("serviceList", (Serializable) StadiumFragment.this.serviceList);
                intent.putExtra("isClosest", "1");
                StadiumFragment.this.startActivity(intent);
            }
        });

        this.activityLayout = (LinearLayout) this.rootView.findViewById(R.id.stadiu_activity_layout);
        this.activityText = (TextView) this.rootView.findViewById(R.id.stadiu_activity_tv);
        this.activityNumText = (TextView) this.rootView.findViewById(R.id.stadiu_activity_num_tv);
        // Same extras as the find button minus the date and time, plus haveAct and pgIdList from
        // the last page-1 response.
        this.activityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.debounceClick(StadiumFragment.this.findText);
                Intent intent = new Intent(StadiumFragment.this.context, StadiumFindActivity.class);
                intent.putExtra("locity", StadiumFragment.this.cityName);
                intent.putExtra("sortList", (Serializable) StadiumFragment.this.selectedSortList);
                intent.putExtra("sortList0", (Serializable) StadiumFragment.this.sortOptionsBase);
                intent.putExtra("sortList1", (Serializable) StadiumFragment.this.sortOptionsOne);
                intent.putExtra("sortList2", (Serializable) StadiumFragment.this.sortOptionsTwo);
                intent.putExtra("sortList3", (Serializable) StadiumFragment.this.sortOptionsThree);
                intent.putExtra("siteTypeList", (Serializable) StadiumFragment.this.siteTypeList);
                intent.putExtra("courtTypeList", (Serializable) StadiumFragment.this.courtTypeList);
                intent.putExtra("spaceTypeList", (Serializable) StadiumFragment.this.spaceTypeList);
                intent.putExtra("areList", (Serializable) StadiumFragment.this.areaList);
                intent.putExtra("serviceList", (Serializable) StadiumFragment.this.serviceList);
                intent.putExtra("haveAct", StadiumFragment.this.haveAct);
                intent.putExtra("pgIdList", StadiumFragment.this.pgIdList);
                StadiumFragment.this.startActivity(intent);
            }
        });

        this.scrollView = (StickyScrollView2) this.rootView.findViewById(R.id.ScrollView);
        // Direction changes are not used.
        this.scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
            public void onSelect(int direction) {
            }
        });
        // Past the sticky point, the status bar gets light styling and the top divider is hidden,
        // but only in day mode; the flag is recorded in both directions because onClick uses it to
        // place popups.
        this.scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
            public void isScroll(boolean isScrolled) {
                if (isScrolled) {
                    if (!AppUtils.isNightMode(StadiumFragment.this.context)) {
                        AppUtils.setLightStatusBar(StadiumFragment.this.getActivity(), true);
                        StadiumFragment.this.topLine.setVisibility(View.GONE);
                    }
                    StadiumFragment.this.isScrolledOver = isScrolled;
                } else {
                    AppUtils.setLightStatusBar(StadiumFragment.this.getActivity(), false);
                    StadiumFragment.this.topLine.setVisibility(View.VISIBLE);
                    StadiumFragment.this.isScrolledOver = isScrolled;
                }
            }
        });

        this.headerImage = (ImageView) this.rootView.findViewById(R.id.header_image);
        this.headerLayout = (RelativeLayout) this.rootView.findViewById(R.id.header_layout);
        this.bannerPager = (ViewPager) this.rootView.findViewById(R.id.view_pager);
        this.dotContainer = (LinearLayout) this.rootView.findViewById(R.id.dot_container);
        // Lets onTouch pause auto-scroll while a finger is on the banner.
        this.bannerPager.setOnTouchListener(this);

        this.refreshLayout = (SmartRefreshLayout) this.rootView.findViewById(R.id.refreshLayout);
        this.refreshLayout.setRefreshHeader(new ClassicsHeader(this.context));
        this.refreshLayout.setRefreshFooter(new ClassicsFooter(this.context));
        // Pull-to-refresh is switched off; the listener below still defines what a refresh would
        // do: page 1 plus banner and option reloads, with the banner rebuild held for 2 seconds by
        // refreshingValue.
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                StadiumFragment.this.refreshingValue = true;
                StadiumFragment.this.pageNumber = 1;
                StadiumFragment.this.loadBanners();
                StadiumFragment.this.loadStadiums();
                StadiumFragment.this.loadFilterData();
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; loadStadiums moves it back on error or
                // when the server reports no more rows.
                StadiumFragment.this.pageNumber++;
                StadiumFragment.this.loadStadiums();
            }
        });

        this.stadiumList = (ListView) this.rootView.findViewById(R.id.stadium_list);
        // Keeps the list from taking focus, so it does not make the scroll view jump to it.
        this.stadiumList.setFocusable(false);

        // Type bar
        View typeBar = this.inflater.inflate(R.layout.layout_type, this.stadiumList, false);
        // The type bar is inflated with the list as layout parent for its params but is added to
        // the tab layout, which is why its views can then be found from rootView.
        this.tabLayout_ = (LinearLayout) this.rootView.findViewById(R.id.tab_layout);
        this.tabLayout_.addView(typeBar);
        this.topLine = this.rootView.findViewById(R.id.layout_type_top_line);

        // At this point both popups are null, so these calls build them; onCreateView builds them
        // once more after initViews.
        toggleListPopup();
        toggleTypePopup();

        // All four bar items route to onClick, which switches on the view id.
        typeBar.findViewById(R.id.all_city).setOnClickListener(this);
        typeBar.findViewById(R.id.coach_type).setOnClickListener(this);
        typeBar.findViewById(R.id.service).setOnClickListener(this);
        typeBar.findViewById(R.id.sort).setOnClickListener(this);

        this.cityArrow = (ImageView) this.rootView.findViewById(R.id.img_city);
        this.typeArrow = (ImageView) this.rootView.findViewById(R.id.img_type);
        this.serviceArrow = (ImageView) this.rootView.findViewById(R.id.img_service);
        this.sortArrow = (ImageView) this.rootView.findViewById(R.id.img_sort);

        this.allCityText = (TextView) this.rootView.findViewById(R.id.tv_allcity);
        this.serviceText = (TextView) this.rootView.findViewById(R.id.tv_service);
        this.sortText = (TextView) this.rootView.findViewById(R.id.tv_sort);
        this.typeText = (TextView) this.rootView.findViewById(R.id.tv_type);

        // A chosen city ("selectcity") wins over the located one ("city"), with 深圳 as the last
        // fallback; the city suffix is removed before use, both here and in handler case 1.
        String selectcity = this.prefs.getString("selectcity", "");
        if (TextUtils.isEmpty(selectcity) || selectcity == null) {
            this.cityName = AppUtils.removeCitySuffix(this.prefs.getString("city", "深圳"));
        } else {
            this.cityName = AppUtils.removeCitySuffix(selectcity);
        }
        this.cityNameText.setText(this.cityName);

        this.otherStadiumList = (ListViewForScrollView) this.rootView.findViewById(R.id.other_stadium_list);
        this.otherStadiumMore = (TextView) this.rootView.findViewById(R.id.other_stadium_more);
        // Opens the full list of the second-list venues with the city and area options.
        this.otherStadiumMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(StadiumFragment.this.context, Stadium2ListActivity.class);
                intent.putExtra("locity", StadiumFragment.this.cityName);
                intent.putExtra("areList", (Serializable) StadiumFragment.this.areaList);
                StadiumFragment.this.startActivity(intent);
            }
        });

        // On a dark theme the shortcut-card texts are set to white.
        if (isDarkTheme(getContext())) {
            this.closestText.setTextColor(getResources().getColor(R.color.white));
            this.distanceText.setTextColor(getResources().getColor(R.color.white));
            this.activityText.setTextColor(getResources().getColor(R.color.white));
            this.activityNumText.setTextColor(getResources().getColor(R.color.white));
        }

        // The handler is static and replaced each time the view is created, so the response
        // callbacks always post to the handler of the latest view. onDestroy clears its queue.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Case 1 takes the city from the application preferences and stops when
                        // "city" is null or the literal text "null".
                        String city = MyApplication.getInstance().prefs.getString("city", "");
                        String selectcity = MyApplication.getInstance().prefs.getString("selectcity", "");
                        if (city == null || city.equals("null")) {
                            return;
                        }

                        // selectcity takes priority again. With neither value set, the label shows
                        // 定位 while cityName keeps its previous value.
                        if (TextUtils.isEmpty(selectcity)) {
                            if (TextUtils.isEmpty(city)) {
                                StadiumFragment.this.cityNameText.setText("定位");
                            } else {
                                StadiumFragment.this.cityName = AppUtils.removeCitySuffix(city);
                                StadiumFragment.this.cityNameText.setText(AppUtils.removeCitySuffix(city));
                            }
                        } else {
                            StadiumFragment.this.cityName = AppUtils.removeCitySuffix(selectcity);
                            StadiumFragment.this.cityNameText.setText(AppUtils.removeCitySuffix(selectcity));
                        }

                        if (StadiumFragment.this.cityName.equals(AppUtils.removeCitySuffix(selectcity))) {
                            StadiumFragment.this.cityName.equals(selectcity);
                        }

                        // A city change clears every filter and its label, then reloads page 1 and
                        // the option lists; the banners are not reloaded.
                        StadiumFragment.this.pageNumber = 1;
                        StadiumFragment.this.areaId = "";
                        StadiumFragment.this.allCityText.setText("全城");
                        StadiumFragment.this.typeFilter = "";
                        StadiumFragment.this.selectedSiteKey = "";
                        StadiumFragment.this.selectedCourtKey = "";
                        StadiumFragment.this.selectedSpaceKey = "";
                        StadiumFragment.this.selectedSiteName = "";
                        StadiumFragment.this.selectedCourtName = "";
                        StadiumFragment.this.selectedSpaceName = "";
                        StadiumFragment.this.typeText.setText("场馆类型");
                        StadiumFragment.this.serviceFilter = "";
                        StadiumFragment.this.serviceText.setText("周边服务");
                        StadiumFragment.this.sortFilter = "";
                        StadiumFragment.this.sortText.setText("排序");
                        StadiumFragment.this.loadStadiums();
                        StadiumFragment.this.loadFilterData();
                        break;
                    case 3:
                        // After a refresh the carousel rebuild is delayed by 2 seconds; the
                        // delayed runnable sits on this handler, so onDestroy's
                        // removeCallbacksAndMessages also cancels it.
                        if (StadiumFragment.this.refreshingValue) {
                            StadiumFragment.this.refreshingValue = false;
                            StadiumFragment.handler.postDelayed(new Runnable() {
                                public void run() {
                                    StadiumFragment.this.showBanners();
                                }
                            }, 2000L);
                        } else {
                            StadiumFragment.this.showBanners();
                        }
                        break;
                    case 4:
                        // Case 4 binds a new adapter over the stadiums list and shows the shortcut
                        // cards with the activity count and closest distance.
                        StadiumFragment.this.stadiumAdapter = new StadiumListAdapter(StadiumFragment.this.stadiums, StadiumFragment.this.context);
                        StadiumFragment.this.stadiumList.setAdapter(StadiumFragment.this.stadiumAdapter);
                        if (StadiumFragment.this.haveAct == null && StadiumFragment.this.closestDistance == null) {
                            StadiumFragment.this.selectionAllLayout.setVisibility(View.GONE);
                        } else {
                            StadiumFragment.this.selectionAllLayout.setVisibility(View.VISIBLE);
                            StadiumFragment.this.activityNumText.setText(StadiumFragment.this.haveAct + "个场地有活动");
                            // The distance text depends on location: no stored "lat" gives 未开启定位;
                            // a closest value such as "1.2" gives "1.2km"; an empty closest gives
                            // "~km".
                            if (StadiumFragment.this.prefs.getString("lat", "").equals("")) {
                                StadiumFragment.this.distanceText.setText("未开启定位");
                            } else if (!TextUtils.isEmpty(StadiumFragment.this.closestDistance)) {
                                StadiumFragment.this.distanceText.setText(StadiumFragment.this.closestDistance + "km");
                            } else {
                                StadiumFragment.this.distanceText.setText("~km");
                            }
                        }
                }
            }
        };
    }

    /**
     * Builds the single list popup used by the area, service and sort filters. An item click
     * writes the request field chosen by selectedFilterId, updates that bar label, dismisses the
     * popup and reloads page 1.
     */
    protected void showListPopup() {
        View popupView = this.inflater.inflate(R.layout.activity_popupwindow_left, null, false);
        ListView listView = (ListView) popupView.findViewById(R.id.fenlei_list);
        listView.setAdapter(new PopupAdapter(this.popupItems));
        // Passing true makes the popup focusable, so a touch outside it or the back key closes it.
        this.listPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listPopup.setTouchable(true);
        // Any touch on the popup resets the bar colors; it returns false so the popup still
        // handles the touch itself.
        this.listPopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                StadiumFragment.this.resetFilterColors();
                return false;
            }
        });
        this.listPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value;
                String key;
                switch (StadiumFragment.this.selectedFilterId) {
                    case R.id.all_city:
                        // Items are read from popupItems by position, so they match what the
                        // adapter showed when the popup opened.
                        value = (String) ((Map) StadiumFragment.this.popupItems.get(position)).get("value");
                        key = (String) ((Map) StadiumFragment.this.popupItems.get(position)).get("key");
                        StadiumFragment.this.allCityText.setText(value);
                        // Picking the 默认 entry clears the filter and restores the bar's own label
                        // instead of showing 默认.
                        if (value.equals("默认")) {
                            StadiumFragment.this.areaId = "";
                            StadiumFragment.this.allCityText.setText("全城");
                        } else {
                            StadiumFragment.this.areaId = key;
                        }
                        break;
                    case R.id.coach_type:
                        value = (String) ((Map) StadiumFragment.this.popupItems.get(position)).get("value");
                        key = (String) ((Map) StadiumFragment.this.popupItems.get(position)).get("key");
                        StadiumFragment.this.typeText.setText(value);
                        if (value.equals("默认")) {
                            StadiumFragment.this.typeFilter = "";
                            StadiumFragment.this.typeText.setText("场馆类型");
                        } else {
                            StadiumFragment.this.typeFilter = key;
                        }
                        break;
                    case R.id.service:
                        value = (String) ((Map) StadiumFragment.this.popupItems.get(position)).get("value");
                        key = (String) ((Map) StadiumFragment.this.popupItems.get(position)).get("key");
                        StadiumFragment.this.serviceText.setText(value);
                        if (value.equals("默认")) {
                            StadiumFragment.this.serviceFilter = "";
                            StadiumFragment.this.serviceText.setText("周边服务");
                        } else {
                            StadiumFragment.this.serviceFilter = key;
                        }
                        break;
                    case R.id.sort:
                        value = (String) ((Map) StadiumFragment.this.popupItems.get(position)).get("value");
                        key = (String) ((Map) StadiumFragment.this.popupItems.get(position)).get("key");
                        StadiumFragment.this.sortText.setText(value);
                        if (value.equals("默认")) {
                            StadiumFragment.this.sortFilter = "";
                            StadiumFragment.this.sortText.setText("排序");
                        } else if (position == 1) {
                            StadiumFragment.this.selectedSortList.clear();
                            if (StadiumFragment.this.sortToggle1) {
                                StadiumFragment.this.selectedSortList.addAll(StadiumFragment.this.sortOptionsBase);
                                StadiumFragment.this.sortToggle1 = false;
                            } else {
                                StadiumFragment.this.selectedSortList.addAll(StadiumFragment.this.sortOptionsOne);
                                StadiumFragment.this.sortToggle1 = true;
                            }
                            StadiumFragment.this.sortFilter = key;
                        } else if (position == 2) {
                            StadiumFragment.this.selectedSortList.clear();
                            if (StadiumFragment.this.sortToggle2) {
                                StadiumFragment.this.selectedSortList.addAll(StadiumFragment.this.sortOptionsBase);
                                StadiumFragment.this.sortToggle2 = false;
                            } else {
                                StadiumFragment.this.selectedSortList.addAll(StadiumFragment.this.sortOptionsTwo);
                                StadiumFragment.this.sortToggle2 = true;
                            }
                            StadiumFragment.this.sortFilter = key;
                        } else if (position == 3) {
                            StadiumFragment.this.selectedSortList.clear();
                            if (StadiumFragment.this.sortToggle3) {
                                StadiumFragment.this.selectedSortList.addAll(StadiumFragment.this.sortOptionsBase);
                                StadiumFragment.this.sortToggle3 = false;
                            } else {
                                StadiumFragment.this.selectedSortList.addAll(StadiumFragment.this.sortOptionsThree);
                                StadiumFragment.this.sortToggle3 = true;
                            }
                            StadiumFragment.this.sortFilter = key;
                        } else {
                            // Any other position, from 4 upward, just sets the sort key.
                            StadiumFragment.this.sortFilter = key;
                        }
                        break;
                }
                // Every choice ends the same way: close the popup, clear the highlights and reload
                // from page 1, which replaces the list.
                StadiumFragment.this.listPopup.dismiss();
                StadiumFragment.this.resetFilterColors();
                StadiumFragment.this.pageNumber = 1;
                StadiumFragment.this.loadStadiums();
            }
        });
        this.listPopup.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * Builds the type popup, whose three containers fillTypeLayouts fills: court types, space
     * types and site types. The OK button turns the pending choices into typeFilter and reloads
     * page 1.
     */
    protected void showTypePopup() {
        View popupView = this.inflater.inflate(R.layout.activity_popupwindow_left2, null, false);
        this.typeLayout1 = (LinearLayout) popupView.findViewById(R.id.ll_type_1);
        this.typeLayout2 = (LinearLayout) popupView.findViewById(R.id.ll_type_2);
        this.typeLayout3 = (LinearLayout) popupView.findViewById(R.id.ll_type_3);

        TextView okButton = (TextView) popupView.findViewById(R.id.tv_type_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The keys are joined with "," in the order court, space, site, while the names
                // are joined with no separator. For example, court key "a" named "X" plus site key
                // "c" named "Z" gives typeFilter "a,c" and the label "XZ"; with nothing chosen,
                // typeFilter is "" and the label returns to 场馆类型.
                StadiumFragment.this.typeFilter = "";
                String fullTypeName = "";
                String separator = ",";

                if (!TextUtils.isEmpty(StadiumFragment.this.selectedCourtKey)) {
                    StadiumFragment.this.typeFilter = StadiumFragment.this.selectedCourtKey;
                    fullTypeName = StadiumFragment.this.selectedCourtName;
                }
                if (!TextUtils.isEmpty(StadiumFragment.this.selectedSpaceKey)) {
                    if (TextUtils.isEmpty(StadiumFragment.this.typeFilter)) {
                        StadiumFragment.this.typeFilter = StadiumFragment.this.selectedSpaceKey;
                        fullTypeName = StadiumFragment.this.selectedSpaceName;
                    } else {
                        StadiumFragment.this.typeFilter = StadiumFragment.this.typeFilter + separator + StadiumFragment.this.selectedSpaceKey;
                        fullTypeName = fullTypeName + StadiumFragment.this.selectedSpaceName;
                    }
                }
                if (!TextUtils.isEmpty(StadiumFragment.this.selectedSiteKey)) {
                    if (TextUtils.isEmpty(StadiumFragment.this.typeFilter)) {
                        StadiumFragment.this.typeFilter = StadiumFragment.this.selectedSiteKey;
                        fullTypeName = StadiumFragment.this.selectedSiteName;
                    } else {
                        StadiumFragment.this.typeFilter = StadiumFragment.this.typeFilter + separator + StadiumFragment.this.selectedSiteKey;
                        fullTypeName = fullTypeName + StadiumFragment.this.selectedSiteName;
                    }
                }

                if (TextUtils.isEmpty(fullTypeName)) {
                    StadiumFragment.this.typeText.setText("场馆类型");
                } else {
                    StadiumFragment.this.typeText.setText(fullTypeName);
                }

                StadiumFragment.this.typePopup.dismiss();
                StadiumFragment.this.resetFilterColors();
                StadiumFragment.this.pageNumber = 1;
                StadiumFragment.this.loadStadiums();
            }
        });

        // Focusable like the list popup, so a touch outside or the back key closes it; pending
        // choices are only applied by OK.
        this.typePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.typePopup.setTouchable(true);
        this.typePopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                StadiumFragment.this.resetFilterColors();
                return false;
            }
        });
        this.typePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        this.typePopup.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * The highlighted item of each type group; onClick compares it by identity to spot a second
     * tap on the same item, which deselects it.
     */
    private TextView selectedSiteView;
    private TextView selectedCourtView;
    private TextView selectedSpaceView;

    /**
     * Rebuilds the three type groups from the option lists each time the type bar item is tapped,
     * highlighting the item whose value equals the stored name. Within a group, a tap selects the
     * item and clears the previous highlight; a tap on the highlighted item clears the choice. A
     * tap on a 默认 item highlights it but stores an empty key.
     */
    private void fillTypeLayouts() {
        this.typeLayout1.removeAllViews();
        this.typeLayout2.removeAllViews();
        this.typeLayout3.removeAllViews();

        if (this.courtTypeList != null && this.courtTypeList.size() > 0) {
            for (int i = 0; i < this.courtTypeList.size(); i++) {
                View itemLayout = this.inflater.inflate(R.layout.item_type_text1, null, false);
                TextView item = (TextView) itemLayout.findViewById(R.id.tv_type_name);
                item.setText((CharSequence) ((Map) this.courtTypeList.get(i)).get("value"));

                // Matching is by display value, so after the option lists are reloaded a choice is
                // still highlighted as long as the server returns the same value text.
                if (!TextUtils.isEmpty(this.selectedCourtName) && this.selectedCourtName.equals(((Map) this.courtTypeList.get(i)).get("value"))) {
                    item.setTextColor(this.context.getResources().getColor(R.color.text_3aaff4));
                    this.selectedCourtView = item;
                } else {
                    item.setTextColor(this.context.getResources().getColor(R.color.color_666));
                }

                // Final copies let the click listener know its own row and view.
                final int index = i;
                final TextView itemView = item;
                item.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A second tap on the highlighted item turns it grey and clears the
                        // pending key and name for this group.
                        if (StadiumFragment.this.selectedCourtView == itemView) {
                            itemView.setTextColor(StadiumFragment.this.context.getResources().getColor(R.color.color_666));
                            StadiumFragment.this.selectedCourtView = null;
                            StadiumFragment.this.selectedCourtKey = "";
                            StadiumFragment.this.selectedCourtName = "";
                        } else {
                            itemView.setTextColor(StadiumFragment.this.context.getResources().getColor(R.color.text_3aaff4));
                            if (StadiumFragment.this.selectedCourtView != null) {
                                StadiumFragment.this.selectedCourtView.setTextColor(StadiumFragment.this.context.getResources().getColor(R.color.color_666));
                            }
                            StadiumFragment.this.selectedCourtView = item;
                            String value = (String) ((Map) StadiumFragment.this.courtTypeList.get(index)).get("value");
                            String key = (String) ((Map) StadiumFragment.this.courtTypeList.get(index)).get("key");
                            // 默认 clears the pending choice even though its row stays highlighted,
                            // so the OK button leaves this group out of typeFilter.
                            if (value.equals("默认")) {
                                StadiumFragment.this.selectedCourtKey = "";
                                StadiumFragment.this.selectedCourtName = "";
                            } else {
                                StadiumFragment.this.selectedCourtKey = key;
                                StadiumFragment.this.selectedCourtName = value;
                            }
                        }
                    }
                });
                this.typeLayout1.addView(itemLayout);
            }
        }

        // Space types go into the second container and use their own selected view, key and name;
        // otherwise they behave as the court types above.
        if (this.spaceTypeList != null && this.spaceTypeList.size() > 0) {
            for (int i = 0; i < this.spaceTypeList.size(); i++) {
                View itemLayout = this.inflater.inflate(R.layout.item_type_text1, null, false);
                TextView item = (TextView) itemLayout.findViewById(R.id.tv_type_name);
                item.setText((CharSequence) ((Map) this.spaceTypeList.get(i)).get("value"));

                if (!TextUtils.isEmpty(this.selectedSpaceName) && this.selectedSpaceName.equals(((Map) this.spaceTypeList.get(i)).get("value"))) {
                    item.setTextColor(this.context.getResources().getColor(R.color.text_3aaff4));
                    this.selectedSpaceView = item;
                } else {
                    item.setTextColor(this.context.getResources().getColor(R.color.color_666));
                }

                final int index = i;
                final TextView itemView = item;
                item.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (StadiumFragment.this.selectedSpaceView == itemView) {
                            itemView.setTextColor(StadiumFragment.this.context.getResources().getColor(R.color.color_666));
                            StadiumFragment.this.selectedSpaceView = null;
                            StadiumFragment.this.selectedSpaceKey = "";
                            StadiumFragment.this.selectedSpaceName = "";
                        } else {
                            itemView.setTextColor(StadiumFragment.this.context.getResources().getColor(R.color.text_3aaff4));
                            if (StadiumFragment.this.selectedSpaceView != null) {
                                StadiumFragment.this.selectedSpaceView.setTextColor(StadiumFragment.this.context.getResources().getColor(R.color.color_666));
                            }
                            StadiumFragment.this.selectedSpaceView = item;
                            String value = (String) ((Map) StadiumFragment.this.spaceTypeList.get(index)).get("value");
                            String key = (String) ((Map) StadiumFragment.this.spaceTypeList.get(index)).get("key");
                            if (value.equals("默认")) {
                                StadiumFragment.this.selectedSpaceKey = "";
                                StadiumFragment.this.selectedSpaceName = "";
                            } else {
                                StadiumFragment.this.selectedSpaceKey = key;
                                StadiumFragment.this.selectedSpaceName = value;
                            }
                        }
                    }
                });
                this.typeLayout2.addView(itemLayout);
            }
        }

        // Site types go into the third container and behave the same way with their own selection
        // fields.
        if (this.siteTypeList != null && this.siteTypeList.size() > 0) {
            for (int i = 0; i < this.siteTypeList.size(); i++) {
                View itemLayout = this.inflater.inflate(R.layout.item_type_text1, null, false);
                TextView item = (TextView) itemLayout.findViewById(R.id.tv_type_name);
                item.setText((CharSequence) ((Map) this.siteTypeList.get(i)).get("value"));

                if (!TextUtils.isEmpty(this.selectedSiteName) && this.selectedSiteName.equals(((Map) this.siteTypeList.get(i)).get("value"))) {
                    item.setTextColor(this.context.getResources().getColor(R.color.text_3aaff4));
                    this.selectedSiteView = item;
                } else {
                    item.setTextColor(this.context.getResources().getColor(R.color.color_666));
                }

                final int index = i;
                final TextView itemView = item;
                item.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (StadiumFragment.this.selectedSiteView == itemView) {
                            itemView.setTextColor(StadiumFragment.this.context.getResources().getColor(R.color.color_666));
                            StadiumFragment.this.selectedSiteView = null;
                            StadiumFragment.this.selectedSiteKey = "";
                            StadiumFragment.this.selectedSiteName = "";
                        } else {
                            itemView.setTextColor(StadiumFragment.this.context.getResources().getColor(R.color.text_3aaff4));
                            if (StadiumFragment.this.selectedSiteView != null) {
                                StadiumFragment.this.selectedSiteView.setTextColor(StadiumFragment.this.context.getResources().getColor(R.color.color_666));
                            }
                            StadiumFragment.this.selectedSiteView = item;
                            String value = (String) ((Map) StadiumFragment.this.siteTypeList.get(index)).get("value");
                            String key = (String) ((Map) StadiumFragment.this.siteTypeList.get(index)).get("key");
                            if (value.equals("默认")) {
                                StadiumFragment.this.selectedSiteKey = "";
                                StadiumFragment.this.selectedSiteName = "";
                            } else {
                                StadiumFragment.this.selectedSiteKey = key;
                                StadiumFragment.this.selectedSiteName = value;
                            }
                        }
                    }
                });
                this.typeLayout3.addView(itemLayout);
            }
        }
    }

    /**
     * Runs before onCreateView, so every list, the second adapter and the database exist before
     * any view or callback uses them. The prebuilt second adapter lets loadStadiums clear and
     * notify it before any thirdPgList has been parsed. Transactions and debug logging are enabled
     * on the database.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.prefs = MyApplication.getInstance().prefs;
        this.stadiums = new ArrayList<>();
        this.otherStadiums = new ArrayList<>();
        this.otherStadiumAdapter = new StadiumAdapter(this.otherStadiums, this.context);
        this.popupItems = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
        this.selectedSortList = new ArrayList<>();
        this.sortOptionsBase = new ArrayList<>();
        this.sortOptionsOne = new ArrayList<>();
        this.sortOptionsTwo = new ArrayList<>();
        this.sortOptionsThree = new ArrayList<>();
        this.siteTypeList = new ArrayList<>();
        this.courtTypeList = new ArrayList<>();
        this.spaceTypeList = new ArrayList<>();
        this.areaList = new ArrayList<>();
        this.serviceList = new ArrayList<>();
        this.dbUtils = DbUtils.create(getActivity());
        this.dbUtils.configAllowTransaction(true);
        this.dbUtils.configDebug(true);
    }

    /**
     * Each bar item first calls the toggle helper, which dismisses the popup or builds it if
     * missing. The item then records which filter is active and, for list filters, refills
     * popupItems. The popup is then shown highlighted at a fixed 60 dp from the window top when
     * scrolled past the sticky point, otherwise as a drop-down under the tapped item.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_city:
                toggleListPopup();
                resetFilterColors();
                this.popupItems.clear();
                this.selectedFilterId = R.id.all_city;
                this.popupItems.addAll(this.areaList);
                if (this.listPopup.isShowing()) {
                    this.listPopup.dismiss();
                } else {
                    highlightFilter(R.id.all_city);
                    if (this.isScrolledOver) {
                        // NO_GRAVITY with x 0 places the popup's left edge at the window's left
                        // and its top 60 dp down, converted to pixels by AppUtils.dpToPx.
                        this.listPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, AppUtils.dpToPx(this.context, 60.0f));
                    } else {
                        this.listPopup.showAsDropDown(v);
                    }
                }
                break;
            case R.id.coach_type:
                // The type popup is refilled through fillTypeLayouts on every tap so that it
                // reflects the latest option lists and pending choices.
                toggleTypePopup();
                this.selectedFilterId = R.id.coach_type;
                fillTypeLayouts();
                if (this.typePopup.isShowing()) {
                    this.typePopup.dismiss();
                } else {
                    highlightFilter(R.id.coach_type);
                    if (this.isScrolledOver) {
                        this.typePopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, AppUtils.dpToPx(this.context, 60.0f));
                    } else {
                        this.typePopup.showAsDropDown(v);
                    }
                }
                break;
            case R.id.service:
                toggleListPopup();
                resetFilterColors();
                this.popupItems.clear();
                this.selectedFilterId = R.id.service;
                this.popupItems.addAll(this.serviceList);
                if (this.listPopup.isShowing()) {
                    this.listPopup.dismiss();
                } else {
                    highlightFilter(R.id.service);
                    if (this.isScrolledOver) {
                        this.listPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, AppUtils.dpToPx(this.context, 60.0f));
                    } else {
                        this.listPopup.showAsDropDown(v);
                    }
                }
                break;
            case R.id.sort:
                toggleListPopup();
                resetFilterColors();
                this.popupItems.clear();
                this.selectedFilterId = R.id.sort;
                // On the first opening selectedSortList is empty, so it is seeded with the base
                // sort list; afterwards it keeps whatever subset the last sort pick chose.
                if (this.selectedSortList.size() <= 0) {
                    this.selectedSortList.addAll(this.sortOptionsBase);
                }
                this.popupItems.addAll(this.selectedSortList);
                if (this.listPopup.isShowing()) {
                    this.listPopup.dismiss();
                } else {
                    highlightFilter(R.id.sort);
                    if (this.isScrolledOver) {
                        this.listPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, AppUtils.dpToPx(this.context, 60.0f));
                    } else {
                        this.listPopup.showAsDropDown(v);
                    }
                }
                break;
        }
    }

    /**
     * Prepares the time and date tables, wires the views, starts loading and builds both popups,
     * in that order. The tables come first because the pickers set up in initViews read them.
     */
    @SuppressLint("InlinedApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WindowStyler.init(getActivity());
        AppUtils.setLightStatusBar(getActivity(), false);
        this.rootView = inflater.inflate(R.layout.fragment_stadium, container, false);

        // timeKeys (zero-padded, used to build the labels) and timeValues (unpadded, sent as
        // submitTime) both list the hours 8 to 22, fifteen entries matched by index.
        String[] timeKeys = {
                "08", "09", "10", "11", "12", "13", "14", "15",
                "16", "17", "18", "19", "20", "21", "22"
        };
        this.timeValues = new String[]{
                "8", "9", "10", "11", "12", "13", "14", "15",
                "16", "17", "18", "19", "20", "21", "22"
        };

        // Date labels and values are both computed from today's date, so their indexes line up.
        this.dateLabels = AppUtils.getWeekDateLabels(AppUtils.getTodayDate());
        this.dateValues = AppUtils.getWeekDates(AppUtils.getTodayDate());
        this.timeLabels = AppUtils.buildTimeSlots(timeKeys);

        initViews();
        loadAllData();
        // Rebuilds both popups after initViews; from here on, the fields hold these instances.
        showListPopup();
        showTypePopup();
        return this.rootView;
    }

    /**
     * Removes every pending handler message and the delayed banner rebuild, then stops
     * auto-scroll, so nothing touches the views after the fragment is destroyed.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (this.autoScroller != null) {
            this.autoScroller.stopAutoScroll();
            this.autoScroller = null;
        }
        super.onDestroy();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps the virtual pager position onto a real banner and lights only that dot; for example,
     * with 3 banners, position 50 gives index 2, the third dot.
     */
    public void onPageSelected(int superPosition) {
        int position = superPosition % this.bannerCount;
        for (int i = 0; i < this.bannerCount; i++) {
            this.dotContainer.getChildAt(i).setBackgroundResource(i == position ? R.drawable.shuffling_true : R.drawable.shuffling_fail);
        }
    }

    /**
     * Ends the analytics page record started in onResume.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StadiumFragment");
        MobclickAgent.onPause(this.context);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The map opens only when the first permission was granted.
        if (requestCode == REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this.context, MyMapActivity.class);
                intent.putExtra("tag", "stadium");
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "亲，没有权限许可，不能使用地图", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StadiumFragment");
        MobclickAgent.onResume(this.context);
    }

    // pauses the banner auto-scroll while the pager is touched
    public boolean onTouch(View v, MotionEvent event) {
        // When no carousel is running, touches are ignored. Every path returns false, so the
        // ViewPager still gets the gesture and can be swiped by hand.
        if (this.autoScroller != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.autoScroller.stopAutoScroll();
                    return false;
                case MotionEvent.ACTION_UP:
                    this.autoScroller.startAutoScroll();
                    // falls through
                case MotionEvent.ACTION_CANCEL:
                    this.autoScroller.startAutoScroll();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    this.autoScroller.stopAutoScroll();
                    return false;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Builds the list popup when it does not exist yet, otherwise just dismisses it; onClick calls
     * it before refilling and showing.
     */
    private void toggleListPopup() {
        if (this.listPopup != null) {
            this.listPopup.dismiss();
        } else {
            showListPopup();
        }
    }

    private void toggleTypePopup() {
        if (this.typePopup != null) {
            this.typePopup.dismiss();
        } else {
            showTypePopup();
        }
    }

    /**
     * Rebuilds the carousel from banners. The previous scroller is stopped first, so two scrollers
     * never advance the pager together. One banner shows a single clickable image instead of the
     * pager and leaves autoScroller null. No banners uses the three default images, and more than
     * one uses all of them with a dot each.
     */
    protected void showBanners() {
        this.dotContainer.removeAllViews();
        if (this.autoScroller != null) {
            this.autoScroller.stopAutoScroll();
            this.autoScroller = null;
        }
        this.bannerCount = 0;

        if (this.banners != null && this.banners.size() > 0) {
            // With exactly one banner, the pager layout is hidden and the plain header image gets
            // the same click rules as a pager page.
            if (this.banners.size() == 1) {
                this.headerLayout.setVisibility(View.GONE);
                this.headerImage.setVisibility(View.VISIBLE);
                ImageLoadUtils.displayImageWithOptions(this.context, AppUtils.apiBaseUrl + this.banners.get(0).getAd_picture_url(), this.headerImage, R.drawable.c);
                final String data = this.banners.get(0).getData();
                final String jumpType = this.banners.get(0).getJumpType();
                final String is_reserve = this.banners.get(0).getIs_reserve();
                final String bantitle = this.banners.get(0).getAd_title();
                this.headerImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        // Jump type "1" opens the web screen with data as the address and the
                        // banner title. "2" opens the venue detail with data as its id and a
                        // "type" extra of "0" or "1" copied from is_reserve. Any other jump type,
                        // or empty data, does nothing.
                        if ("1".equals(jumpType)) {
                            Intent intent = new Intent(StadiumFragment.this.context, HomeWebActivity.class);
                            intent.putExtra("address", data);
                            intent.putExtra("banTitle", bantitle);
                            StadiumFragment.this.context.startActivity(intent);
                        } else if ("2".equals(jumpType)) {
                            Intent intent = new Intent(StadiumFragment.this.context, StadiumDetailActivity.class);
                            intent.putExtra("id", data);
                            if ("0".equals(is_reserve)) {
                                intent.putExtra("type", "0");
                            } else if ("1".equals(is_reserve)) {
                                intent.putExtra("type", "1");
                            }
                            StadiumFragment.this.context.startActivity(intent);
                        }
                    }
                });
                return;
            }
            this.bannerCount = this.banners.size();
        } else {
            this.bannerCount = this.defaultBanners.length;
        }

        // Dots are 20 by 20 pixels with a 10 pixel gap, and only the first is drawn as selected,
        // to match the start position set below.
        for (int i = 0; i < this.bannerCount; i++) {
            View dotView = new View(this.context);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(20, 20);
            if (i != 0) {
                dotParams.leftMargin = 10;
                dotView.setBackgroundResource(R.drawable.shuffling_fail);
            } else {
                dotView.setBackgroundResource(R.drawable.shuffling_true);
            }
            dotView.setLayoutParams(dotParams);
            this.dotContainer.addView(dotView);
        }

        this.bannerPager.setAdapter(new BannerPagerAdapter());
        this.bannerPager.setOnPageChangeListener(this);

        // Starts near position 50, rounded down to a multiple of bannerCount so that position mod
        // count is 0 and the first banner shows, with room to swipe backwards. For example, with 3
        // banners, 50 − 50 % 3 = 48, and 48 % 3 = 0.
        int middle = 50 - 50 % this.bannerCount;
        this.bannerPager.setCurrentItem(middle);

        if (this.autoScroller == null) {
            this.autoScroller = new AutoScrollHandler();
        }
        this.autoScroller.startAutoScroll();
    }

    /**
     * A Handler that posts itself: every 4 seconds it moves the pager one page forward. Because
     * startAutoScroll removes any pending post before adding one, repeated starts never stack into
     * faster scrolling.
     */
    private class AutoScrollHandler extends Handler implements Runnable {
        public void startAutoScroll() {
            removeCallbacks(this);
            postDelayed(this, 4000);
        }

        public void stopAutoScroll() {
            removeCallbacks(this);
        }

        public void run() {
            int nextItem = StadiumFragment.this.bannerPager.getCurrentItem() + 1;
            // Wraps to page 0 only when the next index would equal the adapter's count, which the
            // pager adapter reports as Integer.MAX_VALUE.
            if (nextItem == StadiumFragment.this.bannerPager.getAdapter().getCount()) {
                nextItem = 0;
            }
            StadiumFragment.this.bannerPager.setCurrentItem(nextItem);
            postDelayed(this, 4000);
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages and maps each position to a banner by position %
     * bannerCount, which gives an endless loop in both directions. An ImageView is created per
     * position and removed again in destroyItem.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Requires bannerCount > 0, which showBanners sets before installing this adapter.
            final int index = position % StadiumFragment.this.bannerCount;
            ImageView imageView = new ImageView(StadiumFragment.this.context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Real banners load their image from the API base URL plus the picture path and keep
            // the default drawable as placeholder; otherwise the default image at the same index
            // is used.
            if (StadiumFragment.this.banners != null && StadiumFragment.this.banners.size() > 0) {
                String imgUrl = StadiumFragment.this.banners.get(index).getAd_picture_url();
                ImageLoadUtils.displayImageWithOptions(StadiumFragment.this.context, AppUtils.apiBaseUrl + imgUrl, imageView, R.drawable.c);
                final String data = StadiumFragment.this.banners.get(index).getData();
                final String jumpType = StadiumFragment.this.banners.get(index).getJumpType();
                final String is_reserve = StadiumFragment.this.banners.get(index).getIs_reserve();
                final String bantitle = StadiumFragment.this.banners.get(index).getAd_title();
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        if ("1".equals(jumpType)) {
                            Intent intent = new Intent(StadiumFragment.this.context, HomeWebActivity.class);
                            intent.putExtra("address", data);
                            intent.putExtra("banTitle", bantitle);
                            StadiumFragment.this.context.startActivity(intent);
                        } else if ("2".equals(jumpType)) {
                            Intent intent = new Intent(StadiumFragment.this.context, StadiumDetailActivity.class);
                            intent.putExtra("id", data);
                            if ("0".equals(is_reserve)) {
                                intent.putExtra("type", "0");
                            } else if ("1".equals(is_reserve)) {
                                intent.putExtra("type", "1");
                            }
                            StadiumFragment.this.context.startActivity(intent);
                        }
                    }
                });
            } else {
                imageView.setImageResource(StadiumFragment.this.defaultBanners[index]);
            }

            if (container != null) {
                container.addView(imageView);
            }
            return imageView;
        }

        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }
    }

    /**
     * Puts all four bar labels back to the normal color and arrow. It runs when a popup opens,
     * when one is touched and after any choice.
     */
    private void resetFilterColors() {
        this.allCityText.setTextColor(getResources().getColor(R.color.color_333));
        this.cityArrow.setImageResource(R.drawable.arrow);
        this.typeText.setTextColor(getResources().getColor(R.color.color_333));
        this.typeArrow.setImageResource(R.drawable.arrow);
        this.serviceText.setTextColor(getResources().getColor(R.color.color_333));
        this.serviceArrow.setImageResource(R.drawable.arrow);
        this.sortText.setTextColor(getResources().getColor(R.color.color_333));
        this.sortArrow.setImageResource(R.drawable.arrow);
    }

    /**
     * Colors only the label and arrow of the given bar item; ids that are not filter items leave
     * everything as it is.
     */
    private void highlightFilter(int viewId) {
        switch (viewId) {
            case R.id.all_city:
                this.allCityText.setTextColor(getResources().getColor(R.color.color_ff6809));
                this.cityArrow.setImageResource(R.drawable.arrow_selected);
                return;
            case R.id.coach_type:
                this.typeText.setTextColor(getResources().getColor(R.color.color_ff6809));
                this.typeArrow.setImageResource(R.drawable.arrow_selected);
                return;
            case R.id.service:
                this.serviceText.setTextColor(getResources().getColor(R.color.color_ff6809));
                this.serviceArrow.setImageResource(R.drawable.arrow_selected);
                return;
            case R.id.sort:
                this.sortText.setTextColor(getResources().getColor(R.color.color_ff6809));
                this.sortArrow.setImageResource(R.drawable.arrow_selected);
                return;
            default:
                return;
        }
    }
}
