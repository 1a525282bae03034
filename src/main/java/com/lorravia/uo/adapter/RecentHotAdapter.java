/*
 * Lists recent hot posts, one row per item with the author's avatar, user name, title and a
 * selection mark. getView inflates a row only when no view is given to reuse, caching its widgets
 * in a holder set as the view's tag, then fills the fields from the item at that position.
 * Selection lives in each item's isSelected flag, so changing that flag and refreshing the adapter
 * is what moves the mark.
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
import com.lorravia.uo.bean.RecentHotBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;

import java.util.List;

public class RecentHotAdapter extends BaseAdapter {
    private List<RecentHotBean> items;
    private Context context;
    private LayoutInflater inflater;

    public RecentHotAdapter(List<RecentHotBean> items, Context context) {
        super();
        this.items = items;
        this.context = context;
        // The inflater is created once here and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // items must not be null; the list is read directly on each call.
        return items.size();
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
        RecentHotHolder holder = null;
        if (convertView == null) {
            holder = new RecentHotHolder();
            convertView = inflater.inflate(R.layout.item_recent_hot_list, null);
            holder.logoImage = (CircleImageView) convertView.findViewById(R.id.item_logo_image);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.item_recent_hot_selected);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name_tv);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title_tv);
            holder.bottomLine = convertView.findViewById(R.id.item_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (RecentHotHolder) convertView.getTag();
        }
        RecentHotBean item = items.get(position);

        // The avatar url is the api base url followed by the item's head path; usericon2x is the
        // fallback drawable passed to the loader.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+ item.getHead(),
                holder.logoImage, R.drawable.usericon2x);
        holder.nameText.setText(item.getUsername());
        holder.titleText.setText(item.getTitle());
        // Both visibility states are set because a recycled view may still show the mark from
        // another item.
        if (item.isSelected()) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class RecentHotHolder {
        CircleImageView logoImage;//头像
        ImageView selectedMark;//选中标记
        TextView nameText;//用户名
        TextView titleText;//标题
        View bottomLine;//底线
    }
}
