/*
 * Lists registration entries, one row per group, and fills each row's container with one freshly
 * inflated view per member. A group of more than two members is shown as a team, with a team
 * header, divider lines and a (队长) suffix on the first member. Each member's name and phone are
 * masked before display, and the registration time is formatted with AppUtils.toSlashDateMinute.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.NameListBean;
import com.lorravia.uo.bean.NameListDetailBean;
import com.lorravia.uo.util.AppUtils;

import java.util.List;

public class NameListAdapter extends BaseAdapter {

	private List<NameListBean> nameList;
	private Context context;

	public NameListAdapter(Context context, List<NameListBean> nameList) {
		super();
		this.context = context;
		this.nameList = nameList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		if(nameList!=null){
			return nameList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		NameListHolder holder = null;
		if(convertView==null){
			holder = new NameListHolder();
			convertView = View.inflate(context, R.layout.item_name_list, null);
			holder.line = convertView.findViewById(R.id.name_list_line);
			holder.line1 = convertView.findViewById(R.id.name_list_line1);
			holder.line2 = convertView.findViewById(R.id.name_list_line2);
			holder.layoutTeam = (LinearLayout) convertView.findViewById(R.id.name_layout_team);
			holder.tvTeamName = (TextView) convertView.findViewById(R.id.name_tv_team_name);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.name_tv_number);
			holder.llContainer = (LinearLayout) convertView.findViewById(R.id.name_ll_container);
			convertView.setTag(holder);
		}else{
			holder = (NameListHolder) convertView.getTag();
		}
		NameListBean bean = nameList.get(position);
		// getGroupList must not return null; its size decides the row's style.
		List<NameListDetailBean> nameListDetails = bean.getGroupList();
		// More than two members makes a team row: the team header and line2 are shown, and line
		// and line1 are hidden only for the first row. Two or fewer members hide the header and
		// all three lines. Every line's visibility is set in both branches, so recycled rows stay
		// correct.
		if(nameListDetails.size()>2){
			// The 1-based position is shown, so position 0 shows "1".
			holder.tvNumber.setText((position+1)+"");
			holder.layoutTeam.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
			if(position==0){
				holder.line.setVisibility(View.GONE);
				holder.line1.setVisibility(View.GONE);
			}else{
				holder.line.setVisibility(View.VISIBLE);
				holder.line1.setVisibility(View.VISIBLE);
			}
			holder.tvTeamName.setText(bean.getTeamName());
		}else{
			holder.tvNumber.setText((position+1)+"");
			holder.layoutTeam.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.GONE);
		}
		// Member views are rebuilt on every bind, so the container is emptied first; otherwise a
		// recycled row would keep the previous row's members.
		holder.llContainer.removeAllViews();
		for(int j=0;j<nameListDetails.size();j++){
			NameListDetailBean detailBean = nameListDetails.get(j);
			
			View view = View.inflate(context, R.layout.item_name_list_detail, null);
			View line = view.findViewById(R.id.name_line);
			// The divider above the first member is hidden.
			if(j==0){
				line.setVisibility(View.GONE);
			}
			TextView tv_name = (TextView) view.findViewById(R.id.name_tv_name);
			TextView tv_rge_date = (TextView) view.findViewById(R.id.name_tv_rge_date);
			TextView tv_phone = (TextView) view.findViewById(R.id.name_tv_phone);
			
			String name = detailBean.getName();
			// An empty or null name leaves the freshly inflated text view as the layout defines
			// it; the same holds for the phone below.
			if(!TextUtils.isEmpty(name)){
				// keep only the first character and mask the rest
				StringBuffer sb_name = new StringBuffer(name);
				// A three-character name such as "ABC" becomes "A**", and a one-character name is
				// shown unchanged.
				int length = sb_name.length();
				if(length>1){
					sb_name.replace(1, length, "");
					for(int k=0;k<length-1;k++){
						sb_name.append("*");
					}
				}
				// Only the first member of a team row gets the (队长) suffix, appended after the
				// masked name.
				if(j==0&&nameListDetails.size()>2){
					tv_name.setText(sb_name+"(队长)");
				}else{
					tv_name.setText(sb_name);
				}
			}
			tv_rge_date.setText(AppUtils.toSlashDateMinute(detailBean.getRegisterTime()));
			String phone = detailBean.getPhone();
			// Characters 3 to 6 are replaced, so "13812345678" becomes "138****5678". A shorter
			// value has fewer characters replaced, and one shorter than 3 characters is shown as is.
			if(!TextUtils.isEmpty(phone)){
				StringBuffer sb_phone = new StringBuffer(phone);
				if(sb_phone.length()>=3){
					sb_phone.replace(3, 7, "****");
				}
				tv_phone.setText(sb_phone);
			}
			
			holder.llContainer.addView(view);
		}
		
		return convertView;
	}

	private class NameListHolder{
		TextView tvTeamName;
		TextView tvNumber;
		View line;
		View line1;
		View line2;
		LinearLayout llContainer;
		LinearLayout layoutTeam;
	}
}
