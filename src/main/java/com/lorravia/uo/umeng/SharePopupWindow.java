/*
 * Offers the same five-platform web-link share as a PopupWindow rather than a dialog, with no
 * mini-program, report or block options. The constructor inflates the board and wires its buttons
 * to onClick, which calls shareToPlatform. That method checks that the target app is installed and
 * hands webMedia to Umeng's ShareAction. Outcomes reach ShareListener, which shows toasts naming
 * the platform and, for a logged-in user, posts a share-success record through reportShare. The
 * constructor only prepares the popup; the caller must still show it.
 */
package com.lorravia.uo.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener{

    /**
     * The shared link; Weibo shares rewrite its description in place.
     */
    private UMWeb webMedia;
    private UMShareListener shareListener;
    private Activity activity;
    private SharedPreferences preferences;

    /**
     * Captures the activity, listener and preferences before initView, so they are in place once
     * the buttons are wired.
     */
    public SharePopupWindow(Activity activity, UMWeb webMedia){
        super(activity);
        this.activity = activity;
        this.webMedia = webMedia;
        this.shareListener = new ShareListener(activity);
        preferences = MyApplication.getInstance().prefs;
        initView(activity);
    }

    /**
     * Creates a full-width, content-height popup. The five share buttons route to onClick.
     */
    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);
        view.findViewById(R.id.qzone).setOnClickListener(this);
        view.findViewById(R.id.sina).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup receive key input such as the back key.
        setFocusable(true);

        //点击外部消失
        setBackgroundDrawable(new BitmapDrawable());
        //设置可以点击
        setTouchable(true);
    }

    /**
     * Runs the same install checks and Weibo description rewrite as the dialog, but checks for
     * Weibo by its package name. Example: title "T" and description "D" become "T\nD\n" followed
     * by the client signature line.
     */
    private void shareToPlatform(SHARE_MEDIA platform){
        if (platform == SHARE_MEDIA.SINA){
            if (!AppUtils.isAppInstalled(activity, "com.sina.weibo")){
                AppUtils.showToast(activity, "请您安装微博后再分享");
                return;
            }else {
                String title=webMedia.getTitle();
                String des=webMedia.getDescription();
                LogUtils.logTagged("title===="+title);
                LogUtils.logTagged("des===="+des);

                // The contains check keeps the signature from repeating on a second Weibo share,
                // because the description is written back into webMedia.
                if (!des.contains("来自@示例公司#Demo客户端")) {
                    des = title + "\n" + des + "\n来自@示例公司#Demo客户端";
                    webMedia.setDescription(des);
                }

            }
        }
        if (platform == SHARE_MEDIA.WEIXIN | platform == SHARE_MEDIA.WEIXIN_CIRCLE){
            if (!AppUtils.isWechatInstalled(activity)){
                AppUtils.showToast(activity, "请您安装微信后再分享");
                return;
            }
        }
        if (platform == SHARE_MEDIA.QQ | platform == SHARE_MEDIA.QZONE){
            if (!AppUtils.isQqInstalled(activity)){
                AppUtils.showToast(activity, "请您安装QQ后再分享");
                return;
            }
        }
        // Every platform that passes its check goes through Umeng, and the outcome arrives at
        // shareListener.
        new ShareAction(activity)
                .withMedia(webMedia)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }
    /**
     * Reports a share for the stored user id. Network errors are ignored. A status of "0" or "41"
     * is silent, any other status shows msg, an unparseable body shows a generic failure, and an
     * empty body shows nothing.
     */
    private void reportShare(){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", preferences.getString("id", ""));
        EasyHttp.post("shareLinkSuccess.do")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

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
                                }else{
                                    Toast.makeText(activity,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.showToast(activity, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Only the five share buttons are wired, and the popup stays open after a tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sina:shareToPlatform(SHARE_MEDIA.SINA);break;
            case R.id.wechat:shareToPlatform(SHARE_MEDIA.WEIXIN);break;
            case R.id.wechat_circle:shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);break;
            case R.id.qq:shareToPlatform(SHARE_MEDIA.QQ);break;
            case R.id.qzone:shareToPlatform(SHARE_MEDIA.QZONE);break;

        }
    }
    /**
     * Unlike the dialog's listener, every toast here starts with the platform enum name, e.g. "QQ"
     * followed by the success text.
     */
    private class ShareListener implements UMShareListener {
        private Context context;

        private ShareListener(Context context) {
            this.context = context;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }


        @Override
        public void onResult(SHARE_MEDIA platform) {

            // WeChat favorites show a saved toast and skip both the exclusion check and reporting.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // Excluded platforms get no toast and no report; none of the five platforms on
                // this board is excluded.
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
                    // The share is reported only when the stored id is non-empty.
                    String userId = preferences.getString("id", "");
                    if (userId != null && !"".equals(userId)) {
                        reportShare();
                    }
                    Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult; other platforms show a failure toast and
            // log the throwable's message when there is one.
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
                Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // This toast is shown for every platform.
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
