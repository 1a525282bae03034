/*
 * Shows a list of CourseActivityBean rows, each with a title, a subtitle and a price line,
 * recycling row views through a ViewHolder kept in the view tag and bound once per inflated row by
 * Butter Knife.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.CourseActivityBean;

import java.math.BigDecimal;
import java.util.List;

public class CourseActivityAdapter extends BaseAdapter {

    private List<CourseActivityBean> items;
    private Context context;

    public CourseActivityAdapter(List<CourseActivityBean> items, Context context) {

        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position; row data is read only
        // from items inside getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no view is offered for reuse; its holder is stored in
        // the tag so a reused view skips the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_activity, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CourseActivityBean courseRecomBean = items.get(i);
        viewHolder.titleTv.setText(courseRecomBean.getTitle());
        viewHolder.classTv.setText(courseRecomBean.getSubTitle());
        // An empty or null fee clears priceTv, so a recycled row does not keep the previous
        // row's price text.
        if (!TextUtils.isEmpty(courseRecomBean.getEntryFee())) {
            // entryFee is a decimal string: one equal to zero, such as "0.00", shows "免费", and
            // others are rounded HALF_UP to two places, e.g. "99.5" shows "¥99.50/人起". A
            // non-numeric string throws NumberFormatException.
            if (Double.valueOf(courseRecomBean.getEntryFee()) == 0) {
                viewHolder.priceTv.setText("免费");
            } else {
                viewHolder.priceTv.setText("¥" + (new BigDecimal(courseRecomBean.getEntryFee())).setScale(2, BigDecimal.ROUND_HALF_UP) + "/人起");
            }
        } else {
            viewHolder.priceTv.setText("");
        }

        return convertView;
    }

    /**
     * The holder's fields are filled by ButterKnife.bind in the constructor, through the matching
     * ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.class_tv)
        TextView classTv;
        @BindView(R.id.price_tv)
        TextView priceTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
