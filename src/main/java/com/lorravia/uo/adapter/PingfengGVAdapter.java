/*
 * Shows CardsBean cards with one highlighted choice. The owner calls setSelected with a position;
 * the adapter stores it and asks the view to redraw. getView then shows the selection icon only in
 * the row whose position matches. A null card list counts as empty.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.CardsBean;

import java.util.List;

public class PingfengGVAdapter extends BaseAdapter {

    private Context context;
    private List<CardsBean> cards;
    /**
     * Defaults to 0, so the first card looks selected until setSelected is called. A value outside
     * the list, such as -1, leaves no card selected.
     */
    private int selectedPosition;

    public PingfengGVAdapter(Context context, List<CardsBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (cards != null) {
            return cards.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns 0 for every position rather than a card, so callers that need the card must
        // index the list themselves.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_pingfenggv, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (position == selectedPosition) {
            holder.ivSelCard.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so every cell lays out alike, unlike GONE.
            holder.ivSelCard.setVisibility(View.INVISIBLE);
        }
        CardsBean card = cards.get(position);

        // setFlags replaces the paint's flag set with strike-through alone, instead of adding to
        // the existing flags.
        holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Example: a price of 30 shows as 30 followed by the unit character. The original price
        // uses the same unit after a prefix label.
        holder.tvPrice.setText(card.getPrice() + "元");
        holder.tvOriginalPrice.setText("原价" + card.getOriginalPrice() + "元");
        holder.tvCard.setText(card.getName());

        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_card)
        TextView tvCard;
        @BindView(R.id.iv_sel_card)
        ImageView ivSelCard;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
