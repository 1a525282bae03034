/*
 * Lists plain strings as picker rows and marks the row equal to selectedItem with a check icon.
 * The selection is fixed when the adapter is built and has no setter, so showing a different
 * selection needs a new adapter.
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

import java.util.List;

public class MotionTypeAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;
	private LayoutInflater inflater;
	private String selectedItem;

	public MotionTypeAdapter(List<String> items, Context context, String selectedItem) {
		this.items = items;
		this.context = context;
		this.selectedItem = selectedItem;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// items must not be null; a null list throws a NullPointerException here, because the
		// count is read without a null check.
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MotionTypeViewHolder holder;
		if (convertView == null) {
			holder = new MotionTypeViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motion_type_list, null);
			holder.labelText = (TextView) convertView.findViewById(R.id.item_name);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.no_place_icon);
			convertView.setTag(holder);
		} else {
			holder = (MotionTypeViewHolder) convertView.getTag();
		}
		holder.labelText.setText(items.get(position));
		// Uses INVISIBLE rather than GONE, so the icon keeps its space and labels stay aligned
		// whether or not they are checked. A null selection marks no row.
		if (this.selectedItem != null && this.selectedItem.equals(items.get(position))) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private class MotionTypeViewHolder {
		TextView labelText;
		ImageView checkIcon;
	}

}
