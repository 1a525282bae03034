/*
 * Parses the body into StatusBean with fastjson and, on success, updates the activity's liked
 * flag, icon and count text directly.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.StatusBean;
import com.lorravia.uo.util.AppUtils;

/**
 * Answer of clickLikeForEvents.do: status 0 marks the game liked (filled icon, one more like);
 * anything else shows that the like failed.
 */
class LikeResponseListener implements Response.Listener<String> {

	private final GameDetailActivity activity;

	LikeResponseListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// An empty body counts as a failure before fastjson is asked to parse it.
		if (TextUtils.isEmpty(response)) {
			AppUtils.showToast(activity, "请求失败");
			return;
		}
		StatusBean status = JSON.parseObject(response, StatusBean.class);
		if (status != null && status.status == 0) {
			activity.liked = true;
			activity.likeIcon.setImageResource(R.drawable.liked2x);
			// The new count comes from the text on screen, not from the server: "12" becomes 13,
			// and text that is not a number counts as 0, so an empty label becomes 1.
			int likes = 0;
			try {
				likes = Integer.parseInt(activity.likeNumText.getText().toString().trim());
			} catch (NumberFormatException e) {
				likes = 0;
			}
			activity.likeNumText.setText(String.valueOf(likes + 1));
		} else {
			AppUtils.showToast(activity, "请求失败");
		}
	}
}
