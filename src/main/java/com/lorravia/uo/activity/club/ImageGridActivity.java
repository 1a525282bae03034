package com.lorravia.uo.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ad;

public class ImageGridActivity extends FragmentActivity {

	private static final String FRAGMENT_TAG = "ImageGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only add the fragment when none with this tag exists; after recreation the manager
		// restores it and adding again would stack a second copy.
		if (getSupportFragmentManager().a(FRAGMENT_TAG) == null) {
			ad fragmentTransaction = getSupportFragmentManager().a();
			fragmentTransaction.a(android.R.id.content, new ImageGridFragment(), FRAGMENT_TAG);
			fragmentTransaction.h();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
