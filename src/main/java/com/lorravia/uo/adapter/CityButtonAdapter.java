/*
 * Shows each string of a caller-supplied array as the label of an item_city_button view. When
 * built with style 1, each label also gets the arrow_b background.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;

public class CityButtonAdapter extends BaseAdapter {

	private String[] data;
	private Context context;
	/**
	 * 1，表示带剪头
	 */
	private int style;
	private LayoutInflater inflater;
	public CityButtonAdapter(String[] data, Context context, int style) {
		this.data = data;
		this.context = context;
		this.style = style;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// data must not be null: getCount reads its length directly.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityButtonHolder cityButtonHolder = null;
		if (null == convertView) {
			cityButtonHolder = new CityButtonHolder();
			// Inflated once per new row; later binds reuse the label cached in the tag.
			convertView = inflater.inflate(R.layout.item_city_button, null);
			cityButtonHolder.label = (TextView) convertView
					.findViewById(R.id.tv_city);
			convertView.setTag(cityButtonHolder);
		} else {
			cityButtonHolder = (CityButtonHolder) convertView.getTag();
		}
		cityButtonHolder.label.setText(data[position]);
		// Any style other than 1 leaves the layout's own background in place.
		if(style==1){
			cityButtonHolder.label.setBackgroundResource(R.drawable.arrow_b);
		}
		return convertView;
	}

	private final class CityButtonHolder {
		TextView label;
	}
}
