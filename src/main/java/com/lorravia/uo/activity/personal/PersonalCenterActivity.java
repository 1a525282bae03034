/*
 * Shows a user's profile page: header details, follow state, counters, a paged list of the user's
 * dynamics and, on a second tab, the activities they joined and published. onCreate reads the
 * logged-in id from prefs and the target id from the intent before initView and initData run,
 * because both use those ids. initData fires the profile request (userCenter.do) and the first
 * dynamics page (myDynamicsList.do) without ordering them; the activities tab loads myActivity.do
 * on demand. Follow, unfollow and block post to the server and then patch personalInfo and the
 * visible views locally instead of reloading. Returning from a dynamic's detail screen patches
 * dynamicsList in place, using values snapshotted when the item was clicked.
 */
package com.lorravia.uo.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.card.ReportActivity;
import com.lorravia.uo.activity.my.ShowBigPicActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.share.ShareDetailActivity;
import com.lorravia.uo.adapter.DynamicsAdapter2;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.DynamicsInfoBean;
import com.lorravia.uo.bean.PersonalActivityBean;
import com.lorravia.uo.bean.PersonalBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.OkCancelAltLayoutDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.SelectableRoundedImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles the profile controls registered with `this` in initView and dispatches
 * on view id; listeners for other views are set up as inner classes.
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonalCenterActivity";
    /**
     * Application-wide preferences: "id" holds the logged-in user id, "jwtToken" is sent when
     * blocking, and "isDynamicReFresh" is a reload flag checked in onResume.
     */
    private SharedPreferences prefs;
    private LayoutInflater layoutInflater;
    private TextView titleTv;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private TextView noDataTip;

    private CircleImageView userIconIv;
    private TextView userNameTv;
    private TextView userCityTv;
    private TextView userSignatureTv;
    private TextView userFocusTv;
    private ImageView userFocusedIv;
    private LinearLayout fansNumLayout;
    private TextView fansNumTv;
    private LinearLayout followNumLayout;
    private TextView followNumTv;
    private LinearLayout dynamicsNumLayout;
    private TextView dynamicsNumTv;
    private TextView trainNumTv;
    private TextView activityNumTv;
    private TextView advanceNumTv;
    private LinearLayout dynamicsTabLayout;
    private ImageView headerRightIv;
    private TextView dynamicsTabTv;
    private View dynamicsTabLine;
    private LinearLayout activityTabLayout;
    private TextView activityTabTv;
    private View activityTabLine;

    private ListViewForScrollView listView;
    private LinearLayout activityListLayout;
    private RelativeLayout joinedActivityLayout;
    private TextView joinedActivityTip;
    private TextView joinedActivityMoreTv;
    private LinearLayout joinedActivityList;
    private RelativeLayout publishedActivityLayout;
    private TextView publishedActivityTip;
    private TextView publishedActivityMoreTv;
    private LinearLayout publishedActivityList;

    /**
     * When the intent carries no id this falls back to loginUserId, so
     * targetUserId.equals(loginUserId) is how the screen tells it is showing the user's own
     * profile.
     */
    private String targetUserId;//要查看的用户id
    private String loginUserId;//登录用户id
    /**
     * Stays null until userCenter.do succeeds; the follow and unfollow click cases check it so
     * that no request runs before the profile is known.
     */
    private PersonalBean personalInfo;
    /**
     * These are replaced only when the response carries a non-empty string for their key, so a
     * response without one keeps the previous list on screen.
     */
    private List<PersonalActivityBean> joinedActivities;
    private List<PersonalActivityBean> publishedActivities;
    private CancelConfirmDialog unfollowConfirmDialog;
    private BottomTitleDialog optionsDialog;

    /**
     * The adapter is built around this same list instance, which is mutated in place; its indices
     * match the ListView positions used by onItemClick and onActivityResult.
     */
    private List<DynamicsInfoBean> dynamicsList;
    private DynamicsAdapter2 dynamicsAdapter;
    //动态点赞点评
    private String savedCommentNum = "";
    private String savedLikeNum = "";
    private String savedLikeStatus = "";
    // 关注状态
    private String savedFocusStatus = "";

    /**
     * Page number for myDynamicsList.do. It is reset to 1 on tab switch, new intent and forced
     * refresh, increased by load-more, and decreased again when a page request errors.
     */
    private int pageIndex = 1;
    private String fromActivity;
    //控制列表item需要的变量
    private int position;


    /**
     * Binds views and listeners. prefs and targetUserId must already be set, because the
     * report/block button's visibility is decided here from them.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.this.finish();
            }
        });


        // Shown by initData when no network is available and hidden once requests are sent.
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);

        // The shared empty state. It is toggled by both loaders and by renderActivities, whichever
        // tab is showing.
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);

        titleTv = (TextView) findViewById(R.id.title);

        headerRightIv = (ImageView) findViewById(R.id.header_right);
        headerRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportActivity.start(PersonalCenterActivity.this, "2", loginUserId + "");
            }
        });

        userIconIv = findViewById(R.id.user_icon_iv);
        userIconIv.setOnClickListener(this);
        userNameTv = findViewById(R.id.user_name_tv);
        userCityTv = findViewById(R.id.user_city_tv);
        userSignatureTv = findViewById(R.id.user_signature_tv);
        userFocusTv = findViewById(R.id.user_focus_tv);
        userFocusedIv = findViewById(R.id.user_focused_iv);
        userFocusTv.setOnClickListener(this);
        userFocusedIv.setOnClickListener(this);
        fansNumLayout = (LinearLayout) findViewById(R.id.fensi_num_layout);
        fansNumLayout.setOnClickListener(this);
        fansNumTv = (TextView) findViewById(R.id.fensi_num_tv);
        followNumLayout = (LinearLayout) findViewById(R.id.guanzhu_num_layout);
        followNumLayout.setOnClickListener(this);
        followNumTv = (TextView) findViewById(R.id.guanzhu_num_tv);

        dynamicsNumLayout = (LinearLayout) findViewById(R.id.dongtai_num_layout);
        dynamicsNumLayout.setOnClickListener(this);
        dynamicsNumTv = (TextView) findViewById(R.id.dongtai_num_tv);
        trainNumTv = (TextView) findViewById(R.id.xunlian_num_tv);
        activityNumTv = (TextView) findViewById(R.id.huodong_num_tv);
        advanceNumTv = (TextView) findViewById(R.id.jinjie_num_tv);

        dynamicsTabLayout = (LinearLayout) findViewById(R.id.dongtai_tab_layout);
        dynamicsTabLayout.setOnClickListener(this);
        dynamicsTabTv = (TextView) findViewById(R.id.dongtai_tab_tv);
        dynamicsTabLine = findViewById(R.id.dongtai_tab_line);
        listView = (ListViewForScrollView) findViewById(R.id.list_view);
        listView.setFocusable(false);
        activityTabLayout = (LinearLayout) findViewById(R.id.huodong_tab_layout);
        activityTabLayout.setOnClickListener(this);
        activityTabTv = (TextView) findViewById(R.id.huodong_tab_tv);
        activityTabLine = findViewById(R.id.huodong_tab_line);
        activityListLayout = (LinearLayout) findViewById(R.id.huodong_list_layout);
        joinedActivityLayout = (RelativeLayout) findViewById(R.id.canyu_huodong_layout);
        joinedActivityTip = (TextView) findViewById(R.id.canyu_huodong_tip);
        joinedActivityMoreTv = (TextView) findViewById(R.id.canyu_huodong_more_tv);
        joinedActivityMoreTv.setOnClickListener(this);
        joinedActivityList = (LinearLayout) findViewById(R.id.canyu_huodong_list);
        publishedActivityLayout = (RelativeLayout) findViewById(R.id.fabu_huodong_layout);
        publishedActivityTip = (TextView) findViewById(R.id.fabu_huodong_tip);
        publishedActivityMoreTv = (TextView) findViewById(R.id.fabu_huodong_more_tv);
        publishedActivityMoreTv.setOnClickListener(this);
        publishedActivityList = (LinearLayout) findViewById(R.id.fabu_huodong_list);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The classic header and footer supply the pull-to-refresh and load-more indicators.
        // finishRefresh and finishLoadMore in the request callbacks stop them.
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-down refresh is only enabled on the activities tab, so it reloads the
                // activities.
                pageIndex = 1;
                loadActivities();
            }
        });
        // The dynamics tab is selected at start, so pull refresh stays off until the activities
        // tab is chosen.
        refreshLayout.setEnableRefresh(false);
        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Load-more always fetches the next dynamics page, whichever tab is showing. If the
            // request errors, loadDynamics rolls pageIndex back, so the same page is asked for
            // again next time.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageIndex++;
                loadDynamics();
            }
        });

        // Opens the dynamic's detail screen with its counts and statuses, plus position and
        // request code 2. onActivityResult uses these to find the item and update it when the
        // detail screen returns.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dynamicsList != null) {
                    DynamicsInfoBean info = dynamicsList.get(position);
                    Intent intent = new Intent(PersonalCenterActivity.this, ShareDetailActivity.class);
                    intent.putExtra("dynamics_id", info.getDynamics_id());
                    intent.putExtra("commentNum", info.getComment_count());
                    intent.putExtra("collectionNum", info.getLike_count());
                    intent.putExtra("collectionStatus", info.getIs_like());
                    intent.putExtra("focusStatus", info.getIs_focus());
                    intent.putExtra("isPersonalCenter", "1");
                    intent.putExtra("position", position);
                    // Snapshot of the values passed to the detail screen. onActivityResult
                    // compares the returned values against it to decide which fields changed.
                    savedCommentNum = info.getComment_count();
                    savedLikeNum = info.getLike_count();
                    savedLikeStatus = info.getIs_like();
                    savedFocusStatus = info.getIs_focus();

                    PersonalCenterActivity.this.startActivityForResult(intent, 2);
                }
            }
        });

        // The report/block button is hidden only when the stored login id equals the profile being
        // viewed. With no stored id (null) the button stays visible.
        String id = prefs.getString("id", null);
        if (id != null && id.equals(targetUserId)) {
            headerRightIv.setVisibility(View.GONE);
        } else {
            headerRightIv.setVisibility(View.VISIBLE);
        }

        // This listener replaces the earlier one on the same view. The title entry opens the
        // report screen for the viewed user, and the subtitle entry asks for confirmation before
        // blocking.
        headerRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog = new BottomTitleDialog(PersonalCenterActivity.this, "举报", "屏蔽", "");
                optionsDialog.setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportActivity.start(PersonalCenterActivity.this, "2", targetUserId);
                        optionsDialog.dismiss();
                    }
                });
                optionsDialog.setSubtitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBlockDialog();
                        optionsDialog.dismiss();
                    }
                });
                optionsDialog.show();
            }
        });
    }

    /**
     * Posts attention.do with the logged-in id and the target id. On status "0" it updates the
     * follow controls and personalInfo locally and does not reload the profile.
     */
    private void followUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", prefs.getString("id", ""));
        params.put("friendUserId", targetUserId);

        PostRequest postRequest = EasyHttp.post("attention.do");
        postRequest.params(params);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                PersonalCenterActivity.this.showToast( e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                // An empty body ends the callback silently: no toast and no UI change.
                if (TextUtils.isEmpty(result)) return;

                // A body that is not valid JSON leaves jsonObject null, and the next check turns
                // that into a "request failed" toast.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    AppUtils.showToast(PersonalCenterActivity.this, "请求失败");
                    return;
                }
                String status = jsonObject.optString("status");
                // Status "0" is the success code for every request on this screen; any other
                // status shows the server's "msg".
                if (status.equals("0")) {
                    String data = jsonObject.optString("data");
                    // Data "1" means followed and "2" means mutual follow, and both show the
                    // followed icon. For any other data value the views stay as they are, but the
                    // success toast and fan increment still run.
                    if ("1".equals(data)) {
                        //0未关注，1已关注，2互相关注 默认为没有关注
                        userFocusTv.setVisibility(View.GONE);
                        userFocusedIv.setVisibility(View.VISIBLE);
                        personalInfo.setStatus("1");
                    } else if ("2".equals(data)) {
                        //0未关注，1已关注，2互相关注 默认为没有关注
                        userFocusTv.setVisibility(View.GONE);
                        userFocusedIv.setVisibility(View.VISIBLE);
                        personalInfo.setStatus("2");
                    }
                    AppUtils.showToast(PersonalCenterActivity.this, "关注成功");

                    // The fan count is kept as a string and bumped locally, for example "10"
                    // becomes "11". getFansCount must hold a decimal integer, or Integer.parseInt
                    // throws.
                    int oldFansCount = Integer.parseInt(personalInfo.getFansCount());
                    int fansCount = oldFansCount + 1;
                    personalInfo.setFansCount(fansCount + "");
                    fansNumTv.setText(personalInfo.getFansCount());
                } else {
                    AppUtils.showToast(PersonalCenterActivity.this, jsonObject.optString("msg"));
                }
            }
        });
    }

    /**
     * Posts cancelAttention.do for the same user pair. On success it switches back to the follow
     * button, sets status "0" and decrements the local fan count, for example "11" to "10".
     */
    private void unfollowUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", prefs.getString("id", ""));
        params.put("friendUserId", targetUserId);

        PostRequest postRequest = EasyHttp.post("cancelAttention.do");
        postRequest.params(params);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                PersonalCenterActivity.this.showToast( e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) return;

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    AppUtils.showToast(PersonalCenterActivity.this, "请求失败");
                    return;
                }
                String status = jsonObject.optString("status");
                if (status.equals("0")) {
                    //0未关注，1已关注，2互相关注 默认为没有关注
                    userFocusTv.setVisibility(View.VISIBLE);
                    userFocusedIv.setVisibility(View.GONE);

                    personalInfo.setStatus("0");

                    // Same integer-string precondition as in followUser; there is no lower bound
                    // on the result.
                    int oldFansCount = Integer.parseInt(personalInfo.getFansCount());
                    int fansCount = oldFansCount - 1;
                    personalInfo.setFansCount(fansCount + "");
                    fansNumTv.setText(personalInfo.getFansCount());
                } else {
                    AppUtils.showToast(PersonalCenterActivity.this, jsonObject.optString("msg"));
                }
            }
        });
    }

    /**
     * Loads both activity lists in one request. isJoin "-1", userType "1" and page "1" are fixed,
     * so pageIndex plays no part here, and data.partake and data.publish fill the joined and
     * published lists.
     */
    private void loadActivities() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", targetUserId);
        params.put("isJoin", "-1");
        //第几页
        params.put("pageIndex", "1");
        params.put("userType", "1");
        PostRequest postRequest = EasyHttp.post("myActivity.do");
        postRequest.params(params);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                PersonalCenterActivity.this.showToast( e.getMessage());
            }

            @Override
            public void onCompleted() {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) return;

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject == null) {
                    AppUtils.showToast(PersonalCenterActivity.this, "请求失败");
                    return;
                }
                String status = jsonObject.optString("status");
                if (status.equals("0")) {
                    // The activity area is shown right away; renderActivities then makes the final
                    // choice between it and the empty state from the list contents.
                    activityListLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);

                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        String partake = dataJson.optString("partake");
                        String publish = dataJson.optString("publish");

                        if (!TextUtils.isEmpty(partake)) {
                            joinedActivities = JSON.parseArray(partake, PersonalActivityBean.class);
                        }
                        if (!TextUtils.isEmpty(publish)) {
                            publishedActivities = JSON.parseArray(publish, PersonalActivityBean.class);
                        }

                        // renderActivities runs only when "data" is an object; a success response
                        // without it leaves the views as set above.
                        renderActivities();
                    }
                } else {
                    activityListLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    AppUtils.showToast(PersonalCenterActivity.this, jsonObject.optString("msg"));
                }
            }
        });
    }

    /**
     * Fetches dynamics page pageIndex for the viewed user. Page 1 replaces the list and builds a
     * fresh adapter with the response's quick_input_texts; later pages append to the same list and
     * notify the existing adapter.
     */
    private void loadDynamics() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", targetUserId);
        params.put("pageIndex", pageIndex + "");
        AppUtils.logStringMap(params);

        PostRequest postRequest = EasyHttp.post("myDynamicsList.do");
        postRequest.params(params);
        postRequest.execute(new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) return;

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject == null) {
                    AppUtils.showToast(PersonalCenterActivity.this, "请求失败");
                    return;
                }
                String status = jsonObject.optString("status");
                if (status.equals("0")) {
                    noDataLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    activityListLayout.setVisibility(View.GONE);

                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        String myDynamics = dataJson.optString("dynamics");
                        // The server's total replaces the dynamics counter only when present, so
                        // an empty value keeps the old number.
                        String num = dataJson.optString("dynamicTotalNum");
                        if (!TextUtils.isEmpty(num)) {
                            dynamicsNumTv.setText(num);
                        }

                        String quick_input_texts = dataJson.optString("quick_input_texts");

                        // A new adapter is built on page 1 because quick_input_texts from this
                        // response is a constructor argument. Later pages reuse it, so they keep
                        // the page-1 texts.
                        if (pageIndex == 1) {
                            if (!TextUtils.isEmpty(myDynamics)) {
                                dynamicsList.clear();
                                List<DynamicsInfoBean> dynamics = JSON.parseArray(myDynamics, DynamicsInfoBean.class);
                                dynamicsList.addAll(dynamics);

                                dynamicsAdapter = new DynamicsAdapter2(dynamicsList, PersonalCenterActivity.this, quick_input_texts, null, true);
                                listView.setAdapter(dynamicsAdapter);
                            } else {
                                // An empty first page shows the no-data layout instead of the
                                // list, and the old items in dynamicsList are left as they were.
                                noDataLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                activityListLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // On later pages an empty "dynamics" value changes nothing, so the
                            // list simply stops growing.
                            if (!TextUtils.isEmpty(myDynamics)) {
                                List<DynamicsInfoBean> dynamics = JSON.parseArray(myDynamics, DynamicsInfoBean.class);
                                dynamicsList.addAll(dynamics);
                                dynamicsAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                } else if (jsonObject.optString("status").equals("29")) {
                    // Status "29" empties the list and shows no-data only on the first page. On
                    // later pages it is ignored, and pageIndex keeps the value it was increased
                    // to.
                    if (pageIndex == 1) {
                        dynamicsList.clear();
                        dynamicsAdapter.notifyDataSetChanged();
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        activityListLayout.setVisibility(View.GONE);
                    }
                } else if (jsonObject.optString("status").equals("23")) {
                    // Status "23" only shows a "no more data" toast. The list stays and pageIndex
                    // is not rolled back.
                    AppUtils.showToast(PersonalCenterActivity.this, "没有更多数据");
                } else {
                    AppUtils.showToast(PersonalCenterActivity.this, jsonObject.optString("msg"));
                }
            }

            @Override
            public void onCompleted() {
                // Both indicators are stopped because this request can start from load-more, a tab
                // switch or a reload.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ApiException e) {
                // Undoes the increment made by load-more, for example page 3 failing sets
                // pageIndex back to 2 so the next load-more asks for 3 again. Page 1 is never
                // reduced below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                PersonalCenterActivity.this.showToast(e.getMessage());
            }
        });
    }

    /**
     * First picks between the activity area and the no-data layout: the area shows if either list
     * has items. Then it rebuilds each section's rows from scratch, or hides that section when its
     * list is null or empty.
     */
    private void renderActivities() {
        // Example: joined empty and published with 2 items still shows the activity area; only
        // when both are null or empty does no-data appear.
        if (joinedActivities != null && joinedActivities.size() > 0) {
            activityListLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            if (publishedActivities != null && publishedActivities.size() > 0) {
                activityListLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                activityListLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        if (joinedActivities != null && joinedActivities.size() > 0) {
            joinedActivityLayout.setVisibility(View.VISIBLE);
            joinedActivityList.setVisibility(View.VISIBLE);

            // The section title reads "mine" or "theirs" depending on whether the viewed profile
            // is the logged-in user's.
            if (targetUserId.equals(loginUserId)) {
                joinedActivityTip.setText("我参与的");
            } else {
                joinedActivityTip.setText("TA参与的");
            }

            // Old rows are removed first, so each refresh or tab switch does not add duplicates
            // after the existing ones.
            joinedActivityList.removeAllViews();

            for (int i = 0; i < joinedActivities.size(); i++) {
                // Each activity is a freshly inflated row added to a plain LinearLayout rather
                // than an adapter. With a null parent, the row root's layout_ attributes are not
                // applied.
                View itemLayout = layoutInflater.inflate(R.layout.item_personal_activity_list, null);
                SelectableRoundedImageView iconIv = (SelectableRoundedImageView) itemLayout.findViewById(R.id.item_icon_iv);
                TextView titleTv = (TextView) itemLayout.findViewById(R.id.item_title_tv);
                TextView subTitleTv = (TextView) itemLayout.findViewById(R.id.item_sub_title_tv);
                LinearLayout funderTipLayout = (LinearLayout) itemLayout.findViewById(R.id.item_funder_tip_layout);
                TextView funderTv = (TextView) itemLayout.findViewById(R.id.item_funder_tv);
                TextView priceTv = (TextView) itemLayout.findViewById(R.id.item_price_tv);
                TextView priceTipTv = (TextView) itemLayout.findViewById(R.id.item_price_tip_tv);
                TextView numberTv = (TextView) itemLayout.findViewById(R.id.item_number_tv);
                TextView commentNumTv = (TextView) itemLayout.findViewById(R.id.item_comment_num_tv);
                TextView likeNumTv = (TextView) itemLayout.findViewById(R.id.item_like_num_tv);
                TextView collectNumTv = (TextView) itemLayout.findViewById(R.id.item_collect_num_tv);
                TextView pvNumTv = (TextView) itemLayout.findViewById(R.id.item_pv_num_tv);

                final PersonalActivityBean personalActivityBean = joinedActivities.get(i);
                // getImg is appended to AppUtils.apiBaseUrl, so it holds a path relative to that
                // base.
                ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + personalActivityBean.getImg(), iconIv, R.drawable.error3);
                titleTv.setText(personalActivityBean.getName());

                // This row layout is shared, so the funder, price and number fields are hidden
                // explicitly for this screen.
                subTitleTv.setVisibility(View.VISIBLE);
                funderTipLayout.setVisibility(View.GONE);
                priceTv.setVisibility(View.GONE);
                priceTipTv.setVisibility(View.GONE);
                numberTv.setVisibility(View.GONE);

                // Builds the subtitle from level and registration counts. Example: level "3.5",
                // regNum "8", sumNum "12" gives "3.5   8/12人". If either count is empty only the
                // level part appears, and with no level it starts directly with the counts.
                String subTitleStr = "";
                if (!TextUtils.isEmpty(personalActivityBean.getLevel())) {
                    subTitleStr = personalActivityBean.getLevel() + "   ";
                }
                if (!TextUtils.isEmpty(personalActivityBean.getRegNum()) && !TextUtils.isEmpty(personalActivityBean.getSumNum())) {
                    subTitleStr += personalActivityBean.getRegNum() + "/" + personalActivityBean.getSumNum() + "人";
                }
                subTitleTv.setText(subTitleStr);
                commentNumTv.setText(personalActivityBean.getCommentNum());
                // Rows show the collect count in place of likes.
                likeNumTv.setVisibility(View.GONE);
                collectNumTv.setVisibility(View.VISIBLE);
                collectNumTv.setText(personalActivityBean.getCollectionNum());
                pvNumTv.setText(personalActivityBean.getPv());
                // personalActivityBean is final so each row's listener opens the detail screen
                // with that row's own activity id.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PersonalCenterActivity.this, NewActivityDetailActivity.class);
                        intent.putExtra("id", personalActivityBean.getId());
                        PersonalCenterActivity.this.startActivity(intent);
                    }
                });

                joinedActivityList.addView(itemLayout);
            }
        } else {
            joinedActivityLayout.setVisibility(View.GONE);
            joinedActivityList.setVisibility(View.GONE);
        }

        // Published activities are rendered exactly like joined ones, with their own title,
        // container and "more" link.
        if (publishedActivities != null && publishedActivities.size() > 0) {
            publishedActivityLayout.setVisibility(View.VISIBLE);
            publishedActivityList.setVisibility(View.VISIBLE);

            if (targetUserId.equals(loginUserId)) {
                publishedActivityTip.setText("我发布的");
            } else {
                publishedActivityTip.setText("TA发布的");
            }

            publishedActivityList.removeAllViews();

            for (int i = 0; i < publishedActivities.size(); i++) {
                View itemLayout = layoutInflater.inflate(R.layout.item_personal_activity_list, null);
                SelectableRoundedImageView iconIv = (SelectableRoundedImageView) itemLayout.findViewById(R.id.item_icon_iv);
                TextView titleTv = (TextView) itemLayout.findViewById(R.id.item_title_tv);
                TextView subTitleTv = (TextView) itemLayout.findViewById(R.id.item_sub_title_tv);
                LinearLayout funderTipLayout = (LinearLayout) itemLayout.findViewById(R.id.item_funder_tip_layout);
                TextView funderTv = (TextView) itemLayout.findViewById(R.id.item_funder_tv);
                TextView priceTv = (TextView) itemLayout.findViewById(R.id.item_price_tv);
                TextView priceTipTv = (TextView) itemLayout.findViewById(R.id.item_price_tip_tv);
                TextView numberTv = (TextView) itemLayout.findViewById(R.id.item_number_tv);
                TextView commentNumTv = (TextView) itemLayout.findViewById(R.id.item_comment_num_tv);
                TextView likeNumTv = (TextView) itemLayout.findViewById(R.id.item_like_num_tv);
                TextView collectNumTv = (TextView) itemLayout.findViewById(R.id.item_collect_num_tv);
                TextView pvNumTv = (TextView) itemLayout.findViewById(R.id.item_pv_num_tv);
                View bottomLine = itemLayout.findViewById(R.id.item_bottom_line);

                final PersonalActivityBean personalActivityBean = publishedActivities.get(i);
                ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + personalActivityBean.getImg(), iconIv, R.drawable.error3);
                titleTv.setText(personalActivityBean.getName());

                subTitleTv.setVisibility(View.VISIBLE);
                funderTipLayout.setVisibility(View.GONE);
                priceTv.setVisibility(View.GONE);
                priceTipTv.setVisibility(View.GONE);
                numberTv.setVisibility(View.GONE);

                String subTitleStr = "";
                if (!TextUtils.isEmpty(personalActivityBean.getLevel())) {
                    subTitleStr = personalActivityBean.getLevel() + "   ";
                }
                if (!TextUtils.isEmpty(personalActivityBean.getRegNum()) && !TextUtils.isEmpty(personalActivityBean.getSumNum())) {
                    subTitleStr += personalActivityBean.getRegNum() + "/" + personalActivityBean.getSumNum() + "人";
                }
                subTitleTv.setText(subTitleStr);
                commentNumTv.setText(personalActivityBean.getCommentNum());
                likeNumTv.setVisibility(View.GONE);
                collectNumTv.setVisibility(View.VISIBLE);
                collectNumTv.setText(personalActivityBean.getCollectionNum());
                pvNumTv.setText(personalActivityBean.getPv());
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PersonalCenterActivity.this, NewActivityDetailActivity.class);
                        intent.putExtra("id", personalActivityBean.getId());
                        PersonalCenterActivity.this.startActivity(intent);
                    }
                });

                publishedActivityList.addView(itemLayout);
            }
        } else {
            publishedActivityLayout.setVisibility(View.GONE);
            publishedActivityList.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the profile for the viewed user as seen by the logged-in user (the pair decides the
     * follow status). It parses "data" into personalInfo and then fills the header in processData.
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", loginUserId);
        params.put("otherUserId", targetUserId);
        params.put("userType", "1");

        PostRequest postRequest = EasyHttp.post("userCenter.do");
        postRequest.params(params);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                PersonalCenterActivity.this.showToast( e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) return;

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    AppUtils.showToast(PersonalCenterActivity.this, "请求失败");
                    return;
                }
                String status = jsonObject.optString("status");
                if (status.equals("0")) {
                    String data = jsonObject.optString("data");
                    // personalInfo is replaced only on status "0", so a failed reload keeps the
                    // previous profile and its follow state.
                    personalInfo = JSON.parseObject(data, PersonalBean.class);

                    processData();
                } else {
                    AppUtils.showToast(PersonalCenterActivity.this, jsonObject.optString("msg"));
                }
            }
        });
    }

    /**
     * Without a network it shows a toast and the no-network layout and sends nothing. With one it
     * starts the profile and dynamics requests together; activities are not loaded here.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
            loadDynamics();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies personalInfo into the header views; it does nothing while personalInfo is null.
     */
    private void processData() {
        if (personalInfo != null) {
            titleTv.setText(personalInfo.getUserName());
            userNameTv.setText(personalInfo.getUserName());
            // Only "男" selects the nan2x icon. Any other value, and a null gender, get nv2x, drawn
            // to the right of the name with 8dp padding.
            if (null != personalInfo.getGender()) {
                if (personalInfo.getGender().equals("男")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.nan2x);
                    userNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    userNameTv.setCompoundDrawablePadding(AppUtils.dpToPx(this, 8.0F));
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.nv2x);
                    userNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    userNameTv.setCompoundDrawablePadding(AppUtils.dpToPx(this, 8.0F));
                }
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.nv2x);
                userNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                userNameTv.setCompoundDrawablePadding(AppUtils.dpToPx(this, 8.0F));
            }

            ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + personalInfo.getHeadImg(), userIconIv,
                    R.drawable.morentouxiang);

            // Example: address "Hangzhou" and level "4.0" give "Hangzhou   4.0"; with an empty
            // address only the level is shown.
            if (!TextUtils.isEmpty(personalInfo.getAddress())) {
                userCityTv.setText(personalInfo.getAddress() + "   " + personalInfo.getTennisLevel());
            } else {
                userCityTv.setText(personalInfo.getTennisLevel());
            }

            userSignatureTv.setText(personalInfo.getSignature());

            // On the user's own profile both follow controls are hidden whatever status the server
            // returns.
            if (targetUserId.equals(loginUserId)) {
                userFocusTv.setVisibility(View.GONE);
                userFocusedIv.setVisibility(View.GONE);
            } else {
                // Status "0" shows the follow button, and "1" or "2" show the followed icon. Null
                // or any other value leaves both controls as they were.
                if (personalInfo.getStatus() != null && personalInfo.getStatus().equals("0")) {
                    //0未关注，1已关注，2互相关注 默认为没有关注
                    userFocusTv.setVisibility(View.VISIBLE);
                    userFocusedIv.setVisibility(View.GONE);
                } else if (personalInfo.getStatus() != null && personalInfo.getStatus().equals("1")) {
                    //0未关注，1已关注，2互相关注 默认为没有关注
                    userFocusTv.setVisibility(View.GONE);
                    userFocusedIv.setVisibility(View.VISIBLE);
                } else if (personalInfo.getStatus() != null && personalInfo.getStatus().equals("2")) {
                    //0未关注，1已关注，2互相关注 默认为没有关注
                    userFocusTv.setVisibility(View.GONE);
                    userFocusedIv.setVisibility(View.VISIBLE);
                }
            }

            // Counters are shown as the server's strings. followUser and unfollowUser later parse
            // fansCount as an integer.
            fansNumTv.setText(personalInfo.getFansCount());
            followNumTv.setText(personalInfo.getAttentionCount());

            trainNumTv.setText(personalInfo.getTrainCount());
            activityNumTv.setText(personalInfo.getActivityCount());
            advanceNumTv.setText(personalInfo.getAdvanceCount());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: prefs, the list and the adapter, and both ids must be ready before
        // initView reads them for header visibility and before initData sends requests.
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_personal_center);
        prefs = MyApplication.getInstance().prefs;
        layoutInflater = LayoutInflater.from(this);

        dynamicsList = new ArrayList<>();
        // A placeholder adapter with empty quick texts exists before the first page arrives, so
        // the status-29 branch and onActivityResult can notify it. Page 1 replaces it.
        dynamicsAdapter = new DynamicsAdapter2(dynamicsList, PersonalCenterActivity.this, "", null, true);

        targetUserId = getIntent().getStringExtra("id");
        fromActivity = getIntent().getStringExtra("fromActivity");
        position = getIntent().getIntExtra("position", -1);

        loginUserId = prefs.getString("id", "");
        // An intent without an id opens the logged-in user's own profile.
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = loginUserId;
        }

        initView();
        initData();
    }

    /**
     * Called when an existing instance receives a new intent. initView is not run again, so this
     * resets by hand what it would set: pageIndex, dynamics-tab styling with pull refresh off, and
     * the header button's visibility. Then it reloads through initData.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pageIndex = 1;
        // Only the target id is reread; loginUserId, fromActivity and position keep the values
        // read in onCreate.
        targetUserId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = loginUserId;
        }

        refreshLayout.setEnableRefresh(false);
        dynamicsTabTv.setTextColor(getResources().getColor(R.color.color_333));
        dynamicsTabLine.setVisibility(View.VISIBLE);
        activityTabTv.setTextColor(getResources().getColor(R.color.text_8e));
        activityTabLine.setVisibility(View.INVISIBLE);

        String id = prefs.getString("id", null);
        // Same own-profile check as in initView, repeated because the target id may have changed.
        if (id != null && id.equals(targetUserId)) {
            headerRightIv.setVisibility(View.GONE);
        } else {
            headerRightIv.setVisibility(View.VISIBLE);
        }

        initData();
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front; only the navigation cases set a target class and start
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_icon_iv:
                intent.setClass(this, ShowBigPicActivity.class);
                intent.putExtra("id", targetUserId);
                startActivity(intent);
                break;
            // Following is possible only after the profile has loaded, because followUser writes
            // into personalInfo.
            case R.id.user_focus_tv:
                if (personalInfo != null) {
                    followUser();
                }
                break;
            // Unfollowing takes two steps: a bottom sheet whose only action is unfollow, then a
            // confirm dialog whose left button sends unfollowUser and whose right button just
            // closes it.
            case R.id.user_focused_iv:
                if (personalInfo != null) {
                    optionsDialog = new BottomTitleDialog(PersonalCenterActivity.this, "取消关注", "", "");
                    optionsDialog.setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionsDialog.dismiss();
                            unfollowConfirmDialog = new CancelConfirmDialog(PersonalCenterActivity.this);
                            unfollowConfirmDialog.setMessage("是否取消关注？");
                            unfollowConfirmDialog.setLeftText("确定");
                            unfollowConfirmDialog.setRightText("取消");
                            unfollowConfirmDialog.setLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unfollowUser();
                                    unfollowConfirmDialog.dismiss();
                                }
                            });
                            unfollowConfirmDialog.setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    unfollowConfirmDialog.dismiss();
                                }
                            });
                            unfollowConfirmDialog.show();
                        }
                    });
                    optionsDialog.setSubtitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionsDialog.dismiss();
                        }
                    });
                    optionsDialog.show();
                }
                break;
            case R.id.fensi_num_layout:
                intent.setClass(this, FansActivity.class);
                intent.putExtra("id", targetUserId);
                startActivity(intent);
                break;
            case R.id.guanzhu_num_layout:
                intent.setClass(this, FollowActivity.class);
                intent.putExtra("id", targetUserId);
                startActivity(intent);
                break;
            case R.id.dongtai_tab_layout:
                // Switching to dynamics turns pull refresh off, restyles the tabs and reloads from
                // page 1, which also hides the activity area on success.
                refreshLayout.setEnableRefresh(false);
                dynamicsTabTv.setTextColor(getResources().getColor(R.color.color_333));
                dynamicsTabLine.setVisibility(View.VISIBLE);
                activityTabTv.setTextColor(getResources().getColor(R.color.text_8e));
                activityTabLine.setVisibility(View.INVISIBLE);
                pageIndex = 1;
                loadDynamics();
                break;
            case R.id.huodong_tab_layout:
                //显示参加的活动和发布的活动
                refreshLayout.setEnableRefresh(true);
                dynamicsTabTv.setTextColor(getResources().getColor(R.color.text_8e));
                dynamicsTabLine.setVisibility(View.INVISIBLE);
                activityTabTv.setTextColor(getResources().getColor(R.color.color_333));
                activityTabLine.setVisibility(View.VISIBLE);
                loadActivities();
                break;
            // Both "more" links open the same screen for the viewed user; tag "1" is passed for
            // joined activities and "2" for published ones.
            case R.id.canyu_huodong_more_tv:
                intent.setClass(this, MyActivityActivity.class);
                intent.putExtra("id", targetUserId);
                intent.putExtra("tag", "1");
                startActivity(intent);
                break;
            case R.id.fabu_huodong_more_tv:
                intent.setClass(this, MyActivityActivity.class);
                intent.putExtra("id", targetUserId);
                intent.putExtra("tag", "2");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 屏蔽用户
     */
    public void blockUser(){
        HashMap<String, String> params = new HashMap<>();
        params.put("blackUserId", targetUserId);

        PostRequest postRequest = EasyHttp.post("webapi/blackList/add.do");
        postRequest.params(params);
        postRequest.headers("Authorization",prefs.getString("jwtToken", ""));
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                PersonalCenterActivity.this.showToast( e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) return;

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject == null) {
                    AppUtils.showToast(PersonalCenterActivity.this, "请求失败");
                    return;
                }
                String status = jsonObject.optString("status");
                if (status.equals("0")) {
                    Toast.makeText(PersonalCenterActivity.this, "已屏蔽", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    LogUtils.logSevere("TAG","PersonalCenterActivity==="+position);
                    intent.putExtra("position", position);
                    // Result code 2 together with the "position" extra lets the launching screen
                    // find which entry the blocked profile came from.
                    setResult(2, intent);
                    PersonalCenterActivity.this.finish();
                } else {
                    AppUtils.showToast(PersonalCenterActivity.this, jsonObject.optString("msg"));
                }
            }
        });


    }

    /**
     * Asks for confirmation before blocking; the OK button sends the request and dismisses the
     * dialog right away, without waiting for the response.
     */
    protected void showBlockDialog() {
        final OkCancelAltLayoutDialog dialog = new OkCancelAltLayoutDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("确认屏蔽该用户？");
        dialog.setOkText("确认");
        dialog.setCancelText("取消");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockUser();
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles request code 2 from the dynamics list. Any result other than RESULT_CANCELED must
     * carry extras. isRemove "1" drops the item at the returned position; otherwise only fields
     * that differ from the click-time snapshot are written back, and the adapter is notified.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_CANCELED && requestCode == 2) {
            Bundle bundle = intent.getExtras();
            String commentNum = bundle.getString("commentNum");//评论数
            String collectionNum = bundle.getString("collectionNum");//收藏数
            String collectionStatus = bundle.getString("collectionStatus");//收藏状态
            String focusStatus = bundle.getString("focusStatus");//关注状态
            String isRemove = bundle.getString("isRemove");//是否在删除
            // This local position is the list index the detail screen sends back, not the field of
            // the same name.
            int position = bundle.getInt("position");// 位置
            if ("1".equals(isRemove)) {
                dynamicsList.remove(position);
                if (dynamicsAdapter != null) {
                    dynamicsAdapter.notifyDataSetChanged();
                }
            } else {
                // Example: snapshot comment count "3" and returned "4" with likes and focus
                // unchanged updates only comment_count on that item and refreshes the list once.
                if (!savedCommentNum.equals(commentNum) || !savedLikeNum.equals(collectionNum) || !savedFocusStatus.equals(focusStatus)) {
                    // 动态评论数
                    if (!savedCommentNum.equals(commentNum)) {
                        dynamicsList.get(position).setComment_count(commentNum);
                    }
                    // 收藏数或者收藏状态
                    if (!savedLikeNum.equals(collectionNum)) {
                        //收藏状态
                        DynamicsInfoBean info = dynamicsList.get(position);
                        info.setLike_count(collectionNum);
                        info.setIs_like(collectionStatus);
                    }
                    //关注状态
                    if (!savedFocusStatus.equals(focusStatus)) {
                        DynamicsInfoBean info = dynamicsList.get(position);
                        // 相同用户关注状态全部更改
                        if (dynamicsList != null && dynamicsList.size() > 0) {
                            for (int i = 0; i < dynamicsList.size(); i++) {
                                if (dynamicsList.get(i).getUser_id().equals(info.getUser_id())) {
                                    dynamicsList.get(i).setIs_focus(focusStatus);
                                }
                            }
                        }
                    }
                    if (dynamicsAdapter != null) {
                        dynamicsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Pairs with MobclickAgent.onResume below so the analytics library can record the time spent
     * on this page.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Another screen can set this flag in prefs. It is cleared with commit, which writes
        // synchronously, before the reload, so one set flag causes one reload from page 1.
        boolean isDynamicReFresh = prefs.getBoolean("isDynamicReFresh", false);
        if (isDynamicReFresh) {
            prefs.edit().putBoolean("isDynamicReFresh", false).commit();
            pageIndex = 1;
            initData();
        }
    }
}
