// Stand-in for the old Umeng social SDK's com.umeng.socialize.sso.UMSsoHandler (not served by Maven
// Central). A platform sign-on handler; with no platform SDK, adding it changes nothing.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {

    private String targetUrl;
    private boolean added;

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** Registers the platform with the share SDK; recorded only. */
    public void addToSocialSDK() {
        added = true;
    }
}
