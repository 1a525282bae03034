/*
 * Lists highlight entries, each with a time label and separate grids of pictures and videos parsed
 * from comma-separated address strings. An empty or missing list is shown as a single placeholder
 * row with a no-data message. getCount records whether that placeholder is in effect, and getView
 * reads that flag. Tapping a picture opens Gallery2Activity at that picture, and tapping a video
 * opens VideoPlayActivity for that video.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.VideoPlayActivity;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.activity.share.ShareMediaAdapter;
import com.lorravia.uo.bean.LiveReviewBean;
import com.lorravia.uo.view.MyGridView;

import java.util.List;

public class HighLightAdapter extends BaseAdapter {

	/**
	 * Written by getCount as a side effect, so getView can tell the placeholder row from a real
	 * one-entry list.
	 */
	private boolean empty = false;
	private List<LiveReviewBean> classData;
	private Context context;
	private SharedPreferences prefs;

	public HighLightAdapter(Context context, List<LiveReviewBean> data) {
		super();
		this.classData = data;
		this.context = context;
		this.prefs = MyApplication.getInstance().prefs;
	}
	
	

	@Override
	public int getCount() {
		// An empty list gives count 1 with empty true, and a one-entry list gives count 1 with
		// empty false.
		if (classData == null||classData.size()==0) {
			empty = true;
			return 1;
		} else {
			empty = false;
			return classData.size();
		}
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
		HighLightHolder holder = null;
		// getCount is called here so that empty matches the current data before it is tested.
		if (getCount() == 1 && empty) {
			View view = View.inflate(context, R.layout.no_data_layout, null);
			TextView tv = (TextView) view.findViewById(R.id.no_data_tip);
			tv.setText("暂无集锦，敬请期待~");
			view.setVisibility(View.VISIBLE);
			return view;
		}
		// The placeholder view is returned without a tag, so a recycled placeholder fails this
		// check and is replaced with a new row view instead of being cast to a holder.
		if (convertView == null || convertView.getTag() == null) {
			holder = new HighLightHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_high_light, null);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time_tv);
			holder.tvNoPicture = (TextView) convertView.findViewById(R.id.no_picture_tv);
			holder.tvNoVideo = (TextView) convertView.findViewById(R.id.no_video_tv);
			holder.gvPicture = (MyGridView) convertView.findViewById(R.id.picture_gridview);
			holder.gvVideo = (MyGridView) convertView.findViewById(R.id.video_gridview);
			convertView.setTag(holder);
		} else {
			holder = (HighLightHolder) convertView.getTag();
		}
		LiveReviewBean bean = classData.get(position);
		holder.tvTime.setText(bean.getTime());
		
		// Each empty section is hidden and its "no" label shown.
		if(TextUtils.isEmpty(bean.getImages())){
			holder.gvPicture.setVisibility(View.GONE);
			holder.tvNoPicture.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(bean.getVideos())){
			holder.gvVideo.setVisibility(View.GONE);
			holder.tvNoVideo.setVisibility(View.VISIBLE);
		}
		
		// Both visibilities are set again for non-empty data, because a recycled row may have had
		// this section hidden.
		if (!TextUtils.isEmpty(bean.getImages())) {
			holder.gvPicture.setVisibility(View.VISIBLE);
			holder.tvNoPicture.setVisibility(View.GONE);
			
			// "a.jpg,b.jpg" splits into two grid cells. A new ShareMediaAdapter is built on each
			// bind.
			final String[] images = bean.getImages().split(",");
			ShareMediaAdapter mediaAdapter = new ShareMediaAdapter(context, images, false);
			holder.gvPicture.setAdapter(mediaAdapter);
			holder.gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, Gallery2Activity.class);
					// The whole address array and the tapped index are passed together.
					intent.putExtra("imgUrls", images);
					intent.putExtra("position", position);
					context.startActivity(intent);
				}
			});
		}
		if (!TextUtils.isEmpty(bean.getVideos())) {
			holder.gvVideo.setVisibility(View.VISIBLE);
			holder.tvNoVideo.setVisibility(View.GONE);
			
			final String[] videos = bean.getVideos().split(",");
			// Built the same way as the picture grid above, but with true as the last argument
			// instead of false.
			ShareMediaAdapter mediaAdapter = new ShareMediaAdapter(context, videos, true);
			holder.gvVideo.setAdapter(mediaAdapter);
			holder.gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, VideoPlayActivity.class);
					// Only the tapped video's address is passed.
					intent.putExtra("videoUrl", videos[position]);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class HighLightHolder {
		TextView tvTime;
		TextView tvNoPicture;
		TextView tvNoVideo;
		MyGridView gvPicture;
		MyGridView gvVideo;
	}
}
