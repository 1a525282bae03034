package com.lorravia.uo.activity.mywebview;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.util.AppUtils;

import org.json.JSONObject;

/**
 * Answer of the avatar upload of {@link EditInfoActivity}: status "0" marks the profile as
 * changed and reloads the page so that it shows the new picture; otherwise the server's message
 * (or "上传失败") is shown.
 */
class UploadImgCallback extends AjaxCallback<JSONObject> {

	final EditInfoActivity activity;

	UploadImgCallback(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// The progress dialog closes on every outcome, including a missing answer.
		AppUtils.dismissProgressDialog();
		if (json != null && "0".equals(json.optString("status"))) {
			// The stored flag makes the "me" tab reload the profile; message 0 reloads this page
			// with the new picture.
			activity.mSp.edit().putBoolean("isUpdatePersonalInfo", true).commit();
			AppUtils.showToast(activity, "上传成功");
			activity.handler.sendEmptyMessage(0);
		} else if (json != null && json.optString("msg").length() > 0) {
			AppUtils.showToast(activity, json.optString("msg"));
		} else {
			AppUtils.showToast(activity, "上传失败");
		}
	}
}
