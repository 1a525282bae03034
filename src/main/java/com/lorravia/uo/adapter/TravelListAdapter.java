/*
 * Shows travel entries as banner cards, or a single no-data row when the list is null or empty,
 * and lets a logged-in user toggle a travel's favorite state. getCount sets the isEmpty flag that
 * getView reads to pick the placeholder, and getView calls getCount itself, so the flag is
 * current. Banner images load through Volley, using a request queue shared from
 * TennisCircleListAdapter and the BitmapCache2 singleton. A favorite tap either opens the login
 * screen or posts to the server, and the reply updates the matching beans in place before the list
 * is redrawn.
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
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.util.BitmapCache2;
import com.lorravia.uo.bean.TravelListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.SelectableRoundedImageView1;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelListAdapter extends BaseAdapter{
	private Context context;
	private List<TravelListBean> travels;

	private SharedPreferences prefs;
	private RequestQueue requestQueue;
	private int imageWidth;
	private String logTag="TravelListAdapter";
	/**
	 * Set by getCount() while the list is empty and cleared once it holds items. It is only
	 * meaningful together with getCount() returning 1.
	 */
	private boolean isEmpty=false;
	private class TravelViewHolder {
		SelectableRoundedImageView1 bannerImage;
		TextView titleView;
		TextView subtitleView;
		TextView viewCountView;
		TextView collectCountView;
		TextView commentCountView;
		View bottomLine;
		LinearLayout collectLayout;
		LinearLayout commentLayout;
		ImageView collectIcon;
	}

	public TravelListAdapter(List<TravelListBean> travels, Context context) {
		this.travels=travels;
		this.context=context;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// Card width is the display width less 40 dp, and banners are two thirds of it tall. For
		// example, a 1080 px display at 3x density gives 1080 - 120 = 960 px of width and a 640 px
		// banner.
		imageWidth=wm.getDefaultDisplay().getWidth()- AppUtils.dpToPx(context,40);
		// The Volley queue comes from TennisCircleListAdapter instead of being created per
		// adapter.
		this.requestQueue = TennisCircleListAdapter.getSharedQueue(context);
		prefs= MyApplication.getInstance().prefs;
	}

	@Override
	public int getCount() {
		// Returning 1 for an empty or null list makes room for the single placeholder row.
		if (travels==null||travels.size()==0){
			isEmpty=true;
			return 1;
		}else{
			isEmpty=false;
			return travels.size();
		}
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
		TravelViewHolder holder;
		// The placeholder view is returned without a holder tag, so a recycled placeholder is
		// inflated afresh as a normal row below.
		if (getCount() == 1 && isEmpty) {
			final View noDataView;
			noDataView = View.inflate(context, R.layout.no_data_layout, null);
			TextView noDataTip = (TextView) noDataView.findViewById(R.id.no_data_tip);
			noDataTip.setText("暂无相应旅游");
			noDataView.setVisibility(View.VISIBLE);
			return noDataView;
		}
		if (view == null || view.getTag() == null) {
			holder = new TravelViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_travel_list , null);
			holder.titleView = (TextView) view.findViewById(R.id.item_tv_title);
			holder.bannerImage = (SelectableRoundedImageView1) view.findViewById(R.id.item_center_image);
			holder.subtitleView = (TextView) view.findViewById(R.id.item_tv_subtitle);
			holder.collectCountView = (TextView) view.findViewById(R.id.item_shouchang_num);
			holder.viewCountView = (TextView) view.findViewById(R.id.item_tv_watch_num);
			holder.commentCountView = (TextView) view.findViewById(R.id.item_comment_num);
			holder.bottomLine= view.findViewById(R.id.item_bottom_line);
			holder.commentLayout=(LinearLayout) view.findViewById(R.id.item_comment_layout);
			holder.collectLayout=(LinearLayout) view.findViewById(R.id.item_shouchang_layout);
			holder.collectIcon= (ImageView) view.findViewById(R.id.item_shouchang_icon);
			view.setTag(holder);
		} else {
			holder = (TravelViewHolder) view.getTag();

		}
		// Reaching this point means getCount found items, so index i lies within travels.
		final TravelListBean travel=travels.get(i);

		// The banner height is two thirds of imageWidth and is applied again on every bind.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageWidth*2/3);
		holder.bannerImage.setLayoutParams(lp);
		// The URL is AppUtils.apiBaseUrl plus the bean's relative banner path.
		loadBanner(requestQueue,context,holder.bannerImage,AppUtils.apiBaseUrl+travel.getBannerImgSrc());
		holder.titleView.setText(travel.getTopic());
		holder.subtitleView.setText(travel.getTravelFeature());
		// The counts are strings taken from the bean and shown as they are.
		holder.viewCountView.setText(travel.getPv());
		holder.collectCountView.setText(travel.getCollectedNum());
		holder.commentCountView.setText(travel.getCommentNum());

		// The final card hides its bottom divider with GONE, so the divider takes no space.
		if (i==travels.size()-1){
			holder.bottomLine.setVisibility(View.GONE);
		}else{
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		String isCollect=travel.getIsCollection();
		// Only "1" and "0" change the favorite icon. Any other value leaves the background the
		// view already had.
		if ("1".equals(isCollect)){
			holder.collectIcon.setBackgroundResource(R.drawable.shouchang_top_likeed);
		}else if("0".equals(isCollect)){
			holder.collectIcon.setBackgroundResource(R.drawable.share_shouchang);
		}
		// A listener is set on each bind so it captures this row's travel.
		holder.collectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing or empty stored user id counts as logged out. The login screen then
				// receives this adapter's name under the "activity" extra.
				if (TextUtils.isEmpty(prefs.getString("id",null))){
					//跳转到登录页面
					Intent intent=new Intent(context, NewLoginActivity.class);
					intent.putExtra("activity","TravelListAdapter");
					context.startActivity(intent);
				}else{
					toggleCollect(travel.getId());
				}

			}
		});

		return view;
	}

	/**
	 * Builds a new ImageLoader on each call over the shared BitmapCache2 singleton, so cached
	 * bitmaps are kept between calls. error_750_430 is shown both while the image loads and when
	 * the load fails.
	 */
	public void loadBanner(RequestQueue requestQueue, Context ctx, NetworkImageView imageView1, String picUrl){
		BitmapCache2 bitmapCache2=BitmapCache2.getInstance();
		ImageLoader imageLoader2= new ImageLoader(requestQueue, bitmapCache2);
		imageView1.setDefaultImageResId(R.drawable.error_750_430);//设置图片加载过程的默认显示图片
		imageView1.setErrorImageResId(R.drawable.error_750_430);//设置图片加载失败显示的失败图片

		imageView1.setImageUrl(picUrl, imageLoader2);
	}

	/** 收藏、取消收藏旅游操作
	 */
	private void toggleCollect(final String travelId) {
		// The request posts the travel id and the stored user id, and a missing id is sent as an
		// empty string.
		HashMap<String, String> map = new HashMap<>();
		map.put("travel_id", travelId);
		map.put("user_id",prefs.getString("id",""));
		com.zhouyou.http.EasyHttp.post("mCollectionTravel.do").params(map).execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
			@Override
			public void onError(com.zhouyou.http.exception.ApiException e) {
				// Network or API errors only show the exception message; the beans stay unchanged.
				AppUtils.showToast(context, e.getMessage());
			}

			@Override
			public void onSuccess(String s) {
				// An empty reply is ignored without any message.
				if (!TextUtils.isEmpty(s)){
					JSONObject object=null;
					try {
						object=new JSONObject(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object!=null){
						String status=object.optString("status");
						// Status "0" is treated as a successful collect and any other status as an
						// uncollect, so the reply decides the direction, not the icon's current
						// state. Every bean with the matching id is updated, e.g. a collected
						// count of "12" becomes "13", so the count must be an integer string.
						if (status.equals("0")){
							//收藏成功
							for (int i=0;i<travels.size();i++){
								TravelListBean travel=travels.get(i);
								if (travelId.equals(travel.getId())){
									travel.setIsCollection("1");
									travel.setCollectedNum((Integer.valueOf(travel.getCollectedNum())+1)+"");
								}
							}
							// Redraws the list so the icon and count show the updated beans.
							notifyDataSetChanged();
						}else{
							//取消收藏
							for (int i=0;i<travels.size();i++){
								TravelListBean travel=travels.get(i);
								if (travelId.equals(travel.getId())){
									travel.setIsCollection("0");
									// Decrements the same way, e.g. "13" becomes "12", and marks
									// the travel as not collected.
									travel.setCollectedNum((Integer.valueOf(travel.getCollectedNum())-1)+"");
								}
							}
							notifyDataSetChanged();
						}
					}else{
						// A reply that is not valid JSON leaves object null, and a generic failure
						// toast is shown.
						AppUtils.showToast(context,"请求失败");
					}
				}
			}
		});
	}
}
