/*
 * Hosts an ImageGridFragment as the activity's whole content view and adds no other behaviour.
 */
package com.lorravia.uo.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity {

	private static final String FRAGMENT_TAG = "ImageGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a configuration change the fragment manager restores the tagged fragment itself,
		// so this check stops a second copy being stacked on top.
		if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(android.R.id.content, new ImageGridFragment(), FRAGMENT_TAG);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
