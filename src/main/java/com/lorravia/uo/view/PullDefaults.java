/*
 * Holds the default pull constants and a nested indicator that records where a pulled header is
 * and where the finger was. Callers are expected to feed the indicator in touch order:
 * onPressDown, then onMove for each step, setCurrentPos whenever the header moves, and onRelease
 * at the end. Each query compares the current position with the previous one, with the press
 * snapshot or with thresholds derived from the header height. The thresholds stay consistent only
 * because every setter that touches height, ratio or refresh offset also recomputes the others.
 */
package com.lorravia.uo.view;

import android.graphics.PointF;

/**
 * Defaults of the pull-to-refresh frame ({@link PtrFrameLayout}) and the indicator that turns
 * finger movement into the header's position.
 */
public final class PullDefaults {

    /** Finger movement is divided by this before it moves the header. */
    public static final float RESISTANCE = 1.7f;
    /** The refresh starts once the header is pulled this many header heights. */
    public static final float RATIO_OF_HEADER_HEIGHT_TO_REFRESH = 1.2f;
    /** Duration (ms) of the header's return after a pull that does not refresh. */
    public static final int DURATION_TO_CLOSE = 200;
    /** Duration (ms) of the header's return after a refresh. */
    public static final int DURATION_TO_CLOSE_HEADER = 1000;

    /**
     * The private constructor stops the class from being instantiated outside itself, so only its
     * constants and nested class are used.
     */
    private PullDefaults() {
    }

    /**
     * Position of the header (0 when hidden, in px downwards) and of the finger since it went
     * down, with the thresholds derived from the header's height.
     */
    public static class PullIndicator {
        /**
         * Position 0 means the header is fully hidden, and every start-position query compares
         * against it.
         */
        public static final int POS_START = 0;

        /**
         * This is derived as ratio times header height, and setHeaderHeight,
         * setRatioOfHeaderHeightToRefresh and setOffsetToRefresh each rewrite it.
         */
        private int offsetToRefresh = 0;
        /**
         * This holds the finger point from the previous event, so each onMove measures one step
         * rather than the distance from the press.
         */
        private final PointF lastMove = new PointF();
        private float offsetX;
        private float offsetY;
        private int currentPos = POS_START;
        /**
         * This is the position before the latest setCurrentPos, and the "just"/"cross" queries use
         * it to detect a threshold crossed in that one step.
         */
        private int lastPos = POS_START;
        private int headerHeight;
        /**
         * The position is snapshotted on press so that hasMovedAfterPressedDown can tell whether
         * this touch moved the header.
         */
        private int pressedPos = POS_START;
        private float ratioOfHeaderHeightToRefresh = RATIO_OF_HEADER_HEIGHT_TO_REFRESH;
        private float resistance = RESISTANCE;
        private boolean isUnderTouch = false;
        /**
         * The value -1 means unset, and the getter then falls back to the header height.
         */
        private int offsetToKeepHeaderWhileLoading = -1;
        private int refreshCompleteY = 0;

        public boolean isUnderTouch() {
            return isUnderTouch;
        }

        public float getResistance() {
            return resistance;
        }

        public void setResistance(float resistance) {
            this.resistance = resistance;
        }

        public void onRelease() {
            isUnderTouch = false;
        }

        public void onUIRefreshComplete() {
            // Records where the header was when the refresh finished, and
            // goDownCrossFinishPosition then compares later positions against that point.
            refreshCompleteY = currentPos;
        }

        public boolean goDownCrossFinishPosition() {
            return currentPos >= refreshCompleteY;
        }

        public void onPressDown(float x, float y) {
            isUnderTouch = true;
            pressedPos = currentPos;
            lastMove.set(x, y);
        }

        public final void onMove(float x, float y) {
            float offsetX = x - lastMove.x;
            float offsetY = y - lastMove.y;
            this.offsetX = offsetX;
            // Only vertical movement is damped: with the default 1.7, a 17 px finger step gives an
            // offsetY of 10, while offsetX keeps the raw difference.
            this.offsetY = offsetY / resistance;
            // This must update after the offsets are computed, otherwise the next step would be
            // measured from a stale point.
            lastMove.set(x, y);
        }

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        public int getLastPosY() {
            return lastPos;
        }

