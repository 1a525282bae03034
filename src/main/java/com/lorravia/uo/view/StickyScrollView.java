/*
 * A ScrollView that pins a copy of a scrolled-past view tagged "sticky" 42 dp below its top and
 * picks one of up to three "my_tab" views as selected by scroll position. It also widens a header
 * image while the user pulls down at scroll 0. onLayout collects the tagged views, and onLayout
 * and onScrollChanged both call updateSticky, which sets stickyView and stickyOffset. dispatchDraw
 * paints from those two fields, and the touch methods move touches on the copy onto the real view.
 * Both listeners and the image view must be set before layout and touch, since they are used
 * without null checks.
 */
package com.lorravia.uo.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lorravia.uo.R;

import java.util.LinkedList;
import java.util.List;

public class StickyScrollView extends ScrollView {

	private static final String STICKY_TAG = "sticky";
	private int width;
	private List<View> stickyViews;
	private List<View> tabViews;
	private View stickyView;
	private float density;
	private int stickyOffset;
	private boolean touchingSticky;
	private Drawable shadowDrawable;
	private int shadowHeightDp = 10;
	private int selectedIndex=2;//默认选择的下标
	/**
	 * True while the current selectedIndex has not yet been reported through onSelect.
	 */
	private boolean selectPending=true;

	private ImageView imageView;
	private int originalWidth;
	private int originalHeight;

	/**
	 * Height of the top band where pinned views sit; sticky distances and the drawing offset are
	 * measured from it.
	 */
	private int stickyTopOffset=WindowStyler.dpToPx(42.0F);

