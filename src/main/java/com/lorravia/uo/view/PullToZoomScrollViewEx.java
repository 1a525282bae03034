/*
 * Wraps a ScrollView whose single column holds a FrameLayout header (zoom view underneath, header
 * view on top) followed by the content view, and stretches that header when the page, already
 * scrolled to its top, is dragged further down. The two touch handlers decide when a downward drag
 * past the touch slop becomes a pull, turn its distance into a taller header height, and on
 * release start an animation back to the rest height. headerHeight, zooming and springBack are
 * shared by the drag path and the animation: a new pull cancels a running spring-back, and the
 * animation clears zooming on reaching the rest height. While parallax is on, the inner scroll
 * view offsets the header by half of each scroll.
 */
package com.lorravia.uo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scrolling page with a picture header that stretches when the page is pulled down at its top and
 * springs back when released. The header is made of a zoom view (the picture, which grows) with
 * a header view laid over it, followed by the content view; all three are set from code. With
 * parallax on, the header scrolls away at half speed.
 */
public class PullToZoomScrollViewEx extends LinearLayout implements PullHeader<ScrollView> {

    /** Share of the finger movement that stretches the header. */
    private static final float FRICTION = 2.0f;
    /**
     * Spring-back animation length in milliseconds.
     */
    private static final long SPRING_BACK_DURATION = 200;

    /**
     * The only direct child; all scrolling happens inside it, and its scrollY decides whether a
     * drag may start a pull.
     */
    private final InternalScrollView scrollView;
    /**
     * Vertical column inside the scroll view: the header container first, then the content view.
     */
    private final LinearLayout rootContainer;
    /**
     * Holds the zoom view at index 0 and the header view above it; its layout height is what a
     * pull changes.
     */
    private final FrameLayout headerContainer;
    private View headerView;
    private View zoomView;
    private View contentView;

    private boolean parallax = true;
    private boolean zoomEnabled = true;
    private boolean hideHeader = false;
    private boolean zooming = false;
    /**
     * Header height at rest in px; 0 or negative (as with WRAP_CONTENT) means it is read from the
     * laid-out header on the first pull.
     */
    private int headerHeight;

