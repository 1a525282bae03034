/*
 * Adds pull-down refresh and pull-up load-more to a vertical layout by moving a single value: the
 * top margin of a header placed first. The header starts at minus its height; raising the margin
 * toward 0 reveals it, and lowering it below that pushes the full-height content up so the footer
 * added last scrolls into view. Touches are intercepted only once they pass the touch slop and the
 * content is at its top or bottom; onTouchEvent then converts each step into margin changes and
 * updates the header or footer state. On release, a refresh starts and the listener is told, or
 * the margin snaps back; while either side is refreshing, no new pull begins.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical LinearLayout around one list or scroll view (declared as its child in XML) that adds
 * pull-down-to-refresh and pull-up-to-load-more. A header sits hidden above the child and a footer
 * below it. When the child is at its top, pulling down reveals the header; released far enough,
 * it stays visible while the {@link OnHeaderRefreshListener} works, until
 * {@link #onHeaderRefreshComplete()} hides it again. Pulling up at the bottom of the child does
 * the same with the footer and {@link OnFooterRefreshListener} / {@link #onFooterRefreshComplete()}.
 */
public class PullToRefreshView extends LinearLayout {

    /** Told when the header was released far enough to refresh. */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /** Told when the footer was released far enough to load more. */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * These are the header and footer states: idle, past the threshold and waiting for release,
     * and refreshing.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    /**
     * These are the direction values of pullState; -1 means no pull has been decided for the
     * current gesture.
     */
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    /** Share of the finger movement that moves the header or footer. */
    private static final float PULL_RESISTANCE = 0.4f;
    /**
     * The value is converted by dp() and used for both header and footer, so at density 2 each is
     * 120 px.
     */
    private static final int HEADER_HEIGHT_DP = 60;

    /**
     * This is the platform's scaled distance a finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    private int headerHeight;
    private int footerHeight;

    private LinearLayout headerView;
    private TextView headerTextView;
    private TextView headerUpdateTextView;
    private ProgressBar headerProgressBar;
    private LinearLayout footerView;
    private TextView footerTextView;
    private ProgressBar footerProgressBar;

    private View contentView;

    private int headerState = PULL_TO_REFRESH;
    private int footerState = PULL_TO_REFRESH;
    private int pullState = -1;
    /**
     * lastMotionY follows each move for per-step deltas, while downY keeps the press point for the
     * slop test.
     */
    private float lastMotionY;
    private float downY;
    /** Part of a pixel of pull not yet applied to the header's top margin. */
    private float marginRemainder;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;

    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        headerHeight = dp(HEADER_HEIGHT_DP);
        footerHeight = dp(HEADER_HEIGHT_DP);

        headerProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        headerProgressBar.setVisibility(GONE);
        headerTextView = newText(14);
        headerTextView.setText("下拉刷新");
        headerUpdateTextView = newText(12);
        headerUpdateTextView.setVisibility(GONE);
        LinearLayout headerTexts = new LinearLayout(getContext());
        headerTexts.setOrientation(VERTICAL);
        headerTexts.setGravity(Gravity.CENTER);
        headerTexts.addView(headerTextView);
        headerTexts.addView(headerUpdateTextView);
        headerView = newBar(headerProgressBar, headerTexts);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative top margin of the full height places the header just above the visible area.
        headerParams.topMargin = -headerHeight;
        // Index 0 puts the header before any XML children, so its margin shifts everything below
        // it.
        addView(headerView, 0, headerParams);

        footerProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        footerProgressBar.setVisibility(GONE);
        footerTextView = newText(14);
        footerTextView.setText("上拉加载更多");
        footerView = newBar(footerProgressBar, footerTextView);
    }

    private int dp(float value) {
        // The result is truncated, so fractional pixels from odd densities are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newText(int sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private LinearLayout newBar(ProgressBar progressBar, View text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = dp(8);
        bar.addView(progressBar, progressParams);
        bar.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child declared in XML fills this view, so the footer starts below the visible area.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                // Only the first non-bar child is checked for top and bottom, but every such child
                // is stretched.
                if (contentView == null) {
                    contentView = child;
                }
                // This cast holds for children inflated into this layout, since they receive
                // LinearLayout parameters.
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.height = LayoutParams.MATCH_PARENT;
                params.weight = 0;
                child.setLayoutParams(params);
            }
        }
        // The footer is appended after the content, which fills the view, so it only shows once
        // the header margin drops below minus the header height.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    // ------------------------------------------------------------------ public API

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    /** Allows or forbids pulling down to refresh. */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** Allows or forbids pulling up to load more. */
    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /** Shows the header as refreshing and tells the header listener, as a released pull does. */
    public void headerRefreshing() {
        headerState = REFRESHING;
        // A margin of 0 shows the header exactly at full height, even if the pull had stretched it
        // further.
        setHeaderTopMargin(0);
        headerProgressBar.setVisibility(VISIBLE);
        headerTextView.setText("正在刷新...");
        // The listener runs synchronously, and until onHeaderRefreshComplete resets the state,
        // isRefreshViewScroll refuses every new pull.
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    /** Hides the header after a refresh. */
    public void onHeaderRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        headerProgressBar.setVisibility(GONE);
        headerTextView.setText("下拉刷新");
        headerState = PULL_TO_REFRESH;
    }

    /** Hides the header after a refresh and shows lastUpdated under its text from now on. */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    /** Text shown under the header's text, e.g. the time of the last refresh; null hides it. */
    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            headerUpdateTextView.setVisibility(VISIBLE);
            headerUpdateTextView.setText(lastUpdated);
        } else {
            headerUpdateTextView.setVisibility(GONE);
        }
    }

    /** Hides the footer after loading more. */
    public void onFooterRefreshComplete() {
        // The margin is restored only when the footer was loading or the content is still pushed
        // up, so a visible header is not hidden by this call alone.
        if (footerState == REFRESHING || getHeaderTopMargin() < -headerHeight) {
            setHeaderTopMargin(-headerHeight);
        }
        footerProgressBar.setVisibility(GONE);
        footerTextView.setText("上拉加载更多");
        footerState = PULL_TO_REFRESH;
    }

    /** Hides header and footer, whichever is showing. */
    public void onRefreshComplete() {
        // The header is reset first, which already restores the margin, so the footer call then
        // only resets its text and state.
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    // ------------------------------------------------------------------ touch handling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Raw screen Y is used so that the view moving under the finger as the margin changes does
        // not distort the deltas.
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the press point, so slow drags accumulate until they
                // pass the slop.
                float deltaY = y - downY;
                if (Math.abs(deltaY) > touchSlop && isRefreshViewScroll(deltaY)) {
                    // lastMotionY is reset here, so the first step in onTouchEvent is measured
                    // from the interception point rather than the press.
                    lastMotionY = y;
                    // Returning true takes the rest of the gesture away from the child.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                downY = y;
                // A child that does not take the touch (e.g. an empty area) still lets this view
                // follow the pull.
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - lastMotionY;
                // When the touch reached this view directly, the direction is decided here once it
                // passes the slop. If the content is at neither edge, pullState stays -1 and the
                // moves do nothing.
                if (pullState < 0 && Math.abs(y - downY) > touchSlop) {
                    isRefreshViewScroll(y - downY);
                }
                if (pullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else if (pullState == PULL_UP_STATE) {
                    footerPrepareToRefresh(deltaY);
                }
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int topMargin = getHeaderTopMargin();
                if (pullState == PULL_DOWN_STATE) {
                    // A margin of 0 or more means the header is fully shown; with a 120 px header,
                    // that takes 300 px of finger travel at a resistance of 0.4.
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                        headerTextView.setText("下拉刷新");
                        headerState = PULL_TO_REFRESH;
                    }
                } else if (pullState == PULL_UP_STATE) {
                    // The footer is fully revealed at a margin of minus (header plus footer), for
                    // example -240 with two 120 px bars.
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                        footerTextView.setText("上拉加载更多");
                        footerState = PULL_TO_REFRESH;
                    }
                }
                // pullState is reset so the next gesture decides its direction anew.
                pullState = -1;
                break;
            default:
                break;
        }
        // After a release pullState is -1, so the result then depends only on the superclass.
        return super.onTouchEvent(event) || pullState >= 0;
    }

    /** Decides from the child's scroll position whether a pull of deltaY starts here. */
    private boolean isRefreshViewScroll(float deltaY) {
        // While either side is refreshing, no pull can start, which keeps a second refresh from
        // overlapping the first.
        if (headerState == REFRESHING || footerState == REFRESHING) {
            return false;
        }
        if (deltaY > 0 && pullRefreshEnabled && isContentAtTop()) {
            pullState = PULL_DOWN_STATE;
            return true;
        }
        if (deltaY < 0 && pullLoadEnabled && isContentAtBottom()) {
            pullState = PULL_UP_STATE;
            return true;
        }
        return false;
    }

    private boolean isContentAtTop() {
        View content = contentView;
        if (content == null || content.getVisibility() != VISIBLE) {
            // Missing or hidden content counts as being at the top, so pulls are still allowed.
            return true;
        }
        if (content instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) content;
            View first = adapterView.getChildAt(0);
            // An empty adapter view has no first child and counts as being at the top.
            if (first == null) {
                return true;
            }
            // The first item must be position 0 and its top not scrolled above the top padding.
            return adapterView.getFirstVisiblePosition() == 0 && first.getTop() >= adapterView.getPaddingTop();
        }
        if (content instanceof ScrollView) {
            return content.getScrollY() <= 0;
        }
        // Other views ask the platform whether they can still scroll upward.
        return !content.canScrollVertically(-1);
    }

    private boolean isContentAtBottom() {
        View content = contentView;
        if (content == null || content.getVisibility() != VISIBLE) {
            return true;
        }
        if (content instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) content;
            // The last attached child is the lowest visible item, and an empty view counts as
            // being at the bottom.
            View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
            if (last == null) {
                return true;
            }
            // The last item must be the adapter's final one, and its bottom must not extend past
            // the bottom padding.
            return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                    && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
        }
        if (content instanceof ScrollView) {
            View child = ((ScrollView) content).getChildAt(0);
            // A ScrollView is at the bottom when its content height fits within the scroll offset
            // plus the visible height.
            return child == null || child.getMeasuredHeight() <= content.getScrollY() + content.getHeight();
        }
        return !content.canScrollVertically(1);
    }

    private void headerPrepareToRefresh(float deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // The text changes only when the state flips, not on every move.
        if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
            headerTextView.setText("松开后刷新");
            headerState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && headerState != PULL_TO_REFRESH) {
            headerTextView.setText("下拉刷新");
            headerState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(float deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // The footer state is compared against the same (header plus footer) threshold that the
        // release uses.
        if (Math.abs(newTopMargin) >= headerHeight + footerHeight && footerState != RELEASE_TO_REFRESH) {
            footerTextView.setText("松开后加载");
            footerState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < headerHeight + footerHeight && footerState != PULL_TO_REFRESH) {
            footerTextView.setText("上拉加载更多");
            footerState = PULL_TO_REFRESH;
        }
    }

    /** Moves the header (and with it everything below) by a share of deltaY; returns the margin. */
    private int changingHeaderViewTopMargin(float deltaY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // With a margin of -120, a remainder of 0 and a step of 3 px, this gives -118.8. That
        // becomes -118 with a carried remainder of -0.8, so slow drags still add up.
        float newTopMargin = params.topMargin + marginRemainder + deltaY * PULL_RESISTANCE;
        if (pullState == PULL_UP_STATE) {
            // Pulling up never shows the header, and the footer is not pulled further than twice
            // its height.
            newTopMargin = Math.min(newTopMargin, -headerHeight);
            // During a pull up, the margin stays between minus the header height and minus the
            // header plus twice the footer, for example -120 to -360.
            newTopMargin = Math.max(newTopMargin, -headerHeight - 2 * footerHeight);
        } else if (pullState == PULL_DOWN_STATE) {
            newTopMargin = Math.max(newTopMargin, -headerHeight);
            // During a pull down, the header can be stretched from hidden to twice its own height
            // visible.
            newTopMargin = Math.min(newTopMargin, headerHeight);
        }
        params.topMargin = (int) newTopMargin;
        // Cast truncation loses the fraction, so it is stored here and added to the next step.
        marginRemainder = newTopMargin - params.topMargin;
        headerView.setLayoutParams(params);
        invalidate();
        return params.topMargin;
    }

    private void footerRefreshing() {
        footerState = REFRESHING;
        // This margin shows the footer exactly at full height.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerProgressBar.setVisibility(VISIBLE);
        footerTextView.setText("正在加载...");
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        // The remainder is cleared so that a fraction left from a finished pull does not carry
        // into the next one.
        marginRemainder = 0;
        headerView.setLayoutParams(params);
        invalidate();
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }
}
