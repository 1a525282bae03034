/*
 * Shows class-match rankings in list order: a 1-based place, name, level, join count and one of
 * two score fields. A see button on each row opens PersonalClassMatchDataActivity for that player.
 * The score field comes from useScore2, fixed at construction.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.PersonalClassMatchDataActivity;
import com.lorravia.uo.bean.ClassRankBean;

import java.util.List;

public class ClassRankAdapter extends BaseAdapter {

	private List<ClassRankBean> ranks;
	private Context context;
	/**
	 * When true every row shows getPlayer_score2(), otherwise getPlayer_score1(); one adapter
	 * never mixes the two columns.
	 */
	private boolean useScore2 = false;

	public ClassRankAdapter(List<ClassRankBean> ranks, Context context,
			boolean useScore2) {
		this.ranks = ranks;
		this.context = context;
		this.useScore2 = useScore2;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which also keeps getView from being called on it.
		if (ranks != null) {
			return ranks.size();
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
		ClassRankHolder holder = null;
		if (null == convertView) {
			holder = new ClassRankHolder();
			convertView = View.inflate(context,
					R.layout.item_class_match_one_play_rank, null);

			holder.num = (TextView) convertView.findViewById(R.id.item_tv_num);
			holder.name = (TextView) convertView.findViewById(R.id.item_tv_name);
			holder.level = (TextView) convertView
					.findViewById(R.id.item_tv_level);
			holder.joinNum = (TextView) convertView
					.findViewById(R.id.item_tv_join_num);
			holder.score = (TextView) convertView
					.findViewById(R.id.item_tv_score);
			holder.seeButton = (TextView) convertView.findViewById(R.id.item_tv_see);
			convertView.setTag(holder);
		} else {
			holder = (ClassRankHolder) convertView.getTag();
		}
		final ClassRankBean rank = ranks.get(position);
		// The place comes from list position, not from the bean, so the caller must supply the
		// list already sorted; position 0 shows "1".
		holder.num.setText((position + 1) + "");

		holder.name.setText(rank.getPlayer_name());
		// The level is prefixed with "Lv", so a level of 3 shows "Lv3".
		holder.level.setText("Lv" + rank.getPlayer_level() + "");
		holder.joinNum.setText(rank.getJoincount());
		if (useScore2) {
			holder.score.setText(rank.getPlayer_score2());
		} else {
			holder.score.setText(rank.getPlayer_score1());
		}

		// Re-attached on each bind so a recycled row opens the player now shown. The player is
		// passed to the next screen by the "mobile" extra.
		holder.seeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonalClassMatchDataActivity.class);
				intent.putExtra("mobile", rank.getPlayer_mobile());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ClassRankHolder {
		TextView num, name, level, joinNum, score;
		TextView seeButton;
	}
}
