/*
 * A ViewPager whose swipe paging is off until setSlide(true). While it is off, both touch hooks
 * return false without calling the pager's own handling, so drags neither intercept touches nor
 * change pages.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerSlide extends ViewPager {
	private boolean slideEnabled=false;
	public ViewPagerSlide(Context context) {
		super(context);
	}

	public ViewPagerSlide(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return slideEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return slideEnabled && super.onTouchEvent(ev);
	}

	public void setSlide(boolean enabled) {
		slideEnabled=enabled;
	}
}
