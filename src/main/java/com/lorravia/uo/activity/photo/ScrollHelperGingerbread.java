/*
 * Every touch event goes through the scale detector first and then to the inherited drag and fling
 * handling, so a pinch and a drag can be reported from the same event stream. isScaling reports
 * whether the detector is in the middle of a pinch.
 */
package com.lorravia.uo.activity.photo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Multi-touch ScrollHelper with pinch: a ScaleGestureDetector reports the scale, and drags and
 * flings go on as in ScrollHelperFroyo.
 */
public class ScrollHelperGingerbread extends ScrollHelperFroyo {

    private final ScaleGestureDetector scaleDetector;

    public ScrollHelperGingerbread(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor is dropped. Returning false leaves the event unhandled,
                // so the detector keeps adding movement from its last handled event instead of
                // starting over.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                if (listener != null) {
                    listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event, single-finger ones too, so it can notice a second finger
        // going down. Its return value is ignored, and the parent decides whether the event is
        // consumed.
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
