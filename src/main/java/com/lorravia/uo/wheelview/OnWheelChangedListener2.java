package com.lorravia.uo.wheelview;

/**
 * Change listener of {@link WheelViews}; same events as {@link OnWheelChangedListener}.
 */
public interface OnWheelChangedListener2 {
    /**
     * oldValue and newValue are item indices, as in OnWheelChangedListener.
     */
    void onChanged(WheelViews wheel, int oldValue, int newValue);
}
