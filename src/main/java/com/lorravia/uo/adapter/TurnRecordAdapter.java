/*
 * Feeds a list of transfer records to a list view, one row per record, and reuses row views
 * through a holder kept in each view's tag. getView copies a record's fields into the holder's
 * text views. It picks an in/out badge from the record type and turns the record's weekday numbers
 * into names via formatWeekdays. A null list counts as empty, so no rows are requested.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.TransferRecordBean;

import java.util.List;

public class TurnRecordAdapter extends BaseAdapter {

    private Context context;
    private List<TransferRecordBean> records;

    /**
     * The list is stored as given, not copied, and getCount and getView read it again on each
     * call.
     */
    public TurnRecordAdapter(Context context, List<TransferRecordBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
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
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and bound to a
        // new holder once, and the holder goes into the tag so later reuse skips the id lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_turn_record_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TransferRecordBean recordBean = records.get(position);
        // Visibility is set in each handled branch because a recycled row may still show the
        // previous record's badge; type 1 gets the "转入" label and type 2 the "转出" label, each on
        // its own background.
        if (recordBean.getType() == 0) {
            viewHolder.itemZhuanchuTv.setVisibility(View.GONE);
        } else if (recordBean.getType() == 1) {
            viewHolder.itemZhuanchuTv.setVisibility(View.VISIBLE);
            viewHolder.itemZhuanchuTv.setText("转入");
            viewHolder.itemZhuanchuTv.setBackgroundResource(R.drawable.bg_ff6809_ff9220_11);
        } else if (recordBean.getType() == 2) {
            viewHolder.itemZhuanchuTv.setVisibility(View.VISIBLE);
            viewHolder.itemZhuanchuTv.setText("转出");
            viewHolder.itemZhuanchuTv.setBackgroundResource(R.drawable.bg_6bbef8_67b3e8_11);
        }

        viewHolder.itemTimeTv.setText(recordBean.getCreateTime());
        viewHolder.itemZhuanchuKechengTv.setText(recordBean.getPlanName());
        // For example, an hour value of 12 gives "已完成12课时".
        viewHolder.itemCompleted.setText("已完成" + recordBean.getHour() + "课时");
        viewHolder.itemZhuanchuTimeTv.setText(recordBean.getStartDate() + "  -  " + recordBean.getEndDate());
        // For example, a weeks value of "1、3" gives "每周周一、周三".
        viewHolder.itemWeek.setText("每周" + formatWeekdays(recordBean.getWeeks()));
        viewHolder.itemTime.setText(recordBean.getPeriods());
        viewHolder.itemZhuanruBanTv.setText(recordBean.getCourseInfo());
        return convertView;
    }

    /**
     * Holds one row's eight text views so they are looked up once per inflated view rather than on
     * every getView call.
     */
    static class ViewHolder {
        @BindView(R.id.item_time_tv)
        TextView itemTimeTv;
        @BindView(R.id.item_zhuanchu_kecheng_tv)
        TextView itemZhuanchuKechengTv;
        @BindView(R.id.item_zhuanchu_tv)
        TextView itemZhuanchuTv;
        @BindView(R.id.item_completed)
        TextView itemCompleted;
        @BindView(R.id.item_zhuanchu_time_tv)
        TextView itemZhuanchuTimeTv;
        @BindView(R.id.item_week)
        TextView itemWeek;
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_zhuanru_ban_tv)
        TextView itemZhuanruBanTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // Turns a "、"-separated list of day numbers (0 = Sunday) into weekday names.
    private String formatWeekdays(String weeks) {
        // Null or empty input returns an empty string, so the week line shows only its prefix.
        if (TextUtils.isEmpty(weeks)) {
            return "";
        }
        String[] weekdays = weeks.split("、");
        if (weekdays == null || weekdays.length == 0) {
            return "";
        }
        String weekStr = "";
        // Each token is matched exactly against "0" to "6", and any other token, including one
        // with spaces, yields an empty name.
        for (int i = 0; i < weekdays.length; i++) {
            String weekDay = "";
            switch (weekdays[i]) {
                case "0":
                    weekDay = "周日";
                    break;
                case "1":
                    weekDay = "周一";
                    break;
                case "2":
                    weekDay = "周二";
                    break;
                case "3":
                    weekDay = "周三";
                    break;
                case "4":
                    weekDay = "周四";
                    break;
                case "5":
                    weekDay = "周五";
                    break;
                case "6":
                    weekDay = "周六";
                    break;
            }
            // The separator is added only once weekStr is non-empty, so "1、3、5" builds "周一", then
            // "周一、周三", then "周一、周三、周五".
            if (TextUtils.isEmpty(weekStr)) {
                weekStr = weekDay;
            } else {
                weekStr = weekStr + "、" + weekDay;
            }
        }
        return weekStr;
    }
}
