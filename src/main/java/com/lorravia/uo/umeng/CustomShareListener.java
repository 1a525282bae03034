package com.lorravia.uo.umeng;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.util.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share callback of the screens that share through ShareAction themselves (club card, invitation,
 * contacts, web pages). It toasts the outcome and, like the share boards, tells the server about a
 * finished share of a signed-in user. The activity is held weakly, so a share that ends after the
 * screen has gone changes nothing.
 */
public class CustomShareListener implements UMShareListener {

    private final WeakReference<Activity> activityRef;

    public CustomShareListener(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Matched by enum name. A saved favourite gets its own toast and is never reported.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            AppUtils.showToast(activity, "收藏成功");
        } else if (isCounted(platform)) {
            SharedPreferences prefs = MyApplication.getInstance().prefs;
            // Empty when nobody is signed in. The share is then not reported, but the success
            // toast still shows.
            String userId = prefs.getString("id", "");
            if (!TextUtils.isEmpty(userId)) {
                reportShare(userId);
            }
            AppUtils.showToast(activity, "分享成功");
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Failures on platforms that are not counted show nothing.
        if (isCounted(platform)) {
            AppUtils.showToast(activity, "分享失败");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // A cancel is toasted for every platform, counted or not.
            AppUtils.showToast(activity, "取消分享");
        }
    }

    /**
     * The platforms whose outcome is toasted and reported: the same list the share boards use, i.e.
     * all but the system and foreign ones.
     */
    private static boolean isCounted(SHARE_MEDIA platform) {
        return platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                && platform != SHARE_MEDIA.EMAIL
                && platform != SHARE_MEDIA.FLICKR
                && platform != SHARE_MEDIA.FOURSQUARE
                && platform != SHARE_MEDIA.TUMBLR
                && platform != SHARE_MEDIA.POCKET
                && platform != SHARE_MEDIA.PINTEREST
                && platform != SHARE_MEDIA.INSTAGRAM
                && platform != SHARE_MEDIA.GOOGLEPLUS
                && platform != SHARE_MEDIA.YNOTE
                && platform != SHARE_MEDIA.EVERNOTE;
    }

    /**
     * Tells the server the user finished a share; status "0" and "41" are taken as accepted.
     */
    private void reportShare(String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // Relative path, resolved against the base URL set on EasyHttp.
        EasyHttp.post("shareLinkSuccess.do")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Activity activity = activityRef.get();
                        // No toast if the screen has gone or the body is empty.
                        if (activity == null || TextUtils.isEmpty(response)) {
                            return;
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A body that is not JSON gets a generic failure toast. Any other status
                        // shows the server's msg text.
                        if (json == null) {
                            AppUtils.showToast(activity, "请求失败");
                        } else if (!json.optString("status").equals("0")
                                && !json.optString("status").equals("41")) {
                            AppUtils.showToast(activity, json.optString("msg"));
                        }
                    }
                });
    }
}
