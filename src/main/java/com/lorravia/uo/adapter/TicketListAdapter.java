/*
 * Shows event tickets as cards, or a single no-data row when the list is null or empty; getCount
 * sets the showEmpty flag and getView reads it to choose the layout. Each card loads the organizer
 * logo through ImageLoadUtils and the banner through Volley with an ImageLoader backed by
 * BitmapCache2. Each card also lists the comma-separated vendors and wires its collect button to
 * saveCollection. saveCollection posts to saveCollection.do and, depending on the reply's status,
 * marks the matching ticket collected or uncollected, adjusts its count and calls
 * notifyDataSetChanged.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.util.BitmapCache2;
import com.lorravia.uo.bean.TicketListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.SelectableRoundedImageView1;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketListAdapter extends BaseAdapter {
	private String TAG = "TicketListAdapter";
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Screen width minus 40 dp; banner height is two thirds of this. For a 1080 px display where
	 * 40 dp is 120 px, itemWidth is 960 and banners are 640 px tall.
	 */
	private int itemWidth;
	private boolean showEmpty = false;
	private List<TicketListBean> tickets;
	private RequestQueue requestQueue;

	public TicketListAdapter(List<TicketListBean> tickets, Context context) {
		this.tickets = tickets;
		this.context = context;
		this.prefs = MyApplication.getInstance().prefs;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.itemWidth = wm.getDefaultDisplay().getWidth() - AppUtils.dpToPx(context, 40);
		// One Volley queue shared by all adapters and banner loads.
		this.requestQueue = TennisCircleListAdapter.getSharedQueue(context);
	}

	/**
	 * type is the collect code chosen by the click handler. Status "0" in the reply marks the
	 * ticket collected, "33" marks it uncollected, and any other status shows the server's msg.
	 */
	private void saveCollection(final String activeId, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activeId", activeId);
		params.put("userId", prefs.getString("id", ""));
		params.put("type", type);
		EasyHttp.post("saveCollection.do").params(params).execute(new SimpleCallBack<String>() {

			@Override
			public void onError(ApiException e) {
				AppUtils.showToast(context, e.getMessage());
			}

			@Override
			public void onSuccess(String t) {
				if (TextUtils.isEmpty(t)) {
					return;
				}
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(t);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonObject != null) {
					if (jsonObject.optString("status").equals("0")) {
						// Matches by event ticket id over the whole list, so every entry with that
						// id is updated.
						for (int i = 0; i < tickets.size(); i++) {
							TicketListBean activity = tickets.get(i);
							if (activeId.equals(activity.getEventTicketId())) {
								activity.setIsCollection("1");
								// collectedNum must be a decimal integer string, or
								// Integer.valueOf throws. For example, "12" becomes "13" here and
								// "11" in the "33" branch.
								activity.setCollectedNum("" + (Integer.valueOf(activity.getCollectedNum()) + 1));
							}
						}
						notifyDataSetChanged();
					} else if (jsonObject.optString("status").equals("33")) {
						for (int i = 0; i < tickets.size(); i++) {
							TicketListBean activity = tickets.get(i);
							if (activeId.equals(activity.getEventTicketId())) {
								activity.setIsCollection("0");
								activity.setCollectedNum("" + (Integer.valueOf(activity.getCollectedNum()) - 1));
							}
						}
						notifyDataSetChanged();
					} else {
						Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					AppUtils.showToast(context, "请求失败");
				}
			}

		});
	}

	/**
	 * A new ImageLoader wraps the BitmapCache2 instance on each call. error_750_430 is shown both
	 * while the image loads and when it fails.
	 */
	public static void loadBannerImage(RequestQueue queue, Context context, NetworkImageView bannerImage, String url) {
		BitmapCache2 bitmapCache2 = BitmapCache2.getInstance();
		ImageLoader loader3 = new ImageLoader(queue, bitmapCache2);
		bannerImage.setDefaultImageResId(R.drawable.error_750_430);
		bannerImage.setErrorImageResId(R.drawable.error_750_430);
		bannerImage.setImageUrl(url, loader3);
	}

	@Override
	public int getCount() {
		// The flag is refreshed here on every call, so getView checks getCount again before
		// using it.
		if (tickets == null || tickets.size() == 0) {
			showEmpty = true;
			return 1;
		} else {
			showEmpty = false;
			return tickets.size();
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
		// Both checks are needed: showEmpty is only current after getCount runs, and a count of 1
		// alone also matches a single real ticket.
		if (getCount() == 1 && showEmpty) {
			View view = View.inflate(context, R.layout.no_data_layout, null);
			TextView noDataText = (TextView) view.findViewById(R.id.no_data_tip);
			noDataText.setText("暂无相应门票");
			view.setVisibility(View.VISIBLE);
			return view;
		} else {
			TicketViewHolder holder;
			// The tag check also covers a recycled no-data view, which has no holder, so that view
			// is never cast to TicketViewHolder.
			if (convertView == null || convertView.getTag() == null) {
				holder = new TicketViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_list, null);
				holder.logoImage = (ImageView) convertView.findViewById(R.id.item_logo_image);
				holder.nameText = (TextView) convertView.findViewById(R.id.item_name_text);
				holder.dateText = (TextView) convertView.findViewById(R.id.item_date_text);
				holder.bannerImage = (SelectableRoundedImageView1) convertView.findViewById(R.id.item_center_image);
				holder.titleText = (TextView) convertView.findViewById(R.id.item_tv_title);
				holder.subtitleText = (TextView) convertView.findViewById(R.id.item_tv_subtitle);
				holder.collectNumText = (TextView) convertView.findViewById(R.id.item_shouchang_num);
				holder.watchNumText = (TextView) convertView.findViewById(R.id.item_tv_watch_num);
				holder.commentNumText = (TextView) convertView.findViewById(R.id.item_comment_num);

				holder.sponsorLogoContainer = (LinearLayout) convertView.findViewById(R.id.item_sponsor_logo);
				holder.sponsorContainer = (LinearLayout) convertView.findViewById(R.id.item_sponsor_layout);
				holder.bottomLine = convertView.findViewById(R.id.item_bottom_line);

				holder.commentContainer = (LinearLayout) convertView.findViewById(R.id.item_comment_layout);
				holder.collectContainer = (LinearLayout) convertView.findViewById(R.id.item_shouchang_layout);
				holder.collectIcon = (ImageView) convertView.findViewById(R.id.item_shouchang_icon);
				convertView.setTag(holder);
			} else {
				holder = (TicketViewHolder) convertView.getTag();
			}

			// 绑定数据
			final TicketListBean ticket = tickets.get(position);

			holder.nameText.setText(ticket.getPrivoderName());
			ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + ticket.getPrivoderHeadImg(),
					holder.logoImage, R.drawable.error3);
			String creatTime = ticket.getCreate_time();
			creatTime = AppUtils.toSlashDate(creatTime);
			holder.dateText.setText(creatTime);
			holder.titleText.setText(ticket.getTitle());
			holder.subtitleText.setText(ticket.getSubTitle());
			holder.bannerImage
					.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth * 2 / 3));
			loadBannerImage(requestQueue, context, holder.bannerImage,
					AppUtils.apiBaseUrl + ticket.getBannerImgSrc());

			holder.collectNumText.setText(ticket.getCollectedNum());
			holder.commentNumText.setText(ticket.getCommentNum());
			holder.watchNumText.setText(ticket.getPv());
			// Vendor views are cleared first because a recycled card still holds the previous
			// ticket's names.
			holder.sponsorLogoContainer.removeAllViews();
			// 添加主办方
			if (ticket.getVendor() == null || "".equals(ticket.getVendor())) {
				holder.sponsorContainer.setVisibility(View.GONE);
			} else {
				holder.sponsorContainer.setVisibility(View.VISIBLE);
				// For example, a vendor value "A,B" adds two grey TextViews, A and then B, each
				// with 10 dp of right padding.
				String[] sponsors = ticket.getVendor().split(",");
				for (int i = 0; i < sponsors.length; i++) {
					TextView textView = new TextView(context);
					textView.setPadding(0, 0, AppUtils.dpToPx(context, 10), 0);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setTextSize(14);
					textView.setText(sponsors[i]);
					textView.setTextColor(Color.parseColor("#8e8e8e"));
					holder.sponsorLogoContainer.addView(textView);
				}
			}

			// The last card hides its divider. Every other card shows it again, because a recycled
			// card may have been last before.
			if (position == tickets.size() - 1) {
				holder.bottomLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			String type = ticket.getIsCollection();
			if ("1".equals(type)) {
				holder.collectIcon.setBackgroundResource(R.drawable.shouchang_top_likeed);
			} else if ("0".equals(type)) {
				holder.collectIcon.setBackgroundResource(R.drawable.share_shouchang);
			}

			// 监听事件
			holder.collectContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no stored user id, the tap opens the login screen, passes this
					// adapter's name as the activity extra, and sends no request.
					if (TextUtils.isEmpty(prefs.getString("id", null))) {
						Intent intent = new Intent(context, NewLoginActivity.class);
						intent.putExtra("activity", "TicketListAdapter");
						context.startActivity(intent);
						return;
					}
					String status = ticket.getIdentity();
					// Identity "1" sends collect type "10" and identity "2" sends "11". Any other
					// identity, including null, makes the tap do nothing.
					if (status != null && status.equals("1")) {
						saveCollection(ticket.getEventTicketId(), "10");
					} else if (status != null && status.equals("2")) {
						saveCollection(ticket.getEventTicketId(), "11");
					}
				}
			});
			return convertView;
		}
	}

	private class TicketViewHolder {
		ImageView logoImage;
		TextView nameText;
		TextView dateText;
		SelectableRoundedImageView1 bannerImage;
		TextView titleText;
		TextView subtitleText;
		LinearLayout sponsorLogoContainer;
		LinearLayout sponsorContainer;
		LinearLayout commentContainer;
		LinearLayout collectContainer;
		ImageView collectIcon;
		View bottomLine;
		TextView collectNumText;
		TextView commentNumText;
		TextView watchNumText;
	}

}
