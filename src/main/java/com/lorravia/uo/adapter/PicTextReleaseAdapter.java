/*
 * Renders posts with optional text, a creation time and a comma-separated list of image paths, one
 * item_pic_text_release row per RealTimeResultBean. Thumbnails are laid out as square tiles across
 * two horizontal rows: up to three in the first row and the rest in the second. Tapping a tile
 * opens Gallery2Activity with the full-size path array and the tapped image's index. Rows are
 * recycled through a ReleaseViewHolder kept in the row's tag, so every bind clears and rebuilds
 * both image rows.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.bean.RealTimeResultBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class PicTextReleaseAdapter extends BaseAdapter {
	private List<RealTimeResultBean> beans;

	private Context context;
	private int placeholderCount;
	private int placeholderSize;
	private int screenWidth;
	private String placeholderText;
	private SharedPreferences prefs;

	public PicTextReleaseAdapter(List<RealTimeResultBean> beans, Context context) {
		this.beans=beans;
		this.placeholderCount=placeholderCount;
		prefs = MyApplication.getInstance().prefs;
		this.context=context;
		// Cached once here. Every tile is a square a quarter of this width wide, e.g. a 1080 px
		// width gives 270 px tiles.
		this.screenWidth= AppUtils.getDisplayWidth(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ReleaseViewHolder holder;
		if(view==null){
			holder = new ReleaseViewHolder();
			view= View.inflate(context, R.layout.item_pic_text_release, null);
			holder.contentView = (TextView) view.findViewById(R.id.item_content);
			holder.imageLayout1 = (LinearLayout) view.findViewById(R.id.item_image_layout1);
			holder.imageLayout2 = (LinearLayout) view.findViewById(R.id.item_image_layout2);
			holder.timeView = (TextView) view.findViewById(R.id.item_time);
			holder.lineView = view.findViewById(R.id.item_line);
			view.setTag(holder);
		}else {
			holder = (ReleaseViewHolder) view.getTag();
		}
		RealTimeResultBean realTimeResultBean = beans.get(i);
		// Null or empty content hides the text view and clears its text, so a recycled row does
		// not keep the earlier post's text.
		if (realTimeResultBean.getContent()!=null&&!"".equals(realTimeResultBean.getContent())){
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(realTimeResultBean.getContent());
		}else{
			holder.contentView.setVisibility(View.GONE);
			holder.contentView.setText("");
			}
		holder.timeView.setText(realTimeResultBean.getCreateTime());
		// Full-size paths come from getImgs and thumbnails from getThumbnailImgs. The two comma
		// lists are split and matched by index, so when images exist the thumbnail string must be
		// non-null and hold at least as many entries as the image list.
		String imgStr=realTimeResultBean.getImgs();

		if (imgStr!=null&&!"".equals(imgStr)){
			final String imgUrls[] =imgStr.split(",");
			String[] imgUrls2 =realTimeResultBean.getThumbnailImgs().split(",");
			if (imgUrls!=null&&imgUrls.length>0){
				//加载图片
			if (imgUrls.length > 3) {
				// Old tiles are removed first because the row may be recycled and still hold an
				// earlier post's images.
				holder.imageLayout1.removeAllViews();
				holder.imageLayout1.setVisibility(View.VISIBLE);
				for (int s = 0; s < 3; s++) {
					// Copied to a final local so each click listener keeps its own tile index.
					final int position=s;
					View itemView= LayoutInflater.from(context).inflate(R.layout.item_image_list,null);
					ImageView itemImage=(ImageView) itemView.findViewById(R.id.item_image);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(screenWidth/4,screenWidth/4);
					// A 5 dp right margin separates adjacent tiles.
					lp.setMargins(0,0, AppUtils.dpToPx(context,5),0);
					itemImage.setLayoutParams(lp);
					// Only the thumbnail is loaded into the tile, with error3 shown if the load
					// fails.
					ImageLoadUtils.displayImageWithOptions(context,AppUtils.apiBaseUrl+imgUrls2[s],itemImage,R.drawable.error3);
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(imgUrls!=null&&imgUrls.length>0){
								Intent intent=new Intent(context, Gallery2Activity.class);
								// The full-size path array is passed, not the thumbnails, so the
								// gallery can page through every image starting at the tapped one.
								intent.putExtra("imgUrls",imgUrls);
								intent.putExtra("position",position);
								context.startActivity(intent);
							}
						}
					});
					holder.imageLayout1.addView(itemView);
				}
				holder.imageLayout2.removeAllViews();
				holder.imageLayout2.setVisibility(View.VISIBLE);
				for (int s = 3; s < imgUrls.length; s++) {
					// The index continues from 3, so the gallery opens on the same absolute image
					// as the tile tapped in the second row.
					final int position=s;
					View itemView= LayoutInflater.from(context).inflate(R.layout.item_image_list,null);
					ImageView itemImage=(ImageView) itemView.findViewById(R.id.item_image);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(screenWidth/4,screenWidth/4);
					lp.setMargins(0,0,AppUtils.dpToPx(context,5),0);
					itemImage.setLayoutParams(lp);
					ImageLoadUtils.displayImageWithOptions(context,AppUtils.apiBaseUrl+imgUrls2[s],itemImage,R.drawable.error3);
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(imgUrls!=null&&imgUrls.length>0){
								Intent intent=new Intent(context, Gallery2Activity.class);
								intent.putExtra("imgUrls",imgUrls);
								intent.putExtra("position",position);
								context.startActivity(intent);
							}
						}
					});
					holder.imageLayout2.addView(itemView);
				}
			} else {
				holder.imageLayout1.removeAllViews();
				holder.imageLayout1.setVisibility(View.VISIBLE);
				for (int s = 0; s < imgUrls.length; s++) {
					final int position=s;
					View itemView= LayoutInflater.from(context).inflate(R.layout.item_image_list,null);
					ImageView itemImage=(ImageView) itemView.findViewById(R.id.item_image);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(screenWidth/4,screenWidth/4);
					lp.setMargins(0,0,AppUtils.dpToPx(context,5),0);
					itemImage.setLayoutParams(lp);
					ImageLoadUtils.displayImageWithOptions(context,AppUtils.apiBaseUrl+imgUrls2[s],itemImage,R.drawable.error3);
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(imgUrls!=null&&imgUrls.length>0){
								Intent intent=new Intent(context, Gallery2Activity.class);
								intent.putExtra("imgUrls",imgUrls);
								intent.putExtra("position",position);
								context.startActivity(intent);
							}
						}
					});
					holder.imageLayout1.addView(itemView);
				}
				// The second row is emptied and hidden because three or fewer images fit in the
				// first row.
				holder.imageLayout2.removeAllViews();
				holder.imageLayout2.setVisibility(View.GONE);
			}
		} else{
			holder.imageLayout1.removeAllViews();
			holder.imageLayout2.removeAllViews();
			holder.imageLayout1.setVisibility(View.GONE);
			holder.imageLayout2.setVisibility(View.GONE);
		}
		} else {
			// With no image string, both rows are emptied and hidden so a recycled row shows no
			// tiles.
			holder.imageLayout1.removeAllViews();
			holder.imageLayout2.removeAllViews();
			holder.imageLayout1.setVisibility(View.GONE);
			holder.imageLayout2.setVisibility(View.GONE);
		}
		// The last row's divider becomes INVISIBLE rather than GONE, so it keeps its space but
		// draws nothing.
		if (i==beans.size()-1){
			holder.lineView.setVisibility(View.INVISIBLE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Caches the row's child views. It is stored as the row's tag and read back when the row is
	 * recycled.
	 */
	public class ReleaseViewHolder {
		public TextView contentView;
		public LinearLayout imageLayout1;
		public LinearLayout imageLayout2;
		public TextView timeView;
		public View lineView;

	}
}
