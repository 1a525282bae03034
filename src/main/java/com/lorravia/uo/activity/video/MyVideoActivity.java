/*
 * Shows the user's purchased videos as a paged list fetched from "mWeVideos.do", sending the page
 * index and the user id read from shared preferences. onCreate creates the list and binds it to an
 * adapter, then initData checks the network and calls getData. Pull-down resets pageIndex to 1 and
 * pull-up increments it before calling getData, which replaces the list for page 1 and appends for
 * later pages. Tapping an item whose status is "1" opens VideoActivity with the item's id; any
 * other status stores its order id and opens a confirm dialog whose confirm button calls
 * deleteVideo. A successful delete reloads from page 1.
 */
package com.lorravia.uo.activity.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.VideoInfoAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.VideoInfoBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVideoActivity extends BaseActivity {
    private List<VideoInfoBean> videoList;
    private VideoInfoAdapter videoAdapter;
    private ListView listView;
    private PullToRefreshView refreshView;
    private SharedPreferences userPrefs;
    /**
     * One-based page number sent with every list request; getData replaces the list when it is 1
     * and appends when it is higher.
     */
    private int pageIndex = 1;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private CancelConfirmDialog deleteDialog;
    /**
     * Written by the item click handler just before the dialog opens and read later by
     * deleteVideo, so it always holds the order id of the most recently tapped item that was not
     * status "1".
     */
    private String videoOrderId;

    /**
     * Builds a new dialog on each call. The left button is the confirm action: it starts the
     * delete request and then dismisses. The right button only dismisses.
     */
    private void cancleDialog() {
        deleteDialog = new CancelConfirmDialog(MyVideoActivity.this);
        deleteDialog.setMessage("该视频已失效，是否删除？");
        deleteDialog.setLeftText("确定");
        deleteDialog.setRightText("取消");
        deleteDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Requests the page named by pageIndex and merges the result into videoList according to the
     * returned "status". Callers set pageIndex before calling, so the response is always
     * interpreted against that value.
     */
    private void getData() {
        EasyHttp.post("mWeVideos.do")
                .params("pageIndex", "" + pageIndex)
                .params("userId", userPrefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Steps back the page that pull-up advanced, so the next pull-up asks for
                        // the same page again. For example, a failure while loading page 3 leaves
                        // pageIndex at 2, and the next pull-up requests 3. Page 1 is never
                        // lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty response body is ignored with no message, and the current list
                        // stays as it is.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = null;
                            JSONObject dataObject = null;
                            try {
                                object = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                // Only status "0" hides the no-data layout and reads the "videos"
                                // array from the "data" object.
                                if (object.optString("status").equals("0")) {
                                    noDataLayout.setVisibility(View.GONE);
                                    try {
                                        dataObject = object.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (dataObject != null) {
                                        String videoString = dataObject.optString("videos");
                                        List<VideoInfoBean> list = null;
                                        // For page 1, the list is cleared and refilled, and a
                                        // fresh adapter is bound to it. For later pages, items are
                                        // appended and the adapter already bound in initView or by
                                        // an earlier page 1 is notified.
                                        if (pageIndex == 1) {
                                            videoList.clear();
                                            list = JSON.parseArray(videoString, VideoInfoBean.class);
                                            videoList.addAll(list);
                                            videoAdapter = new VideoInfoAdapter(videoList, MyVideoActivity.this);
                                            listView.setAdapter(videoAdapter);
                                        } else {
                                            list = JSON.parseArray(videoString, VideoInfoBean.class);
                                            videoList.addAll(list);
                                            videoAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (object.optString("status").equals("23")) {
                                    AppUtils.showToast(MyVideoActivity.this, object.optString("msg"));
                                } else if (object.optString("status").equals("29")) {
                                    // Status "29" acts only on page 1, emptying the list and
                                    // showing the no-data layout. On later pages this branch
                                    // changes nothing, so the rows already loaded and the current
                                    // pageIndex remain.
                                    if (pageIndex == 1) {
                                        videoList.clear();
                                        videoAdapter.notifyDataSetChanged();
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    AppUtils.showToast(MyVideoActivity.this, object.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(MyVideoActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    private void initData() {
        // With no network, the no-network layout is shown and no request is made. Nothing here
        // retries later.
        if (AppUtils.isNetworkAvailable(MyVideoActivity.this)) {
            noNetworkLayout.setVisibility(View.GONE);
            getData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("已购视频");

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);

        refreshView = (PullToRefreshView) findViewById(R.id.PullToRefreshView);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter wraps the same videoList instance that getData changes, so
        // notifyDataSetChanged reflects those changes without rebinding.
        videoAdapter = new VideoInfoAdapter(videoList, MyVideoActivity.this);
        listView.setAdapter(videoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps while the list is empty.
                if (videoList != null && videoList.size() > 0) {
                    // Status is compared as a string. A null status, or any value other than "1",
                    // takes the delete path instead of playback.
                    if (videoList.get(position).getStatus() != null && videoList.get(position).getStatus().equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(MyVideoActivity.this, VideoActivity.class);
                        intent.putExtra("id", videoList.get(position).getId());
                        startActivity(intent);
                    } else {
                        // Video no longer valid: offer to delete the order
                        videoOrderId = videoList.get(position).getVideoOrderId();
                        cancleDialog();
                    }
                }
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Posts the work to the looper of the thread running this listener, so it runs
                // after the callback returns.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The footer indicator is stopped on a delay regardless of the outcome; it
                        // is not tied to the request's response.
                        AppUtils.stopLoadMoreDelayed(refreshView);
                        // pageIndex advances before the request; a failed request steps it back.
                        pageIndex++;
                        getData();
                    }
                });
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.stopRefreshDelayed(refreshView);
                        // Resetting to 1 makes getData clear the list and rebind the adapter
                        // instead of appending.
                        pageIndex = 1;
                        getData();
                    }
                });
            }
        });
    }

    /**
     * Sends the stored videoOrderId to "mDeleteMyVideo.do". On status "0" it reloads from page 1,
     * so the deleted entry disappears and paging restarts. Errors and other statuses only show a
     * message and leave the list unchanged.
     */
    private void deleteVideo() {
        EasyHttp.post("mDeleteMyVideo.do")
                .params("videoOrderId", videoOrderId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                if (object.optString("status").equals("0")) {
                                    pageIndex = 1;
                                    getData();
                                } else {
                                    AppUtils.showToast(MyVideoActivity.this, object.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(MyVideoActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    public void back(View view) {
        finish();
    }

    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);

        userPrefs = MyApplication.getInstance().prefs;
        screenWidth = AppUtils.getDisplayWidth(this);
        // The list must exist before initView, because the adapter there is constructed with it.
        videoList = new ArrayList<VideoInfoBean>();
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page view that onResume started, using the same page name string so the two
        // calls are paired.
        MobclickAgent.onPageEnd("MyVideoActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyVideoActivity");
    }
}
