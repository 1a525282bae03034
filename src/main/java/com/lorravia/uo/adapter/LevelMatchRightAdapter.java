/*
 * Renders score and record columns for each result bean, with one block for player1 and one for
 * player2. Match-level values come from the bean and totals come from each player. Nothing depends
 * on position, so rows follow list order. Views are recycled through a tag-stored holder, and
 * every field is set on each bind.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.LevelMatchOneResultBean;

import java.util.List;

public class LevelMatchRightAdapter extends BaseAdapter {

	private Context context;
	private List<LevelMatchOneResultBean> results;
	

	public LevelMatchRightAdapter(Context context,
			List<LevelMatchOneResultBean> results) {
		this.context = context;
		this.results = results;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		if (null != results) {
			return results.size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null, so callers must read beans from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_level_match_result_right_double, null);
			holder.score1Text = (TextView) convertView.findViewById(R.id.item_score_1);
			holder.scoreSum1Text = (TextView) convertView.findViewById(R.id.item_score_1_sum);
			holder.winNum1Text = (TextView) convertView.findViewById(R.id.item_win_num1);
			holder.totalJoin1Text = (TextView) convertView.findViewById(R.id.item_total_join1);
			holder.winnerRate1Text = (TextView) convertView.findViewById(R.id.item_winner_rate1);
			
			holder.score2Text = (TextView) convertView.findViewById(R.id.item_score_2);
			holder.scoreSum2Text = (TextView) convertView.findViewById(R.id.item_score_2_sum);
			holder.winNum2Text = (TextView) convertView.findViewById(R.id.item_win_num2);
			holder.totalJoin2Text = (TextView) convertView.findViewById(R.id.item_total_join2);
			holder.winnerRate2Text = (TextView) convertView.findViewById(R.id.item_winner_rate2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LevelMatchOneResultBean bean = results.get(position);
		LevelMatchOneResultBean.LevelMatchResultPlayerBean player1 = bean.getPlayer1();
		// The same battle score string goes to both players' score fields; the per-side sums come
		// from apply_score1 and apply_score2.
		holder.score1Text.setText(bean.getBattle_score());
		holder.scoreSum1Text.setText(bean.getApply_score1());
		holder.winNum1Text.setText(player1.getTotal_applies());
		// The record is shown as victories/joins, so 3 wins in 5 joins gives "3/5", and the win
		// rate gets a "%" suffix, such as "60%".
		holder.totalJoin1Text.setText(player1.getTotal_victories()+"/"+player1.getTotal_joinnums());
		holder.winnerRate1Text.setText(player1.getWinner_rate()+"%");
		
		// player2, like player1, must be non-null, or the bind throws.
		LevelMatchOneResultBean.LevelMatchResultPlayerBean player2 = bean.getPlayer2();
		holder.score2Text.setText(bean.getBattle_score());
		holder.scoreSum2Text.setText(bean.getApply_score2());
		holder.winNum2Text.setText(bean.getVictories());
		holder.winNum2Text.setText(player2.getTotal_applies());
		holder.totalJoin2Text.setText(player2.getTotal_victories()+"/"+player2.getTotal_joinnums());
		holder.winnerRate2Text.setText(player2.getWinner_rate()+"%");
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView score1Text;
		TextView scoreSum1Text;
		TextView winNum1Text;
		TextView totalJoin1Text;
		TextView winnerRate1Text;
		TextView score2Text;
		TextView scoreSum2Text;
		TextView winNum2Text;
		TextView totalJoin2Text;
		TextView winnerRate2Text;
	}
}
