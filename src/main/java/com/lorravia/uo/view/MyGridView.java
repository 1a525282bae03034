/*
 * A GridView that measures to the full height of its rows instead of scrolling, and that can pass
 * touches landing on no item to a listener.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a measure spec keeps its mode in the top two
		// bits. AT_MOST with that bound lets the grid take as much height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public OnTouchInvalidPositionListener touchInvalidListener;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchInvalidListener == null) {
			return super.onTouchEvent(ev);
		}
		if (!isEnabled()) {
			// Matches View's rule for disabled views: they still consume touches if clickable.
			return isClickable() || isLongClickable();
		}
		int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		// pointToPosition gives INVALID_POSITION when the point hits no item. GridView still
		// processes the event first, then the listener's result for the masked action becomes the
		// return value.
		if (motionPosition == INVALID_POSITION) {
			super.onTouchEvent(ev);
			return touchInvalidListener.onInvalidTouch(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * position为-1时回调
	 * @param l
     */
	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener l) {
		touchInvalidListener = l;
	}

	public interface OnTouchInvalidPositionListener {
		boolean onInvalidTouch(int motionEvent);
	}
}
