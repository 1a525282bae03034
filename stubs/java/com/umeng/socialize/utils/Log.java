// Stand-in for Umeng share's com.umeng.socialize.utils.Log (not served by Maven Central).
// Passes debug messages on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
