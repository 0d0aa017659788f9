/*
 * A ViewPager with two runtime switches that both start on. setTouchIntercept gates
 * onInterceptTouchEvent and setCanScrollTo gates scrollTo, so turning both off freezes paging.
 */
package com.welrimex;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AppViewPager extends ViewPager {
	private boolean willIntercept = true;
	private boolean willScrollTo = true;

	public AppViewPager(Context context) {
		super(context);
	}

	public AppViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScrollTo(boolean canScrollTo) {
		willScrollTo = canScrollTo;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The result stays false when interception is off or the superclass throws, so the child
		// views keep the event.
		boolean intercepted = false;
		try {
			if (willIntercept)
				intercepted = super.onInterceptTouchEvent(ev);
			else
				intercepted = false;
		} catch (Exception e) {
		}
		return intercepted;
	}

	@Override
	public void scrollTo(int x, int y) {
		// While this switch is off, every requested scroll offset is dropped silently, including
		// those that paging itself makes.
		if (willScrollTo) {
			super.scrollTo(x, y);
		}
	}

	public void setTouchIntercept(boolean willIntercept) {
		this.willIntercept = willIntercept;
	}
}
