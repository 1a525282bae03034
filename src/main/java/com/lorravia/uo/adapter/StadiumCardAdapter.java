/*
 * Feeds a RecyclerView with CardsBean cards, reusing the card grid's row layout, and reports which
 * card was tapped. onCreateViewHolder inflates a row and binds its views. onBindViewHolder fills
 * in the prices and name, hides the selection icon, and sets a click handler on the row root. That
 * handler passes the position to the OnCardClickListener given at construction.
 */
package com.lorravia.uo.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.CardsBean;

import java.util.List;

/**
 * function: 会馆卡
 */

public class StadiumCardAdapter extends RecyclerView.Adapter<StadiumCardAdapter.ViewHolder> {

    private List<CardsBean> cards;
    /**
     * Set once in the constructor. It must be non-null, because each tap calls it without a check.
     */
    private OnCardClickListener listener;

    public StadiumCardAdapter(List<CardsBean> cards, OnCardClickListener listener) {
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int flag) {
        // Passing the parent with attachToRoot false applies the parent's layout parameters, while
        // leaving the attaching to RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pingfenggv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CardsBean card = cards.get(position);
        // This list has no selection state, so the icon shared with the grid layout is always
        // hidden.
        holder.ivSelCard.setVisibility(View.GONE);
        holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvPrice.setText(card.getPrice() + "元");
        holder.tvOriginalPrice.setText("原价" + card.getOriginalPrice() + "元");
        holder.tvCard.setText(card.getName());
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound. If items are inserted or removed
                // without rebinding, the reported index can point at a different card.
                listener.callback(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The card list must be non-null, since its size is read without a guard.
        return cards.size();
    }


    /**
     * Declared static, so holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_card)
        TextView tvCard;
        @BindView(R.id.iv_sel_card)
        ImageView ivSelCard;
        @BindView(R.id.ll_root)
        RelativeLayout ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnCardClickListener {
        /**
         * Receives the adapter position of the tapped card row.
         */
        void callback(int position);
    }


}
