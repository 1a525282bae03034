/*
 * Builds a swipe-to-reveal row on ViewDragHelper. Touches pass through onInterceptTouchEvent and
 * onTouchEvent, and checkCanDrag decides whether a horizontal drag has begun; only then is the
 * helper fed. The helper's callback clamps the surface between 0 and minus the drag distance. On
 * release it settles the surface open or closed, one frame at a time through settleStep. Every
 * move, dragged or set by moveSurfaceTo, ends in dispatchSwipeEvent, which turns status changes
 * into start, update and end events. surfaceLeft keeps the offset so a layout pass puts the
 * surface back where it was.
 */
package com.lorravia.uo.swiperefreshloadlistview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List row that is swiped left to reveal actions: the last child is the surface (the row's
 * content), the child before it the bottom view (e.g. edit and delete buttons) lying under the
 * surface at the right edge. Dragging the surface left by more than half the bottom view's width,
 * or flinging it left, opens the row; otherwise it slides back closed. A tap on an open row closes
 * it. {@link SwipeListener}s hear every step.
 */
public class SwipeLayout extends FrameLayout {

    /** Where the surface is. */
    public enum Status {
        Middle, Open, Close
    }

    /** Events of a swipe; {@link SwipeListenerAdapter} ignores them all. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
    private boolean swipeEnabled = true;

    /** Status at the last event sent, to send start/end events once per move. */
    private Status lastStatus = Status.Close;
    /**
     * Offset of the surface from the left padding: 0 closed, minus the drag distance open.
     * onLayout reapplies it after FrameLayout has laid the child out at its start.
     */
    private int surfaceLeft = 0;
    /**
     * Raw screen coordinates of the last down, compared with each move in checkCanDrag.
     */
    private float downX;
    private float downY;
    /**
     * Set once a move passes checkCanDrag; until then moves are not given to the helper, so taps
     * and vertical scrolls stay with the children and the list.
     */
    private boolean isBeingDragged;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // dragCallback is declared further down, but field initialisers run right after super(),
        // so it is already set here.
        dragHelper = ViewDragHelper.create(this, dragCallback);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ children

