package com.lorravia.uo.activity.travel;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;

import org.json.JSONObject;

/**
 * Answer of mCollectionTravel.do: status "0" means the trip is now collected, any other status
 * that the collection was removed; the header icon follows.
 */
class CollectionCallback extends AjaxCallback<JSONObject> {
	private final TravelsDetailActivity activity;

	CollectionCallback(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// With no answer, the stored state and the icon stay as they were.
		if (json == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Any non-zero status counts as removed, not as an error; is_collection and the icon stay
		// in step.
		if ("0".equals(json.optString("status"))) {
			activity.detailModel.setIs_collection("1");
			activity.collectionButton.setBackgroundResource(R.drawable.travel_header_collection_selected);
		} else {
			activity.detailModel.setIs_collection("0");
			activity.collectionButton.setBackgroundResource(R.drawable.travel_header_collection);
		}
	}
}
