/*
 * Lets the user pick a nearby place and returns it to the launching activity as its result.
 * onCreate reads the passed address, finds the views, wires the listeners, then loads page 0 if
 * the network is up. getData sends a place search built from searchKeyword and pageNum. Its
 * callback either replaces the places list (page 0) or appends to it (later pages), and shows the
 * manual-entry container when page 0 is empty or the service reports a non-zero status. The search
 * action and the pull gestures only change searchKeyword and pageNum before calling getData, so
 * those two fields carry the query state between requests.
 */
package com.lorravia.uo.activity.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.PlaceAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.BaiduPlaceAPIBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPlaceActivity extends BaseActivity {

    private LinearLayout searchEditLayout;
    private EditText searchEdit;
    private PullToRefreshView refreshView;
    private ListView placeList;
    private PlaceAdapter placeAdapter;

    /**
     * Single list instance shared with placeAdapter: it is cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged is enough to show appended pages.
     */
    private List<BaiduPlaceAPIBean> places;
    /**
     * Zero-based page index sent as page_num: 0 makes onSuccess replace the list, anything higher
     * makes it append.
     */
    private int pageNum = 0;
    /**
     * Query term, reset to this default whenever it is blank; onSuccess also compares against the
     * default to choose which empty-result tip to show.
     */
    private String searchKeyword = "体育";
    private RelativeLayout noPlaceLayout;
    private SharedPreferences preferences;
    private ImageView noPlaceIcon;
    /**
     * Address passed in by the launching intent; given to PlaceAdapter and used by initView to
     * decide whether noPlaceIcon is shown.
     */
    private String initialAddress;

    /**
     * Manual-entry views, shown in place of the list when no place could be listed.
     */
    private LinearLayout noPlaceContainer;
    private EditText placeEdit;
    private Button placeButton;
    private TextView placeTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_locationplace);
        preferences = MyApplication.getInstance().prefs;
        places = new ArrayList<>();
        // Must be read before initView, which checks it to set the icon's visibility.
        initialAddress = getIntent().getStringExtra("address");
        MyApplication.getInstance().addActivity(this);
        // initView has to run first because setListeners attaches to the views it finds.
        initView();
        setListeners();
        // Without a network no request is made and the list stays empty until a later search or
        // pull.
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    private void getData() {
        // Blank input falls back to the default, e.g. a search for "   " trims to "" and queries
        // the default keyword instead.
        if (searchKeyword == null || "".equals(searchKeyword)) {
            searchKeyword = "体育";
        }
        String query = searchKeyword;
        // Encoding keeps a non-ASCII keyword valid inside the URL; if it throws, the raw keyword
        // is sent.
        try {
            query = URLEncoder.encode(searchKeyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Baidu place search within 2 km of the saved location
        EasyHttp.get("http://api.map.baidu.com/place/v2/search?query=" + query + "&page_size=20&page_num=" + pageNum + "&scope=1&location=" + preferences.getString("lat", "22.553208") + "," + preferences.getString("lon", "114.019539") + "&radius=2000&output=json&ak=BAIDU_MAP_AK_PLACEHOLDER")
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Undoes the increment made by the footer pull, so the next pull asks for
                        // the same page again: a failed page 2 leaves pageNum at 1, and the next
                        // pull requests 2. The guard keeps it from dropping below 0.
                        if (pageNum > 0) {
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
                            // A body that is not JSON only shows a toast and ends the refresh
                            // indicator.
                            if (jsonObject == null) {
                                AppUtils.showToast(LocationPlaceActivity.this, "请求失败");
                                refreshView.onRefreshComplete();
                        } else {
                                String status = jsonObject.optString("status");
                                // The code treats status "0" as success; any other status shows
                                // the service message and the empty state.
                                if (status.equals("0")) {
                                    String result = jsonObject.optString("results");
                                    // Page 0 clears before adding so a new search or a pull-down
                                    // replaces the old results instead of stacking onto them.
                                    if (pageNum == 0) {
                                        places.clear();
                                        List<BaiduPlaceAPIBean> newPlaces = JSON.parseArray(result, BaiduPlaceAPIBean.class);
                                        places.addAll(newPlaces);
                                        // An empty first page hides both the list and the no-place
                                        // row and shows the manual-entry container. A user-typed
                                        // keyword gets a nothing-found tip; the default keyword
                                        // gets a hint about the network or location permission.
                                        if (places == null || places.size() <= 0) {
                                            if (searchKeyword == null || !searchKeyword.equals("体育")) {
                                                placeTip.setText("没有搜索到哦");
                                            } else {
                                                placeTip.setText("定位失败，请检查网络连接  或  查看是否开启app定位权限");
                                            }
                                            noPlaceContainer.setVisibility(View.VISIBLE);
                                            noPlaceLayout.setVisibility(View.GONE);
                                            refreshView.setVisibility(View.GONE);
                                        } else {
                                            noPlaceContainer.setVisibility(View.GONE);
                                            noPlaceLayout.setVisibility(View.VISIBLE);
                                            refreshView.setVisibility(View.VISIBLE);
                                            // Rebuilt on every non-empty page 0 so the adapter is
                                            // always bound to the current list and initialAddress.
                                            placeAdapter = new PlaceAdapter(places,
                                                    LocationPlaceActivity.this, initialAddress);
                                            placeList.setAdapter(placeAdapter);
                                        }
                                    } else {
                                        // Creates placeAdapter over the same places list if no
                                        // page 0 load has done so yet.
                                        List<BaiduPlaceAPIBean> newPlaces = JSON.parseArray(result, BaiduPlaceAPIBean.class);
                                        places.addAll(newPlaces);
                                        if (placeAdapter == null) {
                                            placeAdapter = new PlaceAdapter(places,
                                                    LocationPlaceActivity.this, initialAddress);
                                            placeList.setAdapter(placeAdapter);
                                        } else {
                                            // The adapter already holds the list that was just
                                            // appended to, so a refresh is all it needs.
                                            placeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    AppUtils.showToast(LocationPlaceActivity.this, jsonObject.optString("message"));
                                    placeTip.setText("没有搜索到哦");
                                    noPlaceContainer.setVisibility(View.VISIBLE);
                                    noPlaceLayout.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.GONE);
                                }
                                // Reached for every parsed response, ending whichever pull started
                                // the request.
                                refreshView.onRefreshComplete();
                            }
                        }
                    }
                });

    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("所在位置");
        searchEditLayout = (LinearLayout) findViewById(R.id.search_edit_layout);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        placeList = (ListView) findViewById(R.id.place_list);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        noPlaceLayout = (RelativeLayout) findViewById(R.id.no_place_layout);
        noPlaceIcon = (ImageView) findViewById(R.id.no_place_icon);
        // The icon shows only when no address was passed: null or "" makes it VISIBLE, any other
        // text makes it INVISIBLE, which still keeps its space in the layout.
        if (initialAddress == null || initialAddress.equals("")) {
            noPlaceIcon.setVisibility(View.VISIBLE);
        } else {
            noPlaceIcon.setVisibility(View.INVISIBLE);
        }
        noPlaceContainer = (LinearLayout) findViewById(R.id.no_palce);
        placeEdit = (EditText) findViewById(R.id.palce_edit);
        placeButton = (Button) findViewById(R.id.palce_but);
        placeTip = (TextView) findViewById(R.id.palce_tip);
    }

    private void setListeners() {
        // Tapping anywhere on the search row focuses the edit field and opens the soft keyboard.
        searchEditLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first focus request can fail while the field is not focusable, so focus is
                // requested again after focusability is enabled.
                searchEdit.requestFocus();
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. It restarts at page 0 so the
                // results replace the list, and returning true consumes the action, while other
                // actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchEdit.getText().toString().trim();
                    pageNum = 0;
                    getData();
                    return true;
                }
                return false;
            }
        });

        refreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // After a one-second delay it moves to the next page; onError rolls
                        // pageNum back if that page fails.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = pageNum + 1;
                                getData();
                            }
                        }, 1000);
                    }
                });
        refreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // After a one-second delay it restarts at page 0, so onSuccess replaces
                        // the whole list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.stopRefreshDelayed(refreshView);
                                pageNum = 0;
                                getData();
                            }
                        }, 1000);
                    }
                });
        placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The launching intent is reused as the result, so its original extras go back
                // together with the place name under "address" and its street address under
                // "detailAddress".
                Intent data = getIntent();
                data.putExtra("address", placeAdapter.getItem(position).getName());
                data.putExtra("detailAddress", placeAdapter.getItem(position).getAddress());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        noPlaceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The no-place row returns an empty address, telling the caller that no place was
                // chosen.
                Intent data = getIntent();
                data.putExtra("address", "");
                setResult(RESULT_OK, data);
                finish();
            }
        });
        placeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed name is returned trimmed, possibly empty, and without a
                // "detailAddress" extra.
                String place = placeEdit.getText().toString().trim();
                Intent data = getIntent();
                data.putExtra("address", place);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Closes without calling setResult, so the caller gets RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Analytics session tracking, paired with the onPause call below.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
