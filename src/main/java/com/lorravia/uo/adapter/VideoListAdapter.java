/*
 * Lists ActivityVideoListBean videos with a cover, title, summary line, counts, price and a
 * collect toggle, or a single placeholder row when the list is null or empty. getCount sets
 * emptyFlag and getView calls getCount first, so the two agree on which mode to draw. Tapping the
 * collect area sends saveCollection.do for a logged-in user, and the reply's status decides
 * whether matching beans become collected or uncollected before the list redraws. Cover images go
 * through loadImage, which pairs the shared request queue with the BitmapCache2 instance.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.util.BitmapCache2;
import com.lorravia.uo.bean.ActivityVideoListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.SelectableRoundedImageView1;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityVideoListBean> videos;
	/**
	 * Screen width in pixels minus AppUtils.dpToPx(context, 40); getView sizes each cover from it.
	 */
	private int itemWidth;
	private SharedPreferences preferences;
	private RequestQueue requestQueue;
	/**
	 * True when getCount last found no data. Only getCount writes it.
	 */
	private boolean emptyFlag = false;

	public VideoListAdapter(List<ActivityVideoListBean> myVideos,
			Context context) {
		this.videos = myVideos;
		this.context = context;
		this.preferences = MyApplication.getInstance().prefs;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display width is read once here, so itemWidth stays fixed for the life of this
		// adapter.
		this.itemWidth = wm.getDefaultDisplay().getWidth() - AppUtils.dpToPx(context, 40);
		// 声明请求队列
		requestQueue = TennisCircleListAdapter.getSharedQueue(context);
	}

	@Override
	public int getCount() {
		// Reports a single row so the empty placeholder can be drawn. emptyFlag is set here
		// and cleared again once the list holds data.
		if (videos == null || videos.size() == 0) {
			emptyFlag = true;
			return 1;
		}
		emptyFlag = false;
		return videos.size();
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
		// getCount() runs first and refreshes emptyFlag. A list with exactly one real video also
		// gives a count of 1, but emptyFlag is false, so it still takes the normal branch.
		if (getCount() == 1 && emptyFlag) {
			// The placeholder is inflated fresh each time and never gets a tag.
			View noDataView = View.inflate(context, R.layout.no_data_layout,
					null);
			TextView textView = (TextView) noDataView
					.findViewById(R.id.no_data_tip);
			textView.setText("暂无相应视频");
			noDataView.setVisibility(View.VISIBLE);
			return noDataView;
		} else {
			VideoViewHolder holder;
			// Checking the tag as well catches a recycled placeholder view, which has no holder,
			// so it is replaced by a real item_video_list row instead of being cast.
			if (convertView == null || convertView.getTag() == null) {
				holder = new VideoViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_video_list, null);
				holder.cover = (SelectableRoundedImageView1) convertView
						.findViewById(R.id.item_center_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_match_title);
				holder.message = (TextView) convertView
						.findViewById(R.id.item_tv_message);
				holder.collectCount = (TextView) convertView
						.findViewById(R.id.item_shouchang_num);
				holder.watchCount = (TextView) convertView
						.findViewById(R.id.item_tv_watch_num);
				holder.commentCount = (TextView) convertView
						.findViewById(R.id.item_comment_num);
				holder.price = (TextView) convertView
						.findViewById(R.id.item_tv_video_price);
				holder.bottomLine = convertView
						.findViewById(R.id.item_bottom_line);
				holder.commentLayout = (LinearLayout) convertView
						.findViewById(R.id.item_comment_layout);
				holder.collectLayout = (LinearLayout) convertView
						.findViewById(R.id.item_shouchang_layout);
				holder.collectIcon = (ImageView) convertView
						.findViewById(R.id.item_shouchang_icon);
				convertView.setTag(holder);
			} else {
				holder = (VideoViewHolder) convertView.getTag();
			}
			// 数据绑定
			final ActivityVideoListBean video = videos.get(position);

			// 控件宽高
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					itemWidth * 2 / 3);
			// Height is itemWidth * 2 / 3 with integer division: itemWidth 960 gives 640, and 1000
			// gives 666. Width matches the parent.
			holder.cover.setLayoutParams(params);

			// 标题
			holder.title.setText(video.getName());
			// 副标题
			holder.message.setText(video.getSuit()
					+ "   " + video.getTrainType()
					+ "   " + video.getType()
					+ "   级别" + video.getTennisLevel()
					+ "   时长" + AppUtils.formatDurationChinese(video.getSumTime()));
			// 播放次数
			holder.watchCount.setText(video.getSumPlay());
			// 评论数
			holder.commentCount.setText(video.getCommentNum());
			holder.collectCount.setText(video.getCollectNum());
			// 价格
			String price = video.getPrice();
			// Only the exact string "0" is shown as free ("免费"). Any other value, including an
			// empty one, is shown after a "¥" sign.
			if("0".equals(price)) {
				holder.price.setText("免费");
			} else {
				holder.price.setText("¥" + price);
			}

			// 封面，网络图片
			String url = AppUtils.apiBaseUrl + video.getSeriesImg();
			// The cover URL is apiBaseUrl plus the bean's relative image path.
			loadImage(requestQueue, context, holder.cover, url);
			// 最后一行的文字分割线
			if (position == videos.size() - 1) {
				// The last row hides its divider line and every other row shows it, which also
				// restores the line on a view recycled from the last position.
				holder.bottomLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			
			String isCollection = video.getIsCollection();
			// "1" sets the collected drawable and "0" the plain one, both as the icon's
			// background.
			if ("1".equals(isCollection)) {
				holder.collectIcon.setBackgroundResource(R.drawable.shouchang_top_likeed);
			} else if ("0".equals(isCollection)) {
				holder.collectIcon.setBackgroundResource(R.drawable.share_shouchang);
			}
			
			holder.collectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no stored user id (null or empty), the user is sent to NewLoginActivity
					// with "activity" set to "VideoListAdapter". Otherwise the video's id goes to
					// collect.
					if (TextUtils.isEmpty(preferences.getString("id", null))) {
						Intent intent = new Intent(context, NewLoginActivity.class);
						intent.putExtra("activity", "VideoListAdapter");
						context.startActivity(intent);
					} else {
						collect(video.getId());
					}
				}
			});
			
		}
		return convertView;
	}

	/**
	 * Posts activeId, userId and type "16". Status "0" is handled as newly collected and "33" as
	 * removed, so the same request toggles the state.
	 */
	private void collect(final String activeId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activeId", activeId);
		params.put("userId", preferences.getString("id", ""));
		params.put("type", "16");

		EasyHttp.post("saveCollection.do")
				.params(params)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						AppUtils.showToast(context, e.getMessage());
					}
					@Override
					public void onSuccess(String s) {
						if (!TextUtils.isEmpty(s)) {
							JSONObject json = null;
							try {
								json = new JSONObject(s);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (json != null) {
								String status = json.optString("status");
								if (status.equals("0")) {
									// 赋值
									for (int i = 0; i < videos.size(); i++) {
										ActivityVideoListBean video = videos.get(i);
										String id = video.getId();
										if (activeId.equals(id)) {
											video.setIsCollection("1");
											// 数量需要加1
											Integer num = Integer.valueOf(video.getCollectNum());
											video.setCollectNum(String.valueOf(num + 1));
										}
									}
									notifyDataSetChanged();
								} else if (json.optString("status").equals("33")) {
									for (int i = 0; i < videos.size(); i++) {
										ActivityVideoListBean video = videos.get(i);
										String id = video.getId();
										if (activeId.equals(id)) {
											video.setIsCollection("0");
											// 数量需要减1
											Integer num = Integer.valueOf(video.getCollectNum());
											video.setCollectNum(String.valueOf(num - 1));
										}
									}
									notifyDataSetChanged();
								} else {
									// Any other status shows the server's msg. An empty body does
									// nothing, and unparsable JSON shows "请求失败".
									Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	private class VideoViewHolder {
		SelectableRoundedImageView1 cover;
		TextView collectCount;
		ImageView collectIcon;
		View bottomLine;
		TextView message;
		TextView commentCount;
		TextView watchCount;
		TextView price;
		LinearLayout commentLayout;
		LinearLayout collectLayout;
		TextView title;
	}

	/**
	 * Builds a new ImageLoader on each call but always uses the single instance from
	 * BitmapCache2.getInstance as its cache. The same error_750_430 drawable is shown while the
	 * image loads and if the download fails.
	 */
	public static void loadImage(RequestQueue requestQueue, Context context,
			NetworkImageView imageView, String url) {
		// 图片缓存
		BitmapCache2 imageCache = BitmapCache2.getInstance();
		// 声明ImageLoader对象
		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		imageView.setDefaultImageResId(R.drawable.error_750_430);// 默认图片
		imageView.setErrorImageResId(R.drawable.error_750_430);// 下载图片失败显示的图片
		imageView.setImageUrl(url, imageLoader);// 下载（缓存）
	}
}
