/*
 * Parses the detail reply with fastjson into a CourseDetailBean and stores it in activity.detail,
 * the object CollectionCallback later updates. It then posts handler message 4 to fill the screen.
 * If parsing yields null, the previous detail is kept and nothing is posted.
 */
package com.lorravia.uo.activity.course;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.bean.CourseDetailBean;

import org.json.JSONObject;

/**
 * Answer of mCourseDetail.do: with returnResult "0" the course of "messageInfo" becomes the shown
 * detail and the screen is filled.
 */
class DetailCallback extends AjaxCallback<JSONObject> {
	private final CourseDetailActivity activity;

	DetailCallback(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			// There is no JSON to read a message from, so the AjaxStatus message is shown instead.
			Toast.makeText(activity, status.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if ("0".equals(json.optString("returnResult"))) {
			CourseDetailBean detail = JSON.parseObject(json.optString("messageInfo"), CourseDetailBean.class);
			if (detail != null) {
				activity.detail = detail;
				activity.handler.sendEmptyMessage(4);
			}
		} else {
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
