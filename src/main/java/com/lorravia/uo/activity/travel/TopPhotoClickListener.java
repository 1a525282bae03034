/*
 * Opens the gallery on the loaded trip's snapshot images; before the detail has loaded it does
 * nothing, and with an empty image string it only shows a toast.
 */
package com.lorravia.uo.activity.travel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorravia.uo.activity.share.Gallery2Activity;

/** Photo button of the travel detail: opens the trip's pictures (a comma-separated list) in the gallery. */
class TopPhotoClickListener implements View.OnClickListener {
	private final TravelsDetailActivity activity;

	TopPhotoClickListener(TravelsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.detailModel == null) {
			return;
		}
		String images = activity.detailModel.getSnapshotImgs();
		if (TextUtils.isEmpty(images)) {
			Toast.makeText(activity, "没有图片可浏览", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, Gallery2Activity.class);
		intent.putExtra("activity", "TravelsDetailActivity");
		// String.split drops trailing empty parts, so "a.jpg,b.jpg," gives two URLs, while
		// "a.jpg,,b.jpg" gives three entries with an empty one in the middle.
		intent.putExtra("imgUrls", images.split(","));
		activity.startActivity(intent);
	}
}
