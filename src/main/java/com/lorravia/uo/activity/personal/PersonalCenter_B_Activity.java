/*
 * Shows a profile page for one user, called the viewed user, together with four paged tabs for
 * that user's activities, matches, courses and live streams. onCreate builds empty lists and
 * adapters and binds the views in initView. initData then sends two requests in parallel: a header
 * request (getData into processData) and a first-page request for the chosen tab. The four tabs
 * share one ListView, one pageIndex and one refresh layout, and tabType decides which list the tab
 * clicks, pull-to-refresh, load-more, item taps and returned results act on. Tapping a row opens a
 * detail screen with request code 2, and its counts are remembered so onActivityResult can patch
 * only that row.
 */
package com.lorravia.uo.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.my.ShowBigPicActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.adapter.ActivityListAdapter2;
import com.lorravia.uo.adapter.PersonalMatchAdapter;
import com.lorravia.uo.adapter.CourseListAdapter;
import com.lorravia.uo.adapter.LiveListAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CourseListBean;
import com.lorravia.uo.bean.LiveListBean;
import com.lorravia.uo.bean.PersonalActivityBean;
import com.lorravia.uo.bean.PersonalBean;
import com.lorravia.uo.bean.PersonalMatchBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.view.ListViewForScrollView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * B端运营者中心
 */

