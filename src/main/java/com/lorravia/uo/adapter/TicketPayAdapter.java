/*
 * Shows a list of plain strings, one per row, each placed unchanged in the item_num text view of
 * item_ticketpay_success_list. getItem returns the string at the given position, and rows are
 * recycled through a holder in the view tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;

import java.util.List;

/**
 * 支付成功列表适配器
 */

public class TicketPayAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference; changes to it appear once the adapter is notified.
     */
    public TicketPayAdapter(List<String>  items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketItemHolder holder = null;
        if (convertView == null) {
            holder = new TicketItemHolder();
            convertView = inflater.inflate(R.layout.item_ticketpay_success_list, null);
            holder.numView = (TextView) convertView.findViewById(R.id.item_num);
            convertView.setTag(holder);
        } else {
            holder = (TicketItemHolder) convertView.getTag();
        }
        holder.numView.setText(items.get(position));
        return convertView;
    }

    private final class TicketItemHolder {
        TextView numView;
    }
}
