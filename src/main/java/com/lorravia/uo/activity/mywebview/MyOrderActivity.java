package com.lorravia.uo.activity.mywebview;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.my.NewOrderActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class MyOrderActivity extends BaseActivity {

	private SharedPreferences mSp;
	private String userid;
	private String tag;
	private TextView tv_title;
	private String tit;
	private ImageView img;
	private WebView webView;
	private String url;
	private Pay pay;

	/**
	 * These are the message codes mHandler tells apart; the handler is passed to Pay in onCreate.
	 */
	private static final int SDK_CHECK_FLAG = 2;
	private static final int SDK_PAY_FLAG = 3;

	/**
	 * A Handler made without a Looper binds to the creating thread, here the activity's UI thread,
	 * so toasts and navigation in handleMessage run there.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings({ "unused", "unchecked" })
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj must be a Map<String, String>; the cast is unchecked, so any other
				// object throws ClassCastException here.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResultStatus();
				String resultStatus = resultInfo;
				// "9000" shows success and reports "9000". "8000" shows the pending toast, and any
				// other status shows failure; both of these report "8000".
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MyOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					rechargeCompletion("9000");
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MyOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					rechargeCompletion("8000");
				}
				// Every pay result, whatever its status, ends on MainActivity with this activity
				// finished.
				Intent intent = new Intent(MyOrderActivity.this, MainActivity.class);
				MyOrderActivity.this.startActivity(intent);
				MyOrderActivity.this.finish();

				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(MyOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};


	/**
	 * Posts the payment status with the order number, price and notify URL read from preferences;
	 * a missing key sends an empty string. mSp is set in onCreate, so this must not run before it.
	 */
	private void rechargeCompletion(String resultStatus) {

		EasyHttp.post("rechargeCompletionJson.do")
				.params("resultStatus", resultStatus)
				.params("out_trade_no", mSp.getString("dd_out_trade_no", ""))
				.params("price", mSp.getString("dd_price", ""))
				.params("notifyurl", mSp.getString("dd_notifyurl", ""))
				.execute(new SimpleCallBack<String>() {

					@Override
					public void onError(ApiException e) {
						// A network or API failure is only shown as a toast with the exception's
						// message.
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String t) {

						// An empty body is ignored; a body that is not valid JSON leaves
						// jsonObject null and gives the failure toast.
						if (!TextUtils.isEmpty(t)) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(t);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (jsonObject != null) {
								if (jsonObject.optString("status").equals("0")) {
								} else if (jsonObject.optString("status").equals("1000")) {
								} else {
								}
							} else {
								AppUtils.showToast(MyOrderActivity.this, "请求失败");

							}
						}
					}
				});

	}





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stadium_detail);
		findViewById(R.id.header_rigth).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.header_rigth)).setText("订单");
		// Opens the order list on top of this screen without finishing it.
		findViewById(R.id.header_rigth).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyOrderActivity.this, NewOrderActivity.class);
		        startActivity(intent);
			}
		});
		// The keyboard starts hidden, and the window resizes when it opens so page inputs stay
		// visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tv_title = (TextView) this.findViewById(R.id.title);
		// The same preferences later supply the order fields for rechargeCompletion; a missing
		// user id becomes an empty string.
		mSp = getSharedPreferences("Diretor", MODE_PRIVATE);
		userid = mSp.getString("id", "");
		tag = getIntent().getStringExtra("tag");
		img = (ImageView) findViewById(R.id.back);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// webView is assigned further down, but it is read only when the button is
				// clicked, after onCreate has finished.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		webView = (WebView) this.findViewById(R.id.web_view);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// After each load the header shows the page's own title.
				tit = view.getTitle();
				tv_title.setText(tit);
				AppUtils.dismissLoadingDialog();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AppUtils.showLoadingDialog(MyOrderActivity.this, "正在加载，请稍后", true);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A failed load is replaced with the bundled reload page, and the loading dialog
				// is closed.
				webView.loadUrl("file:///android_asset/reload.html");
				AppUtils.dismissLoadingDialog();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		if (AppUtils.isNetworkAvailable(this)) {
			// The query holds the stored user id and the "tag" extra.
			webView.loadUrl(AppUtils.apiBaseUrl + "toUserMineOrderform.do?weuserId=" + userid + "&jiaoLianXuanXiangKa="
					+ tag);
		} else {
			Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
		}

		webView.setWebChromeClient(new WebChromeClient());
		pay = new Pay(MyOrderActivity.this, MyOrderActivity.this, mHandler);
		// The page reaches these objects as window.pay and window.hideTab; only methods marked
		// @JavascriptInterface are callable from script.
		webView.addJavascriptInterface(pay, "pay");
		webView.addJavascriptInterface(new MyOrderJsBridge(), "hideTab");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// This key handling matches the header back button: web history first, then the activity.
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

	/**
	 * Has the View-parameter signature a layout onClick attribute needs.
	 */
	public void close(View v) {
		finish();
	}

	public class MyOrderJsBridge {

		@JavascriptInterface
		public void reload() {
		}

		@JavascriptInterface
		public void toast(String content) {
			// Lets the page show a native toast with text it supplies.
			AppUtils.showToast(MyOrderActivity.this, content);
		}

	}
}
