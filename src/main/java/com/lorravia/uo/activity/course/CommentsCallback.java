package com.lorravia.uo.activity.course;

import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.bean.CommentListBean;
import com.lorravia.uo.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of mCourseCommentList.do: with returnResult "0" the comments of "list" are added to the
 * course's comments and the list is shown again. The "load more" link comes back in every case.
 */
class CommentsCallback extends AjaxCallback<JSONObject> {
	private final CourseDetailActivity activity;

	CommentsCallback(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// Runs before the null check, so the link comes back and the spinner goes even when the
		// request fails.
		activity.tvLoadMore.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		if (json == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			// The page is stepped back so the next "load more" asks for the same page; it never
			// drops below 1.
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
			return;
		}
		if ("0".equals(json.optString("returnResult"))) {
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					CommentListBean bean = JsonUtils.json2CommentListBean(array.optJSONObject(i));
					// Entries that json2CommentListBean turns into null are skipped.
					if (bean != null) {
						activity.comments.add(bean);
					}
				}
			}
			activity.handler.sendEmptyMessage(5);
		} else {
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
