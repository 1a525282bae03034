/*
 * Lists point-earning tasks, one row per task with its name, description, point value and an
 * action label. A task whose done flag is "0" gets a to-do label with its own color and background
 * plus a click listener that opens a screen chosen by matching the task's exact name. Any other
 * done value gets the completed label and styling. Several names lead to MainActivity with an
 * "index" extra of 1 or 3 instead of a dedicated screen. Rows reuse views through a holder kept in
 * the view's tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.EditActivity;
import com.lorravia.uo.activity.my.IdentificationActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.postevents.PostEventActivity;
import com.lorravia.uo.activity.share.ShareActivity;
import com.lorravia.uo.bean.IntegralTask;

import java.util.List;

public class IntegralTaskAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralTask> tasks;
    private LayoutInflater inflater;


    public IntegralTaskAdapter(Context context, List<IntegralTask> tasks) {
        this.context = context;
        this.tasks = tasks;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The task list must be non-null; unlike some other adapters there is no null guard.
        return tasks.size();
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
        TaskViewHolder mViewHolder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the layout parameters
            // from the row layout's root.
            convertView = inflater.inflate(R.layout.item_integral_mall, parent, false);
            mViewHolder = new TaskViewHolder();
            mViewHolder.nameText = (TextView) convertView.findViewById(R.id.integral_task_name_tv);
            mViewHolder.tipText = (TextView) convertView.findViewById(R.id.integral_task_tip_tv);
            mViewHolder.scoreText = (TextView) convertView.findViewById(R.id.integral_task_score_tv);
            mViewHolder.doText = (TextView) convertView.findViewById(R.id.integral_task_do_tv);

            // The holder is stored in the tag so a recycled row skips the findViewById lookups
            // below.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (TaskViewHolder) convertView.getTag();
        }
        final IntegralTask task = tasks.get(position);
        mViewHolder.nameText.setText(task.getName());
        mViewHolder.tipText.setText(task.getDesc());
        // Points are shown with a fixed suffix appended, e.g. 5 points becomes "5积分".
        mViewHolder.scoreText.setText(task.getPoints() + "积分");
        // Only the exact string "0" means unfinished; getDone() must be non-null, and every other
        // value takes the completed branch.
        if (task.getDone().equals("0")) {
            mViewHolder.doText.setText("去完成");
            mViewHolder.doText.setTextColor(context.getResources().getColor(R.color.color_ff6809));
            mViewHolder.doText.setBackgroundResource(R.drawable.bg_corner3_white_bg_ff6809_line);

            // The listener captures this row's task through the final local, so a click always
            // acts on the task bound at this moment.
            mViewHolder.doText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //去完成
                    String name = task.getName();
                    // Routing compares the task name exactly with fixed strings; a name that
                    // matches none of them makes the click do nothing.
                    if (name.equals("完善基本信息")) {
                        Intent intent = new Intent(context, EditActivity.class);
                        context.startActivity(intent);
                    } else if (name.equals("实名认证")) {
                        Intent intent = new Intent(context, IdentificationActivity.class);
                        context.startActivity(intent);
                    } else if (name.equals("邀请好友")) {
                        Intent intent = new Intent(context, InvitationActivity.class);
                        context.startActivity(intent);
                    } else if (name.equals("发布图文动态")) {
                        Intent intent = new Intent(context, ShareActivity.class);
                        context.startActivity(intent);
                    } else if (name.equals("关注用户")) {
                        // MainActivity is opened with "index" 3; the same value is used for the
                        // comment and like tasks below.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("index", 3);
                        context.startActivity(intent);
                    } else if (name.equals("每日评论动态")) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("index", 3);
                        context.startActivity(intent);
                    } else if (name.equals("认证网球水平")) {
                        Intent intent = new Intent(context, EditActivity.class);
                        context.startActivity(intent);
                    } else if (name.equals("发布活动")) {
                        Intent intent = new Intent(context, PostEventActivity.class);
                        context.startActivity(intent);
                    } else if (name.equals("参加活动")) {
                        // These tasks open MainActivity with "index" 1 instead, shared with the
                        // collect and share tasks.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("index", 1);
                        context.startActivity(intent);
                    } else if (name.equals("每日收藏")) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("index", 1);
                        context.startActivity(intent);
                    } else if (name.equals("每日分享")) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("index", 1);
                        context.startActivity(intent);
                    } else if (name.equals("每日点赞")) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("index", 3);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Completed tasks get different text, text color and background from the to-do label,
            // and no new listener is set here.
            mViewHolder.doText.setText("已完成");
            mViewHolder.doText.setTextColor(context.getResources().getColor(R.color.white));
            mViewHolder.doText.setBackgroundResource(R.drawable.bg_corner3_ff6809_bg_ff6809_line);
        }
        return convertView;
    }

    public class TaskViewHolder {
        public TextView nameText, tipText, scoreText, doText;
    }
}
