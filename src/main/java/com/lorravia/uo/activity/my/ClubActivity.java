/*
 * Loads page 1 of the user's groups and merges the user's own groups with the others into one
 * list, without repeats. The names are shown in a single-choice list with the earlier pick
 * checked. clubs and names run in parallel: row i of the adapter is clubs.get(i), and the click
 * handler relies on that to return the right id. Every path in loadClubs, success or failure, ends
 * in showList, so the empty text is set each time.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ClubInfoBean;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the club a VIP application belongs to: lists the user's clubs and then the other clubs
 * (getGroupList.do, as the club list loads them), marks the one named in the "clubname" extra,
 * and returns the tapped club as "clubname" and "clubId" with RESULT_OK.
 */
public class ClubActivity extends BaseActivity {

    /**
     * Taken from the application instance rather than BaseActivity's mSp; only "imId" is read from
     * it.
     */
    private SharedPreferences prefs;
    private ListView listView;
    private TextView emptyView;
    /**
     * Must stay the same length and order as names; showList rebuilds names from clubs each time.
     */
    private final List<ClubInfoBean> clubs = new ArrayList<ClubInfoBean>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /** The club chosen before, from the "clubname" extra; may be empty. */
    private String currentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_club);
        prefs = MyApplication.getInstance().prefs;
        currentName = getIntent().getStringExtra("clubname");
        ((TextView) findViewById(R.id.title)).setText("选择俱乐部");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.club_empty_tv);
        listView = (ListView) findViewById(R.id.club_listview);
        // Single choice mode, together with the simple_list_item_single_choice row, draws one
        // check mark; showList sets it with setItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes clubs directly. This is correct only because names was built
                // from clubs in the same order.
                ClubInfoBean club = clubs.get(position);
                Intent data = new Intent();
                data.putExtra("clubname", club.getName());
                data.putExtra("clubId", club.getId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        loadClubs();
    }

    private void loadClubs() {
        // With no stored imId, or no network, no request is sent and showList runs on the empty
        // list, which shows the empty text.
        String imId = prefs.getString("imId", "");
        if (TextUtils.isEmpty(imId)) {
            AppUtils.showToast(this, "参数错误");
            showList();
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, "请检查网络连接");
            showList();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Only pageIndex "1" is requested; this screen does no paging.
        params.put("pageIndex", "1");
        params.put("imId", imId);
        AppUtils.addCommonParams(params);
        EasyHttp.post("getGroupList.do").params(params).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                showList();
            }

            @Override
            public void onSuccess(String s) {
                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json == null) {
                    AppUtils.showToast(ClubActivity.this, "请求失败");
                } else if ("0".equals(json.optString("status"))) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // clubs is cleared only when data is present. myGroups is added before
                        // groups, so the user's clubs come first, and a club found in both lists
                        // keeps its first place.
                        clubs.clear();
                        addClubs(data.optString("myGroups"));
                        addClubs(data.optString("groups"));
                    }
                } else {
                    AppUtils.showToast(ClubActivity.this, json.optString("msg"));
                }
                showList();
            }
        });
    }

    /** Adds the clubs of a JSON array, skipping one already listed (a club of the user is in both). */
    private void addClubs(String array) {
        if (TextUtils.isEmpty(array)) {
            return;
        }
        List<ClubInfoBean> parsed = JSON.parseArray(array, ClubInfoBean.class);
        if (parsed == null) {
            return;
        }
        for (ClubInfoBean club : parsed) {
            boolean listed = false;
            for (ClubInfoBean c : clubs) {
                // Matches by id only. For example, myGroups [A, B] and groups [B, C] give A, B, C.
                // A listed club whose id is null never matches, so clubs with null ids are not
                // removed as repeats.
                if (c.getId() != null && c.getId().equals(club.getId())) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                clubs.add(club);
            }
        }
    }

    private void showList() {
        names.clear();
        // Stays -1 when currentName is empty or matches no club, and then nothing is preselected.
        // If two clubs share that name, the later one is checked, because the loop keeps
        // overwriting.
        int checked = -1;
        for (int i = 0; i < clubs.size(); i++) {
            String name = clubs.get(i).getName();
            // A null name is shown as an empty row, so names keeps one entry per club and stays
            // aligned with clubs.
            names.add(name == null ? "" : name);
            if (!TextUtils.isEmpty(currentName) && currentName.equals(name)) {
                checked = i;
            }
        }
        adapter.notifyDataSetChanged();
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        emptyView.setVisibility(clubs.isEmpty() ? View.VISIBLE : View.GONE);
    }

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
