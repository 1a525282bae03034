/*
 * Shows tennis events from a TennisCircleModel list as feed cards, or one placeholder row when the
 * list is null or empty. getCount sets the noData flag, and getView reads it to choose between the
 * placeholder and a real card. Each card fills in the publisher, event type, live and sign-up
 * status, counters, banner and sponsor names. It also wires avatar and like clicks, and both send
 * logged-out users to login. A like click calls saveCollection, which posts to the server and
 * updates the matching models in place on a known status. All banners load through one static
 * Volley queue.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.android.volley.toolbox.Volley;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.util.BitmapCache2;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.bean.TennisCircleModel;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TennisCircleListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the same list object the caller passed, and saveCollection edits its models in
	 * place.
	 */
	private List<TennisCircleModel> matches;
	private SharedPreferences prefs;
	private LayoutInflater inflater;

	private String lastQuery;
	private boolean noData = false;
	/**
	 * Card width in pixels, the display width minus 40 dp; it sets each banner's height.
	 */
	private int screenWidth;

	private RequestQueue requestQueue;

	public TennisCircleListAdapter(List<TennisCircleModel> matches,
			Context context) {
		this.matches = matches;
		prefs = MyApplication.getInstance().prefs;
		this.context = context;
		inflater = LayoutInflater.from(context);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);// 得到屏幕管理者
		// For example, on a 1080 px display where dpToPx returns 120, screenWidth is 960 and each
		// banner is 960*2/3 = 640 px tall.
		screenWidth = wm.getDefaultDisplay().getWidth()
				- AppUtils.dpToPx(context, 40.0F);

		requestQueue = getSharedQueue(context); // 得到网络请求队列
	}

	/**
	 * Created on first use and then kept, so every adapter instance shares one queue.
	 */
	private static RequestQueue sharedQueue;

	/**
	 * synchronized stops two threads from each creating a queue; the queue is built from the
	 * application context, not the caller's context.
	 */
	public static synchronized RequestQueue getSharedQueue(Context context) {
		if (sharedQueue == null) {
			sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sharedQueue;
	}

	/**
	 * Posts a like toggle for activeId under the given type code, using the logged-in user id from
	 * prefs. The server reply decides the direction. Status "0" marks every model with that match
	 * id as liked and adds one to its count, and "33" marks it unliked and subtracts one. Any
	 * other status toasts the server's msg. likeCount must parse as an integer, or Integer.valueOf
	 * throws.
	 */
	private void saveCollection(final String activeId, String type) {
		HashMap<String, String> collectMap = new HashMap<>();
		collectMap.put("activeId", activeId);
		collectMap.put("userId", prefs.getString("id", ""));
		collectMap.put("type", type);
		com.zhouyou.http.EasyHttp.post("saveCollection.do").params(collectMap).execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {

			@Override
			public void onError(com.zhouyou.http.exception.ApiException e) {
				AppUtils.showToast(context, e.getMessage());
			}

			@Override
			public void onSuccess(String response) {

				// An empty reply is ignored, with no toast and no change to state.
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A null here means the reply was not valid JSON; it is reported as 请求失败
					// (request failed).
					if (jsonObject != null) {
						if (jsonObject.optString("status").equals("0")) {

							for (int i = 0; i < matches.size(); i++) {
								TennisCircleModel ten = matches.get(i);
								if (activeId.equals(ten.getMatchId())) {
									ten.setIsLike("1");
									ten.setLikeCount(Integer.valueOf(ten
											.getLikeCount()) + 1 + "");
								}
							}
							// Redraws so the icon and count pick up the changed models; for
							// example, a count of "5" becomes "6".
							notifyDataSetChanged();

						} else if (jsonObject.optString("status").equals("33")) {
							for (int i = 0; i < matches.size(); i++) {
								TennisCircleModel ten = matches.get(i);
								if (activeId.equals(ten.getMatchId())) {
									ten.setIsLike("0");
									ten.setLikeCount(Integer.valueOf(ten
											.getLikeCount()) - 1 + "");
								}
							}
							notifyDataSetChanged();

						} else {
							Toast.makeText(context,
									jsonObject.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		});
	}

	/**
	 * load banner image
	 * 
	 * @param queue
	 * @param context
	 * @param liveDetailBannerImage
	 * @param imagePath
	 */
	public static void loadBannerImage(final RequestQueue queue,
			final Context context, final NetworkImageView liveDetailBannerImage,
			String imagePath) {

		// A new ImageLoader is built on each call, but it wraps the queue passed in and the
		// instance from BitmapCache2.getInstance(), so every call shares that same cache.
		BitmapCache2 cache = BitmapCache2.getInstance();
		ImageLoader imageLoader = new ImageLoader(queue, cache);

		// The same drawable shows while the image loads and when it fails.
		liveDetailBannerImage.setDefaultImageResId(R.drawable.error_750_430);
		liveDetailBannerImage.setErrorImageResId(R.drawable.error_750_430);
		liveDetailBannerImage.setImageUrl(imagePath, imageLoader);
	}

	@Override
	public int getCount() {
		// The noData flag is set here when the list is empty and cleared when it holds items.
		if (matches == null || matches.size() == 0) {
			noData = true;
			// Returns 1 instead of 0 so the list still draws one row, the placeholder built in
			// getView.
			return 1;
		} else {
			noData = false;
			return matches.size();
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

		// Calling getCount again here refreshes noData for the current list before it is read.
		if (getCount() == 1 && noData) {
			View no_data_layout = View.inflate(context,
					R.layout.no_data_layout, null);
			((TextView) no_data_layout.findViewById(R.id.no_data_tip))
					.setText("暂无相应赛事");
			no_data_layout.setVisibility(View.VISIBLE);
			// The placeholder is a new view with no tag. The tag check below makes a later reuse
			// of it inflate a real card instead of casting a null holder.
			return no_data_layout;
		}

		TennisCircleViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			holder = new TennisCircleViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_tenniscircle_list, null);
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.item_logo_image);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_name_text);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.item_date_text);
			holder.matchTypeText = (TextView) convertView
					.findViewById(R.id.item_tv_match_type);

			holder.centerImage = (NetworkImageView) convertView
					.findViewById(R.id.item_center_image);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.item_match_title);

			holder.beginTimeText = (TextView) convertView
					.findViewById(R.id.item_begin_time_text);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.item_address_text);

			holder.organizersText = (TextView) convertView
					.findViewById(R.id.item_organizers_text);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.item_tv_status);

			holder.collectNumText = (TextView) convertView
					.findViewById(R.id.item_shouchang_num);
			holder.collectIcon = (ImageView) convertView
					.findViewById(R.id.item_shouchang_icon);

			holder.watchNumText = (TextView) convertView
					.findViewById(R.id.item_tv_watch_num);
			holder.commentNumText = (TextView) convertView
					.findViewById(R.id.item_comment_num);

			holder.sponsorLogoLayout = (LinearLayout) convertView
					.findViewById(R.id.item_sponsor_logo);

			holder.sponsorLayout = (LinearLayout) convertView
					.findViewById(R.id.item_sponsor_layout);

			holder.bottomLine = convertView.findViewById(R.id.item_bottom_line);

			holder.imageLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_image_layout);

			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.item_comment_layout);
			holder.collectLayout = (LinearLayout) convertView
					.findViewById(R.id.item_shouchang_layout);

			holder.liveStatusLayout = (LinearLayout) convertView
					.findViewById(R.id.live_status_layout);
			holder.liveStatusIcon = (ImageView) convertView
					.findViewById(R.id.live_status_iv);
			holder.liveStatusText = (TextView) convertView
					.findViewById(R.id.live_status_tv);

			convertView.setTag(holder);
		} else {
			holder = (TennisCircleViewHolder) convertView.getTag();
		}

		// The position is in range only because the empty case has already returned above.
		final TennisCircleModel tennisCircle = matches.get(position);
		holder.nameText.setText(tennisCircle.getPrivoderName());
		holder.dateText.setText(AppUtils.toShortMonthDay(tennisCircle
				.getCreateTime()));
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + tennisCircle.getUserHead(),
				holder.logoImage, R.drawable.error3);

		String main_type = tennisCircle.getMain_type();
		// main_type "0" (常规赛, regular) and "1" (分级赛, graded) decide the label, which text fields
		// show and the like type code; other values leave those views as they were.
		if ("0".equals(main_type)) {
			holder.matchTypeText.setText("常规赛");
		} else if ("1".equals(main_type)) {
			holder.matchTypeText.setText("分级赛");
		}

		// A liveStatus of "2" shows the live badge and "3" the replay badge; null, empty or any
		// other value hides the badge layout.
		if (!TextUtils.isEmpty(tennisCircle.getLiveStatus())
				&&tennisCircle.getLiveStatus().equals("2")) {
			holder.liveStatusLayout.setVisibility(View.VISIBLE);
			holder.liveStatusIcon.setBackgroundResource(R.drawable.liveing_icon);
			holder.liveStatusText.setText("直播中");
		}else if (!TextUtils.isEmpty(tennisCircle.getLiveStatus())
				&&tennisCircle.getLiveStatus().equals("3")) {
			holder.liveStatusLayout.setVisibility(View.VISIBLE);
			holder.liveStatusIcon.setBackgroundResource(R.drawable.live_back_icon);
			holder.liveStatusText.setText("回放");
		}else {
			holder.liveStatusLayout.setVisibility(View.GONE);
		}

		// Status codes map to stages: 1 not started, 2 sign-up open, 6 full, 3 sign-up closed, 4
		// in play, 5 finished. Null or any other code leaves the text unchanged.
		if (tennisCircle.getStatus() != null
				&& tennisCircle.getStatus().equals("2")) {
			holder.statusText.setText("正在报名");
		} else if (tennisCircle.getStatus() != null
				&& tennisCircle.getStatus().equals("6")) {
			holder.statusText.setText("报名满额");
		} else if (tennisCircle.getStatus() != null
				&& tennisCircle.getStatus().equals("3")) {
			holder.statusText.setText("报名截止");
		} else if (tennisCircle.getStatus() != null
				&& tennisCircle.getStatus().equals("4")) {
			holder.statusText.setText("正在比赛");
		} else if (tennisCircle.getStatus() != null
				&& tennisCircle.getStatus().equals("5")) {
			holder.statusText.setText("比赛结束");
		} else if (tennisCircle.getStatus() != null
				&& tennisCircle.getStatus().equals("1")) {
			holder.statusText.setText("暂未开始");
		}

		holder.titleText.setText(tennisCircle.getTitle());
		if ("0".equals(main_type)) {
			holder.organizersText.setVisibility(View.VISIBLE);
			holder.organizersText.setText(tennisCircle.getSubTitle());
			holder.beginTimeText.setVisibility(View.GONE);
			holder.addressText.setVisibility(View.GONE);
		} else if ("1".equals(main_type)) {
			holder.organizersText.setVisibility(View.GONE);
			holder.beginTimeText.setVisibility(View.VISIBLE);
			holder.addressText.setVisibility(View.VISIBLE);

			LogUtils.logSevere("AAAA", "tenn.getMatchStartTime()======="
					+ tennisCircle.getMatchStartTime());
			LogUtils.logSevere("AAAA", "tenn.getAddress()======="
					+ tennisCircle.getAddress());

			holder.beginTimeText.setText(tennisCircle.getMatchStartTime());
			holder.addressText.setText(tennisCircle.getAddress());
		}

		// The height is two thirds of screenWidth and is set again on every bind.
		holder.centerImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth*2/3));
		holder.collectNumText.setText(tennisCircle.getLikeCount());

		holder.commentNumText.setText(tennisCircle.getCommentCount());
		holder.watchNumText.setText(tennisCircle.getPv());

		loadBannerImage(requestQueue, context, holder.centerImage, AppUtils.apiBaseUrl
				+ tennisCircle.getBannerImgSrc());

		// Sponsor labels are rebuilt on each bind, because a reused card still holds the previous
		// row's labels.
		holder.sponsorLogoLayout.removeAllViews();
		if (tennisCircle.getFunders() != null
				&& !"".equals(tennisCircle.getFunders())) {
			holder.sponsorLayout.setVisibility(View.VISIBLE);
			// Funders is a comma-separated list, so "A,B" gives two grey 14sp labels, each with 10
			// dp of right padding.
			String[] sponserLogoArrs = tennisCircle.getFunders().split(",");

			for (int i = 0; i < sponserLogoArrs.length; i++) {
				TextView textView = new TextView(context);
				textView.setPadding(0, 0, AppUtils.dpToPx(context, 10.0F), 0);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextSize(14);
				textView.setText(sponserLogoArrs[i]);
				textView.setTextColor(Color.parseColor("#8e8e8e"));
				holder.sponsorLogoLayout.addView(textView);
			}
		} else {
			holder.sponsorLayout.setVisibility(View.GONE);
		}

		// The divider is hidden only under the last card.
		if (position == matches.size() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		//头像点击
		holder.logoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A logged-out user (empty id pref) goes to login, with this adapter's name as the
				// activity extra; otherwise the publisher's user id opens their personal page.
				if (TextUtils.isEmpty(prefs.getString("id", ""))) {
					Intent intent = new Intent(context, NewLoginActivity.class);
					intent.putExtra("activity", "TennisCircleListAdapter");
					context.startActivity(intent);

				} else {
					Intent intent = new Intent(context, PersonalCenter_B_Activity.class);
					intent.putExtra("id", tennisCircle.getUserId());
					context.startActivity(intent);
				}

			}
		});
		
		// An isLike of "1" shows the liked icon and "0" the unliked one; any other value sets no
		// icon.
		String isLike = tennisCircle.getIsLike();
        if ("1".equals(isLike)) { // 已赞
            holder.collectIcon.setBackgroundResource(R.drawable.shouchang_top_likeed);
        } else if ("0".equals(isLike)) { // 未赞
            holder.collectIcon.setBackgroundResource(R.drawable.share_shouchang);
        }
		
		holder.collectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The default here is null instead of "", but TextUtils.isEmpty treats both as
				// logged out.
				if (TextUtils.isEmpty(prefs.getString("id", null))) {
					Intent intent = new Intent(context, NewLoginActivity.class);
					intent.putExtra("activity", "TennisCircleListAdapter");
					context.startActivity(intent);

				} else {
					// Regular events send type "18" and graded ones "24"; any other main_type
					// sends nothing.
					String main_type = tennisCircle.getMain_type();
					if ("0".equals(main_type)) { // 常规赛
						saveCollection(tennisCircle.getMatchId(), "18");
					} else if ("1".equals(main_type)) { // 分级赛
						saveCollection(tennisCircle.getMatchId(), "24");
					}
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Holds one card's looked-up views; it is stored as the view's tag so reuse skips
	 * findViewById.
	 */
	private class TennisCircleViewHolder {
		private ImageView logoImage;
		private TextView nameText;
		private TextView dateText;
		private TextView matchTypeText;

		private NetworkImageView centerImage;
		private TextView titleText;
		private TextView beginTimeText;
		private TextView addressText;
		private TextView organizersText;
		private TextView statusText;

		private ImageView collectIcon;
		private TextView collectNumText;
		private LinearLayout collectLayout;

		private TextView watchNumText;
		private TextView commentNumText;

		private LinearLayout sponsorLayout;
		private LinearLayout sponsorLogoLayout;

		private LinearLayout commentLayout;
		private LinearLayout liveStatusLayout;
		private ImageView liveStatusIcon;
		private TextView liveStatusText;

		private RelativeLayout imageLayout;

		private View bottomLine;

	}

}
