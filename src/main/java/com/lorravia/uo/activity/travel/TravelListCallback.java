package com.lorravia.uo.activity.travel;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lidroid.xutils.exception.DbException;
import com.lorravia.uo.bean.TravelListBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Answer of mTravelList.do. Status "0": the rows of "data" replace the list on page 1 (and the
 * local cache, which holds the newest first page) or are appended on later pages; "23" (no more
 * rows) steps the page back; anything else shows the server's message.
 */
class TravelListCallback extends AjaxCallback<JSONObject> {
	private final TravelListActivity activity;

	TravelListCallback(TravelListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			// Stepping back makes the next load ask for this page again; the page never drops
			// below 1.
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
			return;
		}
		String result = json.optString("status");
		if ("0".equals(result)) {
			List<TravelListBean> rows = JSON.parseArray(json.optString("data"), TravelListBean.class);
			// Page 1 is a refresh: the list and the cache are emptied first, so an empty answer
			// leaves both empty.
			if (activity.pageIndex == 1) {
				activity.travelList.clear();
				try {
					activity.dbUtils.deleteAll(TravelListBean.class);
					if (rows != null && rows.size() > 0) {
						activity.dbUtils.saveAll(rows);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			// A null row list adds nothing, but message 4 still redraws.
			if (rows != null) {
				activity.travelList.addAll(rows);
			}
			activity.handler.sendEmptyMessage(4);
		} else if ("23".equals(result)) {
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
			Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
