/*
 * Fills a grid from an array of relative URLs in one of two modes chosen at construction. In image
 * mode each cell loads its server image. In video mode each cell shows only a black background and
 * a play icon, so the URLs only set the number of cells.
 */
package com.lorravia.uo.activity.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.SelectableRoundedImageView;

public class ShareMediaAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private String[] urls;
	/**
	 * Fixed for the adapter's lifetime, so all cells render in the same mode.
	 */
	private boolean isVideo;
	
	public ShareMediaAdapter(Context context,String[] urls,boolean isVideo) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.urls = urls;
		this.isVideo = isVideo;
	}

	@Override
	public int getCount() {
		// Also sets the cell count in video mode, where no URL is loaded.
		return urls.length;
	}
	@Override
	public Object getItem(int index) {
		return null;
	}
	@Override
	public long getItemId(int id) {
		return 0;
	}

	/**
	 * Kept as the tag of each row so recycled rows skip findViewById.
	 */
	public class ViewHolder { 
		public SelectableRoundedImageView image;
		public ImageView playIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {    
			convertView = inflater.inflate(R.layout.item_share_detail_gridview, parent, false);
			holder = new ViewHolder();
			holder.image = (SelectableRoundedImageView) convertView.findViewById(R.id.item_image);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.item_video_paly);
			convertView.setTag(holder);
		} else {    
			holder = (ViewHolder) convertView.getTag();
		}
		// The play icon's visibility is set in both branches because rows are recycled.
		if(isVideo){
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.image.setBackgroundResource(R.drawable.bg_black_5);
		}else{
			holder.playIcon.setVisibility(View.GONE);
			// The image address is the API base URL followed by this cell's relative path.
			ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+urls[position], holder.image,R.drawable.error3);
		}

		return convertView;
	}
}
