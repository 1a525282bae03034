/*
 * Turns a list of CopyMatchBean records into rows of the item_copy_match layout for a list view.
 * getView inflates a row only when none is handed in for recycling, caches its child views in a
 * CopyMatchViewHolder stored as the view tag, and then rewrites every field from the bean at that
 * position, so a recycled row keeps nothing from its previous item. The detail lines for each
 * record are rebuilt as plain TextViews inside a container on every bind. The adapter keeps the
 * caller's list rather than a copy, so getCount and getView read it as it currently is.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.CopyMatchBean;
import com.lorravia.uo.util.AppUtils;

import java.util.List;

public class CopyMatchAdapter extends BaseAdapter {
    private Context context;
    private List<CopyMatchBean> matches;

    /**
     * matches must be non-null, because getCount calls size() on it without a check.
     */
    public CopyMatchAdapter(List<CopyMatchBean> matches, Context context) {
        this.matches = matches;
        this.context = context;
    }

    @Override
    public int getCount() {
        return matches.size();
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
        View view;
        CopyMatchViewHolder viewHolder;
        // A null convertView means there is no row to reuse: inflate one, look up each child view
        // once, and store the holder as the tag so the else branch can get it back with getTag.
        if (convertView == null) {
            viewHolder = new CopyMatchViewHolder();
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_copy_match, null);
            viewHolder.date = view.findViewById(R.id.item_tv_date);
            viewHolder.title = view.findViewById(R.id.item_tv_title);
            viewHolder.description = view.findViewById(R.id.item_tv_des);
            viewHolder.checkIcon = view.findViewById(R.id.item_iv_check);
            viewHolder.matchType = view.findViewById(R.id.item_tv_type);
            viewHolder.levelLayout = view.findViewById(R.id.item_ll_level);
            viewHolder.level = view.findViewById(R.id.item_tv_level);
            viewHolder.container = view.findViewById(R.id.item_ll_container);
            viewHolder.rule = view.findViewById(R.id.item_tv_sign);
            viewHolder.regStartTime = view.findViewById(R.id.item_tv_reg_time);
            viewHolder.regEndTime = view.findViewById(R.id.item_tv_reg_end_time);
            viewHolder.matchStartTime = view.findViewById(R.id.item_tv_match_time);
            viewHolder.matchEndTime = view.findViewById(R.id.item_tv_match_end_time);
            viewHolder.phone = view.findViewById(R.id.item_tv_phone);
            viewHolder.sponsor = view.findViewById(R.id.item_tv_sponsor);
            viewHolder.address = view.findViewById(R.id.item_tv_address);
            viewHolder.regulations = view.findViewById(R.id.item_tv_rule);
            viewHolder.divider = view.findViewById(R.id.item_line);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CopyMatchViewHolder) view.getTag();
        }

        final CopyMatchBean match = matches.get(position);

        viewHolder.date.setText(match.getCreateTime());
        viewHolder.title.setText(match.getTitle());
        viewHolder.description.setText(match.getSubTitle());

        // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not the
        // record is selected.
        if (match.isSelected()) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        viewHolder.matchType.setText(match.getMatchType());

        // Rows with an empty or null class name hide the whole level block with GONE, so it takes
        // no space.
        if (TextUtils.isEmpty(match.getMatchClassName())) {
            viewHolder.levelLayout.setVisibility(View.GONE);
        } else {
            viewHolder.levelLayout.setVisibility(View.VISIBLE);
            viewHolder.level.setText(match.getMatchClassName());
        }

        viewHolder.container = view.findViewById(R.id.item_ll_container);
        // Clearing first is needed because a recycled row still holds the detail TextViews added
        // for its previous item, and without this the lines would pile up.
        viewHolder.container.removeAllViews();

        List<CopyMatchBean.MatchesDetailBean> mathces = match.getMatchesDetail();
        for (int i = 0; i < mathces.size(); i++) {
            TextView detail = new TextView(context);
            detail.setTextColor(Color.parseColor("#333333"));
            detail.setTextSize(14);
            // Every line after the first gets 4dp of top padding, converted to pixels by
            // AppUtils.dpToPx, so the stacked lines are spaced apart.
            if (i != 0) {
                detail.setPadding(0, AppUtils.dpToPx(context, 4), 0, 0);
            }

            CopyMatchBean.MatchesDetailBean detailBean = mathces.get(i);

            String group = detailBean.getGroupName();
            // numType "1" prices and counts per person (人), and any other value per team (队). A
            // non-empty group adds a prefix with the age range: group "A", ages 8 to 12, type "X",
            // 16 places and amount 100 give "A(8~12岁)·X  16人  100元/人".
            if ("1".equals(detailBean.getNumType())) {
                if (TextUtils.isEmpty(group)) {
                    detail.setText(detailBean.getTypeName() + "  " + detailBean.getSumNum() + "人  " + detailBean.getRegAmount() + "元/人");
                } else {
                    detail.setText(group + "(" + detailBean.getMinAge() + "~" + detailBean.getMaxAge() +
                            "岁)·" + detailBean.getTypeName() + "  " + detailBean.getSumNum() + "人  " + detailBean.getRegAmount() + "元/人");
                }
            } else {
                if (TextUtils.isEmpty(group)) {
                    detail.setText(detailBean.getTypeName() + "  " + detailBean.getSumNum() + "队  " + detailBean.getRegAmount() + "元/队");
                } else {
                    detail.setText(group + "(" + detailBean.getMinAge() + "~" + detailBean.getMaxAge() +
                            "岁)·" + detailBean.getTypeName() + "  " + detailBean.getSumNum() + "队  " + detailBean.getRegAmount() + "元/队");
                }
            }

            viewHolder.container.addView(detail);
        }

        viewHolder.rule.setText(match.getRule());
        viewHolder.regStartTime.setText(match.getRegStartTime());
        viewHolder.regEndTime.setText(match.getRegEndTime());
        viewHolder.matchStartTime.setText(match.getMatchStartTime());
        viewHolder.matchEndTime.setText(match.getMatchEndTime());
        viewHolder.phone.setText(match.getTelephone());

        // An empty or null funders value shows "无" (none) instead of a blank field.
        if (TextUtils.isEmpty(match.getFunders())) {
            viewHolder.sponsor.setText("无");
        } else {
            viewHolder.sponsor.setText(match.getFunders());
        }

        viewHolder.address.setText(match.getRegion() + ":" + match.getAddress());
        viewHolder.regulations.setText("星河运动赛事章程");

        // Only the last row shows the divider, and every other row hides it with GONE so that a
        // recycled former last row loses it.
        if (position == matches.size() - 1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the row's child views so that getView looks them up only when a row is first inflated.
     */
    private class CopyMatchViewHolder {
        private TextView date;
        private TextView title;
        private TextView description;
        private ImageView checkIcon;
        private TextView matchType;
        private View levelLayout;
        private TextView level;
        private LinearLayout container;
        private TextView rule;
        private TextView regStartTime;
        private TextView regEndTime;
        private TextView matchStartTime;
        private TextView matchEndTime;
        private TextView phone;
        private TextView sponsor;
        private TextView address;
        private TextView regulations;
        private View divider;
    }
}
