/*
 * Hosts a WebView page given through the Intent, adds the signed-in user's id, token and invite
 * code to its address, and lets the user share that address. iniData picks the address from the
 * "tag" extra, starts a background reachability check of the share image, then loads the page.
 * initView installs a WebViewClient that hands weixin pay links and Alipay H5 pay URLs to their
 * apps, back-key handling, and a JavaScript bridge whose toLogin opens login for a result.
 * onActivityResult reloads the page with the fresh credentials once login returns. initView must
 * run before iniData, because iniData uses header_share and webView; address, userId, shareImg and
 * the three flags are shared by these callbacks.
 */
package com.lorravia.uo.activity.mywebview;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.umeng.CustomShareListener;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class HomeWeb2Activity extends BaseActivity {

    /**
     * Query parameters are concatenated straight onto address, so it must end where a parameter
     * can begin, as the toutiao branch ensures by appending "&".
     */
    private String userId = "", access_token, url, address, quizInviteCode, banTitle, id, tit, tag, shareDes, shareImg;

    private Intent intent;
    private TextView tv_title;

    private WebView webView;
    private SharedPreferences mSp;
    private ImageView img;
    private Context mContext;
    /**
     * Request code used to launch login from the JavaScript bridge and matched in
     * onActivityResult.
     */
    private static final int FORWEB = 2;
    private ImageView header_share;
    private UMWeb web;
    private UMShareListener mShareListener;

    /**
     * Request code for the storage permission needed before sharing, matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_Permission_IMAGE = 12;
    /**
     * Written by ShareImageCheckTask on a background thread; until that finishes it stays false,
     * so an early share uses the bundled icon.
     */
    private boolean isShareImgUrl = false;
    /**
     * Set when a weixin pay link is handed off, and consumed when the booked page loads
     * afterwards.
     */
    private boolean isWeixinPay = false;
    /**
     * When true, the next back key on the WebView finishes the activity instead of stepping back
     * through the page history.
     */
    private boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏透明浸染
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.home_webview);
        // Assigned before initView because the JavaScript bridge is built there with this context.
        mContext = this;
        mSp = MyApplication.getInstance().prefs;
        mShareListener = new CustomShareListener(this);
        initView();
        iniData();
    }

    private void iniData() {
        LogUtils.logSevere("TAG", "HomeWeb2Activity========iniData========");
        userId = mSp.getString("id", "");
        access_token = mSp.getString("jwtToken", "");
        quizInviteCode = mSp.getString("quizInviteCode", "");
        intent = getIntent();
        tag = intent.getStringExtra("tag");
        // In the toutiao branch the address comes from the nid extra, banTitle and shareImg stay
        // null, and header_share keeps its layout visibility.
        if (tag != null && (tag.equals("toutiao"))) {
            String nid = intent.getStringExtra("nid");
            url = AppUtils.apiBaseUrl + "tonitice.do?nid=" + nid;
            address = url + "&";
        } else {
            header_share.setVisibility(View.VISIBLE);

            address = intent.getStringExtra("address");
            banTitle = intent.getStringExtra("banTitle");

            shareDes = intent.getStringExtra("shareDes");
            String shareImgPath = intent.getStringExtra("shareImg");
            shareImg = AppUtils.apiBaseUrl + shareImgPath;
        }

        // 分享的图片可能存在不能分享的情况，需要检测
        new ShareImageCheckTask().execute(shareImg);

        if (AppUtils.isNetworkAvailable(HomeWeb2Activity.this)) {
            // For this banTitle a signed-in user gets only userId appended and the method returns;
            // a user who is not signed in falls through to the mark=0 form.
            if (banTitle != null && !"".equals(banTitle) && banTitle.equals("gemdalesport")) {
                if (userId != null && !"".equals(userId)) {
                    webView.loadUrl(address + "userId=" + userId);
                    return;
                }
            }
            if (userId != null && !"".equals(userId)) {
                // Example: address "page?", userId "7", token "t", invite code "c" loads
                // "page?wuserId=7&access_token=t&inviteCode=c".
                webView.loadUrl(address + "wuserId=" + userId + "&access_token=" + access_token + "&inviteCode=" + quizInviteCode);
                LogUtils.logDebug("TAG", address + "wuserId=" + userId + "&inviteCode=" + quizInviteCode);
            } else {
                webView.loadUrl(address + "mark=0");
                LogUtils.logDebug("TAG", address + "mark=0");
            }
        } else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        tv_title = findViewById(R.id.title);
        header_share = findViewById(R.id.header_share);
        header_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No share while address is unknown, so no empty link reaches the share dialog.
                if (address == null || "".equals(address)) {
                    return;
                }
                // Sharing needs storage permission: if it is granted, the share runs at once; if a
                // rationale is due, the app details settings screen opens; otherwise the
                // permission is requested and the result is handled in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(HomeWeb2Activity.this, "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(HomeWeb2Activity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        Toast.makeText(HomeWeb2Activity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        //申请权限，字符串数组内是一个或多个要申请的权限，12是请求码
                        ActivityCompat.requestPermissions(HomeWeb2Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_Permission_IMAGE);
                    }
                } else {
                    processShare();
                }

            }
        });
        img = findViewById(R.id.back);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The header title follows the loaded page's own title after each page finishes.
                tit = view.getTitle();
                tv_title.setText(tit);
                AppUtils.dismissLoadingDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A loading dialog is shown for every page start and dismissed in onPageFinished.
                AppUtils.showLoadingDialog(HomeWeb2Activity.this, "正在加载...", true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logSevere("TAG", "HomeWeb2Activity========shouldOverrideUrlLoading========" + url);
                // The weixin pay link goes to the system as a VIEW intent and returns true so the
                // WebView never loads it; the flag is set even when no app handles the intent,
                // which is only logged.
                if (url.startsWith("weixin://wap/pay?")) {
                    isWeixinPay = true;
                    LogUtils.logSevere("TAG", "HomeWeb2Activity========weixin========");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.logSevere("TAG", "HomeWeb2Activity========weixin not found========");
                    }
                    return true;
                }else if (url.startsWith("https://h5.booking.example/pt#/booked")) {
                    LogUtils.logSevere("TAG", "HomeWeb2Activity========booked========isWeixinPay===" + isWeixinPay);
                    if (isWeixinPay) {
                        isWeixinPay = false;
                        isBack = true;
                    }
                }else {
                    LogUtils.logSevere("TAG", "HomeWeb2Activity========else===========");
                    //是否为支付宝支付请求
                    if (url.startsWith("https://mclient.alipay.com")) {
                        //截取URL分段验证
                        if (url.startsWith("http") || url.startsWith("https")) {
                            final PayTask payTask = new PayTask(HomeWeb2Activity.this);
                            //参数为支付宝支付URL
                            final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
                            if (!TextUtils.isEmpty(orderInfo)) {
                                System.out.println("paytask:::::" + url);
                                //主线程中支付:需异步处理
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("payTask:::" + orderInfo);
                                        // h5Pay blocks until the payment flow returns, which is
                                        // why this runs on a worker thread rather than the UI
                                        // thread.
                                        final H5PayResultModel result = payTask.h5Pay(orderInfo, true);
                                        //验证支付结果
                                        if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                            // The return URL is posted to the UI thread because
                                            // the WebView may only be touched from there.
                                            HomeWeb2Activity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //拦截操作
                                                    webView.loadUrl(result.getReturnUrl());
                                                }
                                            });

                                        }
                                    }
                                }).start();
                            } else {
                                view.loadUrl(url);
                            }
                        } else {
                            LogUtils.logSevere("TAG", "HomeWeb2Activity========startsWith=====http======");
                            return true;
                        }
                    }
                }

                // Every path that did not return true ends here, including the Alipay path after
                // its worker thread has started.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // WebViewClient's default for this overload calls the String overload with the
                // request's URL, so the interception above still applies on newer API levels.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // 开启DOM storage功能
        webSettings.setDomStorageEnabled(true);
        // 开启javascript功能
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lets pages scale to the screen width instead of a fixed
        // desktop width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new WebChromeClient());

        // 开启Chrome调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles back only when the WebView has history: with isBack set it finishes,
                // otherwise it goes back one page; with no history it returns false so the
                // activity's onKeyDown handles the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    //返回键退回
                    LogUtils.logSevere("TAG", "HomeWeb2Activity========KEYCODE_BACK========isBack==" + isBack);
                    if(isBack){
                        isBack = false;
                        finish();
                    }else {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

        // 给webview添加java接口方法
        webView.addJavascriptInterface(new WebAppInterface(mContext), "android");

    }

    /**
     * Only methods annotated with JavascriptInterface are callable from page scripts on API 17 and
     * above.
     */
    public class WebAppInterface {
        Context context;

        public WebAppInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void toLogin() {
            // Opens login only for a user who is not signed in; the result arrives in
            // onActivityResult under FORWEB.
            if (userId == null || "".equals(userId)) {
                // 来登录界面进行登陆
                Intent go_login = new Intent(context, NewLoginActivity.class);
                go_login.putExtra("activity", "HomeWeb2Activity");
                startActivityForResult(go_login, FORWEB);
            }
        }
    }


    // 检测分享图片地址是否可用
    private class ShareImageCheckTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Only the first URL is checked; the boolean field is later read by processShare on
            // the UI thread.
            isShareImgUrl = AppUtils.isUrlReachable(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


    /***
     * 分享
     */
    private void processShare() {
        // 自定义面板分享，分享链接
        String shareUrl = address + "inviteCode=" + quizInviteCode;

        //根据shareImg判断分享时使用的图片
        UMImage image;
        // The remote image is used only when shareImg is non-empty and the reachability check
        // reported true, otherwise the bundled share_icon is used.
        if (shareImg != null && !"".equals(shareImg) && isShareImgUrl) {
            //远程图片
            image = new UMImage(this, shareImg);
        } else {
            //本地图片
            image = new UMImage(this, R.drawable.share_icon);
        }
        //分享链接
        UMWeb web = new UMWeb(shareUrl);
        // Title and description fall back in order: banTitle as title with shareDes or else
        // banTitle as description, and two fixed strings when there is no banTitle.
        if (banTitle != null && !"".equals(banTitle)) {
            web.setTitle(banTitle);
            if (shareDes != null && !"".equals(shareDes)) {
                web.setDescription(shareDes);
            } else {
                web.setDescription(banTitle);
            }
        } else {
            web.setTitle("Inside APP 一个专业的网球APP");
            web.setDescription("快来加入我们吧");
        }
        web.setThumb(image);
        // The dialog receives both the prepared UMWeb and the plain share URL.
        ShareBoardDialog shareBoardDialog = new ShareBoardDialog(this, web, shareUrl, "");
        shareBoardDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, the credentials are reread from preferences and the page is
        // reloaded in the wuserId form, whatever banTitle is.
        if (requestCode == FORWEB && resultCode == RESULT_OK) {
            userId = mSp.getString("id", "");
            access_token = mSp.getString("jwtToken", "");
            quizInviteCode = mSp.getString("quizInviteCode", "");
            webView.loadUrl(address + "wuserId=" + userId + "&access_token=" + access_token + "&inviteCode=" + quizInviteCode);
            LogUtils.logDebug("TAG", address + "wuserId=" + userId + "&inviteCode=" + quizInviteCode);
        }

        //这个是分享，不能删除
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Activity-level back always finishes at once; it is reached when the WebView listener
        // returned false or the WebView did not receive the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtils.logSevere("TAG", "HomeWeb2Activity========onKeyDown========");
                finish();
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session, which onResume starts again.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //写相应权限申请失败或成功的后续操作
        if (requestCode == REQUEST_CODE_Permission_IMAGE) {

            // An empty result array, as when the request is cancelled, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获得权限
                processShare();
            } else {
                Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
