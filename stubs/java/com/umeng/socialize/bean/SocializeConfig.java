// Stand-in for the old Umeng social SDK's com.umeng.socialize.bean.SocializeConfig (not served by
// Maven Central). Share settings; the stand-in shows no toasts either way.
package com.umeng.socialize.bean;

public class SocializeConfig {

    private boolean toastShown = true;

    /** Turns off the SDK's own share toasts. */
    public void closeToast() {
        toastShown = false;
    }
}
