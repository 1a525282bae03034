package com.lorravia.uo.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Window state checks.
 */
public class WindowUtils {

    /**
     * Whether the activity's content is laid out under the status bar (translucent or
     * full-screen status bar), so the visible frame need not start at the top of the screen.
     */
    public static boolean isImmersive(Activity activity) {
        // Without an activity or a window, the content is reported as not immersive.
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN)) != 0) {
            return true;
        }
        // If no window flag is set, the decor view's system UI flags are checked next. These are
        // the ones set through setSystemUiVisibility.
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (ui & (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN)) != 0;
    }
}
