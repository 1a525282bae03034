package com.lorravia.uo.activity.photo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single-pointer ScrollHelper: drags once the finger passed the touch slop, and a fling when it
 * lifts fast enough. No pinch.
 */
public class ScrollHelperEclair implements ScrollHelper {

    protected ScrollListener listener;
    protected final float touchSlop;
    protected final float minimumVelocity;

    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float lastTouchX;
    private float lastTouchY;

    public ScrollHelperEclair(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Both thresholds are in pixels scaled for the screen; the velocity is per second,
        // matching computeCurrentVelocity(1000).
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        // This helper never pinches, so PhotoView's onDrag is never held back by one.
        return false;
    }

    /** X of the pointer that drives the drag. */
    protected float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    /** Y of the pointer that drives the drag. */
    protected float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture gets a fresh tracker, released on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                // lastTouch stays at the down point until the drag starts. With a slop of 8 px, a
                // move to 3 px does nothing, and a move to 9 px starts the drag with dx = 9.
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                if (!dragging) {
                    // Only a move past the touch slop starts a drag, so a tap does not nudge the image.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    if (listener != null) {
                        listener.onDrag(dx, dy);
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                }
                // Every move is added, including those before the drag starts, so the velocity
                // sees the whole motion.
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                recycleTracker();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only a drag can end in a fling; a tap that never passed the slop lifts without
                // one.
                if (dragging && velocityTracker != null) {
                    lastTouchX = getActiveX(ev);
                    lastTouchY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity();
                    float vY = velocityTracker.getYVelocity();
                    // Either axis reaching the minimum velocity is enough.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity && listener != null) {
                        // The view's content moves opposite to the finger, hence the negated velocity.
                        listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                    }
                }
                recycleTracker();
                break;
            }
            default:
                break;
        }
        // Claiming every event, ACTION_DOWN included, is what makes the view receive the rest of
        // the gesture.
        return true;
    }

    /** Restarts the drag from the current position, e.g. when another pointer takes over. */
    protected void resetLastTouch(float x, float y) {
        lastTouchX = x;
        lastTouchY = y;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
