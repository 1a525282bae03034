package com.lorravia.uo.activity.my;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.bean.Msg;
import com.lorravia.uo.util.AppUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Answer of message.do for {@link InforCenterActivity}: status "0" carries the page in
 * data.dataList (the first page replaces the list, later pages are appended), "29" means no
 * (more) messages; anything else shows the server's message. A later page that brings nothing
 * takes the page number back, so the next pull asks for the same page again.
 */
class MessagesCallback extends AjaxCallback<JSONObject> {

	final InforCenterActivity activity;

	MessagesCallback(InforCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// Every answer, failed or not, closes the dialog and ends both pull animations, or the
		// list would stay stuck refreshing.
		AppUtils.dismissProgressDialog();
		activity.refreshView.onHeaderRefreshComplete();
		activity.refreshView.onFooterRefreshComplete();
		if (json == null) {
			// A failed request must not leave pageNumber past the last page that actually arrived.
			rollBackPage();
			AppUtils.showToast(activity, "请求失败");
			return;
		}
		String code = json.optString("status");
		if ("0".equals(code)) {
			JSONObject data = json.optJSONObject("data");
			List<Msg> page = null;
			if (data != null) {
				page = JSON.parseArray(data.optString("dataList"), Msg.class);
			}
			// Page 1 replaces the list even when it brings nothing, so a reload that finds no
			// message empties it.
			if (activity.pageNumber == 1) {
				activity.messages.clear();
			}
			if (page != null && !page.isEmpty()) {
				activity.messages.addAll(page);
			} else {
				rollBackPage();
			}
		} else if ("29".equals(code)) {
			if (activity.pageNumber == 1) {
				activity.messages.clear();
			} else {
				rollBackPage();
			}
		} else {
			rollBackPage();
			AppUtils.showToast(activity, json.optString("msg"));
		}
		activity.handler.sendEmptyMessage(0);
	}

	private void rollBackPage() {
		// Page 1 is the floor: 3 becomes 2, and 1 stays 1.
		if (activity.pageNumber > 1) {
			activity.pageNumber--;
		}
	}
}
