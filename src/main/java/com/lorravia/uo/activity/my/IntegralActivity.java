/*
 * Shows the signed-in user's score screen: a paged list of score detail entries and a ranking
 * list, both fetched from myScoreDetail.do and shown in one ListViewForScrollView whose adapter
 * the two tabs swap. onCreate builds the views in initView, then initData checks the network and
 * calls getData for page 1. The first page fills the header (total score, rank, name, avatar),
 * replaces the ranking list and refills the detail list. Later pages, requested by tapping the
 * load-more label, append details and notify the adapter built on page 1. pageIndex and pageCount
 * are read by both getData and the tab-1 handler to decide whether the load-more row is shown.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.adapter.IntegralDetailAdapter;
import com.lorravia.uo.adapter.RankingAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.IntrgralDetailListBean;
import com.lorravia.uo.bean.RankingListBean;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.StickyScrollView2;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细
 */

public class IntegralActivity extends BaseActivity {

    /**
     * Backs the detail adapter. It is created in onCreate, cleared and refilled on page 1 and
     * appended to on later pages. The adapter holds this same list, so notifyDataSetChanged shows
     * the appended rows.
     */
    private List<IntrgralDetailListBean> scoreDetails;
    /**
     * Replaced as a whole on each page-1 response by the parsed "tops" array, so it can hold a new
     * list or null after a load; the tab-2 handler checks for both null and empty.
     */
    private List<RankingListBean> rankingList;

    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private TextView noDataTip;
    private ImageView noDataIcon;

    private TextView scoreRuleText;
    private TextView totalScoreText;
    private RelativeLayout rankingTabLayout;
    private RelativeLayout myRankingLayout;
    private LinearLayout myRankingLine;
    private View rankingTabLine;
    private TextView myRankText;
    private TextView myNameText;
    private TextView myRankScoreText;
    private CircleImageView myAvatar;

    private LinearLayout tab1Layout;
    private View tab1Line;
    private TextView tab1Text;
    private LinearLayout tab2Layout;
    private View tab2Line;
    private TextView tab2Text;

    private ListViewForScrollView listView;
    private IntegralDetailAdapter scoreDetailAdapter;
    private RankingAdapter rankingAdapter;
    private RelativeLayout loadMoreLayout;
    private ProgressBar loadMoreProgress;
    private StickyScrollView2 scrollView;
    private TextView loadMoreText;

    private SharedPreferences preferences;
    /**
     * 1-based page requested from myScoreDetail.do. The load-more tap increments it before the
     * request; a request error steps it back, while an error status response leaves it advanced.
     */
    private int pageIndex = 1;
    /**
     * Total page count reported by the server. The load-more row stays visible only while
     * pageCount > pageIndex: with pageCount 3, page 2 shows it and page 3 hides it.
     */
    private int pageCount = 1;

    /**
     * Filled only from a page-1 response. headImg is appended to AppUtils.apiBaseUrl to load the
     * avatar.
     */
    private String rank, overstep, headImg;
    private String myScore;

    /**
     * Only marks tab 1 or tab 2 as selected, by showing its underline and coloring its text with
     * color_ff6809 while the other tab uses color_666; any other value changes nothing. Swapping
     * the list content is left to the tab click handlers.
     */
    private void switchTab(int tab) {
        if (tab == 1) {
            tab1Line.setVisibility(View.VISIBLE);
            tab2Line.setVisibility(View.INVISIBLE);
            tab1Text.setTextColor(getResources().getColor(R.color.color_ff6809));
            tab2Text.setTextColor(getResources().getColor(R.color.color_666));
        } else if (tab == 2) {
            tab1Line.setVisibility(View.INVISIBLE);
            tab2Line.setVisibility(View.VISIBLE);
            tab1Text.setTextColor(getResources().getColor(R.color.color_666));
            tab2Text.setTextColor(getResources().getColor(R.color.color_ff6809));
        }
    }

