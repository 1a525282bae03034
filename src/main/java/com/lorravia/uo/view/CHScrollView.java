package com.lorravia.uo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.lorravia.uo.activity.stadium.StadiumSelectActivity;

/**
 * Horizontal scroller of one row of the venue booking grid. The row the user touches becomes the
 * screen's touch view, and its scrolling is handed to the screen, which scrolls the header and
 * every other row along, so the grid's columns stay aligned.
 */
public class CHScrollView extends HorizontalScrollView {

    private StadiumSelectActivity activity;

    public CHScrollView(Context context) {
        super(context);
        init(context);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Under any other context, such as a wrapped context or a layout preview, activity stays
        // null and the row scrolls on its own.
        if (context instanceof StadiumSelectActivity) {
            activity = (StadiumSelectActivity) context;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (activity != null) {
            // The touched row leads; the others follow its scrolling.
            activity.mTouchView = this;
        }
        // The touch is still handled normally, so the row itself scrolls.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the leading row reports its scrolling. Rows moved by the screen to follow stay
        // silent, which keeps the scroll from being echoed back to the screen.
        if (activity != null && activity.mTouchView == this) {
            activity.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
