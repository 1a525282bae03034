package com.lorravia.uo.wheelview;

/**
 * Told each time the current item of a {@link WheelView} changes, while it is dragged or flung
 * or when the current item is set.
 */
public interface OnWheelChangedListener {
    /**
     * WheelView only calls this when the old and new indices differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
