package com.lorravia.uo.activity.mywebview;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.util.AppUtils;

import org.json.JSONObject;

/**
 * Answer of the typed image upload (identity photos) of {@link EditInfoActivity}: status "0"
 * shows the server's message and reloads the page so that it shows the uploaded image; otherwise
 * the server's message (or "上传失败") is shown.
 */
class UploadTypeCallback extends AjaxCallback<JSONObject> {

	final EditInfoActivity activity;

	UploadTypeCallback(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		AppUtils.dismissProgressDialog();
		if (json != null && "0".equals(json.optString("status"))) {
			// Unlike the avatar upload, success shows the server's msg when there is one and does
			// not mark the profile as changed.
			String msg = json.optString("msg");
			AppUtils.showToast(activity, msg.length() > 0 ? msg : "上传成功");
			activity.handler.sendEmptyMessage(0);
		} else if (json != null && json.optString("msg").length() > 0) {
			AppUtils.showToast(activity, json.optString("msg"));
		} else {
			AppUtils.showToast(activity, "上传失败");
		}
	}
}
