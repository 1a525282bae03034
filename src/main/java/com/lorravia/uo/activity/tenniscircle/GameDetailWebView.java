/*
 * Shows one server page for an event in a WebView, choosing the address from the Intent extras. A
 * non-empty url extra is appended to AppUtils.apiBaseUrl and takes precedence. Otherwise, an empty
 * webViewType loads the event's registrant list and any other type loads the event's rich detail
 * with that type. onCreate must call initViews before loadData, because loadData uses the title
 * view and the WebView.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;

public class GameDetailWebView extends Activity{

	
	private static final String TAG = "GameDetailWebView"; 
	private TextView titleText;
	private WebView webView;
	private ImageView backButton; // 头部返回按钮
	private String eventsId; // 赛事ID
	private String url;
	private String webViewTitle; //webView标题名字
	private String webViewType; //webView类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_detail_webview);
		initViews();
		loadData();
	}
	
	/*
	 *  初始化数据
	 */
	@SuppressWarnings("deprecation")
	private void loadData() {
		eventsId = getIntent().getStringExtra("eventsId");
		webViewTitle = getIntent().getStringExtra("webViewTitle");
		titleText.setText(webViewTitle);
		webViewType = getIntent().getStringExtra("webViewType");
		url = getIntent().getStringExtra("url");
		// 根据传递过来参数的值判断显示哪个webView内容
		webView.getSettings().setJavaScriptEnabled(true);
		// Returning true consumes every link navigation, so tapping a link inside the page loads
		// nothing.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(AppUtils.apiBaseUrl + url);
			return;
		}
		// Both event pages put eventsId and webViewType into the query string exactly as received,
		// with no encoding.
		if (TextUtils.isEmpty(webViewType)) {
			webView.loadUrl(AppUtils.apiBaseUrl + "findEventsRegisters.do" + "?eventsId="
					+ eventsId);
		} else {
			webView.loadUrl(AppUtils.apiBaseUrl + "eventRichDetail.do" + "?eventsId="
					+ eventsId +"&type="+webViewType);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		titleText = (TextView) findViewById(R.id.title);
		backButton =  (ImageView) findViewById(R.id.game_detail_iv_back);
		webView =  (WebView) findViewById(R.id.game_detail_webview);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