        public int getCurrentPosY() {
            return currentPos;
        }

        public final void setCurrentPos(int current) {
            // The old position is shifted into lastPos, so calling this twice with the same value
            // makes the "just" queries false on the second call.
            lastPos = currentPos;
            currentPos = current;
        }

        public void setHeaderHeight(int height) {
            headerHeight = height;
            updateHeight();
        }

        private void updateHeight() {
            // The product is truncated to int, so a 100 px header at ratio 1.2 gives 120, and a 0
            // height gives 0.
            offsetToRefresh = (int) (ratioOfHeaderHeightToRefresh * headerHeight);
        }

        public int getHeaderHeight() {
            return headerHeight;
        }

        public void setRatioOfHeaderHeightToRefresh(float ratio) {
            ratioOfHeaderHeightToRefresh = ratio;
            // This recomputes the offset at once, matching updateHeight with the new ratio.
            offsetToRefresh = (int) (headerHeight * ratio);
        }

        public float getRatioOfHeaderToHeightRefresh() {
            return ratioOfHeaderHeightToRefresh;
        }

        public int getOffsetToRefresh() {
            return offsetToRefresh;
        }

        public void setOffsetToRefresh(int offset) {
            // With a positive height the ratio is back-derived, so an offset of 150 on a 100 px
            // header gives 1.5. With height 0 the old ratio is kept, and a later setHeaderHeight
            // replaces this offset with ratio times height.
            if (headerHeight > 0) {
                ratioOfHeaderHeightToRefresh = offset * 1f / headerHeight;
            }
            offsetToRefresh = offset;
        }

        public boolean hasLeftStartPosition() {
            return currentPos > POS_START;
        }

        public boolean hasJustLeftStartPosition() {
            // This is true only on the step that moves from exactly 0 to a positive position.
            return lastPos == POS_START && hasLeftStartPosition();
        }

        public boolean hasJustBackToStartPosition() {
            return lastPos != POS_START && isInStartPosition();
        }

        public boolean isOverOffsetToRefresh() {
            return currentPos >= getOffsetToRefresh();
        }

        public boolean hasMovedAfterPressedDown() {
            return currentPos != pressedPos;
        }

        public boolean isInStartPosition() {
            return currentPos == POS_START;
        }

        public boolean crossRefreshLineFromTopToBottom() {
            // With an offset of 120, a step from 110 to 125 returns true, and the following step
            // from 125 to 130 returns false.
            return lastPos < getOffsetToRefresh() && currentPos >= getOffsetToRefresh();
        }

        public boolean hasJustReachedHeaderHeightFromTopToBottom() {
            return lastPos < headerHeight && currentPos >= headerHeight;
        }

        public boolean isOverOffsetToKeepHeaderWhileLoading() {
            // The comparison is strict, so a header resting exactly at the keep offset does not
            // count as over it.
            return currentPos > getOffsetToKeepHeaderWhileLoading();
        }

        public void setOffsetToKeepHeaderWhileLoading(int offset) {
            offsetToKeepHeaderWhileLoading = offset;
        }

        /** Where the header stays while loading: its own height unless set. */
        public int getOffsetToKeepHeaderWhileLoading() {
            return offsetToKeepHeaderWhileLoading >= 0 ? offsetToKeepHeaderWhileLoading : headerHeight;
        }

        public boolean isAlreadyHere(int to) {
            return currentPos == to;
        }

        /** Share of the header's height that is showing. */
        public float getCurrentPercent() {
            // A 30 px position on a 60 px header gives 0.5, and a zero height returns 0 instead of
            // dividing by zero.
            return headerHeight == 0 ? 0 : currentPos * 1f / headerHeight;
        }

        public float getLastPercent() {
            return headerHeight == 0 ? 0 : lastPos * 1f / headerHeight;
        }

        public boolean willOverTop(int to) {
            // Only a negative target, one above the hidden start position, counts as over the top.
            return to < POS_START;
        }
    }
}
