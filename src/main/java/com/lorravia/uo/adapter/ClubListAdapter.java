/*
 * Binds a list of ClubInfoBean to recycled item_club_list rows and caches each row's views in a
 * ViewHolder kept in the view's tag. The joined flag is fixed at construction and decides, for
 * every row, which screen a tap opens. The club's group id is passed in both cases.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.club.ChatActivity;
import com.lorravia.uo.activity.club.ClubMingpianDetailActivity;
import com.lorravia.uo.bean.ClubInfoBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

/**
 * Rows of the club list: logo, name, place (city and venue) and introduction. A tap on a club the
 * user has joined opens its group chat; a tap on any other club (the recommended ones and search
 * results) opens the club's card, where the user can apply to join.
 */
public class ClubListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is held by reference, not copied, so changes made to it by the caller show after
     * notifyDataSetChanged.
     */
    private final List<ClubInfoBean> clubs;
    /**
     * True for the list of clubs the user has joined.
     */
    private final boolean joined;

    public ClubListAdapter(Context context, List<ClubInfoBean> clubs, boolean joined) {
        this.context = context;
        this.clubs = clubs;
        this.joined = joined;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return clubs == null ? 0 : clubs.size();
    }

    @Override
    public ClubInfoBean getItem(int position) {
        // The position must lie in 0 to getCount() - 1.
        return clubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; on reuse the holder from the
        // tag spares the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_club_list, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.club_iv_logo);
            holder.name = (TextView) convertView.findViewById(R.id.club_tv_name);
            holder.place = (TextView) convertView.findViewById(R.id.club_tv_place);
            holder.introduce = (TextView) convertView.findViewById(R.id.club_tv_introduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ClubInfoBean club = clubs.get(position);
        // The logo URL is built by putting AppUtils.apiBaseUrl in front of the club's logoImg.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + club.getLogoImg(), holder.logo,
                R.drawable.clublogo2x);
        holder.name.setText(club.getName());
        holder.place.setText(placeOf(club));
        holder.introduce.setText(club.getIntroduce() == null ? "" : club.getIntroduce());
        // A new listener is set on every bind and replaces the one from the row's previous club,
        // so a recycled row opens the club it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClub(club);
            }
        });
        return convertView;
    }

    /**
     * "City · Venue", leaving out whichever part is empty.
     */
    private static String placeOf(ClubInfoBean club) {
        // Example: city "Shanghai" and a null venue give "Shanghai"; with venue "Stadium" they
        // give "Shanghai · Stadium"; when both are empty the result is "".
        String city = club.getCity() == null ? "" : club.getCity();
        String venue = club.getVenueName() == null ? "" : club.getVenueName();
        if (TextUtils.isEmpty(city)) {
            return venue;
        }
        if (TextUtils.isEmpty(venue)) {
            return city;
        }
        return city + " · " + venue;
    }

    private void openClub(ClubInfoBean club) {
        Intent intent;
        // Joined clubs open ChatActivity with chatType 2, passing the group id under the key
        // userId; other clubs pass it under groupId.
        if (joined) {
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("chatType", 2);
            intent.putExtra("userId", club.getGroupId());
        } else {
            intent = new Intent(context, ClubMingpianDetailActivity.class);
            intent.putExtra("groupId", club.getGroupId());
        }
        // Starts from the adapter's own context, and no new-task flag is added, so the adapter
        // should be given an Activity context.
        context.startActivity(intent);
    }

    private static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView place;
        TextView introduce;
    }
}
