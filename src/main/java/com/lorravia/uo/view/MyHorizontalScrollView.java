package com.lorravia.uo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal gallery: the rows of a {@link CoachAdapter} laid side by side in a LinearLayout (the
 * child declared in XML, or one made here) and scrolled sideways.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout container;
    private CoachAdapter adapter;

    public MyHorizontalScrollView(Context context) {
        // Each constructor hides the scroll bar.
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * The child is made lazily. A LinearLayout declared in XML is reused; any other child is
     * replaced.
     */
    private LinearLayout getContainer() {
        if (container == null) {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            if (child instanceof LinearLayout) {
                container = (LinearLayout) child;
            } else {
                container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.HORIZONTAL);
                // A HorizontalScrollView takes only one child, so the existing one must go before
                // the container is added.
                removeAllViews();
                addView(container, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return container;
    }

    /** Replaces the gallery's items by the adapter's rows and scrolls back to the start. */
    public void setAdapter(CoachAdapter adapter) {
        this.adapter = adapter;
        LinearLayout items = getContainer();
        // A null adapter leaves the gallery empty.
        items.removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Every row is built at once with no convertView, so nothing is recycled. Each
                // setAdapter rebuilds all rows.
                items.addView(adapter.getView(i, null, items));
            }
        }
        scrollTo(0, 0);
    }

    public CoachAdapter getAdapter() {
        return adapter;
    }
}
