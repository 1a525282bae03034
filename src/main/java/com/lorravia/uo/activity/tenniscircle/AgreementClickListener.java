/*
 * Opens MyWebviewActivity with a title and a page address built on AppUtils.apiBaseUrl, so the
 * agreement is loaded from whatever server base the app is set to.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Intent;
import android.view.View;

import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.util.AppUtils;

/** The agreement line of {@link EventRegistrationActivity}: shows the child match agreement. */
class AgreementClickListener implements View.OnClickListener {

	private final EventRegistrationActivity activity;

	AgreementClickListener(EventRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyWebviewActivity.class);
		intent.putExtra("title", "协议详情");
		// The page address goes under the extra "html" and the heading under "title".
		intent.putExtra("html", AppUtils.apiBaseUrl + "toJinDiTennisChildMatchProtocol.do");
		activity.startActivity(intent);
	}
}
