/*
 * Renders each Stadium as a list row with an image, a name, a current price and a struck-through
 * original price, three type labels, a distance, promotion badges and a scrolling list of hot-info
 * titles. Rows are recycled through a ViewHolder kept in the view tag, so each bind sets every
 * visibility and listener again to clear what the previous row left behind. Tapping the row or a
 * looper entry opens StadiumDetailActivity with the stadium id. Tapping the activity-flag icon
 * first reads the stored login id from the app-wide preferences and sends the user to login when
 * it is empty. Otherwise it opens PersonalCenter_B_Activity for the stadium's pgUserId.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.bean.Stadium;
import com.lorravia.uo.bean.StadiumHotInfo;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.LooperTextView;

import java.util.ArrayList;
import java.util.List;

public class StadiumListAdapter extends BaseAdapter {

	private List<Stadium> stadiums;
	private Context context;
	/**
	 * The application-wide preferences, read only when the flag icon is tapped, so a login made
	 * after binding is still seen.
	 */
	private SharedPreferences preferences;

	public StadiumListAdapter(List<Stadium> stadiums, Context context) {
		super();
		this.stadiums = stadiums;
		this.context = context;
		preferences = MyApplication.getInstance().prefs;
	}

	@Override
	public int getCount() {
		// The list must be non-null here, because size() is called without a check.
		return stadiums.size();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with the parent's context and a null root, so the list attaches the row
			// itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_stadium_list, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.stadium_icon_iv);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.stadium_name_tv);
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.stadium_price_tv);
			viewHolder.originalPriceText = (TextView) convertView
					.findViewById(R.id.stadium_original_price_tv);
			viewHolder.siteTypeText = (TextView) convertView
					.findViewById(R.id.stadium_site_type_tv);
			viewHolder.courtTypeText = (TextView) convertView
					.findViewById(R.id.stadium_court_type_tv);
			viewHolder.spaceTypeText = (TextView) convertView
					.findViewById(R.id.stadium_space_type_tv);
			viewHolder.distanceText = (TextView) convertView
					.findViewById(R.id.stadium_distance_tv);
			viewHolder.activityLooper = (LooperTextView) convertView
					.findViewById(R.id.stadium_activity_ltv);
			viewHolder.firstSingleText = (TextView) convertView
					.findViewById(R.id.stadium_first_single_tv);
			viewHolder.fullReductionText = (TextView) convertView
					.findViewById(R.id.stadium_full_reduction_tv);
			viewHolder.actFlagIcon = (ImageView) convertView
					.findViewById(R.id.stadium_actflag);
			viewHolder.fiveOffIcon = (ImageView) convertView
					.findViewById(R.id.iv_five_off);
			viewHolder.bottomLine = convertView.findViewById(R.id.item_bottom_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below can capture the stadium bound at this
		// position.
		final Stadium stadium = stadiums.get(position);
		// Only a value of exactly 1 shows the half-price icon; any other value hides it.
		if (stadium.getHalfDiscount() == 1) {
			viewHolder.fiveOffIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.fiveOffIcon.setVisibility(View.GONE);
		}
		// error3 is the fallback image passed to the loader for the pad image URL.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl
				+ stadium.getPdImg(), viewHolder.icon, R.drawable.error3);
		viewHolder.nameText.setText(stadium.getName());
		viewHolder.priceText.setText("¥" + stadium.getMoney());
		// setFlags replaces the whole paint flag set with strike-through plus anti-alias instead
		// of adding to it. It runs on every bind, so the result does not depend on earlier binds.
		viewHolder.originalPriceText.setText("¥" + stadium.getPrice());
		viewHolder.originalPriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		viewHolder.siteTypeText.setText(stadium.getSite_type());
		viewHolder.courtTypeText.setText(stadium.getCourt_type());
		viewHolder.spaceTypeText.setText(stadium.getSpace_type());

		// The string is shown as it is with a "km" suffix; no unit conversion is made here.
		String distanceMeters = stadium.getDistanceMeters();
		viewHolder.distanceText.setText(distanceMeters + "km");

		// Only the string "1" shows the fixed first-order text; a null or any other value hides
		// the badge.
		if (stadium.getBenefitType() != null
				&& stadium.getBenefitType().equals("1")) {
			viewHolder.firstSingleText.setVisibility(View.VISIBLE);
			viewHolder.firstSingleText.setText("新用户首单优惠");
		} else {
			viewHolder.firstSingleText.setVisibility(View.GONE);
		}

		final List<StadiumHotInfo> hotInfo = stadium.getHotInfo();
		// Titles are copied in list order, so the looper cycles them in the order the server gave.
		if (null != hotInfo && hotInfo.size() > 0) {
			viewHolder.activityLooper.setVisibility(View.VISIBLE);
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < hotInfo.size(); i++) {
				list.add(hotInfo.get(i).getTitle());
			}
			viewHolder.activityLooper.setTipList(list);
		} else {
			viewHolder.activityLooper.setVisibility(View.GONE);
		}

		// The listener is set even when the looper is hidden. The tapped title is ignored, and
		// every entry opens the same stadium's detail screen.
		viewHolder.activityLooper
				.setOnChildClicklistener(new LooperTextView.OnChildClickListener() {

					@Override
					public void onclick(String item) {
						Intent intent = new Intent(context,
								StadiumDetailActivity.class);
						intent.putExtra("id", stadium.getId());
						context.startActivity(intent);
					}
				});

		// Only "1" shows the flag icon and attaches the listener.
		if (stadium.getActFlag() != null && stadium.getActFlag().equals("1")) {
			viewHolder.actFlagIcon.setVisibility(View.VISIBLE);
			viewHolder.actFlagIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(preferences.getString("id", null))) { // 如果没有登录则跳转登录界面
						Intent intent = new Intent(context,
								NewLoginActivity.class);
						// The extra "activity" is set to "NoActivity" for the login screen, and
						// the return below keeps a logged-out tap from going further.
						intent.putExtra("activity", "NoActivity");
						context.startActivity(intent);
						return;
					}
					// With no pgUserId the tap does nothing.
					if (null != stadium
							&& !TextUtils.isEmpty(stadium.getPgUserId())) {
						Intent intent = new Intent(context,
								PersonalCenter_B_Activity.class);
						intent.putExtra("id", stadium.getPgUserId());
						context.startActivity(intent);
					}
				}
			});
		} else {
			// INVISIBLE keeps the icon's layout space, unlike the GONE used for the other badges.
			// The listener from an earlier bind stays attached but cannot be tapped while hidden.
			viewHolder.actFlagIcon.setVisibility(View.INVISIBLE);
		}

		// The listener is set again on every bind so a recycled row opens the stadium now shown,
		// not the one it held before.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StadiumDetailActivity.class);
				intent.putExtra("id", stadium.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView nameText;
		TextView priceText;
		TextView originalPriceText;
		TextView siteTypeText;
		TextView courtTypeText;
		TextView spaceTypeText;
		TextView distanceText;
		LooperTextView activityLooper;
		TextView firstSingleText;
		TextView fullReductionText;
		ImageView actFlagIcon;
		ImageView fiveOffIcon;
		View bottomLine;
	}
}
