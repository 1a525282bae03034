package com.lorravia.uo.activity.mywebview;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * The album choice of {@link EditInfoActivity}'s photo popup: picks an image from the gallery,
 * which the activity uploads when it comes back.
 */
class PhotoClickListener implements View.OnClickListener {

	final EditInfoActivity activity;

	PhotoClickListener(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The chosen image comes back to the activity's onActivityResult under
		// REQUEST_CODE_PICK_IMAGE. Picking from the external image store lists only images.
		activity.startActivityForResult(intent, activity.REQUEST_CODE_PICK_IMAGE);
		activity.pop.dismiss();
		activity.ll_popup.clearAnimation();
	}
}
