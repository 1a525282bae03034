/*
 * Shows a speed ranking as ListView rows with the avatar, user name, top speed, city and date of
 * each entry. The rank number comes from the row position, not from the bean, so the list order is
 * the ranking order. Rows are recycled through a holder in the view tag, and tapping an avatar
 * opens that user's personal page.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.bean.SpeedRankBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class SpeedRankAdapter extends BaseAdapter {
    private Context context;
    private List<SpeedRankBean.SpeedRankBeanDetail> speedRanks;

    public SpeedRankAdapter(List<SpeedRankBean.SpeedRankBeanDetail> speedRanks, Context context) {
        this.speedRanks = speedRanks;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list is treated as empty rather than raising an error.
        if (speedRanks != null) {
            return speedRanks.size();
        } else {
            return 0;
        }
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
        SpeedRankViewHolder holder = null;
        // The six child views are found only when a row is first inflated; a recycled row brings
        // its holder in its tag.
        if (convertView == null) {
            holder = new SpeedRankViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_speed_rank, null);
            holder.rank = (TextView) convertView.findViewById(R.id.rank_tv_num);
            holder.icon = (ImageView) convertView.findViewById(R.id.rank_iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.rank_tv_name);
            holder.speed = (TextView) convertView.findViewById(R.id.rank_tv_speed);
            holder.area = (TextView) convertView.findViewById(R.id.rank_tv_area);
            holder.time = (TextView) convertView.findViewById(R.id.rank_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (SpeedRankViewHolder) convertView.getTag();
        }
        final SpeedRankBean.SpeedRankBeanDetail item = speedRanks.get(position);
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getHeadPht(), holder.icon, R.drawable.morentouxiang);
        // Positions start at 0, so the first entry shows 1 and the tenth shows 10.
        holder.rank.setText((position + 1) + "");
        holder.name.setText(item.getUserName());
        holder.speed.setText(item.getMaxSpeed());
        holder.area.setText(item.getCity());
        // The raw time value is reformatted by AppUtils.toSlashDate before display.
        holder.time.setText(AppUtils.toSlashDate(item.getTime()));

        // Only the avatar is clickable, and its listener is replaced on each bind so a recycled
        // row opens the user it now shows.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                intent.putExtra("id", item.getUserId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class SpeedRankViewHolder {
        ImageView icon;
        TextView rank, name, speed, area, time;
    }
}
