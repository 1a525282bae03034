package com.lorravia.uo.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Text adapter of a wheel: each row is inflated from an item layout (or a plain TextView when the
 * layout id is 0) and shows {@link #getItemText(int)} in the TextView with the item text id.
 * The row of the item given as current at construction gets the large text size, the others the
 * small one; every TextView handed out is kept in {@link #getItemViews()}, so a dialog can restyle
 * the rows it shows while the wheel moves.
 */
public abstract class AbstractWheelAdapter {

    /** Item layout id meaning "build a plain TextView". */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /** Item text id meaning "the item view itself is the TextView". */
    protected static final int NO_RESOURCE = 0;

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int LABEL_COLOR = 0xFF700070;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;

    private int textColor = DEFAULT_TEXT_COLOR;
    private final int currentIndex;
    private final int maxTextSize;
    private final int minTextSize;

    /**
     * Each TextView is listed once, since the contains check matches a reused row's TextView. The
     * list keeps every TextView handed out, whether it is shown or waiting for reuse.
     */
    private final ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * This list is created on the first register, so null means nobody is listening; both notify
     * methods check for that.
     */
    private List<DataSetObserver> observers;

    protected AbstractWheelAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE, 0, DEFAULT_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    /**
     * @param itemResource     row layout, 0 or {@link #TEXT_VIEW_ITEM_RESOURCE} for a plain TextView
     * @param itemTextResource id of the TextView inside the row, 0 if the row is the TextView
     * @param currentItem      item shown with the large text size when its row is built
     * @param maxTextSize      text size (sp) of that item
     * @param minTextSize      text size (sp) of the other items
     */
    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource,
                                   int currentItem, int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    /** Number of items of the wheel. */
    public abstract int getItemsCount();

    /** Text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    /** The TextViews of every row handed out so far. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getItemResource() {
        return itemResourceId;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public int getItemTextResource() {
        return itemTextResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    /** Row of the wheel for the item at index; null when index is outside the items. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getItemView(index, convertView, parent);
    }

    /**
     * Builds (or refills convertView as) the row of the item at index.
     */
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // WheelView shows an empty row where this returns null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Only a null convertView builds a new row. A reused row is refilled, so its text and size
        // are set again below.
        if (convertView == null) {
            convertView = createView(itemResourceId, parent);
        }
        TextView textView = findTextView(convertView, itemTextResourceId);
        if (textView != null) {
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // The size depends only on the item given as current at construction, not on the
            // wheel's current item. Rows are restyled while scrolling through getItemViews
            // instead.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? maxTextSize : minTextSize);
            // Inflated layouts keep their own colour, gravity and padding; only plain TextView
            // rows are styled here.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE || itemResourceId == NO_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    /** Row shown above the first and below the last item of a non-cyclic wheel. */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // A non-null convertView is returned untouched. Empty rows are never added to
        // getItemViews.
        if (convertView == null) {
            if (emptyItemResourceId != NO_RESOURCE) {
                convertView = createView(emptyItemResourceId, parent);
            } else {
                convertView = createView(itemResourceId, parent);
                TextView textView = findTextView(convertView, itemTextResourceId);
                if (textView != null) {
                    textView.setText("");
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
                    if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE || itemResourceId == NO_RESOURCE) {
                        configureTextView(textView);
                    }
                }
            }
        }
        return convertView;
    }

    /** Style of the plain TextView rows. */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
        // This is 8 dp above and below the text. At density 2.0 that is 16 px each side, so a row
        // is the text height plus 32 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
    }

    private View createView(int resource, ViewGroup parent) {
        // Both -1 and 0 give a plain TextView. The black set here is replaced by textColor when
        // configureTextView runs.
        if (resource == TEXT_VIEW_ITEM_RESOURCE || resource == NO_RESOURCE) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            return textView;
        }
        // With attachToRoot false, the parent only supplies layout params; WheelView adds the row
        // itself.
        return inflater.inflate(resource, parent, false);
    }

    private TextView findTextView(View view, int textResource) {
        // This falls back to the view itself when the id is 0 or does not find a TextView.
        if (textResource != NO_RESOURCE) {
            View found = view.findViewById(textResource);
            if (found instanceof TextView) {
                return (TextView) found;
            }
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /** Tells the wheels showing this adapter that the items changed. */
    protected void notifyDataChangedEvent() {
        if (observers != null) {
            // It iterates over a copy, so an observer may unregister inside its callback.
            for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
                observer.onChanged();
            }
        }
    }

    /** Tells the wheels showing this adapter to drop and rebuild their rows. */
    protected void notifyDataInvalidatedEvent() {
        if (observers != null) {
            // Same copy as above, for the same reason.
            for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
                observer.onInvalidated();
            }
        }
    }
}
