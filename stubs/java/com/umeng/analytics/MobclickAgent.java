// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (not served by Maven Central).
// A no-op: page and session events are accepted and dropped, nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    /** Marks the start of a page view; dropped by the stand-in. */
    public static void onPageStart(String pageName) {
    }

    /** Marks the end of a page view; dropped by the stand-in. */
    public static void onPageEnd(String pageName) {
    }

    /** Session start for an activity; dropped by the stand-in. */
    public static void onResume(Context context) {
    }

    /** Session pause for an activity; dropped by the stand-in. */
    public static void onPause(Context context) {
    }

    /** Ends the signed-in user's profile; dropped by the stand-in. */
    public static void onProfileSignOff() {
    }
}
