/*
 * Lists a club's members, minus the signed-in user, and lets the owner remove them one at a time.
 * onCreate attaches an empty MemberRemoveAdapter and, when online, loadMembers posts to
 * getGroupInfo.do. showMembers filters the reply into the shared members list and toggles the
 * no-data view. A row's remove button opens confirmRemove, whose confirm button runs removeMember
 * on a worker thread. Back on the UI thread, the row is dropped only after the chat server call
 * succeeded. The title back button and the hardware back key both start the settings screen and
 * close this one.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.ClubSettingInfoBean;
import com.lorravia.uo.bean.MemberBean;
import com.lorravia.uo.dialog.ConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The club owner removes members. Extras: "gId" (the club's server record) and "groupId" (its chat
 * group). The members come from getGroupInfo.do, the owner's own row left out; removing one asks
 * first and then takes the user out of the club's chat group.
 */
public class RemoveMemberActivity extends Activity {

    private static final String TAG = "RemoveMemberActivity";

    /**
     * The chat group id from the "groupId" extra. It is sent to getGroupInfo.do and used for the
     * removal call.
     */
    private String groupId;
    private SharedPreferences preferences;
    private AQuery aQuery;
    private ListView memberList;
    private LinearLayout noDataLayout;
    private final List<MemberBean> members = new ArrayList<MemberBean>();
    private MemberRemoveAdapter adapter;
    /**
     * The confirm dialog opened most recently; both of its buttons dismiss it through this field.
     */
    private ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_member);
        preferences = MyApplication.getInstance().prefs;
        aQuery = new AQuery(this);
        groupId = getIntent().getStringExtra("groupId");

        ((TextView) findViewById(R.id.title)).setText("删除成员");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToSettings();
            }
        });
        memberList = (ListView) findViewById(R.id.member_list);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        adapter = new MemberRemoveAdapter();
        memberList.setAdapter(adapter);

        // Offline, only a toast is shown: the list stays empty and the no-data view keeps its
        // layout default.
        if (AppUtils.isNetworkAvailable(this)) {
            loadMembers();
        } else {
            AppUtils.showToast(this, "请检查网络连接");
        }
    }

    private void loadMembers() {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("imId", preferences.getString("imId", ""));
        params.put("mark", "1");
        // Adds the shared request parameters to the same map before it is sent.
        AppUtils.addCommonParams(params);
        aQuery.ajax(AppUtils.apiBaseUrl + "getGroupInfo.do", params, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        LogUtils.logDebug(TAG, url + "===" + json);
                        if (json != null) {
                            // Only status "0" fills the list. Any other status shows the server's
                            // msg and leaves the list and the no-data view as they were.
                            if (json.optString("status").equals("0")) {
                                ClubSettingInfoBean info = JSON.parseObject(json.optString("data"),
                                        ClubSettingInfoBean.class);
                                // A data field that parses to null still goes through showMembers,
                                // which then shows the no-data view.
                                showMembers(info == null ? null : info.getMembers());
                            } else {
                                AppUtils.showToast(RemoveMemberActivity.this, json.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(RemoveMemberActivity.this, "请求失败");
                        }
                        super.callback(url, json, status);
                    }
                });
    }

    private void showMembers(List<MemberBean> list) {
        members.clear();
        String self = preferences.getString("imId", "");
        String selfId = preferences.getString("id", "");
        if (list != null) {
            for (MemberBean member : list) {
                String userId = member.getUserId();
                // A member is hidden when its userId matches either stored identifier, imId or id.
                // A member with a null userId is hidden too.
                if (userId != null && !userId.equals(self) && !userId.equals(selfId)) {
                    members.add(member);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Recomputed after each change so the empty state follows the list.
        noDataLayout.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmRemove(final MemberBean member) {
        dialog = new ConfirmDialog(this);
        dialog.setMessage("确定将" + member.getNickName() + "移出俱乐部？");
        dialog.setConfirmText("是");
        dialog.setCancelText("否");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                removeMember(member);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Takes the user out of the club's chat group (a network call, on a worker thread). */
    private void removeMember(final MemberBean member) {
        AppUtils.showLoadingDialog(this, "请稍候", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // A blocking chat-server call, hence the worker thread. member.getUserId() is
                    // the same value showMembers compared against the stored ids.
                    EMClient.getInstance().groupManager().removeUserFromGroup(groupId, member.getUserId());
                } catch (HyphenateException e) {
                    error = e.getMessage();
                }
                final String failure = error;
                // UI changes are posted back to the main thread, so the list and the adapter are
                // only touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.dismissLoadingDialog();
                        if (failure == null) {
                            // Removes this exact bean. On failure the list is untouched and the
                            // error text is appended to the toast.
                            members.remove(member);
                            adapter.notifyDataSetChanged();
                            noDataLayout.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
                            AppUtils.showToast(RemoveMemberActivity.this, "删除成功");
                        } else {
                            AppUtils.showToast(RemoveMemberActivity.this, "删除失败：" + failure);
                        }
                    }
                });
            }
        }).start();
    }

    /** Back to the open settings screen, which reloads the member list. */
    private void backToSettings() {
        // A new settings activity is started with no extras, then this one finishes.
        startActivity(new Intent(this, ClubSettingActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToSettings();
            // Consumes the back key so the default handling does not also close the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** One row per member: avatar, nickname and a remove button. */
    private class MemberRemoveAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public MemberBean getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RemoveMemberActivity.this)
                        .inflate(R.layout.item_member_result, parent, false);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.member_iv_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.member_tv_name);
            TextView remove = (TextView) convertView.findViewById(R.id.member_tv_action);
            final MemberBean member = members.get(position);
            // Avatar paths from the server are relative and get the API base URL prefixed.
            ImageLoadUtils.displayImageWithOptions(RemoveMemberActivity.this,
                    AppUtils.apiBaseUrl + member.getAvatar(), avatar, R.drawable.morentouxiang);
            name.setText(member.getNickName());
            remove.setText("删除");
            // The listener is set on every bind and captures this position's member, so a recycled
            // row never removes the member it showed before.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRemove(member);
                }
            });
            return convertView;
        }
    }
}
