/*
 * onCreate binds the views and gates the search button on the input length; a tap runs
 * searchMembers with the trimmed number and hides the keyboard. searchMembers posts the number and
 * refills the shared members list from the answer, then showMembers switches between the list and
 * the empty view. The no-network view is shown instead when there is no connection. Each non-empty
 * result builds a new MemberAdapter over that list with the group id. Both the back button and the
 * back key go through openClubList, which starts the club list and closes this screen.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.MemberAdapter;
import com.lorravia.uo.bean.MemberBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adds the first members to a club just created. Extra "groupId": the new club's chat group. Users
 * are found by phone number (searchImUser.do) and added with each row's button; leaving opens the
 * club list, where the new club now shows.
 */
public class AddClubMemberActivity extends Activity {

    private static final String TAG = "AddClubMemberActivity";

    /**
     * Chat group of the new club, passed as it is to each MemberAdapter; null if the extra is
     * missing.
     */
    private String groupId;
    private AQuery aQuery;
    private EditText searchEdit;
    private TextView searchButton;
    private ListView memberList;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    /**
     * Final and reused across searches: cleared and refilled on each successful answer, never
     * replaced.
     */
    private final List<MemberBean> members = new ArrayList<MemberBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_search);
        aQuery = new AQuery(this);
        groupId = getIntent().getStringExtra("groupId");

        ((TextView) findViewById(R.id.title)).setText("添加成员");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClubList();
            }
        });
        searchEdit = (EditText) findViewById(R.id.search_et_search);
        searchButton = (TextView) findViewById(R.id.search_tv_search);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        ((TextView) findViewById(R.id.no_data_tip)).setText("亲，无此用户哟~");
        memberList = (ListView) findViewById(R.id.search_lv);

        // As on the other member searches, a number needs more than six digits to be searched.
        searchButton.setEnabled(false);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "1380013" (7 characters) enables the button, "138001" (6) does not;
                // spaces at the ends are trimmed first, and only the length is checked, not
                // whether the characters are digits.
                searchButton.setEnabled(s.toString().trim().length() > 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same trim as the enable check, so the searched text is the one that
                // passed the length gate.
                searchMembers(searchEdit.getText().toString().trim());
                AppUtils.hideKeyboard(AddClubMemberActivity.this, searchEdit);
            }
        });
        // Shows only the network state at start; later changes are picked up on the next search.
        noNetworkLayout.setVisibility(AppUtils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
    }

    private void searchMembers(String phone) {
        // Without network the earlier results are hidden rather than cleared, and no request is
        // sent.
        if (!AppUtils.isNetworkAvailable(this)) {
            memberList.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }
        // A new search clears an earlier no-network notice before the request goes out.
        noNetworkLayout.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        // The new club has no server record id on this screen; "0" as on the member search.
        params.put("gId", "0");
        aQuery.ajax(AppUtils.apiBaseUrl + "searchImUser.do", params, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        LogUtils.logDebug(TAG, url + "===" + json);
                        if (json != null) {
                            // Status "0" carries the found users in "data"; a missing or empty
                            // array leaves the list empty, which showMembers shows as the no-user
                            // view.
                            if (json.optString("status").equals("0")) {
                                members.clear();
                                List<MemberBean> found = JSON.parseArray(json.optString("data"), MemberBean.class);
                                if (found != null) {
                                    members.addAll(found);
                                }
                                showMembers();
                            } else if (json.optString("status").equals("29")) {
                                members.clear();
                                showMembers();
                            } else {
                                // Any other status keeps the earlier results on screen and only
                                // shows the server's message.
                                AppUtils.showToast(AddClubMemberActivity.this, json.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(AddClubMemberActivity.this, "请求失败");
                        }
                        // Lets the AQuery base callback finish its own handling after the screen
                        // is updated.
                        super.callback(url, json, status);
                    }
                });
    }

    private void showMembers() {
        if (members.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            memberList.setVisibility(View.VISIBLE);
            // A new adapter is built on every non-empty result; the true flag and the group id are
            // passed to it as they are.
            memberList.setAdapter(new MemberAdapter(this, members, true, groupId));
        } else {
            memberList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openClubList() {
        // The back button and the back key both end here, so leaving this way lands on the club
        // list rather than on the screen that opened this one.
        startActivity(new Intent(this, ClubListActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that the default finish does not run in place of openClubList.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openClubList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
