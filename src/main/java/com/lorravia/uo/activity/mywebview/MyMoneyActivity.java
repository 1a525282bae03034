/*
 * Hosts a single WebView page picked by the intent's "tag" extra and bridges it to native payment
 * and helper calls. onCreate builds the page URL from the tag, the stored user id and the app
 * version, loads it, and exposes a Pay object as "pay" and a MyMoneyJsBridge as "hideTab" to the
 * page's JavaScript. Pay reports back through mHandler, which shows a toast and may reload pay.url
 * with the result status. Back navigation, from the title-bar button or the hardware key, walks
 * the WebView history before leaving the activity.
 */
package com.lorravia.uo.activity.mywebview;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;

import java.util.Map;

public class MyMoneyActivity extends BaseActivity {

	private Pay pay;
	private SharedPreferences mSp;
	private String userid;
	private TextView tv_title;
	private String tit;
	private ImageView img;
	private WebView webView;
	private String url;
	private String tag;
	private String version;

	private static final int SDK_CHECK_FLAG = 2;
	private static final int SDK_PAY_FLAG = 3;

	/**
	 * Receives results that Pay posts, since Pay is built with this handler. For SDK_PAY_FLAG,
	 * msg.obj is a map wrapped in PayResult. Status "9000" or "4000" loads pay.url plus
	 * "&resultStatus=" and the status, so pay.url must already carry a query string. "8000" and
	 * "6001" only show a toast, and any other status is ignored. SDK_CHECK_FLAG just shows msg.obj
	 * in a toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResultStatus();
				String resultStatus = resultInfo;
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MyMoneyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					webView.loadUrl(pay.url + "&resultStatus=" + resultStatus);
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MyMoneyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.equals(resultStatus, "4000")) {
							Toast.makeText(MyMoneyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
							webView.loadUrl(pay.url + "&resultStatus=" + resultStatus);
						} else if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(MyMoneyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(MyMoneyActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};



	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_stadium_webview);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tv_title = (TextView) this.findViewById(R.id.title);
		mSp = getSharedPreferences("Diretor", MODE_PRIVATE);
		userid = mSp.getString("id", "");

		// If the lookup throws, version stays null, and string concatenation then puts
		// "version=null" into the "about" URL.
		try {
			version = AppUtils.getAppVersionName(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		img = (ImageView) findViewById(R.id.back);
		// Steps back through the WebView history and finishes the activity only when there is no
		// history left.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		// The tag picks the URL. "8" takes a full URL from the intent extras, and "privacy" builds
		// on h5BaseUrl. Every other case is a relative path that gets apiBaseUrl prepended before
		// loading. For example, tag "vip" with user id 42 loads apiBaseUrl + "vip.do?userId=42".
		tag = getIntent().getStringExtra("tag");
		switch (tag) {
		case "8":
			url = getIntent().getStringExtra("url");
			break;
		case "yue":
			url = "torecharge.do?userId=" + userid;
			break;
		case "about":
			url = "toAboutGolden.do?userId=" + userid + "&version=" + version;
			break;
		case "vip":
			url = "vip.do?userId=" + userid;
			break;
		case "xieyi":
			url = "about_user.do?type=2";
			break;
		case "contact":
			url = "about_user.do?type=3";
			break;
		case "service_agreement":
			url = "about_user.do?type=2";
			break;
		case "privacy":
			url = AppUtils.h5BaseUrl + "inside_privacy_policy";
			break;
		case "about_us":
			url = "about_user.do?type=1";
			break;
		}

		webView = (WebView) this.findViewById(R.id.web_view);

		// A loading dialog opens on every page start and closes on finish or error. On finish, the
		// title bar also takes the page title.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				tit = view.getTitle();
				tv_title.setText(tit);
				AppUtils.dismissLoadingDialog();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AppUtils.showLoadingDialog(MyMoneyActivity.this, "正在加载，请稍后", true);
				super.onPageStarted(view, url, favicon);
			}


			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				AppUtils.dismissLoadingDialog();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		final WebSettings settings = webView.getSettings();
		// When no network is available, nothing is loaded and the page stays blank apart from the
		// toast.
		if (AppUtils.isNetworkAvailable(this)) {
			if (("8".equals(tag)) || tag.equals("privacy")) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl(AppUtils.apiBaseUrl + url);
			}
		} else {
			Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
		}

		webView.setWebChromeClient(new WebChromeClient());

		settings.setJavaScriptEnabled(true);
		pay = new Pay(MyMoneyActivity.this, MyMoneyActivity.this, mHandler);
		// Pages call into Pay as "pay" and into MyMoneyJsBridge as "hideTab". Pay's outcomes
		// return to this activity only through mHandler.
		webView.addJavascriptInterface(pay, "pay");
		webView.addJavascriptInterface(new MyMoneyJsBridge(), "hideTab");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Back is consumed only on key-down while the WebView has history. Returning false
		// otherwise lets the activity handle it and close.
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {

					case KeyEvent.KEYCODE_BACK:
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

	public void close(View v) {
		finish();
	}

	public class MyMoneyJsBridge {

		@JavascriptInterface
		public void reload() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.reload();
				}
			});
		}

		@JavascriptInterface
		public void toast(String content) {
			AppUtils.showToast(MyMoneyActivity.this, content);
		}

	}
}
