/*
 * Binds a list of RegisterBean applicant records to list rows, one inflated item_applicant_list1
 * row per record. The constructor keeps the caller's list by reference and takes the shared
 * preferences from the application singleton. getCount reports the list size, and getView fills a
 * recycled row through a view holder stored in the row's tag. Changes to the list show only after
 * the owner calls notifyDataSetChanged.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

public class ApplicantAdapter2 extends BaseAdapter {

	private String TAG = "ApplicantAdapter1";
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Held by reference, not copied; null is allowed and makes getCount report 0.
	 */
	private List<RegisterBean> applicants;

	public ApplicantAdapter2(List<RegisterBean> applicants, Context context, String activityId) {
		this.applicants = applicants;
		this.context = context;
		prefs = MyApplication.getInstance().prefs;
	}

	@Override
	public int getCount() {
		if (applicants != null) {
			return applicants.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always returns 0, so a click handler must read the applicants
		// list itself by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplicantViewHolder holder;
		// Each row is inflated and its child views looked up only once; on reuse, the holder kept
		// in the tag skips all the findViewById calls.
		if (convertView == null) {
			holder = new ApplicantViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_applicant_list1, null);
			holder.indexText = (TextView) convertView.findViewById(R.id.applicant_tv_number);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.applicant_iv_icon);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.applicant_iv_gender);
			holder.nameText = (TextView) convertView.findViewById(R.id.applicant_tv_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.applicant_tv_date);
			holder.phoneText = (TextView) convertView.findViewById(R.id.applicant_tv_phone);
			holder.realNameText = (TextView) convertView.findViewById(R.id.applicant_tv_realname);
			holder.realGenderText = (TextView) convertView.findViewById(R.id.applicant_tv_realgender);
			holder.remarkText = (TextView) convertView.findViewById(R.id.applicant_tv_remark);
			holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.applicant_remark_layout);
			holder.remarkLine = convertView.findViewById(R.id.applicant_remark_line);
			// The tag must be set before returning, because the else branch casts getTag back to
			// ApplicantViewHolder.
			convertView.setTag(holder);
		} else {
			holder = (ApplicantViewHolder) convertView.getTag();
		}
		// 获取数据
		RegisterBean bean = applicants.get(position);
		String imageUrl = bean.getHeader();
		// The header path is appended to AppUtils.apiBaseUrl, and morentouxiang is passed as the
		// fallback drawable.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + imageUrl, holder.avatarImage,
				R.drawable.morentouxiang);
		// The index is one-based: position 0 shows "1" and position 4 shows "5".
		holder.indexText.setText("" + (position + 1));
		holder.nameText.setText(bean.getNickName());
		holder.dateText.setText(AppUtils.formatDate(bean.getCreateTime()));
		String genderString = bean.getSex();
		if ("男".equals(genderString)) {
			holder.genderIcon.setImageResource(R.drawable.boy2x);
		} else if ("女".equals(genderString)) {
			holder.genderIcon.setImageResource(R.drawable.girl2x);
		}
		String phoneNum = bean.getPhone();
		holder.phoneText.setText(phoneNum);
		holder.realNameText.setText(bean.getName());
		holder.realGenderText.setText(bean.getRgSex());
		// A null remark and an empty remark both hide the remark block and its divider. The else
		// branch makes both visible again because a recycled row may have hidden them.
		if (bean.getRemark() == null || "".equals(bean.getRemark())) {
			holder.remarkLayout.setVisibility(View.GONE);
			holder.remarkLine.setVisibility(View.GONE);
		} else {
			holder.remarkLayout.setVisibility(View.VISIBLE);
			holder.remarkLine.setVisibility(View.VISIBLE);
			holder.remarkText.setText(bean.getRemark());
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so that a reused row skips the lookups.
	 */
	private class ApplicantViewHolder {
		ImageView avatarImage;
		ImageView genderIcon;
		TextView indexText;
		TextView nameText;
		TextView dateText;
		TextView phoneText;
		TextView realNameText;
		TextView realGenderText;
		TextView remarkText;
		LinearLayout remarkLayout;
		View remarkLine;
	}
}
