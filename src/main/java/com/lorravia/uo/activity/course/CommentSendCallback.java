/*
 * Handles the reply to sending a course comment. On success it does not reload the list; it builds
 * the new CommentListBean locally from the reply's id, the text still in the input and the user
 * fields saved in preferences. It then clears the input and posts handler message 5, the same
 * redraw message CommentsCallback sends after adding comments.
 */
package com.lorravia.uo.activity.course;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.bean.CommentListBean;

import org.json.JSONObject;

/**
 * Answer of mSaveCourseComment.do: with returnResult "0" the sent comment (its id in "msg") is
 * added to the list under the signed-in user's name and picture, and the input is emptied.
 */
class CommentSendCallback extends AjaxCallback<JSONObject> {
	private final CourseDetailActivity activity;

	CommentSendCallback(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("0".equals(json.optString("returnResult"))) {
			SharedPreferences prefs = MyApplication.getInstance().prefs;
			CommentListBean comment = new CommentListBean();
			comment.setId(json.optString("msg"));
			comment.setUserId(prefs.getString("id", ""));
			// The text is read before the input is cleared below, so this step must come before
			// setText("").
			comment.setComments(activity.commentInput.getText().toString().trim());
			comment.setHeader(prefs.getString("header", ""));
			comment.setUsername(prefs.getString("username", ""));
			activity.comments.add(comment);
			activity.commentInput.setText("");
			// The comment is already in activity.comments, so the handler only needs to redraw.
			activity.handler.sendEmptyMessage(5);
			Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
