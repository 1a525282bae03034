/*
 * Fills a list of course registration rows, one RegistsBean per row, and routes row actions
 * outward. getView reuses a tagged ViewHolder. It then picks which of the punch, repunch and watch
 * buttons to show, based on the record's status and on whether its create time falls on today's
 * date. Punch, repunch and watch taps are forwarded with the row position to the
 * OnCourseActionListener given through setListener. The tvTurnRecord text instead starts
 * TurnRecordActivity directly with the record's ids.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.TurnRecordActivity;
import com.lorravia.uo.bean.RegistsBean;
import com.lorravia.uo.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * function:我的课程－适配器
 */

public class MyCourseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<RegistsBean> regists;
    /**
     * Receives punch and watch taps. It stays null until setListener is called, so it must be set
     * before the user can tap those buttons.
     */
    private OnCourseActionListener listener;

    public MyCourseAdapter(Context context, List<RegistsBean> regists) {
        this.inflater = LayoutInflater.from(context);
        this.regists = regists;
        this.context = context;
        this.listener = listener;
    }

    public void setListener(OnCourseActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, since its size is read without a
        // check.
        return regists.size();
    }

    @Override
    public Object getItem(int i) {
        return regists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an id follows the slot rather than the record when the
        // list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row: inflate one and attach its holder as the
        // tag. Otherwise the tag stored here earlier is read back.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_course, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final RegistsBean regist = regists.get(i);

        //根据课程状态设置打卡按钮是否可见
        if (regist.getStatus() == 0 || regist.getStatus() == 1) {
            holder.tvPunch.setVisibility(View.GONE);
            holder.tvRepunch.setVisibility(View.GONE);
            holder.tvWatch.setVisibility(View.GONE);
        } else if (regist.getStatus() == 2 || regist.getStatus() == 3) {
            // Builds today's date as yyyy-MM-dd in the device's default time zone, for a plain
            // string comparison with the record.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            String currentDate = format.format(date);
            // Keeps the first ten characters of createTime, so a non-null createTime must be at
            // least ten characters long or substring throws. A null createTime yields null, which
            // never equals today's string, so only the repunch button shows.
            String createTime = regist.getCreateTime() == null ? null : regist.getCreateTime().substring(0, 10);
            // Example: if createTime begins with the same ten characters as today's formatted
            // date, only punch shows. Any other prefix shows only repunch.
            if (currentDate.equals(createTime)) {
                holder.tvPunch.setVisibility(View.VISIBLE);
                holder.tvRepunch.setVisibility(View.GONE);
                holder.tvWatch.setVisibility(View.GONE);
            } else {
                holder.tvPunch.setVisibility(View.GONE);
                holder.tvRepunch.setVisibility(View.VISIBLE);
                holder.tvWatch.setVisibility(View.GONE);
            }
        } else if (regist.getStatus() == 4 || regist.getStatus() == 5) {
            holder.tvPunch.setVisibility(View.GONE);
            holder.tvRepunch.setVisibility(View.GONE);
            holder.tvWatch.setVisibility(View.VISIBLE);
        }
        // The date line, its divider and the bottom bar show only when both createTime and times
        // are present. Otherwise the divider and bar are hidden, so a recycled row does not keep
        // the previous record's bottom section.
        if (regist.getCreateTime() != null && regist.getTimes() != null) {
            holder.tvDate.setText(AppUtils.formatDate(regist.getCreateTime()) + "   第" + regist.getTimes() + "次课程打卡");
            holder.view.setVisibility(View.VISIBLE);
            holder.llBottom.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
            holder.llBottom.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(regist.getCourseName());
        // Example: class name A, total 20 and hours 2 give A, two spaces, 20, the class-size
        // label, then 2h.
        String range = regist.getCourseClassName() + "  " + regist.getCourseTotalNum() + "人班-" + regist.getCourseHourNum() + "h";
        holder.tvRange.setText(range);
        // The status label and its background are the same for every row, whatever the record's
        // status.
        holder.tvStatus.setText("转出");
        holder.tvStatus.setBackgroundResource(R.drawable.bg_6bbef8_67b3e8_11);
        holder.tvCompleted.setText("已完成" + regist.getTrained());
        holder.tvPending.setText("待完成" + regist.getTraining());
        // setFlags replaces the paint's whole flag set, which clears anti-aliasing, so the next
        // line turns it back on.
        holder.tvTurnRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tvTurnRecord.getPaint().setAntiAlias(true);//抗锯齿
        // A new listener is set on every call, so a recycled row's link always opens the record
        // currently shown in it.
        holder.tvTurnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TurnRecordActivity.class);
                // Passes the record's ids under the keys regId and courseId. The receiving screen
                // must read these same keys.
                intent.putExtra("regId", regist.getRegId());
                intent.putExtra("courseId", regist.getCourseId());
                context.startActivity(intent);
            }
        });
        // Only the value 1 shows the gift marker. Any other value hides it, which also resets a
        // recycled row.
        if (regist.getIsPresented() == 1) {
            holder.tvGift.setVisibility(View.VISIBLE);
        } else {
            holder.tvGift.setVisibility(View.GONE);
        }
        // All three handlers pass the position i. Punch and repunch both call onPunchClick, so the
        // listener cannot tell them apart by method.
        holder.tvPunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPunchClick(i);
            }
        });
        holder.tvRepunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPunchClick(i);
            }
        });
        holder.tvWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWatchClick(i);
            }
        });
        return view;
    }

    /**
     * Holds one row's views. The fields are filled when the constructor binds them, and they stay
     * valid while the row view is reused.
     */
    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_range)
        TextView tvRange;
        @BindView(R.id.tv_watch)
        TextView tvWatch;
        @BindView(R.id.tv_punch)
        TextView tvPunch;
        @BindView(R.id.tv_repunch)
        TextView tvRepunch;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.ll_bottom)
        RelativeLayout llBottom;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_completed)
        TextView tvCompleted;
        @BindView(R.id.tv_pending)
        TextView tvPending;
        @BindView(R.id.tv_gift)
        TextView tvGift;
        @BindView(R.id.tv_turn_record)
        TextView tvTurnRecord;

        /**
         * ButterKnife.bind finds the binding class named after this holder's nested-class name and
         * runs its constructor, which fills the annotated fields above.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //打卡、查看回调
    public interface OnCourseActionListener {
        /**
         * Called with the row position when either the punch or the repunch button is tapped.
         */
        void onPunchClick(int position);

        /**
         * Called with the row position when the watch button is tapped.
         */
        void onWatchClick(int position);
    }
}
