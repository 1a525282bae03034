/*
 * Shows a grid of server images, one cell for each relative URL. When the post has a video URL,
 * every cell also shows a play icon over its image.
 */
package com.lorravia.uo.activity.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.SelectableRoundedImageView;

public class ShareDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Must be non-null, because getCount reads its length; an empty array gives an empty grid.
	 */
	private String[] urls;
	private String videoUrl;

	public ShareDetailAdapter(Context context,String[] urls,String videoUrl) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.urls = urls;
		this.videoUrl = videoUrl;
	}

	@Override
	public int getCount() {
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
	 * Kept as the tag of each inflated row so recycled rows reuse their image and play-icon views.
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

		// videoUrl is fixed per adapter, so every cell takes the same branch. Both branches set
		// visibility so that a recycled row never keeps the previous state.
		if(!TextUtils.isEmpty(videoUrl)){

			holder.playIcon.setVisibility(View.VISIBLE);
			
		}else{
			holder.playIcon.setVisibility(View.GONE);
		}
		// The full address is the API base URL joined with the relative path from urls.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+urls[position], holder.image,R.drawable.error3);

		return convertView;
	}

}
