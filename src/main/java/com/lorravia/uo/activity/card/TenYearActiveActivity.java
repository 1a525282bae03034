package com.lorravia.uo.activity.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;

/**
 * The "10年之约" campaign (home banner 33, the venue tab's campaign image): the server's web page
 * of the campaign, signed in with the user's token as the other web pages of the server are
 * ("?access_token="), or marked as a visitor ("?mark=0") without a stored user.
 */
public class TenYearActiveActivity extends BaseActivity {

	private WebView webView;

	public static void start(Context context) {
		context.startActivity(new Intent(context, TenYearActiveActivity.class));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_ten_year_active);
		((TextView) findViewById(R.id.title)).setText("10年之约");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.web_view);
		// The campaign page needs JavaScript and DOM storage.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps links inside this WebView instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		// Without network nothing is loaded and the page stays blank. Back still closes the
		// screen.
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast(this, "请连接网络");
			return;
		}
		// The stored user id decides the mode. The token is read only when an id is present.
		if (TextUtils.isEmpty(mSp.getString("id", ""))) {
			webView.loadUrl(AppUtils.h5BaseUrl + "tenYearActive?mark=0");
		} else {
			webView.loadUrl(AppUtils.h5BaseUrl + "tenYearActive?access_token="
					+ mSp.getString("jwtToken", ""));
		}
	}

	/** Back goes back inside the page first. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once the page has no history left, back falls through to the activity and closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Releases the WebView together with the screen.
			webView.destroy();
		}
		super.onDestroy();
	}
}
