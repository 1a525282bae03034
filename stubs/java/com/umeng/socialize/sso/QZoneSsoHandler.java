// Stand-in for the old Umeng social SDK's com.umeng.socialize.sso.QZoneSsoHandler (not served by Maven
// Central). See UMSsoHandler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    private final String appId;
    private final String appKey;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
