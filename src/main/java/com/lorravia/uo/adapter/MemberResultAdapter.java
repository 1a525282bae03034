package com.lorravia.uo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.MemberBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

/**
 * Users found by phone number. On the user search screen the rows only show avatar and nickname
 * (a tap on a row is handled by the screen). On the "share club card" screen each row also has a
 * "分享" button that sends the club's card to that user as a chat message; the club is named by
 * setGroupId, setGroupName and setGroupLogo before the adapter is attached.
 */
public class MemberResultAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<MemberBean> members;
    private final boolean share;
    /**
     * Read only when share is true, and only when "分享" is tapped, so they must be set before the
     * first tap. They stay null until set.
     */
    private String groupId;
    private String groupName;
    private String groupLogo;

    public MemberResultAdapter(Activity activity, List<MemberBean> members, boolean share) {
        this.activity = activity;
        this.members = members;
        this.share = share;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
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
        // Both branches set visibility and listener, because a recycled row keeps the last user's
        // settings.
        if (share) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText("分享");
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareCard(member);
                }
            });
        } else {
            holder.action.setVisibility(View.GONE);
            holder.action.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Sends the club card to the user: a text message naming the club, carrying the club's group
     * id, name and logo as attributes so the chat can show it as a card.
     */
    private void shareCard(MemberBean member) {
        // Without a group id nothing is sent, and the user gets an error toast instead.
        if (TextUtils.isEmpty(groupId)) {
            AppUtils.showToast(activity, "参数错误");
            return;
        }
        // A null groupName leaves only "[俱乐部名片]" as the text. The recipient is member.getUserId(),
        // and the attributes below pass groupName and groupLogo on unchanged.
        EMMessage message = EMMessage.createTxtSendMessage("[俱乐部名片]" + (groupName == null ? "" : groupName),
                member.getUserId());
        message.setAttribute("groupId", groupId);
        message.setAttribute("groupName", groupName);
        message.setAttribute("groupLogo", groupLogo);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Shown as soon as the message is handed to the chat manager; no send result is awaited
        // here.
        AppUtils.showToast(activity, "分享成功");
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView action;
    }
}
