package com.lorravia.uo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One-line ticker of tips, e.g. a venue's current events: the tips slide up one after another,
 * and a tap reports the tip shown. It reads textColor and textSize from
 * {@code R.styleable.LooperTextView}; the flipping is that of {@link LooperTextView2}.
 */
public class LooperTextView extends LooperTextView2 {

    /**
     * All three constructors pass straight to LooperTextView2, so attributes and behavior come
     * from the parent.
     */
    public LooperTextView(Context context) {
        super(context);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LooperTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
