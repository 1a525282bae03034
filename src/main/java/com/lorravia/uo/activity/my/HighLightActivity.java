/*
 * Shows a match's highlight pictures and videos on one tab, and a paged list of the user's
 * highlights on the other. The single tab posts battleId to battleCol.do, parses the data into one
 * LiveReviewBean and has processData fill the picture and video grids from comma-separated URL
 * lists. The all tab posts pageNum, the stored user id and an optional year-month date to
 * getMyNiceImgVid.do and feeds reviewList to a HighLightAdapter-backed ListView. The date dialog,
 * pull-down refresh and the all tab reset pageNum to 1 before loading, which replaces the list,
 * while pull-up increments it, which appends. onCreate must bind views and create reviewList
 * before initView, then initData loads the single tab.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.activity.share.ShareMediaAdapter;
import com.lorravia.uo.adapter.HighLightAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.LiveReviewBean;
import com.lorravia.uo.dialog.YearMonthDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.MyGridView;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HighLightActivity extends BaseActivity {

    protected static final String TAG = "HighLightActivity";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.single_text)
    TextView singleText;
    @BindView(R.id.single_line)
    View singleLine;
    @BindView(R.id.single_layout)
    LinearLayout singleLayout;
    @BindView(R.id.all_text)
    TextView allText;
    @BindView(R.id.all_line)
    View allLine;
    @BindView(R.id.all_layout)
    LinearLayout allLayout;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.picture_gridview)
    MyGridView pictureGridview;
    @BindView(R.id.video_gridview)
    MyGridView videoGridview;
    @BindView(R.id.detail_scroll)
    ScrollView detailScroll;
    @BindView(R.id.no_picture_tv)
    TextView noPictureTv;
    @BindView(R.id.no_video_tv)
    TextView noVideoTv;
    /**
     * Date-filter label in the list header; its text is also what the dialog opens with, and the
     * placeholder "时间筛选" stands for no filter.
     */
    private TextView selectDataTv;
    private Context context;
    private SharedPreferences prefs;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    /**
     * Single-tab detail, written by getData just before processData reads it.
     */
    private LiveReviewBean review;
    /**
     * Backing list for the all tab: replaced on page 1 and appended to on later pages.
     */
    private List<LiveReviewBean> reviewList;
    private HighLightAdapter adapter;
    private PullToRefreshView refreshView;
    /**
     * Sent as the date parameter; null until a date is picked, and set to empty when the all tab
     * is opened.
     */
    private String selectedDate;
    /**
     * One-based page requested by loadData.
     */
    private int pageNum = 1;
    /**
     * Read from the "battleId" intent extra in onCreate; null if the caller did not supply it.
     */
    private String battleId;

    /**
     * Loads the single-tab detail while a progress dialog shows "请求中...". A network error only
     * shows a toast and leaves the views as they were.
     */
    private void getData() {
        EasyHttp.post("battleCol.do")
                .params("battleId", battleId)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                             @Override
                             public void onError(ApiException e) {
                                 super.onError(e);
                                 showToast(e.getMessage());
                             }

                             @Override
                             public void onSuccess(String s) {
                                 // An empty body is ignored, so the previous detail and visibility
                                 // stay on screen.
                                 if (!TextUtils.isEmpty(s)) {
                                     JSONObject jsonObject = null;
                                     // A body that is not JSON leaves jsonObject null and falls
                                     // through to the "请求失败" branch below.
                                     try {
                                         jsonObject = new JSONObject(s);
                                     } catch (JSONException e) {
                                         e.printStackTrace();
                                     }
                                     if (jsonObject != null) {
                                         // Status "0" means success, and data then holds a single
                                         // object, not a list.
                                         if (jsonObject.optString("status").equals("0")) {
                                             String data = jsonObject.optString("data");
                                             review = JSON.parseObject(data, LiveReviewBean.class);
                                             // The scroll view is shown before processData, which
                                             // hides it again if both the image and video lists
                                             // are empty.
                                             detailScroll.setVisibility(View.VISIBLE);
                                             noDataLayout.setVisibility(View.GONE);
                                             processData();
                                         } else {
                                             detailScroll.setVisibility(View.GONE);
                                             noDataLayout.setVisibility(View.VISIBLE);
                                             AppUtils.showToast(context, jsonObject.optString("msg"));
                                         }
                                     } else {
                                         detailScroll.setVisibility(View.GONE);
                                         noDataLayout.setVisibility(View.VISIBLE);
                                         AppUtils.showToast(context, "请求失败");
                                     }
                                 }
                             }
                         }

                );
    }

    /**
     * Without network the request is skipped and only the no-network placeholder is shown.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(HighLightActivity.this)) {
            getData();
            // getData is asynchronous, so the scroll view is shown at once, and the callback may
            // swap it for the no-data layout later.
            detailScroll.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            detailScroll.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the back button, the placeholders, the list header with its date filter and both pull
     * listeners. It runs before any data arrives, so the first adapter wraps the still-empty
     * reviewList.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("精彩集锦");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noNetworkLayout = (LinearLayout) this.findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) this.findViewById(R.id.no_data_layout);
        TextView tipTvd = (TextView) findViewById(R.id.no_data_tip);
        tipTvd.setText("暂无集锦，敬请期待~");

        // The header is inflated with no parent because the ListView attaches it as a header row.
        View topView = View.inflate(context, R.layout.highlight_top_layout, null);
        selectDataTv = (TextView) topView.findViewById(R.id.select_data_tv);
        selectDataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateString = selectDataTv.getText().toString().trim();
                // The placeholder label is turned into an empty string so the dialog opens with no
                // preset month.
                if (dateString.equals("时间筛选")) {
                    dateString = "";
                }
                YearMonthDialog yearMonthDialog = new YearMonthDialog(context, dateString, new YearMonthDialog.OnDateTimeListener() {
                    @Override
                    public void getDateTime(String selectedDateTime) {
                        // An empty result keeps the current filter and list untouched.
                        if (!TextUtils.isEmpty(selectedDateTime)) {
                            selectDataTv.setText(selectedDateTime);
                            selectedDate = selectedDateTime;
                            // A new date restarts at page 1, so loadData replaces the list rather
                            // than appending to it.
                            pageNum = 1;
                            loadData();
                        }
                    }
                });
                yearMonthDialog.showDialog();
            }
        });
        // The header is added before setAdapter, which ListView on older platform versions
        // requires.
        listview.addHeaderView(topView);
        adapter = new HighLightAdapter(context, reviewList);
        listview.setAdapter(adapter);

        refreshView = (PullToRefreshView) findViewById(R.id.PullToRefreshView);

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page step is posted to the main thread and runs after the refresh indicator
                // is scheduled to stop. A failed request steps pageNum back; an answer with a
                // status other than 0 or 29 leaves it advanced.
                new Handler().post(new Runnable() {
                    public void run() {
                        AppUtils.stopLoadMoreDelayed(refreshView);
                        pageNum++;
                        loadData();
                    }
                });
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down runs the same way: page 1 is reloaded, replacing the list.
                new Handler().post(new Runnable() {
                    public void run() {
                        AppUtils.stopRefreshDelayed(refreshView);
                        pageNum = 1;
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Decides which media areas to show, then fills each grid that has URLs. For example, images
     * "a,b" with empty videos hides the video grid, shows noVideoTv and gives the picture grid two
     * cells. Empty images and videos hide the whole scroll view and show the no-data layout.
     */
    private void processData() {
        timeTv.setText(review.getTime());
        if (TextUtils.isEmpty(review.getImages()) && TextUtils.isEmpty(review.getVideos())) {
            detailScroll.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(review.getImages())) {
            pictureGridview.setVisibility(View.GONE);
            noPictureTv.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(review.getVideos())) {
            videoGridview.setVisibility(View.GONE);
            noVideoTv.setVisibility(View.VISIBLE);
        }
        // This runs after the branches above, so a non-empty list always makes its grid visible,
        // whichever branch ran.
        if (!TextUtils.isEmpty(review.getImages())) {
            pictureGridview.setVisibility(View.VISIBLE);
            // Splitting "a,b" gives {"a","b"}. The grid position indexes this array, and the
            // gallery receives the whole array plus that position.
            final String[] imgUrls = review.getImages().split(",");
            ShareMediaAdapter splShareMediaAdapter = new ShareMediaAdapter(context, imgUrls, false);
            pictureGridview.setAdapter(splShareMediaAdapter);
            pictureGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, Gallery2Activity.class);
                    intent.putExtra("imgUrls", imgUrls);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }
        if (!TextUtils.isEmpty(review.getVideos())) {
            videoGridview.setVisibility(View.VISIBLE);
            // Each video cell opens the player with only the URL at its own position, for example
            // videoUrls[1] for the second cell.
            final String[] videoUrls = review.getVideos().split(",");
            ShareMediaAdapter splShareMediaAdapter = new ShareMediaAdapter(context, videoUrls, true);
            videoGridview.setAdapter(splShareMediaAdapter);
            videoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", videoUrls[position]);
                    context.startActivity(intent);
                }
            });
        }
    }


    /**
     * Requests one page of the user's highlights. The user id comes from the "id" preference, with
     * an empty string if it is absent, and pageNum is sent as a decimal string.
     */
    private void loadData() {
        EasyHttp.post("getMyNiceImgVid.do")
                .params("pageNum", pageNum + "")
                .params("userId", prefs.getString("id", ""))
                .params("date", selectedDate)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                             @Override
                             public void onError(ApiException e) {
                                 super.onError(e);
                                 // The check keeps the page from going below 1 when page 1 itself
                                 // fails.
                                 if (pageNum > 1) {
                                     pageNum--;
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
                                     if (jsonObject != null) {
                                         // Status "0": page 1 replaces the list and later pages
                                         // append to it. Both cases also reveal the list in case
                                         // switchTab or an earlier state hid it.
                                         if (jsonObject.optString("status").equals("0")) {
                                             noDataLayout.setVisibility(View.GONE);
                                             refreshView.setVisibility(View.VISIBLE);
                                             if (pageNum == 1) {
                                                 List<LiveReviewBean> list = JSON.parseArray(jsonObject.optString("data"), LiveReviewBean.class);
                                                 reviewList.clear();
                                                 // If data is missing or JSON null, parseArray
                                                 // returns null and the page shows an empty list
                                                 // instead.
                                                 reviewList = list != null ? list : new ArrayList<LiveReviewBean>();
                                                 // A new adapter is needed because reviewList now
                                                 // points at a different list object from the one the
                                                 // old adapter holds.
                                                 adapter = new HighLightAdapter(context, reviewList);
                                                 listview.setAdapter(adapter);
                                             } else {
                                                 List<LiveReviewBean> list = JSON.parseArray(jsonObject.optString("data"), LiveReviewBean.class);
                                                 // Appending to the same list the adapter holds is
                                                 // enough here, followed by a change notification.
                                                 reviewList.addAll(list);
                                                 adapter.notifyDataSetChanged();
                                             }
                                         } else if (jsonObject.optString("status").equals("29")) {
                                             if (pageNum == 1) {
                                                 reviewList.clear();
                                                 adapter.notifyDataSetChanged();
                                             } else {
                                                 pageNum--;
                                                 AppUtils.showToast(context, jsonObject.optString("msg"));
                                             }
                                         } else if (jsonObject.optString("status").equals("23")) {
                                             AppUtils.showToast(context, jsonObject.optString("msg"));
                                         } else {
                                             AppUtils.showToast(context, jsonObject.optString("msg"));
                                         }
                                     } else {
                                         AppUtils.showToast(context, "请求失败");
                                     }
                                 }

                             }
                         }

                );
    }

    /**
     * Only restyles the two tabs and swaps the visible area; the caller starts the load. The
     * active tab gets black, bold 18sp text with its underline, and the inactive one gets grey
     * 16sp text with an invisible underline.
     */
    private void switchTab(boolean isSingle) {
        // Hidden on both tabs so a placeholder left by one tab does not show on the other; getData
        // may show it again.
        noDataLayout.setVisibility(View.GONE);
        if (isSingle) {
            singleText.setTextColor(ContextCompat.getColor(context, R.color.black));
            singleText.setTextSize(18);
            singleText.getPaint().setFakeBoldText(true);
            singleLine.setVisibility(View.VISIBLE);
            allText.setTextColor(ContextCompat.getColor(context, R.color.color_999));
            allText.setTextSize(16);
            allText.getPaint().setFakeBoldText(false);
            allLine.setVisibility(View.INVISIBLE);
            // The single tab hides the list; initData then decides between the detail scroll view
            // and the no-network layout.
            refreshView.setVisibility(View.GONE);
        } else {
            singleText.setTextColor(ContextCompat.getColor(context, R.color.color_999));
            singleText.setTextSize(16);
            singleText.getPaint().setFakeBoldText(false);
            singleLine.setVisibility(View.INVISIBLE);
            allText.setTextColor(ContextCompat.getColor(context, R.color.black));
            allText.setTextSize(18);
            allText.getPaint().setFakeBoldText(true);
            allLine.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
            detailScroll.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: views must be bound before initView uses them, and context and reviewList
     * must be set before initView builds the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_highlight);
        ButterKnife.bind(this);
        context = this;
        // The "Diretor" preferences file supplies the user id that loadData sends.
        prefs = this.getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        reviewList = new ArrayList<>();
        battleId = getIntent().getStringExtra("battleId");

        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }

    /**
     * Tab clicks, wired by the view binding. The single tab re-runs the network check and the
     * detail request. The all tab clears the date filter and loads page 1.
     */
    @OnClick({R.id.single_layout, R.id.all_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.single_layout:
                switchTab(true);
                initData();
                break;
            case R.id.all_layout:
                switchTab(false);
                pageNum = 1;
                // The date is set to empty rather than null, so the request sends an empty date.
                selectedDate = "";
                selectDataTv.setText("时间筛选");
                loadData();
                break;
        }
    }


}