    /** The row's content: the last child. */
    public View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /** The actions under the surface: the child before the surface. */
    public View getBottomView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
    }

    /** How far the surface moves to open: the width of the bottom view. */
    public int getDragDistance() {
        View bottom = getBottomView();
        // Zero when there is no bottom view or it is not measured yet; touch handling and
        // getOpenStatus treat zero as no swipe.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    // ------------------------------------------------------------------ public API

    public void addSwipeListener(SwipeListener listener) {
        // A listener added twice is kept once, so it gets each event once.
        if (listener != null && !swipeListeners.contains(listener)) {
            swipeListeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            // Disabling snaps the row shut and, if it was not closed, sends onClose.
            close(false);
        }
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null || getDragDistance() == 0) {
            return Status.Close;
        }
        // Uses the surface's real left, not surfaceLeft. Only the exact ends count: with a 200 px
        // bottom view, -200 is Open, 0 Close and -150 Middle.
        int left = surface.getLeft() - getPaddingLeft();
        if (left == 0) {
            return Status.Close;
        }
        if (left == -getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    /** Slides the row open. */
    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        moveSurfaceTo(-getDragDistance(), smooth);
    }

    /** Slides the row closed. */
    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveSurfaceTo(0, smooth);
    }

    public void toggle() {
        if (getOpenStatus() == Status.Open) {
            close();
        } else {
            open();
        }
    }

    private void moveSurfaceTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            // Without a surface only the offset is kept, for onLayout to apply once a surface
            // exists.
            surfaceLeft = left;
            return;
        }
        int target = getPaddingLeft() + left;
        // Animates only once laid out, since the helper slides from the current position; before
        // that the surface jumps.
        if (smooth && isLaidOut()) {
            // smoothSlideViewTo returns false when the surface is already at the target, so no
            // loop is posted and no event fires.
            if (dragHelper.smoothSlideViewTo(surface, target, surface.getTop())) {
                startSettling();
            }
        } else {
            // Aborting first stops a running slide from pulling the surface back after the jump.
            dragHelper.abort();
            // The view is shifted by the difference, and the events are sent here because no drag
            // callback runs for a jump.
            surface.offsetLeftAndRight(target - surface.getLeft());
            surfaceLeft = left;
            dispatchSwipeEvent(surface.getLeft(), surface.getTop());
            invalidate();
        }
    }

    // ------------------------------------------------------------------ layout and drawing

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        int width = right - left;
        if (bottomView != null) {
            // The actions lie at the right edge, under the surface.
            int bottomWidth = bottomView.getMeasuredWidth();
            bottomView.layout(width - getPaddingRight() - bottomWidth, bottomView.getTop(),
                    width - getPaddingRight(), bottomView.getBottom());
        }
        if (surface != null) {
            int distance = getDragDistance();
            // Clamps the kept offset to the current drag distance, e.g. a saved -300 becomes -200
            // after the bottom view is measured at 200 px.
            surfaceLeft = Math.max(-distance, Math.min(0, surfaceLeft));
            surface.layout(getPaddingLeft() + surfaceLeft, surface.getTop(),
                    getPaddingLeft() + surfaceLeft + surface.getMeasuredWidth(), surface.getBottom());
            if (surface != getChildAt(getChildCount() - 1)) {
                surface.bringToFront();
            }
        }
    }

    /** Moves the surface frame by frame until the drag helper has settled it. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            // continueSettling(false) moves one step and returns true while movement remains, so
            // the runnable reposts itself each animation frame until done.
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeLayout.this, this);
            }
        }
    };

    private void startSettling() {
        // Removing a pending step first keeps a single settle loop running.
        removeCallbacks(settleStep);
        ViewCompat.postOnAnimation(this, settleStep);
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, no surface or a zero drag distance, touches go to the children
        // untouched.
        if (!swipeEnabled || getSurfaceView() == null || getDragDistance() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                isBeingDragged = false;
                // The down goes to the helper so it has the start point if a drag follows.
                dragHelper.processTouchEvent(ev);
                // A tap on the surface of an open row closes it instead of reaching the row.
                return getOpenStatus() == Status.Open && isTouchOnSurface(ev);
            case MotionEvent.ACTION_MOVE:
                checkCanDrag(ev);
                if (isBeingDragged) {
                    // Once dragging, the ancestors, such as the list, are told not to take the
                    // gesture for scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragHelper.processTouchEvent(ev);
                }
                // True on the first dragging move takes the gesture from the children; the rest of
                // it then comes to onTouchEvent.
                return isBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    dragHelper.processTouchEvent(ev);
                }
                isBeingDragged = false;
                break;
            default:
                // Other actions, such as extra pointers, go to the helper so it tracks them.
                dragHelper.processTouchEvent(ev);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getSurfaceView() == null || getDragDistance() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragHelper.processTouchEvent(ev);
                // Claiming the down makes the following moves and the up come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkCanDrag(ev);
                if (isBeingDragged) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragHelper.processTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    dragHelper.processTouchEvent(ev);
                } else if (getOpenStatus() == Status.Open) {
                    dragHelper.cancel();
                    close();
                } else {
                    dragHelper.cancel();
                }
                isBeingDragged = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragHelper.processTouchEvent(ev);
                isBeingDragged = false;
                return true;
            default:
                dragHelper.processTouchEvent(ev);
                return true;
        }
    }

    /** A drag starts once the finger moves sideways more than the touch slop, more than upward. */
    private void checkCanDrag(MotionEvent ev) {
        if (isBeingDragged) {
            return;
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        // With an 8 px slop, a move 20 px left and 5 px down starts a drag on a closed row; 20
        // left and 30 down does not.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            Status status = getOpenStatus();
            // A closed row only opens leftwards; an open one only closes rightwards.
            isBeingDragged = (status == Status.Close && dx < 0) || (status == Status.Open && dx > 0)
                    || status == Status.Middle;
        }
    }

    private boolean isTouchOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null) {
            return false;
        }
        Rect rect = new Rect();
        surface.getHitRect(rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be captured, and only while swiping is enabled.
            return swipeEnabled && child == getSurfaceView();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the surface between minus the drag distance and 0, counted from the left
            // padding.
            int min = getPaddingLeft() - getDragDistance();
            return Math.max(min, Math.min(getPaddingLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top blocks vertical movement.
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper pass its touch-slop check and scales the settle
            // duration.
            return getDragDistance();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int distance = getDragDistance();
            float minVelocity = dragHelper.getMinVelocity();
            int left = releasedChild.getLeft() - getPaddingLeft();
            boolean open;
            // A fling past the minimum velocity decides by direction; otherwise position decides.
            // With a 200 px bottom view, release at -120 opens (below -100) and at -80 closes.
            if (xvel < -minVelocity) {
                open = true;
            } else if (xvel > minVelocity) {
                open = false;
            } else {
                open = left < -distance / 2;
            }
            int target = getPaddingLeft() + (open ? -distance : 0);
            // True while the surface still has to move, which starts the per-frame settle loop.
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                startSettling();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Kept in step so a relayout during or after the drag leaves the surface where the
            // finger left it.
            surfaceLeft = left - getPaddingLeft();
            dispatchSwipeEvent(left, top);
            invalidate();
        }
    };

    private void dispatchSwipeEvent(int surfaceLeft, int surfaceTop) {
        Status status = getOpenStatus();
        // A copy is iterated, so a listener may add or remove listeners while being called.
        List<SwipeListener> listeners = new ArrayList<SwipeListener>(swipeListeners);
        // Start events come before the update and end events after it. A jump from Close straight
        // to Open via open(false) therefore sends onStartOpen, onUpdate, then onOpen.
        if (status != lastStatus) {
            if (lastStatus == Status.Close && status != Status.Close) {
                for (SwipeListener listener : listeners) {
                    listener.onStartOpen(this);
                }
            } else if (lastStatus == Status.Open && status != Status.Open) {
                for (SwipeListener listener : listeners) {
                    listener.onStartClose(this);
                }
            }
        }
        for (SwipeListener listener : listeners) {
            listener.onUpdate(this, surfaceLeft - getPaddingLeft(), surfaceTop - getPaddingTop());
        }
        if (status != lastStatus) {
            if (status == Status.Open) {
                for (SwipeListener listener : listeners) {
                    listener.onOpen(this);
                }
            } else if (status == Status.Close) {
                for (SwipeListener listener : listeners) {
                    listener.onClose(this);
                }
            }
            // Changed only on a status change, so a drag through Middle sends one start event and
            // one end event.
            lastStatus = status;
        }
    }
}
