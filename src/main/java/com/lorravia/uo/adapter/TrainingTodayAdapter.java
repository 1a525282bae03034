/*
 * Renders one row per training session, showing the session time, model, model class, a demand and
 * max-count line, and six metrics: serve max and average speed, max and average bat speed, max bat
 * count, and continuous max and average speed. Each metric has its unit, and gets an up or down
 * arrow at the right of its text when the matching "Up" flag is exactly "1" or "-1"; any other
 * flag clears the arrow. Rows are recycled through a holder kept in the view's tag, so every block
 * sets both the text and the drawable. The bottom divider is hidden only on the last row, and a
 * null list counts as zero rows.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.TrainingTodayListBean;

import java.util.List;

public class TrainingTodayAdapter extends BaseAdapter {

    private List<TrainingTodayListBean> beans;
    private Context context;

    /**
     * Stores the list reference without copying it. getView reads beans.size() on each call for
     * the last-row check, so that check follows the list's current length.
     */
    public TrainingTodayAdapter(List<TrainingTodayListBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // When the list is null the count is zero, so getView, which indexes beans without a null
        // check, is never reached.
        if (beans != null) {
            return beans.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TrainingViewHolder holder;
        View v;
        // item_trainingtoday_list is inflated only for a new row, and each child view is looked up
        // once and cached in the holder.
        if (view == null) {
            holder = new TrainingViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_trainingtoday_list, null);
            holder.trainTimeView = v.findViewById(R.id.item_traning_data);
            holder.modelView = v.findViewById(R.id.item_type);
            holder.modelClassView = v.findViewById(R.id.item_type_level);
            holder.demandView = v.findViewById(R.id.item_type_num);
            holder.serveMaxSpeedView = v.findViewById(R.id.item_serve_speed_max);
            holder.serveAvgSpeedView = v.findViewById(R.id.item_serve_speed_average);
            holder.maxBatSpeedView = v.findViewById(R.id.item_ball_speed_max);
            holder.avgBatSpeedView = v.findViewById(R.id.item_ball_speed_average);
            holder.maxBatNumView = v.findViewById(R.id.item_continuous_shot_num_max);
            holder.ctnBatNumAvgView = v.findViewById(R.id.item_continuous_shot_num_average);
            holder.ctnBatMaxSpeedView = v.findViewById(R.id.item_continuous_shot_speed_max);
            holder.ctnBatAvgSpeedView = v.findViewById(R.id.item_continuous_shot_speed_average);
            holder.bottomLineView = v.findViewById(R.id.item_bottom_line);
            v.setTag(holder);
        } else {
            v = view;
            holder = (TrainingViewHolder) v.getTag();
        }

        TrainingTodayListBean bean = beans.get(i);
        Drawable drawable;
        holder.trainTimeView.setText(bean.getTrainTime());
        holder.modelView.setText(bean.getModel());
        holder.modelClassView.setText(bean.getModelClass());
        // Demand and max bat count are joined by a padded bar, so 20 and 35 show "20     |
        // 35". getMaxBatNum also feeds its own metric block further down.
        holder.demandView.setText(bean.getClassDemand() + "     |     " + bean.getMaxBatNum());

        // Null and empty values both fall to the "0 km/h" branch. That branch clears the drawable,
        // so a recycled row does not keep the arrow from an earlier row; the same holds for every
        // metric block below.
        if (bean.getServeMaxSpeed() != null && !"".equals(bean.getServeMaxSpeed())) {
            holder.serveMaxSpeedView.setText(bean.getServeMaxSpeed() + " km/h");
            // The flags are compared as strings, so only the exact texts "1" and "-1" pick an
            // arrow. Values such as "+1", "1.0" or null fall to the clearing branch.
            if (bean.getServeMaxSpeedUp() != null && bean.getServeMaxSpeedUp().equals("1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_up);
                // setCompoundDrawables draws with the bounds the drawable already has, so they are
                // set here to its minimum width and height before it is attached.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // The arrow goes in the right slot, and passing null for left, top and bottom
                // clears those slots in the same call.
                holder.serveMaxSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else if (bean.getServeMaxSpeedUp() != null && bean.getServeMaxSpeedUp().equals("-1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.serveMaxSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else {
                // A present value with any other flag still clears the arrow, so a recycled row
                // never keeps an arrow from the row it showed before.
                holder.serveMaxSpeedView.setCompoundDrawables(null, null, null, null);
            }
        }else {
            holder.serveMaxSpeedView.setText("0 km/h");
            holder.serveMaxSpeedView.setCompoundDrawables(null, null, null, null);
        }

        // Serve average speed follows the same rule as the max. For example, "120" with flag "-1"
        // shows "120 km/h" with the down arrow.
        if (bean.getServeAvgSpeed() != null && !"".equals(bean.getServeAvgSpeed())) {
            holder.serveAvgSpeedView.setText(bean.getServeAvgSpeed() + " km/h");
            if (bean.getServeAvgSpeedUp() != null && bean.getServeAvgSpeedUp().equals("1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.serveAvgSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else if (bean.getServeAvgSpeedUp() != null && bean.getServeAvgSpeedUp().equals("-1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.serveAvgSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.serveAvgSpeedView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            holder.serveAvgSpeedView.setText("0 km/h");
            holder.serveAvgSpeedView.setCompoundDrawables(null, null, null, null);
        }
        
        // Max bat speed: "95" with flag "0" shows "95 km/h", and the final else clears the arrow
        // slot.
        if (bean.getMaxBatSpeed() != null && !"".equals(bean.getMaxBatSpeed())) {
            holder.maxBatSpeedView.setText(bean.getMaxBatSpeed() + " km/h");
            if (bean.getMaxBatSpeedUp() != null && bean.getMaxBatSpeedUp().equals("1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.maxBatSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else if (bean.getMaxBatSpeedUp() != null && bean.getMaxBatSpeedUp().equals("-1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.maxBatSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.maxBatSpeedView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            holder.maxBatSpeedView.setText("0 km/h");
            holder.maxBatSpeedView.setCompoundDrawables(null, null, null, null);
        }

        // Average bat speed uses the same text and arrow rules, keyed on getAvgBatSpeedUp.
        if (bean.getAvgBatSpeed() != null && !"".equals(bean.getAvgBatSpeed())) {
            holder.avgBatSpeedView.setText(bean.getAvgBatSpeed() + " km/h");
            if (bean.getAvgBatSpeedUp() != null && bean.getAvgBatSpeedUp().equals("1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.avgBatSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else if (bean.getAvgBatSpeedUp() != null && bean.getAvgBatSpeedUp().equals("-1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.avgBatSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.avgBatSpeedView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            holder.avgBatSpeedView.setText("0 km/h");
            holder.avgBatSpeedView.setCompoundDrawables(null, null, null, null);
        }

        // The count metric uses the unit " 个" instead of " km/h", and its empty fallback is "0 个".
        // Its arrow comes from getMaxBatNumUp.
        if (bean.getMaxBatNum() != null && !"".equals(bean.getMaxBatNum())) {
            holder.maxBatNumView.setText(bean.getMaxBatNum() + " 个");
            if (bean.getMaxBatNumUp() != null && bean.getMaxBatNumUp().equals("1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.maxBatNumView.setCompoundDrawables(null, null, drawable, null);
            } else if (bean.getMaxBatNumUp() != null && bean.getMaxBatNumUp().equals("-1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.maxBatNumView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.maxBatNumView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            holder.maxBatNumView.setText("0 个");
            holder.maxBatNumView.setCompoundDrawables(null, null, null, null);
        }

        // Continuous max speed uses the same pattern, with its arrow taken from
        // getCtnBatMaxSpeedUp.
        if (bean.getCtnBatMaxSpeed() != null && !"".equals(bean.getCtnBatMaxSpeed())) {
            holder.ctnBatMaxSpeedView.setText(bean.getCtnBatMaxSpeed() + " km/h");
            if (bean.getCtnBatMaxSpeedUp() != null && bean.getCtnBatMaxSpeedUp().equals("1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.ctnBatMaxSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else if (bean.getCtnBatMaxSpeedUp() != null && bean.getCtnBatMaxSpeedUp().equals("-1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.ctnBatMaxSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.ctnBatMaxSpeedView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            holder.ctnBatMaxSpeedView.setText("0 km/h");
            holder.ctnBatMaxSpeedView.setCompoundDrawables(null, null, null, null);
        }

        // Continuous average speed is the last metric block, with its arrow from
        // getCtnBatAvgSpeedUp.
        if (bean.getCtnBatAvgSpeed() != null && !"".equals(bean.getCtnBatAvgSpeed())) {
            holder.ctnBatAvgSpeedView.setText(bean.getCtnBatAvgSpeed() + " km/h");
            if (bean.getCtnBatAvgSpeedUp() != null && bean.getCtnBatAvgSpeedUp().equals("1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.ctnBatAvgSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else if (bean.getCtnBatAvgSpeedUp() != null && bean.getCtnBatAvgSpeedUp().equals("-1")) {
                drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.ctnBatAvgSpeedView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.ctnBatAvgSpeedView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            holder.ctnBatAvgSpeedView.setText("0 km/h");
            holder.ctnBatAvgSpeedView.setCompoundDrawables(null, null, null, null);
        }

        // Only the last position hides the divider. With 4 beans, i == 3 hides it and rows 0 to 2
        // show it. The visible branch resets a view recycled from the last row.
        if (i == beans.size() - 1) {
            holder.bottomLineView.setVisibility(View.GONE);
        } else {
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Holds the cached child views of one inflated row, and is stored as that row's tag so getView
     * can reuse them.
     */
    private class TrainingViewHolder {
        private TextView trainTimeView;
        private TextView modelView;
        private TextView modelClassView;
        private TextView demandView;
        private TextView serveMaxSpeedView;
        private TextView serveAvgSpeedView;
        private TextView maxBatSpeedView;
        private TextView avgBatSpeedView;
        private TextView maxBatNumView;
        private TextView ctnBatNumAvgView;
        private TextView ctnBatMaxSpeedView;
        private TextView ctnBatAvgSpeedView;
        private LinearLayout bottomLineView;
    }
}
