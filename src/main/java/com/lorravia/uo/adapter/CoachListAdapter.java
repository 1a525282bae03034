/*
 * Binds a list of Coach records to ListView rows, one inflated item_coach_list view per coach.
 * Recycled rows are reused through a CoachViewHolder kept in the row's tag. Each getView pass
 * formats the distance and loads the avatar from AppUtils.apiBaseUrl plus the coach's portrait
 * path. It then rebuilds the service tags from the shared serviceList and switches the
 * certification, sex, course, rating and reservation views from the coach's string fields. Both
 * lists are held by reference, so the caller's later changes appear after notifyDataSetChanged.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;
import java.util.Map;

/**
 * 教练列表适配器
 */
public class CoachListAdapter extends BaseAdapter {
	private Context context;
	private List<Coach> coaches;
	private LayoutInflater inflater;
	/**
	 * Each entry is read through its "key" and "value" entries. A service tag is drawn for a coach
	 * only when the key is non-empty and the coach's services contain it.
	 */
	List<Map<String, String>> serviceList;// 服务列表

	/**
	 * Caches the row's child views after the first findViewById pass, so recycled rows skip the
	 * lookups. It is stored as the row view's tag.
	 */
	private class CoachViewHolder {
		ImageView avatarImage;
		ImageView hdIcon;
		ImageView phoneIcon;
		TextView nameView;
		TextView typeView;
		TextView moneyView;
		TextView courseView;
		TextView scoreView;
		RatingBar ratingBar;
		TextView appointmentView;
		TextView teachingYearsView;
		TextView priceView;
		ImageView sexIcon;
		ImageView certifiedIcon;
		TextView distanceView;
		LinearLayout reservedLayout, reserveLayout;
	}

