/*
 * Lists BaiduPlaceAPIBean results as name-and-address rows and shows a check icon on each row
 * whose name equals the selectedName given at construction. getItem returns the bean at a
 * position, and getCount needs a non-null list.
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
import com.lorravia.uo.bean.BaiduPlaceAPIBean;

import java.util.List;

public class PlaceAdapter extends BaseAdapter {

	private List<BaiduPlaceAPIBean> places;
	private Context context;
	private LayoutInflater inflater;
	private String selectedName;

	public PlaceAdapter(List<BaiduPlaceAPIBean> places, Context context,String selectedName) {
		this.places = places;
		this.context = context;
		this.selectedName = selectedName;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public BaiduPlaceAPIBean getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaceViewHolder holder;
		if (convertView == null) {
			holder = new PlaceViewHolder();
			// The row is inflated from the parent's context with no root, and its holder is stored
			// in the tag for reuse.
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_place_list, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.item_address);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.no_place_icon);
			convertView.setTag(holder);
		} else {
			holder = (PlaceViewHolder) convertView.getTag();
		}
		BaiduPlaceAPIBean place = places.get(position);
		holder.nameView.setText(place.getName());
		holder.addressView.setText(place.getAddress());
		// Matching is by exact name, so every place sharing the selected name is marked, and a
		// null selectedName marks none. INVISIBLE keeps the icon's space in the layout. Both
		// branches set visibility, so a recycled row never keeps an old check mark.
		if(selectedName!=null && selectedName.equals(place.getName())){
			holder.checkIcon.setVisibility(View.VISIBLE);
		}else{
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class PlaceViewHolder {
		TextView nameView;
		TextView addressView;
		ImageView checkIcon;
	}
}
