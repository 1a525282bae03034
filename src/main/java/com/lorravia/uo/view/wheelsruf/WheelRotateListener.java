package com.lorravia.uo.view.wheelsruf;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Events of a {@link WheelSurfView}: the start button tapped, each frame of a turn, and the end of
 * a turn with the sector it stopped on.
 */
public interface WheelRotateListener {

    /** The wheel stopped; position is the one given to startRotate, des the sector's text. */
    void onRotateEnd(int position, String des);

    /**
     * Called on every frame of a turn. The animated value is the disc's rotation in degrees.
     */
    void onAnimationUpdate(ValueAnimator valueAnimator);

    /** The start button in the middle of the wheel was tapped (while the wheel is at rest). */
    void onStartClick(ImageView startButton);
}
