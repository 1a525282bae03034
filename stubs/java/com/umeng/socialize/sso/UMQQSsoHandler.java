// Stand-in for the old Umeng social SDK's com.umeng.socialize.sso.UMQQSsoHandler (not served by Maven
// Central). See UMSsoHandler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    private final String appId;
    private final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
