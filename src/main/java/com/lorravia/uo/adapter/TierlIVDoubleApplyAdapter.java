/*
 * Shows doubles apply entries as rows with two players' stats side by side, using each player's
 * second score, plus the apply time; the status text and seeds area are always hidden. Rows are
 * inflated once and reused through a holder in the view tag. Player1 is read for every entry,
 * while player2 may be null, in which case its columns are blanked.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.TierlIVApplyItemBean;
import com.lorravia.uo.dialog.ErrorTipDialog;

import java.util.List;

public class TierlIVDoubleApplyAdapter extends BaseAdapter {
    private List<TierlIVApplyItemBean> items;
    private boolean isSingle;
    private boolean isDouble;
    private List<TierlIVApplyItemBean> extraItems;
    private int position;
    private Context context;
    private ErrorTipDialog dialog;

    /**
     * Holds two sets of stat views, suffixed 1 and 2, one per player, plus shared time and status
     * views.
     */
    private class TierlIVDoubleViewHolder {
        public TextView integral1Text;
        public TextView integral2Text;
        public TextView num1Text;
        public TextView num2Text;
        public TextView winNum1Text;
        public TextView winNum2Text;
        public TextView winRate1Text;
        public TextView winRate2Text;
        public TextView timeText;
        public TextView statusText;
        public RelativeLayout seedsLayout;
        public ImageView seedsIcon;
        public TextView seedsText;
    }

    public TierlIVDoubleApplyAdapter(List<TierlIVApplyItemBean> items, boolean isSingle, boolean isDouble, List<TierlIVApplyItemBean> extraItems, int position, Context context) {
        this.items = items;
        this.isSingle = isSingle;
        this.isDouble = isDouble;
        this.extraItems = extraItems;
        this.position = position;
        this.context = context;
    }

    @Override
    public TierlIVApplyItemBean getItem(int position) {
        // Returns the list entry itself; positions outside the list throw as the list does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TierlIVDoubleViewHolder holder = null;
        if (convertView == null) {
            holder = new TierlIVDoubleViewHolder();
            // Uses the doubles row layout with a null parent, so the root's XML layout parameters
            // are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tierliv_double_item_right_list, null);
            holder.integral1Text = convertView.findViewById(R.id.item_integral1_tv);
            holder.integral2Text = convertView.findViewById(R.id.item_integral2_tv);
            holder.num1Text = convertView.findViewById(R.id.item_num1_tv);
            holder.num2Text = convertView.findViewById(R.id.item_num2_tv);
            holder.winNum1Text = convertView.findViewById(R.id.item_win_num1_tv);
            holder.winNum2Text = convertView.findViewById(R.id.item_win_num2_tv);
            holder.winRate1Text = convertView.findViewById(R.id.item_win_rate1_tv);
            holder.winRate2Text = convertView.findViewById(R.id.item_win_rate2_tv);
            holder.timeText = convertView.findViewById(R.id.item_time_tv);
            holder.statusText = convertView.findViewById(R.id.item_status_tv);
            holder.seedsLayout = convertView.findViewById(R.id.item_seeds_layout);
            holder.seedsIcon = convertView.findViewById(R.id.item_seeds_iv);
            holder.seedsText = convertView.findViewById(R.id.item_seeds_tv);
            convertView.setTag(holder);
        } else {
            holder = (TierlIVDoubleViewHolder) convertView.getTag();
        }

        // Each bind reads the entry by position, so rows reflect the list's current contents when
        // redrawn.
        TierlIVApplyItemBean item = items.get(position);

        // Doubles use getPlayer_score2, not the singles score; appending "" makes it a String so
        // setText treats it as text.
        holder.integral1Text.setText(item.getPlayer1().getPlayer_score2() + "");
        holder.num1Text.setText(item.getPlayer1().getTotal_applies());
        // Example: 4 victories of 6 matches joined show as "4/6"; the win rate is shown as given
        // with "%" added, not computed here.
        holder.winNum1Text.setText(item.getPlayer1().getTotal_victories() + "/" + item.getPlayer1().getTotal_joinnums());
        holder.winRate1Text.setText(item.getPlayer1().getWinner_rate() + "%");

        // When player2 is null its views are cleared, so a recycled row does not keep the previous
        // item's player2 values.
        if (item.getPlayer2() != null) {
            // Same formatting as player1's columns, so both halves of the row read alike.
            holder.integral2Text.setText(item.getPlayer2().getPlayer_score2() + "");
            holder.num2Text.setText(item.getPlayer2().getTotal_applies());
            holder.winNum2Text.setText(item.getPlayer2().getTotal_victories() + "/" + item.getPlayer2().getTotal_joinnums());
            holder.winRate2Text.setText(item.getPlayer2().getWinner_rate() + "%");
        } else {
            holder.integral2Text.setText("");
            holder.num2Text.setText("");
            holder.winNum2Text.setText("");
            holder.winRate2Text.setText("");
        }

        // Time is set on every bind, so it always reflects the current entry.
        holder.timeText.setText(item.getApply_time());

        // Status and seeds are hidden on each bind, so neither shows for any row regardless of the
        // entry.
        holder.statusText.setVisibility(View.GONE);

        holder.seedsLayout.setVisibility(View.GONE);

        return convertView;
    }
}
