// Stand-in for the old Umeng social SDK's com.umeng.socialize.weixin.controller.UMWXHandler (not
// served by Maven Central). WeChat (or, with setToCircle, WeChat Moments) handler; see UMSsoHandler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private final String appId;
    private final String appSecret;
    private boolean toCircle;
    private boolean compressToast = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    /** Whether a toast is shown when a shared image gets compressed; the stand-in shows none. */
    public void showCompressToast(boolean show) {
        this.compressToast = show;
    }
}
