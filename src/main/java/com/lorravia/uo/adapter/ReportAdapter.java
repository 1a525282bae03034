/*
 * Shows a list of SelectItem choices by name, one of which carries the selected icon. The owner
 * moves the choice with setSelected, which redraws the list. getView compares each row's position
 * with the stored one to choose the icon. A null item list makes the list empty.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.SelectItem;

import java.util.List;

/**
 * 举报-举报类型
 */

public class ReportAdapter extends BaseAdapter {


    private Context context;
    private List<SelectItem> items;
    /**
     * Defaults to 0, so the first item shows as chosen until setSelected runs. -1, or any other
     * out-of-range value, shows none chosen.
     */
    private int selectedPosition;

    public ReportAdapter(Context context, List<SelectItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, which is how the old row loses the icon and
     * the new row gains it.
     */
    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Always returns 0 instead of the item, so code that needs the SelectItem must take it
        // from its own list by position.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int flag, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_report, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set an image, so a reused row's icon always matches its own position.
        if (flag == selectedPosition) {
            holder.ivSelect.setImageResource(R.drawable.icon_sel);
        } else {
            holder.ivSelect.setImageResource(R.drawable.icon_nal);
        }
        // The position indexes items directly, so the list must not shrink without a
        // notifyDataSetChanged call.
        holder.tvTitle.setText(items.get(flag).name);

        return view;
    }

    class ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
