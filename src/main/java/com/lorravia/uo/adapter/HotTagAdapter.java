/*
 * Shows each string of a caller-owned list as the text of an item_hot_button view, treating a null
 * list as having no rows.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;

import java.util.List;

public class HotTagAdapter extends BaseAdapter {

	private Context context;
	private List<String> hotTags;

	public HotTagAdapter(Context context, List<String> hotTags) {
		this.context = context;
		this.hotTags = hotTags;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView never dereferences it.
		if (null != hotTags) {
			return hotTags.size();
		}
		return 0;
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
		HotTagHolder tagHolder = null;
		if (null == convertView) {
			tagHolder = new HotTagHolder();
			// Only new rows are inflated; a recycled row reuses the TextView cached in its tag.
			convertView = View.inflate(context, R.layout.item_hot_button, null);
			tagHolder.tagView = (TextView) convertView
					.findViewById(R.id.tv_hot);
			convertView.setTag(tagHolder);
		} else {
			tagHolder = (HotTagHolder) convertView.getTag();
		}
		// The text is the only per-row state, so replacing it is enough to rebind a recycled view.
		tagHolder.tagView.setText(hotTags.get(position));
		return convertView;
	}

	private final class HotTagHolder {
		TextView tagView;
	}
}
