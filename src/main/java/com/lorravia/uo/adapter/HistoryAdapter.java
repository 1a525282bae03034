/*
 * Shows a list of history strings as text rows, inflating each row once and reusing it through a
 * holder kept in the view tag. A null list yields zero rows, so getView is never asked for a
 * position in that case.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;

import java.util.List;

/**
 * 历史记录adapter
 */
public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> history;

    public HistoryAdapter(Context context, List<String> history) {
        super();
        this.context = context;
        this.history = history;
    }

    @Override
    public int getCount() {
        return history != null ? history.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryViewHolder holder = null;
        if (convertView == null) {
            holder = new HistoryViewHolder();
            convertView = View.inflate(context, R.layout.item_history, null);
            holder.historyText = convertView.findViewById(R.id.tv_his);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        // Each bind overwrites the text, so a recycled row shows only the string at this position.
        holder.historyText.setText(history.get(position));
        return convertView;
    }
    /**
     * Holds the row's text view so recycled rows skip findViewById.
     */
    private final class HistoryViewHolder {
        TextView historyText;
    }
}
