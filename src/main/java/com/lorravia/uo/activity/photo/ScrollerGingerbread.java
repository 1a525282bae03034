package com.lorravia.uo.activity.photo;

import android.content.Context;
import android.widget.OverScroller;

/**
 * ScrollerCompat backed by {@link OverScroller}, used on API 9 to 13; the touch slop values become
 * the overscroll range.
 */
public class ScrollerGingerbread extends ScrollerCompat {

    protected final OverScroller scroller;
    /**
     * Set by fling and cleared by the next computeScrollOffset, so only the first step after each
     * fling is skipped.
     */
    private boolean firstScroll = false;

    public ScrollerGingerbread(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // On these versions the first computeScrollOffset after a fling reports the start
        // position again; the extra call skips that step.
        if (firstScroll) {
            scroller.computeScrollOffset();
            firstScroll = false;
        }
        // True while the fling still moves; the new position is then read from getCurrX and
        // getCurrY.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                      int minY, int maxY, int touchSlopX, int touchSlopY) {
        // The touch slop values go in as OverScroller's overX and overY: how far past the min and
        // max the fling may run before it springs back.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, touchSlopX, touchSlopY);
        firstScroll = true;
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
}
