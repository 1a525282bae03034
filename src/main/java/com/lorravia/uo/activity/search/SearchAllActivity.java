/*
 * Runs a combined search screen. On start, if the network is available, it asks the server for hot
 * words and reads saved search history from the local xUtils database, and shows both as tappable
 * lists. Pressing the keyboard action, or tapping a hot or history word, calls performSearch. That
 * method stores the keyword as a HistoryBean, posts it as "q" to tennisSelect.do, and reloads the
 * history once the reply is parsed. showResults writes a bold header for each result group, and
 * addResultItems inflates one row per item, choosing visible fields and the click target from the
 * item's dataType. searchContainer, resultLayout and noDataLayout are set together in each
 * handler, and clearing the text returns to the suggestions.
 */
package com.lorravia.uo.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.adapter.HistoryAdapter;
import com.lorravia.uo.adapter.HotTagAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.HistoryBean;
import com.lorravia.uo.bean.SearchInfoBean;
import com.lorravia.uo.bean.SearchListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.SelectableRoundedImageView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合的搜索
 */
public class SearchAllActivity extends BaseActivity {
    /**
     * Used both as the log tag in performSearch and as the page name passed to MobclickAgent in
     * onResume and onPause.
     */
    protected static final String TAG = "SearchAllActivity";

    private SharedPreferences preferences;
    private TextView cancelView;//取消文本
    /**
     * Created in onCreate and used by addResultItems to inflate one item_search_list row per
     * result item.
     */
    private LayoutInflater inflater;//布局

    /**
     * 提示暂时无数据
     */
    private LinearLayout noDataLayout;

    /**
     * Made visible by initData when the network check fails and hidden when it passes; nothing
     * else here changes it.
     */
    private LinearLayout noNetworkLayout;

    /**
     * 历史记录数据库
     */
    private DbUtils dbUtils;
    /**
     * 用于存放历史记录的对象
     */
    private List<HistoryBean> historyBeans = new ArrayList<>();
    /**
     * Reused one-element list: performSearch clears it and adds the current keyword each time, so
     * saveOrUpdateAll is handed a list holding just that search.
     */
    private List<HistoryBean> tempHistory =new ArrayList<>();
    /**
     * 搜索框
     */
    private EditText searchEdit;
    /**
     * 热词
     */
    private TextView hotLabel;
    /**
     * 热词
     */
    private GridView hotGrid;
    /**
     * Replaced with a new empty list at the start of loadHotWords and filled from the reply; it is
     * the same list object given to HotTagAdapter, so the grid's click position indexes the word
     * that was shown.
     */
    private List<String> hotWords;
    /**
     * 历史词
     */
    private TextView historyLabel;
    /**
     * 历史记录
     */
    private ListViewForScrollView historyList;
    private HistoryAdapter historyAdapter;
    /**
     * Set by loadHistory, deduplicated and reversed, and shared with historyAdapter so a clicked
     * position maps to the shown word; null until history has loaded once.
     */
    private List<String> historyWords;
    private LinearLayout searchContainer;
    private HistoryAdapter spareAdapter;
    /**
     * 关键字
     */
    private String keyword;
    /**
     * Holds the result groups of the last successful search; performSearch replaces it with the
     * parsed list and showResults iterates it.
     */
    private List<SearchListBean> searchResults;
    /**
     * 搜索结果父布局
     */
    private LinearLayout resultLayout;

