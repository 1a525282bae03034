/*
 * Shows each match title with a nested list of invited players and their invite status, built by
 * hand inside the row. On every bind the row's container is emptied, then one detail view per
 * invite is inflated and added. Each detail's label text, color and background are chosen from the
 * invite code and, for accepted invites, from the payment state. Only the unpaid state gets a
 * click action, which opens the invite-apply screen for that detail's id.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.tenniscircle.LevelMatchInviteApplyActivity;
import com.lorravia.uo.bean.LevelMatchInviteRecordBean;

import java.util.List;

public class InviteRecordAdapter extends BaseAdapter {

	private List<LevelMatchInviteRecordBean> records;
	private Context context;
	
	
	public InviteRecordAdapter(List<LevelMatchInviteRecordBean> records,Context context) {
		this.records = records;
		this.context = context;
	}
	
	

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		if (null != records) {
			return records.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_class_match_invite_record, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.item_tv_title);
			holder.container = (LinearLayout) convertView.findViewById(R.id.item_ll_container);
			holder.lineView = convertView.findViewById(R.id.item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden only on the first row and set both ways because row views are
		// recycled.
		if (position == 0) {
			holder.lineView.setVisibility(View.GONE);
		}else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		final LevelMatchInviteRecordBean bean = records.get(position);
		holder.titleText.setText(bean.getMatch_title());
		final List<LevelMatchInviteRecordBean.InveteRecordDetailBean> invites = bean.getInvites();
		// Recycled rows still hold the previous record's detail views, and clearing them first
		// stops them from stacking up.
		holder.container.removeAllViews();
		// A null or empty invite list leaves the container empty, so the row shows only the title.
		if (null != invites && invites.size() > 0) {
			for (int i = 0; i < invites.size(); i++) {
				final LevelMatchInviteRecordBean.InveteRecordDetailBean detail = invites.get(i);
				// Detail views are inflated new for each invite rather than recycled, so each bind
				// costs one inflation per invite.
				View view = View.inflate(context, R.layout.item_invite_record_detail, null);
				TextView nameText = (TextView) view.findViewById(R.id.item_tv_name);
				TextView stateText = (TextView) view.findViewById(R.id.item_tv_state);
				nameText.setText(detail.getPlayer_name());
				String apply_invite = detail.getApply_invite();//1待接受2已经接受3被拒绝 4 过期
				// An apply_invite value outside "1" to "4" matches no branch and leaves the label
				// with the layout's defaults.
				if ("1".equals(apply_invite)) {
					stateText.setTextColor(ContextCompat.getColor(context, R.color.color_333));
					stateText.setBackground(null);
					stateText.setText("待接受");
				}else if ("2".equals(apply_invite)) {
					String apply_state = detail.apply_state;///0报名未支付 1报名成功
					// Under an accepted invite, "0" gives an orange-backed, clickable label; an
					// apply_state other than "0" or "1" keeps the layout defaults.
					if ("0".equals(apply_state)) {
						stateText.setTextColor(Color.WHITE);
						stateText.setBackgroundResource(R.drawable.shape_bg_ff9220_40);
						stateText.setText("待支付");
						stateText.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,LevelMatchInviteApplyActivity.class);
								// The detail captured as final lets each label open its own
								// invite, passing its a_id as the extra "aid".
								intent.putExtra("aid", detail.getA_id());
								context.startActivity(intent);
							}
						});
					}else if ("1".equals(apply_state)) {
						stateText.setTextColor(ContextCompat.getColor(context, R.color.color_333));
						stateText.setBackground(null);
						stateText.setText("报名成功");
					}
				}else if ("3".equals(apply_invite)) {
					stateText.setTextColor(ContextCompat.getColor(context, R.color.color_666));
					stateText.setBackground(null);
					stateText.setText("邀请失败");
				}else if ("4".equals(apply_invite)) {
					stateText.setTextColor(ContextCompat.getColor(context, R.color.color_666));
					stateText.setBackground(null);
					stateText.setText("邀请失效");
				}
				holder.container.addView(view);
			}
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView titleText;
		LinearLayout container;
		View lineView;
	}
}
