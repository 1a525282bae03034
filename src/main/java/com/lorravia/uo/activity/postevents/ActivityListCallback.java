package com.lorravia.uo.activity.postevents;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lidroid.xutils.exception.DbException;
import com.lorravia.uo.bean.ActivityBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Answer of mActivityList.do for the activity list. Status "0": the rows of "data" replace the list
 * on page 1 (and the local cache, which holds the newest first page) or are appended on later
 * pages; "29" (nothing matches) empties the list on page 1; "23" (no more rows) steps the page
 * back, as does a failed request; anything else shows the server's message.
 */
class ActivityListCallback extends AjaxCallback<JSONObject> {
	private final ActivityListActivity activity;

	ActivityListCallback(ActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			// Page 1 is never lowered. A later page steps back, so the next pull-up asks for the
			// same page again.
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
			return;
		}
		String result = json.optString("status");
		if ("0".equals(result)) {
			List<ActivityBean> rows = JSON.parseArray(json.optString("data"), ActivityBean.class);
			if (activity.pageIndex == 1) {
				activity.activities.clear();
				try {
					// The cache is emptied even when page 1 has no rows, so it never keeps an
					// older first page. A failed write is only logged, and the on-screen list is
					// still updated.
					activity.dbUtils.deleteAll(ActivityBean.class);
					if (rows != null && rows.size() > 0) {
						activity.dbUtils.saveAll(rows);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			// On later pages the rows are appended after the ones already shown.
			if (rows != null) {
				activity.activities.addAll(rows);
			}
			ActivityListActivity.handler.sendEmptyMessage(4);
		} else if ("29".equals(result)) {
			// On later pages "29" leaves both the list and the page number as they are.
			if (activity.pageIndex == 1) {
				activity.activities.clear();
				ActivityListActivity.handler.sendEmptyMessage(4);
			}
		} else if ("23".equals(result)) {
			// Steps back just as a failed request does, so the page number stays on the last page
			// that had rows.
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
