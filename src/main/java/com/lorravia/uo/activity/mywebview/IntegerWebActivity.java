/*
 * Hosts the points mall page in a WebView, opened with a token from preferences, and turns some
 * navigations into native actions. Dial links open the dialer, weixin pay links are handed to an
 * installed app, and mobile Alipay pages go through the Alipay SDK on a worker thread before the
 * returned page is loaded. Titles received from the Chrome client are kept in a list, and the back
 * arrow and hardware back unwind it in step with WebView history. Page script reaches native code
 * through a bridge named "android", whose makePoints opens the screen for each points task.
 * onActivityResult reloads the page after a login result.
 */
package com.lorravia.uo.activity.mywebview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.EditActivity;
import com.lorravia.uo.activity.my.IdentificationActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.postevents.PostEventActivity;
import com.lorravia.uo.activity.share.ShareActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城页面
 */
public class IntegerWebActivity extends BaseActivity {

    /**
     * 标识从页面到登录页面
     */
    private final static int FORWEB = 2;
    private TextView tv_title;
    private ImageView img;
    private WebView webView;
    /**
     * url is fixed once in onCreate from the ticket base and the stored jwtToken, and is reused
     * for the login reload.
     */
    private String url, banTitle, id;
    /**
     * Read once from preferences key "id" in onCreate and only logged by the bridge.
     */
    private String userId = "";
    /**
     * Titles in the order the Chrome client received them; the last entry is the one on screen,
     * and each back navigation pops it.
     */
    private List<String> titles = new ArrayList<String>();
    /**
     * Set when a weixin pay link is opened, then traded for isBack the next time the booked page
     * URL is intercepted.
     */
    private boolean isWeixinPay = false;
    private boolean isBack = false;

    private UMWeb web;
    private Intent intent;
    private SharedPreferences mSp;
    private Context mContext;

