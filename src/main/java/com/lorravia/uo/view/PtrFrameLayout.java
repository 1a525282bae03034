/*
 * Keeps the refresh state in status and the pull offset in a PullIndicator shared by every path.
 * Finger moves from dispatchTouchEvent and animation frames from ScrollChecker both go through
 * movePos and then updatePos, the single place that moves header and content, advances the state
 * and tells the UI handlers. A release, the end of an animation, refreshComplete and autoRefresh
 * decide whether to start a refresh, hold the header at its keep offset or scroll it back. The
 * return to INIT happens only once the offset is back at the start.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pull-to-refresh frame: one content child (from XML) with a header above it. Pulling the
 * content down while it is at its top (as the {@link RefreshHandler} decides) moves header and
 * content; once the header is pulled past its refresh line (or released past it, when
 * pull-to-refresh is off) the frame refreshes: the header stays visible and the handler's
 * {@link RefreshHandler#onRefreshReset(PtrFrameLayout)} runs, until {@link #refreshComplete()}
 * scrolls the header away. The header and any other {@link RefreshUIHandler} are told about every
 * state and position change.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * One cycle runs INIT, then PREPARE when the header leaves the start, LOADING when the refresh
     * starts, COMPLETE after refreshComplete, and INIT again when the header is back at the start.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Bits of flag marking an automatic refresh: the first starts the refresh along with the
     * scroll, the second waits for the header to come in; MASK_AUTO_REFRESH covers both and is
     * cleared on reset.
     */
    private static final byte FLAG_AUTO_REFRESH_AT_ONCE = 0x01;
    private static final byte FLAG_AUTO_REFRESH_BUT_LATER = 0x01 << 1;
    private static final byte MASK_AUTO_REFRESH = 0x03;

    private byte status = PTR_STATUS_INIT;
    private int flag = 0x00;

    protected View content;
    private View headerView;
    /**
     * Measured header height including its vertical margins; at offset 0 the header is laid out
     * this far above the top.
     */
    private int headerHeight;

    /**
     * removeHandler returns the chain to keep, so its result replaces this field, while addHandler
     * works on the current chain.
     */
    private HandlerChain uiHandlers = HandlerChain.create();
    private RefreshHandler ptrHandler;
    /**
     * Positions of the pull, written by the touch path and the scroller and handed to the UI
     * handlers in onUIPositionChange.
     */
    private final PullDefaults.PullIndicator indicator = new PullDefaults.PullIndicator();
    private final ScrollChecker scrollChecker;

    private int durationToClose = PullDefaults.DURATION_TO_CLOSE;
    private int durationToCloseHeader = PullDefaults.DURATION_TO_CLOSE_HEADER;
    private boolean keepHeaderWhenRefresh = true;
    private boolean pullToRefresh = false;
    private boolean pinContent = false;

    /**
     * Sideways travel, in pixels, a move needs before the gesture can be given to the children as
     * horizontal.
     */
    private final int touchSlop;
    /**
     * Latest move event, used as the template for the cancel and down events sent to the children.
     */
    private MotionEvent lastMoveEvent;
    /**
     * Limits the children to one synthesised cancel per gesture; a down clears it.
     */
    private boolean hasSentCancelEvent = false;
    /**
     * Once set, the rest of the gesture goes to the children untouched; a down clears it.
     */
    private boolean preventForHorizontal = false;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ScrollChecker is an inner class that uses this view's indicator and callbacks, so it is
        // made here.
        scrollChecker = new ScrollChecker();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A child that is already the header, as with a subclass that sets one in its constructor,
        // is skipped; otherwise the first RefreshUIHandler child becomes the header when there are
        // two or more children, and the first remaining child becomes the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                continue;
            }
            if (headerView == null && child instanceof RefreshUIHandler && getChildCount() > 1) {
                setHeaderView(child);
            } else if (content == null) {
                content = child;
            }
        }
        if (headerView != null) {
            // Moves the header to the end of the child list so it is drawn over the content.
            headerView.bringToFront();
        }
    }

    // ------------------------------------------------------------------ configuration

    /** Header shown above the content while pulling; told about changes if it is a RefreshUIHandler. */
    public void setHeaderView(View header) {
        if (header == null) {
            return;
        }
        // Replacing a header takes the old one out of both the view tree and the handler chain, so
        // it gets no further callbacks.
        if (headerView != null && headerView != header) {
            removeView(headerView);
            if (headerView instanceof RefreshUIHandler) {
                removePtrUIHandler((RefreshUIHandler) headerView);
            }
        }
        // Params are created only when missing; they are MarginLayoutParams because onMeasure and
        // onLayout cast the header's params to that type.
        if (header.getParent() != this) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            if (params == null) {
                params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                header.setLayoutParams(params);
            }
            addView(header);
        }
        headerView = header;
        if (header instanceof RefreshUIHandler) {
            addPtrUIHandler((RefreshUIHandler) header);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return content;
    }

    public void setPtrHandler(RefreshHandler handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(RefreshUIHandler handler) {
        HandlerChain.addHandler(uiHandlers, handler);
    }

    public void removePtrUIHandler(RefreshUIHandler handler) {
        uiHandlers = HandlerChain.removeHandler(uiHandlers, handler);
    }

    /** Finger movement is divided by resistance before it moves the header. */
    public void setResistance(float resistance) {
        indicator.setResistance(resistance);
    }

    /** The refresh line, in header heights. */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        indicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    /** Duration (ms) of the header's return after a pull that does not refresh. */
    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    /** Duration (ms) of the header's return after a refresh. */
    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    /** True refreshes as soon as the refresh line is crossed; false waits for the release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public boolean isPullToRefresh() {
        return pullToRefresh;
    }

    /** True keeps the header visible while refreshing; false scrolls it away at once. */
    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    /** True keeps the content in place and only moves the header over it. */
    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return status;
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure sets this view's size from the specs first; the children are then
        // measured within it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = 0;
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            // Passed to the indicator, whose refresh line is set in header heights.
            headerHeight = headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            indicator.setHeaderHeight(headerHeight);
        }
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
            content.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            maxHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // Without an exact height the frame wraps its content: e.g. content 400px, padding 10 + 10
        // and an AT_MOST limit of 300 give 300.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Wrapping: as tall as the content.
            int height = maxHeight + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The current pull offset is applied here too, so a layout pass in the middle of a pull
        // keeps header and content where updatePos moved them.
        int offset = indicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // At offset 0 the header sits its full height above the top and is hidden; e.g. with
            // height 80 and offset 30 its top is 50px above the padding, so 30px of it shows.
            int top = paddingTop + lp.topMargin + offset - headerHeight;
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        if (content != null) {
            if (pinContent) {
                // Pinned content stays at offset 0 while the header slides over it.
                offset = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Every child gets MarginLayoutParams, MATCH_PARENT both ways by default, because
        // measuring and layout read margins from them.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When disabled, or without a header or content, touches are handled as in any ViewGroup.
        if (!isEnabled() || content == null || headerView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getAction()) {
            // If the pull left the start, the release decides between refreshing and scrolling
            // back; when the finger had moved, the children get a cancel instead of the up so it
            // is not taken as a click, and the up is consumed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.onRelease();
                if (indicator.hasLeftStartPosition()) {
                    onRelease(false);
                    if (indicator.hasMovedAfterPressedDown()) {
                        sendCancelEvent();
                        return true;
                    }
                }
                return super.dispatchTouchEvent(e);
            // A new gesture clears the per-gesture flags, records the press and stops any running
            // scroll so the finger takes over. The down also reaches the children, but true is
            // returned whatever they do, so the rest of the gesture comes through this method.
            case MotionEvent.ACTION_DOWN:
                hasSentCancelEvent = false;
                preventForHorizontal = false;
                indicator.onPressDown(e.getX(), e.getY());
                scrollChecker.abortIfWorking();
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                lastMoveEvent = e;
                indicator.onMove(e.getX(), e.getY());
                float offsetX = indicator.getOffsetX();
                float offsetY = indicator.getOffsetY();
                // A mostly sideways move (e.g. a banner swipe) is left to the children.
                if (!preventForHorizontal && Math.abs(offsetX) > touchSlop
                        && Math.abs(offsetX) > Math.abs(offsetY) && indicator.isInStartPosition()) {
                    // Set only while the header is at the start, so a pull already under way stays
                    // vertical.
                    preventForHorizontal = true;
                }
                if (preventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                // A zero vertical offset counts as moving up, which is acted on only while the
                // header is out.
                boolean moveDown = offsetY > 0;
                boolean moveUp = !moveDown;
                boolean canMoveUp = indicator.hasLeftStartPosition();
                // The handler can refuse a downward pull; the move then goes to the children
                // instead.
                if (moveDown && ptrHandler != null && !ptrHandler.checkCanRefresh(this, content, headerView)) {
                    return super.dispatchTouchEvent(e);
                }
                // A downward move, or an upward one while the header is out, moves the pull and is
                // consumed; an upward move at the start falls through to the children.
                if ((moveUp && canMoveUp) || moveDown) {
                    movePos(offsetY);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Ignores upward moves at the start and clamps a target the indicator reports as over the top
     * to POS_START, so the offset never rises past the start.
     */
    private void movePos(float deltaY) {
        if (deltaY < 0 && indicator.isInStartPosition()) {
            return;
        }
        int to = indicator.getCurrentPosY() + (int) deltaY;
        if (indicator.willOverTop(to)) {
            to = PullDefaults.PullIndicator.POS_START;
        }
        indicator.setCurrentPos(to);
        // Views move by the difference from the indicator's last position rather than by deltaY,
        // so a clamped move shifts them only as far as the offset changed.
        int change = to - indicator.getLastPosY();
        updatePos(change);
    }

    /**
     * Children are cancelled and the state advanced before the views move, and handlers are told
     * last, so onUIPositionChange sees the new status, e.g. LOADING right after a pull-to-refresh
     * crossing.
     */
    private void updatePos(int change) {
        if (change == 0) {
            return;
        }
        boolean isUnderTouch = indicator.isUnderTouch();
        // Once the header moves under the finger, the children stop getting the gesture.
        if (isUnderTouch && !hasSentCancelEvent && indicator.hasMovedAfterPressedDown()) {
            hasSentCancelEvent = true;
            sendCancelEvent();
        }
        // Leaving the start from INIT begins a cycle; an automatic refresh has already set
        // PREPARE, so it sends no second prepare.
        if (indicator.hasJustLeftStartPosition() && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            uiHandlers.onUIRefreshPrepare(this);
        }
        if (indicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
            // Back at the start with the finger still down, the children, cancelled when the pull
            // began, get a fresh down and can take the rest of the gesture.
            if (isUnderTouch) {
                sendDownEvent();
            }
        }
        if (status == PTR_STATUS_PREPARE) {
            // With pull-to-refresh on, crossing the refresh line downward under the finger
            // refreshes at once instead of on release; automatic refreshes are left out.
            if (isUnderTouch && !isAutoRefresh() && pullToRefresh
                    && indicator.crossRefreshLineFromTopToBottom()) {
                tryToPerformRefresh();
            }
            // A deferred automatic refresh starts when its scroll reaches the full header height.
            if (performAutoRefreshButLater() && indicator.hasJustReachedHeaderHeightFromTopToBottom()) {
                tryToPerformRefresh();
            }
        }
        if (headerView != null) {
            // offsetTopAndBottom moves the views by the change without a new layout pass.
            headerView.offsetTopAndBottom(change);
        }
        if (content != null && !pinContent) {
            content.offsetTopAndBottom(change);
        }
        invalidate();
        if (uiHandlers.hasHandler()) {
            uiHandlers.onUIPositionChange(this, isUnderTouch, status, indicator);
        }
    }

    private void onRelease(boolean stayForLoading) {
        // Runs first so a release past the refresh line turns PREPARE into LOADING before the
        // cases below.
        tryToPerformRefresh();
        if (status == PTR_STATUS_LOADING) {
            if (keepHeaderWhenRefresh) {
                // While loading, a header pulled beyond the keep offset scrolls back to it;
                // stayForLoading, passed when an automatic scroll ends, leaves it where it
                // stopped.
                if (indicator.isOverOffsetToKeepHeaderWhileLoading() && !stayForLoading) {
                    scrollChecker.tryToScrollTo(indicator.getOffsetToKeepHeaderWhileLoading(), durationToClose);
                }
            } else {
                tryScrollBackToTop(durationToCloseHeader);
            }
        } else if (status == PTR_STATUS_COMPLETE) {
            // The refresh finished while the finger was still down, so completion is handled now.
            notifyUIRefreshComplete();
        } else {
            // No refresh under way: the header goes back to the start.
            tryScrollBackToTop(durationToClose);
        }
    }

    private void tryScrollBackToTop(int duration) {
        // Under the finger the position follows the finger, so no scroll is started.
        if (!indicator.isUnderTouch()) {
            scrollChecker.tryToScrollTo(PullDefaults.PullIndicator.POS_START, duration);
        }
    }

    private boolean tryToPerformRefresh() {
        if (status != PTR_STATUS_PREPARE) {
            return false;
        }
        // A manual pull needs the refresh line; an automatic one needs only the keep-header
        // offset, which its scroll targets.
        if ((indicator.isOverOffsetToKeepHeaderWhileLoading() && isAutoRefresh()) || indicator.isOverOffsetToRefresh()) {
            status = PTR_STATUS_LOADING;
            performRefresh();
        }
        return false;
    }

    private void performRefresh() {
        // Handlers hear first, so the header already shows loading when the refresh handler starts
        // its work.
        uiHandlers.onUIRefreshBegin(this);
        if (ptrHandler != null) {
            ptrHandler.onRefreshReset(this);
        }
    }

    private boolean tryToNotifyReset() {
        // Only a finished or never-started cycle resets, and only at the start position; clearing
        // the flag bits makes the next manual pull count as non-automatic.
        if ((status == PTR_STATUS_COMPLETE || status == PTR_STATUS_PREPARE) && indicator.isInStartPosition()) {
            uiHandlers.onUIReset(this);
            status = PTR_STATUS_INIT;
            flag &= ~MASK_AUTO_REFRESH;
            return true;
        }
        return false;
    }

    /** Ends the refresh: the header shows it is done and scrolls away. */
    public final void refreshComplete() {
        // Set first so a running automatic scroll sees COMPLETE when it ends: onPtrScrollFinish
        // calls onRelease(true), which finds COMPLETE and calls notifyUIRefreshComplete.
        status = PTR_STATUS_COMPLETE;
        if (scrollChecker.isRunning && isAutoRefresh()) {
            // The automatic pull is still moving; it finishes the refresh when it stops.
            return;
        }
        notifyUIRefreshComplete();
    }

    /**
     * Handlers hear completion before the header scrolls away; if the header is already at the
     * start the cycle resets here, otherwise updatePos resets it when the scroll arrives.
     */
    private void notifyUIRefreshComplete() {
        if (uiHandlers.hasHandler()) {
            uiHandlers.onUIRefreshComplete(this);
        }
        indicator.onUIRefreshComplete();
        tryScrollBackToTop(durationToCloseHeader);
        tryToNotifyReset();
    }

    /** Pulls the header down and refreshes, as if the user had pulled. */
    public void autoRefresh() {
        autoRefresh(true, durationToCloseHeader);
    }

    public void autoRefresh(boolean atOnce) {
        autoRefresh(atOnce, durationToCloseHeader);
    }

    private void autoRefresh(boolean atOnce, int duration) {
        // Only from INIT, so it does nothing during a pull or a refresh.
        if (status != PTR_STATUS_INIT) {
            return;
        }
        flag |= atOnce ? FLAG_AUTO_REFRESH_AT_ONCE : FLAG_AUTO_REFRESH_BUT_LATER;
        status = PTR_STATUS_PREPARE;
        uiHandlers.onUIRefreshPrepare(this);
        // Scrolls the header down to the keep offset; with atOnce the refresh starts together with
        // the scroll, otherwise it waits for the header height in updatePos or for the scroll's
        // end in onPtrScrollFinish.
        scrollChecker.tryToScrollTo(indicator.getOffsetToKeepHeaderWhileLoading(), duration);
        if (atOnce) {
            status = PTR_STATUS_LOADING;
            performRefresh();
        }
    }

    /**
     * True for either kind of automatic refresh; performAutoRefreshButLater below is true only
     * when the deferred bit alone is set.
     */
    public boolean isAutoRefresh() {
        return (flag & MASK_AUTO_REFRESH) > 0;
    }

    private boolean performAutoRefreshButLater() {
        return (flag & MASK_AUTO_REFRESH) == FLAG_AUTO_REFRESH_BUT_LATER;
    }

    /**
     * After an automatic scroll the header is released with stayForLoading, which refreshes if
     * still in PREPARE past the keep offset and leaves the header where it stopped.
     */
    private void onPtrScrollFinish() {
        if (indicator.hasLeftStartPosition() && isAutoRefresh()) {
            onRelease(true);
        }
    }

    private void sendCancelEvent() {
        MotionEvent last = lastMoveEvent;
        if (last == null) {
            return;
        }
        // The cancel keeps the down time and position of the last move and is dated a long-press
        // timeout later; going through super, only the children see it, and it is recycled because
        // it was obtained here.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(),
                last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    private void sendDownEvent() {
        MotionEvent last = lastMoveEvent;
        if (last == null) {
            return;
        }
        // Built like the cancel but as a down at the last move's time, so the children begin a new
        // gesture.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(),
                MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation so no frame callback runs after detach.
        scrollChecker.destroy();
    }

    /** Moves the header to a position over a duration, frame by frame. */
    private class ScrollChecker implements Runnable {
        /**
         * The Scroller runs from 0 to the distance, and each frame's change from lastFlingY goes
         * to movePos: for a distance of 120, frames at 30, 80 and 120 move by 30, 50 and 40.
         */
        private int lastFlingY;
        private final Scroller scroller;
        private boolean isRunning = false;

        ScrollChecker() {
            scroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            // finish is read before the position so the last frame's movement is still applied.
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            int curY = scroller.getCurrY();
            int deltaY = curY - lastFlingY;
            if (deltaY != 0) {
                movePos(deltaY);
            }
            lastFlingY = curY;
            if (!finish) {
                // Runs again on the next animation frame.
                postOnAnimation(this);
            } else {
                isRunning = false;
                lastFlingY = 0;
                removeCallbacks(this);
                // Called after isRunning is cleared, so code it reaches, such as refreshComplete,
                // treats the scroll as stopped.
                onPtrScrollFinish();
            }
        }

        private void destroy() {
            isRunning = false;
            lastFlingY = 0;
            removeCallbacks(this);
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        }

        /**
         * Called on each down so the finger takes over from a running scroll.
         */
        void abortIfWorking() {
            if (isRunning) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                isRunning = false;
                lastFlingY = 0;
                removeCallbacks(this);
                // An interrupted automatic pull still refreshes.
                onPtrScrollFinish();
            }
        }

        void tryToScrollTo(int to, int duration) {
            if (indicator.isAlreadyHere(to)) {
                return;
            }
            // Distance is measured from the current offset, and any running scroll is dropped so
            // the new one counts from 0.
            int distance = to - indicator.getCurrentPosY();
            removeCallbacks(this);
            lastFlingY = 0;
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            // Only y moves; x stays at 0.
            scroller.startScroll(0, 0, 0, distance, duration);
            postOnAnimation(this);
            isRunning = true;
        }
    }
}
