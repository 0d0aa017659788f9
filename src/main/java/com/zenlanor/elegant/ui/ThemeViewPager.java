/*
 * ViewPager that intercepts every touch and hit-tests it against the children of the current
 * page's LinearLayout. A child under the finger becomes pressed on down, and a release within 3 px
 * of the press height turns into a selection and click.
 */
package com.zenlanor.elegant.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ThemeViewPager extends ViewPager {

	private Rect hitRect;
	
	private float pressY;
	
	public ThemeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		hitRect = new Rect();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The child at the current item index is taken to be the page's LinearLayout.
		LinearLayout tabLayout = (LinearLayout) this.getChildAt(this.getCurrentItem());
		// Check viewGroup null
		if (tabLayout == null) {
			return true;
		}

		View pressedView = null;
		int childCount = tabLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = tabLayout.getChildAt(i);
			child.getHitRect(hitRect);
			// If children overlap, the last one containing the point wins.
			if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
				pressedView = child;
			} else {
				// Make sure the children outside the touch point are not pressed.
				child.setPressed(false);
			}
		}

		// Check if some view is pressed.
		if (pressedView == null) {
			return true;
		}

		// Make view to press or not to press
		int action = ev.getAction();
		// Only down and move events reach ViewPager's own handling below, and only when a child is
		// under the finger; up is consumed here.
		if (action == MotionEvent.ACTION_DOWN) {
			pressY = ev.getY();
			pressedView.setPressed(true);
		} else if (action == MotionEvent.ACTION_UP) {
			// For example, a press at y 100 and a release at 102 clicks, while a release at 103
			// only clears the pressed state.
			if (Math.abs(ev.getY() - pressY) < 3) {
				pressedView.setSelected(true);
				pressedView.performClick();
			} else { // scrolled
				pressedView.setPressed(false);
			}
			return true;
		}

		// Keeps ancestors from taking over the gesture while the pager handles it.
		requestDisallowInterceptTouchEvent(true);
		try {
			// An IllegalArgumentException from ViewPager is caught and logged, and the event is
			// then reported as unhandled.
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}
}
