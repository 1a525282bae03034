package com.lorravia.uo.activity.travel;

import android.text.TextUtils;
import android.view.View;

import com.lorravia.uo.bean.TravelDetailModel;
import com.lorravia.uo.util.AppUtils;

/**
 * Share button of the travel detail: once the detail is loaded, shares its share link (on the
 * app's server) with its share title and text.
 */
class ShareClickListener implements View.OnClickListener {
	private final TravelsDetailActivity activity;

	ShareClickListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TravelDetailModel detail = activity.detailModel;
		// Before the detail loads, or with no share link, the tap does nothing.
		if (detail == null || TextUtils.isEmpty(detail.getShareDetailLink())) {
			return;
		}
		// The link is relative, so apiBaseUrl goes in front to make a full address.
		activity.shareUrl = AppUtils.apiBaseUrl + detail.getShareDetailLink();
		activity.shareText = detail.getShareDetailTitle();
		activity.shareTitle = detail.getShareDetaileContent();
		activity.showShareMenu();
	}
}
