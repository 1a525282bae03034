/*
 * Keeps the id of the pointer that drives the drag and turns it into that pointer's index before
 * each event, so the inherited drag and fling code reads that pointer's coordinates. When the
 * driving pointer lifts, another pointer takes over and the last touch moves to it.
 */
package com.lorravia.uo.activity.photo;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Multi-touch aware ScrollHelper: the drag follows one active pointer, and when that pointer
 * lifts another one takes over without a jump. No pinch.
 */
public class ScrollHelperFroyo extends ScrollHelperEclair {

    private static final int INVALID_POINTER_ID = -1;

    /**
     * A pointer's id stays the same while its index within events can change, so the id is kept
     * and the index is looked up anew for each event.
     */
    private int activePointerId = INVALID_POINTER_ID;
    private int activePointerIndex = 0;

    public ScrollHelperFroyo(Context context) {
        super(context);
    }

    @Override
    protected float getActiveX(MotionEvent ev) {
        // If the stored index is out of range for this event, the first pointer's coordinates are
        // used.
        try {
            return ev.getX(activePointerIndex);
        } catch (IllegalArgumentException e) {
            return ev.getX();
        }
    }

    @Override
    protected float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (IllegalArgumentException e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == activePointerId) {
                    // The active pointer left: the other one drives the drag from where it is.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // With two fingers at indices 0 and 1, lifting the one at 0 hands the drag to
                    // the one at 1 from its current position, so the picture does not jump by the
                    // distance between the fingers.
                    activePointerId = ev.getPointerId(newPointerIndex);
                    resetLastTouch(ev.getX(newPointerIndex), ev.getY(newPointerIndex));
                }
                break;
            }
            default:
                break;
        }
        // Runs after the switch so that a new id is already used; in that example the lifted
        // pointer is still in this event, so the new one is found at index 1, and at index 0 in
        // later events. A missing id gives -1, which falls back to 0.
        int index = activePointerId != INVALID_POINTER_ID ? ev.findPointerIndex(activePointerId) : 0;
        activePointerIndex = index >= 0 ? index : 0;
        return super.onTouchEvent(ev);
    }
}
