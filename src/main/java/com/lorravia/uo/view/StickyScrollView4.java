/*
 * ScrollView that tracks descendants tagged "sticky", works out which one has scrolled past the
 * top and how far the next one pushes it up, and redirects touches that land on it.
 * findStickyViews collects the tagged views. updateStickyState derives stickyView and stickyOffset
 * and reports offsets and the top-reached state to the two listeners. dispatchTouchEvent and
 * onTouchEvent shift event coordinates using those two fields. passThrough gives the underlying
 * ScrollView a start-of-gesture event when it missed the real one.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.List;

/**
 * 一个具有粘性效果的ScrollView
 */
public class StickyScrollView4 extends ScrollView {

    public StickyScrollView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView4(Context context) {
        super(context);
    }

    /**
     * 滚动监听器
     */
    public interface ScrollChangeListener {
        void onScroll(int dy);

        void onSelect(int index);
    }

    /**
     * 滚动到顶部的监听器
     */
    public interface ScrollOverListener{
        void  isScroll(boolean isOver);
    }

    private List<View> stickyViews;

    private static final String STICKY_TAG = "sticky";
    private int stickyOffset;//粘性 偏移量
    private View stickyView;
    /**
     * True while the current gesture began on the sticky view; set in dispatchTouchEvent and read
     * in onTouchEvent.
     */
    private boolean touchingSticky;
    private boolean passThrough = true;
    ScrollChangeListener scrollChangeListener;
    ScrollOverListener scrollOverListener;
    /**
     * 把一个视图上需要有效果的视图，放到stickyView中
     * @param root
     */
    private void findStickyViews(ViewGroup root) {
        // Depth first, so a tagged parent is added before any tagged children, and tagged views
        // nested inside a tagged view are collected too.
        for (int i = 0, j = root.getChildCount(); i < j; i++) {
            View child = root.getChildAt(i);
            // Substring match, so any tag whose text contains "sticky" qualifies; an untagged view
            // gives "null" and never matches.
            if (tagOf(child).contains(STICKY_TAG)) {
                stickyViews.add(child);
            }
            if (child instanceof ViewGroup) {
                findStickyViews((ViewGroup) child);
            }
        }
    }

    private String tagOf(View v) {
        return String.valueOf(v.getTag());
    }

    /**
     * 滑动视图的处理逻辑
     */
    private void updateStickyState() {
        // Both listeners are called without null checks, so they must be set before this runs.
        View newSticky = null;
        View succeedingSticky = null;
        for (View v : stickyViews) {
            // A negative or zero offset means the view's top is at or above the visible top.
            int offset = v.getTop() - getScrollY();
            //              offset代表着当前滑动视图，距离子view顶端的距离
            scrollChangeListener.onScroll(offset);
            if (offset <= 0) {//滚动距离大于子view顶端距离，此时可能是自视图的其中一个的顶部滑出屏幕或则两个视图都已经超出屏幕。
                // Called once per view, so the listener ends up with the state of the last view in
                // the list; newSticky becomes the scrolled-past view nearest the top, i.e. the
                // largest offset not above zero.
                scrollOverListener.isScroll(true);
                //if多解释一下：当一个顶部已滑动出屏幕，那么假设有一个a顶部也已经滑动出屏幕，而a高度等于0，则那么-a的值，大于顶部已滑动出屏幕那个所负值-b，
                //a或则b在滚动视图滑动上去时，它们的负值就越来越小，因为绝对值在不断增大,一直把a给完全滑出屏幕
                if (newSticky == null || offset > newSticky.getTop() - getScrollY())
                    newSticky = v;
            } else {
                scrollOverListener.isScroll(false);
                // The next view below the top is the one with the smallest positive offset.
                if (succeedingSticky == null || offset < succeedingSticky.getTop() - getScrollY())
                    succeedingSticky = v;
            }
    /*通过情况一，我们知道了哪一个是底部view已经滑出屏幕，h哪一个是顶部刚好已经完全滑出屏幕*/
        }

        // Example: if newSticky is 100px tall and the next sticky view is 60px below the top,
        // min(0, 60 - 100) = -40 pushes the sticky view up 40px; at 150px below, min(0, 50) = 0
        // and it stays in place.
        if (newSticky != null) {
      /*接下来，我们取新值，stickyOffset，现在已知需要视图是否要跟随滚动，以及滚动到底部，让它滑A出屏幕的高度*/
            stickyOffset = succeedingSticky != null ? Math.min(0, succeedingSticky.getTop() - getScrollY() - newSticky.getHeight()) : 0;
            stickyView = newSticky;
        } else
            stickyView = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /*其实也就是记录一下变动前的状态，touchingSticky用来防止明明发生了事件，却没相应
        注意这个touchingSticky，经常会发现一些无法触摸的危，就是因此导致点击无相应*/
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            touchingSticky = true;
        // touchingSticky turns true only on ACTION_DOWN and stays true only while a sticky view
        // exists; later events can clear it but never set it again.
        touchingSticky = touchingSticky && stickyView != null;

      /*满足条件，只要点击不是落在有效果的view中，而是滑出的底部view中，不予相应*/
        if (touchingSticky)
            touchingSticky =
                    ev.getY() <= stickyView.getHeight() + stickyOffset &&
                            ev.getX() >= stickyView.getLeft() &&
                            ev.getX() <= stickyView.getRight();

        // Example: scrollY 500, stickyOffset -40 and sticky top 300 shift y by -160; onTouchEvent
        // adds the 160 back.
        if (touchingSticky)
            ev.offsetLocation(0, -1 * ((getScrollY() + stickyOffset) - stickyView.getTop()));

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onScrollChanged(int l, int t, int ol, int ot) {
        super.onScrollChanged(l, t, ol, ot);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Undoes the shift made in dispatchTouchEvent so ScrollView's own scrolling sees the
        // original coordinates.
        if (touchingSticky) {
            ev.offsetLocation(0, getScrollY() + stickyOffset - stickyView.getTop());
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A real ACTION_DOWN here means ScrollView saw the gesture begin, so no synthetic one
            // is needed.
            passThrough = false;
        }

        if (passThrough) {
            // A gesture whose ACTION_DOWN never reached this method gets a copy turned into
            // ACTION_DOWN first, so ScrollView starts tracking from this event.
            MotionEvent down = MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.onTouchEvent(down);
            passThrough = false;
        }

        // Reset at the end of each gesture so the next one is checked again.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
            passThrough = true;


        return super.onTouchEvent(ev);
    }

    /**
     * 设置滚动监听器
     *
     * @param scrollChangeListener
     */
    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    /**
     * 设置滚动到顶部的监听器
     * @param scrollOverListener
     */
    public void setScrollOverListener(ScrollOverListener scrollOverListener){
        this.scrollOverListener = scrollOverListener;
    }

}
