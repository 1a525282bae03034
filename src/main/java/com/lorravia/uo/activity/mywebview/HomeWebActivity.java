/*
 * Shows a web page in a WebView, builds its address from the launching intent, and lets the page's
 * script ask for a WeChat share through an object exposed to JavaScript as "android". onCreate
 * reads the stored user id and the intent extras into fields, then initView wires the title bar,
 * back handling and page clients, and loads the page. When the script asks to share and no user id
 * is stored, the login screen is started for a result. onActivityResult then re-reads the id and
 * reloads the page with it as a userId query parameter. Share outcomes come back through a
 * listener that shows a toast for each result.
 */
package com.lorravia.uo.activity.mywebview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;

/**
 * 首页webview页面
 * 
 */
public class HomeWebActivity extends BaseActivity {
	// 标识从页面到登录页面
	private final static int FORWEB = 2;
	private TextView tv_title;
	private ImageView img;
	private WebView webView;
	private String address;
	/**
	 * banTitle and address come from the intent and are only read when tag is not "toutiao";
	 * banTitle decides whether userId is added on the first load.
	 */
	private String banTitle;
	private String id;
	private String url;
	/**
	 * An empty string means no logged-in user; it is filled from preferences key "id" in onCreate
	 * and again after a successful login.
	 */
	private String userId = "";

	// ----------------------------友盟分享
	private String pageTitle;
	private String tag;
	/**
	 * Share content that the JavaScript bridge builds just before performShare reads it.
	 */
	private UMWeb web;
	private UMShareListener mShareListener;
	private Intent intent;
	private SharedPreferences mSp;
	private Context mContext;
	// ---------------------------------------------

	private void initView() {
		// Must run after onCreate has set url, banTitle, userId and mContext, because the first
		// load and the bridge below use them.
		tv_title = (TextView) findViewById(R.id.title);
		img = (ImageView) findViewById(R.id.back);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow steps back through WebView history first, and closes the screen
				// only when no history is left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String finishedUrl) {
				// 获取网页标题
				pageTitle = view.getTitle();
				// The header shows the page's own title, read once loading finishes; the loading
				// dialog opened in onPageStarted is closed here.
				tv_title.setText(pageTitle);
				AppUtils.dismissLoadingDialog();
				super.onPageFinished(view, finishedUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AppUtils.showLoadingDialog(HomeWebActivity.this, "正在加载，请稍后", true);
				super.onPageStarted(view, url, favicon);
			}

		});
		WebSettings webSettings = webView.getSettings();
		if (AppUtils.isNetworkAvailable(HomeWebActivity.this)) {
			if (banTitle != null && !"".equals(banTitle)
					&& banTitle.equals("gemdalesport")) {
				if (userId != null && !"".equals(userId)) {
					webView.loadUrl(url + "?userId=" + userId);
				} else {
					webView.loadUrl(url);
				}
			} else {
				webView.loadUrl(url);
			}

		} else {
			// Without network nothing is loaded and only a toast is shown, but the settings and
			// listeners below are still applied.
			Toast.makeText(HomeWebActivity.this, "请连接网络", Toast.LENGTH_SHORT)
					.show();
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebChromeClient(new WebChromeClient());

		// 改写物理按键——返回的逻辑
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Hardware back is consumed only when the page has history; returning false
				// otherwise lets the activity handle the key and close.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)) {
					if (webView.canGoBack()) {
						webView.goBack();// 返回上一页面
						return true;
					}
				}
				return false;
			}
		});
		// 注册供网页调用的接口
		webView.addJavascriptInterface(new ShareJsBridge(mContext),
				"android");
	}

	// 执行分享
	private void performShare(SHARE_MEDIA platform) {
		// 分享微博前，需要先验证微博客户端官是否安装
		if (platform == SHARE_MEDIA.SINA && !AppUtils.isWeiboInstalled(mContext)) {
			// Each platform needs its client app installed; a missing one shows a toast and
			// returns before any ShareAction is built.
			AppUtils.showToast(mContext, "请您安装微博后再分享");
			return;
		} else if ((platform == SHARE_MEDIA.WEIXIN | platform == SHARE_MEDIA.WEIXIN_CIRCLE)
				&& !AppUtils.isWechatInstalled(mContext)) {
			AppUtils.showToast(mContext, "请您安装微信后再分享");
			return;
		} else if ((platform == SHARE_MEDIA.QQ | platform == SHARE_MEDIA.QZONE)
				&& !AppUtils.isQqInstalled(mContext)) {
			AppUtils.showToast(mContext, "请您安装QQ后再分享");
			return;
		}
		// Shares whatever web holds at this moment and reports the outcome to mShareListener.
		new ShareAction(this).withMedia(web).setPlatform(platform)
				.setCallback(mShareListener).share();
	}

	/**
	 * 定义分享结果回调接口
	 */
	private class ShareResultListener implements UMShareListener {
		/**
		 * The toasts below use the activity read through this weak reference rather than the outer
		 * instance.
		 */
		private WeakReference<HomeWebActivity> mActivity;

		private ShareResultListener(HomeWebActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			// A WEIXIN_FAVORITE result is reported as saved to favourites rather than shared.
			if (share_media.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(mActivity.get(),
						share_media + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mActivity.get(),
						share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			Toast.makeText(mActivity.get(),
					share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (throwable != null) {
				Log.d("throw", "throw:" + throwable.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			Toast.makeText(mActivity.get(),
					share_media + " 分享取消了", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FORWEB && resultCode == RESULT_OK) {
			userId = mSp.getString("id", "");
			webView.loadUrl(url + (url != null && url.contains("?") ? "&" : "?") + "userId=" + userId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.home_webview);
		mContext = HomeWebActivity.this;
		// Shared app preferences; key "id" holds the logged-in user id that the share path checks.
		mSp = MyApplication.getInstance().prefs;
		// 初始化分享依赖结果监听
		mShareListener = new ShareResultListener(this);
		userId = mSp.getString("id", "");
		intent = getIntent();
		tag = intent.getStringExtra("tag");
		// For tag "toutiao", the page is a notice on the API base addressed by nid, e.g. nid 5
		// gives base + "tonitice.do?nid=5"; otherwise the caller's address is used as is.
		if (tag != null && tag.equals("toutiao")) {
			String nid = intent.getStringExtra("nid");
			url = AppUtils.apiBaseUrl + "tonitice.do" + "?nid=" + nid;
		} else {
			id = intent.getStringExtra("id");
			address = intent.getStringExtra("address");
			banTitle = intent.getStringExtra("banTitle");
			url = address;
		}
		initView();
	}

	// 用于js调用android代码时
	public class ShareJsBridge {
		Context context;

		public ShareJsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showToast(String title, String description, String picUrl,
				String linkUrl) {
			// Called from page script with the share fields; with a stored user id it builds the
			// web share and sends it to WeChat, otherwise it starts login for result with code
			// FORWEB.
			if (userId != null && !("").equals(userId)) {
				UMImage image = new UMImage(HomeWebActivity.this, picUrl);
				web = new UMWeb(linkUrl);
				web.setTitle(title);
				web.setDescription(description);
				web.setThumb(image);
				performShare(SHARE_MEDIA.WEIXIN);
			} else {
				// 登录
				Intent intent = new Intent(context, NewLoginActivity.class);
				intent.putExtra("activity", "HomeWebActivity");
				startActivityForResult(intent, FORWEB);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics pause is paired with the resume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
