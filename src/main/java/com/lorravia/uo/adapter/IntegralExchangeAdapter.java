/*
 * Binds a points-exchange list: each row shows an item's name, its price in points with a cash
 * amount added when there is one, and an image loaded from the API base URL. Rows are recycled
 * through a holder kept in the view's tag, so each call rebinds the text and the image. getItem
 * returns the list element and getItemId returns the position.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.IntegralExchangeBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

/**
 * 积分兑换列表的适配器
 *
 */
public class IntegralExchangeAdapter extends BaseAdapter {

	private Context context;
	private List<IntegralExchangeBean> items;
    private SharedPreferences prefs;

	/**
	 * Keeps the caller's list reference as given. getCount, getItem and getView all read that same
	 * list directly.
	 */
	public IntegralExchangeAdapter(Context context,
			List<IntegralExchangeBean> items) {
		this.context = context;
		this.items = items;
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
		// The row id is the position itself, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ExchangeViewHolder holder;
		View view;
		if (convertView == null) {// 判断convertView是否为空
            holder = new ExchangeViewHolder();
			view = View.inflate(context, R.layout.item_integralexchange, null);
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.pointsView = view.findViewById(R.id.tv_integral);
            holder.exchangeView = view.findViewById(R.id.tv_exchange);
            holder.couponImageView = view.findViewById(R.id.iv_coupons);
            view.setTag(holder);
		} else {// view不为空，直接复用
			view = convertView;
            holder = (ExchangeViewHolder) view.getTag();
		}
		final IntegralExchangeBean item = items.get(position);

        holder.nameView.setText(item.getName());
        // The cash part is added only for a positive amount. With 200 points and amount 5 the text
        // is "200积分+5元"; with amount 0 it is just "200积分". Because both branches set the text, a
        // recycled row never keeps an older price.
        if (item.getAmount() > 0) {
            holder.pointsView.setText(item.getPoints() + "积分" + "+" + item.getAmount() + "元");
        } else {
            holder.pointsView.setText(item.getPoints() + "积分");
        }
        // The image path is appended to AppUtils.apiBaseUrl, with error_750_430 as the placeholder;
        // exchangeView is looked up but left as the layout defines it.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getImg(), holder.couponImageView, R.drawable.error_750_430);
		return view;
	}

    private class ExchangeViewHolder {
	    TextView nameView;
	    TextView pointsView;
	    TextView exchangeView;
	    ImageView couponImageView;
    }
}
