package com.lorravia.uo.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Vertical wheel picker. Rows come from an {@link AbstractWheelAdapter}; the row of the current
 * item sits in the middle between two lines, and the wheel is turned by dragging or flinging it,
 * always coming to rest on a whole item. Change listeners hear every change of the current item,
 * scroll listeners hear when the wheel starts moving and when it has settled.
 */
public class WheelView extends View {

    /**
     * Five rows: the current item plus two above and two below.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** Duration (ms) of the scroll that settles the wheel on the nearest item. */
    private static final int SETTLE_DURATION = 400;
    /** Offsets smaller than this (px) are settled without animation. */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /** Delay (ms) between two animation steps, about one frame. */
    private static final int FRAME_DELAY = 16;

    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    /**
     * Three stops, from nearly opaque at the edge to transparent towards the middle.
     */
    private static final int[] DAY_SHADOWS = new int[]{0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF};
    private static final int[] NIGHT_SHADOWS = new int[]{0xEE222222, 0x88222222, 0x00222222};
    private static final int DAY_LINE_COLOR = 0xFFDDDDDD;
    private static final int NIGHT_LINE_COLOR = 0xFF555555;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    private boolean cyclic = false;
    private boolean nightMode = false;

    private AbstractWheelAdapter viewAdapter;

    /** Rows drawn by this view; the first holds item firstItem. */
    private LinearLayout itemsLayout;
    /**
     * This can be negative or past the last item. Such indices become empty rows, or wrap on a
     * cyclic wheel.
     */
    private int firstItem;
    private final LinkedList<View> recycledItems = new LinkedList<View>();
    private final LinkedList<View> recycledEmptyItems = new LinkedList<View>();
    /** Rows standing for no item (before the first and after the last item). */
    private final Set<View> emptyViews = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());

    /** Offset (px) of the rows from the resting position of the current item. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    private float lastTouchedY;

    /**
     * These hold plain Objects so WheelViews can add its own listener types; the dispatch methods
     * pick by instanceof.
     */
    private final List<Object> changingListeners = new LinkedList<Object>();
    private final List<Object> scrollingListeners = new LinkedList<Object>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change keeps recycled rows for refilling with new text; an invalidation drops
            // them.
            keepCurrentItemInRange();
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without true on down, GestureDetector would not go on to report the fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The scroller starts at 0 and the handler works on differences from lastScrollY,
                // so both restart together.
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0,
                        -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                setNextMessage(MESSAGE_SCROLL);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The line is at least 1 px, otherwise 1 dp; at density 3 it is 3 px.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        applyColors();
    }

    // ------------------------------------------------------------------ configuration

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** Shows the items of adapter; the current item is kept when still in range. */
    public void setViewAdapter(AbstractWheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
            // The current item is brought into range before the rows are rebuilt around it.
            keepCurrentItemInRange();
        }
        invalidateWheel(true);
    }

    /** Moves the current item to the last one when the adapter no longer has it. */
    private void keepCurrentItemInRange() {
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        // An empty adapter leaves currentItem as it is.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /** Number of rows visible at once; an odd number keeps the current item in the middle. */
    public void setVisibleItems(int count) {
        // At least 1 row, because getItemHeight divides by this count.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /** A cyclic wheel continues after the last item with the first one. */
    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidateWheel(false);
    }

    /** Darker lines and shadows for the night theme. */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        applyColors();
        invalidate();
    }

    private void applyColors() {
        int[] colors = nightMode ? NIGHT_SHADOWS : DAY_SHADOWS;
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        linePaint.setColor(nightMode ? NIGHT_LINE_COLOR : DAY_LINE_COLOR);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index the current item at once. */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item; animated turns the wheel there instead of jumping. An index
     * outside the items is wrapped on a cyclic wheel and ignored otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (cyclic) {
                // With 10 items, -3 becomes 7 and 23 becomes 3.
                while (index < 0) {
                    index += count;
                }
                index %= count;
            } else {
                return;
            }
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            if (cyclic) {
                // This finds the shorter way round. With 10 items, going from 1 to 8 is +7
                // forward, but scroll is 10+1-8 = 3, so the wheel turns -3, back through 0.
                int scroll = count + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (scroll < Math.abs(itemsToScroll)) {
                    itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                }
            }
            scroll(itemsToScroll, 0);
        } else {
            // A jump drops any partial offset; the rows are rebuilt around the new item at the
            // next draw.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /** Turns the wheel by itemsToScroll items over time ms (0 for the default duration). */
    public void scroll(int itemsToScroll, int time) {
        // The rows move up by one item height for each item forward.
        int distance = -itemsToScroll * getItemHeight() - scrollingOffset;
        // A running animation is stopped and lastScrollY reset, so the first frame's difference
        // starts from 0. The distance subtracts scrollingOffset so the wheel lands exactly on the
        // item: with height 40, 2 items and offset 10, it is -90.
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SETTLE_DURATION);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    /** Drops cached rows and redraws; clearCaches also forgets the recycled rows. */
    public void invalidateWheel(boolean clearCaches) {
        // Clearing caches also zeroes the offset, so the wheel snaps onto the current item.
        if (clearCaches) {
            recycledItems.clear();
            recycledEmptyItems.clear();
            emptyViews.clear();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            recycleAll();
        }
        // Zeroing this makes the next measure read the height from the first row again.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    // ------------------------------------------------------------------ listeners

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /** Adds a listener of any kind the subclasses accept; used by {@link WheelViews}. */
    protected void addChangingListenerObject(Object listener) {
        changingListeners.add(listener);
    }

    protected void addScrollingListenerObject(Object listener) {
        scrollingListeners.add(listener);
    }

    protected void removeListenerObject(Object listener) {
        changingListeners.remove(listener);
        scrollingListeners.remove(listener);
    }

    /** Hands a change to one listener; {@link WheelViews} adds its own listener type. */
    protected void dispatchChanged(Object listener, int oldValue, int newValue) {
        if (listener instanceof OnWheelChangedListener) {
            ((OnWheelChangedListener) listener).onChanged(this, oldValue, newValue);
        }
    }

    protected void dispatchScrollingStarted(Object listener) {
        if (listener instanceof OnWheelScrollListener) {
            ((OnWheelScrollListener) listener).onScrollingStarted(this);
        }
    }

    protected void dispatchScrollingFinished(Object listener) {
        if (listener instanceof OnWheelScrollListener) {
            ((OnWheelScrollListener) listener).onScrollingFinished(this);
        }
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // It iterates over a copy, so a listener may remove itself while being told.
        for (Object listener : new LinkedList<Object>(changingListeners)) {
            dispatchChanged(listener, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (Object listener : new LinkedList<Object>(scrollingListeners)) {
            dispatchScrollingStarted(listener);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (Object listener : new LinkedList<Object>(scrollingListeners)) {
            dispatchScrollingFinished(listener);
        }
    }

    // ------------------------------------------------------------------ scrolling

    private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // This is the movement since the previous frame, not since the start.
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            // doScroll only runs for a non-zero delta. Only a fling is cut short at an end; a
            // settling scroll runs to completion.
            if (delta != 0 && doScroll(delta) && msg.what == MESSAGE_SCROLL) {
                // A fling that runs into the end of a non-cyclic wheel stops there.
                scroller.forceFinished(true);
            }
            // A finished fling is followed by a settle. Listeners hear the end only after the
            // settle's own scroll has finished.
            if (!scroller.isFinished()) {
                sendEmptyMessageDelayed(msg.what, FRAME_DELAY);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    private void setNextMessage(int message) {
        // Only one animation message is ever queued, so a new scroll replaces the old one.
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
        animationHandler.sendEmptyMessage(message);
    }

    /** Scrolls the remaining offset away so the wheel rests on a whole item. */
    private void justify() {
        int offset = scrollingOffset;
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -offset, SETTLE_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            scrollingOffset = 0;
            finishScrolling();
        }
    }

    private void startScrolling() {
        // These guards make start and end each reported once per movement, however many scrolls
        // run in between.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
        invalidate();
    }

    /**
     * Moves the rows by delta px (down is positive), changing the current item each time a row
     * passes the middle. Returns true when a non-cyclic wheel was held at its first or last item.
     */
    private boolean doScroll(int delta) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        int height = getItemHeight();
        if (height <= 0) {
            return false;
        }
        int itemCount = viewAdapter.getItemsCount();
        scrollingOffset += delta;
        // Rows moved down by more than half a row make the previous item current, and so on.
        int count = scrollingOffset > 0
                ? (scrollingOffset + height / 2) / height
                : -((-scrollingOffset + height / 2) / height);
        int pos = currentItem - count;
        boolean clamped = false;
        if (cyclic) {
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else if (pos < 0) {
            // The count is reduced to land exactly on item 0. The leftover offset stays and is
            // limited to one row just below.
            count = currentItem;
            pos = 0;
            clamped = true;
        } else if (pos >= itemCount) {
            // This count is zero or negative, which moves the wheel forward to the last item.
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
            clamped = true;
        }
        scrollingOffset -= count * height;
        if (!cyclic) {
            // The rows cannot be pulled further than one row past either end.
            if (scrollingOffset > height) {
                scrollingOffset = height;
                clamped = true;
            } else if (scrollingOffset < -height) {
                scrollingOffset = -height;
                clamped = true;
            }
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
        return clamped;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes touches, but never moves.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                scroller.forceFinished(true);
                // Touching the wheel stops any fling or settle, so the finger takes over at once.
                animationHandler.removeMessages(MESSAGE_SCROLL);
                animationHandler.removeMessages(MESSAGE_JUSTIFY);
                if (getParent() != null) {
                    // This keeps an enclosing scrolling parent from taking over the drag; it is
                    // released on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is truncated to whole pixels. lastTouchedY only moves when at least
                // 1 px was applied, so smaller moves add up.
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    doScroll(distanceY);
                    lastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }
        // False on up means no fling was started. A finished scroller means nothing else is
        // running.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            if (scroller.isFinished()) {
                if (!isScrollingPerformed && scrollingOffset == 0) {
                    // A tap above or below the middle row turns the wheel to the tapped item.
                    int distance = (int) event.getY() - getHeight() / 2;
                    int height = getItemHeight();
                    if (height > 0) {
                        // The distance is rounded to the nearest row. With height 40, a tap 50 px
                        // below the middle gives 1 item, and 15 px gives 0.
                        int items = (distance > 0 ? distance + height / 2 : distance - height / 2) / height;
                        if (items != 0 && isValidItemIndex(currentItem + items)) {
                            scroll(items, 0);
                        }
                    }
                } else {
                    // A drag that ended without a fling is settled onto the nearest item.
                    justify();
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL && scroller.isFinished()) {
                // A cancelled drag with nothing running would otherwise be left between items.
                justify();
            }
        }
        return true;
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (cyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    // ------------------------------------------------------------------ rows

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            if (itemHeight > 0) {
                return itemHeight;
            }
        }
        // Before any row is measured, the view height is split evenly: 250 px over 5 rows gives
        // 50.
        return getHeight() > 0 ? getHeight() / visibleItems : 0;
    }

    private void recycleAll() {
        if (itemsLayout == null) {
            return;
        }
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            recycleView(i);
        }
    }

    /**
     * Keeps itemsLayout filled with the rows around the current item. Rows of items that stay in
     * range are kept as they are (so a restyled row keeps its style); rows that leave the range
     * are recycled and new rows are added at the ends.
     */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        if (viewAdapter == null) {
            recycleAll();
            return;
        }
        int half = visibleItems / 2 + 1;
        int height = getItemHeight();
        // With 5 visible rows, height 40 and offset 0, half is 3 and extra is 1. That keeps items
        // current-4 to current+4, nine rows, so nothing blank scrolls into view.
        int extra = height > 0 ? Math.abs(scrollingOffset) / height + 1 : 1;
        int first = currentItem - half - extra;
        int last = currentItem + half + extra;

        int oldFirst = firstItem;
        int oldLast = firstItem + itemsLayout.getChildCount() - 1;
        // When the old and new ranges do not overlap, all rows are rebuilt from scratch.
        if (itemsLayout.getChildCount() == 0 || last < oldFirst || first > oldLast) {
            recycleAll();
            firstItem = first;
            for (int i = first; i <= last; i++) {
                addItemView(i, -1);
            }
            return;
        }
        // Drop rows that left the range at either end.
        while (firstItem < first) {
            recycleView(0);
            firstItem++;
        }
        int lastItem = firstItem + itemsLayout.getChildCount() - 1;
        while (lastItem > last) {
            recycleView(itemsLayout.getChildCount() - 1);
            lastItem--;
        }
        // Add rows that entered the range.
        while (firstItem > first) {
            firstItem--;
            // Inserting at position 0 keeps the child order equal to the item order.
            addItemView(firstItem, 0);
        }
        while (lastItem < last) {
            lastItem++;
            addItemView(lastItem, -1);
        }
    }

    private void recycleView(int childIndex) {
        View child = itemsLayout.getChildAt(childIndex);
        itemsLayout.removeViewAt(childIndex);
        // Empty rows and item rows go to separate pools, so neither is reused as the other kind.
        if (emptyViews.contains(child)) {
            recycledEmptyItems.add(child);
        } else {
            recycledItems.add(child);
        }
    }

    private void addItemView(int index, int position) {
        int count = viewAdapter.getItemsCount();
        View view = null;
        if (count > 0 && (cyclic || (index >= 0 && index < count))) {
            int realIndex = index;
            while (realIndex < 0) {
                realIndex += count;
            }
            // With 10 items, -1 becomes 9 and 12 becomes 2.
            realIndex %= count;
            view = viewAdapter.getItem(realIndex, recycledItems.poll(), itemsLayout);
        }
        // The adapter returning null for an item also leads to an empty row.
        if (view == null) {
            view = viewAdapter.getEmptyItem(recycledEmptyItems.poll(), itemsLayout);
            if (view == null) {
                view = new View(getContext());
            }
            emptyViews.add(view);
        } else {
            emptyViews.remove(view);
        }
        // A row is detached from any earlier parent first, because addView throws if the child
        // still has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        itemsLayout.addView(view, position, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void measureItems(int width) {
        int widthSpec = width > 0
                ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The unspecified height lets each row take its natural height. Calling layout is what
        // places the children for itemsLayout.draw.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            int h = itemsLayout.getChildAt(0).getMeasuredHeight();
            if (h > 0) {
                itemHeight = h;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Rows must exist before measuring, because the item height comes from the first row.
        buildItems();
        measureItems(widthMode == MeasureSpec.EXACTLY ? widthSize : 0);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        // With height 40 and 5 visible rows, the wheel asks for 200 px.
        int desired = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(desired, heightSize) : desired;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            buildItems();
            // The current item and offset change during scrolling without a new layout pass, so
            // the rows are rebuilt and measured here.
            measureItems(getWidth());
            int height = getItemHeight();
            // Rows are laid out from firstItem; the current item's row goes to the middle.
            int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
            canvas.save();
            canvas.translate(0, -top + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        drawCenterLines(canvas);
        drawShadows(canvas);
    }

    private void drawCenterLines(Canvas canvas) {
        int height = getItemHeight();
        if (height <= 0) {
            return;
        }
        float center = getHeight() / 2f;
        float half = height / 2f;
        canvas.drawLine(0, center - half, getWidth(), center - half, linePaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, linePaint);
    }

    private void drawShadows(Canvas canvas) {
        // Each shadow covers one and a half rows; with height 40 that is 60 px.
        int height = (int) (1.5 * getItemHeight());
        if (height <= 0) {
            return;
        }
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
        // Pending frames are dropped, so no animation step runs after the view has left the
        // window.
        animationHandler.removeCallbacksAndMessages(null);
        isScrollingPerformed = false;
    }
}
