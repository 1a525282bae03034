/*
 * A ScrollView that pins a copy of a scrolled-past view tagged "sticky" at its top edge, over a
 * backdrop drawn from sticky_shadow_default2. onLayout collects the tagged views, and onLayout and
 * onScrollChanged both call updateSticky to choose stickyView and stickyOffset. dispatchDraw
 * paints the copy from those fields, and the touch methods move touches on it onto the real view.
 * scrollOverListener must be set before the first layout, since it is called without a null check.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lorravia.uo.R;

import java.util.LinkedList;
import java.util.List;

public class StickyScrollView2 extends ScrollView {
	private Context context;
	private static final String STICKY_TAG = "sticky";
	private List<View> stickyViews;
	private View stickyView;
	private float density;
	private int stickyOffset;
	private boolean touchingSticky;
	private Drawable shadowDrawable;
	private int shadowHeightDp = 10;

	/**
	 * Set to 0 dp, so views pin right at the top edge.
	 */
	private int stickyTopOffset=WindowStyler.dpToPx(0.0F);

	public StickyScrollView2(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyScrollView2(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		shadowDrawable = context.getResources().getDrawable(R.drawable.sticky_shadow_default2);
		stickyViews = new LinkedList<View>();
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Walks the tree depth first, adding every view whose tag text contains "sticky"; an untagged
	 * view reads as "null" and does not match.
	 */
	private void collectStickyViews(ViewGroup parent) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (getTagString(child).contains(STICKY_TAG))
				stickyViews.add(child);

			if (child instanceof ViewGroup)
				collectStickyViews((ViewGroup) child);
		}
	}

	private String getTagString(View child) {
		return String.valueOf(child.getTag());
	}

	private void updateSticky() {
		View previousSticky = null;
		View currentSticky = null;

		for (View v : this.stickyViews) {
			// This is zero or below once the view's top reaches the top edge.
			int distance = v.getTop() - stickyTopOffset - getScrollY();

			if (distance <= 0) {
				// Fires once per sticky view, so the listener ends with the last view's state.
				scrollOverListener.isScroll(true);
				if (previousSticky == null
						|| distance > previousSticky.getTop() - getScrollY())
					previousSticky = v;
			} else {
				scrollOverListener.isScroll(false);
				if (currentSticky == null
						|| distance < currentSticky.getTop() - getScrollY())
					currentSticky = v;
			}
		}

		if (previousSticky != null) {
			// A following sticky view pushes the pinned one up: scroll 500, next top 540 and
			// height 60 give min(0, -20) = -20. With no following view the offset is 0.
			this.stickyOffset = currentSticky == null ? 0 : Math.min(0,
					currentSticky.getTop() - getScrollY()
							- previousSticky.getHeight());
			this.stickyOffset=this.stickyOffset+this.stickyTopOffset;
			this.stickyView = previousSticky;
			post(this.invalidateRunnable);
		} else {
			this.stickyView = null;
			removeCallbacks(this.invalidateRunnable);
		}
	}

	/**
	 * Reposts itself every 16 ms, invalidating the pinned area until updateSticky removes it.
	 */
	private Runnable invalidateRunnable = new Runnable() {
		@Override
		public void run() {
			if (StickyScrollView2.this.stickyView != null) {
				int l = StickyScrollView2.this.stickyView.getLeft();
				int t = StickyScrollView2.this.stickyView.getTop();
				int r = StickyScrollView2.this.stickyView.getRight();
				int b = StickyScrollView2.this.getScrollY() + StickyScrollView2.this.stickyView.getHeight() + StickyScrollView2.this.stickyOffset;
				invalidate(l, t, r, b);
			}
			StickyScrollView2.this.postDelayed(this, 16);
		}
	};

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (stickyView != null) {
			canvas.save();
			// Moves the origin to the visible top, so the copy is drawn at the top edge.
			canvas.translate(0, getScrollY());

			// Then draw the shadow.
			if (shadowDrawable != null) {
				int l = 0;
				int t = 0;
				int r = stickyView.getWidth();
				// The drawable covers the copy's full size and is drawn behind it.
				int b = t + stickyView.getHeight();

				shadowDrawable.setBounds(l, t, r, b);
				shadowDrawable.draw(canvas);
			}

			// Only the band from stickyOffset to stickyOffset plus the height shows, so a negative
			// offset cuts off the lower part of the copy.
			canvas.clipRect(0, stickyOffset, stickyView.getWidth(), stickyOffset + stickyView.getHeight());
			stickyView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A down re-arms the check. The flag stays true only while events land within the copy's
		// width and within its height plus the offset.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchingSticky = true;
		}
		if (touchingSticky) {
			touchingSticky = stickyView != null;
			if (touchingSticky) {
				touchingSticky = ev.getY() <= (stickyView.getHeight() + stickyOffset) && ev.getX() >= stickyView.getLeft() && ev.getX() <= stickyView.getRight();
			}
		}
		if (touchingSticky) {
			// Moves the event onto the real view's place in the content, so the children under it
			// receive it; onTouchEvent undoes the shift.
			ev.offsetLocation(0, ((getScrollY() + stickyOffset) - stickyView.getTop()) * -1);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Assumes the scroll view's only child is a ViewGroup.
			ViewGroup parent = (ViewGroup) this.getChildAt(0);
			collectStickyViews(parent);
		}

		updateSticky();
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		updateSticky();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Restores the coordinates shifted in dispatchTouchEvent before scrolling uses them.
		if (touchingSticky) {
			ev.offsetLocation(0, (getScrollY() + stickyOffset) - stickyView.getTop());
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			shouldDispatchDown = false;
		}

		// After an up or cancel, a gesture whose first event here is not a down gets a synthetic
		// down first, so scrolling restarts from it.
		if (shouldDispatchDown) {
			MotionEvent newEvent = MotionEvent.obtain(ev);
			newEvent.setAction(MotionEvent.ACTION_DOWN);
			super.onTouchEvent(newEvent);
			shouldDispatchDown = false;
		}

		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			shouldDispatchDown = true;
		}

		return super.onTouchEvent(ev);
	}

	private boolean shouldDispatchDown = true;

	ScrollChangeListener scrollChangeListener;
	ScrollOverListener scrollOverListener;

	public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
		this.scrollChangeListener = scrollChangeListener;
	}

	public void setScrollOverListener(ScrollOverListener scrollOverListener) {
		this.scrollOverListener = scrollOverListener;
	}

	/**
	 * Called with whether a sticky view has reached the top edge.
	 */
	public interface ScrollOverListener{
		void isScroll(boolean isScroll);
	}

	public interface ScrollChangeListener{
		void onSelect(int index);
	}

}
