/*
 * Shows club members as rows with an avatar, a nickname and a join toggle image, for use in an
 * invitation list. A single selectable flag switches every row between two modes: in selectable
 * mode the toggle shows each member's selected state (hidden on the current user's own row);
 * otherwise the toggle is hidden and the member's selected flag is cleared as the row is drawn.
 * Rows reuse their views through a holder stored in the view's tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.ClubMemberBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;

import java.util.List;

public class ClubInvitationAdapter2 extends BaseAdapter {

	private Context context;
	private List<ClubMemberBean> members;
	/**
	 * Drives the mode for every row; false by default, so a new adapter shows no toggles.
	 */
	private boolean selectable = false;
	private String currentUserId;
    private SharedPreferences prefs;

    public ClubInvitationAdapter2(Context context, List<ClubMemberBean> members, String currentUserId) {

		this.context = context;
		this.members = members;
        this.currentUserId=currentUserId;
        prefs = MyApplication.getInstance().prefs;
	}

	/**
	 * Changes only the flag; rows already on screen keep their old look until the list rebinds
	 * them, for example after notifyDataSetChanged.
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so no row is requested.
		if (members != null) {
			return members.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {

		// Always null, so the bean for a row has to be read from the list passed in, by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MemberViewHolder viewHolder = null;
		// A recycled row already carries its holder in its tag; only a fresh row is inflated and
		// its child views looked up once.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_club_invitation_list, null);
			viewHolder = new MemberViewHolder();
			
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_tv_club_name);
			viewHolder.joinButton = (ImageView) convertView.findViewById(R.id.item_tv_join);
			viewHolder.avatarImage = (CircleImageView) convertView.findViewById(R.id.item_iv_club_icon);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (MemberViewHolder) convertView.getTag();
		}
		
		ClubMemberBean member = members.get(position);
		viewHolder.nameText.setText(member.getNickName());
		
		// The avatar path from the bean is appended to AppUtils.apiBaseUrl; the placeholder
		// drawable is passed along for display while or if loading fails.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + member.getAvatar(), viewHolder.avatarImage, R.drawable.morentouxiang);
		if (selectable) {
			// currentUserId must be non-null here; the user's own row never gets a toggle, so they
			// cannot select themselves.
			if (currentUserId.equals(member.getUserId())) {
				viewHolder.joinButton.setVisibility(View.GONE);
			} else {
				viewHolder.joinButton.setVisibility(View.VISIBLE);
			}
			// The toggle's background mirrors the bean's selected flag, so whatever flips that
			// flag must rebind the row to show the change.
			if (member.isSelected())
				viewHolder.joinButton.setBackgroundResource(R.drawable.tenniscircle_authentication_zhifu_ok);
			else
				viewHolder.joinButton.setBackgroundResource(R.drawable.tenniscircle_authentication_zhifu_no);
		} else {
			// Leaving selectable mode clears the flag only on beans whose rows are bound, so
			// members never scrolled into view keep their previous flag.
			member.setSelected(false);
			viewHolder.joinButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class MemberViewHolder{
		
		CircleImageView avatarImage;
		TextView nameText;
		ImageView joinButton;
	}
}
