/*
 * Shows the sign-in H5 page in a WebView and lets that page open native detail screens through a
 * JavaScript bridge. onCreate runs initView first, which sets up the WebView client, settings,
 * back-key handling and the bridge registered as "android". It then runs iniData, which reads the
 * user id and token from shared preferences and loads the signed page. The share button checks
 * storage permission and then either requests it, opens the app settings, or calls processShare,
 * and onRequestPermissionsResult resumes the share once permission is granted. onActivityResult
 * reloads the page from fresh preferences for the FORWEB request code.
 */
package com.lorravia.uo.activity.mywebview;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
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

public class SigninWebActivity extends BaseActivity {
    private ImageView img;
    private WebView webView;
    private TextView tv_title;
    private SharedPreferences mSp;
    private String userId = "";
    private String id, tag, address, shareDes, shareImg;
    private Intent intent;
    private boolean isWeixinPay = false;
    private String quizInviteCode;
    private Context mContext;
    private String banTitle;
    private String access_token;
    /**
     * When true, a back press inside the WebView's key listener closes the activity instead of
     * stepping back in web history.
     */
    private boolean isBack = false;
    /**
     * Request code after which onActivityResult re-reads the login state and reloads the signed
     * page.
     */
    private static final int FORWEB = 0x02;
    private ImageView header_share;
    private UMWeb web;
    private UMShareListener mShareListener;
    /**
     * Request code that ties the storage permission request to onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_Permission_IMAGE = 0x0C;
    /**
     * Title of the last finished page, copied into the header.
     */
    private String tit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.home_webview);
        mContext = this;
        mSp = MyApplication.getInstance().prefs;
        mShareListener = new CustomShareListener(this);
        // initView must run before iniData, because iniData loads a URL into the webView that
        // initView looks up.
        initView();
        iniData();
    }

    private void iniData() {
        // An empty "id" counts as logged out, which picks the mark=0 URL below instead of the
        // token URL.
        userId = mSp.getString("id", "");
        access_token = mSp.getString("jwtToken", "");
        quizInviteCode = mSp.getString("quizInviteCode", "");
        // Offline, only a toast is shown and no URL is loaded; nothing in this class retries
        // later.
        if (AppUtils.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(userId)) {
                LogUtils.logSevere("AAA", "H5URL======" + AppUtils.h5BaseUrl + "signed");
                webView.loadUrl(AppUtils.h5BaseUrl + "signed?access_token=" + access_token);
            } else {
                webView.loadUrl(AppUtils.h5BaseUrl + "signed?mark=0");
            }
        } else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.title);
        header_share = (ImageView) findViewById(R.id.header_share);//分享
        header_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button does nothing until address holds a non-empty value.
                if (address != null && !"".equals(address)) {
                    if (ContextCompat.checkSelfPermission(SigninWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // A rationale is shown only after an earlier denial, so that case sends
                        // the user to the app's settings screen instead of asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(SigninWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(SigninWebActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                            startActivity(intent);
                        } else {
                            // The answer arrives in onRequestPermissionsResult under
                            // REQUEST_CODE_Permission_IMAGE, which calls processShare when
                            // permission is granted.
                            ActivityCompat.requestPermissions(SigninWebActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_Permission_IMAGE);
                        }
                    } else {
                        processShare();
                    }
                }
            }
        });
        img = (ImageView) findViewById(R.id.back);//返回
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        // The loading dialog is shown in onPageStarted and dismissed in onPageFinished, so each
        // navigation shows it once and hides it once.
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
                AppUtils.showLoadingDialog(SigninWebActivity.this, "正在加载...", true);
                super.onPageStarted(view, url, favicon);
            }

            // Both overloads return the default result, so links keep loading inside this WebView
            // rather than in another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // JavaScript must be on for the page to call the bridge, and DOM storage is enabled for
        // the page's scripts.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new WebChromeClient());
        // Only a back key-down that has web history to go back to is consumed here. Any other key,
        // or back with no history, returns false and falls through to onKeyDown, which closes the
        // activity.
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        if (isBack) {
                            isBack = false;
                            finish();
                        } else {
                            webView.goBack();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // The page's scripts reach JsBridge as the global "android" object, and only its
        // @JavascriptInterface methods are exposed to them.
        webView.addJavascriptInterface(new JsBridge(mContext), "android");
    }

    /**
     * Builds a web share card for the fixed signed/share link, with a fixed title, a description
     * and a drawable thumbnail, then shows the share board dialog for it. The local UMWeb is built
     * on every call, and the web field is not used here.
     */
    private void processShare() {
        String sharHref = AppUtils.h5BaseUrl + "signed/share";
        UMImage image = new UMImage(this, R.drawable.share_icon);
        UMWeb web = new UMWeb(sharHref);
        web.setTitle("壕礼大转盘");//标题
        web.setDescription("快来inside一起抽壕礼吧~、");
        web.setThumb(image);  //缩略图
        ShareBoardDialog dialog = new ShareBoardDialog(SigninWebActivity.this, web, sharHref, "");
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a FORWEB result, the login state is re-read from preferences so the reload uses a
        // token that may have changed in the meantime.
        if (requestCode == FORWEB && resultCode == RESULT_OK) {
            userId = mSp.getString("id", "");
            access_token = mSp.getString("jwtToken", "");
            quizInviteCode = mSp.getString("quizInviteCode", "");
            if (!TextUtils.isEmpty(userId)) {
                webView.loadUrl(AppUtils.h5BaseUrl + "signed?access_token=" + access_token);
            } else {
                webView.loadUrl(AppUtils.h5BaseUrl + "signed?mark=0");
            }
        }
        // Every result is forwarded, so the share SDK still gets its callbacks whatever the
        // request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bridge object handed to the WebView. It starts screens through the outer activity's mContext
     * and startActivity rather than through its own context field.
     */
    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Opens the native detail page for the given id; the type selects which page.
         */
        @JavascriptInterface
        public void toInfo(String id, String type) {
            // Type codes: "5" opens MatchDetailActivity and "15" opens LevelMatchDetailActivity,
            // both with an eventsId extra. "11" opens SellTicketActivity with eventTicketId, and
            // "3" opens NewActivityDetailActivity with id. Any other non-empty type does nothing.
            // For example, toInfo("42", "15") opens the level match page with eventsId "42".
            LogUtils.logSevere("AAA", "id======" + id + "==========type=====" + type);
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("5")) {
                    Intent intent = new Intent(mContext, MatchDetailActivity.class);
                    intent.putExtra("eventsId", id);
                    startActivity(intent);
                } else if (type.equals("15")) {
                    Intent intent = new Intent(mContext, LevelMatchDetailActivity.class);
                    intent.putExtra("eventsId", id);
                    startActivity(intent);
                } else if (type.equals("11")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SellTicketActivity.class);
                    intent.putExtra("eventTicketId", id);
                    startActivity(intent);
                } else if (type.equals("3")) {
                    Intent intent = new Intent(mContext, NewActivityDetailActivity.class);//进入体育活动详情内页面
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            } else {
                AppUtils.showToast(mContext, "参数异常");
            }
        }
    }

    /**
     * Consumes back and closes, so a hardware back press outside the WebView's listener skips the
     * web history. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches every back press that reaches the activity, including those the WebView listener
        // returned false for.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            LogUtils.logSevere("TAG", "HomeWeb2Activity========onKeyDown========");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are passed to super without any handling here. An empty
        // grantResults array counts as a denial.
        if (requestCode == REQUEST_CODE_Permission_IMAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processShare();
            } else {
                Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session, which onPause closes.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
