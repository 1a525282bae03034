/*
 * Lists point records from IntegralSubsidiaryBean in one of two modes chosen by setMode. Mode 0
 * shows earned points with a plus sign and orange text, and any other mode shows spent points with
 * a minus sign and grey text. Rows are recycled through an IntegralViewHolder kept in the row's
 * tag. getItem and getItemId expose the list entry and its position.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.IntegralSubsidiaryBean;

import java.util.List;

public class IntegralSubsidiaryAdapter extends BaseAdapter {
    private Context context;
    private List<IntegralSubsidiaryBean.ListBean> listItems;
    private SharedPreferences prefs = MyApplication.getInstance().prefs;
    /**
     * Defaults to 0, so rows render as earned points until setMode is called.
     */
    private int mode;

    public IntegralSubsidiaryAdapter(Context context, List<IntegralSubsidiaryBean.ListBean> listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    /**
     * Calls notifyDataSetChanged so visible rows are rebound with the new sign, color and icon.
     * The list itself stays the same.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralViewHolder holder;
        // Recycled rows reuse the holder from their tag. Every field below is set on every bind,
        // so nothing from the previous entry stays visible.
        if (convertView == null) {
            holder = new IntegralViewHolder();
            convertView = View.inflate(context, R.layout.item_integralsubsidiary, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.pointsView = (TextView) convertView.findViewById(R.id.tv_integral);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_tag);

            convertView.setTag(holder);
        } else {
            holder = (IntegralViewHolder) convertView.getTag();
        }
        IntegralSubsidiaryBean.ListBean listBean = listItems.get(position);
        // Any nonzero mode, not only 1, takes the spent-points branch.
        if (mode == 0) {
            holder.pointsView.setTextColor(context.getResources().getColor(R.color.color_ff6809));
            holder.pointsView.setText("+" + listBean.getPoints());
            // Only the exact name 每日签到 gets the sign-in icon, and every other earned entry gets
            // the generic earn icon. In this mode the name must be non-null, since equals is
            // called on it.
            if (listBean.getName().equals("每日签到")) {
                holder.tagIcon.setImageResource(R.drawable.icon_integral_sign);
            } else {
                holder.tagIcon.setImageResource(R.drawable.icon_integral_get);

            }
        } else {
            holder.tagIcon.setImageResource(R.drawable.icon_integral_use);
            holder.pointsView.setTextColor(context.getResources().getColor(R.color.color_bbbaba));
            holder.pointsView.setText("-" + listBean.getPoints());
        }
        // Appending "" converts the value to its string form before setText receives it.
        holder.nameView.setText(listBean.getName() + "");
        holder.dateView.setText(listBean.getCreateTime() + "");
        return convertView;
    }

    private class IntegralViewHolder {
        TextView nameView;
        TextView dateView;
        TextView pointsView;
        ImageView tagIcon;
    }
}
