/*
 * Binds rows that each show up to two players from a TierlIVApplyItemBean: head image, name and
 * level for the first player and, when present, the second. Rows are recycled through a holder
 * kept as the view tag. Each bind rewrites the player views and reattaches the click listeners, so
 * nothing from a row's earlier use is left behind. Tapping a player's head opens
 * PersonalClassMatchDataActivity with that player's mobile as the "mobile" extra.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.PersonalClassMatchDataActivity;
import com.lorravia.uo.bean.TierlIVApplyItemBean;
import com.lorravia.uo.dialog.ErrorTipDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;

import java.util.List;

public class DoubleItemAdapter extends BaseAdapter{
	private List<TierlIVApplyItemBean> items;
	private boolean enabled;
	private boolean selectable;
	private List<TierlIVApplyItemBean> secondItems;
	private int type;
	private Context context;
	private ErrorTipDialog dialog;
	
	public DoubleItemAdapter(List<TierlIVApplyItemBean> items, boolean enabled,boolean selectable,List<TierlIVApplyItemBean> secondItems,int type,Context context) {
		super();
		this.items = items;
		this.enabled = enabled;
		this.selectable = selectable;
		this.secondItems = secondItems;
		this.type = type;
		this.context = context;
	}

	/**
	 * Returns the list entry itself, so a position outside the list throws.
	 */
	@Override
	public TierlIVApplyItemBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoubleItemHolder holder = null;
		if(convertView==null){
			holder = new DoubleItemHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tierliv_double_item_left_list, null);
			holder.tvId = (TextView) convertView.findViewById(R.id.item_id_tv);
			holder.ivHead1 = (CircleImageView) convertView.findViewById(R.id.item_url1_iv);
			holder.tvLevel1 = (TextView) convertView.findViewById(R.id.item_level1_tv);
			holder.tvName1 = (TextView) convertView.findViewById(R.id.item_name1_tv);
			holder.ivHead2 = (CircleImageView) convertView.findViewById(R.id.item_url2_iv);
			holder.tvLevel2 = (TextView) convertView.findViewById(R.id.item_level2_tv);
			holder.tvName2 = (TextView) convertView.findViewById(R.id.item_name2_tv);
			convertView.setTag(holder);
		}else{
			holder = (DoubleItemHolder) convertView.getTag();
		}
		
		// Declared final so the click listeners below can capture this row's item.
		final TierlIVApplyItemBean item = items.get(position);
		// The bean's head path is appended to AppUtils.apiBaseUrl to form the image address, and
		// the morentouxiang drawable is passed along with it. Player 1 is used without a null
		// check, so every item must have one.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+item.getPlayer1().getPlayer_head(), holder.ivHead1, R.drawable.morentouxiang);
		holder.tvName1.setText(item.getPlayer1().getPlayer_name());
		// A level of 3 is shown as "LV3".
		holder.tvLevel1.setText("LV"+item.getPlayer1().getPlayer_level());
		
		// Second-player views are cleared when there is no second player, so a recycled row does
		// not keep the previous row's second player.
		if(item.getPlayer2()!=null){
			ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+item.getPlayer2().getPlayer_head(), holder.ivHead2, R.drawable.morentouxiang);
			holder.tvName2.setText(item.getPlayer2().getPlayer_name());
			holder.tvLevel2.setText("LV"+item.getPlayer2().getPlayer_level());
		}else{
			holder.ivHead2.setImageResource(R.drawable.morentouxiang);
			holder.tvName2.setText("");
			holder.tvLevel2.setText("");
		}
		
		// Listeners are set on every bind and replace those from the row's earlier use, so a tap
		// always refers to the item now shown.
		holder.ivHead1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PersonalClassMatchDataActivity.class);
				intent.putExtra("mobile", item.getPlayer1().getPlayer_mobile());
				context.startActivity(intent);
			}
		});
		
		holder.ivHead2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second head stays clickable when there is no second player, so such a tap is
				// ignored here.
				if(item.getPlayer2()==null){
					return;
				}
				Intent intent = new Intent(context,PersonalClassMatchDataActivity.class);
				intent.putExtra("mobile", item.getPlayer2().getPlayer_mobile());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private class DoubleItemHolder{
		public TextView tvId;
		public CircleImageView ivHead1;
		public TextView tvLevel1;
		public TextView tvName1;
		public CircleImageView ivHead2;
		public TextView tvLevel2;
		public TextView tvName2;
	}
}
