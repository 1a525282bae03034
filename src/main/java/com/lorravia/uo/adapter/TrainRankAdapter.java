/*
 * Shows training rankings in list order. Each row has a 1-based place, avatar, user name, model
 * class, a field-and-way label, and the best count and speed values. Tapping an avatar opens
 * PersonalCenterActivity for that row's user. The adapter reads the caller's list as given and
 * never sorts or edits it.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.bean.TrainRankBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class TrainRankAdapter extends BaseAdapter {

    /**
     * Rows come straight from this list by position, so its order is the ranking order shown.
     */
    private List<TrainRankBean.TrainRankDetailBean> details;
    private Context context;
    private SharedPreferences preferences;

    public TrainRankAdapter(List<TrainRankBean.TrainRankDetailBean> details, Context context) {
        this.details = details;
        this.context = context;
        preferences = MyApplication.getInstance().prefs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called on it.
        if (details != null) {
            return details.size();
        }
        return 0;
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
        TrainRankHolder holder = null;
        if (null == convertView) {
            holder = new TrainRankHolder();
            // Inflated only for new rows; the seven child views are looked up once and cached in
            // the holder tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_train_rank_list, null);

            holder.rank = (TextView) convertView.findViewById(R.id.rank_tv_num);
            holder.avatar = (ImageView) convertView.findViewById(R.id.rank_iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.rank_tv_name);
            holder.level = (TextView) convertView.findViewById(R.id.rank_tv_level);
            holder.model = (TextView) convertView.findViewById(R.id.rank_tv_model);
            holder.ballNum = (TextView) convertView.findViewById(R.id.rank_tv_ball_num);
            holder.ballSpeed = (TextView) convertView.findViewById(R.id.rank_tv_ball_speed);
            convertView.setTag(holder);
        } else {
            holder = (TrainRankHolder) convertView.getTag();
        }
        final TrainRankBean.TrainRankDetailBean detail = details.get(position);
        // The avatar URL is AppUtils.apiBaseUrl followed by the head photo path, with
        // morentouxiang as the image passed for the load.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + detail.getHeadPht(), holder.avatar, R.drawable.morentouxiang);
        // The place is position plus one, so the first row reads "1" whatever the bean holds.
        String rank = "" + (position + 1);
        holder.rank.setText(rank);
        holder.name.setText(detail.getUserName());
        holder.level.setText(detail.getModelClass());
        // The two fields are joined with no separator, so "A" and "B" show as "AB".
        holder.model.setText(detail.getField() + detail.getWay());
        holder.ballNum.setText(detail.getMaxBat());
        holder.ballSpeed.setText(detail.getMaxSpeed());

        // A new listener per bind makes a tap on a recycled row's avatar open the user now shown,
        // passed by the "id" extra.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalCenterActivity.class);
                    intent.putExtra("id", detail.getUserId());
                    context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class TrainRankHolder {
        TextView rank;
        ImageView avatar;
        TextView name;
        TextView level;
        TextView model;
        TextView ballNum;
        TextView ballSpeed;

    }

}
