package com.lorravia.uo.wheelview;

import android.content.Context;

/**
 * Text adapter of {@link WheelViews}; rows are built the same way as by
 * {@link AbstractWheelAdapter}.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    /**
     * Plain TextView rows, item 0 as current, and both text sizes DEFAULT_TEXT_SIZE, so every row
     * looks alike.
     */
    protected AbstractWheelTextAdapter(Context context) {
        super(context);
    }

    /**
     * @param itemResource     row layout
     * @param itemTextResource id of the TextView inside the row
     * @param currentItem      item shown with maxTextSize when its row is built
     * @param maxTextSize      text size (sp) of the current item
     * @param minTextSize      text size (sp) of the other items
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxTextSize, int minTextSize) {
        // All row building and sizing is inherited unchanged.
        super(context, itemResource, itemTextResource, currentItem, maxTextSize, minTextSize);
    }
}
