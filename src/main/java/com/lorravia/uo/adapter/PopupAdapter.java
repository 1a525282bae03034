/*
 * Shows a popup list in which each row's single text view displays the "value" entry of the map at
 * that position; this adapter ignores any other keys in the maps. Rows are recycled through a
 * tag-stored holder.
 */
package com.lorravia.uo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;

import java.util.List;
import java.util.Map;

public class PopupAdapter extends BaseAdapter {

	private List<Map<String, String>> data;
	
	
	public PopupAdapter(List<Map<String, String>> data) {
		super();
		this.data = data;
	}


	@Override
	public int getCount() {
		// data must be non-null: there is no null guard, so a null list throws here.
		return data.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = data.get(position);
		holder.tv.setText(map.get("value"));
		
		return convertView;
	}

	
	private class ViewHolder {
		TextView tv;
	}

}
