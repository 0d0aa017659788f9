/*
 * Replaces the length of every scroll with one stored value, 1000 ms unless setDuration changes
 * it, so both startScroll forms animate for the same time no matter what the caller passes.
 */
package com.welrimex;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that TouchViewPager puts in place of ViewPager's own: every scroll runs for mDuration
 * ms, whatever duration the pager asks for.
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 1000;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Read only at the next startScroll; a scroll already under way keeps the length it started
	 * with.
	 */
	public void setDuration(int time) {
		mDuration = time;
	}
}
