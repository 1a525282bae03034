/*
 * Renders CourseRecomBean rows with a title, a subtitle and a price line, reusing row views
 * through a tag-held ViewHolder that Butter Knife binds once per inflated row.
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
import com.lorravia.uo.bean.CourseRecomBean;

import java.math.BigDecimal;
import java.util.List;

public class CourseRecomAdapter extends BaseAdapter {

    private List<CourseRecomBean> items;
    private Context context;

    public CourseRecomAdapter(List<CourseRecomBean> items, Context context) {

        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return null and 0 for all positions; rows take their data only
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
        // Inflates a row only when nothing is offered for reuse; the holder in the tag serves
        // later reuses.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_recom, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CourseRecomBean courseRecomBean = items.get(i);
        viewHolder.titleTv.setText(courseRecomBean.getTitle());
        viewHolder.classTv.setText(courseRecomBean.getSubTitle());
        // An empty fee clears the price text; a non-numeric fee
        // throws NumberFormatException on parse.
        if (!TextUtils.isEmpty(courseRecomBean.getEntryFee())) {
            // A fee that parses to zero, such as "0.0", shows "免费"; any other value is parsed by
            // BigDecimal and rounded HALF_UP to two decimals, e.g. "12.5" gives "¥12.50/人起".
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
     * Fields are filled by ButterKnife.bind in the constructor, through the matching ViewBinding
     * class.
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
