/*
 * Feeds a ListView from a list of RegisterBean, keeping each row's views in a ViewHolder stored as
 * the row's tag so they are looked up once per inflated row. getView fills every view on each
 * call, since a recycled row still shows the last applicant bound to it. The phone line is built
 * by the static phoneText, which needs no view.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.RegisterBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

/**
 * The people registered for a course: row number, avatar, nickname, gender, the day they applied,
 * and their phone with the middle four digits hidden ("138****5678"), followed by the number of
 * places booked when more than one.
 */
public class RegisterListAdapter extends BaseAdapter {

    private final List<RegisterBean> applicants;
    private final Context context;

    public RegisterListAdapter(List<RegisterBean> applicants, Context context) {
        this.applicants = applicants;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the list view asks getItem and getView for no
        // position.
        return applicants == null ? 0 : applicants.size();
    }

    @Override
    public RegisterBean getItem(int position) {
        return applicants.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_register_list, parent, false);
            holder = new ViewHolder();
            holder.number = (TextView) convertView.findViewById(R.id.register_tv_number);
            holder.avatar = (ImageView) convertView.findViewById(R.id.register_iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.register_tv_name);
            holder.gender = (ImageView) convertView.findViewById(R.id.register_iv_gender);
            holder.date = (TextView) convertView.findViewById(R.id.register_tv_date);
            holder.phone = (TextView) convertView.findViewById(R.id.register_tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RegisterBean applicant = applicants.get(position);
        // Numbering starts at 1: position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + applicant.getHeader(), holder.avatar,
                R.drawable.morentouxiang);
        holder.name.setText(applicant.getNickName());
        // Only "男" or "女" show an icon; any other sex, null included, sets GONE, which a recycled
        // row needs after showing one.
        if ("男".equals(applicant.getSex())) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.boy2x);
        } else if ("女".equals(applicant.getSex())) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.girl2x);
        } else {
            holder.gender.setVisibility(View.GONE);
        }
        holder.date.setText(AppUtils.formatDate(applicant.getCreateTime()));
        holder.phone.setText(phoneText(applicant.getPhone(), applicant.getProdTotalNum()));
        return convertView;
    }

    /**
     * The phone with digits 4 to 7 hidden, plus "(N人)" when N places were booked and N is more
     * than one.
     */
    static String phoneText(String phone, String count) {
        String masked = phone == null ? "" : phone;
        // Seven or more characters are masked: the first three are kept, characters 3 to 6 become
        // "****" and the rest is kept, so "13812345678" gives "138****5678" and "1234567" gives
        // "123****"; shorter text, or the "" from a null phone, is left as is.
        if (masked.length() >= 7) {
            masked = masked.substring(0, 3) + "****" + masked.substring(7);
        }
        // The count is compared as text: null, "", "0" and "1" add nothing, while "3" turns
        // "138****5678" into "138****5678(3人)".
        if (TextUtils.isEmpty(count) || "0".equals(count) || "1".equals(count)) {
            return masked;
        }
        return masked + "(" + count + "人)";
    }

    private static class ViewHolder {
        TextView number;
        ImageView avatar;
        TextView name;
        ImageView gender;
        TextView date;
        TextView phone;
    }
}
