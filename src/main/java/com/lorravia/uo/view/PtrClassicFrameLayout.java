/*
 * Builds the header in code in each constructor and installs it with setHeaderView, so it is
 * already a child and a registered RefreshUIHandler before any XML children arrive. The frame then
 * drives the header through its callbacks: prepare when a pull starts, position changes while
 * pulling, begin when refreshing, complete when done, reset once back at the start. The title and
 * spinner follow these calls, while the "上次更新" line is read from SharedPreferences on prepare and
 * reset and written on complete, under a key that stays unset, with the line hidden, until a key
 * setter gets a non-empty value.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * {@link PtrFrameLayout} with the classic header: a spinner while refreshing, a line telling what
 * the pull will do ("下拉刷新" / "释放刷新" / "正在刷新..." / "刷新完成") and the time of the last
 * refresh, remembered per screen (see {@link #setLastUpdateTimeRelateObject(Object)}).
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private ClassicHeader header;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        header = new ClassicHeader(getContext());
        setHeaderView(header);
    }

    public View getHeader() {
        return header;
    }

    /** The last refresh time is kept under the class name of object. */
    public void setLastUpdateTimeRelateObject(Object object) {
        // A null object leaves the previous key in place; two screens of the same class share one
        // stored time.
        if (object != null) {
            header.setLastUpdateTimeKey(object.getClass().getName());
        }
    }

    public void setLastUpdateTimeKey(String key) {
        header.setLastUpdateTimeKey(key);
    }

    /** The classic header; it follows the frame as a {@link RefreshUIHandler}. */
    static class ClassicHeader extends LinearLayout implements RefreshUIHandler {
        private static final String PREFS_NAME = "ptr_classic_last_update";
        /**
         * Used only for refreshes more than a day old.
         */
        private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        private final ProgressBar progressBar;
        private final TextView titleView;
        private final TextView lastUpdateView;
        private String lastUpdateTimeKey;
        /**
         * Set true by reset and prepare and false by begin, so the time line is hidden while the
         * spinner shows.
         */
        private boolean shouldShowLastUpdate;

        ClassicHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = dp(12);
            setPadding(0, padding, 0, padding);
            // MarginLayoutParams are needed because the frame casts the header's params to that
            // type when measuring and laying it out, and creates them itself only when none are
            // set.
            setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(INVISIBLE);
            LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
            progressParams.rightMargin = dp(10);
            addView(progressBar, progressParams);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTextColor(Color.GRAY);
            lastUpdateView = new TextView(context);
            lastUpdateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            lastUpdateView.setTextColor(Color.GRAY);
            lastUpdateView.setVisibility(GONE);
            texts.addView(titleView);
            texts.addView(lastUpdateView);
            addView(texts);
            resetView();
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getResources().getDisplayMetrics());
        }

        void setLastUpdateTimeKey(String key) {
            // An empty key is ignored, so the last non-empty key stays in use.
            if (!TextUtils.isEmpty(key)) {
                lastUpdateTimeKey = key;
            }
        }

        private SharedPreferences prefs() {
            return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        private void resetView() {
            progressBar.setVisibility(INVISIBLE);
            titleView.setText("下拉刷新");
        }

        private void tryUpdateLastUpdateTime() {
            if (TextUtils.isEmpty(lastUpdateTimeKey) || !shouldShowLastUpdate) {
                lastUpdateView.setVisibility(GONE);
                return;
            }
            // A missing entry reads as -1 and, like any non-positive time, hides the line.
            long last = prefs().getLong(lastUpdateTimeKey, -1);
            if (last <= 0) {
                lastUpdateView.setVisibility(GONE);
                return;
            }
            // The unit comes from truncating division of the elapsed seconds: 45 s shows "45秒前",
            // 150 s "2分钟前", 7300 s "2小时前", and from 86400 s on the stored date is shown instead.
            long seconds = (System.currentTimeMillis() - last) / 1000;
            String text;
            if (seconds < 60) {
                text = seconds + "秒前";
            } else if (seconds < 3600) {
                text = seconds / 60 + "分钟前";
            } else if (seconds < 24 * 3600) {
                text = seconds / 3600 + "小时前";
            } else {
                text = DATE_FORMAT.format(new Date(last));
            }
            lastUpdateView.setVisibility(VISIBLE);
            lastUpdateView.setText("上次更新: " + text);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            resetView();
            shouldShowLastUpdate = true;
            tryUpdateLastUpdateTime();
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            shouldShowLastUpdate = true;
            tryUpdateLastUpdateTime();
            progressBar.setVisibility(INVISIBLE);
            titleView.setText("下拉刷新");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            shouldShowLastUpdate = false;
            progressBar.setVisibility(VISIBLE);
            titleView.setText("正在刷新...");
            // Runs after shouldShowLastUpdate is cleared, so it hides the time line.
            tryUpdateLastUpdateTime();
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            progressBar.setVisibility(INVISIBLE);
            titleView.setText("刷新完成");
            // Stores the completion time without changing the shown line; the new time appears on
            // the next reset or prepare.
            if (!TextUtils.isEmpty(lastUpdateTimeKey)) {
                prefs().edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
            }
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                       PullDefaults.PullIndicator indicator) {
            // Only the pull phase changes the title; once refreshing, onUIRefreshBegin has already
            // set it.
            if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
                return;
            }
            int offsetToRefresh = indicator.getOffsetToRefresh();
            int currentPos = indicator.getCurrentPosY();
            int lastPos = indicator.getLastPosY();
            // Comparing the previous and current positions with the refresh line acts only on the
            // move that crosses it: with the line at 120, going from 125 to 118 restores "下拉刷新"
            // and going from 118 to 125 shows "释放刷新".
            if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
                if (isUnderTouch) {
                    titleView.setText("下拉刷新");
                }
            } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
                // With pull-to-refresh on, crossing the line starts the refresh at once, so the
                // release hint is skipped.
                if (isUnderTouch && !frame.isPullToRefresh()) {
                    titleView.setText("释放刷新");
                }
            }
        }
    }
}
