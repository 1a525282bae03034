package com.lorravia.uo.activity.course;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.bean.RegisterBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Answer of mCourseRegisterList.do. Status "0": the applicants in data.dataList replace the list on
 * page 1 or are appended on later pages, and the list is shown again; status "23" (no more rows)
 * steps the page back; anything else shows the server's message.
 */
class RegisterListCallback extends AjaxCallback<JSONObject> {
	private final CourseApplicantActivity activity;

	RegisterListCallback(CourseApplicantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// A null body means the request failed. The page number goes back by one, never below 1,
		// the same as on status "23".
		if (json == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
			return;
		}
		String result = json.optString("status");
		if ("0".equals(result)) {
			JSONObject data = json.optJSONObject("data");
			List<RegisterBean> rows = data == null ? null
					: JSON.parseArray(data.optString("dataList"), RegisterBean.class);
			// Page 1 clears the list even when rows is null, so an empty first page shows an empty
			// list.
			if (activity.pageIndex == 1) {
				activity.applicants.clear();
			}
			if (rows != null) {
				activity.applicants.addAll(rows);
			}
			activity.handler.sendEmptyMessage(1);
		} else if ("23".equals(result)) {
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
		} else {
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
