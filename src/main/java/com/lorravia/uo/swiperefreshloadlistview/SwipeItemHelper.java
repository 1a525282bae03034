/*
 * Tracks which swipe rows are open by adapter position and keeps reused row views in step with
 * that record. initView and updateView find the row's SwipeLayout by the adapter's id. They attach
 * or repoint a RowState listener, stored as a view tag, and snap the layout open or closed without
 * animation. From then on, swipes update the record through RowState. openItem and closeItem
 * change the record directly and ask the adapter to redraw, and the layouts follow on the next
 * bind.
 */
package com.lorravia.uo.swiperefreshloadlistview;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps which rows of a {@link BaseSwipeAdapter} are open, by adapter position, so a recycled
 * row view shows the state of the position it now holds. In {@link SwipeMode#Single} opening a
 * row closes the others; in {@link SwipeMode#Multiple} any number may be open.
 */
public class SwipeItemHelper implements SwipeItemManager {

    public enum SwipeMode {
        Single, Multiple
    }

    public static final int INVALID_POSITION = -1;

    private final BaseSwipeAdapter adapter;
    private SwipeMode mode = SwipeMode.Single;
    /**
     * Read only in Single mode; INVALID_POSITION means no row is open.
     */
    private int openPosition = INVALID_POSITION;
    /**
     * Read only in Multiple mode. Positions are boxed, so openPositions.remove(position) removes
     * by value through Set.remove(Object).
     */
    private final Set<Integer> openPositions = new HashSet<Integer>();
    /**
     * Filled by initView, updateView and registerLayout and emptied only by setMode, so it keeps
     * layouts that now show other positions too.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<SwipeLayout>();

    public SwipeItemHelper(BaseSwipeAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter can not be null");
        }
        this.adapter = adapter;
    }

    @Override
    public SwipeMode getMode() {
        return mode;
    }

    @Override
    public void setMode(SwipeMode mode) {
        // Switching drops all open state; layouts already open on screen are not closed here and
        // only change when next bound.
        this.mode = mode;
        openPositions.clear();
        shownLayouts.clear();
        openPosition = INVALID_POSITION;
    }

    /** Hooks a newly made row view up to the open state of position. */
    public void initView(View target, int position) {
        SwipeLayout layout = findLayout(target, position);
        if (layout == null) {
            return;
        }
        // The RowState is both the swipe listener and the tag under the layout id, so updateView
        // can find and repoint it instead of adding a second listener.
        RowState state = new RowState(position);
        layout.addSwipeListener(state);
        layout.setTag(adapter.getSwipeLayoutId(position), state);
        shownLayouts.add(layout);
        // Snapping without animation makes a freshly bound row show its position's state at once.
        applyState(layout, position);
    }

    /** Points a recycled row view at its new position and shows that position's state. */
    public void updateView(View target, int position) {
        SwipeLayout layout = findLayout(target, position);
        if (layout == null) {
            return;
        }
        Object tag = layout.getTag(adapter.getSwipeLayoutId(position));
        // Reusing the tagged RowState keeps one listener per layout; only its position changes, so
        // later swipes are recorded for the new position.
        if (tag instanceof RowState) {
            ((RowState) tag).position = position;
        } else {
            RowState state = new RowState(position);
            layout.addSwipeListener(state);
            layout.setTag(adapter.getSwipeLayoutId(position), state);
        }
        shownLayouts.add(layout);
        applyState(layout, position);
    }

    /**
     * Null when the row view has no SwipeLayout under the adapter's id, and then initView and
     * updateView do nothing.
     */
    private SwipeLayout findLayout(View target, int position) {
        int id = adapter.getSwipeLayoutId(position);
        View view = target.findViewById(id);
        return view instanceof SwipeLayout ? (SwipeLayout) view : null;
    }

    private void applyState(SwipeLayout layout, int position) {
        if (isOpen(position)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    @Override
    public void openItem(int position) {
        // Only the record changes here; the layouts move when rebinding calls applyState. In
        // Single mode this replaces whatever position was open before.
        if (mode == SwipeMode.Multiple) {
            openPositions.add(position);
        } else {
            openPosition = position;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        // In Single mode another position is ignored, e.g. with 3 open, closeItem(5) changes
        // nothing but still redraws.
        if (mode == SwipeMode.Multiple) {
            openPositions.remove(position);
        } else if (openPosition == position) {
            openPosition = INVALID_POSITION;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeLayout(SwipeLayout layout) {
        if (layout != null) {
            layout.close();
        }
    }

    /** Closes every shown row except layout. */
    public void closeAllExcept(SwipeLayout layout) {
        // Works on view objects, not positions; each close() slides the layout, and its RowState
        // onClose then clears the record.
        for (SwipeLayout shown : shownLayouts) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    @Override
    public boolean isOpen(int position) {
        return mode == SwipeMode.Multiple ? openPositions.contains(position) : openPosition == position;
    }

    @Override
    public List<SwipeLayout> getOpenItems() {
        // Reads each layout's real surface position, so it can differ from getOpenPositions while
        // a row slides or before a redraw.
        List<SwipeLayout> open = new ArrayList<SwipeLayout>();
        for (SwipeLayout layout : shownLayouts) {
            if (layout.getOpenStatus() == SwipeLayout.Status.Open) {
                open.add(layout);
            }
        }
        return open;
    }

    @Override
    public void registerLayout(SwipeLayout layout) {
        // No RowState is attached, so swipes on a layout added only here don't change the open
        // record.
        if (layout != null) {
            shownLayouts.add(layout);
        }
    }

    @Override
    public List<Integer> getOpenPositions() {
        // Returns a copy, so callers can't change the record; Single mode gives zero or one
        // position.
        if (mode == SwipeMode.Multiple) {
            return new ArrayList<Integer>(openPositions);
        }
        List<Integer> positions = new ArrayList<Integer>();
        if (openPosition != INVALID_POSITION) {
            positions.add(openPosition);
        }
        return positions;
    }

    /** Records the open state of the row's current position as the user swipes it. */
    private class RowState extends SwipeListenerAdapter {
        int position;

        RowState(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Other rows start closing as soon as this one starts moving, not only once it is
            // fully open.
            if (mode == SwipeMode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == SwipeMode.Multiple) {
                openPositions.add(position);
            } else {
                // Repeated here because a row can reach Open from Middle without a new
                // onStartOpen, e.g. a close drag released back open.
                closeAllExcept(layout);
                openPosition = position;
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (mode == SwipeMode.Multiple) {
                openPositions.remove(position);
            } else if (openPosition == position) {
                openPosition = INVALID_POSITION;
            }
        }
    }
}
