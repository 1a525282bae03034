/*
 * Feeds a grid of picked media that ends with an "add" cell, for at most six items. Remote items
 * load from the server and local ones load from a file. Each media cell has a delete button that
 * removes the item from the list shared with the calling screen, redraws the grid and asks
 * whichever screen was passed in to refresh its own grid.
 */
package com.lorravia.uo.activity.share;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dmcbig.mediapicker.entity.Media;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.postevents.PostEventActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.PhotoUtils;
import com.lorravia.uo.view.SelectableRoundedImageView;

import java.util.ArrayList;

public class PublishImageAdapter extends BaseAdapter {

	/**
	 * Starts at -1 and is only stored and returned through its accessors; getView never reads it.
	 */
	private int selectedPosition = -1;
	/**
	 * Only stored and returned through its accessors; getView ignores it.
	 */
	private boolean editable;

	private LayoutInflater inflater;
	private Context context;

	/**
	 * This is the caller's list reference, not a copy, so removals in the delete handler also
	 * change the caller's data.
	 */
	private ArrayList<Media> mediaList;
	/**
	 * The constructor takes both this screen and the one below, and either may be null; delete
	 * notifies each one that is non-null.
	 */
	private ShareActivity shareActivity;
	private PostEventActivity postEventActivity;

	public PublishImageAdapter(Context context,ArrayList<Media> mediaList,ShareActivity shareActivity,PostEventActivity postEventActivity) {     
		super();
		this.context = context;
		this.mediaList = mediaList;
		this.shareActivity = shareActivity;
		this.postEventActivity = postEventActivity;
		this.inflater = LayoutInflater.from(context);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setEditable(boolean editable) {      
		this.editable = editable;
	}

	@Override
	public int getCount() {
		// With six media there is no add cell. Otherwise there is one extra cell for it, so three
		// media give four cells.
		if(mediaList.size()==6){   
			return 6;
		}  
		return (mediaList.size() + 1);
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
	 * Stored as the tag of each inflated row, so a recycled convertView reuses its child views
	 * without calling findViewById again.
	 */
	public class ViewHolder { 
		public SelectableRoundedImageView image;
		public ImageView deleteButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {    
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new ViewHolder();
			holder.image = (SelectableRoundedImageView) convertView.findViewById(R.id.item_grida_image);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_grida_del);
			convertView.setTag(holder);
		} else {    
			holder = (ViewHolder) convertView.getTag();
		}
		// The first index past the media is the add cell, which shows the add image and hides the
		// delete button.
		if (position == mediaList.size()){
			holder.image.setImageResource(R.drawable.share_add_pic);
			holder.deleteButton.setVisibility(View.GONE);
			if (position == 6){
				holder.image.setVisibility(View.GONE);  
			}   
		} else {

			// A non-empty getUrl() is loaded from the server base URL; otherwise the local path in path is
			// saved through PhotoUtils and shown from that file.
			if(mediaList.get(position).getUrl()!=null && !"".equals(mediaList.get(position).getUrl())){

				ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + mediaList.get(position).getUrl(), holder.image,R.drawable.error3);

			}else{
				Uri.parse("file://"+mediaList.get(position).path);

				// The image is displayed from the path returned here, not from the picked media's
				// own path.
				String savePhotoFilePath = PhotoUtils.savePhoto(mediaList.get(position).path,context,position);
				ImageLoadUtils.displayLocalFileImage(context,savePhotoFilePath,holder.image);
			}

			holder.deleteButton.setVisibility(View.VISIBLE);
			// The handler captures the position from when the cell was bound, and each rebind
			// replaces it. The item is removed before notifyDataSetChanged so that getCount and
			// the rebinding see the shorter list.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mediaList.remove(position);
					notifyDataSetChanged();
					if(shareActivity!=null){
						shareActivity.refreshMediaGrid();
					}
					if(postEventActivity!=null){
						postEventActivity.refreshPicGrid();
					}

				}
			});
		}
		return convertView;
	}

}
