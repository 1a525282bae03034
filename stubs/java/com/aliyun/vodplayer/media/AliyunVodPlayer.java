// Stand-in for the Aliyun VOD player's com.aliyun.vodplayer.media.AliyunVodPlayer (a renderer, not
// served by Maven Central). It decodes and draws nothing, but keeps the player's state machine and
// reports to the listeners the way the real player does, on the main thread:
// prepareAsync -> onPrepared (and, with auto play, Started + onFirstFrameStart); a source with no
// url -> onError(ALIVC_ERR_INVALID_INPUTFILE); start/pause switch Started/Paused; seekTo ->
// onSeekComplete, and a seek that reaches the end (the stand-in's streams have length 0) ->
// Completed + onCompletion; stop -> Stopped + onStopped; reset -> Idle; release -> Released.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.alivc.player.AliyunErrorCode;

public class AliyunVodPlayer implements IAliyunVodPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    /** Bumped by stop/reset/release so callbacks posted before them are dropped. */
    private int generation;
    private boolean autoPlay;
    private boolean circlePlay;
    private boolean firstFrameShown;
    private long position;
    private SurfaceHolder display;
    private VideoScalingMode scalingMode;

    private OnPreparedListener onPreparedListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnStoppedListener onStoppedListener;
    private OnCircleStartListener onCircleStartListener;

    public AliyunVodPlayer(Context context) {
    }

    /**
     * The cache settings are ignored here; the real player stores played media in saveDir within
     * the given duration and size limits.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDurationSeconds, long maxSizeMb) {
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void disableNativeLog() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        this.onFirstFrameStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    /** The real SDK spells it this way. */
    public void setOnStoppedListner(OnStoppedListener listener) {
        this.onStoppedListener = listener;
    }

    public void setOnCircleStartListener(OnCircleStartListener listener) {
        this.onCircleStartListener = listener;
    }

    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    public void surfaceChanged() {
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        this.scalingMode = mode;
    }

    public void prepareAsync(final AliyunLocalSource source) {
        if (state == PlayerState.Released) {
            return;
        }
        position = 0;
        firstFrameShown = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (source == null || TextUtils.isEmpty(source.getSource())) {
                    state = PlayerState.Error;
                    if (onErrorListener != null) {
                        onErrorListener.onError(AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode(), 0,
                                "invalid input file");
                    }
                    return;
                }
                state = PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        state = PlayerState.Started;
        if (!firstFrameShown) {
            firstFrameShown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (onFirstFrameStartListener != null) {
                        onFirstFrameStartListener.onFirstFrameStart();
                    }
                }
            });
        }
    }

    public void pause() {
        if (state == PlayerState.Started) {
            state = PlayerState.Paused;
        }
    }

    public void seekTo(int millis) {
        if (state != PlayerState.Started && state != PlayerState.Paused && state != PlayerState.Prepared) {
            return;
        }
        position = Math.max(0, Math.min(millis, getDuration()));
        post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
                if (position >= getDuration()) {
                    reachEnd();
                }
            }
        });
    }

    private void reachEnd() {
        if (circlePlay) {
            position = 0;
            if (onCircleStartListener != null) {
                onCircleStartListener.onCircleStart();
            }
            return;
        }
        state = PlayerState.Completed;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    public void stop() {
        if (state == PlayerState.Released || state == PlayerState.Idle) {
            return;
        }
        generation++;
        state = PlayerState.Stopped;
        // Reported even if a reset follows at once, as the real player does.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PlayerState.Released && onStoppedListener != null) {
                    onStoppedListener.onStopped();
                }
            }
        });
    }

    public void reset() {
        if (state == PlayerState.Released) {
            return;
        }
        generation++;
        state = PlayerState.Idle;
        position = 0;
    }

    public void release() {
        generation++;
        state = PlayerState.Released;
        display = null;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public long getCurrentPosition() {
        return position;
    }

    /** The stand-in decodes nothing, so every stream has length 0. */
    public long getDuration() {
        return 0;
    }

    /**
     * Always 0 here; the real player reports how far the stream has buffered.
     */
    public int getBufferingPosition() {
        return 0;
    }

    private void post(final Runnable task) {
        final int postedIn = generation;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (postedIn == generation && state != PlayerState.Released) {
                    task.run();
                }
            }
        });
    }
}
