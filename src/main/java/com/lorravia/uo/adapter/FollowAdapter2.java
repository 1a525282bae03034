/*
 * Shows a list of users with their avatar, name, signature and a follow button labelled by a
 * status code: "0" means not followed, "1" followed, and "2" mutual. Tapping the button with
 * status "0" posts a follow right away. Any other status opens a confirm dialog whose confirm
 * listener calls cancelFollow. The adapter keeps that dialog in a field so both dialog listeners
 * can dismiss it. Each successful request rewrites the status on the matching beans in the shared
 * list and calls notifyDataSetChanged, so rows and their click listeners are rebuilt from the new
 * status.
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

import org.json.JSONException;
import org.json.JSONObject;

public class FollowAdapter2 extends BaseAdapter {

	protected static final String TAG = "FollowAdapter";
	
	Context context;
	private List<FollowBean> follows;
	private SharedPreferences prefs;
	/**
	 * This field is replaced each time FollowClickListener opens a confirm dialog. The confirm and
	 * cancel listeners reach it through listener.adapter to dismiss it.
	 */
	CancelConfirmDialog dialog;
	
	/**
	 * 初始化适配器
	 * @param context 上下文环境
	 * @param follows 所有记录
	 */
	public FollowAdapter2(Context context, List<FollowBean> follows) {
		super();
		this.context = context;
		this.follows = follows;
		prefs = MyApplication.getInstance().prefs;
	}
		
		/**
		 * Posts userId (the stored "id", or an empty string when none is stored), friendUserId and
		 * type to attention.do. On success the server's "data" value becomes the new status of the
		 * matching rows.
		 */
		final void follow(String id, int position, String fromUserType) {
			HashMap<String, String> params = new HashMap<String,String>();
			params.put("userId", prefs.getString("id", ""));
			params.put("friendUserId", id);
			params.put("type", fromUserType);
			EasyHttp.post("attention.do")
			.params(params)
			.execute(new SimpleCallBack<String>() {
				
				@Override
				public void onSuccess(String json) {
					// An empty response body does nothing at all: there is no toast and no list
					// update.
					if(!TextUtils.isEmpty(json)) {
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jsonObj != null) {
							// A response status of "0" means success. Any other value shows the
							// server's "msg" text instead.
							if(jsonObj.optString("status").equals("0")) {
								String status = jsonObj.optString("data");
								if(follows != null && follows.size() > 0) {
									FollowBean fb = null;
									// Every bean whose id matches is updated, not just the first,
									// so duplicate entries for one user stay consistent.
									for(int i = 0; i < follows.size(); i++) {
										 fb = follows.get(i);
										 if (fb.getId().equals(id)) {
											 fb.setStatus(status);
										}
									}
								}
									
								AppUtils.showToast(context, "关注成功");
								notifyDataSetChanged();
							} else {
								AppUtils.showToast(context, jsonObj.optString("msg"));
							}
						} else {
							AppUtils.showToast(context, "请求失败");
						}
						
						
					}
				}
				
				@Override
				public void onError(ApiException e) {
					AppUtils.showToast(context, e.getMessage());
				}
			});
		}
		
		/**  
		 * 取消关注
		 * @param id    对方用户id
		 * @param position  记录位置
		 * @param fromUserType  用户类型
		 */
		final void cancelFollow(String id, int position, String fromUserType) {
			// The request parameters match those of follow, but the call goes to
			// cancelAttention.do.
			HashMap<String, String> params = new HashMap<String,String>();
			params.put("userId", prefs.getString("id", ""));
			params.put("friendUserId", id);
			params.put("type", fromUserType);
			EasyHttp.post("cancelAttention.do")
			.params(params)
			.execute(new SimpleCallBack<String>() {
				
				@Override
				public void onSuccess(String json) {
					if(!TextUtils.isEmpty(json)) {
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jsonObj != null) {
							// On success, status "1" and status "2" both go back to "0", so the
							// button shows "+关注" again. A row already at "0", or with any other
							// code, is left as is. Unlike follow, no success toast is shown.
							if(jsonObj.optString("status").equals("0")) {
								if(follows != null && follows.size() > 0) {
									FollowBean fb = null;
									for(int i = 0; i < follows.size(); i++) {
										 fb = follows.get(i);
										 if (fb.getId().equals(id)) {
											 String status = fb.getStatus();
											 if (!"0".equals(status)) {
												 if ("1".equals(status)) {
													 fb.setStatus("0");
												 } else if ("2".equals(status)) {
													 fb.setStatus("0");
												 }
											 }
										}
									}
								}
									
								notifyDataSetChanged();
							} else {
								AppUtils.showToast(context, jsonObj.optString("msg"));
							}
						} else {
							AppUtils.showToast(context, "请求失败");
						}
						
						
					}
				}
				
				@Override
				public void onError(ApiException e) {
					AppUtils.showToast(context, e.getMessage());
				}
			});
		}

    /**
     * Caches the row's child views; it is attached to the row through setTag.
     */
    private class ViewHolder {
    	ImageView icon;
		TextView username;
		TextView signature;
		TextView followButton;
    }
    
	@Override
	public int getCount() {
		if (follows != null) {
			return follows.size();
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
	
	/**
	 * 获取一个view对象
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;	
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_follow, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
			holder.username = (TextView) convertView.findViewById(R.id.item_tv_username);
			holder.signature = (TextView) convertView.findViewById(R.id.item_tv_signture);
			holder.followButton = (TextView) convertView.findViewById(R.id.item_tv_follow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final FollowBean follow = follows.get(position);
		String icon = follow.getHeadImg();
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + icon, holder.icon, R.drawable.usericon2x);
		final String status = follow.getStatus();
		// Followed and mutual rows share the grey colour. Only the not-followed state uses the
		// orange accent.
		if ("0".equals(status)) {
			holder.followButton.setText("+关注");
			holder.followButton.setTextColor(Color.parseColor("#ff6809"));
		} else if("1".equals(status)) {
			holder.followButton.setText("已关注");
			holder.followButton.setTextColor(Color.parseColor("#999999"));
		} else if ("2".equals(status)) {
			holder.followButton.setText("互相关注");
			holder.followButton.setTextColor(Color.parseColor("#999999"));
		}
		String userId = follow.getId();
		// The follow button is hidden on the current user's own row, which is found by comparing
		// the stored "id" with the row's user id.
		if(prefs.getString("id", "").equals(userId)) {
			holder.followButton.setVisibility(View.GONE);
		} else {
			holder.followButton.setVisibility(View.VISIBLE);
		}
		// The listener captures the status at bind time. This stays correct because each status
		// change calls notifyDataSetChanged, which rebinds the row with a new listener.
		holder.followButton.setOnClickListener(new FollowClickListener(this,status,follow,position));
		holder.username.setText(follow.getName());
		holder.signature.setText(follow.getSignature());
		
		//按每个记录设置点击事件
	    convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// User type "2" opens PersonalCenter_B_Activity. Any other type, including null,
				// opens PersonalCenterActivity. Tapping your own row opens neither.
				if (follow.getUserType() != null && follow.getUserType().equals("2")) {
					Intent intent = new Intent(context,
							PersonalCenter_B_Activity.class);
					String userId = follow.getId();
					if(prefs.getString("id", "").equals(userId)) {//自己
						return;
					}
					intent.putExtra("id", userId);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							PersonalCenterActivity.class);
					String userId = follow.getId();
					if(prefs.getString("id", "").equals(userId)) {//自己
						return;
					}
					intent.putExtra("id", userId);
					context.startActivity(intent);
				}
			}
	    });
	    return convertView;
	}

	/**
	 * Holds the adapter, the row's bean, its position and the status seen when the row was bound.
	 * The dialog listeners read these fields to run cancelFollow on the right user.
	 */
	static class FollowClickListener implements View.OnClickListener {

		final FollowAdapter2 adapter;

		final String status;

		final FollowBean follow;

		final int position;

		FollowClickListener(FollowAdapter2 adapter, String status, FollowBean follow,int position) {
			this.adapter = adapter;
			this.status = status;
			this.follow = follow;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only status "0" follows directly. Every other value, null included, asks for
			// confirmation before unfollowing.
			if ("0".equals(status)) {
				adapter.follow(follow.getId(),position,follow.getUserType());
			} else {
				// A new dialog is built on each tap and replaces the adapter's field. The left
				// button confirms and the right button cancels.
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
}
