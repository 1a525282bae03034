package com.lorravia.uo.activity.photo;

import android.content.Context;
import android.widget.Scroller;

/**
 * ScrollerCompat implementation backed by {@link Scroller}, used below API 9.
 */
public class ScrollerFroyo extends ScrollerCompat {
    /**
     * Wrapped platform scroller. Every call in this class delegates straight to it and keeps no
     * state of its own.
     */
    private final Scroller scroller;
    public ScrollerFroyo(
            Context context) {
        scroller = new Scroller(context);
    }
    /** Advances the animation; returns true while it is still running. */
    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
    /** Start scrolling based on a fling gesture; the touch slop values are ignored. */
    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int touchSlopX,
                      int touchSlopY) {
        // Scroller's fling has no touch-slop parameters, so touchSlopX and touchSlopY are dropped.
        // A fling behaves the same whatever slop the caller passes.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
                maxY);
    }
    /** Forces the finished state of the scroller. */
    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }
    /** Returns the current X offset. */
    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }
    /** Returns the current Y offset. */
    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
    /** Returns whether the scroller has finished scrolling. */
    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
}
