/*
 * Runs the settings screen: rows open other account screens, clear the cache, log out, or check
 * for an app update. The update check posts the current version name to the server; a status of
 * "0" stores the download path and sets hasNewVersion, and a short worker thread turns that flag
 * into a message for messageHandler, which shows a toast or the upgrade dialog on the main thread.
 * Confirming the upgrade downloads the APK on another thread, checks that its package name and
 * signatures match the installed app, and only then opens the system installer. Logout clears user
 * data and posts message 1, whose handler opens the login screen and finishes this one.
 */
package com.lorravia.uo.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.UpdateInfo;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.service.LongRunningService;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.CacheUtils;
import com.lorravia.uo.util.FileUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 *
 */
public class SettingsActivity extends BaseActivity implements OnClickListener {

    /**
     * Sent as the "version" parameter of every update check, next to the app's own version name.
     */
    public static final String VIEW_VERSION_KEY = "view_version_for_android_user";
    private TextView personalInfoTv;    //  个人资料
    private TextView regularContactTv;  //  常用联系人
    private TextView exchangePhoneTv;   //  手机设置
    private TextView changePwTv;        //  修改密码
    private TextView shieldingTv;       //  屏蔽列表
    private RelativeLayout versionUpdateLayout; //  版本更新
    private ImageView noticeIcon; //  版本更新icon
    private RelativeLayout cleanCacheLayout;    //  清除缓存
    private TextView cleanCacheTv;
    private TextView contactUsTv;   //  联系我们
    private TextView feedbackTv;    //  意见反馈
    private TextView aboutTv;   //  关于
    private TextView logoutTv;  //  注销账号

    private TextView informationTipTv;  //  资料设置label
    private TextView setTipTv;          //  系统设置label
    private TextView insideTipTv;

    private UpdateInfo updateInfo;
    /**
     * Path taken from the "data" field of an update response whose status is "0"; startDownload
     * joins it to AppUtils.apiBaseUrl by plain string concatenation.
     */
    private String downloadPath;
    /**
     * Opened in onCreate on the "Diretor" file; read for the "needUpdate" flag and written to on
     * logout.
     */
    private SharedPreferences prefs;
    /**
     * What-codes handled by messageHandler; logout success uses the literal 1, so a new code must
     * not reuse 1.
     */
    private final int MSG_LATEST_VERSION = 0;
    private final int MSG_SHOW_UPDATE_DIALOG = 5;
    private final int MSG_FETCH_UPDATE_FAILED = 2;
    private final int MSG_SPARE_THREE = 3;
    private final int MSG_DOWNLOAD_FAILED = 4;
    /**
     * Written by the update callback and read by UpdateResultTask; if a response body is not valid
     * JSON the previous value is kept and is still reported.
     */
    private boolean hasNewVersion = false;

    /**
     * Shared by the logout, clear-cache and upgrade dialogs; each opening replaces it, and every
     * listener dismisses through this field, so it acts on whichever dialog was assigned last.
     */
    public CancelConfirmDialog confirmDialog;

    /**
     * Run on a new thread after each update response; it only posts a message, so the toast or
     * dialog is shown by messageHandler rather than from the worker thread.
     */
    public class UpdateResultTask implements Runnable {
        InputStream inputStream;