	public StickyScrollView(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyScrollView(final Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
		shadowDrawable = context.getResources().getDrawable(
				R.drawable.sticky_shadow_default);
		stickyViews = new LinkedList<View>();
		tabViews = new LinkedList<View>();
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Walks the tree depth first, adding views whose tag text contains "sticky" to stickyViews and
	 * "my_tab" to tabViews. An untagged view reads as "null" and matches neither. Both lists are
	 * only appended to.
	 */
	private void collectStickyViews(ViewGroup parent) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (getTagString(child).contains(STICKY_TAG)) {
				stickyViews.add(child);
			}

			if (child instanceof ViewGroup) {
				collectStickyViews((ViewGroup) child);
			}
		}
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (getTagString(child).contains("my_tab")) {
				tabViews.add(child);
			}

			if (child instanceof ViewGroup) {
				collectStickyViews((ViewGroup) child);
			}
		}
	}

	private String getTagString(View child) {
		return String.valueOf(child.getTag());
	}

	private void updateSticky() {
		View previousSticky = null;
		View currentSticky = null;
		for (View v : this.stickyViews) {
			// This is zero or below once the view's top has reached the band under the top edge.
			int distance = v.getTop() - stickyTopOffset - getScrollY();
			if (distance <= 0) {
				// Called once per sticky view, so the listener ends with the state of the last
				// view in the list.
				scrollOverListener.isScroll(true);	// sticky已经滚动到最上面了
				if (previousSticky == null
						|| distance > previousSticky.getTop() - getScrollY()) {
					previousSticky = v;
				}
			} else {
				scrollOverListener.isScroll(false);	// 还没滚动到最上面呢
				if (currentSticky == null
						|| distance < currentSticky.getTop() - getScrollY()) {
					currentSticky = v;
				}
			}
		}
		// A following sticky view pushes the pinned one up. With scroll 500, next top 540 and
		// pinned height 60, 540 - 500 - 60 = -20, so the offset becomes 42 dp minus 20 px. With no
		// following view it is just 42 dp.
		if (previousSticky != null) {
			this.stickyOffset = currentSticky == null ? 0 : Math.min(0,
					currentSticky.getTop() - getScrollY()
							- previousSticky.getHeight());
			this.stickyOffset=this.stickyOffset+this.stickyTopOffset;
			this.stickyView = previousSticky;
			// The runnable reposts itself; removeCallbacks stops it when nothing is pinned.
			post(this.invalidateRunnable);
		} else {
			this.stickyView = null;
			removeCallbacks(this.invalidateRunnable);
		}

		//重新判断设置选择的下标
		int tab2Top=0;
		int tab1Top=0;
		int tab0Top=0;
		for(int i=0;i<tabViews.size();i++){
			View v=tabViews.get(i);
			// A tab counts as reached 45 dp plus the band before its top meets the top edge.
			int y= v.getTop()-WindowStyler.dpToPx(45.0F)-stickyTopOffset-getScrollY();
			if(i==0){
				tab0Top=y;
			}else if(i==1){
				tab1Top=y;
			}else if(i==2){
				tab2Top=y;
			}
		}
		// Later tabs are checked first, so the deepest reached tab wins. Positions for tabs that
		// do not exist stay 0 and count as reached, and when none is reached the selection is left
		// alone.
		if(tab2Top<=0){
			setSelect(2);
		}else if(tab1Top<=0){
			setSelect(1);
		}else if(tab0Top<=0){
			setSelect(0);
		}

	}

	/**
	 * A new index is only recorded; onSelect fires when the same index arrives on a later update,
	 * and only once until the index changes. For example, the sequence 2, 1, 1 reports 2 on the
	 * first call and 1 on the third.
	 */
	private void setSelect(int i) {
	  if(selectedIndex==i){
		  if(selectPending){
			  selectPending=false;
			  scrollChangeListener.onSelect(i);
		  }
	  }else{
		  selectPending=true;
		  selectedIndex=i;
	  }
	}

	/**
	 * Every 16 ms, invalidates from the pinned view's left, top and right down to the scroll
	 * position plus its height and offset, so the overlay keeps being redrawn.
	 */
	private Runnable invalidateRunnable = new Runnable() {
		@Override
		public void run() {
			if (StickyScrollView.this.stickyView != null) {
				int l = StickyScrollView.this.stickyView.getLeft();
				int t = StickyScrollView.this.stickyView.getTop();
				int r = StickyScrollView.this.stickyView.getRight();
				int b = StickyScrollView.this.getScrollY()
						+ StickyScrollView.this.stickyView.getHeight()
						+ StickyScrollView.this.stickyOffset;
				invalidate(l, t, r, b);
			}
			StickyScrollView.this.postDelayed(this, 16);
		}
	};

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (stickyView != null) {
			canvas.save();
			// Moves the origin to the visible top plus stickyOffset, so the view is painted at its
			// pinned place rather than its place in the content.
			canvas.translate(0, getScrollY() + stickyOffset);

			// Then draw the shadow.
			if (shadowDrawable != null) {
				int l = 0;
				int t = stickyOffset;
				int r = stickyView.getWidth();
				// Shadow height converted from dp to px and rounded: 10 dp at density 3 gives 30
				// px.
				int b = t + (int) (shadowHeightDp * density + 0.5f);
				shadowDrawable.setBounds(l, t, r, b);
				shadowDrawable.draw(canvas);
			}

			// Clips so that nothing of the copy is drawn below its height plus the offset.
			canvas.clipRect(0, 0, stickyView.getWidth(), stickyOffset
					+ stickyView.getHeight());
			stickyView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A down re-arms the check. Once a later event falls outside the pinned area, the flag
		// stays false until the next down.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchingSticky = true;
		}
		if (touchingSticky) {
			touchingSticky = stickyView != null;
			if (touchingSticky) {
				touchingSticky = ev.getY() <= (stickyView.getHeight() + stickyOffset)
						&& ev.getX() >= stickyView.getLeft()
						&& ev.getX() <= stickyView.getRight();
			}
		}
		if (touchingSticky) {
			// Shifts the event by the copy's distance from the real view, so children receive it
			// where that view really is; onTouchEvent shifts it back.
			ev.offsetLocation(0,
					((getScrollY() + stickyOffset) - stickyView.getTop()) * -1);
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

	/**
	 * Widens the image by zoom px, keeps its aspect ratio and shifts it left by half, so it grows
	 * evenly on both sides. For example, 1080x600 with zoom 60 gives 1140x633 and a margin of -30.
	 * It does nothing until the original size is known, and it needs FrameLayout layout params.
	 */
	public void setZoom(float zoom) {
		if ((originalHeight > 0) && (originalWidth > 0)) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			lp.width = (int) (originalWidth + zoom);
			lp.height = (int) (originalHeight * ((originalWidth + zoom) / originalWidth));
			lp.leftMargin = (int) (-zoom) / 2;
			imageView.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The image's unzoomed size is captured on the first touch at which it has been measured.
		if ((originalWidth <= 0) || (originalHeight <= 0)) {
			originalWidth = imageView.getMeasuredWidth();
			originalHeight = imageView.getMeasuredHeight();
		}

		if (touchingSticky) {
			ev.offsetLocation(0, (getScrollY() + stickyOffset)
					- stickyView.getTop());
		}

		// A real down needs no synthetic one.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			shouldDispatchDown = false;
		}

		// After an up or cancel, the next event that is not a down is preceded by a synthetic
		// down, so the scroll view's own handling starts a fresh gesture.
		if (shouldDispatchDown) {
			MotionEvent newEvent = MotionEvent.obtain(ev);
			newEvent.setAction(MotionEvent.ACTION_DOWN);
			super.onTouchEvent(newEvent);
			shouldDispatchDown = false;
		}

		if ((ev.getAction() == MotionEvent.ACTION_UP)
				|| (ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			shouldDispatchDown = true;
			isPulling = false;
			animateZoomBack();
		}

		// A pull starts on the first move at scroll 0. After that, 60 percent of the finger's
		// travel becomes zoom, so 100 px gives setZoom(61).
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (!isPulling && getScrollY() == 0) {
				downY = ev.getY();
				isPulling = true;
			}

			int distance = (int) ((ev.getY() - downY) * 0.6);

			if (isPulling && distance > 0) {
				setZoom(distance + 1);
			}
		}

		return super.onTouchEvent(ev);
	}

	private float downY = 0;
	private Boolean isPulling = false;

	/**
	 * Animates the zoom from the current extra width back to 0, taking 0.3 ms per px; 60 px of
	 * extra width takes 18 ms.
	 */
	public void animateZoomBack() {
		final float zoomRange = imageView.getMeasuredWidth() - originalWidth;
		ValueAnimator va = ObjectAnimator.ofFloat(
				new float[]{0.0F, 1.0F}).setDuration((long) (zoomRange * 0.3));
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator va) {
				float value = ((Float) va.getAnimatedValue()).floatValue();
				StickyScrollView.this.setZoom(zoomRange - zoomRange * value);
			}
		});
		va.start();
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

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	//监听sticky是否滚动到最上面
	public interface ScrollOverListener{
		/**
		 * Called from updateSticky with true once a sticky view has reached the band.
		 */
		void isScroll(boolean isScroll);
	}

	//监听选择项改变
	public interface ScrollChangeListener{
		void onSelect(int index);
	}

}