public class PersonalCenter_B_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Placeholder layouts that take the list's place. noNetworkLayout is toggled only by initData.
     * noDataLayout is toggled by the list loaders, and noDataTip holds its text.
     */
    private LinearLayout noNetworkLayout, noDataLayout;
    private SmartRefreshLayout refreshLayout;
    private TextView noDataTip, titleText, userNameText, venueRoleText, matchRoleText, signatureText, focusText,
            fansCountText, followCountText, dynamicCountText, matchTabText, activityTabText, liveTabText,courseTabText;
    private ImageView userSexIcon, focusedIcon;
    private CircleImageView userIcon;
    private LinearLayout fansLayout, likeLayout, dynamicLayout, matchTabLayout, activityTabLayout, liveTabLayout,
            courseTabLayout;
    private View matchTabLine, activityTabLine, liveTabLine,courseTabLine;
    /**
     * This 1-based page number is shared by all four tabs. Switching tabs, refreshing and initData
     * reset it to 1. Load-more raises it before the request, and each loader's onError lowers it
     * again when it is above 1.
     */
    private int pageIndex = 1;
    /**
     * This is the application-wide preference store. Its "id" entry supplies the signed-in user's
     * id for currentUserId and for the follow requests.
     */
    private SharedPreferences prefs;
    private ListViewForScrollView listView;
    private PersonalMatchAdapter matchAdapter;
    private List<PersonalMatchBean> matchList;
    private List<PersonalActivityBean> activityList;
    private List<LiveListBean> liveList;
    private List<CourseListBean> courseList;
    private ActivityListAdapter2 activityAdapter;
    private LiveListAdapter liveAdapter;
    private CourseListAdapter courseAdapter;
    /**
     * Header data for the viewed user. It stays null until a getData call succeeds, and onClick
     * uses that null to block follow actions before the header has loaded.
     */
    private PersonalBean personalBean;
    private LayoutInflater inflater;
    /**
     * viewedUserId comes from the "id" extra and falls back to currentUserId when that extra is
     * empty. currentUserId is the stored "id" preference, with "" as its default. entryTag comes
     * from the "tag" extra and is read only once, in onCreate.
     */
    private String viewedUserId, currentUserId, entryTag;
    private int tabType = 1; // 1：活动列表；2：赛事列表；3：课程列表；4：直播列表
    private CancelConfirmDialog confirmDialog;
    private BottomTitleDialog actionDialog;
    /**
     * These hold the comment count, collection count and collection status of the last tapped row,
     * captured just before its detail screen opens. onActivityResult compares the returned values
     * with them to decide which fields of that row to overwrite. They start as empty strings, so
     * the comparisons have a receiver before any tap.
     */
    private String savedCommentNum = "", savedCollectionNum = "", savedCollectionStatus = "";

    /**
     * Posts a follow request from the signed-in user (the "id" preference) to the viewed user,
     * with type "2". Only the success branch touches the UI and personalBean, so a failed call
     * leaves the follow button as it was.
     */
    private void followUser() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", prefs.getString("id", ""));
        map.put("friendUserId", viewedUserId);
        map.put("type", "2");
        // onError shows the library's exception message. onSuccess handles the body, which is
        // parsed by hand because it arrives as a plain String.
        EasyHttp.post("attention.do").params(map).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                // An empty body is ignored without any toast, and the header stays unchanged.
                if (!TextUtils.isEmpty(t)) {
                    JSONObject object = null;
                    // A body that is not valid JSON leaves object null, which falls through to the
                    // generic failure toast below.
                    try {
                        object = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        // Only status "0" counts as success. Any other status shows the server's
                        // msg text.
                        if (object.optString("status").equals("0")) {
                            // The data field is a relation code. Both "1" and "2" switch the UI to
                            // the followed icon and store that code as the new status, just as
                            // processData does when it reads the same codes from the header.
                            String code = object.optString("data");
                            if ("1".equals(code)) {
                                focusText.setVisibility(View.GONE);
                                focusedIcon.setVisibility(View.VISIBLE);
                                personalBean.setStatus("1");
                            } else if ("2".equals(code)) {
                                focusText.setVisibility(View.GONE);
                                focusedIcon.setVisibility(View.VISIBLE);
                                personalBean.setStatus("2");
                            }
                            // The fan count is kept as a string, so it is parsed, raised by one
                            // and written back as a string. For example, "12" becomes "13" in both
                            // personalBean and fansCountText. This happens for any data code once
                            // status is "0".
                            int fans = Integer.parseInt(personalBean.getFansCount()) + 1;
                            personalBean.setFansCount(fans + "");
                            fansCountText.setText(personalBean.getFansCount());
                        } else {
                            // The server's message is shown as is, and no local state changes.
                            AppUtils.showToast(PersonalCenter_B_Activity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(PersonalCenter_B_Activity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Posts the unfollow request, which has the same parameters as followUser. On success it
     * reverses the change that followUser made.
     */
    private void cancelFollow() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", prefs.getString("id", ""));
        map.put("friendUserId", viewedUserId);
        map.put("type", "2");
        EasyHttp.post("cancelAttention.do").params(map).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                if (!TextUtils.isEmpty(t)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        // On status "0" the follow text returns, status is reset to "0" and the
                        // fan count drops by one. For example, "13" becomes "12". No data code is
                        // read here.
                        if (object.optString("status").equals("0")) {
                            focusText.setVisibility(View.VISIBLE);
                            focusedIcon.setVisibility(View.GONE);
                            personalBean.setStatus("0");
                            // parseArray is not used here. The same string-to-int round trip as in
                            // followUser keeps personalBean and the displayed count equal.
                            int fans = Integer.parseInt(personalBean.getFansCount()) - 1;
                            personalBean.setFansCount(fans + "");
                            fansCountText.setText(personalBean.getFansCount());
                        } else {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(PersonalCenter_B_Activity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Loads one page of the viewed user's activities for the activity tab (tabType 1). It sends
     * the viewer id, the viewed id, isJoin "0", the current pageIndex and userType "2".
     */
    private void loadActivityList() {
        Map<String, String> params = new HashMap<>();
        params.put("currentUserId", currentUserId);
        params.put("userId", viewedUserId);
        // These are fixed request flags. Only pageIndex and the two ids vary between calls.
        params.put("isJoin", "0");
        params.put("pageIndex", pageIndex + "");
        params.put("userType", "2");
        EasyHttp.post("myActivity.do").params(params).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // The same callback serves both pull-to-refresh and load-more, so both indicators
                // are finished whichever one started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // Rolling back keeps the next load-more on the page that failed. For example, a
                // failed page 3 leaves pageIndex at 2, so the next swipe asks for page 3 again.
                // Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                // An empty body changes nothing in the list. The refresh indicators are still
                // stopped in onCompleted.
                if (!TextUtils.isEmpty(t)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        // Status "0" carries the page's items as a JSON array string in data.
                        if (object.optString("status").equals("0")) {
                            String data = object.optString("data");
                            // Page 1 replaces the list's contents. Later pages append to it.
                            if (pageIndex == 1) {
                                activityList.clear();
                                // Unlike the other tabs, an empty data string is not checked here.
                                // It parses to null, which adds nothing.
                                List<PersonalActivityBean> tempList = JSON.parseArray(data, PersonalActivityBean.class);
                                if (tempList != null) {
                                    activityList.addAll(tempList);
                                }
                                // A new adapter is built over the same activityList and bound to
                                // the shared ListView. Binding it here is what makes the list show
                                // activities after another tab was on screen.
                                activityAdapter = new ActivityListAdapter2(activityList, PersonalCenter_B_Activity.this);
                                listView.setAdapter(activityAdapter);
                                noDataLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                // The append path relies on the adapter already bound on page 1,
                                // and it just refreshes that adapter.
                                List<PersonalActivityBean> tempList = JSON.parseArray(data, PersonalActivityBean.class);
                                activityList.addAll(tempList);
                                activityAdapter.notifyDataSetChanged();
                            }
                        } else if (object.optString("status").equals("29")) {
                            // Status "29" empties the list and shows the activity-specific empty
                            // tip, but only on page 1. On later pages it changes nothing, and
                            // pageIndex keeps its raised value.
                            if (pageIndex == 1) {
                                activityList.clear();
                                activityAdapter.notifyDataSetChanged();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataTip.setText("暂无活动记录哦");
                                listView.setVisibility(View.GONE);
                            }
                        } else if (object.optString("status").equals("23")) {
                            // Status "23" only shows a toast. The list, the adapter and pageIndex
                            // stay as they are.
                            AppUtils.showToast(PersonalCenter_B_Activity.this, "没有更多数据");
                        } else {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(PersonalCenter_B_Activity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 加载直播列表
     */
    private void loadLiveList() {
        // Loads one page of live streams for tabType 4. The viewed user is sent as pgUserId and
        // the viewer as userId, which is the reverse of the naming used in loadActivityList.
        Map<String, String> params = new HashMap<>();
        params.put("pgUserId", viewedUserId);
        params.put("userId", currentUserId);
        params.put("pageIndex", pageIndex + "");
        EasyHttp.post("myLiveList.do").params(params).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                if (!TextUtils.isEmpty(t)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        if (object.optString("status").equals("0")) {
                            String data = object.optString("data");
                            // On status "0" the list is made visible before data is checked. The
                            // empty-data branch below hides it again.
                            noDataLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (pageIndex == 1) {
                                // An empty data string on page 1 shows the no-data layout but does
                                // not clear liveList, does not bind an adapter and does not set
                                // noDataTip, so the tip keeps the text from its last use.
                                if (!TextUtils.isEmpty(data)) {
                                    liveList.clear();
                                    List<LiveListBean> tempList = JSON.parseArray(data, LiveListBean.class);
                                    liveList.addAll(tempList);
                                    liveAdapter = new LiveListAdapter(liveList, PersonalCenter_B_Activity.this);
                                    listView.setAdapter(liveAdapter);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty data string on a later page changes nothing, and
                                // pageIndex keeps its raised value.
                                if (!TextUtils.isEmpty(data)) {
                                    List<LiveListBean> tempList = JSON.parseArray(data, LiveListBean.class);
                                    liveList.addAll(tempList);
                                    liveAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (object.optString("status").equals("29")) {
                            // Status "29" clears the live list on page 1 only; a later page
                            // keeps what was loaded.
                            if (pageIndex == 1) {
                                liveList.clear();
                                liveAdapter.notifyDataSetChanged();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataTip.setText("暂无直播记录哦");
                                listView.setVisibility(View.GONE);
                            }
                        } else if (object.optString("status").equals("23")) {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, "没有更多数据");
                        } else {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(PersonalCenter_B_Activity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 加载赛事列表
     */
    private void loadMatchList() {
        // Loads one page of matches for tabType 2. It sends the viewer as currentUserId and the
        // viewed user as pgUserId, and handles responses in the same way as loadLiveList.
        Map<String, String> params = new HashMap<>();
        params.put("currentUserId", currentUserId);
        params.put("pgUserId", viewedUserId);
        params.put("pageIndex", pageIndex + "");
        EasyHttp.post("playgroundMyMatches.do").params(params).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                if (!TextUtils.isEmpty(t)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        // Status "0" shows the list before data is checked. Page 1 with non-empty
                        // data rebuilds matchList and binds a new PersonalMatchAdapter, while
                        // empty data only swaps in the no-data layout.
                        if (object.optString("status").equals("0")) {
                            String data = object.optString("data");
                            noDataLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // As in loadLiveList, page 1 with empty data leaves matchList and the
                            // bound adapter untouched, and only the visibility changes.
                            if (pageIndex == 1) {
                                if (!TextUtils.isEmpty(data)) {
                                    matchList.clear();
                                    List<PersonalMatchBean> tempList = JSON.parseArray(data, PersonalMatchBean.class);
                                    matchList.addAll(tempList);
                                    matchAdapter = new PersonalMatchAdapter(matchList, PersonalCenter_B_Activity.this);
                                    listView.setAdapter(matchAdapter);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            } else {
                                // A later page with data appends to matchList and refreshes the
                                // adapter bound on page 1. A later page with empty data does
                                // nothing.
                                if (!TextUtils.isEmpty(data)) {
                                    List<PersonalMatchBean> tempList = JSON.parseArray(data, PersonalMatchBean.class);
                                    matchList.addAll(tempList);
                                    matchAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (object.optString("status").equals("29")) {
                            // Status "29" on page 1 empties the match list and shows the
                            // match-specific empty tip.
                            if (pageIndex == 1) {
                                matchList.clear();
                                matchAdapter.notifyDataSetChanged();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataTip.setText("暂无赛事记录哦");
                                listView.setVisibility(View.GONE);
                            }
                        } else if (object.optString("status").equals("23")) {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, "没有更多数据");
                        } else {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(PersonalCenter_B_Activity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Loads one page of courses for tabType 3. It sends the viewed user as pUserId and the viewer
     * as userId, and handles responses in the same way as the live and match loaders.
     */
    private void loadCourseList() {
        Map<String, String> params = new HashMap<>();
        params.put("pUserId", viewedUserId);
        params.put("userId", currentUserId);
        params.put("pageIndex", pageIndex + "");
        EasyHttp.post("myTrainCourse.do").params(params).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                if (!TextUtils.isEmpty(t)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        if (object.optString("status").equals("0")) {
                            String data = object.optString("data");
                            noDataLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (pageIndex == 1) {
                                if (!TextUtils.isEmpty(data)) {
                                    courseList.clear();
                                    List<CourseListBean> tempList = JSON.parseArray(data, CourseListBean.class);
                                    courseList.addAll(tempList);
                                    // The adapter is built with the same extra flag, true, as the
                                    // one created in onCreate, so the course rows are set up the
                                    // same way whether the page-1 adapter or the onCreate adapter
                                    // is in use.
                                    courseAdapter = new CourseListAdapter(courseList, PersonalCenter_B_Activity.this, true);
                                    listView.setAdapter(courseAdapter);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            } else {
                                if (!TextUtils.isEmpty(data)) {
                                    List<CourseListBean> tempList = JSON.parseArray(data, CourseListBean.class);
                                    courseList.addAll(tempList);
                                    courseAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (object.optString("status").equals("29")) {
                            // Status "29" on page 1 empties courseList, shows the course-specific
                            // empty tip and hides the list. On later pages it does nothing.
                            if (pageIndex == 1) {
                                courseList.clear();
                                courseAdapter.notifyDataSetChanged();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataTip.setText("暂无课程记录哦");
                                listView.setVisibility(View.GONE);
                            }
                        } else if (object.optString("status").equals("23")) {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, "没有更多数据");
                        } else {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(PersonalCenter_B_Activity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Fetches the header for the viewed user. It sends the viewer as userId, the viewed user as
     * otherUserId and userType "2", and on success fills personalBean and draws it with
     * processData.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", currentUserId);
        map.put("otherUserId", viewedUserId);
        map.put("userType", "2");
        // The request map is logged through the app's helper before it is sent.
        AppUtils.logStringMap(map);
        EasyHttp.post("userCenter.do").params(map).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                if (!TextUtils.isEmpty(t)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        if (object.optString("status").equals("0")) {
                            String data = object.optString("data");
                            // personalBean is replaced as a whole, so the follow state and fan
                            // count from an earlier profile are dropped when a new header arrives.
                            personalBean = JSON.parseObject(data, PersonalBean.class);
                            processData();
                        } else {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(PersonalCenter_B_Activity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Starts a load only when the network is available. It issues the header request and the
     * first-page list request one after the other without waiting, so either response can arrive
     * first.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
            // The three known entryTag values ("live", "courses", "matches") force the matching
            // tab and repeat the highlight styling used in onClick. Any change to the tab colours
            // or lines has to be made in both places.
            if(!TextUtils.isEmpty(entryTag)&&entryTag.equals("live")){
                tabType = 4;
                matchTabText.setTextColor(getResources().getColor(R.color.text_8e));
                matchTabLine.setVisibility(View.INVISIBLE);
                activityTabText.setTextColor(getResources().getColor(R.color.text_8e));
                activityTabLine.setVisibility(View.INVISIBLE);
                courseTabText.setTextColor(getResources().getColor(R.color.text_8e));
                courseTabLine.setVisibility(View.INVISIBLE);
                liveTabText.setTextColor(getResources().getColor(R.color.color_333));
                liveTabLine.setVisibility(View.VISIBLE);
                pageIndex = 1;
                loadLiveList();
            }else if(!TextUtils.isEmpty(entryTag)&&entryTag.equals("courses")){
                tabType = 3;
                matchTabText.setTextColor(getResources().getColor(R.color.text_8e));
                matchTabLine.setVisibility(View.INVISIBLE);
                activityTabText.setTextColor(getResources().getColor(R.color.text_8e));
                activityTabLine.setVisibility(View.INVISIBLE);
                courseTabText.setTextColor(getResources().getColor(R.color.color_333));
                courseTabLine.setVisibility(View.VISIBLE);
                liveTabText.setTextColor(getResources().getColor(R.color.text_8e));
                liveTabLine.setVisibility(View.INVISIBLE);
                pageIndex = 1;
                loadCourseList();
            }else if(!TextUtils.isEmpty(entryTag)&&entryTag.equals("matches")){
                tabType = 2;
                matchTabText.setTextColor(getResources().getColor(R.color.color_333));
                matchTabLine.setVisibility(View.VISIBLE);
                activityTabText.setTextColor(getResources().getColor(R.color.text_8e));
                activityTabLine.setVisibility(View.INVISIBLE);
                courseTabText.setTextColor(getResources().getColor(R.color.text_8e));
                courseTabLine.setVisibility(View.INVISIBLE);
                liveTabText.setTextColor(getResources().getColor(R.color.text_8e));
                liveTabLine.setVisibility(View.INVISIBLE);
                pageIndex = 1;
                loadMatchList();
            }else{
                // With no recognised tag, the current tabType is reloaded from page 1. On the
                // first start this is the activity tab (tabType defaults to 1), and after
                // onNewIntent it is whichever tab was last selected, unless the tag from the
                // original intent forces one.
                pageIndex = 1;
                if (tabType == 2) {
                    loadMatchList();
                } else if (tabType == 3) {
                    loadCourseList();
                } else if (tabType == 4) {
                    loadLiveList();
                } else {
                    loadActivityList();
                }
            }
            // The no-network layout is cleared only on this path. The offline branch sends no
            // requests and leaves tabType and the lists unchanged.
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            // When offline, the user gets a long toast and the no-network layout. Nothing retries
            // by itself, so a later tab tap, refresh or new intent has to trigger the next load.
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the header, tab and list views. It wires the clickable ones to onClick and installs
     * the item-tap, refresh and load-more listeners. It must run before initData, because initData
     * styles the tab views and the loaders finish refreshLayout.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);
        titleText = (TextView) findViewById(R.id.title);
        userIcon = (CircleImageView) findViewById(R.id.user_icon_iv);
        // The avatar, the follow controls, the fans, like and dynamic layouts, and the four tab
        // layouts all share onClick, which tells them apart by view id.
        userIcon.setOnClickListener(this);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        userSexIcon = (ImageView) findViewById(R.id.user_sex_iv);
        venueRoleText = (TextView) findViewById(R.id.stadium_item_tv);
        matchRoleText = (TextView) findViewById(R.id.match_item_tv);
        signatureText = (TextView) findViewById(R.id.user_signature_tv);
        focusText = (TextView) findViewById(R.id.user_focus_tv);
        focusedIcon = (ImageView) findViewById(R.id.user_focused_iv);
        focusText.setOnClickListener(this);
        focusedIcon.setOnClickListener(this);
        fansLayout = (LinearLayout) findViewById(R.id.fensi_num_layout);
        fansLayout.setOnClickListener(this);
        fansCountText = (TextView) findViewById(R.id.fensi_num_tv);
        likeLayout = (LinearLayout) findViewById(R.id.dianzan_num_layout);
        likeLayout.setOnClickListener(this);
        followCountText = (TextView) findViewById(R.id.guanzhu_num_tv);
        dynamicLayout = (LinearLayout) findViewById(R.id.dongtai_num_layout);
        dynamicLayout.setOnClickListener(this);
        dynamicCountText = (TextView) findViewById(R.id.dongtai_num_tv);
        matchTabLayout = (LinearLayout) findViewById(R.id.saishi_tab_layout);
        matchTabLayout.setOnClickListener(this);
        matchTabText = (TextView) findViewById(R.id.saishi_tab_tv);
        matchTabLine = findViewById(R.id.saishi_tab_line);
        activityTabLayout = (LinearLayout) findViewById(R.id.huodong_tab_layout);
        activityTabLayout.setOnClickListener(this);
        activityTabText = (TextView) findViewById(R.id.huodong_tab_tv);
        activityTabLine = findViewById(R.id.huodong_tab_line);
        courseTabLayout = (LinearLayout) findViewById(R.id.kecheng_tab_layout);
        courseTabLayout.setOnClickListener(this);
        courseTabText = (TextView) findViewById(R.id.kecheng_tab_tv);
        courseTabLine = findViewById(R.id.kecheng_tab_line);
        liveTabLayout = (LinearLayout) findViewById(R.id.zhibo_tab_layout);
        liveTabLayout.setOnClickListener(this);
        liveTabText = (TextView) findViewById(R.id.zhibo_tab_tv);
        liveTabLine = findViewById(R.id.zhibo_tab_line);
        // One list view shows every tab. The loaders swap its adapter and onItemClick chooses the
        // data source by tabType.
        listView = (ListViewForScrollView) findViewById(R.id.list_view);
        listView.setFocusable(false);
        // Item taps read from the list of the current tab. position matches an index in that list
        // because the list view shows an adapter built over that same list and no header views are
        // added here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.debounceClick(refreshLayout);
                // Each branch launches the detail screen with request code 2 and an extra
                // "position". It also copies the row's comment and collection values into the
                // saved* fields so onActivityResult can detect changes when the screen returns.
                if (tabType == 1) {
                    if (activityList != null && activityList.size() > 0) {
                        // The size check only guards against an empty list. The position itself
                        // comes from the row the user tapped.
                        PersonalActivityBean bean = activityList.get(position);
                        Intent intent = new Intent(PersonalCenter_B_Activity.this, NewActivityDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("commentNum", bean.getCommentNum());
                        intent.putExtra("collectionNum", bean.getCollectionNum());
                        intent.putExtra("collectionStatus", bean.getIsCollection());
                        intent.putExtra("position", position);
                        savedCommentNum = bean.getCommentNum();
                        savedCollectionNum = bean.getCollectionNum();
                        savedCollectionStatus = bean.getIsCollection();
                        startActivityForResult(intent, 2);
                    }
                } else if (tabType == 2) {
                    LogUtils.logSevere("FFFF", "tennisCircleList.size()====" + matchList.size());
                    if (matchList != null && matchList.size() > 0) {
                        PersonalMatchBean bean = matchList.get(position);
                        // Matches with main_type "1" open LevelMatchDetailActivity, and all
                        // others, including a null main_type, open MatchDetailActivity. Both
                        // receive eventsId instead of id. Like count and like state are passed
                        // under the same commentNum/collectionNum/collectionStatus keys that the
                        // other tabs use.
                        if (!TextUtils.isEmpty(bean.getMain_type()) && bean.getMain_type().equals("1")) {
                            Intent intent = new Intent(PersonalCenter_B_Activity.this, LevelMatchDetailActivity.class);
                            intent.putExtra("eventsId", bean.getMatchId());
                            intent.putExtra("commentNum", bean.getCommentCount());
                            intent.putExtra("collectionNum", bean.getLikeCount());
                            intent.putExtra("collectionStatus", bean.getIsLike());
                            intent.putExtra("position", position);
                            savedCommentNum = bean.getCommentCount();
                            savedCollectionNum = bean.getLikeCount();
                            savedCollectionStatus = bean.getIsLike();
                            startActivityForResult(intent, 2);
                        } else {
                            Intent intent = new Intent(PersonalCenter_B_Activity.this, MatchDetailActivity.class);
                            intent.putExtra("eventsId", bean.getMatchId());
                            intent.putExtra("commentNum", bean.getCommentCount());
                            intent.putExtra("collectionNum", bean.getLikeCount());
                            intent.putExtra("collectionStatus", bean.getIsLike());
                            intent.putExtra("position", position);
                            savedCommentNum = bean.getCommentCount();
                            savedCollectionNum = bean.getLikeCount();
                            savedCollectionStatus = bean.getIsLike();
                            startActivityForResult(intent, 2);
                        }
                    }
                } else if (tabType == 3) {
                    if (courseList != null && courseList.size() > 0) {
                        CourseListBean bean = courseList.get(position);
                        Intent intent = new Intent(PersonalCenter_B_Activity.this, NewCourseDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("commentNum", bean.getCommentNum());
                        intent.putExtra("collectionNum", bean.getCollectionNum());
                        intent.putExtra("collectionStatus", bean.getIsCollection());
                        intent.putExtra("position", position);
                        savedCommentNum = bean.getCommentNum();
                        savedCollectionNum = bean.getCollectionNum();
                        savedCollectionStatus = bean.getIsCollection();
                        startActivityForResult(intent, 2);
                    }
                }else if(tabType == 4){
                    if(liveList != null && liveList.size() > 0){
                        LiveListBean bean = liveList.get(position);
                        // A live row with status "1" shows a toast and stops there. No screen
                        // opens and the saved* values stay as they were.
                        if("1".equals(bean.getStatus())){
                            AppUtils.showToast(PersonalCenter_B_Activity.this,"直播尚未开始");
                            return;
                        }
                        // Besides the keys shared by all tabs, the live detail screen also
                        // receives the stream's name, start time and picture.
                        Intent intent = new Intent(PersonalCenter_B_Activity.this, LiveDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("name",bean.getName());
                        intent.putExtra("time", bean.getStartTime());
                        intent.putExtra("url",bean.getPicture());
                        intent.putExtra("commentNum",bean.getCommentNum());
                        intent.putExtra("collectionNum",bean.getCollectedNum());
                        intent.putExtra("collectionStatus",bean.getIsCollection());
                        intent.putExtra("position",position);
                        savedCommentNum = bean.getCommentNum();
                        savedCollectionNum = bean.getCollectedNum();
                        savedCollectionStatus = bean.getIsCollection();
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
        // Both header and footer are the library's classic indicators, so pull-down refreshes and
        // pull-up loads more for whichever tab is current.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Refresh reloads page 1 of the current tab and leaves the header as it is. Only initData
        // re-fetches the header.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageIndex = 1;
                if (tabType == 1) {
                    loadActivityList();
                } else if (tabType == 2) {
                    loadMatchList();
                } else if(tabType ==3){
                    loadCourseList();
                }else if(tabType == 4){
                    loadLiveList();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageIndex is incremented before the request and is rolled back on error, not on
                // status "23".
                pageIndex++;
                if (tabType == 1) {
                    loadActivityList();
                } else if (tabType == 2) {
                    loadMatchList();
                } else if(tabType ==3){
                    loadCourseList();
                }else if(tabType == 4){
                    loadLiveList();
                }
            }
        });
    }

    /**
     * Draws the header from personalBean and does nothing while it is null. Views are only set,
     * never reset, so anything this method leaves alone keeps its state from an earlier call.
     */
    private void processData() {
        if (personalBean != null) {
            titleText.setText(personalBean.getUserName());
            userNameText.setText(personalBean.getUserName());
            // Only the exact string "男" selects the first icon. Null or any other value, including
            // an empty string, shows the second icon.
            if (personalBean.getGender() != null && personalBean.getGender().equals("男")) {
                userSexIcon.setImageResource(R.drawable.nan2x);
            } else {
                userSexIcon.setImageResource(R.drawable.nv2x);
            }
            // The avatar URL is the app's API base URL followed by headImg, with a default
            // drawable used as the placeholder.
            ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + personalBean.getHeadImg(), userIcon, R.drawable.morentouxiang);
            // Each of the two known role names makes its badge visible. The loop never hides a
            // badge, so a badge shown for one profile stays visible after onNewIntent loads a
            // profile without that role.
            List<String> role = personalBean.getRoleName();
            if (role != null && role.size() > 0) {
                for (int i = 0; i < role.size(); i++) {
                    if (role.get(i).equals("赛事运营")) {
                        matchRoleText.setVisibility(View.VISIBLE);
                    }
                    if (role.get(i).equals("场馆运营")) {
                        venueRoleText.setVisibility(View.VISIBLE);
                    }
                }
            }
            signatureText.setText(personalBean.getSignature());
            // When viewing one's own profile, both follow controls are hidden. viewedUserId is not
            // null here because an empty extra falls back to currentUserId.
            if (viewedUserId.equals(currentUserId)) {
                focusText.setVisibility(View.GONE);
                focusedIcon.setVisibility(View.GONE);
            } else {
                // Status "0" shows the follow text, and "1" or "2" shows the followed icon. The
                // same codes are written by followUser and cancelFollow. Any other value, or null,
                // leaves both controls as they were.
                if (personalBean.getStatus() != null && personalBean.getStatus().equals("0")) {
                    focusText.setVisibility(View.VISIBLE);
                    focusedIcon.setVisibility(View.GONE);
                } else if (personalBean.getStatus() != null && personalBean.getStatus().equals("1")) {
                    focusText.setVisibility(View.GONE);
                    focusedIcon.setVisibility(View.VISIBLE);
                } else if (personalBean.getStatus() != null && personalBean.getStatus().equals("2")) {
                    focusText.setVisibility(View.GONE);
                    focusedIcon.setVisibility(View.VISIBLE);
                }
            }
            // Only the fan and dynamic counts come from the header. followCountText is bound in
            // initView but is not set anywhere in this class.
            fansCountText.setText(personalBean.getFansCount());
            dynamicCountText.setText(personalBean.getDynamicCount());
        }
    }

    /**
     * Brings back the counts that a detail screen may have changed and patches the tapped row in
     * place, so the list does not have to be reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-cancelled return updates the row, and data
        // is then expected to carry all four extras.
        if (!(resultCode == RESULT_CANCELED)) {
            // Only request code 2 is handled, and every launch from onItemClick uses that code.
            // Other codes fall through to the default branch and nothing happens.
            switch (requestCode) {
                case 2:
                    //注意，此处requestCode=2表示详情页返回列表页
                    Bundle bundle = data.getExtras();
                    String commentNum = bundle.getString("commentNum");
                    String collectionNum = bundle.getString("collectionNum");
                    String collectionStatus = bundle.getString("collectionStatus");
                    // The position comes back from the extra that was put on launch, so it points
                    // at the row that was tapped as long as the list has not been reloaded in
                    // between.
                    int position = bundle.getInt("position");
                    if (tabType == 1) {
                        // The branch is chosen by the tabType at return time, which is the tab
                        // that was on screen when the row was tapped. A changed comment count is
                        // written on its own. Collection count and status are written together,
                        // and only when the count differs, so a returned status with an unchanged
                        // count is not applied. For example, saved "5"/"10" and returned "6"/"10"
                        // leads to one setCommentNum("6") and one adapter refresh.
                        if (!savedCommentNum.equals(commentNum) || !savedCollectionNum.equals(collectionNum)) {
                            if (!savedCommentNum.equals(commentNum)) {
                                activityList.get(position).setCommentNum(commentNum);
                            }
                            // The null check on the adapter is a guard only. onCreate always
                            // creates all four adapters before any result can come back.
                            if (!savedCollectionNum.equals(collectionNum)) {
                                PersonalActivityBean bean = activityList.get(position);
                                bean.setCollectionNum(collectionNum);
                                bean.setIsCollection(collectionStatus);
                            }
                            if (activityAdapter != null) {
                                activityAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (tabType == 2) {
                        if (!savedCommentNum.equals(commentNum) || !savedCollectionNum.equals(collectionNum)) {
                            if (!savedCommentNum.equals(commentNum)) {
                                matchList.get(position).setCommentCount(commentNum);
                            }
                            if (!savedCollectionNum.equals(collectionNum)) {
                                PersonalMatchBean bean = matchList.get(position);
                                bean.setLikeCount(collectionNum);
                                bean.setIsLike(collectionStatus);
                            }
                            if(matchAdapter != null){
                                matchAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (tabType == 3) {
                        if (!savedCommentNum.equals(commentNum) || !savedCollectionNum.equals(collectionNum)) {
                            if (!savedCommentNum.equals(commentNum)) {
                                courseList.get(position).setCommentNum(commentNum);
                            }
                            if (!savedCollectionNum.equals(collectionNum)) {
                                CourseListBean bean = courseList.get(position);
                                bean.setCollectionNum(collectionNum);
                                bean.setIsCollection(collectionStatus);
                            }
                            if(courseAdapter != null){
                                courseAdapter.notifyDataSetChanged();
                            }
                        }
                    }else if(tabType == 4){
                        if (!savedCommentNum.equals(commentNum) || !savedCollectionNum.equals(collectionNum)) {
                            if (!savedCommentNum.equals(commentNum)) {
                                liveList.get(position).setCommentNum(commentNum);
                            }
                            if (!savedCollectionNum.equals(collectionNum)) {
                                LiveListBean bean = liveList.get(position);
                                bean.setCollectedNum(collectionNum);
                                bean.setIsCollection(collectionStatus);
                            }
                            if(liveAdapter != null){
                                liveAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the header and tab clicks. One Intent is created up front and only the navigation
     * branches use it.
     */
    @Override
    public void onClick(View view) {
        // setClass is applied per branch, so the tab branches, which never call startActivity,
        // leave this intent unused.
        Intent intent = new Intent();
        switch (view.getId()) {
            // The fans screen receives the viewed user's id together with type "2", the same type
            // value the follow requests send.
            case R.id.fensi_num_layout:
                intent.setClass(PersonalCenter_B_Activity.this, Fans_B_Activity.class);
                intent.putExtra("id", viewedUserId);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            // Following is only possible once the header has loaded, because followUser reads and
            // updates personalBean's fan count.
            case R.id.user_focus_tv:
                if (personalBean != null) {
                    followUser();
                }
                break;
            // Tapping the followed icon opens a bottom dialog. Its title option leads to a
            // confirmation dialog before cancelFollow runs, and personalBean must be loaded first,
            // just as for following.
            case R.id.user_focused_iv:
                if (personalBean != null) {
                    actionDialog = new BottomTitleDialog(PersonalCenter_B_Activity.this, "取消关注", "", "");
                    actionDialog.setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionDialog.dismiss();
                            // A new confirmation dialog is built on every tap and stored in the
                            // field, so the inner listeners dismiss the instance that is currently
                            // showing.
                            confirmDialog = new CancelConfirmDialog(PersonalCenter_B_Activity.this);
                            confirmDialog.setMessage("是否取消关注？");
                            confirmDialog.setLeftText("确定");
                            confirmDialog.setRightText("取消");
                            // The left button confirms. cancelFollow only starts the request, and
                            // the dialog closes at once, before the response arrives.
                            confirmDialog.setLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cancelFollow();
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        }
                    });
                    actionDialog.setSubtitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.showToast(PersonalCenter_B_Activity.this, "我们的攻城狮在拼命开发中");
                            actionDialog.dismiss();
                        }
                    });
                    actionDialog.show();
                }
                break;
            // Opens the large-picture screen with only the viewed user's id. It does not pass the
            // image URL shown here.
            case R.id.user_icon_iv:
                intent.setClass(PersonalCenter_B_Activity.this, ShowBigPicActivity.class);
                intent.putExtra("id", viewedUserId);
                startActivity(intent);
                break;
            // Each tab click sets tabType, highlights its own text and line, dims the other three,
            // resets the page to 1 and loads. The previous tab's adapter stays on screen until the
            // new first page binds its own or hides the list.
            case R.id.saishi_tab_layout:
                tabType = 2;
                matchTabText.setTextColor(getResources().getColor(R.color.color_333));
                matchTabLine.setVisibility(View.VISIBLE);
                activityTabText.setTextColor(getResources().getColor(R.color.text_8e));
                activityTabLine.setVisibility(View.INVISIBLE);
                courseTabText.setTextColor(getResources().getColor(R.color.text_8e));
                courseTabLine.setVisibility(View.INVISIBLE);
                liveTabText.setTextColor(getResources().getColor(R.color.text_8e));
                liveTabLine.setVisibility(View.INVISIBLE);
                pageIndex = 1;
                loadMatchList();
                break;
            // Selecting the activity tab always reloads page 1, even when it is already the
            // current tab.
            case R.id.huodong_tab_layout:
                tabType = 1;
                matchTabText.setTextColor(getResources().getColor(R.color.text_8e));
                matchTabLine.setVisibility(View.INVISIBLE);
                activityTabText.setTextColor(getResources().getColor(R.color.color_333));
                activityTabLine.setVisibility(View.VISIBLE);
                courseTabText.setTextColor(getResources().getColor(R.color.text_8e));
                courseTabLine.setVisibility(View.INVISIBLE);
                liveTabText.setTextColor(getResources().getColor(R.color.text_8e));
                liveTabLine.setVisibility(View.INVISIBLE);
                pageIndex = 1;
                loadActivityList();
                break;
            case R.id.kecheng_tab_layout:
                tabType = 3;
                matchTabText.setTextColor(getResources().getColor(R.color.text_8e));
                matchTabLine.setVisibility(View.INVISIBLE);
                activityTabText.setTextColor(getResources().getColor(R.color.text_8e));
                activityTabLine.setVisibility(View.INVISIBLE);
                courseTabText.setTextColor(getResources().getColor(R.color.color_333));
                courseTabLine.setVisibility(View.VISIBLE);
                liveTabText.setTextColor(getResources().getColor(R.color.text_8e));
                liveTabLine.setVisibility(View.INVISIBLE);
                pageIndex = 1;
                loadCourseList();
                break;
            case R.id.zhibo_tab_layout:
                tabType = 4;
                matchTabText.setTextColor(getResources().getColor(R.color.text_8e));
                matchTabLine.setVisibility(View.INVISIBLE);
                activityTabText.setTextColor(getResources().getColor(R.color.text_8e));
                activityTabLine.setVisibility(View.INVISIBLE);
                courseTabText.setTextColor(getResources().getColor(R.color.text_8e));
                courseTabLine.setVisibility(View.INVISIBLE);
                liveTabText.setTextColor(getResources().getColor(R.color.color_333));
                liveTabLine.setVisibility(View.VISIBLE);
                pageIndex = 1;
                loadLiveList();
                break;
        }
    }

    /**
     * Order matters here: prefs must exist before currentUserId is read, lists and adapters before
     * initView, and views before initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_personal_center_b);
        // The preference store comes from the application singleton and is not opened again by
        // this activity.
        prefs = MyApplication.getInstance().prefs;
        inflater = LayoutInflater.from(this);
        matchList = new ArrayList<>();
        activityList = new ArrayList<>();
        courseList = new ArrayList<>();
        liveList = new ArrayList<>();
        // All four adapters are created before any response arrives. This lets the status "29"
        // branches and onActivityResult call notifyDataSetChanged even when no first page has
        // bound an adapter yet.
        activityAdapter = new ActivityListAdapter2(activityList, this);
        matchAdapter = new PersonalMatchAdapter(matchList, this);
        courseAdapter = new CourseListAdapter(courseList, this, true);
        liveAdapter = new LiveListAdapter(liveList, this);
        // "id" selects whose profile to show, and "tag" selects the starting tab in initData.
        viewedUserId = getIntent().getStringExtra("id");
        entryTag = getIntent().getStringExtra("tag");
        currentUserId = prefs.getString("id", "");
        // With no id extra the page shows the signed-in user, which also hides the follow controls
        // in processData.
        if (TextUtils.isEmpty(viewedUserId)) {
            viewedUserId = currentUserId;
        }
        // initView must come before initData, because initData styles tab views and starts
        // requests whose callbacks use refreshLayout.
        initView();
        initData();
    }

    /**
     * Reuses this instance for a new profile. Only viewedUserId is replaced, so entryTag and
     * currentUserId keep their values from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An empty id again falls back to the signed-in user, just as in onCreate.
        viewedUserId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(viewedUserId)) {
            viewedUserId = currentUserId;
        }
        // Everything is reloaded for the new user on the current tab, or on the tab forced by the
        // original entryTag. The old rows stay visible until the new page-1 response replaces
        // them.
        initData();
    }

    /**
     * Reports the pause to the analytics agent, which pairs it with the call in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reports the resume to the analytics agent, pairing with the call in onPause for this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
