package com.lorravia.uo.activity.photo;

/**
 * Gestures a ScrollHelper reports, in view pixels.
 */
public interface ScrollListener {

    /** The finger moved by dx, dy since the last report. */
    void onDrag(float dx, float dy);

    /** The finger left the screen at startX, startY moving at the given velocity (pixels/second). */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /** A pinch scaled by scaleFactor around focusX, focusY. */
    void onScale(float scaleFactor, float focusX, float focusY);
}
