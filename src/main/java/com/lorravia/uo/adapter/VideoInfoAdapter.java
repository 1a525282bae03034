/*
 * Lists videos with cover image, title, a duration in Chinese format and a series name. Each row
 * also has an action label whose look and tap behaviour depend on the series id. A series id of
 * exactly "0" shows 已下架 with the c9c5c5 background, and tapping it only shows a toast. Any other
 * value, including null, shows 进入专题, and tapping it opens NewVideoDetailActivity with the series
 * id as the "id" extra.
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
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.bean.VideoInfoBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class VideoInfoAdapter extends BaseAdapter {


    private List<VideoInfoBean> items;
    private Context context;

    public VideoInfoAdapter(List<VideoInfoBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VideoInfoBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder = null;
        if (convertView == null) {
            holder = new VideoItemHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videoinfo_list2, null);
            holder.coverView = (ImageView) convertView.findViewById(R.id.item_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            holder.payStatusView = (TextView) convertView.findViewById(R.id.item_paystatus);
            holder.seriesNameView = (TextView) convertView.findViewById(R.id.seriesName);
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }

        final VideoInfoBean item = items.get(position);
        // The cover URL is the base URL joined to the bean's cover path, with error1 as the
        // placeholder.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getCoverImg(), holder.coverView, R.drawable.error1);
        holder.titleView.setText(item.getName());
        // Formatting of the raw video time is left entirely to AppUtils.formatDurationChinese.
        holder.timeView.setText(AppUtils.formatDurationChinese(item.getVideoTime()));
        // Both labels are set visible on every bind, whatever visibility the inflated layout
        // starts with.
        holder.seriesNameView.setVisibility(View.VISIBLE);
        holder.seriesNameView.setText(item.getSeriesName());
        holder.payStatusView.setVisibility(View.VISIBLE);
        // The null check comes first, so a missing id falls to the else branch instead of
        // throwing. That branch then passes null as the id extra.
        if (item.getSeriesId() != null && item.getSeriesId().equals("0")) {
            holder.payStatusView.setText("已下架");
            holder.payStatusView.setBackgroundResource(R.drawable.button_corner5_c9c5c5_bg_c9c5c5_line);
            // The listener is replaced on each bind, so a recycled label never keeps the action of
            // an earlier row.
            holder.payStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showToast(context, "该专题已下架");
                }
            });
        } else {
            holder.payStatusView.setText("进入专题");
            holder.payStatusView.setBackgroundResource(R.drawable.button_corner5_cfa972_bg_cfa972_line);
            holder.payStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NewVideoDetailActivity.class);
                    // The series id is sent as a String extra under the key "id".
                    intent.putExtra("id", item.getSeriesId());
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    private class VideoItemHolder {
        ImageView coverView;
        TextView titleView;
        TextView timeView;
        TextView payStatusView;
        TextView seriesNameView;
    }
}
