/*
 * Shows a list of FollowBean users, each with a follow button, and opens a user's personal center
 * when a row is tapped. getView binds each row and attaches a FollowClickListener, which either
 * calls follow directly or opens a confirm dialog whose confirm button calls unfollow. Both
 * requests post the current user id from shared preferences plus the target id. On a status of "0"
 * they update every bean in followList with a matching id and call notifyDataSetChanged, so
 * getView redraws the buttons. Any other status shows the server's msg and leaves the list
 * unchanged.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.bean.FollowBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowAdapter extends BaseAdapter {

	Context context;
	private SharedPreferences prefs;
	private List<FollowBean> followList;
	protected static final String TAG = "FansAdapter";
	/**
	 * Set by FollowClickListener each time an unfollow is requested, and read by the dialog's two
	 * button listeners to dismiss it. It holds only the most recently created dialog.
	 */
	CancelConfirmDialog confirmDialog;

	public FollowAdapter(Context context, List<FollowBean> followList) {
		super();
		this.context = context;
		prefs = MyApplication.getInstance().prefs;
		this.followList = followList;
	}

	/***
	 * 关注用户
	 * 
	 * @param fansId
	 *            关注用户的id
	 * @param index
	 *            条目索引
	 */
	final void follow(final String fansId, final int index) {
		// The index argument is not read; matching is done by fansId across the whole list, so
		// duplicate entries for the same user are all updated.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", prefs.getString("id", ""));
		params.put("friendUserId", fansId);
		EasyHttp.post("attention.do").params(params).execute(new SimpleCallBack<String>() {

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
				// A body that is not JSON leaves jsonObject null and ends in the 请求失败 toast, while
				// an empty body returns before this point with no message at all.
				try {
					jsonObject = new JSONObject(t);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonObject != null) {
					if (jsonObject.optString("status").equals("0")) {
						// The new status is taken from the response's data field rather than
						// chosen locally, so the button shows the state the server reports.
						String type = jsonObject.optString("data");
						if (followList != null && followList.size() > 0) {
							for (int i = 0; i < followList.size(); i++) {
								FollowBean activity = followList.get(i);
								if (activity.getId().equals(fansId)) {
									activity.setStatus(type);
								}
							}
						}
						AppUtils.showToast(context, "关注成功");
						notifyDataSetChanged();
					} else {
						AppUtils.showToast(context, jsonObject.optString("msg"));
					}
				} else {
					AppUtils.showToast(context, "请求失败");
				}
			}
		});
	}

	final void unfollow(final String fansId, int index) {
		// Mirrors follow but posts to cancelAttention.do, sets the status locally instead of
		// reading it from the response, and shows no toast on success.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", prefs.getString("id", ""));
		params.put("friendUserId", fansId);
		EasyHttp.post("cancelAttention.do").params(params).execute(new SimpleCallBack<String>() {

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
						if (followList != null && followList.size() > 0) {
							for (int i = 0; i < followList.size(); i++) {
								FollowBean activity = followList.get(i);
								if (activity.getId().equals(fansId)) {
									// A followed ("1") or mutual ("2") entry falls back to "0"; an
									// entry already at "0" is left as it is.
									String type = activity.getStatus();
									if ("0".equals(type)) {

									} else if ("1".equals(type)) {
										activity.setStatus("0");
									} else if ("2".equals(type)) {
										activity.setStatus("0");
									}
								}
							}
						}

						notifyDataSetChanged();
					} else {
						AppUtils.showToast(context, jsonObject.optString("msg"));
					}
				} else {
					AppUtils.showToast(context, "请求失败");
				}
			}

		});
	}

	@Override
	public int getCount() {
		if (followList != null) {
			return followList.size();
		} else {
			return 0;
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
		FollowViewHolder holder;
		if (convertView == null) {
			holder = new FollowViewHolder();
			convertView = View.inflate(context, R.layout.item_follow, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_tv_username);
			holder.signatureText = (TextView) convertView.findViewById(R.id.item_tv_signture);
			holder.followButton = (TextView) convertView.findViewById(R.id.item_tv_follow);
			convertView.setTag(holder);
		} else {
			holder = (FollowViewHolder) convertView.getTag();
		}
		// Reads followList directly; getCount returns the list size, which keeps position in
		// range.
		final FollowBean bean = followList.get(position);
		String url = bean.getHeadImg();
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + url, holder.icon,
				R.drawable.usericon2x);
		// 0 未关注
		// 1 已关注
		// 2 互相关注
		String type = bean.getStatus();
		if ("0".equals(type)) {
			holder.followButton.setText("+关注");
			holder.followButton.setTextColor(Color.parseColor("#ff6809"));
		} else if ("1".equals(type)) {
			holder.followButton.setText("已关注");
			holder.followButton.setTextColor(Color.parseColor("#999999"));
		} else if ("2".equals(type)) {
			holder.followButton.setText("互相关注");
			holder.followButton.setTextColor(Color.parseColor("#999999"));
		}

		String id = bean.getId();
		String userId = prefs.getString("id", "");
		// Hides the button on the row whose id equals the logged-in user's id. With no stored id,
		// the empty string is compared instead.
		if (userId.equals(id)) {
			holder.followButton.setVisibility(View.GONE);
		} else {
			holder.followButton.setVisibility(View.VISIBLE);
		}

		// A new listener is made on every bind and captures this row's status and bean, so a
		// recycled row never acts on the bean it showed before.
		holder.followButton.setOnClickListener(new FollowClickListener(this, type, bean, position));
		holder.nameText.setText(bean.getName());
		holder.signatureText.setText(bean.getSignature());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A userType of "2" opens PersonalCenter_B_Activity; anything else, including
				// null, opens PersonalCenterActivity. Tapping one's own row opens nothing in
				// either branch.
				if (bean.getUserType() != null && bean.getUserType().equals("2")) {
					Intent intent = new Intent(context, PersonalCenter_B_Activity.class);
					String userId = bean.getId();
					String mineId = prefs.getString("id", "");
					if (mineId.equals(userId)) {
						return;
					}
					intent.putExtra("id", userId);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, PersonalCenterActivity.class);
					String userId = bean.getId();
					String mineId = prefs.getString("id", "");
					if (mineId.equals(userId)) {
						return;
					}
					intent.putExtra("id", userId);
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	private class FollowViewHolder {
		ImageView icon;
		TextView nameText;
		TextView signatureText;
		TextView followButton;
	}

}
