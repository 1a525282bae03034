/*
 * Lets the user look up app users by phone number and lists the matches with an adapter that
 * carries the club's id, name and logo from the launching intent. A text watcher enables the
 * search button only once the trimmed input exceeds six characters; the click then posts the phone
 * to searchImUser.do. The response callback fills the shared members list and sends message 1
 * through the static handler field on SnatchTicketOrderActivity, which onCreate points at a
 * ShareHandler for this activity. That handler reads members back and shows either a fresh list or
 * the no-data view. Touches outside a focused edit field hide the soft keyboard.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.ticket.SnatchTicketOrderActivity;
import com.lorravia.uo.adapter.MemberResultAdapter;
import com.lorravia.uo.bean.MemberBean;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClubShareActivity extends Activity {
    protected static final String TAG = "ClubShareActivity";
    private Context context;
    private LinearLayout noNetworkLayout;
    private TextView noDataTip;
    private LinearLayout noDataLayout;
    private ListView resultList;
    private EditText searchEdit;
    private TextView searchButton;
    private AQuery query;
    private String phone;
    private SharedPreferences preferences;
    /**
     * Filled by the search callback and read by ShareHandler; it is cleared and refilled on each
     * success or empty-result response.
     */
    private List<MemberBean> members;
    private MemberResultAdapter adapter;
    /**
     * Copied into each new adapter; these stay null when the intent lacks the extras.
     */
    private String groupId;
    private String groupName;
    private String groupLogo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_search);
        context = this;
        query = new AQuery(this);
        preferences = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        // search results are delivered through the shared handler
        SnatchTicketOrderActivity.handler = new ShareHandler(this);
        members = new ArrayList<>();
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        groupLogo = getIntent().getStringExtra("groupLogo");
        initViews();
        updateNetworkState();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("分享俱乐部名片");
        searchEdit = (EditText) findViewById(R.id.search_et_search);

        searchEdit.addTextChangedListener(searchWatcher);
        searchButton = (TextView) findViewById(R.id.search_tv_search);
        // Starts disabled; a disabled view does not perform clicks, so the click handler below
        // only runs once the watcher has enabled it.
        searchButton.setEnabled(false);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);
        noDataTip.setText("亲，无此用户哟~");

        findViewById(R.id.search_tv_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read at click time, so the query matches the text shown when
                // tapped.
                phone = searchEdit.getText().toString().trim();
                searchUser();
                AppUtils.hideKeyboard(ClubShareActivity.this, searchEdit);
            }
        });
        resultList = (ListView) findViewById(R.id.search_lv);
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Seven or more characters after trimming enable the button: "123456" stays disabled,
            // "1234567" enables it, and surrounding spaces do not count.
            if (s.toString().trim().length() > 6) {
                searchButton.setEnabled(true);
            } else {
                searchButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Only called from onCreate, so the no-network banner reflects the state at launch until a
     * search checks again.
     */
    private void updateNetworkState() {
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void searchUser() {
        if (AppUtils.isNetworkAvailable(this)) {
            resultList.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            // The gId parameter is sent as a fixed "0" on every search.
            params.put("gId","0");

            query.ajax(AppUtils.apiBaseUrl + "searchImUser.do", params, JSONObject.class, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    LogUtils.logDebug("TAG", url + "===" + json);
                    if (json != null) {
                        String result = json.optString("status");
                        if (result.equals("0")) {
                            String data = json.optString("data");

                            // Cleared before parsing so no stale matches survive; parseArray can
                            // return null for empty data, which is guarded below.
                            members.clear();
                            List<MemberBean> results = JSON.parseArray(data, MemberBean.class);
                            if (results != null) {
                                members.addAll(results);
                            }
                            SnatchTicketOrderActivity.handler.sendEmptyMessage(1);
                        }else if("29".equals(result)){
                            members.clear();
                            SnatchTicketOrderActivity.handler.sendEmptyMessage(1);
                        } else {
                            // Any other status shows the server msg and leaves the previous
                            // results on screen; a null body shows a generic failure toast
                            // instead.
                            AppUtils.showToast(ClubShareActivity.this, json.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(ClubShareActivity.this, "请求失败");
                    }
                    super.callback(url, json, status);
                }
            });
        } else {
            // Without a network no request is sent and the list is hidden behind the no-network
            // banner.
            resultList.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the analytics agent; the two calls are kept
        // paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = false;
        // Same dispatch as ClubNameActivity: hide the keyboard on a down outside the focused
        // EditText, then dispatch normally; other actions follow the default
        // window-then-onTouchEvent order.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEdit(v, ev)) {

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            res = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                res = true;
            } else {
                res = onTouchEvent(ev);
            }
        }
        return res;
    }


    public boolean isTouchOutsideEdit(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int leftTop[] = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // Edge pixels count as outside because of the strict comparisons; with top 100 and
            // height 48, bottom is 148 and a touch at y = 148 hides the keyboard.
            if ((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }



    /**
     * Static with a weak reference so a pending message does not keep a finished activity
     * reachable; once it is collected, messages are ignored. Built in onCreate on the main thread,
     * it handles messages there, which lets it change views directly.
     */
    static class ShareHandler extends Handler {
        WeakReference<Activity> activityRef;

        ShareHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast expects a ClubShareActivity, which holds for the only construction site in
            // this file.
            ClubShareActivity activity = (ClubShareActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        if (activity.members.size() > 0) {
                            activity.noDataLayout.setVisibility(View.GONE);
                            activity.resultList.setVisibility(View.VISIBLE);
                            // A new adapter is built for every result set rather than updating the
                            // old one, and the group values are set before the list receives it.
                            activity.adapter = new MemberResultAdapter(activity, activity.members,true);
                            activity.adapter.setGroupId(activity.groupId);
                            activity.adapter.setGroupName(activity.groupName);
                            activity.adapter.setGroupLogo(activity.groupLogo);
                            activity.resultList.setAdapter(activity.adapter);
                        } else {
                            // An empty list, from status "0" with no items or from status "29",
                            // shows the no-data tip.
                            activity.resultList.setVisibility(View.GONE);
                            activity.noDataLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }

            }
        }
    }
}
