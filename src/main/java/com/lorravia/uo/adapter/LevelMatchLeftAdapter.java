/*
 * Renders the left part of each result row: a rank marker plus two players' avatars, names and
 * levels. The rank shown comes from list position alone, so index 0 is always shown as first
 * place. Rows are recycled through a tag-stored holder, and each rank branch sets the visibility
 * of both rank views so a reused row never shows both.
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

public class LevelMatchLeftAdapter extends BaseAdapter {

	private Context context;
	private List<LevelMatchOneResultBean> results;
	

	public LevelMatchLeftAdapter(Context context,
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
		// getItem returns null, so callers must read the result from their own list.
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
			convertView = View.inflate(context, R.layout.item_level_match_result_left_double, null);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.item_ranking_icon);
			holder.rankText = (TextView) convertView.findViewById(R.id.item_ranking_text);
			holder.headImage1 = (ImageView) convertView.findViewById(R.id.item_img_1);
			holder.nameText1 = (TextView) convertView.findViewById(R.id.item_name_1);
			holder.headImage2 = (ImageView) convertView.findViewById(R.id.item_img_2);
			holder.nameText2 = (TextView) convertView.findViewById(R.id.item_name_2);
			holder.levelText1 = (TextView) convertView.findViewById(R.id.item_level_1);
			holder.levelText2 = (TextView) convertView.findViewById(R.id.item_level_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LevelMatchOneResultBean bean = results.get(position);
		LevelMatchOneResultBean.LevelMatchResultPlayerBean player1 = bean.getPlayer1();
		// Positions 0, 1 and 2 get the three rank drawables; any later position hides the icon and
		// prints position+1, so position 3 shows "4".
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
		// Both players must be non-null; the head path is appended to the API base URL, with
		// usericon2x passed as the default image argument.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+player1.getPlayer_head(), holder.headImage1, R.drawable.usericon2x);
		holder.nameText1.setText(player1.getPlayer_name());
		// The level is prefixed with "LV", so level 5 shows "LV5", and a null level would show
		// "LVnull" through string concatenation.
		holder.levelText1.setText("LV"+player1.getPlayer_level());
		LevelMatchOneResultBean.LevelMatchResultPlayerBean player2 = bean.getPlayer2();
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+player2.getPlayer_head(), holder.headImage2, R.drawable.usericon2x);
		holder.nameText2.setText(player2.getPlayer_name());
		holder.levelText2.setText("LV"+player2.getPlayer_level());
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView rankIcon;//排名前3名图标
		TextView rankText;//其他名次显示
		ImageView headImage1;//头像1
		ImageView headImage2;//头像2
		TextView nameText1;//姓名1
		TextView spareText1;//保留
		TextView nameText2;//姓名2
		TextView spareText2;//保留
		TextView spareText3;//保留
		TextView spareText4;//保留
		TextView levelText1;//等级1
		TextView levelText2;//等级2
		TextView spareText5;//保留
		TextView spareText6;//保留

	}
}
