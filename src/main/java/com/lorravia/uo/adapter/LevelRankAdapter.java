/*
 * Shows a ranking list of match results, one row per result, using only the first player of each
 * entry. getView builds or reuses a row through a holder kept in the view's tag, then fills the
 * rank marker, avatar, name and level from the result at that position. The rank comes from the
 * row's position in the list, so the list must already be in ranking order.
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
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class LevelRankAdapter extends BaseAdapter{

	private Context context;
	private List<LevelMatchOneResultBean> levels;
	
	public LevelRankAdapter(Context context,
			List<LevelMatchOneResultBean> levels) {
		super();
		this.context = context;
		this.levels = levels;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before the data arrives.
		if (levels != null) {
			return levels.size();
		}else {
			return 0;
		}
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
		LevelRankHolder holder = null;
		if (convertView == null) {
			holder = new LevelRankHolder();
			convertView = View.inflate(context, R.layout.item_level_match_left_result, null);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.item_ranking_icon);
			holder.headImage = (ImageView) convertView.findViewById(R.id.item_img);
			holder.rankText = (TextView) convertView.findViewById(R.id.item_ranking_text);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
			holder.levelText = (TextView) convertView.findViewById(R.id.item_level);
			convertView.setTag(holder);
		}else {
			holder = (LevelRankHolder) convertView.getTag();
		}
		LevelMatchOneResultBean levelBean = levels.get(position);
		LevelMatchOneResultBean.LevelMatchResultPlayerBean playerBean = levelBean.getPlayer1();
		// The first three positions show a medal image and hide the rank text; later rows do the
		// opposite and show position plus one, so position 3 reads 4. Both visibilities are set in
		// every branch because a recycled view may come from a row of the other kind.
		if (position == 0) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			holder.rankIcon.setImageResource(R.drawable.level_cham);
		}else if (position == 1) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			holder.rankIcon.setImageResource(R.drawable.level_second);
		}else if (position == 2) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			holder.rankIcon.setImageResource(R.drawable.level_thre);
		}else {
			holder.rankIcon.setVisibility(View.GONE);
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankText.setText((position+1)+"");
		}
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+playerBean.getPlayer_head(),
				holder.headImage, R.drawable.usericon2x);
		holder.nameText.setText(playerBean.getPlayer_name());
		// The level is prefixed with LV, so level 7 shows as LV7.
		holder.levelText.setText("LV"+playerBean.getPlayer_level());
		return convertView;
	}

	private class LevelRankHolder {
		ImageView rankIcon;
		ImageView headImage;
		TextView rankText;
		TextView nameText;
		TextView levelText;
		TextView tabText1;
		TextView tabText2;
		TextView tabText3;
	}
	
}
