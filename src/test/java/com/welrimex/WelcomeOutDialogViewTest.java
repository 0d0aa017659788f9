/*
 * Runs the welcome guide dialog on a plain activity and walks through all four pages: a touch
 * swipe, a scheduler tick, and a direct jump to the last page, which must call the listener
 * exactly once. The test reaches into the dialog's pager and scheduler fields directly, and reads
 * ViewPager's private mScroller by reflection, so it depends on those names.
 */
package com.welrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Scroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WelcomeOutDialogViewTest {
	/**
	 * Incremented by the listener passed to the dialog, so it counts how often the guide reports
	 * its end.
	 */
	private int over;

	private static void touch(ViewPager pager, int action, long time, float x) {
		// x is as given, y is fixed at 100, and downTime 0 keeps every event in one gesture.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 100, 0));
	}

	@Test
	public void pagesAdvanceAndTheLastEndsTheGuide() throws Exception {
		// As Launcher.onStart opens it; the listener counts the guide's end.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WelcomeOutDialogView welcome = new WelcomeOutDialogView(activity, () -> over++);
		welcome.show();
		shadowOf(Looper.getMainLooper()).idle();
		TouchViewPager pager = (TouchViewPager) welcome.mWelcomeViewPager;
		assertTrue(welcome.isShowing());
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());

		// A swipe to the left turns one page on.
		int w = pager.getWidth();
		// The finger starts at 80% of the width. Five moves of 12% each bring it to 20%, and it
		// lifts there at 60 ms: a 60% drag to the left.
		touch(pager, MotionEvent.ACTION_DOWN, 0, w * 0.8f);
		for (int i = 1; i <= 5; i++) {
			touch(pager, MotionEvent.ACTION_MOVE, i * 10, w * (0.8f - 0.12f * i));
		}
		touch(pager, MotionEvent.ACTION_UP, 60, w * 0.2f);
		assertEquals(1, pager.getCurrentItem());

		// The scheduler's tick turns the next page.
		welcome.pagerScheduler.scheduleTurnHandler.sendEmptyMessage(0);
		// The turn message, sent straight to the scheduler's handler without waiting for its
		// timer, is handled only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		// mIsTimerSlip is set after this timer-driven turn, and the guide has not ended yet.
		assertTrue(pager.mIsTimerSlip);
		assertEquals(0, over);

		// TouchViewPager's scroller turns pages in 1000 ms, whatever the pager asks.
		Field field = ViewPager.class.getDeclaredField("mScroller");
		field.setAccessible(true);
		Scroller scroller = (Scroller) field.get(pager);
		// Asked for 250 ms, the scroller still reports 1000.
		scroller.startScroll(0, 0, 100, 0, 250);
		assertEquals(1000, scroller.getDuration());

		// Reaching index 3, the last of four pages, is what calls the listener.
		pager.setCurrentItem(3);
		assertEquals(1, over);
	}
}
