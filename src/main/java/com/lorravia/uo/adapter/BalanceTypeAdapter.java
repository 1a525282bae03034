/*
 * Shows recharge options as rows, each with the recharge amount prefixed by ¥ and a bonus line of
 * 送¥ plus the gift amount. One selected index, set from outside through setSelectedPosition,
 * controls styling. The matching row gets the ff6809-lined background and text colour, and every
 * other row gets the grey-lined background and colour_666 text. Selection starts at -1, so no row
 * is highlighted until a position is set.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.BalanceType;

import java.util.List;

/**
 * 零钱充值页面价格适配器
 */

public class BalanceTypeAdapter extends BaseAdapter {
    private List<BalanceType> types;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 matches no row index, so nothing is highlighted; any out-of-range value has the same
     * effect.
     */
    private int selectedPosition = -1;

    public BalanceTypeAdapter(List<BalanceType>  types, Context context) {
        this.types = types;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public BalanceType getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only stores the index. Rows are restyled the next time they are rebound, for example after
     * the adapter is notified of a change.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BalanceTypeHolder holder = null;
        if (convertView == null) {
            holder = new BalanceTypeHolder();
            convertView = inflater.inflate(R.layout.item_balance_type, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_view);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_price);
            holder.giftView = (TextView) convertView.findViewById(R.id.item_price2);
            convertView.setTag(holder);
        } else {
            holder = (BalanceTypeHolder) convertView.getTag();
        }
        // Values are concatenated exactly as returned: a recharge of 100 with a gift of 10 renders
        // as ¥100 and 送¥10.
        holder.priceView.setText("¥"+types.get(position).getRecharge_money());
        holder.giftView.setText("送¥"+types.get(position).getGet_money());
        // Both branches set the background and both text colours, because a recycled row may have
        // been styled as the selected one before.
        if (selectedPosition == position){
            holder.layout.setBackgroundResource(R.drawable.button_corner_white_bg_ff6809_line);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_ff6809));
            holder.giftView.setTextColor(context.getResources().getColor(R.color.color_ff6809));
        }else {
            holder.layout.setBackgroundResource(R.drawable.button_corner_white_bg_gry_line);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_666));
            holder.giftView.setTextColor(context.getResources().getColor(R.color.color_666));
        }

        return convertView;
    }

    private final class BalanceTypeHolder {
        LinearLayout layout;
        TextView priceView;
        TextView giftView;
    }
}
