/*
 * Lists a user's activities as rows showing a rounded cover image, a title, a subtitle built from
 * level and registration counts, plus comment, collection and view counts. The funder, price,
 * number and like views exist in each row but are always hidden here. Tapping a row opens the
 * activity detail screen with that item's id.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.bean.PersonalActivityBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.SelectableRoundedImageView;

import java.util.List;

public class PersonalActivityAdapter extends BaseAdapter {

	private List<PersonalActivityBean> items;
	private Context context;

	public PersonalActivityAdapter(List<PersonalActivityBean> items,
			Context context) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Unlike getItemId, this returns the real bean at the position.
	 */
	@Override
	public PersonalActivityBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, because it is read directly here
		// and in getView.
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row is inflated with the parent's context and no root. Its holder is built once
			// and then stored as the tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_personal_activity_list, null);
			viewHolder.icon = (SelectableRoundedImageView) convertView
					.findViewById(R.id.item_icon_iv);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.item_title_tv);
			viewHolder.subTitle = (TextView) convertView
					.findViewById(R.id.item_sub_title_tv);
			viewHolder.funderTipLayout = (LinearLayout) convertView
					.findViewById(R.id.item_funder_tip_layout);
			viewHolder.funderText = (TextView) convertView
					.findViewById(R.id.item_funder_tv);
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.item_price_tv);
			viewHolder.priceTipText = (TextView) convertView
					.findViewById(R.id.item_price_tip_tv);
			viewHolder.numberText = (TextView) convertView
					.findViewById(R.id.item_number_tv);
			viewHolder.commentNumText = (TextView) convertView
					.findViewById(R.id.item_comment_num_tv);
			viewHolder.likeNumText = (TextView) convertView
					.findViewById(R.id.item_like_num_tv);
			viewHolder.collectNumText = (TextView) convertView
					.findViewById(R.id.item_collect_num_tv);
			viewHolder.pvNumText = (TextView) convertView
					.findViewById(R.id.item_pv_num_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final PersonalActivityBean item = items.get(position);
		// The image URL is apiBaseUrl followed by the item's relative path. The error3 drawable is
		// the fallback image.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getImg(), viewHolder.icon, R.drawable.error3);
		viewHolder.title.setText(item.getName());
		viewHolder.subTitle.setVisibility(View.VISIBLE);

		// These views are hidden on every bind, so no state from an earlier use of a recycled row
		// carries into this layout.
		viewHolder.funderTipLayout.setVisibility(View.GONE);
		viewHolder.priceText.setVisibility(View.GONE);
		viewHolder.priceTipText.setVisibility(View.GONE);
		viewHolder.numberText.setVisibility(View.GONE);

		// For example, level "A", regNum "3" and sumNum "10" give "A   3/10人". If either count is
		// empty, only the level part appears, and with no level the subtitle is empty.
		String subTitleText = "";
		if (!TextUtils.isEmpty(item.getLevel())) {
			subTitleText = item.getLevel() + "   ";
		}

		if (!TextUtils.isEmpty(item.getRegNum())
				&& !TextUtils.isEmpty(item.getSumNum())) {
			subTitleText += item.getRegNum() + "/" + item.getSumNum() + "人";
		}
		viewHolder.subTitle.setText(subTitleText);
		
		 //评论数
        viewHolder.commentNumText.setText(item.getCommentNum());
        //点赞数
        viewHolder.likeNumText.setVisibility(View.GONE);
        //收藏数
        viewHolder.collectNumText.setVisibility(View.VISIBLE);
        viewHolder.collectNumText.setText(item.getCollectionNum());
        viewHolder.pvNumText.setText(item.getPv());

		// A new listener is set on every bind so a recycled row opens the item it now shows, not
		// its earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						NewActivityDetailActivity.class);
				intent.putExtra("id", item.getId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Fields mirror the row layout. The funder, price, number and like views are looked up but
	 * only ever hidden by getView.
	 */
	private class ViewHolder {
		SelectableRoundedImageView icon;
		TextView title;
		TextView subTitle;

		LinearLayout funderTipLayout;
		TextView funderText;

		TextView priceText;
		TextView priceTipText;
		TextView numberText;
		TextView commentNumText;
		TextView likeNumText;
		TextView collectNumText;// 收藏
		TextView pvNumText; // 浏览数
	}

}
