/*
 * Shows messages as list rows with an icon, a title line and a formatted create time. Messages of
 * type "1" display their content with the system icon, and other types display their title with
 * the regular icon. The divider under each row is hidden on the last row.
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
import com.lorravia.uo.bean.Msg;
import com.lorravia.uo.util.AppUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private List<Msg> messages;
    private Context context;

    public MessageAdapter(Context context, List<Msg> messages) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The messages list must be non-null; the count is simply its size, with no placeholder
        // row.
        return messages.size();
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
        MessageViewHolder viewHolder;
        View resultView = null;
        if (view == null) {
            viewHolder = new MessageViewHolder();
            resultView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_system_message, null);
            viewHolder.icon = (ImageView) resultView.findViewById(R.id.item_iv_icon);
            viewHolder.line = resultView.findViewById(R.id.item_line);
            viewHolder.title = (TextView) resultView.findViewById(R.id.item_tv_title);
            viewHolder.data = (TextView) resultView.findViewById(R.id.item_tv_data);
            resultView.setTag(viewHolder);

        } else {
            resultView = view;
            viewHolder = (MessageViewHolder) view.getTag();

        }

        Msg msg = messages.get(i);
        if (i == messages.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // The "1".equals form also copes with a null type, which falls to the else branch.
        if ("1".equals(msg.getType())) {
            viewHolder.title.setText(msg.getContent());
            viewHolder.icon.setImageResource(R.drawable.system_message_icon);
        } else {
            viewHolder.title.setText(msg.getTitle());
            viewHolder.icon.setImageResource(R.drawable.message_icon);
        }
        viewHolder.data.setText(AppUtils.toMonthDayTime(msg.getCreate_time()));
        return resultView;
    }

    /**
     * Caches the four child views of the system message item for reuse.
     */
    private class MessageViewHolder {

        TextView title;
        TextView data;
        ImageView icon;
        View line;

    }
}
