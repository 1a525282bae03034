package com.lorravia.uo.activity.photo;

import android.view.MotionEvent;

/**
 * Turns touch events into drags, flings and pinches for a ScrollListener. Instances come from
 * ScrollHelperFactory.
 */
public interface ScrollHelper {

    /** Feeds one touch event; returns true as it consumes every event. */
    boolean onTouchEvent(MotionEvent ev);

    /** True while a pinch is in progress. */
    boolean isScaling();

    /**
     * This sets the receiver of drags, flings and pinches; ScrollHelperEclair skips its callbacks
     * while none is set.
     */
    void setListener(ScrollListener listener);
}
