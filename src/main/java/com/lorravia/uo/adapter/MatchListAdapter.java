/*
 * Shows one row per match result, with title, rank, level, wins over total matches, win rate and
 * score, each after a fixed Chinese label. Tapping a row opens the level match detail screen for
 * that match. A null list counts as empty. Rows are recycled through a holder kept in the view's
 * tag, so every field is rebound on each getView call.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.bean.MyClassMatchBean.TotalMatchBean;

import java.util.List;

/*******************************************************************************
 * 类 名 称：MatchListAdapter 
 ******************************************************************************/
public class MatchListAdapter extends BaseAdapter{

	private List<TotalMatchBean> matches;
	private Context context;
	public MatchListAdapter(List<TotalMatchBean> matches, Context context) {
		this.matches = matches;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is then never asked for a position.
		if (matches != null) {
			return matches.size();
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
		MatchViewHolder holder;
		View view;
		// item_personal_class_match is inflated only for a new row, and its seven child views are
		// cached in the holder.
		if (convertView == null) {
			holder = new MatchViewHolder();
			view = View.inflate(context, R.layout.item_personal_class_match, null);
			holder.lineView = view.findViewById(R.id.item_line);
			holder.titleView = (TextView)view.findViewById(R.id.item_tv_title);
			holder.rankView = (TextView)view.findViewById(R.id.item_tv_rank);
			holder.levelView = (TextView)view.findViewById(R.id.item_tv_level);
			holder.winNumView = (TextView)view.findViewById(R.id.item_tv_win_num);
			holder.winRateView = (TextView)view.findViewById(R.id.item_tv_winner_rate);
			holder.scoreView = (TextView)view.findViewById(R.id.item_tv_score);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (MatchViewHolder)view.getTag();
		}
		final TotalMatchBean match = matches.get(position);
		// The separator line is hidden only on the first row. The else branch has to set it
		// visible again, because a recycled view that was once row 0 would otherwise keep it
		// hidden.
		if (position == 0) {
			holder.lineView.setVisibility(View.GONE);
		}else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		holder.titleView.setText(match.getMatch_title());
		holder.rankView.setText("排  名："+match.getBattle_rank());
		holder.levelView.setText("级  别：LV"+match.getPlayer_level());
		// The two counts are joined with a slash, so 7 wins in 10 matches shows "胜场/总场数：7/10".
		holder.winNumView.setText("胜场/总场数："+match.getBattle_winner()+"/"+match.getJoin_count());
		// The rate is shown as supplied, with a percent sign appended; a value of 70 shows "胜
		// 率：70%". No arithmetic happens here.
		holder.winRateView.setText("胜  率："+match.getVictory_rate()+"%");
		holder.scoreView.setText("积  分："+match.getBattle_score());
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// match is final so this listener can capture it. The detail screen gets the match
				// id under the extra key "eventsId".
				Intent intent = new Intent(context,LevelMatchDetailActivity.class);
			    intent.putExtra("eventsId", match.getMatch_id());
			    context.startActivity(intent);
			}
		});
		
		return view;
	}

	private class MatchViewHolder{
		View lineView;
		TextView titleView;
		TextView rankView;
		TextView levelView;
		TextView winNumView;
		TextView winRateView;
		TextView scoreView;
	}
}