	public CoachListAdapter(List<Coach> coaches, Context context,
			List<Map<String, String>> serviceList) {
		this.coaches = coaches;
		this.serviceList = serviceList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows the coaches list directly, so the list must not be null.
		return coaches.size();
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		CoachViewHolder holder;
		// A null view means no recycled row is available. Otherwise the holder saved in its tag is
		// reused, and every field below must be set again because the row still shows the previous
		// coach.
		if (view == null) {
			holder = new CoachViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.item_coach_list , null);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.typeView = (TextView) view.findViewById(R.id.type);
			holder.moneyView = (TextView) view.findViewById(R.id.money);
			holder.priceView = (TextView) view.findViewById(R.id.price);
			holder.avatarImage = (ImageView) view.findViewById(R.id.pdImg);
			holder.courseView = (TextView) view.findViewById(R.id.huodong);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
			holder.scoreView = (TextView) view.findViewById(R.id.evaluate_score);
			holder.phoneIcon = (ImageView) view.findViewById(R.id.dianhua);
			holder.hdIcon = (ImageView) view.findViewById(R.id.iv_hd);
			holder.appointmentView = (TextView) view.findViewById(R.id.tv_yuyue);
			holder.teachingYearsView = (TextView) view.findViewById(R.id.year);
			holder.sexIcon = (ImageView) view.findViewById(R.id.sex);
			holder.certifiedIcon = (ImageView) view.findViewById(R.id.renzheng);
			holder.distanceView = (TextView) view.findViewById(R.id.distance);
			holder.reservedLayout = (LinearLayout) view.findViewById(R.id.lv);
			holder.reserveLayout = (LinearLayout) view.findViewById(R.id.lv2);
			view.setTag(holder);
		} else {
			holder = (CoachViewHolder) view.getTag();
		}
		final Coach coach = coaches.get(position);
		// The distance must be a decimal integer string of meters, because it is parsed here.
		// Values above 1000 are shown in whole kilometers by integer division, e.g. "2500" gives
		// 2500 / 1000 = 2, shown as "2km". "1000" itself stays "1000m".
		String distance = coach.getDistanceMeters();
		if (Integer.parseInt(distance) > 1000) {
			int km = Integer.parseInt(distance) / 1000;
			holder.distanceView.setText(km + "km");
		} else {
			holder.distanceView.setText(distance + "m");
		}
		// The err1 drawable is shown when the avatar load fails.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl
				+ coach.getHead_portrait(), holder.avatarImage,
				R.drawable.err1);
		holder.nameView.setText(coach.getName());
		holder.moneyView.setText("￥" + coach.getMoney());
		holder.priceView.setText("￥" + coach.getPrice());
		// The service container is looked up on each call instead of being kept in the holder. It
		// is cleared first so that tags from a recycled row do not pile up.
		LinearLayout allService = (LinearLayout) view
				.findViewById(R.id.all_service);
		allService.removeAllViews();
		for (int i = 0; i < serviceList.size(); i++) {
			// A fresh styled TextView is made for every service entry, but it is added to the row
			// only when the coach offers that service.
			TextView serviceView = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.rightMargin = AppUtils.pxToDp(context, 20);
			serviceView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_biankuang_bg_blue));
			serviceView.setPadding(AppUtils.pxToDp(context, 20), AppUtils.pxToDp(
					context, 1), AppUtils.pxToDp(
					context, 20), AppUtils.pxToDp(
					context, 1));
			serviceView.setTextSize(12);
			serviceView
					.setTextColor(context.getResources().getColor(R.color.all_2E7AD9));
			serviceView.setLayoutParams(lp);
			Map<String, String> map = serviceList.get(i);
			// The label checks run in order, and each match overwrites the text. A value holding
			// several labels therefore ends with the last one, e.g. a value containing both 场地 and
			// 上门 shows 上门.
			if (!map.get("key").equals("") & coach.getServices().contains(map.get("key"))) {
				if (map.get("value").contains("场地")) {
					serviceView.setText("场地");
				}
				if (map.get("value").contains("器材")) {
					serviceView.setText("器材");
				}
				if (map.get("value").contains("驻场")) {
					serviceView.setText("驻场");
				}
				if (map.get("value").contains("上门")) {
					serviceView.setText("上门");
				}
				allService.addView(serviceView);
			}
		}
		holder.teachingYearsView.setText("执教" + coach.getTeaching() + "年");
		// The listener is replaced on each bind so it captures the current coach. A tap opens the
		// dialer with that coach's phone only when is_reserve equals "0", and does nothing
		// otherwise.
		holder.reserveLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (coach.getIs_reserve().equals("0")) {
					String phone = coach.getPhone();
					context.startActivity(new Intent(
							Intent.ACTION_DIAL,Uri
							.parse("tel:" + phone)));
				}
			}
		});
		// 是否认证
		if (coach.getStatus().equals("2")) {
			// Only status "2" shows the certified badge; every other value hides it.
			holder.certifiedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.certifiedIcon.setVisibility(View.GONE);
		}
		// 性别
		if (coach.getSex().equals("男")) {
			// Any sex value other than 男, including an empty one, gets the nv icon.
			holder.sexIcon.setImageResource(R.drawable.nan);
		} else {
			holder.sexIcon.setImageResource(R.drawable.nv);
		}
		// 活动
		if (coach.getCourseTitle().equals("")) {
			// An empty course title hides both the activity icon and the course text.
			holder.hdIcon.setVisibility(View.GONE);
			holder.courseView.setVisibility(View.GONE);
		} else {
			holder.hdIcon.setVisibility(View.VISIBLE);
			holder.courseView.setVisibility(View.VISIBLE);
			holder.courseView.setText("培训课程：" + coach.getCourseTitle());
		}
		// 评分
		if (coach.getEvaluate_score().equals("")
				|| coach.getEvaluate_score().equals("0")) {
			// An empty or "0" score clears the stars and hides the number. Any other value must
			// parse as a float, e.g. "4.5" is passed to the rating bar as 4.5 and shown as "4.5".
			holder.ratingBar.setRating(0);
			holder.scoreView.setVisibility(View.GONE);
		} else {
			holder.ratingBar
					.setRating(Float.parseFloat(coach.getEvaluate_score()));
			holder.scoreView.setVisibility(View.VISIBLE);
			holder.scoreView.setText(coach.getEvaluate_score());
		}
		//是否已被人预约
		if (coach.getReserve_me().equals("0")) {
			// reserve_me "0" shows the reserve layout, whose tap dials the coach. Any other value
			// shows the reserved layout instead. The two layouts are always switched together, so
			// exactly one of them is visible.
			holder.reservedLayout.setVisibility(View.GONE);
			holder.reserveLayout.setVisibility(View.VISIBLE);
		} else {
			holder.reservedLayout.setVisibility(View.VISIBLE);
			holder.reserveLayout.setVisibility(View.GONE);
		}
		return view;
	}
}
