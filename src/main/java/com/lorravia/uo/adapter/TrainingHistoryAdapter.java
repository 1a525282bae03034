/*
 * Lists training-history entries, each showing its date, time, type, top speed, level and a
 * demand-to-bat figure. Each row has a detail button and a tip icon. The detail button opens a
 * dialog built from that row's entry. The tip icon toggles one popup that the constructor creates
 * and every row shares. Rows are recycled through a view holder kept in the row tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.TrainingHistoryBean;
import com.lorravia.uo.dialog.TrainingDetailDialog;
import com.lorravia.uo.util.AppUtils;

import java.util.List;

public class TrainingHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<TrainingHistoryBean.HistoryList> historyList;
    /**
     * A single popup shared by all rows, created in the constructor before any row is drawn.
     */
    private PopupWindow popupWindow;

    public TrainingHistoryAdapter(List<TrainingHistoryBean.HistoryList> historyList, Context context) {
        this.historyList = historyList;
        this.context = context;
        initPopup();
    }

    /**
     * The two -2 sizes wrap the content, and the popup takes focus. The interceptor dismisses it
     * on any touch and returns false, so the touch is still handled normally. A background
     * drawable is set because older platform versions need one before touches outside the popup
     * dismiss it.
     */
    protected void initPopup() {
        View bottomView = View.inflate(context, R.layout.activity_popupwindow_tip, null);
        popupWindow = new PopupWindow(bottomView, -2, -2, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        if (historyList != null) {
            return historyList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TrainingHistoryViewHolder holder;
        if (convertView == null) {
            holder = new TrainingHistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_traininghistory_list, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.item_traning_data);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_traning_time);
            holder.typeText = (TextView) convertView.findViewById(R.id.item_traning_type);
            holder.tipIcon = (ImageView) convertView.findViewById(R.id.all_traiing_tip);
            holder.speedText = (TextView) convertView.findViewById(R.id.item_traning_speed);
            holder.levelText = (TextView) convertView.findViewById(R.id.item_traning_level);
            holder.comboText = (TextView) convertView.findViewById(R.id.item_traning_combo);
            holder.detailButton = (TextView) convertView.findViewById(R.id.item_traning_detail);
            convertView.setTag(holder);
        } else {
            holder = (TrainingHistoryViewHolder) convertView.getTag();
        }
        // Speed gets "km/h" and level gets "级". The combo shows demand over best, so 30 and 45
        // read "30 / 45".
        TrainingHistoryBean.HistoryList bean = historyList.get(position);
        holder.dateText.setText(AppUtils.formatChineseDate(bean.getDate()));
        holder.timeText.setText(bean.getTime());
        holder.typeText.setText(bean.getField() + bean.getWay());
        holder.speedText.setText(bean.getMaxSpeed() + "km/h");
        holder.levelText.setText(bean.getModelClass() + "级");
        holder.comboText.setText(bean.getClassDemand() + " / " + bean.getMaxBat());
        //点击详情
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail(position);
            }
        });
        //显示提示
        holder.tipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(v.findViewById(R.id.all_traiing_tip), -485, -220);
                }
            }
        });
        return convertView;
    }

    /**
     * The dialog takes the history entry at the given position and is shown at once.
     */
    private void showDetail(int position) {
        TrainingDetailDialog detailDialog = new TrainingDetailDialog(context, historyList.get(position));
        detailDialog.show();
    }

    private class TrainingHistoryViewHolder {
        TextView dateText;
        TextView timeText;
        TextView typeText;
        TextView speedText;
        TextView levelText;
        TextView comboText;
        TextView detailButton;
        ImageView tipIcon;
    }
}