    /**
     * Views are bound in initView before initData runs, because loadHotWords and loadHistory write
     * into the labels, grid and list found there; dbUtils is created first because the
     * clear-history handler and loadHistory both use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_search_all);

        preferences = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        dbUtils = DbUtils.create(this);
        // Allows transactions on this DbUtils, so list calls such as saveOrUpdateAll can run
        // inside one transaction.
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(true);
        inflater = LayoutInflater.from(this);
        // 用于存放搜索后台数据的对象
        searchResults = new ArrayList<>();
        initView();
        initData();
    }

    /**
     * Both loaders run only when AppUtils.isNetworkAvailable is true; offline, even the local
     * history is not read, and the no-network layout and a toast are shown instead.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            // 热门搜索
            loadHotWords();
            //加载历史纪录
            loadHistory();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(this, "请检查网络连接");
        }
    }

    private void initView() {
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        cancelView = (TextView) findViewById(R.id.search_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(SearchAllActivity.this, cancelView);
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.search_edt);
        // Registered before resultLayout and searchContainer are looked up, which works because
        // the watcher only fires on later edits, after initView has finished.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the trimmed text becomes empty, for example after clearing the box or
                // leaving only spaces, the results and the no-data hint are hidden and the hot and
                // history suggestions come back; non-empty edits leave the current view unchanged.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    resultLayout.setVisibility(View.GONE);
                    searchContainer.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action triggers a search, whatever its actionId; returning true
                // consumes it so the default action handling does not also run.
                performSearch();
                AppUtils.hideKeyboard(SearchAllActivity.this, searchEdit);
                return true;
            }
        });
        searchContainer = (LinearLayout) findViewById(R.id.serch_ll_container);
        hotLabel = (TextView) findViewById(R.id.search_tv_hot);
        hotGrid = (GridView) findViewById(R.id.search_gv_hot);
        historyLabel = (TextView) findViewById(R.id.search_tv_history);
        historyList = (ListViewForScrollView) findViewById(R.id.search_lv_history);
        resultLayout = (LinearLayout) findViewById(R.id.search_layout);
        // 热词监听
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The word is placed in the box first because performSearch reads the keyword back
                // from searchEdit and trims it, rather than taking it as an argument.
                searchEdit.setText(hotWords.get(position));
                performSearch();
            }
        });
        // 历史监听
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes historyWords by list position, which matches the rows because the
                // adapter was built on this same list.
                searchEdit.setText(historyWords.get(position));
                performSearch();
            }
        });
        // 清空历史
        findViewById(R.id.search_tv_clean).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // All history rows are removed from the database, then the in-memory list is
                    // cleared and the adapter notified, so the list empties without another
                    // database read; if history never loaded, only the database is cleared.
                    dbUtils.deleteAll(HistoryBean.class);
                    if (historyBeans != null && historyWords != null) {
                        historyWords.clear();
                        historyAdapter.notifyDataSetChanged();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 加载历史记录
     */
    private void loadHistory() {
        // Called from initData and after each parsed search reply, so a just-saved keyword shows
        // up; each call builds a fresh adapter, and if findAll returns null the list already shown
        // stays as it was.
        historyLabel.setText("搜索历史");
        try {
            historyBeans = dbUtils.findAll(Selector.from(HistoryBean.class));
            if (historyBeans != null) {
                historyWords = AppUtils.extractUniqueHistory(historyBeans);
                // Reversal puts the latest entries first: a list of words a, b, c as returned by
                // extractUniqueHistory is shown as c, b, a.
                Collections.reverse(historyWords);
                historyAdapter = new HistoryAdapter(SearchAllActivity.this, historyWords);
                historyList.setAdapter(historyAdapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 热门搜索
     */
    private void loadHotWords() {
        // A new list on each call; the grid adapter is only set after a successful reply, so until
        // then the grid keeps whatever adapter it had.
        hotWords = new ArrayList<>();
        hotLabel.setText("大家都在搜");
        // Posts to hotWords.do with no parameters; the ProgressDialogCallBack shows a "请求中..."
        // dialog built by AppUtils.createDialogProvider while the request runs.
        EasyHttp.post("hotWords.do")
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // After the base class handles the error, its message is shown as a toast.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty reply is ignored with no toast; a body that is not JSON leaves
                        // jsonObject null and ends in the "请求失败" toast below.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Status "0" is treated as success; any other or missing status,
                                // or a missing data array, shows "请求失败".
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONArray dataArray = jsonObject.optJSONArray("data");
                                    if (dataArray != null) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            try {
                                                // Each array entry is converted with toString, so a
                                                // non-string entry is stored as its JSON text.
                                                hotWords.add(dataArray.get(i).toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        hotGrid.setAdapter(new HotTagAdapter(SearchAllActivity.this, hotWords));
                                    } else {
                                        AppUtils.showToast(SearchAllActivity.this, "请求失败");
                                    }
                                } else {
                                    AppUtils.showToast(SearchAllActivity.this, "请求失败");
                                }
                            } else {
                                AppUtils.showToast(SearchAllActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Shared by the editor action and both word lists; an empty trimmed keyword gets a toast and
     * returns before anything is saved or sent.
     */
    private void performSearch() {
        keyword = searchEdit.getText().toString().trim();
        if ("".equals(keyword)) {
            AppUtils.showShortToastWithContext("请输入关键字", SearchAllActivity.this);
            return;
        }
        // Moves the cursor to the end of the trimmed keyword, measured by its length.
        searchEdit.setSelection(keyword.length()); //将光标移至文字末尾
        LogUtils.logDebug(TAG, "key-------" + keyword);
        // The keyword is stored before the request is sent, so it is kept in history even when the
        // search itself fails.
        tempHistory.clear();
        HistoryBean historyBean = new HistoryBean();
        historyBean.setHis(keyword);
        tempHistory.add(historyBean);
        try {
            dbUtils.saveOrUpdateAll(tempHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
        //综合检索下所有元素
        Map map = new HashMap();
        map.put("q", keyword);
        // Posts the keyword to tennisSelect.do, with the same progress dialog as the hot-word
        // request.
        EasyHttp.post("tennisSelect.do")
                .params(map)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // On status "0", the old results are cleared and the "data" string
                                // is parsed by fastjson into SearchListBean groups; a null or
                                // empty list takes the no-data branch.
                                if (jsonObject.optString("status").equals("0")) {
                                    if (searchResults != null) {
                                        searchResults.clear();
                                    }
                                    searchResults = JSON.parseArray(jsonObject.optString("data"), SearchListBean.class);
                                    if (searchResults != null && searchResults.size() > 0) {
                                        resultLayout.setVisibility(View.VISIBLE);
                                        searchContainer.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.GONE);
                                        // Called only once searchResults is known to be non-null
                                        // and non-empty, which showResults relies on.
                                        showResults();
                                    } else {
                                        resultLayout.setVisibility(View.GONE);
                                        searchContainer.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        AppUtils.showToast(SearchAllActivity.this, "没有搜索到该数据");
                                    }
                                } else {
                                    // A status other than "0" is shown exactly like an empty
                                    // result: no-data hint plus toast.
                                    resultLayout.setVisibility(View.GONE);
                                    searchContainer.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    AppUtils.showToast(SearchAllActivity.this, "没有搜索到该数据");
                                }
                                // Runs after any reply that parses as JSON, whatever its status,
                                // so the keyword saved above appears in the history list; an empty
                                // or unparseable reply skips it.
                                loadHistory();
                            } else {
                                // Reached only when the reply is non-empty but not valid JSON.
                                AppUtils.showToast(SearchAllActivity.this, "搜索失败");
                            }
                        }
                    }
                });
    }

    /**
     * 加载搜索结果
     */
    private void showResults() {
        // Rows from an earlier search are removed first; without this, new groups would be
        // appended below the old ones.
        resultLayout.removeAllViews();
        for (int i = 0; i < searchResults.size(); i++) {
            SearchListBean searchBean = searchResults.get(i);
            TextView textView = new TextView(this);
            TextPaint tp = textView.getPaint();
            tp.setFakeBoldText(true);
            textView.setTextColor(getResources().getColor(R.color.color_333));
            // The plain setTextSize(float) overload is in sp, so headers are 21sp, with 15dp left
            // and 18dp top padding converted through AppUtils.dpToPx.
            textView.setTextSize(21);
            textView.setPadding(AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 18), 0, 0);
            // Maps each group key to a Chinese header; a key not listed here leaves the header
            // text empty, but its items are still added below it.
            if (TextUtils.equals(searchBean.getTitle(), "activity")) {
                textView.setText("活动");
            } else if (TextUtils.equals(searchBean.getTitle(), "matches")) {
                textView.setText("赛事");
            } else if (TextUtils.equals(searchBean.getTitle(), "travel")) {
                textView.setText("体育旅游");
            } else if (TextUtils.equals(searchBean.getTitle(), "ticket")) {
                textView.setText("门票");
            } else if (TextUtils.equals(searchBean.getTitle(), "course")) {
                textView.setText("课程");
            } else if (TextUtils.equals(searchBean.getTitle(), "video")) {
                textView.setText("教学视频");
            } else if (TextUtils.equals(searchBean.getTitle(), "live")) {
                textView.setText("直播");
            }
            resultLayout.addView(textView);
            // Items go straight into the same container after their header, so groups and rows
            // form one flat vertical sequence.
            addResultItems(resultLayout, searchBean.getList());
        }
    }

    /**
     * 填充布局
     */
    private void addResultItems(LinearLayout container, List<SearchInfoBean> searchList) {
        // Each row is a fresh inflation, so any view a branch below does not touch keeps the
        // visibility and text set in item_search_list.
        for (int i = 0; i < searchList.size(); i++) {
            View view = inflater.inflate(R.layout.item_search_list, null);
            SelectableRoundedImageView icon = (SelectableRoundedImageView) view
                    .findViewById(R.id.item_icon_iv);

            TextView title = (TextView) view.findViewById(R.id.item_title_tv);
            TextView subTitle = (TextView) view.findViewById(R.id.item_sub_title_tv);
            LinearLayout funderTipLayout = (LinearLayout) view.findViewById(R.id.item_funder_tip_layout);
            TextView funder = (TextView) view.findViewById(R.id.item_funder_tv);
            TextView price = (TextView) view.findViewById(R.id.item_price_tv);
            TextView priceTip = (TextView) view.findViewById(R.id.item_price_tip_tv);
            TextView number = (TextView) view.findViewById(R.id.item_number_tv);
            TextView commentNum = (TextView) view.findViewById(R.id.item_comment_num_tv);
            TextView likeNum = (TextView) view.findViewById(R.id.item_like_num_tv);
            TextView collectNum = (TextView) view.findViewById(R.id.item_collect_num_tv);
            TextView pv = (TextView) view.findViewById(R.id.item_pv_num_tv);
            View bottomLine = view.findViewById(R.id.item_bottom_line);
            // Declared final so the click listener below captures this row's bean.
            final SearchInfoBean bean = searchList.get(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Types "3", "12" and "16" pass the bean id as "id", "5" and "6" pass it as
                    // "eventsId", and "21" also passes title, start time and poster path; "10" and
                    // any other type start nothing.
                    if (bean.getDataType().equals("3")) {
                        intent.setClass(SearchAllActivity.this, NewActivityDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    } else if (bean.getDataType().equals("5")) {
                        intent.setClass(SearchAllActivity.this, MatchDetailActivity.class);
                        intent.putExtra("eventsId", bean.getId());
                        startActivity(intent);
                    } else if (bean.getDataType().equals("6")) {
                        intent.setClass(SearchAllActivity.this, NewTravelsDetailActivity.class);
                        intent.putExtra("eventsId", bean.getId());
                        startActivity(intent);
                    } else if (bean.getDataType().equals("10")) {
                        // 门票不跳转详情
                    } else if (bean.getDataType().equals("12")) {
                        intent.setClass(SearchAllActivity.this, NewCourseDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    } else if (bean.getDataType().equals("16")) {
                        intent.setClass(SearchAllActivity.this, NewVideoDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    } else if (bean.getDataType().equals("21")) {
                        intent.setClass(SearchAllActivity.this, LiveDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("name", bean.getTitle());
                        intent.putExtra("time", bean.getStartTime());
                        intent.putExtra("url", bean.getPosterImg());
                        startActivity(intent);
                    }
                }
            });
            // The poster path is appended straight to AppUtils.apiBaseUrl with no separator added,
            // and R.drawable.error3 is passed to the loader along with the target view.
            ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + bean.getPosterImg(), icon, R.drawable.error3);
            title.setText(bean.getTitle());
            // Each dataType branch sets the visibility of every optional view for its kind; a type
            // not listed keeps the layout defaults, with only the image and title filled.
            if (TextUtils.equals(bean.getDataType(), "3")) {
                //活动
                subTitle.setVisibility(View.GONE);
                funderTipLayout.setVisibility(View.GONE);
                price.setVisibility(View.VISIBLE);
                priceTip.setVisibility(View.GONE);
                price.setText("¥" + bean.getPrice());
                number.setVisibility(View.VISIBLE);
                // Builds the people line, for example level "A", regNum "3", sumNum "10" gives "A
                // 3/10人"; with no level it is "3/10人", and if either count is empty only the
                // level, or an empty string, is shown.
                String numberContent = "";
                if (!TextUtils.isEmpty(bean.getLevel())) {
                    numberContent = bean.getLevel() + "   ";
                }
                if (!TextUtils.isEmpty(bean.getRegNum()) && !TextUtils.isEmpty(bean.getSumNum())) {
                    numberContent = numberContent + bean.getRegNum() + "/" + bean.getSumNum() + "人";
                }
                number.setText(numberContent);
                commentNum.setText(bean.getCommentNum());
                likeNum.setVisibility(View.GONE);
                collectNum.setVisibility(View.VISIBLE);
                collectNum.setText(bean.getCollectedNum());
                pv.setText(bean.getPv());
            } else if (TextUtils.equals(bean.getDataType(), "5")) {
                //赛事
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(bean.getSubTitle());
                if (!TextUtils.isEmpty(bean.getFunders())) {
                    funderTipLayout.setVisibility(View.VISIBLE);
                    // Comma-separated funders are shown with two spaces between them, so "x,y"
                    // becomes "x  y".
                    funder.setText(bean.getFunders().replace(",", "  "));
                } else {
                    funderTipLayout.setVisibility(View.GONE);
                }
                price.setVisibility(View.GONE);
                priceTip.setVisibility(View.GONE);
                number.setVisibility(View.GONE);
                commentNum.setText(bean.getCommentNum());
                likeNum.setVisibility(View.VISIBLE);
                likeNum.setText(bean.getLikeNum());
                collectNum.setVisibility(View.GONE);
                pv.setText(bean.getPv());
            } else if (TextUtils.equals(bean.getDataType(), "6")) {
                //体育旅游
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(bean.getSubTitle());
                funderTipLayout.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                priceTip.setVisibility(View.GONE);
                number.setVisibility(View.GONE);
                commentNum.setText(bean.getCommentNum());
                likeNum.setVisibility(View.GONE);
                collectNum.setVisibility(View.VISIBLE);
                collectNum.setText(bean.getCollectedNum());
                pv.setText(bean.getPv());

            } else if (TextUtils.equals(bean.getDataType(), "10")) {
                //门票
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(bean.getSubTitle());
                // Same funder handling as the "5" branch; the funder row is hidden when the field
                // is empty.
                if (!TextUtils.isEmpty(bean.getFunders())) {
                    funderTipLayout.setVisibility(View.VISIBLE);
                    funder.setText(bean.getFunders().replace(",", "  "));
                } else {
                    funderTipLayout.setVisibility(View.GONE);
                }
                price.setVisibility(View.GONE);
                priceTip.setVisibility(View.GONE);
                number.setVisibility(View.GONE);
                commentNum.setText(bean.getCommentNum());
                likeNum.setVisibility(View.GONE);
                collectNum.setVisibility(View.VISIBLE);
                collectNum.setText(bean.getCollectedNum());
                pv.setText(bean.getPv());
            } else if (TextUtils.equals(bean.getDataType(), "12")) {
                //课程
                subTitle.setVisibility(View.GONE);
                funderTipLayout.setVisibility(View.GONE);
                price.setVisibility(View.VISIBLE);
                price.setText("¥" + bean.getPrice());
                priceTip.setVisibility(View.VISIBLE);
                number.setVisibility(View.VISIBLE);
                // The count text is set only when regNum is non-empty; otherwise the view stays
                // visible with the layout's default text.
                if (!TextUtils.isEmpty(bean.getRegNum())) {
                    number.setText("已报" + bean.getRegNum() + "人");
                }
                commentNum.setText(bean.getCommentNum());
                likeNum.setVisibility(View.GONE);
                collectNum.setVisibility(View.VISIBLE);
                collectNum.setText(bean.getCollectedNum());
                pv.setText(bean.getPv());
            } else if (TextUtils.equals(bean.getDataType(), "16")) {
                //教学视频
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(bean.getSubTitle());
                funderTipLayout.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                priceTip.setVisibility(View.GONE);
                number.setVisibility(View.GONE);
                commentNum.setText(bean.getCommentNum());
                likeNum.setVisibility(View.GONE);
                collectNum.setVisibility(View.VISIBLE);
                collectNum.setText(bean.getCollectedNum());
                pv.setText(bean.getPv());
            } else if (TextUtils.equals(bean.getDataType(), "21")) {
                //直播
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(bean.getSubTitle());
                funderTipLayout.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                priceTip.setVisibility(View.GONE);
                number.setVisibility(View.GONE);
                commentNum.setText(bean.getCommentNum());
                likeNum.setVisibility(View.GONE);
                collectNum.setVisibility(View.VISIBLE);
                collectNum.setText(bean.getCollectedNum());
                pv.setText(bean.getPv());
            }
            container.addView(view);
        }
    }

    /**
     * Finishes the screen; its public (View) signature is the form an android:onClick layout
     * attribute requires.
     */
    public void back(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here under TAG and is ended in onPause, so each visible period is
        // recorded as one page view.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume using the same TAG, so start and end calls stay
        // matched.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
