/*
 * Adapts a list of MatchResultListBean entries into rows that show a rank, an avatar, a name, a
 * score and a total score. getView inflates item_match_result only when no recycled row is
 * offered, and keeps its six child views in a ViewHolder stored as the row's tag so later binds
 * skip the lookups. Three specific rank strings each swap the rank text for a medal drawable
 * (integral_ranking_1, _2 or _3). Any other rank, including null, is shown as plain text.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.MatchResultListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class MatchResultAdapter2 extends BaseAdapter {

	private Context context;

	/**
	 * May be null; getCount then reports 0, so the list never asks getView for a row.
	 */
	private List<MatchResultListBean> matchResults;

	public MatchResultAdapter2(Context context,
			List<MatchResultListBean> matchResults) {
		this.context = context;
		this.matchResults = matchResults;
	}

	@Override
	public int getCount() {
		if (matchResults != null) {
			return matchResults.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// No lookup by position is provided; code that needs the bean must index the list it
		// passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so the views are built and cached
		// once here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the list attaches the row itself.
			convertView = View.inflate(context, R.layout.item_match_result,
					null);
			viewHolder.rankingIcon = (ImageView) convertView
					.findViewById(R.id.item_ranking_icon);
			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.item_img);
			viewHolder.rankingText = (TextView) convertView
					.findViewById(R.id.item_ranking_text);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_name);
			viewHolder.scoreText = (TextView) convertView
					.findViewById(R.id.item_score);
			viewHolder.scoreSumText = (TextView) convertView
					.findViewById(R.id.item_score_sum);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries the holder set by the branch above; the tag must not be
			// replaced elsewhere, or this cast fails.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MatchResultListBean matchResult = matchResults.get(position);
		// The null check comes first so equals is never called on a missing rank, and the match is
		// exact. A rank such as "4" falls through to the final branch.
		if (null != matchResult.getRank()  
				&& matchResult.getRank().equals("冠军")) {
			viewHolder.rankingIcon.setVisibility(View.VISIBLE);
			viewHolder.rankingText.setVisibility(View.GONE);
			viewHolder.rankingIcon
					.setBackgroundResource(R.drawable.integral_ranking_1);
		} else if (null != matchResult.getRank() 
				&& matchResult.getRank().equals("亚军")) {
			viewHolder.rankingIcon.setVisibility(View.VISIBLE);
			viewHolder.rankingText.setVisibility(View.GONE);
			viewHolder.rankingIcon
					.setBackgroundResource(R.drawable.integral_ranking_2);
		} else if (null != matchResult.getRank() 
				&& matchResult.getRank().equals("季军")) {
			viewHolder.rankingIcon.setVisibility(View.VISIBLE);
			viewHolder.rankingText.setVisibility(View.GONE);
			viewHolder.rankingIcon
					.setBackgroundResource(R.drawable.integral_ranking_3);
		} else {
			// Both visibilities are set on every bind because a recycled row may still show a
			// medal icon from its previous position.
			viewHolder.rankingIcon.setVisibility(View.GONE);
			viewHolder.rankingText.setVisibility(View.VISIBLE);
			viewHolder.rankingText.setText(matchResult.getRank());
		}

		// The photo path is appended to the API base URL; usericon2x is the fallback image passed
		// to the loader.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl
				+ matchResult.getPhoto(), viewHolder.avatar,
				R.drawable.usericon2x);

		viewHolder.nameText.setText(matchResult.getName());

		viewHolder.scoreText.setText(matchResult.getScore());

		viewHolder.scoreSumText.setText(matchResult.getSumScore());

		return convertView;
	}

	/**
	 * Holds the views of one inflated row so each bind reuses them instead of calling findViewById
	 * again.
	 */
	private class ViewHolder {
		ImageView rankingIcon;
		ImageView avatar;
		TextView rankingText;
		TextView nameText;
		TextView scoreText;
		TextView scoreSumText;
	}

}
