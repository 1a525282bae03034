/*
 * Lists the user's own records: venues, coaches, activities, courses, events and trips. Each row
 * shows an image, a type label, a review state for activities, a title and a creation date. The
 * type code picks the label in getView and the detail screen that a row tap opens. Rows are
 * recycled through a view holder in the row tag.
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
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.bean.UserActivityBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

/**
 * 我的活动适配器            关键字解释  "1"场馆   "2"教练  "3"活动    "4"课程   "5"赛事  "6"旅游 类型
 */
public class UserActivityAdapter extends BaseAdapter {

    private List<UserActivityBean> activities; // 初始化数据
    private Context context;
    private LayoutInflater inflater;

    public UserActivityAdapter(List<UserActivityBean> activities, Context context) {
        this.activities = activities;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        if (activities != null) { // 设布个数
            return activities.size();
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

    private class UserActivityViewHolder {
        ImageView imageView; // 背景
        TextView typeText; // 类型
        TextView statusText; //状态（只针对活动列表）
        TextView titleText; // Title
        TextView dateText; // Date
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserActivityViewHolder holder;
        // New rows are inflated with the parent's context and their views cached in the holder.
        // Recycled rows reuse it.
        if (convertView == null) {
            holder = new UserActivityViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personalactivity_list,
                    null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
            holder.typeText = (TextView) convertView.findViewById(R.id.item_type);
            holder.statusText = (TextView) convertView.findViewById(R.id.item_event_status);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
            holder.dateText = (TextView) convertView.findViewById(R.id.item_date);
            convertView.setTag(holder);
        } else {
            holder = (UserActivityViewHolder) convertView.getTag();
        }

        // The bean is final so the row's click listener opens the entry bound here. The listener
        // is replaced on each bind.
        final UserActivityBean bean = activities.get(position);
        // The image address is the API base URL plus the bean's image path, with a fallback
        // drawable shown on failure.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + bean.getImg(), holder.imageView,
                R.drawable.error3);

        final String type = bean.getType();
        holder.statusText.setText("");
        // Codes "1" to "6" each get a label. Any other code leaves the previous label in place.
        if ("1".equals(type)) { // 1场馆
            holder.typeText.setText("场馆");
        } else if ("2".equals(type)) { // 2教练
            holder.typeText.setText("教练");
        } else if ("3".equals(type)) { // 3活动
            holder.typeText.setText("活动");
            // Only activities have a review state: "-1" in review, "-2" rejected, anything else
            // published. The label is cleared first, so other types and an empty status show
            // none.
            if (bean.getStatus() != null && !"".equals(bean.getStatus())) {
                if (bean.getStatus().equals("-1")) {
                    holder.statusText.setText("(审核中)");
                } else if (bean.getStatus().equals("-2")) {
                    holder.statusText.setText("(审核未通过)");
                } else {
                    holder.statusText.setText("(发布成功)");
                }
            }
        } else if ("4".equals(type)) { // 4课程
            holder.typeText.setText("课程");
        } else if ("5".equals(type)) { // 5赛事
            holder.typeText.setText("赛事");
        } else if ("6".equals(type)) {
            holder.typeText.setText("旅游");
        }

        // The date comes from the creation time, formatted as month, day and time.
        holder.dateText.setText(AppUtils.toMonthDayTime(bean.getCreateTime()));
        holder.titleText.setText(bean.getName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent starts with no component. Only a setClass call in a branch gives it
                // one, and the check below tests for that. Types "1", "3" and "4" pass the id as
                // "id", while types "5" and "6" pass it as "eventsId". Type "2" sets nothing, so
                // tapping it does nothing.
                Intent intent = new Intent();
                if ("1".equals(type)) { // 1场馆
                    intent.putExtra("id", bean.getId());
                    intent.setClass(context, StadiumDetailActivity.class);
                } else if ("2".equals(type)) { // 2教练
                } else if ("3".equals(type)) { // 3活动
                    intent.putExtra("id", bean.getId());
                    intent.setClass(context, NewActivityDetailActivity.class);
                } else if ("4".equals(type)) { // 4课程
                    intent.putExtra("id", bean.getId());
                    intent.setClass(context, NewCourseDetailActivity.class);
                } else if ("5".equals(type)) { // 5赛事
                    intent.putExtra("eventsId", bean.getId());
                    intent.setClass(context, MatchDetailActivity.class);
                }  else if ("6".equals(type)) { // 6旅游
                    intent.putExtra("eventsId", bean.getId());
                    intent.setClass(context, NewTravelsDetailActivity.class);
                }
                // 没有对应详情页的类型不跳转
                if (intent.getComponent() != null) {
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
