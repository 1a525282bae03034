// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (image loader, not served by Maven Central).
// The app makes one only to hand it to PauseOnScrollListener and loads no image through it, so it
// keeps just the pause switch that listener drives.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    private volatile boolean paused;

    /**
     * The context is ignored, and this stub loads and caches no images, unlike xUtils'
     * BitmapUtils.
     */
    public BitmapUtils(Context context) {
    }

    /** Holds back image loading (e.g. during a fling). */
    public void pauseTasks() {
        paused = true;
    }

    /** Lets image loading go on. */
    public void resumeTasks() {
        paused = false;
    }
}
