/*
 * Shows a bottom-anchored share board that sends a web link to WeChat, WeChat Moments, QQ, Qzone
 * or Weibo, and can also offer report and block actions. onCreate wires every button to onClick.
 * Share taps go to shareToPlatform. Report and block taps first check for a login, using the
 * preference key "id". A WeChat friend share with a non-empty mini-program path goes straight
 * through the WeChat open SDK as a mini-program card. All other shares go through Umeng's
 * ShareAction, whose outcome reaches ShareResultListener, which posts a share-success record for
 * logged-in users. Blocking runs showBlockConfirm, then blockUser, then the listener given to
 * setCallback2.
 */
package com.lorravia.uo.umeng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.card.ReportActivity;
import com.lorravia.uo.dialog.OkCancelAltLayoutDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.FileSizeUtil;
import com.lorravia.uo.util.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：
 * 分享弹出框Dialog
 */

public class ShareBoardDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Link, title and description shared on every platform; the Weibo path rewrites its
     * description in place, so later shares from the same dialog see the changed text.
     */
    private UMWeb webMedia;
    /**
     * Page URL used only as the mini-program card's fallback webpage link.
     */
    private String targetUrl;
    private UMShareListener shareListener;
    private Activity activity;
    private SharedPreferences preferences;
    /**
     * reportId and reportTitle are handed to ReportActivity; blockUserId is the user sent to the
     * blacklist and also decides which rows onCreate shows. All three stay null with the
     * four-argument constructor, which hides the block row and makes the report row invisible.
     */
    private String reportId, reportTitle, blockUserId;
    /**
     * Non-empty only when WeChat friend shares should go out as a mini-program card instead of a
     * web link.
     */
    private String miniProgramPath;
    private View divider;
    /**
     * These view fields are looked up in onCreate and stay null until the dialog has been created.
     */
    private LinearLayout shieldContainer;
    private RelativeLayout shieldLayout, reportLayout;
    /**
     * Notified after the server confirms a block; blockUser calls it directly on success, so it
     * must be set through setCallback2 before the user can block.
     */
    private OnBlockSuccessListener callback;

    /**
     * Builds a share-only dialog: the report and block fields stay null, so onCreate hides those
     * rows. The share listener and preferences are captured here, before show.
     */
    public ShareBoardDialog(Activity activity, UMWeb webMedia, String targetUrl, String miniProgramPath) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.webMedia = webMedia;
        this.targetUrl = targetUrl;
        this.miniProgramPath = miniProgramPath;
        shareListener = new ShareResultListener(activity);
        preferences = MyApplication.getInstance().prefs;
    }

    /**
     * Builds a dialog that can also report reportId/reportTitle and block blockUserId, subject to
     * the visibility rules in onCreate.
     */
    public ShareBoardDialog(Activity activity, UMWeb webMedia, String targetUrl, String miniProgramPath,
                            String reportId, String reportTitle, String blockUserId) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.webMedia = webMedia;
        this.targetUrl = targetUrl;
        this.miniProgramPath = miniProgramPath;
        shareListener = new ShareResultListener(activity);
        preferences = MyApplication.getInstance().prefs;
        this.reportId = reportId;
        this.reportTitle = reportTitle;
        this.blockUserId = blockUserId;
        LogUtils.logSevere("CustomShare3Board", "tartget====" + targetUrl);
    }

    /**
     * Makes a per-request WeChat transaction tag by appending the current epoch milliseconds, e.g.
     * "miniProgram" at millis 123456 becomes "miniProgram123456"; null content yields just the
     * millisecond count.
     */
    private String appendTimestamp(String content)
    {
        if (content == null)
        {
            return String.valueOf(System.currentTimeMillis());
        }
        return content + System.currentTimeMillis();
    }

    /**
     * Sends webMedia to one platform after checking that its app is installed; a missing app shows
     * a toast and returns without sharing.
     */
    private void shareToPlatform(SHARE_MEDIA media) {


        LogUtils.logSevere("AAA", "smallProgramUrl====" + miniProgramPath);
        // Only WeChat friend shares with a mini-program path bypass Umeng; WeChat Moments and
        // every other platform take the else branch even when a path is set.
        if (media == SHARE_MEDIA.WEIXIN && !TextUtils.isEmpty(miniProgramPath)) {
            if (!AppUtils.isWechatInstalled(activity)) {
                AppUtils.showToast(activity, "请您安装微信后再分享");
                return;
            }
            LogUtils.logSevere("AAA", "smallProgramUrl=====000===");

            IWXAPI api;
            final String appId = "YOUR_WECHAT_APP_ID"; //此处即填入你的APPID

            //1.创建IWXAPI实例
            api = WXAPIFactory.createWXAPI(activity, appId);


            //4.创建WXMiniProgramObject实例
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            // 兼容低版本的网页链接
            miniProgramObj.webpageUrl = targetUrl;
            // 正式版:0，测试版:1，体验版:2
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            // 小程序原始id
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
            // 小程序页面路径;对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            miniProgramObj.path = miniProgramPath;

            //5.创建WXMediaMessage实例
            WXMediaMessage message = new WXMediaMessage(miniProgramObj);
            // The card title comes from the shared web media, while its description is left empty.
            message.title = webMedia.getTitle();
            message.description = "";
            // 设置缩略图的二进制数据
            byte[] thumbData = drawableToBytes(activity.getResources().getDrawable(R.drawable.applet_cover));

            LogUtils.logSevere("AAA", "smallProgramUrl=====aa.length=====" + thumbData.length);
            LogUtils.logSevere("AAA", "smallProgramUrl=====aa.length=====" + FileSizeUtil.formatSize(thumbData.length));

            // The thumbnail is always the applet_cover drawable re-encoded as PNG, never an image
            // carried by webMedia.
            message.thumbData = thumbData;

            //6.创建Req实例,这里假定已有 WXMediaMessage 对象 message
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // WeChat echoes the transaction in its response, so the timestamp suffix keeps one
            // share's reply distinct from the next.
            req.transaction = appendTimestamp("miniProgram");
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneSession;  //SendMessageToWX.Req.WXSceneSession表示分享给朋友
            //7.调用api接口发送数据到微信
            api.sendReq(req);
        } else {
            // Weibo needs its app installed; it then folds the title into the description and
            // appends a client signature line.
            if (media == SHARE_MEDIA.SINA) {
                if (!AppUtils.isWeiboInstalled(activity)) {
                    AppUtils.showToast(activity, "请您安装微博后再分享");
                    return;
                } else {
                    String title = webMedia.getTitle();
                    String des = webMedia.getDescription();
                    LogUtils.logTagged("title====" + title);
                    LogUtils.logTagged("des====" + des);

                    // The contains check stops the signature from being added twice when the same
                    // dialog shares to Weibo again, because setDescription changes the shared
                    // webMedia. Example: title "T" and description "D" become "T\nD\n" followed by
                    // the signature.
                    if (!des.contains("来自@示例公司#Demo客户端")) {
                        des = title + "\n" + des + "\n来自@示例公司#Demo客户端";
                        webMedia.setDescription(des);
                    }

                }
            }
            // Plain WeChat shares (no mini-program path) and Moments both require WeChat to be
            // installed.
            if (media == SHARE_MEDIA.WEIXIN | media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!AppUtils.isWechatInstalled(activity)) {
                    AppUtils.showToast(activity, "请您安装微信后再分享");
                    return;
                }
            }

            LogUtils.logTagged("000=========");
            // QQ and Qzone both require the QQ app to be installed.
            if (media == SHARE_MEDIA.QQ | media == SHARE_MEDIA.QZONE) {
                LogUtils.logTagged("000====0=====");
                if (!AppUtils.isQqInstalled(activity)) {
                    LogUtils.logTagged("000===1======");
                    AppUtils.showToast(activity, "请您安装QQ后再分享");
                    return;
                }
            }
            LogUtils.logTagged("1111=========");
            // Umeng performs the share, and the success, failure or cancel outcome comes back
            // through shareListener.
            new ShareAction(activity)
                    .withMedia(webMedia)
                    .setPlatform(media)
                    .setCallback(shareListener)
                    .share();
        }

    }

    /**
     * Tells the server the logged-in user shared a link; onResult calls it only when the
     * preference "id" is non-empty. A status of "0" or "41" finishes silently. Any other status
     * shows the server's msg, and an unparseable body shows a generic failure toast. An empty
     * response shows nothing.
     */
    private void reportShare() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", preferences.getString("id", ""));

        EasyHttp.post("shareLinkSuccess.do")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.showToast(activity, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0") ||
                                        jsonObject.optString("status").equals("41")) {
                                } else {
                                    AppUtils.showToast(activity, jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(activity, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Adds blockUserId to the server blacklist, sending the stored jwtToken in the Authorization
     * header, or an empty string when none is stored. Only status "0" counts as success: it shows
     * a toast and calls callback. Other statuses show msg, unparseable bodies show a generic
     * failure, and empty bodies show nothing.
     */
    public void blockUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("blackUserId", blockUserId);
        EasyHttp.post("webapi/blackList/add.do")
                .params(params)
                .headers("Authorization",preferences.getString("jwtToken", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.showToast(activity, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String  response) {
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    AppUtils.showToast(activity, "已屏蔽");
                                    // There is no default listener, so setCallback2 must have been
                                    // called before this point.
                                    callback.onBlockSuccess();
                                } else {
                                    AppUtils.showToast(activity, jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(activity, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Asks for confirmation in a separate OK/Cancel dialog; onClick reaches this only after
     * dismissing the share board. Both buttons close the prompt first, and only OK runs blockUser.
     */
    protected void showBlockConfirm() {

        final OkCancelAltLayoutDialog dialog = new OkCancelAltLayoutDialog(activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage("确认屏蔽该用户？");
        dialog.setOkText("确认");
        dialog.setCancelText("取消");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockUser();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 图片转成byte[]
     */
    public  byte[]  drawableToBytes(Drawable drawable) {

        // The cast requires a bitmap-backed drawable; a drawable of any other kind throws
        // ClassCastException here.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 is ignored; the byte size depends only on the
        // bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * Receives one notification after each block the server confirms.
     */
    public interface OnBlockSuccessListener {
        public void onBlockSuccess();
    }

    /**
     * Sets the listener that blockUser notifies on success; it must be called before the user can
     * block.
     */
    public void setCallback2(OnBlockSuccessListener callback) {
        this.callback = callback;
    }

    /**
     * Dispatches the taps wired in onCreate by view id. Share buttons keep the dialog open. Report
     * and block dismiss it first, then send logged-out users (empty preference "id") to
     * NewLoginActivity instead of acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qq:
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.qzone:
                shareToPlatform(SHARE_MEDIA.QZONE);
                break;
            case R.id.sina:
                shareToPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.share_tv_cancle:dismiss();break;
            case R.id.report:
                dismiss();
                if (TextUtils.isEmpty(preferences.getString("id", ""))) {
                    Intent intent = new Intent(activity, NewLoginActivity.class);
                    intent.putExtra("activity", "DynamicAdapter");
                    activity.startActivity(intent);
                } else {
                    ReportActivity.start(activity, reportId, reportTitle);
                }
                break;
            case R.id.shield:
                dismiss();
                if (TextUtils.isEmpty(preferences.getString("id", ""))) {
                    Intent intent = new Intent(activity, NewLoginActivity.class);
                    intent.putExtra("activity", "DynamicAdapter");
                    activity.startActivity(intent);
                } else {
                    showBlockConfirm();
                }
                break;
        }
    }

    /**
     * Inflates the board and wires its buttons, then sets visibility. The block row and its
     * divider are gone when blockUserId is empty or is the current user. The report row is
     * invisible when reportId is empty or "0", or when blockUserId is the current user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_3board);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_circle).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.qzone).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
        findViewById(R.id.share_tv_cancle).setOnClickListener(this);
        findViewById(R.id.report).setOnClickListener(this);
        findViewById(R.id.shield).setOnClickListener(this);

        divider = findViewById(R.id.view);
        shieldContainer = (LinearLayout) findViewById(R.id.ll_shield);
        shieldLayout = (RelativeLayout) findViewById(R.id.rl_shield);
        reportLayout = (RelativeLayout) findViewById(R.id.rl_report);

        // Example: blockUserId "42" with a stored id of "42" hides the block row, and a null
        // blockUserId hides it as well.
        if (TextUtils.isEmpty(blockUserId) || blockUserId.equals(preferences.getString("id", ""))) {
            shieldContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            shieldContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(reportId) || "0".equals(reportId) || TextUtils.equals(blockUserId, preferences.getString("id", ""))) {
            // INVISIBLE rather than GONE keeps the report row's space in the layout.
            reportLayout.setVisibility(View.INVISIBLE);
        } else {
            reportLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Gravity and animation are applied after super.show(), once the dialog window exists.
     */
    @Override
    public void show() {
        super.show();

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.slide_in_from_bottom);

    }


    /**
     * Turns Umeng share outcomes into toasts and, on a counted success, into a server report
     * through the enclosing dialog's preferences and reportShare.
     */
    private class ShareResultListener implements UMShareListener {
        private Context context;

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }


        @Override
        public void onResult(SHARE_MEDIA platform) {

            // WeChat favorites are matched by enum name; they only show a saved toast and are
            // never reported as shares.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                AppUtils.showToast(context, "收藏成功");
            } else {
                // Platforms in this exclusion list get no toast and no report. None of the five
                // platforms this board offers is in the list, so their successes always reach the
                // report step.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    // Only logged-in users (non-empty id) are reported, but the success toast
                    // shows either way.
                    String userId = preferences.getString("id", "");
                    if (userId != null && !"".equals(userId)) {
                        reportShare();
                    }
                    AppUtils.showToast(context, "分享成功");
                }
            }


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult: excluded platforms fail silently, while
            // others show a failure toast and log the throwable's message when there is one.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                AppUtils.showToast(context, "分享失败");
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation shows a toast for every platform, with no exclusion list.
            AppUtils.showToast(context, "取消分享");
        }

        /**
         * Context used for the toasts; the dialog passes its Activity.
         */
        private ShareResultListener(Context context) {
            this.context = context;
        }
    }
}
