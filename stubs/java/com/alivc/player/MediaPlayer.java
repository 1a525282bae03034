// Stand-in for the Aliyun (alivc) player's com.alivc.player.MediaPlayer (not served by Maven
// Central). Only the listener types the app implements.
package com.alivc.player;

public interface MediaPlayer {

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerBufferingUpdateListener {
        void onBufferingUpdateListener(int percent);
    }
}
