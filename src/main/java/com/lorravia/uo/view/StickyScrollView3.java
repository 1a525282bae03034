/*
 * Runs sticky-view bookkeeping on each layout and scroll and reports it only through listeners.
 * onLayout gathers views tagged "sticky", and onLayout and onScrollChanged both call updateSticky.
 * updateSticky reports each view's distance from the top through onScroll and whether it has
 * reached the top through isScroll, and records stickyView and stickyOffset. Both listeners must
 * be set before the first layout, since they are called without null checks.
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

/**
 * Tracks the same pinned view and listener callbacks as StickyScrollView2 but draws no overlay.
 * Only the listeners are active: with no pinned copy drawn, touches stay on the content under them.
 */
public class StickyScrollView3 extends ScrollView {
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
	 * Set to 0 dp, so distances are measured from the top edge itself.
	 */
	private int stickyTopOffset=WindowStyler.dpToPx(0.0F);

	public StickyScrollView3(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyScrollView3(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		shadowDrawable = context.getResources().getDrawable(R.drawable.sticky_shadow_default2);
		stickyViews = new LinkedList<View>();
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Walks the tree depth first, adding views whose tag text contains "sticky"; an untagged view
	 * reads as "null" and does not match.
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
			int distance = v.getTop() - stickyTopOffset - getScrollY();
			// The distance in px is top minus scroll: a view at 800 with scroll 300 reports 500,
			// and it reports 0 or less once it reaches the top.
			scrollChangeListener.onScroll(distance);
			if (distance <= 0) {
				// Fires once per sticky view, so the last view in the list sets the final state.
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
			// The next sticky view below pulls the offset negative once it is closer than the
			// pinned view's height: top 540, scroll 500 and height 60 give -20.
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
	 * Repeats every 16 ms, invalidating from the pinned view's edges down to scroll plus height
	 * plus offset, until updateSticky removes it.
	 */
	private Runnable invalidateRunnable = new Runnable() {
		@Override
		public void run() {
			if (StickyScrollView3.this.stickyView != null) {
				int l = StickyScrollView3.this.stickyView.getLeft();
				int t = StickyScrollView3.this.stickyView.getTop();
				int r = StickyScrollView3.this.stickyView.getRight();
				int b = StickyScrollView3.this.getScrollY() + StickyScrollView3.this.stickyView.getHeight() + StickyScrollView3.this.stickyOffset;
				invalidate(l, t, r, b);
			}
			StickyScrollView3.this.postDelayed(this, 16);
		}
	};

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// No pinned view or shadow is drawn, so the sticky state only affects callbacks.
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// No pinned copy is drawn over the top band, so a touch there is never the sticky view's.
			touchingSticky = false;
		}
		if (touchingSticky) {
			touchingSticky = stickyView != null;
			if (touchingSticky) {
				touchingSticky = ev.getY() <= (stickyView.getHeight() + stickyOffset) && ev.getX() >= stickyView.getLeft() && ev.getX() <= stickyView.getRight();
			}
		}
		if (touchingSticky) {
			// Touches inside the pinned area would be remapped onto the sticky view's own place.
			ev.offsetLocation(0, ((getScrollY() + stickyOffset) - stickyView.getTop()) * -1);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// The scroll view's single child must be a ViewGroup.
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
		if (touchingSticky) {
			// Undoes the shift applied in dispatchTouchEvent.
			ev.offsetLocation(0, (getScrollY() + stickyOffset) - stickyView.getTop());
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			shouldDispatchDown = false;
		}

		// After an up or cancel, a gesture that reaches here without a down gets a synthetic down
		// first, so scrolling starts fresh.
		if (shouldDispatchDown) {
			MotionEvent newEvent = MotionEvent.obtain(ev);
			newEvent.setAction(MotionEvent.ACTION_DOWN);
			super.onTouchEvent(newEvent);
			shouldDispatchDown = false;
		}

		// Arms the synthetic down for the next gesture.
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

	public interface ScrollOverListener{
		void isScroll(boolean isScroll);
	}

	public interface ScrollChangeListener{
		/**
		 * Receives each sticky view's distance from the top on every layout and scroll.
		 */
		void onScroll(int dis);
		void onSelect(int index);
	}

}
