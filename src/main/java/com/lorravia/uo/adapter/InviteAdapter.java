/*
 * Shows users as rows with an avatar, name, signature and follow button, and lets the current user
 * follow or unfollow them through the attention.do and cancelAttention.do endpoints. Each row's
 * button gets a FollowClickListener holding the friendship code seen at bind time. Code "0" calls
 * follow directly; any other code opens a CancelConfirmDialog, whose confirm and cancel listeners
 * reach back through the adapter's shared dialog field. Both request callbacks rewrite the
 * friendship of every InviteBean whose id matches, then call notifyDataSetChanged so getView
 * redraws the buttons from the updated codes.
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
import com.lorravia.uo.bean.InviteBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteAdapter extends BaseAdapter {

	Context context;
	private List<InviteBean> inviteList;
	/**
	 * Holds the dialog most recently opened by a FollowClickListener; ConfirmUnfollowListener and
	 * CancelUnfollowListener dismiss whatever this field refers to when they run.
	 */
	CancelConfirmDialog dialog;
	private SharedPreferences prefs;


	protected static final String TAG = "InviteAdapter";

	public InviteAdapter(Context context,List<InviteBean> inviteList) {
		this.context = context;
		// prefs is the application-wide SharedPreferences; follow and cancelFollow read the
		// logged-in user's id from it under "id" each time they send a request.
		prefs = MyApplication.getInstance().prefs;
		this.inviteList=inviteList;
	}

	@Override
	public int getCount() {
		if(inviteList!=null){
			return inviteList.size();
		}
		return 0;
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
		InviteViewHolder holder;
		if (convertView == null) {
			holder = new InviteViewHolder();
			convertView = View.inflate(context, R.layout.item_invite, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.item_iv_icon);
			holder.username= (TextView) convertView.findViewById(R.id.item_tv_username);
			holder.signature = (TextView)convertView.findViewById(R.id.item_tv_signture);
			holder.followButton = (TextView)convertView.findViewById(R.id.item_tv_follow);
			convertView.setTag(holder);
		} else {
			holder = (InviteViewHolder) convertView.getTag();
		}
		final InviteBean invite = inviteList.get(position);

		// 头像
		String imgUrl = invite.getHead_photo();
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+imgUrl, holder.avatar, R.drawable.usericon2x);
		
		// 昵称
		holder.username.setText(invite.getUsername());
		holder.signature.setText(invite.getSignature());
		final String friendship = invite.getFriendship();
		// Friendship codes: "0" means not followed and shows an orange "+关注" (follow). "1" shows
		// "已关注" (following) and "2" shows "互相关注" (mutual follow), both in grey.
		if ("0".equals(friendship)) {
			holder.followButton.setText("+关注");
			holder.followButton.setTextColor(Color.parseColor("#ff6809"));
		}else if("1".equals(friendship)){
			holder.followButton.setText("已关注");
			holder.followButton.setTextColor(Color.parseColor("#999999"));
		}else if ("2".equals(friendship)) {
			holder.followButton.setText("互相关注");
			holder.followButton.setTextColor(Color.parseColor("#999999"));
		}
		// A new listener is built on every bind, so it captures this row's current friendship code
		// and bean rather than those of the row the view was recycled from.
		holder.followButton.setOnClickListener(new FollowClickListener(this, friendship, invite, position));
		
		// Tapping anywhere else on the row opens PersonalCenterActivity with this user's id in the
		// "id" extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonalCenterActivity.class);
				intent.putExtra("id", invite.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Posts userId and friendUserId, and a missing stored id is sent as an empty string. On status
	 * "0" the reply's "data" field becomes the new friendship code for the matching beans, so the
	 * server decides between "1" and "2".
	 */
	final void follow(final String friendId, final int position) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", prefs.getString("id", ""));
		
		params.put("friendUserId", friendId);
		EasyHttp.post("attention.do")
				.params(params)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						AppUtils.showToast(context, e.getMessage());
					}
					@Override
					public void onSuccess(String s) {
						// An empty body produces no toast and no change. A body that is not valid
						// JSON leaves json null and falls through to the "请求失败" (request failed)
						// toast.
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
									String friendship = json.optString("data");
									// 赋值
									if (inviteList != null && inviteList.size() > 0) {
										// Every bean with the same id is updated, so a user listed
										// twice shows the same button state in both rows.
										for (int i = 0; i < inviteList.size(); i++) {
											InviteBean inviteBean = inviteList.get(i);
											String id = inviteBean.getId();
											if (id.equals(friendId)) {
												inviteBean.setFriendship(friendship);
											}
										}
									}
									AppUtils.showToast(context,"关注成功");
									// Redrawing makes getView rebuild each button's text, colour
									// and listener from the new code.
									notifyDataSetChanged();
								} else {
									AppUtils.showToast(context, json.optString("msg"));
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
					}

				});
	}

	/**
	 * Works like follow but against cancelAttention.do, and the reply carries no new code. On
	 * status "0", codes "1" and "2" become "0" locally and "0" is left unchanged. No success toast
	 * is shown.
	 */
	final void cancelFollow(final String friendId, final int position) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", prefs.getString("id", ""));
		params.put("friendUserId", friendId);
		EasyHttp.post("cancelAttention.do")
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
									if (inviteList != null && inviteList.size() > 0) {
										for (int i = 0; i < inviteList.size(); i++) {
											InviteBean inviteBean = inviteList.get(i);
											String id = inviteBean.getId();
											if (id.equals(friendId)) {
												String friendship = inviteBean.getFriendship();
												if ("0".equals(friendship)) {

												}else if("1".equals(friendship)){
													inviteBean.setFriendship("0");
												}else if ("2".equals(friendship)) {
													inviteBean.setFriendship("0");
												}
											}
										}
									}
									notifyDataSetChanged();
								} else {
									AppUtils.showToast(context, json.optString("msg"));
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
					}
				});
	}

	private class InviteViewHolder {
		ImageView avatar;
		TextView username;
		TextView signature;
		TextView followButton;
	}

	/**
	 * Chooses between follow and the unfollow confirmation from the code captured at bind time, so
	 * a click acts on the state last drawn until the next redraw replaces this listener.
	 */
	static class FollowClickListener implements View.OnClickListener {

		final String friendship;
		final InviteBean invite;
		final int position;
		final InviteAdapter adapter;

		FollowClickListener(InviteAdapter adapter, String friendship, InviteBean invite, int position) {
			this.adapter = adapter;
			this.friendship = friendship;
			this.invite = invite;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if ("0".equals(friendship)) {
				adapter.follow(invite.getId(), position);
			} else {
				// Each click replaces the shared dialog field with a new dialog. The left button
				// ("确定", confirm) unfollows, and the right one ("取消", cancel) only closes the
				// dialog.
				adapter.dialog = new CancelConfirmDialog(adapter.context);
				adapter.dialog.setMessage("是否取消关注？");
				adapter.dialog.setLeftText("确定");
				adapter.dialog.setRightText("取消");
				adapter.dialog.setLeftListener(new ConfirmUnfollowListener(this));
				adapter.dialog.setRightListener(new CancelUnfollowListener(this));
				adapter.dialog.show();
			}
		}
	}

	static class ConfirmUnfollowListener implements View.OnClickListener {

		final FollowClickListener followListener;

		ConfirmUnfollowListener(FollowClickListener followListener) {
			this.followListener = followListener;
		}

		@Override
		public void onClick(View view) {
			// The request starts before dismiss. Its result arrives later through the callback and
			// updates the list after the dialog is gone.
			followListener.adapter.cancelFollow(followListener.invite.getId(), followListener.position);
			followListener.adapter.dialog.dismiss();
		}
	}

	static class CancelUnfollowListener implements View.OnClickListener {

		final FollowClickListener followListener;

		CancelUnfollowListener(FollowClickListener followListener) {
			this.followListener = followListener;
		}

		@Override
		public void onClick(View view) {
			followListener.adapter.dialog.dismiss();
		}
	}
}
