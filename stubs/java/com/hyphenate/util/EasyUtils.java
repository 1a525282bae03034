// Working replacement for Hyphenate's com.hyphenate.util.EasyUtils (not served by Maven Central).
package com.hyphenate.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {

    private EasyUtils() {
    }

    /** Whether the context's task holds just one activity. */
    public static boolean isSingleActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = null;
        try {
            tasks = manager == null ? null : manager.getRunningTasks(1);
        } catch (SecurityException e) {
            // not allowed to look: fall through
        }
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).numActivities > 0) {
            return tasks.get(0).numActivities == 1;
        }
        return context instanceof Activity && ((Activity) context).isTaskRoot();
    }
}
