/*
 * Lists related events with their registration deadline, title, price, type, times and address. A
 * check icon appears on items whose isSelected() is true. Row views are recycled through a holder
 * kept in the view tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.RelevanceBean;

import java.util.List;

public class RelatedEventAdapter extends BaseAdapter {
    private List<RelevanceBean> items;
    private Context context;

    public RelatedEventAdapter(List<RelevanceBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RelevanceBean getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RelevanceSelectViewHolder holder;
        View important_view;
        // Row views are inflated only when no recycled view is given, and their child lookups are
        // stored in the holder. A reused view gets its holder back from the tag.
        if (view == null) {
            holder = new RelevanceSelectViewHolder();

            // The layout is inflated with a null root, so its root layout parameters are not
            // applied against the parent.
            important_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_relevance_acitivty, null);
            holder.dateText = (TextView) important_view.findViewById(R.id.item_date);
            holder.stadiumNameText = (TextView) important_view.findViewById(R.id.item_stadium_name);
            holder.checkIcon = (ImageView) important_view.findViewById(R.id.item_stadium_check);
            holder.priceText = (TextView) important_view.findViewById(R.id.item_price);
            holder.typeText = (TextView) important_view.findViewById(R.id.item_type);
            holder.startTimeText = (TextView) important_view.findViewById(R.id.item_start_time);
            holder.endTimeText = (TextView) important_view.findViewById(R.id.item_end_time);
            holder.addressText = (TextView) important_view.findViewById(R.id.item_address);
            holder.dividerLine = important_view.findViewById(R.id.item_line);

            important_view.setTag(holder);
        } else {
            important_view = view;
            holder = (RelevanceSelectViewHolder) important_view.getTag();
        }

        RelevanceBean item = items.get(i);
        // The deadline is prefixed with "报名截止：".
        holder.dateText.setText("报名截止：" + item.getRegistEndTime());
        holder.stadiumNameText.setText(item.getTitle());
        // A price of 50 shows as "50元/人".
        holder.priceText.setText(item.getPrice() + "元/人");
        holder.typeText.setText(item.getTypeDesc());
        holder.startTimeText.setText(item.getStartTime());
        holder.endTimeText.setText(item.getEndTime());
        holder.addressText.setText(item.getAddress());

        // INVISIBLE keeps the icon's space, so rows line up whether or not they are selected.
        if (item.isSelected()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        // The divider shows only under the final item. With 4 items, only index 3 shows it, and
        // every other row hides it with GONE.
        if (i == items.size() - 1) {
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.GONE);
        }

        return important_view;
    }

    /**
     * All nine fields are filled when the row is inflated.
     */
    private class RelevanceSelectViewHolder {
        TextView dateText;
        TextView stadiumNameText;
        ImageView checkIcon;
        TextView priceText;
        TextView typeText;
        TextView startTimeText;
        TextView endTimeText;
        TextView addressText;
        View dividerLine;
    }
}
