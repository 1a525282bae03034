package com.lorravia.uo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Second notice board of the sports circle page: an {@link AutoTextView} with smaller, grey text.
 */
public class AutoTextView1 extends AutoTextView {

    public AutoTextView1(Context context) {
        super(context);
    }

    public AutoTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getTextSizeSp() {
        return 12;
    }

    @Override
    protected int getTextColor() {
        return Color.parseColor("#8e8e8e");
    }
}
