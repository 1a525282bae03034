/*
 * Shows singles apply entries as rows. Each row holds the first player's score, apply count, wins
 * over matches joined, win rate and apply time, and the status text and seeds area are always
 * hidden. Rows are inflated once and reused through a holder in the view tag, and each bind reads
 * its entry straight from the list by position.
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

public class TierlIVApplyAdapter2 extends BaseAdapter {
    private List<TierlIVApplyItemBean> items;
    private boolean isSingle;
    private boolean isDouble;
    private List<TierlIVApplyItemBean> extraItems;
    private int position;
    private Context context;
    private ErrorTipDialog dialog;

    private class TierlIVApplyViewHolder {
        public TextView integralText;
        public TextView numText;
        public TextView winNumText;
        public TextView winRateText;
        public TextView timeText;
        public TextView statusText;
        public RelativeLayout seedsLayout;
        public ImageView seedsIcon;
        public TextView seedsText;
    }

    public TierlIVApplyAdapter2(List<TierlIVApplyItemBean> items, boolean isSingle, boolean isDouble, List<TierlIVApplyItemBean> extraItems, int position, Context context) {
        this.items = items;
        this.isSingle = isSingle;
        this.isDouble = isDouble;
        this.extraItems = extraItems;
        this.position = position;
        this.context = context;
    }

    /**
     * Returns the list entry, so an out-of-range position throws as the list does.
     */
    @Override
    public TierlIVApplyItemBean getItem(int position) {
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
        TierlIVApplyViewHolder holder = null;
        if (convertView == null) {
            holder = new TierlIVApplyViewHolder();
            // Inflated with a null parent, so the root's XML layout parameters are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tierliv_item_right_list, null);
            holder.integralText = convertView.findViewById(R.id.item_integral_tv);
            holder.numText = convertView.findViewById(R.id.item_num_tv);
            holder.winNumText = convertView.findViewById(R.id.item_win_num_tv);
            holder.winRateText = convertView.findViewById(R.id.item_win_rate_tv);
            holder.timeText = convertView.findViewById(R.id.item_time_tv);
            holder.statusText = convertView.findViewById(R.id.item_status_tv);
            holder.seedsLayout = convertView.findViewById(R.id.item_seeds_layout);
            holder.seedsIcon = convertView.findViewById(R.id.item_seeds_iv);
            holder.seedsText = convertView.findViewById(R.id.item_seeds_tv);
            convertView.setTag(holder);
        } else {
            holder = (TierlIVApplyViewHolder) convertView.getTag();
        }

        // Only player1 is read; this layout has a single set of stats.
        TierlIVApplyItemBean item = items.get(position);

        // Appending "" turns the score into a String, so setText treats it as text whatever type
        // the getter returns.
        holder.integralText.setText(item.getPlayer1().getPlayer_score1() + "");
        holder.numText.setText(item.getPlayer1().getTotal_applies());
        // Example: 7 victories of 10 matches joined show as "7/10"; the rate is shown as given
        // with a percent sign appended, not computed here.
        holder.winNumText.setText(item.getPlayer1().getTotal_victories() + "/" + item.getPlayer1().getTotal_joinnums());
        holder.winRateText.setText(item.getPlayer1().getWinner_rate() + "%");
        holder.timeText.setText(item.getApply_time());
        // Both are hidden on every bind, so neither view ever shows for a row.
        holder.statusText.setVisibility(View.GONE);
        holder.seedsLayout.setVisibility(View.GONE);
        return convertView;
    }
}
