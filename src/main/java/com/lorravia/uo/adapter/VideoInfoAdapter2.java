/*
 * Binds a list of videos to rows with cover image, title, duration text and a pay-status label.
 * The label is hidden when the price is "0". A bought video shows "已付费" with no click action, and
 * any other video shows its price with "元". Clicking that price label calls the hosting
 * VideoAllActivity's showPayDialog with the video's price and id.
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
import com.lorravia.uo.activity.video.VideoAllActivity;
import com.lorravia.uo.bean.VideoInfoBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

/*视频列表的适配器*/
public class VideoInfoAdapter2 extends BaseAdapter {

    private Context context;
    private List<VideoInfoBean> videos;
    /**
     * Receives pay clicks through showPayDialog.
     */
    private VideoAllActivity activity;
    public VideoInfoAdapter2(List<VideoInfoBean> videos, Context context, VideoAllActivity activity, int flag) {
        this.videos = videos;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public VideoInfoBean getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoInfoViewHolder holder;
        // New rows have their child views looked up once and kept in the tag for reuse.
        if (convertView == null) {
            holder = new VideoInfoViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videoinfo_list, null);
            holder.cover = convertView.findViewById(R.id.item_img);
            holder.title = convertView.findViewById(R.id.item_title);
            holder.time = convertView.findViewById(R.id.item_time);
            holder.payStatus = convertView.findViewById(R.id.item_paystatus);
            convertView.setTag(holder);
        } else {
            holder = (VideoInfoViewHolder) convertView.getTag();
        }
        final VideoInfoBean video = videos.get(position);
        // The cover path is relative and is appended to the API base URL; error1 is the
        // placeholder.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + video.getCoverImg(), holder.cover, R.drawable.error1);
        holder.title.setText(video.getName());
        holder.time.setText(AppUtils.formatDurationChinese(video.getVideoTime()));
        // Only the exact string "0" counts as free; "0.00" or a null price goes on to the
        // bought/unpaid check.
        if (video.getPrice() != null && video.getPrice().equals("0")) {
            holder.payStatus.setVisibility(View.GONE);
        } else {
            // Whether the video counts as bought depends on isBuy equalling "1".
            if (video.getIsBuy() != null && video.getIsBuy().equals("1")) {
                holder.payStatus.setVisibility(View.VISIBLE);
                holder.payStatus.setBackgroundResource(R.drawable.button_corner5_c9c5c5_bg_c9c5c5_line);
                holder.payStatus.setText("已付费");
                // 复用的视图可能仍带有其他视频的付费点击事件
                holder.payStatus.setOnClickListener(null);
            } else {
                holder.payStatus.setVisibility(View.VISIBLE);
                holder.payStatus.setBackgroundResource(R.drawable.button_corner5_cfa972_bg_cfa972_line);
                holder.payStatus.setText(video.getPrice() + "元");
                // The listener captures this row's final video, so the dialog gets its price and
                // id even after views are recycled.
                holder.payStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showPayDialog(video.getPrice(), video.getId());
                    }
                });
            }

        }
        // Every branch sets the label's visibility, so a recycled row never keeps another video's
        // state.
        return convertView;
    }

    private class VideoInfoViewHolder {
        ImageView cover;
        TextView title;
        TextView time;
        TextView payStatus;
    }
}
