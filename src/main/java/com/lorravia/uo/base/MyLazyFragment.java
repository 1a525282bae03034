/*
 * A LazyFragment base that adds a short Toast helper and picks the host activity's transition
 * after each launch, based on the target class name. Login and camera screens slide up from the
 * bottom, release screens appear with no enter animation, and every other target slides in from
 * the right. In all cases the current screen holds in place.
 */
package com.lorravia.uo.base;

import android.content.Intent;
import android.widget.Toast;

import com.lorravia.uo.R;
import com.shizhefei.fragment.LazyFragment;

public class MyLazyFragment extends LazyFragment {
	
	/**
	 * 简单的Toast
	 * 
	 * @param text
	 */
	public void showToast(String text) {
		Toast.makeText(
				getActivity(),
				text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void startActivity(Intent intent) {
		// overridePendingTransition takes effect only when called right after the launch, so the
		// super call comes first.
		super.startActivity(intent);
		// Implicit intents have no component, so they take the default slide from the right in the
		// else branch.
		if (intent != null && intent.getComponent() != null
				&& intent.getComponent().getClassName() != null) {
			String className = intent.getComponent().getClassName();
			// Matching uses contains, so any class whose name includes one of these substrings
			// gets the bottom slide.
			if (className.contains("NewLoginActivity")
					|| className.contains("WX_CameraActivity")) {
				getActivity().overridePendingTransition(
						R.anim.login_slide_in_from_bottom, R.anim.hold);
			} else if (className.contains("ReleaseActivity")) {
				// An enter animation of 0 means the new screen appears without one.
				getActivity().overridePendingTransition(0, R.anim.hold);
			} else {
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.hold);
			}
		} else {
			getActivity()
					.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Mirrors startActivity so screens launched for a result get the same transitions.
		super.startActivityForResult(intent, requestCode);
		if (intent != null && intent.getComponent() != null
				&& intent.getComponent().getClassName() != null) {
			String className = intent.getComponent().getClassName();
			if (className.contains("NewLoginActivity")
					|| className.contains("WX_CameraActivity")) {
				getActivity().overridePendingTransition(
						R.anim.login_slide_in_from_bottom, R.anim.hold);
			} else if (className.contains("ReleaseActivity")) {
				getActivity().overridePendingTransition(0, R.anim.hold);
			} else {
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.hold);
			}
		} else {
			getActivity()
					.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
		}
	}
	
}
