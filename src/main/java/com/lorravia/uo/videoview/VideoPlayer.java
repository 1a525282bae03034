/*
 * Builds a complete video player in code inside a caller-supplied frame and drives a VideoView
 * through a few flags. prepareRequested makes opening the source a one-time step, prepared flips
 * only in the prepared callback, and playRequested records the wish to play so a play() issued
 * while still loading is carried out when preparation ends. A main-looper Handler runs two tasks:
 * a progress refresh that repeats every 500 ms until release, and a delayed hide of the bars that
 * each interaction pushes back. Full screen saves the frame's width, height and the requested
 * orientation and restores them on exit; release leaves full screen first, cancels all handler
 * work and detaches the views.
 */
package com.lorravia.uo.videoview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

/**
 * Video player placed into a frame of the screen: an {@link VideoView} with a top bar (back,
 * title) and a bottom bar (play/pause, elapsed time, seek bar, duration, full screen). Tapping
 * the video shows or hides the bars; they hide by themselves while playing. Full screen turns the
 * screen to landscape and lets the frame fill it, telling the {@link VideoPlayerContract.FullScreenListener}.
 */
public class VideoPlayer {

    /**
     * Milliseconds the bars stay up after the last interaction; hideControls only hides them if
     * the video is playing by then.
     */
    private static final long CONTROLS_TIMEOUT = 3000;
    /**
     * Period in milliseconds of progressUpdater, so the seek bar and time labels trail playback by
     * at most this much.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final Activity activity;
    private final ViewGroup frame;
    private final VideoSource source;
    private final boolean autoPlay;

    /**
     * Root holds the video, the spinner and both bars in adding order, so the later children draw
     * on top of the video.
     */
    private final FrameLayout root;
    private final VideoView videoView;
    private final ProgressBar loadingView;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final TextView playButton;
    private final TextView positionText;
    private final TextView durationText;
    private final SeekBar seekBar;
    private final TextView fullScreenButton;

    /**
     * Bound to the main looper, so both runnables below run on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private VideoPlayerContract.FullScreenListener fullScreenListener;
    private VideoPlayerContract.PlayerCompletionListener completionListener;
    private View.OnClickListener backClickListener;

    /**
     * Set by the first prepare() even when the source has no URL, so no later call ever opens the
     * source again.
     */
    private boolean prepareRequested = false;
    /**
     * True only after the VideoView reports prepared; until then position and duration read 0,
     * seeking is skipped and progress is not refreshed.
     */
    private boolean prepared = false;
    /**
     * Wish to play, kept through loading and cleared by pause, completion, error and release;
     * onPrepared checks it to start playback asked for before preparation ended.
     */
    private boolean playRequested = false;
    /**
     * Set by pause() and used up once by resume(), so a resume() after pausing an already stopped
     * video does nothing.
     */
    private boolean wasPlayingBeforePause = false;
    private boolean fullScreen = false;
    private boolean released = false;
    /**
     * True while a finger drags the seek bar; updateProgress skips then so the thumb is not pulled
     * back to the playing position.
     */
    private boolean userSeeking = false;

