/*
 * Shows a list of image buckets (albums), one row each, with the bucket name, its count in
 * parentheses, the first image's thumbnail and a marker on the selected bucket. The thumbnail
 * loads through a per-adapter BitmapCache. The image view's tag is set to the image path before
 * the load, and the callback draws the bitmap only if the tag still matches. This keeps a recycled
 * row from showing a thumbnail requested for an earlier position. The selection is matched by
 * bucket name, and changing it affects rows only when they are next bound.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.share.BitmapCache;
import com.lorravia.uo.bean.ImageBucket;
import com.lorravia.uo.bean.ImageItem;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	private List<ImageBucket> buckets;
	private Context context;
	/**
	 * Compared with each bucket's bucketName in getView; while null, every row hides the marker.
	 */
	private String selectedBucket;
	
	// 缩略图加载回调
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void onLoaded(ImageView imageView, Bitmap loadedImage, Object... object) {
			// Loads that complete without a view or bitmap are dropped.
			if (imageView == null || loadedImage == null) {
		        Log.e("TAG", "callback, bmp null");
		        return;
		    }
		    // The first extra argument is the image path that getView passed to loadBitmap. A
		    // different tag means the row was rebound to another bucket, so this bitmap belongs to
		    // an earlier position.
		    String path = (String) object[0];
		    if (path == null || !path.equals((String) imageView.getTag())) {
		        Log.e("TAG", "callback, bmp not match");
		        return;
		    }
		    
		    imageView.setImageBitmap(loadedImage);
		}    
    };
	
	/**
	 * One cache per adapter, created in the constructor and shared by all rows.
	 */
	BitmapCache bitmapCache;

	
	private LayoutInflater inflater; // 视图容器
	private class AlbumViewHolder{
		TextView name;
		TextView count;
		ImageView noPlaceIcon;
		ImageView thumbnail;
	}

	public AlbumAdapter(List<ImageBucket> list, Context context) {
		this.buckets = list;
		this.context = context;
		bitmapCache = new BitmapCache();
		inflater = LayoutInflater.from(context);
	}

	public String getSelectedBucket() {
		return selectedBucket;
	}
	public void setSelectedBucket(String bucket) {
		this.selectedBucket = bucket;
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public ImageBucket getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressWarnings("WrongConstant")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;

        // New rows get their child views looked up once and stored as the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
        	holder = new AlbumViewHolder();
        	convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_type_list, null);
        	holder.name = convertView.findViewById(R.id.item_name);
        	holder.count = convertView.findViewById(R.id.item_num);
        	holder.noPlaceIcon = convertView.findViewById(R.id.no_place_icon);
			holder.thumbnail = convertView.findViewById(R.id.item_image);

            convertView.setTag(holder);
        } else {
        	holder = (AlbumViewHolder) convertView.getTag();
        }
        if (buckets.get(position).imageList != null) {
        	holder.name.setText(buckets.get(position).bucketName);
			holder.count.setText(" (" + buckets.get(position).count + ")");
			ImageItem imageItem = buckets.get(position).imageList.get(0);
			// The tag must be set before loadBitmap so the callback can compare it with the path
			// it gets back.
			holder.thumbnail.setTag(imageItem.imagePath);
			bitmapCache.loadBitmap(holder.thumbnail, imageItem.thumbnailPath,
					imageItem.imagePath, callback);

        } else {
        	// A recycled row that enters this branch gets its own name and count, a cleared
        	// thumbnail and tag, and the placeholder background.
        	holder.name.setText(buckets.get(position).bucketName);
			holder.count.setText(" (" + buckets.get(position).count + ")");
        	holder.thumbnail.setTag(null);
        	holder.thumbnail.setImageBitmap(null);
        	holder.thumbnail.setBackgroundResource(R.drawable.plugin_camera_no_pictures);
        }
        // 设置选中状态
	    if (selectedBucket != null &&
	    		selectedBucket.equals(buckets.get(position).bucketName)) {
	    	// INVISIBLE rather than GONE keeps the marker's space, so rows line up whether
	    	// selected or not.
	    	holder.noPlaceIcon.setVisibility(View.VISIBLE);
	    } else {
	    	holder.noPlaceIcon.setVisibility(View.INVISIBLE);
	    }
        return convertView;
    }
}
