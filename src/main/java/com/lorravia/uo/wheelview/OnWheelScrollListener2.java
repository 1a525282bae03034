package com.lorravia.uo.wheelview;

/**
 * Scroll listener of {@link WheelViews}; same events as {@link OnWheelScrollListener}.
 */
public interface OnWheelScrollListener2 {
    /**
     * Called once per movement, like OnWheelScrollListener.
     */
    void onScrollingStarted(WheelViews wheel);

    /**
     * Called once the wheel has settled on an item.
     */
    void onScrollingFinished(WheelViews wheel);
}
