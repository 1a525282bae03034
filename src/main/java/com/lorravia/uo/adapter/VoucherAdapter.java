/*
 * Lists exchanged vouchers with title, rule and usage date, and each row can expand to show a
 * source description under a dashed divider. getView records each row's divider, tip and arrow in
 * arrays indexed by position, and the arrow's click listener toggles those views through the
 * arrays. Every bind resets the row to collapsed, so an expanded row closes again once it is
 * rebound.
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
import com.lorravia.uo.bean.ExchangeVoucherBean;

import java.util.List;

/**
 * 兑换的优惠券列表
 */
public class VoucherAdapter extends BaseAdapter {
    private List<ExchangeVoucherBean> vouchers;
    private Context context;
    /**
     * Per-position references to the divider, tip and arrow of the view last bound at that
     * position.
     */
    private View[] dividers;
    private TextView[] tips;
    private ImageView[] arrows;

    public VoucherAdapter(List<ExchangeVoucherBean> vouchers, Context context) {
        this.vouchers = vouchers;
        this.context = context;
        // The arrays are sized once from the list given here, so every bound position must stay
        // below that original size.
        dividers = new View[vouchers.size()];
        tips = new TextView[vouchers.size()];
        arrows = new ImageView[vouchers.size()];
    }

    @Override
    public int getCount() {
        return vouchers.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        VoucherViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            viewHolder = new VoucherViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_exchange_vouchers_list, null);
            viewHolder.title = (TextView) view.findViewById(R.id.item_title);
            viewHolder.rule = (TextView) view.findViewById(R.id.item_rule);
            viewHolder.date = (TextView) view.findViewById(R.id.item_date);
            viewHolder.arrow = (ImageView) view.findViewById(R.id.item_arrow);
            viewHolder.dashLine = view.findViewById(R.id.item_xuxian);
            viewHolder.tip = (TextView) view.findViewById(R.id.item_tip);
            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (VoucherViewHolder) convertView.getTag();
        }

        // Recording the views before binding lets the click listener below reach them by position.
        dividers[position] = viewHolder.dashLine;
        tips[position] = viewHolder.tip;
        arrows[position] = viewHolder.arrow;

        ExchangeVoucherBean voucher = vouchers.get(position);
        viewHolder.title.setText(voucher.getTitle());
        viewHolder.rule.setText("使用规则:" + voucher.getRule());
        viewHolder.date.setText("使用日期:" + voucher.getUseTime());
        viewHolder.tip.setText(voucher.getFromDesc());
        // Collapsed state: divider and tip hidden, arrow pointing down.
        viewHolder.dashLine.setVisibility(View.GONE);
        viewHolder.tip.setVisibility(View.GONE);
        viewHolder.arrow.setImageResource(R.drawable.arrow_down_black);

        viewHolder.arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The divider's visibility serves as the expanded flag: tapping a collapsed row
                // shows the divider and tip and turns the arrow up, and tapping again hides them
                // and turns it back down.
                if (dividers[position].getVisibility() == View.VISIBLE) {
                    dividers[position].setVisibility(View.GONE);
                    tips[position].setVisibility(View.GONE);
                    arrows[position].setImageResource(R.drawable.arrow_down_black);
                } else {
                    arrows[position].setImageResource(R.drawable.arrow_up_black);
                    dividers[position].setVisibility(View.VISIBLE);
                    tips[position].setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    private class VoucherViewHolder {
        TextView title;
        TextView rule;
        TextView date;
        ImageView arrow;
        View dashLine;
        TextView tip;
    }

}