    // ---------------------------------------------
    private void initView() {
        // Runs from onCreate after url is built; the title starts as the fixed mall name until a
        // page reports its own.
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("积分商城");
        img = (ImageView) findViewById(R.id.back);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    // At least one title is always kept; with titles [A, B, C], going back removes
                    // C and shows B.
                    if (titles.size() > 1) {
                        titles.remove(titles.size() - 1);
                        tv_title.setText(titles.get(titles.size() - 1));
                    }

                } else {
                    finish();
                }
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        // Remote debugging of page contents is turned on only on API 19 and later, and only for
        // debuggable builds.
        if (android.os.Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                AppUtils.dismissLoadingDialog();
                super.onPageFinished(view, finishedUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppUtils.showLoadingDialog(IntegerWebActivity.this, "正在加载，请稍后", true);
                super.onPageStarted(view, url, favicon);
            }

            // Checks run in order: dial links, weixin pay links, the booked page, then mobile
            // Alipay pages; returning true stops the WebView from loading the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String urlString) {
                // 拦截拨号、微信支付和支付宝支付链接
                LogUtils.logSevere("TAG", "IntegerWebActivity========shouldOverrideUrlLoading========" + urlString);
                /**
                 * 判断是否与APP关联
                 */
                if (urlString.contains("tel:")) {
                    // Any URL containing "tel:" dials the text after its last colon, trimmed, so
                    // "tel:123 " dials "123".
                    String mobile = urlString.substring(urlString.lastIndexOf(":") + 1).toString().trim();
                    LogUtils.logSevere("TAG", "IntegerWebActivity========mobile========" + mobile);
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    startActivity(intent);

                    return true;
                } else if (urlString.startsWith("weixin://wap/pay?")) {
                    // Remembered so that the booked page seen after returning from the payment app
                    // can be told apart from a plain visit.
                    isWeixinPay = true;
                    LogUtils.logSevere("TAG", "IntegerWebActivity========weixin========");

                    // 微信支付，点击立即支付按钮，调起微信支付功能
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlString));
                    // If no app handles the weixin scheme, the link is only logged; true is still
                    // returned, so the WebView never tries to load it.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.logSevere("TAG", "IntegerWebActivity========weixin not found========");
                    }
                    return true;
                } else if (urlString.startsWith("https://h5.venue.example/pt#/booked")) {
                    LogUtils.logSevere("TAG", "IntegerWebActivity========booked========isWeixinPay===" + isWeixinPay);

                    // The booked page itself still loads normally through the default handling at
                    // the end.
                    if (isWeixinPay) {
                        isWeixinPay = false;
                        isBack = true;
                    }

                } else {
                    LogUtils.logSevere("TAG", "IntegerWebActivity========else===========");
                    // Only mobile Alipay pages are handled here; every other URL falls through to
                    // default loading.
                    if (urlString.startsWith("https://mclient.alipay.com")) {

                        if (urlString.startsWith("http") || urlString.startsWith("https")) {
                            final PayTask task = new PayTask(IntegerWebActivity.this);
                            // Asks the SDK for order info behind the page URL; when it yields
                            // nothing, the URL is loaded in the WebView instead.
                            final String orderInfo = task.fetchOrderInfoFromH5PayUrl(urlString);

                            if (!TextUtils.isEmpty(orderInfo)) {

                                System.out.println("paytask:::::" + urlString);
                                // h5Pay runs on a new thread rather than the UI thread, and the
                                // WebView is only touched again through runOnUiThread, since
                                // WebView calls belong on the UI thread.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        System.out.println("payTask:::" + orderInfo);

                                        /**
                                         * 在子线程中启动支付宝支付模块
                                         */
                                        final H5PayResultModel result = task
                                                .h5Pay(
                                                        orderInfo,
                                                        true);
                                        // With no return URL nothing is reloaded, and the WebView
                                        // keeps its current page.
                                        if (!TextUtils.isEmpty(result
                                                .getReturnUrl())) {
                                            IntegerWebActivity.this
                                                    .runOnUiThread(new Runnable
                                                            () {

                                                        @Override
                                                        public void run() {
                                                            // 支付宝支付后重定向页面
                                                            webView
                                                                    .loadUrl(result
                                                                            .getReturnUrl());
                                                        }
                                                    });
                                        }
                                    }
                                }).start();
                            } else {
                                view.loadUrl(urlString);
                            }
                        } else {
                            LogUtils.logSevere("TAG", "IntegerWebActivity========startsWith=====http======");
                            return true;
                        }
                    }
                }
                // URLs not claimed above, including the booked page and the non-order Alipay case,
                // are left to the default handling.
                return super.shouldOverrideUrlLoading(view, urlString);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Without network only a toast is shown; nothing is loaded until navigation or the login
        // reload.
        if (AppUtils.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
        // 设置Web视图
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);// 可以读取文件缓存(manifest生效)
        webSettings.setAppCacheEnabled(true);// 这个属性是设置缓存可用（这是总开关，如果不设为true，下面的都不能用）
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webView的大小
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 设置默认缩放
        // Each received title is shown and pushed onto titles, which the two back handlers later
        // pop.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 设置标题
                tv_title.setText(title);

                titles.add(title);

            }
        });
        // 改写物理按键——返回的逻辑
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware back mirrors the back arrow, unwinding titles along with history;
                // returning false when there is no history lets the activity close.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回上一页面
                        if (titles.size() > 1) {
                            titles.remove(titles.size() - 1);
                            tv_title.setText(titles.get(titles.size() - 1));
                        }
                        return true;
                    }

                }
                return false;
            }
        });
        // Exposed to page script as "android"; its methods use mContext, which onCreate sets
        // before calling initView.
        webView.addJavascriptInterface(new PointsJsBridge(mContext),
                "android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 登录成功后重新加载页面
        if (requestCode == FORWEB && resultCode == RESULT_OK) {
            // After login the same url is reloaded; it still carries the jwtToken that was read in
            // onCreate.
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.home_webview);
        mContext = IntegerWebActivity.this;
        mSp = MyApplication.getInstance().prefs;
        userId = mSp.getString("id", "");
        intent = getIntent();
        // The token comes from preferences key "jwtToken", so token t gives ticketBaseUrl +
        // "?source=INSIDE_APP&token=t".
        url = AppUtils.ticketBaseUrl
                + "?source=INSIDE_APP&token="
                + mSp.getString("jwtToken", "");
        LogUtils.logSevere("AAAA", "url========000=======" + AppUtils.ticketBaseUrl);
        initView();
    }

    // 用于js调用android代码时
    public class PointsJsBridge {
        Context context;

        public PointsJsBridge(Context context) {
            this.context = context;
        }

        /**
         * 做任务领积分
         * 1.完善基本信息，2.实名认证，3.邀请好友，4.发布图文动态，5.关注用户
         * 6.每日评论动态，7.认证网球水平，8.发布活动，9.参加活动，10.每日收藏，11.每日分享，12.每日点赞
         *
         * @param taskName
         */
        @JavascriptInterface
        public void makePoints(String taskName) {
            LogUtils.logTagged("taskName=========" + taskName);
            // Matches the task name exactly against the twelve labels listed above and opens the
            // screen for it; an empty or unknown name shows the parameter error toast.
            if (!TextUtils.isEmpty(taskName)) {
                // 1.完善基本信息，2.实名认证，3.邀请好友，4.发布图文动态，5.关注用户
                // 6.每日评论动态，7.认证网球水平，8.发布活动，9.参加活动，10.每日收藏，11.每日分享，12.每日点赞
                if (taskName.equals("完善基本信息")) {
                    Intent intent = new Intent(mContext, EditActivity.class);
                    // Screens are started from mContext, which is this activity, so each one opens
                    // on top of the mall page.
                    mContext.startActivity(intent);
                } else if (taskName.equals("实名认证")) {
                    Intent intent = new Intent(mContext, IdentificationActivity.class);
                    mContext.startActivity(intent);
                } else if (taskName.equals("邀请好友")) {
                    Intent intent = new Intent(mContext, InvitationActivity.class);
                    mContext.startActivity(intent);
                } else if (taskName.equals("发布图文动态")) {
                    Intent intent = new Intent(mContext, ShareActivity.class);
                    mContext.startActivity(intent);
                } else if (taskName.equals("关注用户")) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    // Following users, daily comments and daily likes open MainActivity with index
                    // extra 3; joining events, daily favourites and daily shares pass 1.
                    intent.putExtra("index", 3);
                    mContext.startActivity(intent);
                } else if (taskName.equals("每日评论动态")) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("index", 3);
                    mContext.startActivity(intent);
                } else if (taskName.equals("认证网球水平")) {
                    // Tennis level certification opens the same edit screen as completing basic
                    // information.
                    Intent intent = new Intent(mContext, EditActivity.class);
                    mContext.startActivity(intent);
                } else if (taskName.equals("发布活动")) {
                    Intent intent = new Intent(mContext, PostEventActivity.class);
                    mContext.startActivity(intent);
                } else if (taskName.equals("参加活动")) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("index", 1);
                    mContext.startActivity(intent);
                } else if (taskName.equals("每日收藏")) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("index", 1);
                    mContext.startActivity(intent);
                } else if (taskName.equals("每日分享")) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("index", 1);
                    mContext.startActivity(intent);
                } else if (taskName.equals("每日点赞")) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("index", 3);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(IntegerWebActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(IntegerWebActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
            }
        }

        // 用于js调用android代码时
        @JavascriptInterface
        public void showToast(String title, String description, String picUrl,
                              String linkUrl) {
            LogUtils.logTagged("userId=========" + userId);
            if (userId != null && !("").equals(userId)) {
                LogUtils.logTagged("11111111111=========");
            } else {
                LogUtils.logTagged("2222222222=========");
            }
            LogUtils.logTagged("3333333333333=========");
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
