/*
 * Supplies the rows of a club member list, each showing an avatar loaded from the API base URL and
 * a nickname, and opens that member's personal center page when a row is tapped. The row count
 * comes from the list given to the constructor, and a null list counts as empty. getView reuses
 * recycled rows through a holder stored in the view's tag, so the avatar and name views are looked
 * up only when a row is first inflated.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.bean.ClubMingpianBean.MemberInfo;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

/**
 * 俱乐部名片处成员列表的适配器
 */
public class ClubMemberAdapter extends BaseAdapter {
    private List<MemberInfo> members;
    private Context context;
    private SharedPreferences prefs;
    private String logTag = "ClubMemberListAdapter";

    /**
     * Stores the caller's list reference without copying it, so getCount and getView read whatever
     * the list holds when they run. The shared preferences come from the application singleton.
     */
    public ClubMemberAdapter(Context context, List<MemberInfo> members) {
        this.members = members;
        this.context = context;
        this.prefs = MyApplication.getInstance().prefs;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for no rows instead of failing on
        // size().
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
        MemberViewHolder holder;
        View view;
        // item_black_list1 is inflated only when no recycled view is passed in; otherwise the tag
        // already holds the child views.
        if (convertView == null) {
            holder = new MemberViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_black_list1, null);
            holder.avatarView = (ImageView) view.findViewById(R.id.item_iv_icon);  //头像
            holder.nameView = (TextView) view.findViewById(R.id.item_tv_username_bottom); //昵称
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MemberViewHolder) view.getTag();
        }
        // member is final so the click listener below can capture it. A new listener is set on
        // every bind, so a recycled row opens the member now at this position and not the one it
        // showed before.
        final MemberInfo member = members.get(position);

        // The avatar path is appended to AppUtils.apiBaseUrl; the loader shows morentouxiang while
        // loading or on failure. A null path is concatenated as the text "null".
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + member.getAvatar(), holder.avatarView, R.drawable.morentouxiang);
        holder.nameView.setText(member.getNickName());

        // 点击打开成员个人主页
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The member's user id reaches the personal center under the extra key "id".
                Intent mIntent = new Intent(context, PersonalCenterActivity.class);
                mIntent.putExtra("id", member.getUserId());
                context.startActivity(mIntent);

            }
        });

        return view;
    }

    private class MemberViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
