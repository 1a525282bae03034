/*
 * Shows one row of match statistics for each LevelMatchOneResultBean, using the first player's
 * figures. Row views are reused through a holder stored in the view's tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.LevelMatchOneResultBean;

import java.util.List;

public class LevelSingleScoreAdapter extends BaseAdapter {
    private Context context;
    private List<LevelMatchOneResultBean> results;

    public LevelSingleScoreAdapter(Context context, List<LevelMatchOneResultBean> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of throwing.
        return results!=null?results.size():0;
    }

    @Override
    public Object getItem(int idx) {
        // Returns null for every position, so callers cannot get the bean back from the adapter.
        return null;
    }

    @Override
    public long getItemId(int idx) {
        return 0;
    }

    @Override
    public View getView(int idx, View view, ViewGroup viewGroup) {
        LevelMatchViewHolder holder;
        View levelView;
        // Inflating and looking up views happens only when no recycled view is passed in.
        // Otherwise the holder saved in the tag is reused.
        if (view == null) {
            holder = new LevelMatchViewHolder();
            levelView = View.inflate(context, R.layout.item_level_match_right_result, null);
            holder.winNumText = (TextView) levelView.findViewById(R.id.item_win_num);
            holder.scoreText = (TextView) levelView.findViewById(R.id.item_score);
            holder.scoreSumText = (TextView) levelView.findViewById(R.id.item_score_sum);
            holder.totalJoinText = (TextView) levelView.findViewById(R.id.item_total_join);
            holder.winnerRateText = (TextView) levelView.findViewById(R.id.item_winner_rate);

            levelView.setTag(holder);
        } else {
            levelView = view;
            holder = (LevelMatchViewHolder) levelView.getTag();
        }

        LevelMatchOneResultBean result = results.get(idx);
        LevelMatchOneResultBean.LevelMatchResultPlayerBean player = result.getPlayer1();
        holder.scoreText.setText(result.getBattle_score());
        holder.scoreSumText.setText(result.getApply_score1()); //报名分
        holder.winNumText.setText(player.getTotal_applies());
        // Joins two player totals with a slash, so 3 victories out of 10 entries shows as "3/10".
        holder.totalJoinText.setText(player.getTotal_victories() + "/" + player.getTotal_joinnums());
        // A rate of 60 shows as "60%".
        holder.winnerRateText.setText(player.getWinner_rate() + "%");

        return levelView;
    }

    /**
     * Only the five fields assigned during inflation are ever filled.
     */
    private class LevelMatchViewHolder {
        ImageView avatar;
        ImageView badge;
        TextView nameText;
        TextView levelText;
        TextView scoreText;
        TextView scoreSumText;
        TextView rankText;
        TextView winNumText;
        TextView totalJoinText;
        TextView winnerRateText;
    }
}
