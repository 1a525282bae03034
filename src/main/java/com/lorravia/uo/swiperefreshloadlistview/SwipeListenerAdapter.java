/*
 * Implements every SwipeLayout.SwipeListener callback as an empty method, so a subclass overrides
 * only the events it needs: the start of an open or close, a release with its velocities, offset
 * updates, and a finished open or close.
 */
package com.lorravia.uo.swiperefreshloadlistview;

public class SwipeListenerAdapter implements SwipeLayout.SwipeListener {
    @Override
    public void onStartOpen(SwipeLayout layout) {

    }
    @Override
    public void onStartClose(SwipeLayout layout) {

    }
    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

    }
    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

    }

    @Override
    public void onOpen(SwipeLayout layout) {

    }

    @Override
    public void onClose(SwipeLayout layout) {

    }
}
