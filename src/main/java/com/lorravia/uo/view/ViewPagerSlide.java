package com.lorravia.uo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose touch paging is off by default.
 */
public class ViewPagerSlide extends ViewPager {
	private boolean slideEnabled=false;
	public ViewPagerSlide(Context context) {
		super(context);
	}

	public ViewPagerSlide(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Returning false both here and in onTouchEvent hands every touch to the children, so
		// pages can still be changed in code.
		return slideEnabled && super.onInterceptTouchEvent(arg0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return slideEnabled && super.onTouchEvent(arg0);
	}

	public void setSlide(boolean b) {
		slideEnabled=b;
	}
}
