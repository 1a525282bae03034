/*
 * Picks one of three ScrollHelper implementations from the running API level, attaches the
 * caller's listener, and returns it, so callers never branch on the platform.
 */
package com.lorravia.uo.activity.photo;

import android.content.Context;
import android.os.Build;

public final class ScrollHelperFactory {

    public static ScrollHelper create(Context context, ScrollListener listener) {
        ScrollHelper helper;
        int sdk = Build.VERSION.SDK_INT;
        // Levels below 5 take the first branch, 5 to 7 the second, and 8 and above the last.
        if (sdk < 5) {
            // Android < 2.0
            helper = new ScrollHelperEclair(context);
        } else if (sdk < 8) {
            // Android 2.0 - 2.1
            helper = new ScrollHelperFroyo(context);
        } else {
            // Android 2.2+
            helper = new ScrollHelperGingerbread(context);
        }
        helper.setListener(listener);
        return helper;
    }
}
