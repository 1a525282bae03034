/*
 * Loads pages of the user's registrations from queryMyCourses.do through EasyHttp, sending the
 * current tab type, pageIndex, the stored user id and the jwtToken header. Replies fill regists,
 * the list MyCourseAdapter draws. Tab taps, pull-down, pull-up, returning to the screen and a
 * successful punch all go through loadCourses. pageIndex is the shared state: it is raised before
 * a load-more request and lowered when that page fails or has no rows, so the next pull asks for
 * it again. The adapter reports button taps back by row position through onPunchClick and
 * onWatchClick.
 */
package com.lorravia.uo.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.MyCourseAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.RegistsBean;
import com.lorravia.uo.util.AppUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程: the signed-in user's course registrations in three tabs, "未打卡" (class hours not yet
 * punched, type 0), "待评价" (punched hours waiting for the coach's evaluation, type 1) and "全部"
 * (type 2), ten a page. A row's punch button clocks the class hour in; its watch button opens the
 * evaluation of that hour.
 */
public class MyCourseActivity extends BaseActivity implements MyCourseAdapter.OnCourseActionListener {

    /**
     * Used as the analytics page name in onResume and onPause.
     */
    private static final String TAG = "MyCourseActivity";

    /**
     * Sent as the "type" request parameter. It is also compared with the type field to tell which
     * tab is current.
     */
    static final String TYPE_NOT_PUNCHED = "0";
    static final String TYPE_TO_EVALUATE = "1";
    static final String TYPE_ALL = "2";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.header_share)
    ImageView headerShare;
    @BindView(R.id.header_add_mes)
    TextView headerAddMes;
    @BindView(R.id.header_add)
    ImageView headerAdd;
    @BindView(R.id.header_rigth)
    TextView headerRigth;
    @BindView(R.id.header_rigth1)
    TextView headerRigth1;
    @BindView(R.id.type_rigth)
    TextView typeRigth;
    @BindView(R.id.header_delete)
    ImageView headerDelete;
    @BindView(R.id.no_data_icon)
    ImageView noDataIcon;
    @BindView(R.id.no_data_tip)
    TextView noDataTip;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.tv_nopunch)
    TextView tvNopunch;
    @BindView(R.id.tv_view1)
    View tvView1;
    @BindView(R.id.ll_nopunch)
    LinearLayout llNopunch;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_view2)
    View tvView2;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_whole)
    TextView tvWhole;
    @BindView(R.id.tv_view3)
    View tvView3;
    @BindView(R.id.ll_whole)
    LinearLayout llWhole;
    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter is built on this list object, so it is only cleared and refilled, never
     * replaced.
     */
    private final List<RegistsBean> regists = new ArrayList<RegistsBean>();
    private MyCourseAdapter adapter;
    /**
     * Always one of the three TYPE_ constants; selectTab is the only place that changes it.
     */
    private String type = TYPE_NOT_PUNCHED;
    /**
     * Page numbers start at 1, and on page 1 a successful reply replaces the list instead of
     * appending to it.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_my_course);
        ButterKnife.bind(this);
        title.setText("我的课程");
        headerShare.setVisibility(View.GONE);

        adapter = new MyCourseAdapter(this, regists);
        // The activity itself receives the rows' punch and watch taps.
        adapter.setListener(this);
        lvData.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageIndex = 1;
                loadCourses();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The index is raised before loading; loadCourses and its callback lower it again
                // if the page cannot be shown.
                pageIndex++;
                loadCourses();
            }
        });
        // The first load also goes through selectTab, so the tab styling and the list start in
        // step.
        selectTab(TYPE_NOT_PUNCHED);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from an evaluation: the tab may have changed.
        pageIndex = 1;
        // With pageIndex at 1, the reply replaces the list with the current tab's first page.
        loadCourses();
    }

    /** Underlines the tab of the type, empties the list and loads its first page. */
    private void selectTab(String newType) {
        type = newType;
        tvView1.setVisibility(TYPE_NOT_PUNCHED.equals(newType) ? View.VISIBLE : View.INVISIBLE);
        tvView2.setVisibility(TYPE_TO_EVALUATE.equals(newType) ? View.VISIBLE : View.INVISIBLE);
        tvView3.setVisibility(TYPE_ALL.equals(newType) ? View.VISIBLE : View.INVISIBLE);
        int selected = getResources().getColor(R.color.all_FE4919);
        int normal = getResources().getColor(R.color.all_666666);
        tvNopunch.setTextColor(TYPE_NOT_PUNCHED.equals(newType) ? selected : normal);
        tvComment.setTextColor(TYPE_TO_EVALUATE.equals(newType) ? selected : normal);
        tvWhole.setTextColor(TYPE_ALL.equals(newType) ? selected : normal);
        // The old tab's rows are removed right away so they are not shown while the new page
        // loads.
        regists.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        loadCourses();
    }

    private void loadCourses() {
        // Without a network no callback will run. The load-more increment is therefore undone here
        // and both refresh indicators are stopped here.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, "请检查网络连接");
            if (pageIndex > 1) {
                pageIndex--;
            }
            // Both are finished because either a refresh or a load-more may be running.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Captured at send time so the callbacks can tell whether the user switched tabs while the
        // request was running.
        final String requestedType = type;
        EasyHttp.post("/webapi/course/review/queryMyCourses.do")
                .params("userId", mSp.getString("id", ""))
                .params("type", requestedType)
                .params("pageIndex", pageIndex + "")
                .headers("Authorization", mSp.getString("jwtToken", ""))
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // Ends the pull-down and pull-up animations once the request completes.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The index is stepped back only if the tab is unchanged. After a switch,
                        // selectTab has reset it to 1 for the new tab's own request.
                        if (requestedType.equals(type) && pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A tab changed while the request ran: its own request fills the list.
                        if (!requestedType.equals(type) || TextUtils.isEmpty(response)) {
                            return;
                        }
                        // A parse failure leaves json null and ends in the same "请求失败" path as an
                        // unreadable reply.
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (json == null) {
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            AppUtils.showToast(MyCourseActivity.this, "请求失败");
                            return;
                        }
                        String status = json.optString("status");
                        // On status "0", page 1 replaces the rows and later pages append. For
                        // example, 10 rows shown plus a page-2 reply of 10 rows gives 20 rows.
                        if ("0".equals(status)) {
                            // If parseArray gives null, the page adds nothing, but the list is
                            // still redrawn and checked for emptiness.
                            List<RegistsBean> page = JSON.parseArray(json.optString("data"), RegistsBean.class);
                            if (pageIndex == 1) {
                                regists.clear();
                            }
                            if (page != null) {
                                regists.addAll(page);
                            }
                            adapter.notifyDataSetChanged();
                            // The empty view depends on the whole list, not this page, so an empty
                            // later page keeps the earlier rows visible.
                            showEmpty(regists.isEmpty());
                        } else if ("29".equals(status)) {
                            if (pageIndex == 1) {
                                regists.clear();
                                adapter.notifyDataSetChanged();
                                showEmpty(true);
                            }
                        } else if ("23".equals(status)) {
                            // No more rows: the next pull asks for the same page again.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            AppUtils.showToast(MyCourseActivity.this, "没有更多课程了");
                        } else {
                            // Any other status undoes a load-more increment and shows the server's
                            // own message.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            AppUtils.showToast(MyCourseActivity.this, json.optString("msg"));
                        }
                    }
                });
    }

    /**
     * Swaps the list for the two empty-state layouts. The tip text is only written when showing
     * them.
     */
    private void showEmpty(boolean empty) {
        noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        llEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        lvData.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            noDataTip.setText("暂无课程记录哦");
        }
    }

    /** Clocks the row's class hour in; the list is loaded again when the server accepts it. */
    @Override
    public void onPunchClick(int position) {
        // Guards against a position that no longer exists after the list was cleared or reloaded.
        if (position < 0 || position >= regists.size()) {
            return;
        }
        RegistsBean regist = regists.get(position);
        // A null registration or course id is sent as an empty string rather than omitted.
        EasyHttp.post("/webapi/course/review/punch.do")
                .params("userId", mSp.getString("id", ""))
                .params("regId", regist.getRegId() == null ? "" : regist.getRegId())
                .params("courseId", regist.getCourseId() == null ? "" : regist.getCourseId())
                .headers("Authorization", mSp.getString("jwtToken", ""))
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(this, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        // The base class's error handling runs before the toast.
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (json == null) {
                            AppUtils.showToast(MyCourseActivity.this, "请求失败");
                        } else if ("0".equals(json.optString("status"))) {
                            AppUtils.showToast(MyCourseActivity.this, "打卡成功");
                            // After a successful punch, the current tab is reloaded from page 1 so
                            // the rows reflect the server's new state.
                            pageIndex = 1;
                            loadCourses();
                        } else {
                            AppUtils.showToast(MyCourseActivity.this, json.optString("msg"));
                        }
                    }
                });
    }

    /** Opens the evaluation of the row's class hour. */
    @Override
    public void onWatchClick(int position) {
        // Same bounds guard as onPunchClick.
        if (position < 0 || position >= regists.size()) {
            return;
        }
        RegistsBean regist = regists.get(position);
        // The three ids are passed as they are, so any of them may be null for the evaluation
        // screen.
        Intent intent = new Intent(this, CoachEvaluationActivity.class);
        intent.putExtra("recordId", regist.getRecordId());
        intent.putExtra("regId", regist.getRegId());
        intent.putExtra("courseId", regist.getCourseId());
        startActivity(intent);
    }

    /**
     * header_share is bound here but falls through to default. Its view is hidden in onCreate.
     */
    @OnClick({R.id.back, R.id.header_share, R.id.ll_nopunch, R.id.ll_comment, R.id.ll_whole})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_nopunch:
                // Tapping the tab already shown does nothing, so the list is neither cleared nor
                // reloaded.
                if (!TYPE_NOT_PUNCHED.equals(type)) {
                    selectTab(TYPE_NOT_PUNCHED);
                }
                break;
            case R.id.ll_comment:
                if (!TYPE_TO_EVALUATE.equals(type)) {
                    selectTab(TYPE_TO_EVALUATE);
                }
                break;
            case R.id.ll_whole:
                if (!TYPE_ALL.equals(type)) {
                    selectTab(TYPE_ALL);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are paired under TAG so the analytics library can time this
        // screen.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
