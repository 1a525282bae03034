/*
 * Supplies rows that pair a coach portrait with a name. They are built from the coach list when it
 * has entries, and otherwise from local image resources matched with fixed default names. Each
 * method checks coaches.size() to pick the same source, so count, item and view always agree. Row
 * views are reused through a ViewHolder kept in the row's tag.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

/**
 * 教练适配器
 */

public class CoachAdapter {
    private Context context;
    private LayoutInflater inflater;//用于导入布局
    private List<Integer> imageResIds;
    private List<Coach> coaches;
    /**
     * Read only in the fallback, where positions run over imageResIds, so that list may hold at
     * most five entries.
     */
    private String[] defaultNames = new String[]{"费德勒", "李娜", "费雷罗", "安东尼奥", "德约科维奇"};//默认显示的名字

    public CoachAdapter(Context context, List<Integer> imageResIds, List<Coach> coaches) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageResIds = imageResIds;
        this.coaches = coaches;
    }

    public int getCount() {
        // An empty coach list switches every method to the image-resource fallback, so getItem
        // returns either a Coach or an Integer.
        return (coaches.size() > 0) ? coaches.size() : imageResIds.size();
    }

    public Object getItem(int position) {
        return (coaches.size() > 0) ? coaches.get(position) : imageResIds.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // First use inflates the row and caches its two child views in the tag; a recycled row
        // skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            //导入布局并赋值给convertView
            convertView = inflater.inflate(R.layout.item_scroll_img2, parent, false);
            holder.starImage = (ImageView) convertView.findViewById(R.id.home_star_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.star_name);
            convertView.setTag(holder);
        } else {
            //convertView已经有值后直接取出即可
            holder = (ViewHolder) convertView.getTag();
        }
        //填充数据
        if (coaches.size() > 0) {
            final Coach coach = coaches.get(position);
            // A new listener is bound on each call, so a recycled row opens the coach at its
            // current position.
            holder.starImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到教练详细页面
                    Intent intent = new Intent(context, StadiumDetailActivity.class);
                    // Opens StadiumDetailActivity with the coach's id, the tag "coach" and the
                    // coach type as extras.
                    intent.putExtra("id", coaches.get(position).getId());
                    intent.putExtra("tag", "coach");
                    intent.putExtra("coachType", coaches.get(position).getCoachType());
                    context.startActivity(intent);
                }
            });
            // The portrait path is appended to AppUtils.apiBaseUrl to form the image address, and
            // error3 is passed as the fallback drawable.
            ImageLoadUtils.displayImageWithOptions(context,AppUtils.apiBaseUrl+coach.getHead_portrait(),holder.starImage,R.drawable.error3);
            holder.nameText.setText(coach.getName());
        } else {
            holder.starImage.setImageResource(imageResIds.get(position));
            holder.nameText.setText(defaultNames[position]);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView starImage;
        TextView nameText;
    }


}
