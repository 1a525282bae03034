/*
 * Binds a list of club invitation beans to list rows, one row per bean. Each row shows the club
 * name, a round club icon and a join marker. The icon's address is the API base URL joined to the
 * bean's head path. The marker's background follows the bean's selected flag. A view holder stored
 * in each row's tag lets recycled rows skip inflation and view lookup.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.ClubInvitationBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;

import java.util.List;

public class ClubInvitationAdapter extends BaseAdapter {

    private Context context;
    private List<ClubInvitationBean> clubInvitations;

    public ClubInvitationAdapter(Context context, List<ClubInvitationBean> clubInvitations) {
        this.context = context;
        this.clubInvitations = clubInvitations;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (clubInvitations != null) {
            return clubInvitations.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers must read beans from the list they passed in, not through
        // the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubInvitationViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows get their holder back
        // from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_club_invitation_list, null);
            holder = new ClubInvitationViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_tv_club_name);
            holder.joinIcon = (ImageView) convertView.findViewById(R.id.item_tv_join);
            holder.clubIcon = (CircleImageView) convertView.findViewById(R.id.item_iv_club_icon);
            convertView.setTag(holder);
        } else {
            holder = (ClubInvitationViewHolder) convertView.getTag();
        }
        // The position is expected to lie within the list passed to the constructor.
        ClubInvitationBean bean = clubInvitations.get(position);
        holder.nameText.setText(bean.getName());
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+bean.getHead(),holder.clubIcon,R.drawable.morentouxiang);
        // Both branches set a background, so a recycled row never keeps the previous bean's
        // marker.
        if (bean.isSelected()) {
            holder.joinIcon.setBackgroundResource(R.drawable.tenniscircle_authentication_zhifu_ok);
        }else {
            holder.joinIcon.setBackgroundResource(R.drawable.tenniscircle_authentication_zhifu_no);
        }
        return convertView;
    }

    private class ClubInvitationViewHolder {
        CircleImageView clubIcon;
        TextView nameText;
        ImageView joinIcon;
    }
}
