package com.lorravia.uo.videoview;

/**
 * Callbacks of {@link VideoPlayer}.
 */
public interface VideoPlayerContract {

    /** Told when the player enters and leaves full screen, so the screen can hide its own bars. */
    interface FullScreenListener {
        /**
         * Called after the orientation, window flag and frame size have been changed.
         */
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    /** Told when the video has played to its end. */
    interface PlayerCompletionListener {
        /**
         * Called after the play button has been reset and the bars shown.
         */
        void onCompletion();
    }
}
