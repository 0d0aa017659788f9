/*
 * ScrollView that intercepts a touch only when both its own interception test and a
 * GestureDetector using VerticalScrollDetector accept the event.
 */
package com.zenlanor.elegant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ThemeScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	public ThemeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new VerticalScrollDetector(this, (byte) 0));
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because of short-circuiting, the detector sees an event only after the parent test has
		// already returned true.
		return super.onInterceptTouchEvent(ev)
				&& this.gestureDetector.onTouchEvent(ev);
	}
}
