/*
 * Shows a plain list of strings, one per row, reusing row views through a tag-stored holder;
 * getItem returns the string itself, so a click handler can read the chosen text through the
 * adapter.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;

//纯文本适配器
public class TextListAdapter extends BaseAdapter {

	private String[] items;// 显示的文本
	private Context context;

	public TextListAdapter(String[] items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public int getCount() {
		// items must be non-null; an empty array gives an empty list.
		return items.length;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text2, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(items[position]);
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}

}
