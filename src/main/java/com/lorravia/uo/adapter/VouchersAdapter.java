/*
 * Shows the user's vouchers with amount, title, scope and validity, and a button whose style and
 * text follow the status passed in: 0 unused, 1 used, 2 expired. Unused vouchers show an overdue
 * marker when the validity end compares at or after a date six days ahead. Each row has an arrow
 * that expands or collapses a bulleted usage note. The views most recently bound for each position
 * are kept in parallel arrays, and the arrow listener toggles those.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.VouchersBean;
import com.lorravia.uo.util.AppUtils;

import java.util.List;

public class VouchersAdapter extends BaseAdapter {
	private List<VouchersBean> vouchers;
	private Context context;
	/**
	 * Holds one status for the whole list, so every row gets the same button.
	 */
	private int status;
	/**
	 * Sizes the three view arrays. Positions up to vouchers.size() - 1 are written into them, so
	 * count must be at least vouchers.size().
	 */
	private int count;
	private View[] tipLines;
	private TextView[] tipTexts;
	private ImageView[] arrowIcons;
	/**
	 * Despite its name, this is today's date plus six days, worked out once when the adapter is
	 * built.
	 */
	private String today;

	public VouchersAdapter(List<VouchersBean> vouchers, int status, int count, Context context) {
		super();
		this.vouchers = vouchers;
		this.context = context;
		this.status = status;
		this.count = count;
		this.tipLines = new View[count];
		this.tipTexts = new TextView[count];
		this.arrowIcons = new ImageView[count];
		this.today = AppUtils.addDaysToDate(AppUtils.getTodayDate(), 6);
	}

	@Override
	public int getCount() {
		return vouchers.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		VouchersViewHolder holder;
		View vouchersView;
		if (view == null) {
			holder = new VouchersViewHolder();

			vouchersView = LayoutInflater.from(context).inflate(R.layout.item_vouchers_list, null);
			holder.layout = (LinearLayout) vouchersView.findViewById(R.id.item_voucher_layout);
			holder.overdueIcon = (ImageView) vouchersView.findViewById(R.id.item_date_over);
			holder.valueText = (TextView) vouchersView.findViewById(R.id.item_values);
			holder.valueTipText = (TextView) vouchersView.findViewById(R.id.item_values_tip);
			holder.useValueText = (TextView) vouchersView.findViewById(R.id.item_use_value);
			holder.useTypeText = (TextView) vouchersView.findViewById(R.id.item_use_type);
			holder.dateText = (TextView) vouchersView.findViewById(R.id.item_date);
			holder.arrowIcon = (ImageView) vouchersView.findViewById(R.id.item_icon_arr);
			holder.tipLine = vouchersView.findViewById(R.id.item_tip_line);
			holder.tipText = (TextView) vouchersView.findViewById(R.id.item_tip_tv);
			holder.useText = (TextView) vouchersView.findViewById(R.id.item_use_text);

			vouchersView.setTag(holder);
		} else {
			vouchersView = view;
			holder = (VouchersViewHolder) vouchersView.getTag();
		}

		// Records this row's views under its position so the arrow listener finds them later.
		tipLines[position] = holder.tipLine;
		tipTexts[position] = holder.tipText;
		arrowIcons[position] = holder.arrowIcon;

		final VouchersBean voucher = vouchers.get(position);
		holder.valueText.setText("" + voucher.getEach_amount());
		if (voucher.getUseSceneType() != null && !"".equals(voucher.getUseSceneType())) {
			// Codes map to labels, and unknown codes map to "". For "1,3" the loop builds "场地,活动",
			// so the row shows "范围:场地,活动". For "1,9" it builds "场地,", and for "9,1" the leading
			// empty label is replaced, giving "场地".
			String[] types = voucher.getUseSceneType().split(",");
			if (types != null && types.length > 0) {
				String typeStr = "";
				for (int i = 0; i < types.length; i++) {
					String type = "";
					if (types[i].equals("1")) {
						type = "场地";
					} else if (types[i].equals("2")) {
						type = "教练";
					} else if (types[i].equals("3")) {
						type = "活动";
					} else if (types[i].equals("5")) {
						type = "赛事";
					} else if (types[i].equals("6")) {
						type = "体育旅游";
					} else if (types[i].equals("12")) {
						type = "课程";
					}
					if (typeStr == null || typeStr.equals("")) {
						typeStr = type;
					} else {
						typeStr = typeStr + "," + type;
					}
				}
				holder.useTypeText.setText("范围:" + typeStr);
			}
		}
		// An empty or null title falls back to "代金券".
		if (!TextUtils.isEmpty(voucher.getTitle())) {
			holder.useValueText.setText(voucher.getTitle());
		} else {
			holder.useValueText.setText("代金券");
		}

		holder.dateText.setText("使用期限：" + voucher.getValidStartDate() + " ~ " + voucher.getValidEndDate());
		// Only status 0 sets a click listener, and it opens MainActivity with index 0. Statuses 1
		// and 2 only change the background and text.
		if (status == 0) {
			holder.useText.setBackgroundResource(R.drawable.voucher_no_use_bg);
			holder.useText.setText("立即使用");
			holder.useText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent mainActivityIntent = new Intent(context, MainActivity.class);
					mainActivityIntent.putExtra("index", 0);
					context.startActivity(mainActivityIntent);
				}
			});
		} else if (status == 1) {
			holder.useText.setBackgroundResource(R.drawable.voucher_used_bg);
			holder.useText.setText("已使用");
		} else if (status == 2) {
			holder.useText.setBackgroundResource(R.drawable.voucher_used_bg);
			holder.useText.setText("已失效");
		}

		// The marker is checked only for unused vouchers with a non-empty end date. Slashes in the
		// end date become dashes before it is compared with the date six days ahead, and the
		// marker shows when compareDateTimes returns zero or more.
		if (this.status == 0 && voucher.getValidEndDate() != null && !"".equals(voucher.getValidEndDate())) {
			String validEndDate = voucher.getValidEndDate();
			validEndDate = validEndDate.replace("/", "-");
			int result = AppUtils.compareDateTimes(today, validEndDate);
			if (result >= 0) {
				holder.overdueIcon.setVisibility(View.VISIBLE);
			} else {
				holder.overdueIcon.setVisibility(View.GONE);
			}
		} else {
			holder.overdueIcon.setVisibility(View.GONE);
		}
		holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Visibility of the stored tip line decides the direction: a visible line
				// collapses the tip, and a hidden one expands it.
				if (tipLines[position].getVisibility() == View.VISIBLE) {
					tipLines[position].setVisibility(View.GONE);
					tipTexts[position].setVisibility(View.GONE);
					arrowIcons[position].setImageResource(R.drawable.arrow_down_black);
				} else {
					arrowIcons[position].setImageResource(R.drawable.arrow_up_black);
					tipLines[position].setVisibility(View.VISIBLE);
					tipTexts[position].setVisibility(View.VISIBLE);
					//设置提示内容
					if (voucher.getUseDesc() != null) {
						String useDesc = voucher.getUseDesc();
						if (!"".equals(useDesc)) {
							// Each line of the description gets a bullet, so "a\nb" becomes "•
							// a\n• b". A null or empty description leaves the tip text as it was.
							String[] descStrs = voucher.getUseDesc().split("\n");
							String descTv = "";
							for (int i = 0; i < descStrs.length; i++) {
								if (i == 0) {
									descTv = "• " + descStrs[i];
								} else {
									descTv += ("\n" + "• " + descStrs[i]);
								}
							}
							tipTexts[position].setText(descTv);
						}
					}
				}
			}
		});

		return vouchersView;
	}

	private class VouchersViewHolder {
		LinearLayout layout;
		ImageView overdueIcon;
		TextView valueText;
		TextView valueTipText;
		TextView useValueText;
		TextView useTypeText;
		TextView dateText;
		ImageView arrowIcon;
		View tipLine;
		TextView tipText;
		TextView useText;
	}
}
