/*
 * A ViewPager that decides, gesture by gesture, whether its parent may take touch events, and that
 * slows page animation. On touch-down, onInterceptTouchEvent records start points. Each later
 * event then compares vertical with horizontal travel and calls allowParentInterceptTouchEvent.
 * That method toggles the parent's interception and passes the same flag to the optional
 * AppViewPager. onTouchEvent also hands edge drags on the first and last pages to the parent. At
 * construction, reflection swaps the pager's internal scroller for one with a cubic ease-out
 * curve.
 */
package com.welrimex;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TouchViewPager extends ViewPager {
	/**
	 * Listeners that the dispatcher installed by addPageChangeListener forwards to, called in the
	 * order they were added.
	 */
	List<OnPageChangeListener> mListeners = new ArrayList<OnPageChangeListener>();
	/**
	 * mCurrX and mCurrY are only written on ACTION_DOWN in onInterceptTouchEvent, so onTouchEvent
	 * measures drags from that down point.
	 */
	private float mCurrX = 0;
	private float mCurrY = 0;
	private float mStartX;
	private float mStartY;
	/**
	 * Full display width in pixels, used as the right edge for the last-page edge check in
	 * onTouchEvent.
	 */
	private int mWidth;
	private int mTouchSlop;

	/**
	 * ViewPagerScheduler sets this to true while a timer-driven page change runs and clears it
	 * 2000 ms later.
	 */
	public boolean mIsTimerSlip = false;

	public TouchViewPager(Context context) {
		super(context);
		init();
	}

	public TouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private FixedSpeedScroller mScroller;

	private void init() {
		// 初始化动画属性
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mWidth = getResources().getDisplayMetrics().widthPixels;

		try {
			Field mField;
			// This reads the support ViewPager's private field by reflection. If the lookup or the
			// assignment throws, the exception is swallowed and the pager keeps its own scroller.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new FixedSpeedScroller(getContext(),
					new CubicEaseOutInterpolator());
			// Programmatic page changes last 1000 ms until setDuration changes it.
			mScroller.setDuration(1000);
			mField.set(this, mScroller);

		} catch (Exception e) {
		}

	}

	/**
	 * Call only while attached, since getParent() is used directly. Passing true lets the parent
	 * intercept, and false blocks it.
	 */
	public void allowParentInterceptTouchEvent(boolean allow) {
		getParent().requestDisallowInterceptTouchEvent(!allow);
		if (appViewPager != null) {
			appViewPager.setCanScrollTo(allow);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;

		try {

			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				mCurrX = ev.getX();
				mCurrY = ev.getY();

				mStartX = ev.getX();
				mStartY = ev.getY();

				// A fresh gesture starts with the parent locked out.
				allowParentInterceptTouchEvent(false);

			} else {
				// Travel is measured from the down point: dx=5 and dy=20 count as vertical and
				// release the gesture to the parent.
				if (Math.abs(ev.getY() - mStartY) > Math.abs(ev.getX()
						- mStartX)) {

					allowParentInterceptTouchEvent(true);

				} else {

					if (action == MotionEvent.ACTION_MOVE) {
						allowParentInterceptTouchEvent(false);
					} else {
						// When the finger lifts or the gesture is cancelled after mostly
						// horizontal travel, interception rights go back to the parent.
						if (action == MotionEvent.ACTION_UP
								|| action == MotionEvent.ACTION_CANCEL) {

							allowParentInterceptTouchEvent(true);

						} else {
							// Other actions, such as a second pointer going down, keep the parent
							// out.
							allowParentInterceptTouchEvent(false);
						}
					}
				}
			}

			// The super call runs after the bookkeeping. An exception anywhere is swallowed and
			// reported as not intercepted.
			result = super.onInterceptTouchEvent(ev);

		} catch (Exception ex) {

		}
		return result;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean result = false;
		try {
			int action = ev.getAction();

			if (action == MotionEvent.ACTION_DOWN) {

				if (appViewPager != null) {

					// While a finger is down, the AppViewPager is told neither to intercept nor to
					// scroll. Both are restored on up or cancel.
					appViewPager.setTouchIntercept(false);

					appViewPager.setCanScrollTo(false);
				}

			} else if (action == MotionEvent.ACTION_MOVE) {

				// On the first page, a rightward drag past the touch slop with the finger within
				// 50 px of the left edge lets the parent take the swipe.
				if (getCurrentItem() == 0
						&& ev.getX() - mCurrX > mTouchSlop
						&& (ev.getX() < 50)) {

					allowParentInterceptTouchEvent(true);

				} else if (getCurrentItem() == getAdapter().getCount() - 1
						&& mCurrX - ev.getX() > mTouchSlop
						&& (ev.getX() > mWidth - 50)) {
					// This mirrors the first-page case on the last page: with mWidth 1080, the
					// finger must be beyond x 1030 while dragging left past the slop.
					allowParentInterceptTouchEvent(true);
				} else {
					// Otherwise only a mostly vertical drag releases the gesture to the parent. A
					// horizontal drag leaves the lock from onInterceptTouchEvent in place.
					if (Math.abs(ev.getY() - mCurrY) > Math.abs(ev.getX()
							- mCurrX)) {

						allowParentInterceptTouchEvent(true);

					}
				}

			} else if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {

				if (appViewPager != null) {
					appViewPager.setTouchIntercept(true);

					appViewPager.setCanScrollTo(true);
				}
			}

			result = super.onTouchEvent(ev);

		} catch (Exception ex) {

		}

		return result;

	}

	private AppViewPager appViewPager;

	public void setAppViewPager(AppViewPager appViewPager) {
		this.appViewPager = appViewPager;
	}

	public void setDuration(int time) {
		// Relies on init having installed mScroller.
		mScroller.setDuration(time);
	}

	public void addPageChangeListener(OnPageChangeListener listener) {
		if (listener != null) {
			// Each call installs a new forwarding listener that replaces the earlier one. It
			// iterates the shared list, so every added listener keeps receiving callbacks. A null
			// listener is ignored.
			setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
					for (OnPageChangeListener registered : mListeners) {
						registered.onPageScrollStateChanged(state);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					for (OnPageChangeListener registered : mListeners) {
						registered.onPageScrolled(position, positionOffset, positionOffsetPixels);
					}
				}

				@Override
				public void onPageSelected(int position) {
					for (OnPageChangeListener registered : mListeners) {
						registered.onPageSelected(position);
					}
				}
			});
			mListeners.add(listener);
		}
	}

	// Cubic ease-out curve for page scrolling
	public class CubicEaseOutInterpolator implements Interpolator {

		public CubicEaseOutInterpolator() {
		}

		public CubicEaseOutInterpolator(float sensorconfig) {
		}

		public CubicEaseOutInterpolator(Context context, AttributeSet attrs) {
		}

		@Override
		public float getInterpolation(float value) {
			// Cubic ease-out: 0.5 maps to 1 - 0.5³ = 0.875, so most of the motion happens early.
			return (float)((1-Math.pow(1-value, 3)));
		}
	}
}
