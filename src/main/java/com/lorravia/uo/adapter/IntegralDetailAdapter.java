/*
 * Shows a list of points-detail beans as rows with a title line, a formatted time and a score.
 * Rows are recycled through a view holder kept in each row's tag. A null list gives zero rows.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.IntrgralDetailListBean;
import com.lorravia.uo.util.AppUtils;

import java.util.List;

public class IntegralDetailAdapter extends BaseAdapter {

    private Context context;
    private List<IntrgralDetailListBean> integralDetails;
    /**
     * Taken from the application instance when the adapter is built.
     */
    private SharedPreferences preferences;

    private class IntegralDetailViewHolder {
        TextView titleText;
        TextView timeText;
        TextView scoreText;
    }

    public IntegralDetailAdapter(Context context, List<IntrgralDetailListBean> integralDetails) {
        this.context = context;
        preferences = MyApplication.getInstance().prefs;
        this.integralDetails = integralDetails;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        if (integralDetails != null) {
            return integralDetails.size();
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
        IntegralDetailViewHolder holder;
        // New rows are inflated and their three text views cached. Recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            holder = new IntegralDetailViewHolder();
            convertView = View.inflate(context, R.layout.item_integraldetail, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_time);
            holder.scoreText = (TextView) convertView.findViewById(R.id.item_score);
            convertView.setTag(holder);
        } else {
            holder = (IntegralDetailViewHolder) convertView.getTag();
        }
        IntrgralDetailListBean bean = integralDetails.get(position);
        // The title joins four bean fields with spaces, and the last one goes in parentheses. For
        // example, title "A", mold "B", repute "C" and class "D" give "A B C(D)".
        holder.titleText.setText(bean.getTitle() + " " + bean.getMold() + " " + bean.getRepute() + "(" + bean.getMatchClass() + ")");
        // The time text is set only when the bean has a non-empty time. Otherwise the view is left
        // as it is.
        if (bean.getTime() != null && !"".equals(bean.getTime())) {
            holder.timeText.setText(AppUtils.formatDate(bean.getTime()));
        }
        // The score is always shown with a leading plus sign, so a score of 5 reads "+5".
        holder.scoreText.setText("+"+bean.getScore());
        return convertView;
    }
}
