package com.lorravia.uo.activity.mywebview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorravia.uo.util.AppUtils;

/**
 * Page client of {@link EditInfoActivity}: shows the loading dialog while a page loads and puts
 * the page's title into the title bar when it has loaded.
 */
class WebViewClientImpl extends WebViewClient {

	final EditInfoActivity activity;

	WebViewClientImpl(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		AppUtils.showLoadingDialog(activity, "正在加载，请稍后", true);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The title is read after every load, so following a link inside the page retitles the
		// screen.
		activity.pageTitle = view.getTitle();
		if (activity.tv_title != null) {
			activity.tv_title.setText(activity.pageTitle);
		}
		AppUtils.dismissLoadingDialog();
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The dialog is closed on an error as well, so it cannot stay over a page that failed to
		// load.
		AppUtils.dismissLoadingDialog();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
