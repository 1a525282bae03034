/*
 * Binds ranking entries to rows showing rank text, avatar, username and score, recycling row views
 * through a tag-stored holder. The rank shown is the string the bean carries, not a number worked
 * out from position, so list order and the rank shown can differ.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.RankingListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class RankingAdapter extends BaseAdapter{
	
	private Context context;
	private List<RankingListBean> rankings;
	

	public RankingAdapter(Context context, List<RankingListBean> rankings) {
		this.context = context;
		this.rankings = rankings;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		if (null != rankings) {
			return rankings.size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null; the bean can only be reached through the caller's list.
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
			convertView = View.inflate(context, R.layout.item_ranking, null);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.item_ranking_icon);
			holder.headImage = (ImageView) convertView.findViewById(R.id.item_img);
			holder.rankText = (TextView) convertView.findViewById(R.id.item_ranking_text);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
			holder.scoreText = (TextView) convertView.findViewById(R.id.item_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RankingListBean bean = rankings.get(position);
		// Rank, username and score are set as the bean gives them; the avatar URL is the API base
		// URL plus the head path, with usericon2x passed as the default image argument.
		holder.rankText.setText(bean.getRank());
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+bean.getHead(), holder.headImage, R.drawable.usericon2x);
		holder.nameText.setText(bean.getUsername());
		holder.scoreText.setText(bean.getScore());
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView iconImage;//排名图标
		ImageView headImage;//头像
		TextView rankText;//名次显示
		TextView nameText;//人名
		TextView scoreText;//积分
	}
}
