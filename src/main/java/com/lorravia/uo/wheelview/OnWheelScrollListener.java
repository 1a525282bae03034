package com.lorravia.uo.wheelview;

/**
 * Told when a {@link WheelView} starts moving and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
    /**
     * Called once per movement; not again until it has finished.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Called once the wheel has settled on the current item.
     */
    void onScrollingFinished(WheelView wheel);
}
