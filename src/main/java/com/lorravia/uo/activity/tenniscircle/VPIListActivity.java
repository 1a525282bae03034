/*
 * Shows a tabbed pager of fragments built from the mdInfos passed in the intent. Beside it is a
 * paged list of picture-and-text results for the event, loaded from matchsImageDetailList.do.
 * onCreate reads the extras and builds the tab arrays, initView binds the views and picks the
 * order type and starting panels, and initData attaches the pager adapter and requests page one
 * when the network is up. Load-more is the only fetch gesture: it raises pageNumber and calls
 * getData, whose callback replaces the results on page one and appends them on later pages. The
 * isTable extra decides both each tab's fragment type and the ordertype sent to the server.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.PicTextReleaseAdapter;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.bean.MdInfoBean;
import com.lorravia.uo.bean.RealTimeResultBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.viewpagerindicator.TabPageIndicator;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VPIListActivity extends BaseFragmentActivity {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;

    private SharedPreferences prefs;

    /**
     * Parallel arrays filled from mdInfos in onCreate, holding a title and an id at the same
     * index. Both stay null when no mdInfos are passed, and the pager then reports no tabs.
     */
    private String[] tabTitles;
    private String[] tabIds;

    private String eventId;

    private String title;
    /**
     * Read from the isTable extra, defaulting to false. It decides orderType ("3" or "2"), the
     * title shown and which fragment each tab creates.
     */
    private boolean isTable;
    /**
     * A raw string extra. The values "0" to "3" choose the starting panels in initView; any other
     * value leaves the layout's own visibility.
     */
    private String isHasPicAndText;
    private List<MdInfoBean> mdInfos;

    private Context context;

    private LinearLayout textLayout;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * The 1-based page requested by getData. Page 1 replaces results and higher pages append to
     * them.
     */
    private int pageNumber = 1;
    /**
     * The backing list shared with the adapter. It is cleared and appended in place, never
     * replaced, so the adapter keeps seeing it.
     */
    private List<RealTimeResultBean> results;

    private PicTextReleaseAdapter resultAdapter;
    /**
     * Set in initView before any request, so getData always sends "2" or "3".
     */
    private String orderType;

    private TextView picAndTextView;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_tabs);
        eventId = getIntent().getStringExtra("eventsId");
        title = getIntent().getStringExtra("title");
        isHasPicAndText = getIntent().getStringExtra("isHasPicAndText");
        isTable = getIntent().getBooleanExtra("isTable", false);
        // An unchecked cast of the serializable extra. A null or empty list leaves the tab arrays
        // null.
        mdInfos = (List<MdInfoBean>) getIntent().getSerializableExtra("mdInfos");

        // Must be set before initView, which passes it to the refresh header and footer.
        context = this;

        prefs = MyApplication.getInstance().prefs;

        results = new ArrayList<>();

        // Built before initData creates the pager adapter, whose getCount reads tabTitles.
        // Example: two MdInfoBean entries give two tabs with their names as titles and their ids
        // in tabIds.
        if (mdInfos != null && mdInfos.size() > 0) {
            tabTitles = new String[mdInfos.size()];
            tabIds = new String[mdInfos.size()];
            for (int i = 0; i < mdInfos.size(); i++) {
                tabTitles[i] = mdInfos.get(i).getName();
                tabIds[i] = mdInfos.get(i).getId();
            }
        }

        initView();

        initData();
    }

    private void getData() {
        // Sends the current pageNumber, eventId and orderType. The caller sets pageNumber first,
        // as the load-more listener does.
        com.zhouyou.http.request.PostRequest postRequest = EasyHttp.post("matchsImageDetailList.do")
                .params("pageNumber", "" + pageNumber)
                .params("matchId", eventId)
                .params("ordertype", orderType);

        postRequest.execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Ends the footer's loading state that a load-more started.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(ApiException e) {
                // Example: a failed request for page 3 leaves pageNumber at 2, while a failure on
                // page 1 keeps it at 1.
                if (pageNumber > 1) pageNumber = pageNumber - 1;
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    String code = jsonObject.optString("status");
                    // The body is handled only when status is "0".
                    if (code.equals("0")) {
                        JSONObject data = null;
                        try {
                            // getJSONObject throws when data is missing or is not an object. data
                            // then stays null and the msg branch below runs.
                            data = jsonObject.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (data != null) {
                            String list = data.optString("list");
                            // Page 1 replaces the list. A fresh adapter is set only when at least
                            // one entry came back.
                            if (pageNumber == 1) {
                                results.clear();
                                List<RealTimeResultBean> resultBeans = JSON.parseArray(list, RealTimeResultBean.class);
                                // The null check covers a list value that parses to nothing, which
                                // leaves results empty.
                                if (resultBeans != null) {
                                    results.addAll(resultBeans);
                                }
                                if (results.size() > 0) {
                                    resultAdapter = new PicTextReleaseAdapter(results, VPIListActivity.this);
                                    listView.setAdapter(resultAdapter);
                                }
                            } else {
                                // Later pages append to the same list the adapter holds, so
                                // notifyDataSetChanged is enough to show them.
                                List<RealTimeResultBean> resultBeans = JSON.parseArray(list, RealTimeResultBean.class);
                                if (resultBeans != null) {
                                    results.addAll(resultBeans);
                                }
                                // the first page may have been empty, so no adapter exists yet
                                if (resultAdapter == null) {
                                    resultAdapter = new PicTextReleaseAdapter(results, VPIListActivity.this);
                                    listView.setAdapter(resultAdapter);
                                } else {
                                    resultAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            String msg = jsonObject.optString("msg");
                            AppUtils.showToast(VPIListActivity.this, msg);
                        }
                    }
                } else {
                    // Reached only when the body could not be parsed as JSON.
                    AppUtils.showToast(VPIListActivity.this, "请求失败");
                }
            }
        });
    }

    private void initData() {
        // The adapter reads tabTitles and tabIds, so it must be created after onCreate fills them.
        // The indicator is attached only once the pager has its adapter.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tabIndicator.setViewPager(viewPager);
        // Without a network, page 1 is not requested here, and the first load-more then asks for
        // page 2.
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.title);
        View itemLayout = findViewById(R.id.item_layout);
        View itemLine = findViewById(R.id.item_line);
        picAndTextView = (TextView) findViewById(R.id.edit_tv_pic_and_text);
        textView = (TextView) findViewById(R.id.edit_tv_text);
        // With isTable, the title comes from the extra, the item row is hidden and ordertype is
        // "3". Otherwise a fixed list title is shown, the item row is visible and ordertype is
        // "2".
        if (isTable) {
            orderType = "3";
            titleTextView.setText(title);
            itemLayout.setVisibility(View.GONE);
            itemLine.setVisibility(View.GONE);
        } else {
            orderType = "2";
            titleTextView.setText("名单公示");
            itemLayout.setVisibility(View.VISIBLE);
            itemLine.setVisibility(View.VISIBLE);
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        textLayout = (LinearLayout) findViewById(R.id.text_layout);
        listView = (ListView) findViewById(R.id.listview);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-to-refresh is off, so the only fetches are the first page from initData and each
        // load-more at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is advanced before the request and is rolled back if the
                // request fails, so the next load-more asks for that page again.
                pageNumber++;
                getData();
            }
        });

        // Modes "0" to "2" start on the text panel with the list hidden, and only mode "2" shows
        // the button that switches to the list. Mode "3" starts directly on the list.
        if ("0".equals(isHasPicAndText)) {
            textLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            picAndTextView.setVisibility(View.GONE);
        } else if ("1".equals(isHasPicAndText)) {
            textLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            picAndTextView.setVisibility(View.GONE);
        } else if ("2".equals(isHasPicAndText)) {
            textLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            picAndTextView.setVisibility(View.VISIBLE);
        } else if ("3".equals(isHasPicAndText)) {
            textLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            picAndTextView.setVisibility(View.GONE);
        }

        // The two buttons switch between the list and the text panel. Each one hides itself and
        // shows the other, so after a tap only the opposite switch is visible.
        picAndTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                picAndTextView.setVisibility(View.GONE);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picAndTextView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
        });
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero tabs when no mdInfos were passed, so getItem and getPageTitle are not asked for
            // any position.
            return tabTitles != null ? tabTitles.length : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab gets a fragment for its own title and id, and name-list fragments also
            // receive the event id. Because getCount equals the array length, the modulo leaves
            // the position unchanged; for example, position 2 of 3 tabs reads index 2.
            if (isTable) {
                return CounterpartTableFragment.newInstance(tabTitles[position % tabTitles.length], tabIds[position % tabTitles.length]);
            } else {
                return NameListFragment.newInstance(tabTitles[position % tabTitles.length], tabIds[position % tabTitles.length], eventId);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels are upper-cased, which changes only letters that have a case.
            return tabTitles[position % tabTitles.length].toUpperCase();
        }
    }
}