        @Override
        public void run() {
            try {
                if (!hasNewVersion) {
                    Message msg = new Message();
                    msg.what = MSG_LATEST_VERSION;
                    messageHandler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = MSG_SHOW_UPDATE_DIALOG;
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The progress dialog is not cancelable and is handed to FileUtil.downloadApk; download,
     * signature check, wait and install run on a new thread so network and file work stay off the
     * main thread.
     */
    private void startDownload() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.show();
        new Thread() {
            public void run() {
                try {
                    File file = FileUtil.downloadApk(AppUtils.apiBaseUrl + downloadPath, progressDialog);
                    // A file whose package or signatures differ from this app is deleted and the
                    // thrown exception goes to the catch below, which reports a failed download.
                    if (!isSignedLikeThisApp(file)) {
                        file.delete();
                        throw new IllegalStateException("apk package or signature does not match");
                    }
                    // Waits three seconds on the worker thread, with the progress dialog still
                    // showing, before the installer is launched.
                    sleep(3000);
                    installApk(file);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Message msg = new Message();
                    msg.what = MSG_DOWNLOAD_FAILED;
                    messageHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

        }.start();
    }


    /**
     * 界面消息处理：版本检查结果、下载失败、注销成功
     */
    private Handler messageHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, the
        // main thread, so these cases may touch views and start activities.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LATEST_VERSION:
                    Toast.makeText(getApplicationContext(), "您当前已经是最高版本了", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_FETCH_UPDATE_FAILED:
                    Toast.makeText(getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SHOW_UPDATE_DIALOG:
                    showUpgradeDialog();
                    break;
                case MSG_DOWNLOAD_FAILED:
                    Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
                // Posted by the logout confirm button; the login screen receives "activity" =
                // "SettingsActivity", and finish removes this screen from the back stack.
                case 1:    //注销成功
                    Intent intent_logout = new Intent(SettingsActivity.this, NewLoginActivity.class);
                    intent_logout.putExtra("activity", "SettingsActivity");
                    startActivity(intent_logout);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Returns false if the archive cannot be parsed, carries no signatures, or names another
     * package; otherwise Arrays.equals compares the two Signature arrays element by element, so
     * count and order must both match the installed app. A failed lookup of the installed package
     * throws, and startDownload treats that as a failed download.
     */
    private boolean isSignedLikeThisApp(File apkFile) throws Exception {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
    }

    /**
     * 安装新版本
     *
     * @param apkFile 安装包
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileUtil.getFileUri(this, apkFile);
            // The installer is started as a new task in both branches.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        startActivity(intent);
    }

    /**
     * The version name falls back to "" if it cannot be read. An empty response body does nothing,
     * with no toast; a network or API error shows the exception's message.
     */
    private void checkUpdate() {
        String versionNum = "";
        try {
            versionNum = AppUtils.getAppVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.zhouyou.http.request.PostRequest postRequest = EasyHttp.post("updatedVersion.do")
                .params("versionNum", versionNum)
                .params("version", VIEW_VERSION_KEY);
        postRequest.execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsResult = null;
                    try {
                        jsResult = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsResult != null) {
                        // For example {"status":"0","data":"p"} sets the flag and downloadPath to
                        // "p", while {"status":"1"} clears the flag and ends in the "already
                        // latest" toast.
                        if (jsResult.optString("status").equals("0")) {
                            hasNewVersion = true;
                            downloadPath = jsResult.optString("data");

                        } else {
                            hasNewVersion = false;
                        }
                    }
                    // The task runs even when the body failed to parse, so the user always gets a
                    // toast or the dialog for a non-empty response.
                    try {
                        UpdateResultTask updateResultTask = new UpdateResultTask();
                        new Thread(updateResultTask).start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Closes the screen; the View parameter gives it the shape of a view click handler and is not
     * read.
     */
    public void back(View view) {

        this.finish();
    }

    /**
     * Builds the two-button logout confirmation; the left button only dismisses, and the right
     * button logs out. The passed context is used to stop LongRunningService.
     */
    public void showLogoutDialog(final Context context, String titleInfor, String left, String right) {


        confirmDialog = new CancelConfirmDialog(this);
        confirmDialog.setMessage(titleInfor);
        confirmDialog.setLeftText(left);
        confirmDialog.setRightText(right);
        confirmDialog.setLeftListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setRightListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the background service first, then clears user data, ends the analytics
                // profile and marks MainActivity.loginPending before the login screen is
                // requested.
                Intent serviceIntent = new Intent(context, LongRunningService.class);
                context.stopService(serviceIntent);
                MyApplication.getInstance().clearUserData(SettingsActivity.this);
                MobclickAgent.onProfileSignOff();
                MainActivity.loginPending = true;
                // Only queues message 1; the handler runs after this listener returns, so the
                // toast, both preference writes and the dismiss happen before the activity
                // finishes.
                messageHandler.sendEmptyMessage(1);
                Toast.makeText(SettingsActivity.this, "您已经成功注销", Toast.LENGTH_SHORT).show();
                //重新查询活动动态
                prefs.edit().putBoolean("isDynamicReFresh", true).commit();
                //重新查询消息
                prefs.edit().putBoolean("isMessageReFresh", true).commit();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Dispatches by view id. Each row first passes its own view to AppUtils.debounceClick, then
     * opens a screen, runs the update check, or shows a confirm dialog; an unmatched id leaves the
     * Intent unused.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.personal_info_tv:     //  个人资料
                AppUtils.debounceClick(personalInfoTv);
                intent.setClass(this, EditActivity.class);
                // EditActivity receives "fromActivity" = "EditActivity".
                intent.putExtra("fromActivity", "EditActivity");
                startActivity(intent);
                break;

            case R.id.regular_contact_tv:   //  常用联系人
                AppUtils.debounceClick(regularContactTv);
                intent.setClass(this, ContactListActivity.class);
                startActivity(intent);
                break;

            case R.id.exchange_phone_tv:    //  手机设置
                AppUtils.debounceClick(exchangePhoneTv);
                intent.setClass(this, PhoneSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.change_pw_tv:         //  修改密码
                AppUtils.debounceClick(changePwTv);
                intent.setClass(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.shielding_tv:         //  屏蔽列表
                AppUtils.debounceClick(shieldingTv);
                intent.setClass(this, ShieldingActivity.class);
                startActivity(intent);
                break;

            case R.id.version_update_layout:    //  版本更新
                AppUtils.debounceClick(versionUpdateLayout);
                checkUpdate();
                break;

            case R.id.clean_cache_layout:   //  清除缓存
                AppUtils.debounceClick(cleanCacheLayout);
                // On "是" the cache is cleared and its size recomputed for the label; if computing
                // the size throws, the label keeps the old value.
                confirmDialog = new CancelConfirmDialog(this);
                confirmDialog.setMessage("清除缓存");
                confirmDialog.setLeftText("否");
                confirmDialog.setRightText("是");
                confirmDialog.setLeftListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setRightListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CacheUtils.clearCache(SettingsActivity.this);

                        try {
                            String cacheSize = CacheUtils.getCacheSize(SettingsActivity.this);
                            cleanCacheTv.setText(cacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;

            case R.id.contact_us_tv:    //  联系我们
                AppUtils.debounceClick(contactUsTv);
                // The contact page is MyMoneyActivity opened with the extra "tag" = "contact".
                intent.setClass(this, MyMoneyActivity.class);
                intent.putExtra("tag", "contact");
                startActivity(intent);
                break;

            case R.id.feedback_tv:      //  意见反馈
                AppUtils.debounceClick(feedbackTv);
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;

            case R.id.about_tv:         //  关于
                AppUtils.debounceClick(aboutTv);
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.logout_tv:        //  注销当前账号
                AppUtils.debounceClick(logoutTv);
                showLogoutDialog(this, "您确定要注销吗？", "取消", "确定");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the screen: layout and title, registration with MyApplication, bold section
        // labels, click listeners on every row, the update badge and the current cache size.
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_settings);
        this.<TextView>findViewById(R.id.title).setText(getResources().getString(R.string.settings));
        MyApplication.getInstance().addActivity(this);


        prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
        informationTipTv = this.findViewById(R.id.information_tip_tv);
        informationTipTv.getPaint().setFakeBoldText(true);

        setTipTv = this.findViewById(R.id.set_tip_tv);
        setTipTv.getPaint().setFakeBoldText(true);

        insideTipTv = this.findViewById(R.id.inside_tip_tv);
        insideTipTv.getPaint().setFakeBoldText(true);

        personalInfoTv = this.findViewById(R.id.personal_info_tv);
        regularContactTv = this.findViewById(R.id.regular_contact_tv);
        exchangePhoneTv = this.findViewById(R.id.exchange_phone_tv);
        changePwTv = this.findViewById(R.id.change_pw_tv);
        shieldingTv = this.findViewById(R.id.shielding_tv);
        versionUpdateLayout = this.findViewById(R.id.version_update_layout);
        noticeIcon = this.findViewById(R.id.isNotice);
        cleanCacheLayout = this.findViewById(R.id.clean_cache_layout);
        cleanCacheTv = this.findViewById(R.id.clean_cache_tv);
        contactUsTv = this.findViewById(R.id.contact_us_tv);
        feedbackTv = this.findViewById(R.id.feedback_tv);
        aboutTv = this.findViewById(R.id.about_tv);
        logoutTv = this.findViewById(R.id.logout_tv);

        personalInfoTv.setOnClickListener(this);
        regularContactTv.setOnClickListener(this);
        exchangePhoneTv.setOnClickListener(this);
        changePwTv.setOnClickListener(this);
        shieldingTv.setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        cleanCacheLayout.setOnClickListener(this);
        contactUsTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        aboutTv.setOnClickListener(this);
        logoutTv.setOnClickListener(this);

        // The badge follows the "needUpdate" flag, default false; INVISIBLE hides it but keeps its
        // space in the layout.
        if (prefs.getBoolean("needUpdate", false)) {
            noticeIcon.setVisibility(View.VISIBLE);
        } else {
            noticeIcon.setVisibility(View.INVISIBLE);
        }
        // If the cache size cannot be read, the label keeps the text it had in the layout.
        try {
            String cacheSize = null;
            cacheSize = CacheUtils.getCacheSize(SettingsActivity.this);
            cleanCacheTv.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics library can time each
        // visit to this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    /**
     * Shown by messageHandler for MSG_SHOW_UPDATE_DIALOG; "是" starts the download and then closes
     * the dialog, and "否" only closes it.
     */
    protected void showUpgradeDialog() {

        confirmDialog = new CancelConfirmDialog(this);
        confirmDialog.setMessage("版本升级");
        confirmDialog.setMessage("你确定要升级吗？");
        confirmDialog.setLeftText("否");
        confirmDialog.setRightText("是");
        confirmDialog.setLeftListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setRightListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                startDownload();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }
}
