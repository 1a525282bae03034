/*
 * Binds a caller-owned list of PersonalActivityBean items to item_personal_match_list rows,
 * showing the poster, date, status label, a cover image sized from the screen width, counters,
 * price and a level/registration line. Each row's favourite area checks the shared preferences for
 * a stored "id". If none is stored it opens NewLoginActivity; otherwise it calls collectActivity.
 * That method posts to saveCollection.do and, on a recognised status, edits the matching beans in
 * place in the same list getView reads. It then calls notifyDataSetChanged so the changed rows are
 * redrawn.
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

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.PersonalActivityBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListAdapter2 extends BaseAdapter {

	/**
	 * Computed once in the constructor, so it is not recalculated if the display size changes
	 * later; getView derives the cover height from it.
	 */
	private int itemWidth; // 项图片宽度
	private List<PersonalActivityBean> activities;
	private Context context;
	private LayoutInflater inflater;

	private SharedPreferences preferences;
	private String pendingId;


	public ActivityListAdapter2(List<PersonalActivityBean> activities, Context context) {
		this.activities = activities;
		// Kept as a reference and read only at click time, so a login that stores "id" after the
		// adapter is built is still seen by the favourite click.
		preferences = MyApplication.getInstance().prefs;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Display width minus AppUtils.dpToPx(context, 40). If the display is 1080 pixels wide and
		// dpToPx returns 120, itemWidth is 960 and each cover image is 640 pixels tall.
		itemWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth()
				- AppUtils.dpToPx(context, 20 + 20);
	}

	@Override
	public int getCount() {
		// activities must not be null: both getCount and getView dereference it with no check.
		return activities.size();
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

		ActivityViewHolder activityViewHolder = null;
		View view;
		// A new row inflates the layout and caches every child view in a holder stored as the tag.
		// A recycled row takes the holder back from its tag, so findViewById runs once per row
		// view.
		if (null == convertView) {
			activityViewHolder = new ActivityViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_match_list, null);

			activityViewHolder.logo = (ImageView) view.findViewById(R.id.item_logo_image);
			activityViewHolder.name = (TextView) view.findViewById(R.id.item_name_text);
			activityViewHolder.date = (TextView) view.findViewById(R.id.item_date_text);
			activityViewHolder.centerImage = (SelectableRoundedImageView) view.findViewById(R.id.item_center_image);
			activityViewHolder.matchTitle = (TextView) view.findViewById(R.id.item_match_title);
			activityViewHolder.organizers = (TextView) view.findViewById(R.id.item_organizers_text);
			activityViewHolder.status = (TextView) view.findViewById(R.id.item_tv_status);
			activityViewHolder.collectionLayout = (LinearLayout) view.findViewById(R.id.item_shouchang_layout);
			activityViewHolder.collectionIcon = (ImageView) view.findViewById(R.id.item_shouchang_icon);
			activityViewHolder.collectionNum = (TextView) view.findViewById(R.id.item_shouchang_num);
			activityViewHolder.watchNum = (TextView) view.findViewById(R.id.item_tv_watch_num);
			activityViewHolder.commentNum = (TextView) view.findViewById(R.id.item_comment_num);
			activityViewHolder.sponsorLogo = (LinearLayout) view.findViewById(R.id.item_sponsor_logo);
			activityViewHolder.sponsorLayout = (LinearLayout) view.findViewById(R.id.item_sponsor_layout);

			activityViewHolder.priceLayout = (RelativeLayout) view.findViewById(R.id.item_activity_price_layout);
			activityViewHolder.price = (TextView) view.findViewById(R.id.item_activity_price_tv);
			activityViewHolder.level = (TextView) view.findViewById(R.id.item_activity_level_tv);
			activityViewHolder.bottomLine = view.findViewById(R.id.item_bottom_line);

			view.setTag(activityViewHolder);
		} else {
			activityViewHolder = (ActivityViewHolder) convertView.getTag();
			view = convertView;
		}
		// Final so the click listener built below captures this row's bean rather than whatever
		// the recycled view shows later.
		final PersonalActivityBean activity = activities.get(position);

		activityViewHolder.name.setText(activity.getUsername());
		activityViewHolder.date.setText(AppUtils.toShortMonthDay(activity.getCreateTime()));

		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + activity.getHead(), activityViewHolder.logo, R.drawable.error3);

		// Only status strings "1" to "4" set a label; a null or any other value skips all four
		// branches and the status text is not touched.
		if (activity.getStatus() != null && activity.getStatus().equals("1")) {
			activityViewHolder.status.setText("报名中");
		} else if (activity.getStatus() != null
				&& activity.getStatus().equals("2")) {
			activityViewHolder.status.setText("已报满");
		} else if (activity.getStatus() != null
				&& activity.getStatus().equals("3")) {
			activityViewHolder.status.setText("已结束");
		} else if (activity.getStatus() != null
				&& activity.getStatus().equals("4")) {
			activityViewHolder.status.setText("未开始");
		}

		activityViewHolder.matchTitle.setText(activity.getName());
		// Cover height is two thirds of itemWidth, with integer division: 960 gives 640, and 100
		// gives 66.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(itemWidth * 2 / 3));
		activityViewHolder.centerImage.setLayoutParams(layoutParams);
		ImageLoadUtils.displayImageWithOptions(context,
				AppUtils.apiBaseUrl + activity.getImg(),
				activityViewHolder.centerImage, R.drawable.error_750_430);

		activityViewHolder.collectionNum.setText(activity.getCollectionNum());

		activityViewHolder.commentNum.setText(activity.getCommentNum());

		activityViewHolder.watchNum.setText(activity.getPv());
		// These visibilities are set on every bind because a recycled view keeps whatever state
		// the previous row left it in.
		activityViewHolder.sponsorLayout.setVisibility(View.GONE);
		activityViewHolder.organizers.setVisibility(View.GONE);
		activityViewHolder.priceLayout.setVisibility(View.VISIBLE);
		activityViewHolder.price.setText("¥" + activity.getPrice());
		// Level and registration count are joined into one string, and each part appears only if
		// its fields are non-empty. For example, level "A", regNum "3" and sumNum "10" give "A
		// 3/10人". With only regNum set the count part is dropped, and with nothing set the text is
		// empty.
		String levelText = "";
		if (!TextUtils.isEmpty(activity.getLevel())) {
			levelText = levelText + activity.getLevel() + "   ";
		}
		if (!TextUtils.isEmpty(activity.getRegNum()) && !TextUtils.isEmpty(activity.getSumNum())) {
			levelText = levelText + activity.getRegNum() + "/" + activity.getSumNum() + "人";
		}
		activityViewHolder.level.setText(levelText);
		// The divider under the row is hidden only for the last position. Other positions set it
		// back to visible so a recycled former last row shows it again.
		if (position == activities.size() - 1) {
			activityViewHolder.bottomLine.setVisibility(View.GONE);
		} else {
			activityViewHolder.bottomLine.setVisibility(View.VISIBLE);
		}
		// Only "1" and "0" pick an icon; any other value leaves the current background unchanged.
		String isCollection = activity.getIsCollection();
		if ("1".equals(isCollection)) {
			activityViewHolder.collectionIcon.setBackgroundResource(R.drawable.shouchang_top_likeed);
		} else if ("0".equals(isCollection)) {
			activityViewHolder.collectionIcon.setBackgroundResource(R.drawable.share_shouchang);
		}

		// A new listener is attached on each bind, replacing the previous one on a recycled view,
		// so a click always acts on the bean shown now.
		activityViewHolder.collectionLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty or missing "id" in preferences means no logged-in user. The
						// login screen is then started with extra "activity" set to
						// "ActivityListAdapter", and no request is sent.
						if (TextUtils.isEmpty(preferences.getString("id", null))) {
							Intent intent = new Intent(context, NewLoginActivity.class);
							intent.putExtra("activity", "ActivityListAdapter");
							context.startActivity(intent);
						} else {
							collectActivity(activity.getId());
						}
					}

				});
		return view;
	}

	private class ActivityViewHolder {
		ImageView logo;
		TextView name;
		TextView date;
		SelectableRoundedImageView centerImage;
		TextView matchTitle, organizers;
		TextView status;
		LinearLayout collectionLayout;
		ImageView collectionIcon;
		TextView collectionNum;
		TextView commentNum;
		TextView watchNum;
		LinearLayout sponsorLogo;
		LinearLayout sponsorLayout;
		RelativeLayout priceLayout;
		TextView price;
		TextView level;
		View bottomLine;
	}

	/**
	 * Sends activeId, the stored user id and type "3" to saveCollection.do. The response status
	 * decides whether the matching beans become collected or uncollected.
	 */
	private void collectActivity(final String infoId) {
		HashMap<String, String> params = new HashMap<>();
		params.put("activeId", infoId);
		params.put("userId", preferences.getString("id", ""));
		params.put("type", "3");
		com.zhouyou.http.EasyHttp.post("saveCollection.do").params(params)
				.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
			@Override
			public void onError(com.zhouyou.http.exception.ApiException e) {
				AppUtils.showToast(context, e.getMessage());
			}

			@Override
			public void onSuccess(String s) {
				// An empty response does nothing. A body that fails to parse leaves jsonObject
				// null and falls through to the "请求失败" toast.
				if (!TextUtils.isEmpty(s)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject != null) {
						// Status "0" marks every bean with this id as collected ("1") and adds one
						// to its count, so "5" becomes "6". The whole list is then redrawn.
						if (jsonObject.optString("status").equals("0")) {
							for (int i = 0; i < activities.size(); i++) {
								PersonalActivityBean bean = activities.get(i);
								if (infoId.equals(bean.getId())) {
									// 1被赞，0未被赞
									bean.setIsCollection("1");
									String old = bean.getCollectionNum();
									bean.setCollectionNum((Integer.valueOf(old) + 1) + "");
								}
							}
							notifyDataSetChanged();
						} else if (jsonObject.optString("status").equals("33")) {
							for (int i = 0; i < activities.size(); i++) {
								PersonalActivityBean bean = activities.get(i);
								if (infoId.equals(bean.getId())) {
									// 1被赞，0未被赞
									bean.setIsCollection("0");
									String old = bean.getCollectionNum();
									bean.setCollectionNum((Integer.valueOf(old) - 1) + "");
								}
							}
							notifyDataSetChanged();
						} else {
							// Any other status shows the server's "msg" text and leaves the beans
							// unchanged.
							Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					} else {
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		});
	}

}
