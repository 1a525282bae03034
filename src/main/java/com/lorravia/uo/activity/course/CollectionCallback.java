/*
 * Updates the course detail screen after a collect or uncollect request answers. A null reply only
 * shows a failure toast. Otherwise it flips the collection flag on the activity's shared detail,
 * moves the stored count up or down by one, and redraws the icon and the count text. Replies other
 * than "0" and "1" change nothing.
 */
package com.lorravia.uo.activity.course;

import android.text.TextUtils;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.CourseDetailBean;

import org.json.JSONObject;

/**
 * Answer of saveCollection.do for a course: "msg" "0" means it is now collected, "1" that the
 * collection was removed; the icon and the count follow.
 */
class CollectionCallback extends AjaxCallback<JSONObject> {
	/**
	 * The screen whose detail, icon and count view this callback writes. activity.detail is
	 * expected to be loaded before this reply arrives.
	 */
	private final CourseDetailActivity activity;

	CollectionCallback(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		CourseDetailBean detail = activity.detail;
		String msg = json.optString("msg");
		if ("0".equals(msg)) {
			activity.ivCollection.setBackgroundResource(R.drawable.coursecolled2x);
			detail.setIsCollection("1");
			detail.setCollectionNum((count(detail.getCollectionNum()) + 1) + "");
			activity.tvCollectionNum.setText(detail.getCollectionNum());
		} else if ("1".equals(msg)) {
			activity.ivCollection.setBackgroundResource(R.drawable.coursecollect2x);
			detail.setIsCollection("0");
			// Math.max keeps the count from going below zero: a stored "0" gives max(0, -1) = 0.
			detail.setCollectionNum(Math.max(0, count(detail.getCollectionNum()) - 1) + "");
			activity.tvCollectionNum.setText(detail.getCollectionNum());
		}
	}

	/**
	 * Reads a count leniently: null or "" gives 0, " 12 " gives 12 after trim, and "abc" gives 0
	 * instead of throwing.
	 */
	private static int count(String number) {
		if (TextUtils.isEmpty(number)) {
			return 0;
		}
		try {
			return Integer.parseInt(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
