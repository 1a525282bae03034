/*
 * A TextView that always reports itself focused, so marquee scrolling of its text can run without
 * real focus.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *滚动的TextView
 */
public class MarqueeTextView extends TextView{

	public MarqueeTextView(Context context) {
		super(context);
	}
	
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
	/**
	 * Focus changes are swallowed without calling the superclass, so losing focus never reaches
	 * TextView's own handling.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	}
}
