package com.lorravia.uo.activity.photo;

import android.content.Context;

/**
 * ScrollerCompat for API 14 and up: the OverScroller there reports the first step correctly, so no
 * extra step is skipped.
 */
public class ScrollerIcs extends ScrollerGingerbread {

    public ScrollerIcs(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // Each call advances once; the firstScroll flag that fling sets has no effect here.
        return scroller.computeScrollOffset();
    }
}