    /**
     * Requests the current pageIndex for the stored user id. The response branches on pageIndex:
     * page 1 refreshes everything, and any higher page appends to scoreDetails.
     */
    private void getData() {

        // Hides the load-more label while the progress bar spins. The onError path restores the
        // label so the load-more control can be tapped again.
        loadMoreText.setVisibility(View.INVISIBLE);
        loadMoreProgress.setVisibility(View.VISIBLE);

        EasyHttp.post("myScoreDetail.do")
                .params("userId", preferences.getString("id", ""))
                .params("pageIndex", pageIndex + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Keeps pageIndex at 1 or more. For example, a failed request for page 3
                        // returns it to 2, so the next tap asks for page 3 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        loadMoreText.setVisibility(View.VISIBLE);
                        loadMoreProgress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                // A body that is not valid JSON leaves jsonObject null, which
                                // leads to the generic failure toast below.
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Only status "0" counts as success; any other status shows the
                                // server's "msg" and leaves the lists as they are.
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    // Updated on every successful page, so the load-more check
                                    // below always uses the latest count.
                                    pageCount = data.optInt("pageCount");
                                    String details = data.optString("details");
                                    if (pageIndex == 1) {
                                        String tops = data.optString("tops");
                                        // The ranking comes only with page 1; later pages leave
                                        // rankingList untouched.
                                        rankingList = JSON.parseArray(tops, RankingListBean.class);

                                        rank = data.optString("rank");
                                        overstep = data.optString("overstep");
                                        headImg = data.optString("headImg");
                                        myScore = data.optString("myScore");

                                        totalScoreText.setText(myScore);
                                        // An empty rank shows the placeholder text in place of a
                                        // number.
                                        if (!TextUtils.isEmpty(rank)) {
                                            myRankText.setText(rank);
                                        } else {
                                            myRankText.setText("暂无");
                                        }
                                        // The display name comes from the stored preferences, not
                                        // from the response.
                                        myNameText.setText(preferences.getString("username", ""));
                                        myRankScoreText.setText(myScore);

                                        // Falls back to the usericon2x drawable as the placeholder
                                        // image for the avatar.
                                        ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + headImg, myAvatar, R.drawable.usericon2x);

                                        // Clearing first keeps a repeated page-1 load from
                                        // duplicating entries.
                                        scoreDetails.clear();
                                        // JSON.parseArray returns null for empty input, so a
                                        // response with no "details" adds nothing here.
                                        List<IntrgralDetailListBean> pageDetails = JSON.parseArray(details, IntrgralDetailListBean.class);
                                        if (pageDetails != null) {
                                            scoreDetails.addAll(pageDetails);
                                        }

                                        //判断是否有数据显示,有则setdapter
                                        if (scoreDetails == null || scoreDetails.size() <= 0) {
                                            listView.setVisibility(View.GONE);
                                            noDataLayout.setVisibility(View.VISIBLE);
                                            noDataIcon.setVisibility(View.VISIBLE);
                                            noDataTip.setText("您暂时还没有积分明细喲");
                                        } else {
                                            // A fresh adapter is attached on every page-1 load.
                                            // Later pages depend on this adapter already existing
                                            // when they call notifyDataSetChanged.
                                            scoreDetailAdapter = new IntegralDetailAdapter(IntegralActivity.this, scoreDetails);
                                            listView.setAdapter(scoreDetailAdapter);
                                            listView.setVisibility(View.VISIBLE);
                                            noDataLayout.setVisibility(View.GONE);
                                        }

                                    } else {
                                        // A later page is appended to the shared list, and the
                                        // adapter attached on page 1 redraws it.
                                        List<IntrgralDetailListBean> pageDetails = JSON.parseArray(details, IntrgralDetailListBean.class);
                                        scoreDetails.addAll(pageDetails);
                                        scoreDetailAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    AppUtils.showToast(IntegralActivity.this, jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(IntegralActivity.this, "请求失败");
                            }
                            // Runs after every parsed or failed-to-parse response, including a
                            // non-zero status. For example, pageCount 1 after page 1 hides the
                            // load-more row.
                            if (pageCount > pageIndex) {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreLayout.setVisibility(View.GONE);
                            }
                            // Restores the tappable label and stops the spinner that getData
                            // started.
                            loadMoreText.setVisibility(View.VISIBLE);
                            loadMoreProgress.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Without a network it shows the no-network layout and sends no request, so both lists stay
     * empty.
     */
    private void initData() {
        //判断网络是否有线，显示布局
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            getData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view field and wires the listeners. It must run before initData, because
     * getData's callbacks write to these fields.
     */
    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的积分");

        scoreRuleText = (TextView) findViewById(R.id.my_score_rule);
        scoreRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntegralActivity.this, MyWebviewActivity.class);
                intent.putExtra("title", "积分规则");
                // The rule page is loaded in MyWebviewActivity from a URL built on
                // AppUtils.apiBaseUrl.
                intent.putExtra("html", AppUtils.apiBaseUrl + "integralRule.do");
                startActivity(intent);
            }
        });

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);

        totalScoreText = (TextView) findViewById(R.id.my_score);
        scrollView = (StickyScrollView2) findViewById(R.id.ScrollView);
        // Scroll section 0 selects tab 1 and section 1 selects tab 2. This only changes the
        // highlight; the list adapter is not swapped here.
        scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
            @Override
            public void onSelect(int section) {
                if (section == 0) {
                    switchTab(1);
                } else if (section == 1) {
                    switchTab(2);
                }
            }
        });
        scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
            @Override
            public void isScroll(boolean b) {

            }
        });
        rankingTabLayout = (RelativeLayout) findViewById(R.id.ranking_tab_layout);
        rankingTabLine = findViewById(R.id.ranking_tab_layout_line);
        myRankingLayout = (RelativeLayout) findViewById(R.id.my_ranking_layout);
        myRankingLine = (LinearLayout) findViewById(R.id.my_ranking_layout_line);
        myRankText = (TextView) findViewById(R.id.item_ranking_text);
        myNameText = (TextView) findViewById(R.id.item_name);
        myRankScoreText = (TextView) findViewById(R.id.item_score);
        myAvatar = (CircleImageView) findViewById(R.id.item_img);

        tab1Layout = (LinearLayout) findViewById(R.id.tab_1_layout);
        tab1Line = findViewById(R.id.tab_1_line);
        tab1Text = (TextView) findViewById(R.id.tab_1);
        // Reattaches a new detail adapter over the existing scoreDetails without a new request,
        // hides the ranking header rows, and restores the load-more row by the same pageCount >
        // pageIndex rule as getData.
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(1);
                //判断是否有数据显示,有则setdapter
                if (scoreDetails == null || scoreDetails.size() <= 0) {
                    listView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataIcon.setVisibility(View.VISIBLE);
                    noDataTip.setText("您暂时还没有积分明细喲");
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    scoreDetailAdapter = new IntegralDetailAdapter(IntegralActivity.this, scoreDetails);
                    listView.setAdapter(scoreDetailAdapter);
                }
                rankingTabLayout.setVisibility(View.GONE);
                myRankingLayout.setVisibility(View.GONE);
                rankingTabLine.setVisibility(View.GONE);
                myRankingLine.setVisibility(View.GONE);
                if (pageCount > pageIndex) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                }
            }
        });

        tab2Layout = (LinearLayout) findViewById(R.id.tab_2_layout);
        tab2Line = findViewById(R.id.tab_2_line);
        tab2Text = (TextView) findViewById(R.id.tab_2);
        // The ranking has no paging, so this handler always hides load-more. It shows the ranking
        // header and the user's own row filled in by page 1. When the ranking is empty, the icon
        // is made INVISIBLE rather than GONE, so it keeps its space.
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(2);
                //判断是否有数据显示,有则setdapter
                if (rankingList == null || rankingList.size() <= 0) {
                    listView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataIcon.setVisibility(View.INVISIBLE);
                    noDataTip.setText("暂无排名");

                } else {
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    rankingAdapter = new RankingAdapter(IntegralActivity.this, rankingList);
                    listView.setAdapter(rankingAdapter);
                }
                loadMoreLayout.setVisibility(View.GONE);
                rankingTabLayout.setVisibility(View.VISIBLE);
                myRankingLayout.setVisibility(View.VISIBLE);
                rankingTabLine.setVisibility(View.VISIBLE);
                myRankingLine.setVisibility(View.VISIBLE);
            }
        });

        listView = (ListViewForScrollView) findViewById(R.id.listview);
        // Stops the list from taking focus inside the surrounding scroll view.
        listView.setFocusable(false);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.comment_loadmore_layout);
        loadMoreProgress = (ProgressBar) findViewById(R.id.comment_progressbar);
        loadMoreText = (TextView) findViewById(R.id.comment_loadmore);
        loadMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page number is advanced before the request, so getData asks for the next
                // page. The error path steps it back.
                pageIndex++;
                getData();
            }
        });

    }

    /**
     * Closes the screen. It takes a View so it can serve as a click handler.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps must stay in this order: the layout is set before initView looks up views, and
        // preferences and both lists exist before initData starts a request that reads them.
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_integral);
        // Shares the application's preferences, from which getData reads "id" and "username".
        preferences = MyApplication.getInstance().prefs;
        scoreDetails = new ArrayList<>();
        rankingList = new ArrayList<>();
        // Registers this activity with the application instance.
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics agent can time how long this page is shown.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
