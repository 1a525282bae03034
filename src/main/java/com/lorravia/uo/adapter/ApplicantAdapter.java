/*
 * Binds a list of RegisterBean sign-ups to rows of item_applicant_list. Each row is numbered from
 * 1 and shows an avatar, name, sign-up date, gender icon and phone. The shared preference
 * isRegistered decides how the phone shows: "1" gives the full number, the party size and any
 * remark, while any other value masks four digits and leaves the remark views as they are. Rows
 * are reused through a view holder kept in the view's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.RegisterBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class ApplicantAdapter extends BaseAdapter{

	private List<RegisterBean> applicants;
	private Context context;
	private SharedPreferences prefs;
	private String tag = "ApplicantAdapter";

	public ApplicantAdapter(List<RegisterBean> applicants, Context context, String type) {
		super();
		this.applicants = applicants;
		this.context = context;
		// Preferences come from the application singleton, and isRegistered is read on every
		// getView call, so a change shows on the next redraw.
		prefs = MyApplication.getInstance().prefs;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		if (applicants != null) {
			return applicants.size();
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
		ApplicantViewHolder holder;
		// A recycled row already carries its holder as its tag, so only a null convertView needs
		// inflating and view lookups.
		if (convertView == null) {
			holder = new ApplicantViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_applicant_list, null);
			holder.numberText = (TextView)convertView.findViewById(R.id.applicant_tv_number);

			holder.avatarImage = (ImageView)convertView.findViewById(R.id.applicant_iv_icon);
			holder.genderIcon = (ImageView)convertView.findViewById(R.id.applicant_iv_gender);
			holder.nameText = (TextView)convertView.findViewById(R.id.applicant_tv_name);
			holder.dateText = (TextView)convertView.findViewById(R.id.applicant_tv_date);
			holder.phoneText = (TextView)convertView.findViewById(R.id.applicant_tv_phone);

			holder.remarkText = (TextView)convertView.findViewById(R.id.applicant_tv_remark);
			holder.remarkLayout = (LinearLayout)convertView.findViewById(R.id.applicant_remark_layout);

			holder.remarkLine = convertView.findViewById(R.id.applicant_remark_line);

			convertView.setTag(holder);
		}else {
			holder = (ApplicantViewHolder)convertView.getTag();
		}
		final RegisterBean registerBean = applicants.get(position);
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+registerBean.getHeader(), holder.avatarImage, R.drawable.morentouxiang);
		// Row numbers are one-based: position 0 shows "1".
		String num = ""+(position+1);
		holder.numberText.setText(num);
		holder.nameText.setText(registerBean.getNickName());
		holder.dateText.setText(AppUtils.formatDate(registerBean.getCreateTime()));  //报名时间
		String gender = registerBean.getSex();
		// Only the exact values 男 (male) and 女 (female) set an icon here; null or any other value
		// sets none.
		if ("男".equals(gender)) {
			holder.genderIcon.setImageResource(R.drawable.boy2x);
		}else if ("女".equals(gender)) {
			holder.genderIcon.setImageResource(R.drawable.girl2x);
		}
		String phone = registerBean.getPhone(); //报名电话
		String isRegistered = prefs.getString("isRegistered", "0");

		String prodTotalNumStr = registerBean.getProdTotalNum();
		if ("1".equals(isRegistered)) {   //显示完整手机号和备注
			// An empty or "1" party size shows the bare number; a larger count is appended, so 3
			// gives "phone(3人)".
			if (TextUtils.isEmpty(prodTotalNumStr)) {
				holder.phoneText.setText(phone);
			}else if ("1".equals(prodTotalNumStr)) {
				holder.phoneText.setText(phone);
			}else {
				String phoneTemp = phone+"("+prodTotalNumStr+"人)";
				holder.phoneText.setText(phoneTemp);
			}
			// The remark row and its divider are hidden together when the remark is null or empty.
			if (registerBean.getRemark() == null || "".equals(registerBean.getRemark())) {
				holder.remarkLayout.setVisibility(View.GONE);
				holder.remarkLine.setVisibility(View.GONE);
			}else {
				holder.remarkLayout.setVisibility(View.VISIBLE);
				holder.remarkLine.setVisibility(View.VISIBLE);
				holder.remarkText.setText(registerBean.getRemark());
			}
		}else {   //隐藏手机号的中间四位,以及不显示备注
			// A null phone becomes an empty buffer, so the masking and appending below still run.
			StringBuffer substring = new StringBuffer(phone == null ? "" : phone);
			if (substring.length() >= 3) {
				// StringBuffer.replace clamps the end to the length, so "13812345678" gives
				// "138****5678" and "12345" gives "123****"; numbers under three characters stay
				// unmasked.
				substring.replace(3, 7, "****");
			}
			if (TextUtils.isEmpty(prodTotalNumStr)) {
				holder.phoneText.setText(substring);
			}else {
				// In this branch any non-empty count, including "1", is appended with the 人班
				// suffix.
				String phoneStr = substring+"("+prodTotalNumStr+"人班)";
				holder.phoneText.setText(phoneStr);
			}
			
		}

		return convertView;
	}

	private class ApplicantViewHolder{
		private ImageView avatarImage;
		private ImageView genderIcon;
		private TextView numberText,nameText,dateText,phoneText;
		private TextView remarkText;
		private LinearLayout remarkLayout;
		private View remarkLine;

	}
}
