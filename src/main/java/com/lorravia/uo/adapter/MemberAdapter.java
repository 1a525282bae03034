package com.lorravia.uo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.MemberBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Users found by phone number on the club's "add member" screen. Each row shows avatar and nickname;
 * with adding allowed it also has an "添加" button that adds the user to the club's chat group (a
 * network call, made on a worker thread). A user once added shows "已添加" and can't be added again.
 */
public class MemberAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<MemberBean> members;
    private final boolean canAdd;
    /**
     * The chat group id of the club the users are added to.
     */
    private final String groupId;
    /**
     * Ids added while this adapter lives. They are written only inside addMember's runOnUiThread
     * block and read in getView, so every access stays on the UI thread. A new adapter starts with
     * no one marked as added.
     */
    private final Set<String> addedIds = new HashSet<String>();

    public MemberAdapter(Activity activity, List<MemberBean> members, boolean canAdd, String groupId) {
        this.activity = activity;
        this.members = members;
        this.canAdd = canAdd;
        this.groupId = groupId;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return members == null ? 0 : members.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_member_result, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.member_iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.member_tv_name);
            holder.action = (TextView) convertView.findViewById(R.id.member_tv_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MemberBean member = members.get(position);
        ImageLoadUtils.displayImageWithOptions(activity, AppUtils.apiBaseUrl + member.getAvatar(), holder.avatar,
                R.drawable.morentouxiang);
        holder.name.setText(member.getNickName());
        // Each branch sets visibility, text, enabled state and listener, because a recycled row
        // still carries what the previous user's row set.
        if (!canAdd) {
            holder.action.setVisibility(View.GONE);
            holder.action.setOnClickListener(null);
        } else if (addedIds.contains(member.getUserId())) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText("已添加");
            holder.action.setEnabled(false);
            holder.action.setOnClickListener(null);
        } else {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText("添加");
            holder.action.setEnabled(true);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so repeated taps can't start a second request while one
                    // runs. After a failure, notifyDataSetChanged rebuilds the row through the
                    // "添加" branch, which enables it again.
                    v.setEnabled(false);
                    addMember(member.getUserId());
                }
            });
        }
        return convertView;
    }

    /**
     * Adds the user to the club's chat group; on success the row turns to "已添加", on failure the
     * reason is toasted and the button works again.
     */
    private void addMember(final String userId) {
        // addUsersToGroup waits on the network, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    EMClient.getInstance().groupManager().addUsersToGroup(groupId, new String[]{userId});
                } catch (HyphenateException e) {
                    error = e.getMessage();
                }
                // A final copy, since the anonymous UI-thread runnable can only capture final
                // locals and error is reassigned.
                final String failure = error;
                // The set, the toasts and the redraw must all happen on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            addedIds.add(userId);
                            AppUtils.showToast(activity, "添加成功");
                        } else {
                            AppUtils.showToast(activity, "添加失败：" + failure);
                        }
                        // Redraws in both cases: a success turns the row to "已添加", and a failure
                        // brings back an enabled "添加" button.
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Views are looked up once per inflated row and kept in its tag.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView action;
    }
}
