/*
 * Shows a list of text rows where each row's check icon is visible only when the flag at the same
 * index in a parallel boolean array is set; row views are recycled through a tag-stored holder,
 * and both the text and the icon are rebound on every getView call.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;

//选择适配器
public class ChoiceAdapter extends BaseAdapter {

	private String[] items;// 显示的文本
	private boolean[] checked;// 选择状态

	private Context context;


	/**
	 * The arrays are stored, not copied, so a change to the caller's checked array shows on the
	 * next bind; checked needs at least items.length entries, because getCount counts items only.
	 */
	public ChoiceAdapter(String[] items, boolean[] checked, Context context) {
		super();
		this.items = items;
		this.checked = checked;
		this.context = context;
	}

	
	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text3, null);
			holder.textView = (TextView) convertView.findViewById(R.id.item_tv_content);
			holder.choiceIcon = (ImageView) convertView.findViewById(R.id.item_iv_choice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(items[position]);
		if (checked[position]) {
			holder.choiceIcon.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the icon's space, so the text stays aligned between checked and
			// unchecked rows.
			holder.choiceIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		ImageView choiceIcon;
	}
}