    /**
     * Distance in px a finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * Y of the ACTION_DOWN; each pull distance is measured from it, so the header follows the
     * total drag rather than each step.
     */
    private float initialMotionY;
    private float lastMotionY;
    /**
     * Set once a drag qualifies as a pull; later moves of the same gesture then stretch the header
     * without checking the slop or scroll position again.
     */
    private boolean beingDragged;
    /**
     * Kept so a new pull can cancel an animation that is still running.
     */
    private ValueAnimator springBack;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Scaled by the device density, so the drag threshold is about the same physical distance
        // on every screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollView = new InternalScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        // No overscroll glow is drawn at the ends, so the only feedback of a pull is the stretched
        // header.
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        // WRAP_CONTENT until setHeaderLayoutParams gives the header a size.
        rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(rootContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ------------------------------------------------------------------ content

    /** View laid over the zoom view, e.g. back and share buttons and a title. */
    public void setHeaderView(View headerView) {
        // The old view is removed first so the container never holds two; passing null just
        // removes it.
        if (this.headerView != null) {
            headerContainer.removeView(this.headerView);
        }
        this.headerView = headerView;
        if (headerView != null) {
            headerContainer.addView(headerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** View stretched by a pull, e.g. the background picture. */
    public void setZoomView(View zoomView) {
        if (this.zoomView != null) {
            headerContainer.removeView(this.zoomView);
        }
        this.zoomView = zoomView;
        if (zoomView != null) {
            // Index 0 puts the zoom view beneath the header view in the FrameLayout's drawing
            // order, whichever setter runs first.
            headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** View below the header, scrolled with it. */
    public void setScrollContentView(View contentView) {
        if (this.contentView != null) {
            rootContainer.removeView(this.contentView);
        }
        this.contentView = contentView;
        if (contentView != null) {
            // Appended after the header container, so the content follows the header in the
            // scrolling column.
            rootContainer.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Size of the header at rest. */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        headerContainer.setLayoutParams(layoutParams);
        // The requested height becomes the rest height; MATCH_PARENT and WRAP_CONTENT are negative
        // values, so restHeaderHeight measures the header instead.
        headerHeight = layoutParams.height;
    }

    /** With parallax on, the header scrolls away at half the speed of the content. */
    public void setParallax(boolean parallax) {
        this.parallax = parallax;
        if (!parallax) {
            // Clears the offset left by the last parallax scroll, which would otherwise keep the
            // header shifted.
            headerContainer.setTranslationY(0);
        }
    }

    public boolean isParallax() {
        return parallax;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
        // A hidden header also turns pulling off, through isPullEnabled.
        headerContainer.setVisibility(hideHeader ? GONE : VISIBLE);
    }

    // ------------------------------------------------------------------ PullHeader

    @Override
    public void applyAttributes(TypedArray a) {
        // The three parts are always set from code; no XML attributes are read.
    }

    @Override
    public boolean isPullEnabled() {
        return zoomEnabled && !hideHeader;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public View getZoomView() {
        return zoomView;
    }

    @Override
    public boolean isZoomed() {
        return zooming;
    }

    @Override
    public boolean isReadyToRefresh() {
        // A pull may start only when the page is scrolled to its very top.
        return scrollView.getScrollY() == 0;
    }

    @Override
    public ScrollView getPullRootView() {
        return scrollView;
    }

    // ------------------------------------------------------------------ pulling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Sees each event before the children and takes the gesture over only for a downward drag
        // of more than touchSlop at the top; taps and ordinary scrolls go on to the scroll view.
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down from where it landed.
                float diff = event.getY() - initialMotionY;
                if (isReadyToRefresh() && diff > touchSlop) {
                    lastMotionY = event.getY();
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = event.getY();
                // Claiming the down event only at the top keeps the rest of the gesture coming to
                // this view; elsewhere it is declined.
                return isReadyToRefresh();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged || (isReadyToRefresh() && event.getY() - initialMotionY > touchSlop)) {
                    beingDragged = true;
                    lastMotionY = event.getY();
                    // The drag is halved by FRICTION and clamped to 0 above its start: a drag from
                    // y 100 to y 300 gives min(-200, 0) / 2 = -100, so the header grows by 100 px;
                    // dragging back up to y 80 gives 0, the rest height.
                    pullHeaderToZoom(Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a header left taller than at rest is animated back; a drag that ended
                    // at rest needs nothing.
                    if (zooming) {
                        smoothScrollToTop();
                    }
                    // The end of a pull is consumed even when no spring-back is needed.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Stretches the header by -newScrollValue px (newScrollValue is 0 or negative). */
    private void pullHeaderToZoom(int newScrollValue) {
        // Cancelling first keeps a spring-back that is still running from overwriting the height
        // set by this pull.
        if (springBack != null) {
            springBack.cancel();
        }
        int restHeight = restHeaderHeight();
        // Before the header is laid out its height is 0 and there is nothing to stretch, so the
        // move is ignored.
        if (restHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = restHeight + Math.abs(newScrollValue);
        headerContainer.setLayoutParams(params);
        // zooming is true whenever the header is taller than at rest; onTouchEvent checks it
        // before springing back.
        zooming = newScrollValue < 0;
    }

    /**
     * Returns the cached rest height, reading the header's height once when none is set;
     * pullHeaderToZoom calls it before changing the height, so the value read is the height at
     * rest.
     */
    private int restHeaderHeight() {
        if (headerHeight <= 0) {
            headerHeight = headerContainer.getHeight();
        }
        return headerHeight;
    }

    /** Animates the stretched header back to its height at rest. */
    private void smoothScrollToTop() {
        // Animates from the current stretched height down to the rest height, e.g. 300 px to 200
        // px in 200 ms, slowing toward the end.
        final int from = headerContainer.getHeight();
        final int to = restHeaderHeight();
        springBack = ValueAnimator.ofInt(from, to);
        springBack.setDuration(SPRING_BACK_DURATION);
        springBack.setInterpolator(new DecelerateInterpolator(2f));
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                headerContainer.setLayoutParams(params);
                // zooming stays true until the frame that restores the rest height.
                if (params.height == to) {
                    zooming = false;
                }
            }
        });
        springBack.start();
    }

    /** The scroll view of the page; moves the header at half speed while parallax is on. */
    private class InternalScrollView extends ScrollView {
        InternalScrollView(Context context) {
            super(context);
        }

        /**
         * t is the new vertical scroll offset; translating the header down by t / 2 makes it move
         * up by only half the scroll, e.g. 200 px scrolled leaves it 100 px higher.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (parallax && isPullEnabled()) {
                headerContainer.setTranslationY(t / 2f);
            }
        }
    }
}
