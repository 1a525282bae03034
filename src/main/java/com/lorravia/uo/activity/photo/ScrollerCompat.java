/*
 * Declares the scroller operations a fling animation needs, plus a factory that picks an
 * implementation by API level. A caller creates one instance, starts it with fling, polls
 * computeScrollOffset and reads getCurrX or getCurrY each frame until isFinished.
 */
package com.lorravia.uo.activity.photo;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {
    public abstract boolean computeScrollOffset();

    /**
     * The two touch slop values are part of the contract, but ScrollerFroyo drops them and passes
     * only the eight position and bound arguments to Scroller.fling.
     */
    public abstract void fling(int startX, int startY, int velocityX,
                               int velocityY, int minX, int maxX, int minY, int maxY, int touchSlopX,
                               int touchSlopY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();

    /** Creates an instance of the platform specific implementation. */
    public static ScrollerCompat create(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // For example, API 10 fails the first test and passes the second, so it gets
        // ScrollerGingerbread, while API 14 or higher gets ScrollerIcs.
        if (sdk < 9) {
            // Android < 2.3
            return new ScrollerFroyo(context);
        } else if (sdk < 14) {
            // Android 2.3 - 3.2
            return new ScrollerGingerbread(context);
        } else {
            // Android 4.0 +
            return new ScrollerIcs(context);
        }
    }
}
