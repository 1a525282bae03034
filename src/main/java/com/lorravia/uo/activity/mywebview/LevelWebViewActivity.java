/*
 * Shows one event page: onCreate reads title, intro and content from the launching Intent, then
 * initView fills the header and loads content as a URL into the WebView. The intro views appear
 * only when an intro is given. The WebView is set up only when content is non-empty; it shows a
 * loading dialog from page start to page finish, and the back key steps through web history first.
 * Analytics pause and resume follow the activity lifecycle.
 */
package com.lorravia.uo.activity.mywebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class LevelWebViewActivity extends BaseActivity {

	protected static final String TAG = "LevelWebViewActivity";
	private TextView edit_tv_intro_title;
	private TextView edit_tv_intro;
	private TextView edit_tv_rule_title;
	private WebView webView;
	private TextView edit_tv_pic_and_text;
	private TextView edit_tv_text;
	private TextView header_title;
	private Context mContext;
	private String title;
	private String content;
	private String intro;
	private String eventsId;

	private void initView() {

		header_title = (TextView) this.findViewById(R.id.title);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		edit_tv_intro_title = (TextView) this.findViewById(R.id.edit_tv_intro_title);

		edit_tv_intro = (TextView) this.findViewById(R.id.edit_tv_intro);

		edit_tv_rule_title = (TextView) this.findViewById(R.id.edit_tv_rule_title);

		webView = (WebView) this.findViewById(R.id.web_view);

		edit_tv_pic_and_text = (TextView) this.findViewById(R.id.edit_tv_pic_and_text);

		edit_tv_text = (TextView) this.findViewById(R.id.edit_tv_text);

		header_title.setText(title);
		// The intro title and text are made visible only for a non-null, non-empty intro;
		// otherwise they keep the visibility the layout gives them.
		if(!TextUtils.isEmpty(intro)){
			this.edit_tv_intro_title.setVisibility(View.VISIBLE);
			this.edit_tv_intro.setVisibility(View.VISIBLE);
			edit_tv_intro.setText(intro);	
		}
		
		// With null or empty content the WebView gets no client, settings or key listener, so it
		// stays blank.
		if(!TextUtils.isEmpty(content)){
			webView.setWebViewClient(new WebViewClient() {
	
				@Override
				public void onPageFinished(WebView view, String url) {
						AppUtils.dismissLoadingDialog();
					super.onPageFinished(view, url);
				}
	
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
						AppUtils.showLoadingDialog(LevelWebViewActivity.this, "正在加载，请稍后", true);
					super.onPageStarted(view, url, favicon);
				}
	
			});
			final WebSettings settings = webView.getSettings();
			// When offline, nothing loads and only a toast appears, but the settings below are
			// still applied.
			if (AppUtils.isNetworkAvailable(this)) {

				webView.loadUrl(content);
			} else {
				Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
			}

			settings.setDomStorageEnabled(true);
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);

			webView.setWebChromeClient(new WebChromeClient());
			webView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only key-down is handled, so the matching key-up does not cause a second
					// goBack.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							// Returning true consumes back while web history exists; once it is
							// empty, false lets the activity handle back and finish.
							if (webView.canGoBack()) {
								webView.goBack();
								return true;
							}
							break;
						}
					}
					return false;
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_level_webview);

		mContext = this;
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		intro = getIntent().getStringExtra("intro");
		eventsId = getIntent().getStringExtra("eventsId");

		LogUtils.logSevere("AAA", "content========" + content);
		LogUtils.logSevere("AAA", "intro========" + intro);
		// This must run after the extras are read, because initView uses title, intro and content.
		initView();
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
