package com.lorravia.uo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown to a moment, shown as "D天HH时MM分SS秒" (without the days part under a day) and
 * updated every second. The listener hears every tick and, once, the end of the countdown.
 */
public class CustomDigitalClock extends TextView {

    /** Told on every tick and once when the end time is reached. */
    public interface ClockListener {
        void onTick();

        void onFinish();
    }

    private static final long SECOND = 1000;

    /**
     * Posting to the main looper keeps every setText and listener call on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime = 0;
    private boolean running = false;
    private boolean finished = false;
    private ClockListener clockListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The remaining time comes from the wall clock, while the next tick is scheduled on
            // uptime.
            long remaining = endTime - System.currentTimeMillis();
            // At or past the end, zeros are shown and ticking stops. The finished flag keeps
            // onFinish to once per setEndTime.
            if (remaining <= 0) {
                setText(format(0));
                running = false;
                if (!finished) {
                    finished = true;
                    if (clockListener != null) {
                        clockListener.onFinish();
                    }
                }
                return;
            }
            setText(format(remaining));
            if (clockListener != null) {
                clockListener.onTick();
            }
            // The next tick falls on the next whole second of the remaining time.
            long delay = remaining % SECOND;
            // Example: 5300 ms left gives a delay of 300 ms, so the next tick lands at 5000. An
            // exact whole second gives a remainder of 0, so the delay is a full second.
            handler.postAtTime(this, SystemClock.uptimeMillis() + (delay == 0 ? SECOND : delay));
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Starts counting down to endTime (milliseconds since the epoch). */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // Cleared so that a new end time can report its own finish.
        finished = false;
        start();
    }

    public void setClockListener(ClockListener listener) {
        this.clockListener = listener;
    }

    /** Stops the countdown; the listener hears nothing more. */
    public void stop() {
        running = false;
        handler.removeCallbacks(ticker);
    }

    private void start() {
        handler.removeCallbacks(ticker);
        running = true;
        // The first tick runs at once, so the text is set before setEndTime returns. An end time
        // already past finishes here.
        ticker.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the pending tick but keeps running, so the countdown resumes on
        // reattach.
        if (running) {
            handler.removeCallbacks(ticker);
            ticker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(ticker);
    }

    static String format(long millis) {
        // Parts are truncated, so 90061000 ms shows as 1天01时01分01秒. Under 86400 s the days part is
        // left out.
        long totalSeconds = millis / SECOND;
        long days = totalSeconds / (24 * 3600);
        long hours = totalSeconds % (24 * 3600) / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String time = String.format(Locale.US, "%02d时%02d分%02d秒", hours, minutes, seconds);
        return days > 0 ? days + "天" + time : time;
    }
}
