/*
 * Shows a page titled by the "title" extra: a non-empty "html" extra is loaded as a URL, and
 * otherwise the "content" extra is rendered as inline HTML.
 */
package com.lorravia.uo.activity.mywebview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;

public class MyWebviewActivity extends BaseActivity {
	private ImageView header_back;
	private ImageView header_share;
	private WebView content_webview;
	private TextView header_title;
	private String title;
	private String content;
	private String html;
	private String eventsId;

	private void initView() {

		header_title = (TextView) this.findViewById(R.id.title);

		content_webview = (WebView) this.findViewById(R.id.content_webview);

		header_title.setText(title);

		if (html != null && !"".equals(html)) {
			content_webview.loadUrl(html);

		} else {
			// With a null base URL, relative links and resources in the content have nothing to
			// resolve against.
			content_webview.loadDataWithBaseURL(null, content, "text/html", "utf-8",
					null);

		}

		WebSettings settings = content_webview.getSettings();
		settings.setJavaScriptEnabled(true);
		// The wide viewport and overview mode together make the page start zoomed out to fit the
		// screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	/**
	 * Has the View-parameter signature a layout onClick attribute needs.
	 */
	public void back(View view) {
		finish();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_my_webview);

		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		html = getIntent().getStringExtra("html");
		LogUtils.logSevere("AAA", "html=======" + html);
		initView();
	}


}