    /**
     * Width and height of the frame before full screen; stays null if the frame had no layout
     * params, and then exit leaves its size alone.
     */
    private ViewGroup.LayoutParams normalFrameParams;
    /**
     * Orientation the activity asked for before full screen, handed back to it on exit.
     */
    private int normalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * Checks isPlaying when it runs, not when posted, so bars stay up if playback stopped during
     * the wait.
     */
    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                setControlsVisible(false);
            }
        }
    };

    /**
     * Reposts itself every 500 ms from the constructor on; once released is set it stops
     * reposting, and release also removes the copy already queued.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (!released) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * Builds the player into frame (its children are replaced).
     *
     * @param title    shown in the top bar; may be empty
     * @param autoPlay start playing as soon as the video is prepared
     */
    public VideoPlayer(Activity activity, ViewGroup frame, VideoSource source, String title, boolean autoPlay) {
        this.activity = activity;
        this.frame = frame;
        this.source = source;
        this.autoPlay = autoPlay;

        root = new FrameLayout(activity);
        // Black background shows around the video wherever the picture does not cover the frame.
        root.setBackgroundColor(Color.BLACK);

        videoView = new VideoView(activity);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        root.addView(videoView, videoParams);

        loadingView = new ProgressBar(activity);
        root.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden until prepare() actually sets a URI; the buffering info callbacks switch it
        // afterwards.
        loadingView.setVisibility(View.GONE);

        topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        TextView backButton = barText("\u2039", 26);
        backButton.setPadding(dp(12), 0, dp(12), 0);
        topBar.addView(backButton);
        TextView titleText = barText(title == null ? "" : title, 15);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title all space right of the back button; long titles
        // end in an ellipsis.
        topBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(topBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.TOP));

        bottomBar = new LinearLayout(activity);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        playButton = barText("\u25B6", 18);
        playButton.setPadding(dp(12), 0, dp(8), 0);
        bottomBar.addView(playButton);
        positionText = barText(formatTime(0), 12);
        bottomBar.addView(positionText);
        seekBar = new SeekBar(activity);
        // Same weight trick: the seek bar takes the room left between the two time labels.
        LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        bottomBar.addView(seekBar, seekParams);
        durationText = barText(formatTime(0), 12);
        bottomBar.addView(durationText);
        fullScreenButton = barText("\u26F6", 18);
        fullScreenButton.setPadding(dp(8), 0, dp(12), 0);
        bottomBar.addView(fullScreenButton);
        root.addView(bottomBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        // Whatever the frame held before is discarded; root then fills the frame.
        frame.removeAllViews();
        frame.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back has three cases: in full screen it only leaves full screen, else the custom
                // listener runs, else the activity's own back handling.
                if (fullScreen) {
                    setFullScreen(false);
                } else if (backClickListener != null) {
                    backClickListener.onClick(v);
                } else {
                    VideoPlayer.this.activity.onBackPressed();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top bar visibility serves as the state of both bars; showing them also starts
                // the hide timer.
                setControlsVisible(topBar.getVisibility() != View.VISIBLE);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags change the label here; programmatic updates set it themselves in
                // updateProgress.
                if (fromUser) {
                    positionText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                userSeeking = true;
                // A pending hide is cancelled so the bars cannot vanish under the finger mid-drag.
                handler.removeCallbacks(hideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                userSeeking = false;
                // Before preparation a drag only moves the thumb; the position is not applied to
                // the video.
                if (prepared) {
                    videoView.seekTo(bar.getProgress());
                }
                // The hide timer restarts from the moment the finger lifts.
                scheduleHide();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before play() and updateProgress below, since both read position and
                // duration through the prepared state.
                prepared = true;
                loadingView.setVisibility(View.GONE);
                // Registered on the MediaPlayer handed over here: the spinner shows while
                // buffering and hides when buffering ends or the first frame renders.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer player, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            loadingView.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                                || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            loadingView.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
                // Refreshes at once so the duration appears without waiting for the next 500 ms
                // tick.
                updateProgress();
                // Carries out a play() or autoPlay that arrived while the source was still
                // loading.
                if (playRequested) {
                    play();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the wish makes the button show play again; the bars shown next stay up
                // because hideControls finds nothing playing.
                playRequested = false;
                updatePlayButton();
                setControlsVisible(true);
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Same reset as completion plus hiding the spinner, which may still be up from
                // loading or buffering.
                loadingView.setVisibility(View.GONE);
                playRequested = false;
                updatePlayButton();
                setControlsVisible(true);
                // Handled here, so VideoView shows no dialog of its own.
                return true;
            }
        });
        // The progress loop starts before any source is opened; updateProgress returns early until
        // prepared.
        handler.post(progressUpdater);
        if (autoPlay) {
            // The wish is set before prepare() so that onPrepared starts playback on its own.
            playRequested = true;
            prepare();
        }
    }

    private int dp(float value) {
        // Result is truncated to whole pixels; for example 44 dp at density 2.75 gives 121 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private TextView barText(String text, int sizeSp) {
        // All bar labels share this look: white text, size in sp, vertically centred.
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    // ------------------------------------------------------------------ listeners

    public void setFullScreenListener(VideoPlayerContract.FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public void setCompletionListener(VideoPlayerContract.PlayerCompletionListener listener) {
        this.completionListener = listener;
    }

    /** Replaces the top bar's back action (outside full screen). */
    public void setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
    }

    // ------------------------------------------------------------------ playback

    /** Opens the source; playback starts with {@link #start()} or {@link #play()}. */
    public void prepare() {
        // One-shot guard; after release nothing is opened either.
        if (released || prepareRequested) {
            return;
        }
        prepareRequested = true;
        // Without a URL the flag stays set, so later play() calls only start a VideoView that has
        // no URI.
        if (source == null || TextUtils.isEmpty(source.getUrl())) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // Preparation runs asynchronously; onPrepared later sets prepared and may start playback.
        videoView.setVideoURI(Uri.parse(source.getUrl()));
    }

    /** Starts playback, opening the source first when needed. */
    public void start() {
        play();
    }

    /** Plays from the current position, opening the source first when needed. */
    public void play() {
        if (released) {
            return;
        }
        // The source must be opened before start(); prepare() is a no-op after its first call.
        prepare();
        // Setting the wish also covers the case where the video is not prepared yet, since
        // onPrepared checks it.
        playRequested = true;
        videoView.start();
        updatePlayButton();
        // Bars will hide 3 s later, provided playback is running by then.
        scheduleHide();
    }

    /** Pauses playback; {@link #resume()} continues it if it was playing. */
    public void pause() {
        if (released) {
            return;
        }
        // Also counts a play still waiting for preparation, so pausing during loading and resuming
        // starts it after all.
        wasPlayingBeforePause = videoView.isPlaying() || playRequested;
        playRequested = false;
        videoView.pause();
        updatePlayButton();
        // Bars are shown and a hide is scheduled, but hideControls leaves them up as the video is
        // paused.
        setControlsVisible(true);
    }

    /** Continues playback stopped by {@link #pause()}, if it was playing then. */
    public void resume() {
        // One-shot: the flag is cleared before play() so a second resume() does nothing.
        if (wasPlayingBeforePause) {
            wasPlayingBeforePause = false;
            play();
        }
    }

    /** Stops playback and removes the player from its frame. */
    public void release() {
        if (released) {
            return;
        }
        // Must come before released is set, since setFullScreen returns early once released;
        // restores flags, orientation and frame size.
        if (fullScreen) {
            setFullScreen(false);
        }
        released = true;
        playRequested = false;
        // A null token removes every pending post, i.e. the progress loop and the hide timer.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        // Only root leaves the frame; the frame itself stays, with its size restored above.
        frame.removeView(root);
    }

    public boolean isPlaying() {
        return !released && videoView.isPlaying();
    }

    /** Playback position in milliseconds. */
    public int getCurrentPosition() {
        return released || !prepared ? 0 : videoView.getCurrentPosition();
    }

    /** Length of the video in milliseconds, 0 until it is known. */
    public int getDuration() {
        // A negative duration from the VideoView is clamped to 0.
        return released || !prepared ? 0 : Math.max(0, videoView.getDuration());
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Enters or leaves full screen (landscape, frame filling the screen). */
    public void setFullScreen(boolean enter) {
        // Nothing happens when already in the asked state or after release.
        if (enter == fullScreen || released) {
            return;
        }
        fullScreen = enter;
        if (enter) {
            // A copy is needed because frame.getLayoutParams() returns the live object that is
            // overwritten a few lines below.
            normalFrameParams = copyParams(frame.getLayoutParams());
            normalOrientation = activity.getRequestedOrientation();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The live params are changed in place and set again so the frame relayouts to fill
            // its parent.
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                frame.setLayoutParams(params);
            }
            fullScreenButton.setText("\u2715");
            if (fullScreenListener != null) {
                fullScreenListener.onEnterFullScreen();
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(normalOrientation);
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            // Only width and height come back; copyParams kept nothing else, and other fields were
            // never changed.
            if (params != null && normalFrameParams != null) {
                params.width = normalFrameParams.width;
                params.height = normalFrameParams.height;
                frame.setLayoutParams(params);
            }
            fullScreenButton.setText("\u26F6");
            if (fullScreenListener != null) {
                fullScreenListener.onExitFullScreen();
            }
        }
    }

    private static ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams params) {
        // Keeps only width and height; margins or fields of params subclasses are not copied.
        return params == null ? null : new ViewGroup.LayoutParams(params.width, params.height);
    }

    // ------------------------------------------------------------------ controls

    private void setControlsVisible(boolean visible) {
        // GONE rather than INVISIBLE; both bars always switch together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
        if (visible) {
            scheduleHide();
        }
    }

    private void scheduleHide() {
        // Removing first keeps at most one hide pending, so the 3 s count from the latest call.
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, CONTROLS_TIMEOUT);
    }

    private void updatePlayButton() {
        // Shows the pause face while play is wished for, including the loading time before the
        // video really plays.
        playButton.setText(playRequested || videoView.isPlaying() ? "\u275A\u275A" : "\u25B6");
    }

    private void updateProgress() {
        // Not before preparation, not after release and not during a drag.
        if (released || userSeeking || !prepared) {
            return;
        }
        int duration = Math.max(0, videoView.getDuration());
        int position = videoView.getCurrentPosition();
        // Seek bar units are milliseconds, so progress and max match the video's position and
        // duration.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // Buffered share in milliseconds: for example duration 120000 at 25 % buffered gives
        // 30000.
        seekBar.setSecondaryProgress(duration * videoView.getBufferPercentage() / 100);
        positionText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
        updatePlayButton();
    }

    static String formatTime(int millis) {
        // Negative input counts as 0; 65000 ms gives "01:05", 3725400 ms gives 3725 s and
        // "1:02:05". Locale.US keeps the digits ASCII.
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
