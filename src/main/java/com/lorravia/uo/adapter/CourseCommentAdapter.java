/*
 * Lists CoursesBean rows in one of two layouts chosen by the type given to the constructor. Type 0
 * shows course rows with a class summary and a from-price; type 1 shows match rows with a subtitle
 * and a per-person price. Row views are recycled through a ViewHolder bound by Butter Knife and
 * kept in the view tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.CoursesBean;

import java.math.BigDecimal;
import java.util.List;

public class CourseCommentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CoursesBean> items;

    /**
     * Fixed at construction; a value other than 0 or 1 binds nothing, so the row keeps whatever
     * the inflated or recycled view already shows.
     */
    private int type;

    public CourseCommentAdapter(Context context, List<CoursesBean> items, int type) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when none is offered for reuse; the holder stored in the tag
            // lets reused rows skip the view lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_comment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CoursesBean coursesBean = items.get(position);


        if (type == 0) {
            viewHolder.titleIv.setImageResource(R.drawable.order_course2);
            viewHolder.titleTv.setText(coursesBean.getTitle());
            // The class name, two spaces, then size and hours: totalNum 8 and hourNum 2 give
            // "8人班-2h" after the name.
            viewHolder.classTv.setText(coursesBean.getClassName() + "  " + coursesBean.getTotalNum() + "人班-" + coursesBean.getHourNum() + "h");
            // A null fee clears priceTv, so a recycled row does not keep the previous row's
            // price.
            if (coursesBean.getEntryFee() != null) {
                // A zero fee shows "免费". Otherwise the fee's double value is passed to new
                // BigDecimal(double) and rounded HALF_UP to two places, e.g. 19.9 shows
                // "¥19.90/人起".
                if (coursesBean.getEntryFee().doubleValue() == 0) {
                    viewHolder.priceTv.setText("免费");
                } else {
                    viewHolder.priceTv.setText("¥" + (new BigDecimal(coursesBean.getEntryFee().doubleValue())).setScale(2, BigDecimal.ROUND_HALF_UP) + "/人起");
                }
            } else {
                viewHolder.priceTv.setText("");
            }
        } else if (type == 1) {
            viewHolder.titleIv.setImageResource(R.drawable.order_match2);
            viewHolder.titleTv.setText(coursesBean.getTitle());
            viewHolder.classTv.setText(coursesBean.getSubTitle());
            // Same fee rules as the course branch, but the suffix is "/人" without "起"; a null fee
            // again clears the price.
            if (coursesBean.getEntryFee() != null) {
                if (coursesBean.getEntryFee().doubleValue() == 0) {
                    viewHolder.priceTv.setText("免费");
                } else {
                    viewHolder.priceTv.setText("¥" + (new BigDecimal(coursesBean.getEntryFee().doubleValue())).setScale(2, BigDecimal.ROUND_HALF_UP) + "/人");
                }
            } else {
                viewHolder.priceTv.setText("");
            }
        }


        return convertView;
    }

    /**
     * Non-static inner holder; its four views are set by ButterKnife.bind in the constructor.
     */
    class ViewHolder {

        @BindView(R.id.title_iv)
        ImageView titleIv;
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
