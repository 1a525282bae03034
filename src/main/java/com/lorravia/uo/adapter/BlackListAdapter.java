/*
 * Lists blocked members, each with an avatar, a nickname and a remove button. Tapping remove opens
 * a CancelConfirmDialog whose left button confirms and whose right button cancels. Confirming
 * calls removeBlackMember, which posts the member's id to removeBlackList.do. When the server
 * answers status "0", it deletes that member from the caller-owned list and refreshes the rows.
 * The dialog lives in a shared field so the nested listeners can dismiss it, and each tap on
 * remove replaces it with a new instance.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.BlackMemberBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackListAdapter extends BaseAdapter {

    protected static final String TAG = "BlackListAdapter";
    private List<BlackMemberBean> members;
    Context context;
    /**
     * Shared by RemoveClickListener and its nested confirm and cancel listeners. It always refers
     * to the dialog opened by the most recent remove tap.
     */
    CancelConfirmDialog dialog;

    private SharedPreferences sharedPreferences;

    public BlackListAdapter(Context context, List<BlackMemberBean> members) {
        this.context = context;
        this.members = members;
        sharedPreferences = MyApplication.getInstance().prefs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getView is then never called, so its unchecked members.get
        // cannot run.
        if (members != null) {
            return members.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated only when there is no view to recycle; the holder stored as the tag lets
            // recycled rows skip the view lookups.
            convertView = View.inflate(context, R.layout.item_black_list, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
            holder.username = (TextView) convertView.findViewById(R.id.item_tv_username);
            holder.removeButton = (TextView) convertView.findViewById(R.id.item_tv_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlackMemberBean member = members.get(position);
        String avatar = member.getAvatar();
        // The avatar URL is AppUtils.apiBaseUrl followed by the member's avatar path, with
        // morentouxiang as the image passed for the load.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl
                        + avatar,
                holder.icon, R.drawable.morentouxiang);
        holder.username.setText(member.getNickName());
        // A fresh listener per bind binds the button to the member now shown, so a recycled row
        // never removes the member it showed before.
        holder.removeButton.setOnClickListener(new RemoveClickListener(member, position));
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView username;
        TextView removeButton;
    }

    /**
     * Captures the member and position at bind time; the nested dialog listeners read these
     * captured values when the user confirms.
     */
    class RemoveClickListener implements View.OnClickListener {

        final BlackMemberBean member;
        final int position;

        RemoveClickListener(BlackMemberBean member, int position) {
            this.member = member;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The left button, labelled "确定", confirms and the right button, labelled "取消", only
            // closes the dialog.
            dialog = new CancelConfirmDialog(context);
            dialog.setMessage("是否移除黑名单？");
            dialog.setLeftText("确定");
            dialog.setRightText("取消");
            dialog.setLeftListener(new ConfirmRemoveListener());
            dialog.setRightListener(new CancelRemoveListener());
            dialog.show();
        }

        class ConfirmRemoveListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {

                // The request is asynchronous, so the dialog closes straight away and the list
                // changes only when the response arrives.
                removeBlackMember(member.getId(), position);
                dialog.dismiss();
            }
        }

        class CancelRemoveListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }
    }

    final void removeBlackMember(String id, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        com.zhouyou.http.EasyHttp.post("removeBlackList.do").params(params)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {


            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                AppUtils.showToast(context, e.getMessage());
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
                        String status = jsonObject.optString("status");
                        // Only status "0" changes the list; any other status shows the server's
                        // "msg" and keeps the member.
                        if (status.equals("0")) {
                            if (members != null && members.size() > 0) {
                                for (int i = 0; i < members.size(); i++) {
                                    BlackMemberBean blackMember = members.get(i);
                                    // Matching is by id, so each member's getId() must be non-null
                                    // or equals throws.
                                    if (blackMember.getId().equals(id)) {
                                        members.remove(blackMember);
                                    }
                                }
                            }
                            // Called after a "0" response even when the list was null or empty.
                            notifyDataSetChanged();
                        } else {
                            AppUtils.showToast(context, jsonObject.optString("msg"));
                        }
                    } else {
                        // Reached when the body is non-empty but not valid JSON; an empty body
                        // shows nothing at all.
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }
}
