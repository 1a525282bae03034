/*
 * Lists a user's class matches, one item_my_class_match row per TotalMatchBean. Each row shows the
 * title plus labelled lines for type, participant count, start time, state and fee per person. A
 * null list is accepted and yields no rows. The divider is hidden on the first row only, so lines
 * appear between entries but not above the first one.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.MyClassMatchBean;

import java.util.List;

public class MyClassMatchAdapter extends BaseAdapter {
    private List<MyClassMatchBean.TotalMatchBean> items;
    private Context context;

    public MyClassMatchAdapter(List<MyClassMatchBean.TotalMatchBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView is never asked for one.
        if (items!=null) {
            return items.size();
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
        MatchItemHolder holder = null;
        if (convertView == null) {
            holder = new MatchItemHolder();
            convertView = View.inflate(context, R.layout.item_my_class_match, null);
            holder.lineView = convertView.findViewById(R.id.item_line);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_tv_title);
            holder.typeView = (TextView) convertView.findViewById(R.id.item_tv_type);
            holder.numView = (TextView) convertView.findViewById(R.id.item_tv_num);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.item_tv_start_time);
            holder.stateView = (TextView) convertView.findViewById(R.id.item_tv_state);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_tv_price);
            convertView.setTag(holder);
        } else {
            holder = (MatchItemHolder) convertView.getTag();
        }
        MyClassMatchBean.TotalMatchBean item = items.get(position);
        // Position 0 hides its divider. Other positions show it again explicitly, because a view
        // recycled from the first row may be reused lower down.
        if (position==0){
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(item.getMatch_title());
        // The runs of spaces inside these labels are part of the displayed text; changing them
        // shifts where each value starts.
        holder.typeView.setText("类        型："+item.getMatch_ptype());
        holder.numView.setText("人        数："+item.getApply_num());
        holder.startTimeView.setText("开始时间："+ item.getBegin_time());
        holder.stateView.setText("状        态："+item.getMatch_state());
        // The fee is printed as returned, followed by 元/人; 50 shows as 报  名  费：50元/人.
        holder.priceView.setText("报  名  费："+item.getMatch_fee()+"元/人");
        return convertView;
    }

    private class MatchItemHolder{
        View lineView;
        TextView titleView;
        TextView typeView;
        TextView numView;
        TextView startTimeView;
        TextView stateView;
        TextView priceView;
    }
}
